/*
 * Shows a two-column grid of mall products fetched page by page from ApiHelper.choicenessProducts.
 * It adds a loading animation on the first fetch, pull-up paging through the footer and a
 * back-to-top button. onCreateView builds the views, starts the first loadData call, wires
 * listeners in initEvents and registers a receiver, which onDestroyView unregisters. The isRefresh
 * and isLoad flags are set before loadData and are read and cleared in its callbacks. There they
 * decide whether to clear the list, end the footer, or tell the parent a refresh is over, with
 * completion passed on through mHandler.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.adapter.MallRenqiAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.entity.EntitySizeModel;

public class MallRenqiFragment extends ScrollAbleFragment implements View.OnClickListener {
    private View ret;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    private XRecyclerViewFooterNew mRecyclerView;

    private RelativeLayout loadLayout;
    private Context mContext;
    private View mTop;
    private GridLayoutManager mLayoutManager;
    private MallRenqiAdapter mAdapter;
    /**
     * Current page, starting at 1. onLoadMore raises it before fetching, and a failed load-more
     * lowers it back so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the last-page threshold: a load-more reply with fewer
     * than 20 items ends paging.
     */
    private int count = 20;
    private ArrayList<EntityMallSimple> goodsEntities;
    private ArrayList<EntitySizeModel> sizeModels;
    private boolean isRefresh;
    private boolean isInit;
    /**
     * Message 1 finishes the footer's load-more state; message 2 sends the refresh-over broadcast
     * to the parent. Both are sent from the network callbacks in loadData.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mRecyclerView.loadMoreComplete();
            } else if (msg.what == 2) {
                sendParentBroadcast(2);
            }

        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(android.content.Context context, Intent intent) {
            // Only refresh requests whose index extra is 1 are handled; other indexes and the
            // goods action in the filter are ignored. The footer is reset and page goes back to 1
            // so the next reply replaces the list instead of appending to it.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.start")) {// 刷新数据
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(page, count);
                }
            }
        }
    };
    private boolean isLoad;

    /**
     * Broadcasts the refresh-over action with isRefreshOver true and the given index; this class
     * always passes 2. It needs an attached activity.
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
        // Unregisters the receiver registered in onCreateView, keeping the two calls paired with
        // the view's lifetime.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        try {
            // After the base teardown, the support Fragment's private mChildFragmentManager field
            // is set to null through reflection; if the field cannot be found or written, the
            // error is rethrown as a RuntimeException.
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
        // Used for the API call and error toasts; it is set here, before onCreateView triggers the
        // first loadData.
        mContext = getActivity();
    }

    private void loadData(int page, int count) {
        // Every filter is left at zero, false or empty, so only page and count vary between calls.
        // The page and count parameters shadow the fields, which is why the error path names the
        // outer page explicitly.
        ApiHelper.getInstance().choicenessProducts(mContext, 0, 0, 0, false, false, false, false, false, false, false, 0, 0, "", "", page, count, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject retObj) {
                // start is the adapter position where new items begin: 0 after a refresh, since
                // the list was cleared, or the previous item count when appending. With 20 items
                // shown and a full second page, positions 20 to 39 are announced as inserted.
                int start;
                if (isRefresh) {
                    goodsEntities.clear();
                    start = 0;
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                } else {
                    start = mAdapter.getItemCount();
                }
                JSONObject data = JSONUtil.getJSONObject(retObj, "data", null);
                JSONArray jsonArray = JSONUtil.getJSONArray(data, "DataList", null);
                // A missing data object or DataList leaves jsonArray null, so nothing is added and
                // an insertion of zero items is reported.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    EntityMallSimple item = new EntityMallSimple();
                    item.parseJSON(JSONUtil.getJSONObject(jsonArray, i, null));
                    goodsEntities.add(item);
                }
                // Only the first request runs the animation, so this hides the loading overlay
                // once and is skipped on later replies.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoad) {
                    isLoad = false;
                    // A short or empty page on load-more marks the end of the data, and the footer
                    // stops offering more; a full page just finishes the footer through message 1.
                    if (jsonArray == null || jsonArray.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
                mAdapter.setmData(goodsEntities);
                mAdapter.notifyItemRangeInserted(start, jsonArray == null ? 0 : jsonArray.length());
            }

            @Override
            public void errorCallback(JSONObject retObj) {
                Utility.showToastError(mContext, retObj);
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoad) {
                    isLoad = false;
                    // Undoes the page++ from onLoadMore, so a retried load-more requests the same
                    // page again.
                    MallRenqiFragment.this.page--;
                    mHandler.sendEmptyMessage(1);
                }
                if (isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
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
        //设置布局管理器

        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MallRenqiAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        goodsEntities = new ArrayList<>();
        sizeModels = new ArrayList<>();

        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        // The first page is requested while isRefresh and isLoad are both false, so its reply
        // appends from position 0 and only hides the loading overlay.
        loadData(page, count);
        initEvents();
        isInit = true;

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.mall.goods");
        // Registered only once the views exist, which matters because the receiver touches
        // mRecyclerView; it is unregistered in onDestroyView.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        return ret;
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    private void initEvents() {
        mTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MallRenqiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                startActivity(new Intent(getActivity(), HomeMallDetailActivity.class).putExtra("ProductId", data.getProdId()));
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                // isLoad is set before the request so the reply knows to end the footer or mark
                // that there is no more data.
                page++;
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
                // Adding 1 turns the last visible position into a count. An empty grid gives 0 and
                // only the first item visible gives 1, and both hide the button; once position 1
                // or later is last visible, the button shows.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition() + 1;
                //当前 最后一条显示的item+1 >1 回到顶部按钮显示
                if (lastVisibleItem > 1) {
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
                // Jumps straight to the first item.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
