/*
 * Shows mall products in a staggered list with pull-up paging, a loading animation on the first
 * fetch and a back-to-top button, using the same product request as the grid version with pages of
 * 10. onCreateView builds the list and adapter, starts the first loadData and registers a receiver
 * for two refresh actions, which onDestroyView unregisters. The isRefresh and isLoad flags, set
 * before each request, steer the callbacks. A refresh clears the list and reports completion to
 * the parent; a load-more either stops the footer or, once all records are loaded, turns paging
 * off. The fragment is itself the list's listener, so onLoadMore is where paging starts.
 */
package com.brasaro.yishu.gb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.StaggeredAdapter;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.entity.EntityMallSimple;

public class MallRenqiFragmentNew extends ScrollAbleFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View ret;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    private XListView mRecyclerView;

    private RelativeLayout loadLayout;
    private Context mContext;
    private View mTop;
    private StaggeredAdapter mAdapter;
    private int page = 1;
    /**
     * Page size; whether more pages exist is decided by comparing the loaded total with
     * TotalRecords, not with this value.
     */
    private int count = 10;
    private ArrayList<EntityMallSimple> goodsEntities;
    private boolean isRefresh;
    private boolean isInit;
    /**
     * Message 1 stops the footer's load-more state; message 2 sends the refresh-over broadcast to
     * the parent.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mRecyclerView.stopLoadMore();
            } else if (msg.what == 2) {
                sendParentBroadcast(2);
            }

        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(android.content.Context context, Intent intent) {
            // The start action is handled only for index 0, while the goods action always
            // refreshes. Both reset the list, return to page 1 and set isRefresh so the reply
            // replaces the current items.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.start")) {// 刷新数据
                int index = intent.getIntExtra("index", 0);
                if (index == 0) {
                    isRefresh = true;
                    mRecyclerView.reset(true);
                    page = 1;
                    loadData(page, count);
                }
            } else if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.goods")) {
                mRecyclerView.reset(true);
                isRefresh = true;
                page = 1;
                loadData(page, count);
            }
        }
    };
    private boolean isLoad;

    @Override
    public void onResume() {
        super.onResume();
        // showData runs here only when the fragment is marked visible; setUserVisibleHint makes
        // the same call, covering either order in which visibility and resume arrive.
        if (this.getUserVisibleHint())
            showData();
    }

    /**
     * Broadcasts the refresh-over action with isRefreshOver true and the given index; this class
     * always passes 2.
     */
    private void sendParentBroadcast(int index) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("index", index);
        getActivity().sendBroadcast(mIntent);
    }

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        try {
            // After the base teardown, the support Fragment's private mChildFragmentManager field
            // is set to null through reflection; a missing or inaccessible field is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Clears isInit the first time it runs after onCreateView and has no other effect.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
        }
    }

    private void loadData(int page, int count) {
        // Every filter is zero, false or empty, so only page and count change between calls. The
        // parameters shadow the fields of the same name, hence the explicit outer reference when
        // page is rolled back.
        ApiHelper.getInstance().choicenessProducts(mContext, 0, 0, 0, false, false, false, false, false, false, false, 0, 0, "", "", page, count, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject retObj) {


                if (isRefresh) {
                    goodsEntities.clear();
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }

                JSONObject data = JSONUtil.getJSONObject(retObj, "data", null);
                JSONArray jsonArray = JSONUtil.getJSONArray(data, "DataList", null);
                // TotalRecords defaults to 0 when absent and is the server's total for the whole
                // listing, not for this page.
                int totalRecord = JSONUtil.getInt(data, "TotalRecords", 0);
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    EntityMallSimple item = new EntityMallSimple();
                    item.parseJSON(JSONUtil.getJSONObject(jsonArray, i, null));
                    goodsEntities.add(item);
                }
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }

                // The whole accumulated list is handed to the adapter each time, followed by a
                // full data-set refresh rather than a ranged insertion.
                mAdapter.addItemLast(goodsEntities);
                mAdapter.notifyDataSetChanged();

                if (isLoad) {

                    // With pages of 10, goodsEntities holds 30 after the third page. If
                    // TotalRecords is 30, pull-to-load is switched off; otherwise the footer is
                    // simply stopped through message 1.
                    if (goodsEntities.size() == totalRecord) {
                        mRecyclerView.setPullLoadEnable(false);
                        isLoad = false;
                    } else {
                        isLoad = false;
                        mHandler.sendEmptyMessage(1);
                    }

                }
            }

            @Override
            public void errorCallback(JSONObject retObj) {
                Utility.showToastError(mContext, retObj);
                // On a failed refresh the list is emptied and the adapter refreshed so old items
                // do not stay on screen, and then the parent is told the refresh is over.
                if (isRefresh) {
                    goodsEntities.clear();
                    mAdapter.addItemLast(goodsEntities);
                    mAdapter.notifyDataSetChanged();
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }

                if (isLoad) {
                    isLoad = false;
                    // Undoes the page++ from onLoadMore so the same page is requested on the next
                    // attempt.
                    MallRenqiFragmentNew.this.page--;
                    mHandler.sendEmptyMessage(1);
                }
                // Hides the loading overlay if the first request failed; on later failures the
                // animation has already stopped.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ret = inflater.inflate(R.layout.agb_fragment_stagger_layout, null, false);

        mRecyclerView = (XListView) ret.findViewById(R.id.list);
        mTop = ret.findViewById(R.id.mall_to_top);

        mAdapter = new StaggeredAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Pull-up paging starts enabled and is switched off in jsonCallback once the loaded count
        // equals TotalRecords.
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setXListViewListener(this);
        goodsEntities = new ArrayList<>();
        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        loadData(page, count);
        initEvents();
        isInit = true;

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.goods");
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        return ret;
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    private void initEvents() {
        mTop.setOnClickListener(this);
        mRecyclerView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into goodsEntities, so list
                // positions must match the entity order with no offset.
                startActivity(new Intent(getActivity(), HomeMallDetailActivity.class).putExtra("ProductId", goodsEntities.get(position).getProdId()));

            }
        });
        mRecyclerView.setmScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // Image loading is paused while the list is moving and resumed once it is idle.
                if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible position is 2 or more and
                // hides at positions 0 and 1.
                if (firstVisibleItem > 1) {
                    mTop.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                // The back-to-top button responds by setting the same adapter on the list again
                // rather than calling a scroll method.
                mRecyclerView.setAdapter(mAdapter);
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page++;
        isLoad = true;
        loadData(page, count);
    }
}
