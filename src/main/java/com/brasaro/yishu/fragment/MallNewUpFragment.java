/*
 * Shows the newest-listed mall goods as a two-column grid, loading 20 items per page from the
 * server and appending more when the list reaches its footer. onCreateView builds the views,
 * starts a frame-animation loading overlay, requests the first page and registers a broadcast
 * receiver; a start broadcast with index 0 resets to page 1 and reloads. loadData's callback
 * parses the reply into goodsEntities, hides the overlay and hands the whole list to the adapter,
 * while mHandler ends the footer or tells the host the refresh is over. The fields page, isRefresh
 * and isLoad are shared by the load-more listener, the receiver and the callbacks, and they decide
 * whether a reply replaces or extends the list.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.adapter.MallNewUpAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新上架Fragment
 */
public class MallNewUpFragment extends ScrollAbleFragment implements View.OnClickListener {
    /**
     * Footer-capable list, exposed to the base class through getScrollableView.
     */
    private XRecyclerViewFooterNew mRecyclerView;
    /**
     * Back-to-top button, shown once the list scrolls past its first item; a click scrolls to
     * position 0.
     */
    private View mTop;

    private Context mContext;
    private View ret;
    private GridLayoutManager mLayoutManager;
    /**
     * Every item loaded so far, across pages; it is cleared only when a refresh reply arrives and
     * is always passed whole to the adapter.
     */
    private List<EntityMallSimple> goodsEntities;
    private MallNewUpAdapter mAdapter;
    /**
     * isLoad is true from onLoadMore until that page's reply or error arrives.
     */
    private boolean isLoad, isInit;
    /**
     * Next page to request, counted from 1; it is raised before each load-more and lowered again
     * if that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also the threshold below which a page counts as the last
     * one.
     */
    private int count = 20;
    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    /**
     * Starts true, so the first reply also clears the list and broadcasts refresh-over.
     */
    private boolean isRefresh = true;//判断是不是刷新

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ret = inflater.inflate(R.layout.agb_fragment_recyclerview_grey_footer, null, false);
        mRecyclerView = (XRecyclerViewFooterNew) ret.findViewById(R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);

        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MallNewUpAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        goodsEntities = new ArrayList<>();
        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        //从ImageView取出AnimationDrawable对象
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        // The overlay stays visible until the first reply or error stops the running animation.
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();

        // Page 1 is loaded as a refresh, because isRefresh is initially true.
        loadData(page, count);

        initEvents();
        isInit = true;
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.goods");
        // Registered on the activity here and unregistered in onDestroyView, so the two calls pair
        // up for each created view.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        return ret;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Footer and host updates are sent as messages: what 1 ends the load-more footer, and what 2
     * broadcasts refresh-over to the host.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mRecyclerView.loadMoreComplete();
            } else if (msg.what == 2) {//刷新完成
                sendParentBroadcast(2);
            }
        }
    };

    /**
     * The page and count parameters shadow the fields, so the callbacks see the values this
     * request was made with, not later changes.
     */
    private void loadData(int page, int count) {
        ApiHelper.getInstance().NewArrivalProductsRequest_KEY(mContext, 0, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // A load-more reply that arrives while a refresh is pending is dropped.
                if (isRefresh && page != 1) return;
                // A refresh reply replaces the list: old items are dropped before the new page is
                // appended.
                if (isRefresh) {
                    goodsEntities.clear();
                    mHandler.sendEmptyMessage(2);
                }
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                JSONArray list = JSONUtil.getJSONArray(data, "DataList", null);
                // A missing data object or DataList leaves list null, which adds nothing and, for
                // a load-more, counts as the last page.
                for (int i = 0; list != null && i < list.length(); i++) {
                    EntityMallSimple goods = new EntityMallSimple();
                    goods.parseJSON(JSONUtil.getJSONObject(list, i, null));
                    goodsEntities.add(goods);
                }
                if (isRefresh) {
                    isRefresh = false;
                }
                // Only the first reply finds the animation running, so later replies leave the
                // overlay alone.
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoad) {
                    isLoad = false;
                    // A short page means no more data: with count 20, a reply of 12 items marks
                    // no-more, while 20 items only completes the footer.
                    if (list == null || list.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }

                // The adapter always receives the full accumulated list, not just the new page.
                mAdapter.setmData(goodsEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (isRefresh && page != 1) return;
                Utility.showToastError(mContext, object);
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoad) {
                    isLoad = false;
                    // This rolls back the field rather than the parameter, so the next onLoadMore
                    // asks for the failed page again.
                    MallNewUpFragment.this.page--;
                    mHandler.sendEmptyMessage(1);
                }
                // A failed refresh still clears the flag and sends the refresh-over broadcast.
                if (isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void initEvents() {
        mTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MallNewUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                // Opens the detail screen, passing the tapped item's product id as the ProductId
                // extra.
                startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class).putExtra("ProductId", data.getProdId()));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request is made; errorCallback undoes it if the
                // request fails.
                page += 1;
                isLoad = true;
                loadData(page, count);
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
                //最后一个可见列表项的位置
                int lastItemPosition = mLayoutManager.findLastVisibleItemPosition() + 1;
                if (lastItemPosition > 1) {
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
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            // Only the start action is acted on, and only when index is 0, which targets this
            // fragment.
            if (mIntent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.start")) {
                int index = mIntent.getIntExtra("index", 0);
                if (index == 0) {
                    // Footer state is reset and page 1 is reloaded as a refresh with any pending
                    // load-more cancelled; a late reply to that load-more is then dropped by the
                    // guard in loadData.
                    mRecyclerView.reset();
                    isRefresh = true;
                    isLoad = false;
                    page = 1;
                    loadData(page, count);
                }
            }
        }
    };

    /**
     * Broadcasts refresh-over to the host with isRefreshOver set to true; every caller here passes
     * index 2.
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
            // Pairs with the registration in onCreateView.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        //通过反射将mChildFragmentManager置空
        try {
            // After the view is torn down, the support Fragment's private child-manager field is
            // set to null by reflection; if the field is absent or inaccessible, the error is
            // rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
