/*
 * Shows a vertically scrolling, paged list of selected stores fetched from the server, with a
 * frame-animated loading overlay until the first response arrives. onCreateView builds the list,
 * registers a refresh receiver and requests page 1. The load-more listener and the refresh
 * receiver both go through loadData, whose callback appends into one shared list and hands that
 * list to the adapter. The flags isRefresh and isLoad record which kind of request is pending, so
 * the callback knows whether to clear the list, end the footer's loading state or report
 * completion to the parent by broadcast.
 */
package com.brasaro.yishu.fragment;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.adapter.MallJingXuanAdapter;
import com.brasaro.yishu.entity.EntityStore;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城 精选
 */

public class MallSelectionFragment extends ScrollAbleFragment implements View.OnClickListener {

    private Context                 mContext;
    private XRecyclerViewFooterNew  mRecyclerView;
    private MallJingXuanAdapter mAdapter;
    private boolean                 isInit;
    private View                    ret;
    /**
     * page is the 1-based page index requested next; count is the fixed page size of 16 rows.
     */
    private int                     page = 1, count = 16;
    /**
     * Each flag is set just before a request and cleared in either callback, so it marks one
     * pending load-more or refresh.
     */
    private boolean isLoad, isRefresh;
    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    /**
     * Accumulates every page received since the last refresh; the adapter is always given this
     * whole list.
     */
    private ArrayList<EntityStore> jingxuanStores;
    private LinearLayoutManager mLayoutManager;

    /**
     * Created without a Looper, so it posts to the thread that builds the fragment; what 1 ends
     * the footer's load-more state and what 2 tells the parent a refresh finished.
     */
    private Handler                 mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mRecyclerView.loadMoreComplete();
            } else if (msg.what == 2) {
                sendParentBroadcast(1);
            }
        }
    };

    private View mTop;
    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view registers and
        // unregisters the receiver once.
        if(mBroadcastReceiver!= null){
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }

        super.onDestroyView();
        // Clears the support Fragment's private child-manager field by reflection after the view
        // is torn down; if the field is absent or inaccessible the error is rethrown unchecked and
        // the destroy fails.
        try {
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
     * Requests one page of stores; every other argument is passed as false or zero, so only page
     * and count vary between calls.
     */
    private void loadData(int page, int count) {
        ApiHelper.getInstance().choicenessProviders(mContext, 0, false, false,
                false, false, 0, false, 0, 0, page, count,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        // A refresh empties the list before the new page 1 is appended, so old
                        // rows are not kept.
                        if(isRefresh){
                            jingxuanStores.clear();
                            isRefresh = false;
                            mHandler.sendEmptyMessage(2);
                        }

                        JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                        JSONArray jarr = JSONUtil.getJSONArray(data,"DataList",null);
                        int totalRecords = JSONUtil.getInt(data, "TotalRecords", 0);
                        // A missing data or DataList object yields null and the loop adds nothing;
                        // TotalRecords then defaults to 0.
                        for (int i = 0; jarr != null && i < jarr.length(); i++) {
                            EntityStore entityStore = new EntityStore();
                            entityStore.parseJson(JSONUtil.getJSONObject(jarr, i, null));
                            jingxuanStores.add(entityStore);
                        }
                        if(frameAnimation.isRunning()){
                            frameAnimation.stop();
                            loadLayout.setVisibility(View.GONE);
                        }

                        if(isLoad){
                            // With 16 per page and TotalRecords 40, the list grows to 16, 32, then
                            // 40 rows, so the third page marks the list as exhausted instead of
                            // just ending the footer's spinner.
                            if(jingxuanStores.size() == totalRecords){
                                isLoad = false;
                                mRecyclerView.setIsnomore(true);
                            }else{
                                mHandler.sendEmptyMessage(1);
                                isLoad = false;
                            }

                        }

                        mAdapter.setmData(jingxuanStores);
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);

                        if(frameAnimation.isRunning()){
                            frameAnimation.stop();
                            loadLayout.setVisibility(View.GONE);
                        }

                        if(isRefresh){
                            isRefresh = false;
                            mHandler.sendEmptyMessage(2);
                        }

                        if(isLoad){
                            mHandler.sendEmptyMessage(1);
                            isLoad = false;
                            // Rolls back the increment made in onLoadMore, so after page 3 fails
                            // the next load-more requests page 3 again rather than 4.
                            MallSelectionFragment.this.page--;
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ret = inflater.inflate(R.layout.agb_fragment_recyclerview_grey_footer, null, false);
        mRecyclerView = (XRecyclerViewFooterNew) ret.findViewById(R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MallJingXuanAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        jingxuanStores = new ArrayList<>();
        page = 1;

        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();

        // The overlay stays until the first success or error callback stops the animation.
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        initEvents();
        isInit = true;

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.start");
        // Registration happens before the first load, so a parent refresh arriving during it is
        // already received.
        getActivity().registerReceiver(mBroadcastReceiver,mIntentFilter);
        loadData(page, count);
        return ret;
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refresh broadcasts carrying index 2 reset this list; other indexes are ignored.
            // Resetting sets page back to 1 and raises isRefresh so the callback clears the old
            // rows.
            if(intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.start")){
                if(intent.getIntExtra("index",0) == 2){
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(page, count);
                }

            }
        }
    };

    /**
     * Tells the parent, through a global broadcast, that this list's refresh ended; mark is sent
     * as the index extra.
     */
    private void sendParentBroadcast(int mark){
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.over");
        mIntent.putExtra("isRefreshOver",true);
        mIntent.putExtra("index",mark);
        getActivity().sendBroadcast(mIntent);
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void initEvents() {
        mTop.setOnClickListener(this);
        // Opening a store passes its provider's customer id and provider id to the browse screen.
        mAdapter.setOnItemClickListener(new MallJingXuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityStore data) {
                getActivity().startActivity(new Intent(getActivity(),
                        BrowseTheUserActivity.class)
                        .putExtra("customerId", data.getProviderCustomerId())
                        .putExtra("providerId", data.getProviderId()));

            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, so a success keeps it and an error undoes it.
                page++;
                isLoad = true;
                loadData(page,count);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible position passes 1, for
                // example at position 2, and hides again at positions 0 and 1.
                if(mLayoutManager.findFirstVisibleItemPosition() > 1){
                    mTop.setVisibility(View.VISIBLE);
                }else{
                    mTop.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // mTop is the only view registered with this listener.
        switch (v.getId()){
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
