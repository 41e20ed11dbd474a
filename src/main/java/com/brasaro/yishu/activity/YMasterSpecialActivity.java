/*
 * Loads a paged list of master-special products for the special id in the launching intent and
 * shows it in a pull-to-refresh list. initview builds the list and adapter, binds the views and
 * requests page 1 behind a loading dialog. Pulling down reloads page 1 and replaces the list,
 * while pulling up asks for mPage and appends the result. getData's callbacks turn each response
 * item into a string map and close whichever dialog or pull indicator started the request. They
 * also turn off pull-up when the server reports failure or sends no DataList.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.YMasterSpecialAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YMasterSpecialActivity extends com.brasaro.yishu.impl.BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private ListView mListView = null;
    private TextView mTvTitle = null;
    private ImageView mIvBack = null;
    private PullToRefreshView mPull = null;
    private DisconnectionView mEmpty = null;
    private String userId = "";
    private YMasterSpecialAdapter mAdapter = null;
    private List<Map<String, String>> mList = null;
    /**
     * This is the next page a pull-up will request. Page 1 comes from the first load and from
     * pull-down, so it starts at 2; after two successful pull-ups it is 4, pages 2 and 3 having
     * been fetched.
     */
    private int mPage = 2;
    private Dialog mDialog = null;
    private int specialId = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initview() {
        setContentView(R.layout.activity_masterspecial);
        // Must run before setAdapter and setDialog below, because it creates mList and mAdapter;
        // the adapter starts on the empty mList.
        initData();
        mListView = (ListView) getViewById(R.id.masterspecial_listview);
        mDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载大师数据,请稍后!!!");
        mPull = (PullToRefreshView) getViewById(R.id.masterspecial_pull);
        mTvTitle = (TextView) getViewById(R.id.tv_header_title);
        mTvTitle.setText("大师专场");
        mIvBack = (ImageView) getViewById(R.id.iv_header_left);
        mEmpty = (DisconnectionView) getViewById(R.id.masterspecila_empty);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
        mAdapter.setDialog(mDialog);
        initEvent();
        // Only this first load shows the dialog. Pull requests pass false and rely on the pull
        // view's own indicator.
        getData(1, specialId, true);
    }

    private void initData() {
        mList = new ArrayList<Map<String, String>>();
        userId = SharedHelper.getInstance(this).getUserId();
        mAdapter = new YMasterSpecialAdapter(this, mList);
        specialId = getIntent().getIntExtra("specialId", 0);

    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mPull.setOnHeaderRefreshListener(this);
        mPull.setOnFooterRefreshListener(this);
    }

    /**
     * isShow also records who started the request. True means the dialog is up, and false means a
     * pull gesture is waiting for its complete call. For a pull, page 1 means the header and any
     * other page the footer.
     */
    private void getData(final int page, final int specialId, final boolean isShow) {
        if(isShow){
            mDialog.show();
        }
        ApiHelper.getInstance().getMasterList(this,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        // The check makes this a no-op on the pull path, where no dialog was
                        // shown.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (page != 1 && !isShow) {
                            mPull.onFooterRefreshComplete();
                        }
                        if (page == 1 && !isShow) {
                            mPull.onHeaderRefreshComplete();
                        }
                        // A false result or a code other than 200 disables pull-up. A missing data
                        // object changes nothing, leaving the list and pull-up as they were.
                        if (JSONUtil.getBoolean(object, "result", false)) {
                            if (JSONUtil.getInt(object, "code", -1) == 200) {

                                JSONObject mObject = JSONUtil.getJSONObject(
                                        object, "data", null);
                                if (mObject != null) {
                                    JSONArray mRootArray = JSONUtil
                                            .getJSONArray(mObject,
                                                    "DataList", null);
                                    // A null DataList is read as no more pages. An empty array is
                                    // not: it adds no rows and leaves pull-up enabled.
                                    if (mRootArray == null) {
                                        mPull.disableScroolUp();
                                    } else {
                                        List<Map<String, String>> mMapList = new ArrayList<Map<String, String>>();

                                        for (int i = 0; i < mRootArray.length(); i++) {
                                            // A malformed item is logged and skipped, so the rest
                                            // of the page still loads. Absent fields fall back to
                                            // the given defaults, such as -1 for the product id
                                            // and false for the collect and praise flags, so every
                                            // map has the same keys.
                                            try {
                                                JSONObject rootObject = mRootArray.getJSONObject(i);
                                                Map<String, String> mMap = new HashMap<String, String>();
                                                // The special id comes from the request, not the
                                                // response, and is copied into every row.
                                                mMap.put("special_id", String.valueOf(specialId));
                                                mMap.put("skgoods_id", JSONUtil.getString(rootObject, "ProdId", "-1"));
                                                mMap.put("skgoods_name", JSONUtil.getString(rootObject, "ProdName", ""));
                                                mMap.put("skgoods_marketprice", JSONUtil.getString(rootObject, "MarketPrice", ""));
                                                mMap.put("skgoods_killprice",JSONUtil.getString(rootObject, "Price", ""));
                                                mMap.put("master_name",JSONUtil.getString(rootObject, "MasterName", ""));
                                                mMap.put("master_desc",JSONUtil.getString(rootObject, "MasterDesc", ""));
                                                mMap.put("master_imgs",JSONUtil.getString(rootObject, "MasterImage", ""));
                                                mMap.put("ispinkage",JSONUtil.getString(rootObject, "IsPinkAge", ""));
                                                mMap.put("recordid",JSONUtil.getString(rootObject, "AvailableQuantity", ""));
                                                mMap.put("been_sold",JSONUtil.getString(rootObject, "SaleQty", ""));
                                                mMap.put("praise",JSONUtil.getString(rootObject, "Praise", "-1"));
                                                mMap.put("thumb", JSONUtil.getString(rootObject, "ProductUrl", ""));
                                                mMap.put("is_collect",JSONUtil.getString(rootObject,"IsCollect","false"));
                                                mMap.put("is_praise",JSONUtil.getString(rootObject,"IsPraise","false"));
                                                mMapList.add(mMap);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Page 1 replaces whatever the adapter held, so a
                                        // pull-down drops appended pages. Later pages are added to
                                        // the end of the adapter's current list.
                                        if (page == 1) {
                                            mAdapter.setList(mMapList);
                                        } else if (page > 1) {
                                            List<Map<String, String>> mAddList = mAdapter.getList();
                                            mAddList.addAll(mMapList);
                                            mAdapter.setList(mAddList);
                                        }
                                    }
                                }
                            } else {
                                mPull.disableScroolUp();
                            }

                        } else {
                            mPull.disableScroolUp();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (page != 1 && !isShow) {
                            mPull.onFooterRefreshComplete();
                            // Setting mPage back to the failed page makes the next pull-up ask for
                            // it again. For example, a failed page 3 leaves mPage at 3 instead of
                            // 4.
                            mPage = page;
                        }
                        if (page == 1 && !isShow) {
                            mPull.onHeaderRefreshComplete();
                        }
                        // Errors on either path end in a toast built from the error object, and
                        // the list is left unchanged.
                        Utility.showToastError(getApplicationContext(), object);
                    }
                }, page, specialId, Constants.UserId);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v == mIvBack) {
            finish();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // mPage advances as soon as the request is sent; a failed request sets it back.
        getData(mPage, specialId, false);
        mPage++;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getData(1, specialId, false);
        // Re-enables the pull-up that an earlier failed or empty response turned off. mPage is
        // reset to the page after 1.
        mPage = 2;
        mPull.enableScroolUp();
    }
}
