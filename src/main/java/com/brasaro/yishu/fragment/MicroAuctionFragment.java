/*
 * Shows the micro-auction list, requested with category id 0, inside a parent that gets the list
 * through getScrollableView. The parent starts a refresh by broadcasting the start action with
 * index 0. This fragment then reloads page 1, and when the reply or error arrives it broadcasts
 * the over action through mHandler so the parent can end its indicator. Load-more comes from the
 * list footer and appends pages of 20 rows. The isRefresh and isLoad flags tell the shared
 * callback which kind of request is pending. The receiver registered in onCreateView is
 * unregistered in onDestroyView.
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
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.adapter.MicroAuctionRecommendListAdapter;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroAuctionFragment extends ScrollAbleFragment implements View.OnClickListener {

    private View ret;
    private XRecyclerViewFooterNew mRecyclerView;
    private View mTop;
    private LinearLayoutManager mLayoutManager;

    private Context mContext;
    private MicroAuctionRecommendListAdapter mAdapter;
    private List<MicroAuctionDetailEntity> goodsEntities;

    /**
     * Page field advanced by load-more and reset to 1 by a refresh broadcast; a failed load-more
     * lowers it by one.
     */
    private int page = 1;
    private int count = 20;
    /**
     * Starts true, so the first reply from onCreateView is handled as a refresh: the list is
     * cleared and the parent is told the refresh is over.
     */
    private boolean isRefresh = true;
    private boolean isInit;
    private DisconnectionView empty;

    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation ;

    /**
     * The callbacks post here instead of acting directly. Message 1 ends the footer's load-more
     * state, and message 2 sends the refresh-over broadcast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                mRecyclerView.loadMoreComplete();
            } else if (msg.what == 2) {
                sendParentBroadcast(2);
            }
        }
    };

    /**
     * Tells the parent a refresh has ended, sending the over action with isRefreshOver true and
     * the given index; the only caller passes 2.
     */
    private void sendParentBroadcast(int i) {
        Intent mIntent= new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.over");
        mIntent.putExtra("isRefreshOver",true);
        mIntent.putExtra("index",i);
        getActivity().sendBroadcast(mIntent);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the start action with index 0 causes a reload, and a missing index also counts
            // as 0. The reload resets the list, clears isLoad, marks a refresh and asks for page
            // 1.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.start") && intent.getIntExtra("index", 0)==0) {
                mRecyclerView.reset();
                isRefresh = true;
                isLoad = false;
                page = 1;
                loadData(page, count);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The field is set when the fragment is built and never reassigned here, so this branch
        // always unregisters. It relies on onCreateView having registered the receiver.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        // After the base teardown, reflection sets the support Fragment's private
        // mChildFragmentManager to null. If the field cannot be found or set, the failure is
        // rethrown as a RuntimeException.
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
        // Kept from onCreate and used for the requests and for error toasts.
        mContext = getActivity();
    }

    /**
     * The page parameter is the page this request asked for, and both callbacks check it; the
     * field of the same name is what load-more advances.
     */
    private void loadData(int page, final int count) {
        ApiHelper.getInstance().microAuctionListRequest(mContext, 0, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // A load-more reply that arrives while a refresh is pending is dropped.
                if (isRefresh && page != 1) return;
                // A refresh reply clears the rows and, through message 2, reports the refresh as
                // over before the new page is parsed.
                if (isRefresh) {
                    goodsEntities.clear();
                    mHandler.sendEmptyMessage(2);
                }

                // If "data" or "DataList" is missing, jsonArray is null, and the loop adds
                // nothing.
                JSONObject jsonObject = JSONUtil.getJSONObject(object, "data", null);
                JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "DataList", null);

                for (int i=0;jsonArray != null && i<jsonArray.length();i++){
                    MicroAuctionDetailEntity goods = new MicroAuctionDetailEntity();
                    goods.parseJSON(JSONUtil.getJSONObject(jsonArray,i,null));
                    goodsEntities.add(goods);
                }
                if (isRefresh) {
                    isRefresh = false;
                }
                // The null check lets this run even if the view setup never assigned the
                // animation; the overlay is hidden by the first reply.
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Only a load-more reply checks for the end. With count 20, a page of 13 rows sets
                // no-more, while a full page of 20 ends the footer's loading through message 1 so
                // the next scroll can load again.
                if (isLoad) {
                    isLoad = false;
                    if (jsonArray == null || jsonArray.length()<count) { //加载最后一页  即不满一页时,就不再加载
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
                mAdapter.setmData(goodsEntities);
                // An empty list hides the recycler and shows the empty view; any rows bring the
                // list back.
                if (goodsEntities.size()==0){
                    empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }else{
                    empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void errorCallback(JSONObject object) {
                // Applies the same stale-reply check as jsonCallback, so a failed load-more that
                // was overtaken by a refresh is ignored.
                if (isRefresh && page != 1) return;
                Utility.showToastError(mContext,object);
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // A failed load-more lowers the page field so the same page is asked for again,
                // and ends the footer's loading.
                if (isLoad) {
                    isLoad = false;
                    MicroAuctionFragment.this.page--;
                    mHandler.sendEmptyMessage(1);//请求完成
                }
                // A failed refresh still sends the over broadcast, so the parent's refresh
                // indicator is closed.
                if (isRefresh){
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);//下拉刷新完成
                }
            }
        });
    }

    /**
     * True from onLoadMore until the matching reply or error arrives; a refresh broadcast also
     * clears it.
     */
    private boolean isLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ret = inflater.inflate(R.layout.agb_fragment_recyclerview_grey_footer, null, false);
        mRecyclerView = (XRecyclerViewFooterNew) ret.findViewById(R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MicroAuctionRecommendListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        goodsEntities = new ArrayList<>();

        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();

        empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();

        // The first request is sent with isRefresh already true, so its reply clears the list and
        // reports to the parent like a refresh.
        loadData(page, count);
        initEvents();
        isInit = true;

        // Both actions are registered, but onReceive reacts only to the start action.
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
        mAdapter.setOnItemClickListener(new MicroAuctionRecommendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MicroAuctionDetailEntity data) {
                startActivity(new Intent(getActivity(), MicroAuctionDetailActivity.class).putExtra("ProductId", data.getProdId())
                );
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page field goes up before the request, and errorCallback lowers it again on
                // failure.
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
                // The back-to-top button shows once the last visible position reaches 1, and is
                // hidden while only the first row is on screen.
                if (mLayoutManager.findLastVisibleItemPosition() + 1 > 1) {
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

}
