/*
 * Lists the user's community tags in a paged, pull-to-refresh list, and tapping a tag opens its
 * detail screen. onCreateView binds the views, sets up the adapter, wires the listeners and
 * requests page 1. getTag is the only fetch path, and its callbacks use the isRefresh and isLoad
 * flags set by the loading listener to clear rows, end the refresh header, or end or close
 * load-more. Each DataList element is parsed into a HotTagEntity and appended to hotTagEntities,
 * which is handed whole to the adapter.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CommunityTagDetailActivity;
import com.brasaro.yishu.adapter.HotTagAdapter;
import com.brasaro.yishu.entity.HotTagEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommunityTagFragment extends BaseFragment {

    public static final String INDEX="index";

    private Context mContext;

    private XRecyclerView mRecyclerView;
    private HotTagAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<HotTagEntity> hotTagEntities;

    /**
     * A 1-based page index: onLoadMore advances it before requesting, and a failed load-more steps
     * it back.
     */
    private int currentPage=1;
    private int pageSize=8;
    private boolean isRefresh;
    private boolean isLoad;
    private DisconnectionView empty;
    private RelativeLayout loadLayout;//加载控件
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    ShareWithCallBack shareBackTool;
    String shareUrl;

    public static MyCommunityTagFragment newInstance(int index) {
        return new MyCommunityTagFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews, initData and initEvents must run in this order, because each uses a field set
        // by the one before. The loader starts in initViews and runs until the first reply.
        View view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        initViews(view);
        initData(view);
        initEvents(view);
        getTag(currentPage,pageSize);
        return view;
    }

    private void initData(View view) {
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // create an Object for Adapter
        mAdapter = new HotTagAdapter(getActivity());
        mAdapter.isMineTag = true;
        // set the adapter object to the Recyclerview
        mRecyclerView.setAdapter(mAdapter);
        hotTagEntities=new ArrayList<>();
    }

    private void getTag(int currentPage, final int pageSize) {
        ApiHelper.getInstance().MyCommunityTagListRequest_KEY(mContext,currentPage,pageSize,new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                // Rows are cleared only once a refresh succeeds, so a failed refresh keeps the old
                // list.
                if (isRefresh) {
                    hotTagEntities.clear();
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
                JSONObject jsonObject = JSONUtil.getJSONObject(json, "data", null);
                JSONArray DataList = JSONUtil.getJSONArray(jsonObject, "DataList", null);
                // A missing data object or DataList appends nothing. Otherwise each element is
                // read by HotTagEntity.parseJSON.
                for (int i = 0; DataList != null && i < DataList.length(); i++) {
                    HotTagEntity hotTagEntity = new HotTagEntity();
                    hotTagEntity.parseJSON(JSONUtil.getJSONObject(DataList,i,null));
                    hotTagEntities.add(hotTagEntity);
                }
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isRefresh)
                    isRefresh = false;
                else if (isLoad) {
                    // Fewer rows than pageSize means this was the last page. With 8 per page, 3
                    // rows or none stop further load-more, while a full 8 just end the footer
                    // spinner.
                    if (DataList == null || DataList.length() < pageSize)
                        mRecyclerView.setIsnomore(true);
                    else
                        mRecyclerView.loadMoreComplete();
                    isLoad = false;
                }
                // Emptiness is judged on all rows gathered so far, not on this page alone.
                if (hotTagEntities.size() == 0)
                    empty.setVisibility(View.VISIBLE);
                else
                    empty.setVisibility(View.GONE);
                mAdapter.setDataList(hotTagEntities);
            }

            @Override
            public void errorCallback(JSONObject json) {
                // An error shows a toast and ends the loader and a pending refresh or load-more.
                // The list is left as it was.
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
                    // The field is reached through the outer instance because getTag's currentPage
                    // parameter shadows it. Stepping it back makes the next pull request the same
                    // page again.
                    MyCommunityTagFragment.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void initEvents(View view) {
        //ItemClick
        mAdapter.setOnItemClickListener(new HotTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotTagEntity data) {
                // The tapped entity's tag id is passed to the detail screen as the "tagId" extra.
                startActivity(new Intent(mContext,CommunityTagDetailActivity.class).putExtra("tagId",data.getTagId()));
            }
        });

        // 监听下拉和上拉刷新事件
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // A refresh restarts at page 1, and the old rows stay until a successful reply
                // clears them.
                currentPage = 1;
                mRecyclerView.reset();
                getTag(currentPage,pageSize);
            }

            @Override
            public void onLoadMore() {
                isLoad=true;
                currentPage++;
                getTag(currentPage,pageSize);
            }
        });
    }


    private void initViews(View view) {
        mRecyclerView = $(view, R.id.recycler_view);
        loadLayout=$(view, R.id.load_layout);
        loadImage = $(view, R.id.progress_loadingImageView);
        // The loader drawable must be an AnimationDrawable. The callbacks check
        // frameAnimation.isRunning so the loader is hidden only once.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        empty = (DisconnectionView) $(view, R.id.auction_empty);

    }

}
