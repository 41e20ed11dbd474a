/*
 * Shows the user's community activities as a paged, pull-to-refresh list, with a share popup for
 * each row. onCreateView binds the views, builds the adapter, wires the listeners and requests the
 * first page. getEvents is the only fetch path, and its callbacks read the isRefresh and isLoad
 * flags set by the loading listener to decide whether to clear the list, end the refresh header or
 * end load-more. Rows live in hashMaps as SparseArrays keyed 0 for id, 1 for name and 2 for
 * banner, and the click, share and report code all index them by those keys.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CommunityEventDetailActivity;
import com.brasaro.yishu.adapter.EventAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommunityActivityFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;

    private XRecyclerView mRecyclerView;
    private EventAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Each entry holds one activity: key 0 is the ActivityId (default "0"), key 1 the name and key
     * 2 the banner path. The whole list is handed to the adapter after every successful response.
     */
    private ArrayList<SparseArray<String>> hashMaps;
    private DisconnectionView empty;

    /**
     * A 1-based page index. onLoadMore advances it before the request and a failed load-more steps
     * it back, so it names the last page asked for.
     */
    private int currentPage = 1;
    private int pageSize = 8;
    /**
     * These flags are set by the loading listener before a request and cleared by its callback, so
     * the callback knows which kind of load it is ending.
     */
    private boolean isRefresh;
    private boolean isLoad;

    private RelativeLayout loadLayout;//加载控件
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    /**
     * The popup and share helper are rebuilt each time a row's menu is tapped, and onClick uses
     * whichever was set last, so onClick needs a row's menu to have been tapped first.
     */
    private PopupWindow shareWin;
    ShareWithCallBack shareBackTool;
    String shareUrl;

    public static MyCommunityActivityFragment newInstance(int index) {
        return new MyCommunityActivityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order is required: initViews must find mRecyclerView before initData attaches the
        // adapter, and initData must create mAdapter before initEvents sets listeners on it. The
        // first page is then requested while the loader animation is already running.
        View view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        initViews(view);
        initData(view);
        initEvents(view);
        getEvents(null, currentPage, pageSize);
        return view;
    }

    private void initData(View view) {
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // create an Object for Adapter
        mAdapter = new EventAdapter(getActivity());
        mAdapter.isMineActivity = true;
        // set the adapter object to the Recyclerview
        mRecyclerView.setAdapter(mAdapter);
        //设置数据源
        hashMaps = new ArrayList<SparseArray<String>>();
    }

    private void initEvents(View view) {
        //ItemClick
        mAdapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SparseArray<String> data) {
                // Key 0 is parsed as an int, so an item whose ActivityId was missing opens with id
                // 0.
                mContext.startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId",Integer.parseInt(data.get(0))));
            }
        });

        // 监听下拉和上拉刷新事件
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // A refresh restarts at page 1, and the old rows stay until a successful response
                // clears them.
                currentPage = 1;
                mRecyclerView.reset();
                getEvents(null, currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The page advances before the request. If it fails, errorCallback decrements it:
                // starting from page 2, a failed page 3 leaves the index at 2, so the next pull
                // asks for page 3 again.
                currentPage++;
                getEvents(null, currentPage, pageSize);
            }
        });
        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // Only the "more_operate" action is handled. paras[1] is the row position, used to
                // read that row's id, name and banner from hashMaps.
                if (paras[0].equals("more_operate")) {
                    int pos = Integer.parseInt(paras[1]);
                    shareUrl = "http://m.artmarket.example/community/activity/" + hashMaps.get(pos).get(0);
                    // The fragment itself is passed in as the View.OnClickListener, and its
                    // onClick below handles the share_* button ids.
                    shareWin = new ShareBottomPopup(mContext,MyCommunityActivityFragment.this);
                    shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("title", "掌拍社区");
                    hashMap.put("content", hashMaps.get(pos).get(1));
                    hashMap.put("image", ApiHelper.getImgUrl(hashMaps.get(pos).get(2)));
                    hashMap.put("url", shareUrl);
                    // When ShareWithCallBack calls back, the share is reported through
                    // customerShare with type 6, the activity id, the first callback string and
                    // the current time. A logged-out user is reported as user "0".
                    shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
                        @Override
                        public void callBackWithStrings(String... paras) {
                            if (DataUtil.isLogin())
                                ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(),
                                        6, hashMaps.get(pos).get(0), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                            else
                                ApiHelperUtil.customerShare(mContext, "0", 6, hashMaps.get(pos).get(0), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    }, hashMap);
                }
            }
        });
    }

    private void initViews(View view) {
        mRecyclerView = $(view, R.id.recycler_view);
        loadLayout = $(view, R.id.load_layout);
        loadImage = $(view, R.id.progress_loadingImageView);
        // The loader drawable must be an AnimationDrawable. It is started here and stopped by the
        // first response or error.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        empty = (DisconnectionView) $(view, R.id.auction_empty);
    }

    public void getEvents(final String acitivityName, int currentPage, final int pageSize) {
        ApiHelper.getInstance().PartakeActivityListRequest_KEY(getActivity(),currentPage,pageSize,new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject json) {
                    Utility.dismissSmallProgressDialog();
                    // Old rows are dropped only once refresh data arrives, so a failed refresh
                    // keeps the current list on screen.
                    if (isRefresh) {
                        hashMaps.clear();
                        isRefresh = false;
                        mRecyclerView.refreshComplete();
                    }
                    JSONObject data = JSONUtil.getJSONObject(json, "data", null);
                    JSONArray DataList = JSONUtil.getJSONArray(data, "DataList", null);
                    JSONUtil.getInt(data, "TotalRecords", 0);
                    // A missing data object or DataList adds no rows, and each field that is
                    // absent falls back to "0" or "".
                    for (int i = 0; DataList != null && i < DataList.length(); i++) {
                        SparseArray<String> sparseArray = new SparseArray<String>();
                        sparseArray.put(0, JSONUtil.getString(JSONUtil.getJSONObject(DataList,i,null),"ActivityId","0"));
                        sparseArray.put(1, JSONUtil.getString(JSONUtil.getJSONObject(DataList,i,null),"ActivityName",""));
                        sparseArray.put(2, JSONUtil.getString(JSONUtil.getJSONObject(DataList,i,null),"ActivityBanner",""));
                        hashMaps.add(sparseArray);
                    }
                    // Only the first reply finds the animation running, so the full-screen loader
                    // is hidden exactly once.
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                        loadLayout.setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        isRefresh = false;
                    } else if (isLoad) {
                        // A short page ends paging. With pageSize 8, a load-more that returns 5
                        // rows or none marks the list as having no more, while a full 8 rows only
                        // ends the footer spinner.
                        if (DataList == null || DataList.length() < pageSize) {
                            mRecyclerView.setIsnomore(true);
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        isLoad = false;
                    }
                    // The empty view is decided by all the rows gathered so far, not just this
                    // page.
                    if (hashMaps.size() == 0)
                        empty.setVisibility(View.VISIBLE);
                    else
                        empty.setVisibility(View.GONE);
                    mAdapter.setData(hashMaps);
                }

                @Override
                public void errorCallback(JSONObject json) {
                    Utility.showToastError(mContext, json);
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                        loadLayout.setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        isRefresh = false;
                        mRecyclerView.refreshComplete();
                    }
                    if (isLoad) {
                        isLoad = false;
                        // The field is reached through the outer instance because getEvents'
                        // currentPage parameter shadows it. Stepping it back makes the next pull
                        // ask for the same page again.
                        MyCommunityActivityFragment.this.currentPage--;
                        mRecyclerView.loadMoreComplete();
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        // Every share button dismisses the popup before handing off to shareBackTool. Copy instead
        // puts shareUrl on the clipboard, shows a toast and leaves the popup open.
        switch (v.getId()) {
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
        }
    }
}
