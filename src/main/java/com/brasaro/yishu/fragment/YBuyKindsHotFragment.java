/*
 * Shows a paged grid of goods fetched from the server, with pull-down to reload from page 1 and
 * pull-up to append the next page. Arguments read in onCreate pick the filter (catId or specialId)
 * and the sort order. The first load waits until the fragment has views and is visible, through
 * showData. Every load goes through getGoodsList, whose callback reads the shared headerFlag and
 * footerFlag to decide whether to replace or append items and which refresh indicator to close.
 * With type 3 a broadcast receiver switches to a price sort and reloads page 1.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.YBuyKindsAdapter;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YBuyKindsHotFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    View mView = null;

    private Context mContext;
    private GridView mGridView;
    private PullToRefreshView mPullToRefreshView;
    private DisconnectionView mEmpty;
    private ImageView emptyImg;
    private TextView emptyTv;

    /**
     * One-based index of the last requested page. A footer refresh advances it before requesting,
     * and a failed footer request steps it back.
     */
    private int page = 1;

    private String specialId = "";
    private String catId = "";
    /**
     * Sort code sent with each request; the price broadcasts overwrite it with 3 or 4.
     */
    private int orderType;

    private YBuyKindsAdapter mAdapter;
    private ArrayList<YSpecailAndTTEntity> goodsEntities;
    private Dialog progressDialog;

    /**
     * The caller sets one of these before a request and the callback clears it. headerFlag makes
     * the next success clear the list first, and footerFlag marks an append; each also says which
     * refresh indicator to complete.
     */
    private boolean headerFlag;
    private boolean footerFlag;
    /**
     * Set in onCreateView and consumed by showData, so the first fetch runs once per view
     * creation.
     */
    private boolean isInit;

    private int mScreenWidth;

    // 3: listens for price sort broadcasts
    private int type = 0;


    /**
     * A value of 1 filters by catId and any other value filters by specialId; the id that is not
     * used stays an empty string.
     */
    private int fromType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent id is sent as "0". getArguments
        // must not be null here.
        fromType = bundle.getInt("fromType");
        if (fromType == 1) {
            catId = bundle.getInt("catId") + "";
        } else {
            specialId = bundle.getInt("specialId") + "";
        }

        orderType = bundle.getInt("orderType");

        type = bundle.getInt("type");

        // Registration depends on type 3 here and is undone under the same test in onDestroy, so
        // the two must change together.
        if (type == 3) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("YBuyKindsActivity.UpPrice");
            mIntentFilter.addAction("YBuyKindsActivity.DownPrice");
            getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        }

    }

    @Override
    public void onDestroy() {
        if (type == 3) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mView = inflater.inflate(R.layout.fragment_buykinds, container, false);
        mContext = getActivity();

        // Set before the fetch logic can run, so a later setUserVisibleHint or onResume triggers
        // the first load.
        isInit = true;

        initView();
        initData();
        initListener();
        return mView;
    }

    private void initView() {
        mGridView = (GridView) mView.findViewById(R.id.buykinds_fm_gridview);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.buykinds_fm_pulltorefresh);
        mEmpty = (DisconnectionView) mView.findViewById(R.id.buykinds_fm_empty);

        emptyImg = (ImageView) mEmpty.findViewById(R.id.disconnection_iv_logo);
        emptyTv = (TextView) mEmpty.findViewById(R.id.disconnection_tv_title);

    }

    private void initData() {


        goodsEntities = new ArrayList<YSpecailAndTTEntity>();
        // Each view creation starts from an empty list and page 1. The callback later adds to and
        // clears this list, then calls notifyDataSetChanged on the adapter built from it.
        page = 1;

        mAdapter = new YBuyKindsAdapter(mContext, goodsEntities, mScreenWidth);
        mGridView.setAdapter(mAdapter);

    }

    private void initListener() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * 得到商品列表
     *
     * @param page
     */
    private void getGoodsList(final int page, String specialId, String catId, int order) {

        // The blocking dialog appears only when nothing is shown yet; refreshes over existing
        // items rely on the pull indicators instead.
        if (goodsEntities.size() == 0) {
            progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
            progressDialog.show();
        }


        ApiHelper.getInstance().worthGoodsList(mContext, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The clear happens as soon as any success response arrives, before parsing, so a
                // header refresh whose response lacks a list still empties the grid.
                if (headerFlag) {
                    goodsEntities.clear();
                }

                try {
                    JSONObject mObject = JSONUtil.getJSONObject(object, "data", null);
                    if (mObject != null) {
                        JSONArray mRootArray = JSONUtil.getJSONArray(mObject, "DataList", null);
                        if (mRootArray != null) {

                            int len = mRootArray.length();
                            for (int i = 0; i < len; i++) {
                                YSpecailAndTTEntity entity = new YSpecailAndTTEntity();
                                JSONObject jsonObject = mRootArray.getJSONObject(i);
                                entity.setGoodsId(JSONUtil.getString(jsonObject, "ProdId", ""));
                                String urlString = JSONUtil.getString(jsonObject, "ProductUrl", "");
                                // A literal "null" string from the server becomes an empty path,
                                // so only the base prefix remains.
                                entity.setImgUrl("http://res.artmall.example" + (urlString.equals("null") ? "" : urlString));
                                entity.setGoodsName(JSONUtil.getString(jsonObject, "ProdName", ""));
                                entity.setGoodsMarketPrice(JSONUtil.getString(jsonObject, "MarketPrice", ""));
                                entity.setSpecialId(JSONUtil.getString(jsonObject, "SpecialId", "-1"));
                                entity.setGoodsPrice(JSONUtil.getString(jsonObject, "Price", ""));
                                // An item counts as sold out when AvailableQuantity is 0 or
                                // absent, and as free shipping only when IsPinkAge is exactly 1.
                                entity.setSellOut(JSONUtil.getInt(jsonObject, "AvailableQuantity", 0) == 0);
                                entity.setFreeShipping(JSONUtil.getInt(jsonObject, "IsPinkAge", 0) == 1);
                                goodsEntities.add(entity);
                            }
                            mAdapter.notifyDataSetChanged();

                            // Fewer than 10 rows is treated as the last page. For example, if page
                            // 3 returns 7 items, pull-up is disabled; 10 or more keeps it enabled.
                            if (len < 10) {
                                mPullToRefreshView.disableScroolUp();
                            } else {
                                mPullToRefreshView.enableScroolUp();
                            }

                            if (footerFlag) {
                                mPullToRefreshView.onFooterRefreshComplete();
                                footerFlag = false;
                            } else if (headerFlag) {
                                mPullToRefreshView.onHeaderRefreshComplete();
                                headerFlag = false;
                            }

                        } else {

                            // A missing DataList also ends paging.
                            mPullToRefreshView.disableScroolUp();

                            if (footerFlag) {
                                mPullToRefreshView.onFooterRefreshComplete();
                                mPullToRefreshView.disableScroolUp();
                                footerFlag = false;
                            }
                        }

                        // The empty view is attached only when the response had a data object and
                        // the list is still empty afterwards.
                        if (goodsEntities.size() == 0) {
                            mGridView.setEmptyView(mEmpty);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // On the normal path the flags were already cleared above. So this completes
                    // an indicator only when data was missing, when DataList was absent during a
                    // header refresh, or when parsing threw.
                    if (footerFlag) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        footerFlag = false;
                    } else if (headerFlag) {
                        mPullToRefreshView.onHeaderRefreshComplete();
                        headerFlag = false;
                    }
                }


            }

            @Override
            public void errorCallback(JSONObject object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Utility.showToastError(mContext, object);

                if (footerFlag) {
                    mPullToRefreshView.onFooterRefreshComplete();
                    footerFlag = false;
                    // Undoes the increment from onFooterRefresh, so the next pull-up requests the
                    // same page again. A failed header refresh leaves the list as it was, since
                    // nothing was cleared.
                    YBuyKindsHotFragment.this.page--;
                } else if (headerFlag) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }


            }
        }, page, specialId, catId, order);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        footerFlag = true;

        // Example: with pages 1 and 2 loaded, a pull-up sets page to 3 and requests it.
        page++;
        getGoodsList(page, specialId, catId, orderType);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headerFlag = true;

        page = 1;
        getGoodsList(page, specialId, catId, orderType);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers a fragment that is already visible when it resumes; the isInit check in showData
        // keeps this from loading twice.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    private void showData() {
        // If setUserVisibleHint arrives before onCreateView, isInit is still false and nothing
        // runs, so goodsEntities is not touched while it is null.
        if (isInit) {
            isInit = false;

            if (goodsEntities.size() == 0) {
                getGoodsList(page, specialId, catId, orderType);
            } else {
                mGridView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each price action switches the sort code and reloads page 1 as a header refresh, so
            // the callback replaces the list and closes the header indicator.
            if (intent.getAction().equals("YBuyKindsActivity.UpPrice")) {
                orderType = 3;
                headerFlag = true;
                page = 1;
                getGoodsList(page, specialId, catId, orderType);
            } else if (intent.getAction().equals("YBuyKindsActivity.DownPrice")) {
                orderType = 4;
                headerFlag = true;
                page = 1;
                getGoodsList(page, specialId, catId, orderType);
            }

        }
    };
}
