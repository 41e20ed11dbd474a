/*
 * Shows a paged list of special entities from the GuWan auction endpoint in a recycler view. The
 * first page loads lazily the first time the fragment is visible after its view is created.
 * Pull-to-refresh is driven from outside: the host broadcasts refresh-start with index 2, the
 * receiver resets paging to page 1 and reloads, and a handler message then broadcasts refresh-over
 * back with index 2. Footer load-more advances the page, and the isRefresh and isLoadMore flags
 * plus a per-request forRefresh snapshot decide whether a reply replaces the list, appends to it
 * or is dropped.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.adapter.HomeCategoryBeingAdapter;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*guwan页面*/
public class HomeGuWanFragment extends ScrollAbleFragment implements
        ScrollableHelper.ScrollableContainer, View.OnClickListener {

    private View view;
    private LinearLayoutManager mLayoutManager;

    private XRecyclerViewFooterNew mRecyclerView;

    private HomeCategoryBeingAdapter mAdapter;
    private Context mContext;

    /**
     * One-based page number: raised before each load-more request, reset to 1 by the refresh
     * broadcast, and stepped back after a failed load-more.
     */
    private int page = 1;// 第一页

    private int count = 20;// 每页数量

    private boolean isLoadMore;// 加载更多

    private boolean isRefresh;// 刷新数据

    private ImageView mallToTop;

    AnimationDrawable frameAnimation;

    /**
     * Set true in onCreateView and cleared by the first showData call, so the initial load or
     * rebind happens once per created view.
     */
    private boolean isInit;//显示出来后是否刷新数据
    ImageView loadImage;

    /**
     * Lives on the fragment rather than the view, so it survives view recreation, and showData
     * rebinds it instead of fetching again.
     */
    ArrayList<SpecialEntity> specialEntities = new ArrayList<>();

    private RelativeLayout loadLayout;

    public static HomeGuWanFragment newInstance() {
        return new HomeGuWanFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }

    /**
     * If setUserVisibleHint arrives before onCreateView, isInit is still false, so nothing here
     * touches views that are not yet inflated.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            if (specialEntities.size() == 0){
                //show
                frameAnimation = (AnimationDrawable) loadImage.getDrawable();
                loadLayout.setVisibility(View.VISIBLE);
                frameAnimation.start();
                loadData(mContext,page,count);
            }else {
                // The adapter is recreated with each view, so it has to be handed the retained
                // list.
                mAdapter.setmDatas(specialEntities);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but not visible skips the load; setUserVisibleHint triggers
        // it later.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view registers and
        // unregisters the receiver once.
        if (mBroadcastReceiver != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agb_fragment_recyclerview_white_footer, container, false);
        mRecyclerView = (XRecyclerViewFooterNew) view.findViewById(R.id.recyclerview);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        loadLayout = (RelativeLayout)view.findViewById(R.id.load_layout);
        loadImage = (ImageView) view.findViewById(R.id.progress_loadingImageView);
        initData();
        initEvents();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.start");
        // Registered on the activity so the host's refresh-start broadcast reaches this fragment.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        isInit = true;
        return view;
    }

    private void initData() {
        mAdapter = new HomeCategoryBeingAdapter(getActivity());
        mAdapter.setType(200);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    // 加载数据
    private void loadData(final Context context, int page, int count) {
        // Records whether this request started as a refresh. Example: a load-more for page 3 is in
        // flight, then a refresh sets isRefresh and page 1; the page-3 reply sees forRefresh false
        // and isRefresh true and is dropped, and the refresh reply later replaces the list.
        final boolean forRefresh = isRefresh;
        ApiHelper.getInstance().getGuWanAuctionList(context, page, count,
                new HttpUtil.CallBackResultPost() {

                    @Override
                    public void jsonCallback(JSONObject object) {
                        if (frameAnimation.isRunning()){
                            //close
                            frameAnimation.stop();
                            loadLayout.setVisibility(View.GONE);
                        }
                        // A reply to an earlier request that arrives while a refresh is pending is
                        // discarded, since the refresh replaces the list from page 1.
                        if (!forRefresh && isRefresh) {
                            // Even a dropped reply must finish the footer, otherwise the load-more
                            // indicator keeps spinning.
                            if (isLoadMore) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }
                            return;
                        }
                        try {
                            JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                            JSONArray jsons = JSONUtil.getJSONArray(data, "DataList", null);
                            // Zero when DataList is missing, which takes the same path as an empty
                            // page.
                            int thisLength = jsons == null ? 0 : jsons.length();
                            if (jsons != null && jsons.length() > 0) {
                                // The list is cleared only when the refresh reply has items, so an
                                // empty refresh leaves the old entries shown.
                                if (isRefresh){
                                    specialEntities.clear();
                                }
                                for (int i = 0; i < thisLength; i++) {
                                    SpecialEntity entity = new SpecialEntity();
                                    entity.parseJson(jsons.getJSONObject(i));
                                    specialEntities.add(entity);
                                }
                                mAdapter.setmDatas(specialEntities);

                                if (isRefresh) {
                                    isRefresh = false;
                                    // Message 2 is handled by mHandler, which broadcasts
                                    // refresh-over with index 2 so the host can end its
                                    // pull-to-refresh.
                                    mHandler.sendEmptyMessage(2);
                                } else if (isLoadMore){
                                    isLoadMore = false;
                                    mRecyclerView.loadMoreComplete();
                                }
                            } else {
                                // An empty load-more page marks the footer as having no more data;
                                // page stays at the requested number. Example: pages 1 and 2
                                // return 20 items each and page 3 returns none, so page stays 3.
                                if (isLoadMore) {
                                    isLoadMore = false;
                                    mRecyclerView.setIsnomore(true);
                                }
                                if (isRefresh) {
                                    isRefresh = false;
                                    mHandler.sendEmptyMessage(2);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves isRefresh or isLoadMore set, and the footer
                            // or host refresh is not completed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        if (frameAnimation.isRunning()){
                            //close
                            frameAnimation.stop();
                            loadLayout.setVisibility(View.GONE);
                        }
                        // A refresh reply clears isRefresh; another reply clears isLoadMore, and a
                        // failed load-more steps the page back unless a refresh has reset it
                        // meanwhile.
                        if (isLoadMore && !forRefresh) {
                            isLoadMore = false;
                            if (!isRefresh)
                                HomeGuWanFragment.this.page--;
                            mRecyclerView.loadMoreComplete();
                        } else if (forRefresh && isRefresh) {
                            isRefresh = false;
                            mHandler.sendEmptyMessage(2);
                        }
                        // The error toast is shown for every failed reply, including ones whose
                        // flags were already cleared.
                        Utility.showToastError(context, object);
                    }
                });

    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new HomeCategoryBeingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SpecialEntity data) {
                // The special's id, name, thumbnail and delay state are passed so the list screen
                // can show it without fetching them again.
                getActivity().startActivity(
                        new Intent(getActivity(), HomeAuctionCommonListActivity.class)
                                .putExtra("specialId", data.getId())
                                .putExtra("specialName", data.getName())
                                .putExtra("specialImage", data.getThumb())
                                .putExtra("isWait", data.isSpecialDelay())
                                .putExtra("weiguan", true));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {

            @Override
            public void onLoadMore() {
                // Raised before the request so the call asks for the next page; errorCallback
                // undoes this on failure.
                page++;
                isLoadMore = true;
                loadData(mContext, page, count);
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
                // The to-top button appears once the first visible position is 2 or more and hides
                // again near the top.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                // Jumps straight to the first position without a smooth scroll.
                mRecyclerView.scrollToPosition(0);
                break;
        }

    }

    /**
     * Checks getActivity because the handler message can run after the fragment has detached from
     * its activity.
     */
    private void sendParentBroadcast(int index) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("index", index);
        if (getActivity() != null) {
            getActivity().sendBroadcast(mIntent);
        }
    }

    // 头部广播接收
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The index extra picks which page refreshes; only index 2 reaches this fragment's
            // reload, and a missing extra defaults to 0 and is ignored.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.start")) {
                int index = intent.getIntExtra("index", 0);
                if (index == 2) {// 本页面下拉刷新数据
                    // Called before flagging the refresh and resetting page, so the list is reset
                    // ahead of the page-1 reload.
                    mRecyclerView.reset();// 刷新这个整个界面
                    isRefresh = true;
                    page = 1;
                    loadData(mContext, page, count);
                }
            }

        }

    };
    /**
     * Handles only message 2, routing the refresh-over broadcast through a message rather than
     * sending it directly inside the callback.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    sendParentBroadcast(2);
                    break;
            }

        }

    };
}
