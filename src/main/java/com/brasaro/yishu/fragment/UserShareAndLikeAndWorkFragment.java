/*
 * Shows a two-column grid of one customer's liked items, fetched page by page, and opens a detail
 * screen for the tapped item. The first page loads lazily, once the view exists and the fragment
 * is visible, through showData. Later pages come from the footer's load-more. A full reload
 * happens when a refresh-start broadcast names this tab. The isLoad and isRefresh flags tell the
 * shared response callback which kind of request it is answering, and mHandler passes the outcome
 * back to the footer or, by broadcast, to the hosting screen.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.adapter.UserShareAndLikeAndWorkAdapter;
import com.brasaro.yishu.entity.EntityLike;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.view.GBDisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserShareAndLikeAndWorkFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {
    private static final String TAG = "UserShareAndLikeAndWork";
    private View view;
    private XRecyclerViewOnlyFooter mRecyclerView;
    private UserShareAndLikeAndWorkAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ImageView mallToTop;
    private GBDisconnectionView empty;
    private ArrayList<EntityLike> mData;
    /**
     * True while a load-more request is in flight; either callback clears it.
     */
    private boolean isLoad;
    /**
     * True while a broadcast-triggered reload is in flight, so that the response replaces the list
     * instead of appending to it.
     */
    private boolean isRefresh;
    /**
     * Current page, starting at 1; onLoadMore raises it before the request, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent with every request; a response holding fewer items than this marks the last
     * page.
     */
    private int count = 20;
    private String customerId = "0";
    private int intentFrom;
    private RelativeLayout loadLayout;
    AnimationDrawable frameAnimation;
    ImageView loadImage;
    /**
     * Set once the view is built and cleared by the first showData, so the initial page is
     * requested only once per view even though both onResume and setUserVisibleHint call showData.
     */
    private boolean isInit;

    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint can run before the view exists, while isInit is still false; in that
        // case the first visible onResume is what starts the load.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    private void showData() {
        if (isInit) {
            isInit = false;
            page = 1;
            loadData(page, count, customerId);
        }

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
        Bundle bundle = getArguments();
        customerId = bundle.getString("customerId");
        // The argument "0" is swapped for the signed-in user's id; a null id is passed on
        // unchanged.
        if (customerId != null && customerId.equals("0")) {
            customerId = Constants.UserId + "";
        }
        intentFrom = bundle.getInt("intentFrom");
        view = inflater.inflate(R.layout.fragment_recyclerview_footer, null, false);
        mRecyclerView = (XRecyclerViewOnlyFooter) view.findViewById(R.id.recyclerview);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        loadLayout = (RelativeLayout) view.findViewById(R.id.load_layout);
        loadImage = (ImageView) view.findViewById(R.id.progress_loadingImageView);
        // The loading image's drawable must be a frame animation; it runs until the first response
        // or error arrives.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        initData();
        initEvents();
        // Set only after the views and adapter exist, so showData cannot load into a half-built
        // view.
        isInit = true;
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.usercenter.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.look.start");
        // This registration pairs with the unregister in onDestroyView, so a recreated view
        // registers again.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        LogUtil.i(TAG, "onCreateView: ");
        return view;
    }

    private void sendParentBroadcast(String tag) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.look.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("posTag", tag);
        // The response may arrive after the fragment is detached, and then no broadcast is sent.
        if (getActivity() == null) {
            return;
        }
        getActivity().sendBroadcast(mIntent);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 ends the footer's load-more state. What 2 tells the hosting screen that the
            // refresh finished, tagged by where the fragment was opened from; it sends nothing for
            // intentFrom values other than 1 and 2.
            if (msg.what == 1) {
                mRecyclerView.loadMoreComplete();
            } else if (msg.what == 2) {
                if (intentFrom == 1) {
                    sendParentBroadcast("LiuLan");
                } else if (intentFrom == 2) {
                    sendParentBroadcast("UserCenter");
                }
            }
        }
    };
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both refresh-start actions reset the footer and reload page 1 in the same way, but
            // only when the fragmentTag extra equals this tab's tag string.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.usercenter.start")) {
                if (intent.getStringExtra("fragmentTag").equals("喜欢")) {
                    mRecyclerView.reset();
                    // isRefresh makes the coming response replace the list rather than append to
                    // it.
                    isRefresh = true;
                    page = 1;
                    loadData(page, count, customerId);
                }
            } else if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.look.start")) {
                if (intent.getStringExtra("fragmentTag").equals("喜欢")) {
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(page, count, customerId);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    private void initData() {
        mData = new ArrayList<EntityLike>();
        // The adapter receives the whole accumulated list on every response through setmDatas.
        mAdapter = new UserShareAndLikeAndWorkAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        empty = (GBDisconnectionView) view.findViewById(R.id.disconnection);
        empty.setVisibility(View.GONE);

        mAdapter.setOnItemClickListener(new UserShareAndLikeAndWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityLike data) {
                // The product type picks the detail screen: 3, 200 and 201 each open a different
                // activity with the item's relateId, and any other type ignores the tap.
                if (data.getProductType() == 3) {
                    getActivity().startActivity(new Intent(getActivity(), ProprietaryMallDetailActivity.class).putExtra("goodsId", data.getRelateId()));
                } else if (data.getProductType() == 200) {
                    getActivity().startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class).putExtra("ProductId", data.getRelateId()));
                } else if (data.getProductType() == 201) {
                    getActivity().startActivity(new Intent(getActivity(), MicroAuctionDetailActivity.class).putExtra("ProductId", data.getRelateId()));
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * The parameters shadow the fields of the same name, so the error callback names the outer
     * page field explicitly when it rolls back.
     */
    private void loadData(int page, int count, String customerId) {
        ApiHelper.getInstance().userLikesRequest(getActivity(), customerId, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // Only the first response hides the full-screen loading layout; later responses
                // find the animation already stopped.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isRefresh) {
                    //通知父容器 刷新结束
                    mHandler.sendEmptyMessage(2);
                    // Old items are dropped only after the new first page has arrived, so a failed
                    // refresh keeps the existing list.
                    mData.clear();
                    isRefresh = false;
                }
                // A missing data object or DataList yields null, which adds nothing and counts as
                // an empty page.
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityLike moments = new EntityLike();
                    moments.parseJSON(JSONUtil.getJSONObject(array, i, null));
                    mData.add(moments);
                }
                if (isLoad) {
                    // A short page marks the end. For example, with count 20 a page of 12 items
                    // sets no-more, while a full page of 20 only ends the footer's load state so
                    // another load-more can follow; null counts as 0 items.
                    if (array == null || array.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    isLoad = false;
                }
                // The empty view depends on the accumulated list, so an empty later page does not
                // hide earlier items.
                if(mData.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                }else{
                    empty.setVisibility(View.GONE);
                }
                mAdapter.setmDatas(mData);
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoad) {
                    mHandler.sendEmptyMessage(1);
                    isLoad = false;
                    // Undoes the increment made in onLoadMore; for example, a failed request for
                    // page 3 leaves page at 2, so the next load-more asks for page 3 again.
                    UserShareAndLikeAndWorkFragment.this.page--;
                }
                // The hosting screen still receives the refresh-over broadcast on failure, and the
                // list is left unchanged.
                if (isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            // Pull-down refresh does nothing here; reloads come only through the broadcast
            // receiver.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and errorCallback lowers it again if this
                // load fails.
                page++;
                isLoad = true;
                loadData(page, count, customerId);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //第一可见项超过第二项时，显示返回顶部按钮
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
}
