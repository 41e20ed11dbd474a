/*
 * Shows a paged list of auction goods that can switch between a one-column list and a two-column
 * grid while keeping the scroll position. The view is built in onCreateView, and a broadcast
 * receiver registered there changes the layout or the price sort order. The first page is
 * requested once per created view, from onResume or setUserVisibleHint, whichever runs while the
 * fragment is visible. Pull-to-refresh resets to page 1, and scrolling to the last item asks for
 * the next page. Every request goes through getHotAuction with the shared page number and three
 * sort flags.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.HomeAuctionMoreListActivity;
import com.brasaro.yishu.adapter.HomeAuctionListGridAdapter;
import com.brasaro.yishu.entity.SpecialGoodsEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class HomeAuctionMoreListFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private RecyclerView mRecyclerView;
    /**
     * Page number passed to getHotAuction; starts at 1, refreshes and sort changes reset it to 1,
     * and each load-more raises it by one.
     */
    private int page = 1;
    /**
     * Page size passed with every request.
     */
    private int count = 20;
    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayoutManager linearLayoutManager;
    private HomeAuctionMoreListActivity activity;
    private HomeAuctionListGridAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    private boolean isRefresh;
    private boolean isLoad;
    ArrayList<SpecialGoodsEntity> mData;
    /**
     * Current layout mode, "list" or "grid"; the scroll listener checks for "list" and treats any
     * other value as grid.
     */
    private String fragment_type = "list";
    private ImageView mallToTop;
    private View ret;
    private int type;
    /**
     * Must match the first action added to the IntentFilter in onCreateView, or layout-switch
     * broadcasts are never matched here.
     */
    private String ACTION_STRING = "com.brasaro.yishu.gb.fragment.switch";
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read before the layout manager is swapped, because the new manager starts at the top
            // and needs this position to scroll back to.
            int yPos = curPos;
            if (intent.getAction().equals(ACTION_STRING)) {
                fragment_type = intent.getStringExtra("fragment_type");
                if (fragment_type.equals("list")) {
                    fragment_type = "list";
                    mAdapter.setFragment_type(fragment_type);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.scrollToPosition(yPos);
                } else if (fragment_type.equals("grid")) {
                    fragment_type = "grid";
                    mAdapter.setFragment_type(fragment_type);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    gridLayoutManager.scrollToPosition(yPos);
                }
            }else if(intent.getAction().equals("YBuyKindsActivity.UpPrice"))
            {
                // Sort broadcasts only affect type 2, whose first page is never loaded by
                // showData; page 1 is then requested with exactly one price flag set and isRefresh
                // marking it as a reload.
                if (type == 2){
                    IsOrderByPriceAsc = true;
                    IsOrderByBidCount = false;
                    IsOrderByPriceDsc = false;
                    isRefresh = true;
                    page = 1;
                    getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                }
            }else if(intent.getAction().equals("YBuyKindsActivity.DownPrice"))
            {
                if (type ==2){
                    IsOrderByPriceDsc = true;
                    IsOrderByBidCount = false;
                    IsOrderByPriceAsc = false;
                    isRefresh = true;
                    page = 1;
                    getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                }
            }
        }
    };
    private boolean IsOrderByBidCount;
    private boolean IsOrderByPriceAsc;
    private boolean IsOrderByPriceDsc;
    private boolean isNoMore = false;
    private boolean isInit;
    private int curPos;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 1 and 3 set the adapter footer to states 1 and 2; what 2 closes the
            // pull-to-refresh header.
            if(msg.what == 1){
                mAdapter.getFooterView().setState(1);
            }else if(msg.what == 2){
                mPtrFrame.refreshComplete();
            }else if(msg.what == 3){
                mAdapter.getFooterView().setState(2);
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint can run before the view exists, so the visible check is repeated here
        // once the fragment resumes.
        if (getUserVisibleHint()){
            showData();
        }
    }

    private void showData() {
        // isInit is set only at the end of onCreateView, so this loads nothing before the view
        // exists and loads at most once per created view, even though both onResume and
        // setUserVisibleHint call it.
        if (isInit){
            isInit = false;
            if(type != 2) {
                getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
            }
        }
    }
    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when the RecyclerView can't scroll further
                // up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again from page 1 and clears the end-of-data flag so that
                // load-more works again.
                isNoMore = false;
                page = 1;
                isRefresh = true;
                getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
            }
        });
        // With resistance 1.7 the header moves less than the finger, and the refresh point is 1.2
        // times the header height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released, not as soon as the pull
        // passes the threshold; the header then stays visible while the refresh runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            showData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // type 1 sorts by bid count and type 2 starts with ascending price; any other type leaves
        // all three flags false.
        type = bundle.getInt("type");
        if (type == 1){
            IsOrderByBidCount = true;
            IsOrderByPriceAsc = false;
            IsOrderByPriceDsc = false;
        }else if (type == 2) {
            IsOrderByPriceAsc = true;
            IsOrderByPriceDsc = false;
            IsOrderByBidCount = false;
        }
        view = inflater.inflate(R.layout.agb_fragment_recyclerview_more_hot, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In the two-column grid, view types 0 and 1 fill one column and every other type
                // fills both, so two type-0 items share a row while a type-2 item sits on its own
                // row.
                switch (mAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    default:
                        return 2;
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);

        // Order matters: initData creates the adapter that initEvents and the span lookup depend
        // on, and isInit is set only after all views are ready.
        initData();
        initEvents();
        setupPullToRefresh();
        isInit = true;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.brasaro.yishu.gb.fragment.switch");
        mFilter.addAction("YBuyKindsActivity.DownPrice");
        mFilter.addAction("YBuyKindsActivity.UpPrice");
        // Registered on the host activity for each created view; onDestroyView unregisters it, so
        // each register is matched by one unregister.
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (null != mBroadcastReceiver) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    private void initData() {

        mData = new ArrayList<>();
        mAdapter = new HomeAuctionListGridAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HomeAuctionListGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SpecialGoodsEntity data) {
                // Opens the detail screen with the item's promotion id as "specialId" and its own
                // id as "goods_id".
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionDetailActivity.class)
                        .putExtra("specialId", data.getPromotionId())
                        .putExtra("goods_id", data.getId()));
            }
        });
    }
    private void getHotAuction(int page, int count, boolean IsOrderByBidCount,boolean IsOrderByPriceAsc,boolean IsOrderByPriceDsc){
    }
    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (fragment_type.equals("list")) {
                    // Asks for the next page when scrolling stops on the last adapter position;
                    // for example, with 21 items and last visible position 20, 20 + 1 equals 21,
                    // so page goes up by one and isLoad marks the request as an append.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (linearLayoutManager.findLastVisibleItemPosition()+1 == mAdapter.getItemCount()) && !isNoMore) {
                        mAdapter.getFooterView().setState(0);
                        page++;
                        isLoad = true;
                        getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                    }
                }else{
                    // Same end-of-list check as the list branch, but using the grid manager's
                    // positions.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (gridLayoutManager.findLastVisibleItemPosition()+1 == mAdapter.getItemCount()) && !isNoMore) {
                        mAdapter.getFooterView().setState(0);
                        page++;
                        isLoad = true;
                        getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(fragment_type.equals("list")) {
                    // Keeps the first visible position so that a layout switch can scroll back to
                    // it.
                    curPos = linearLayoutManager.findFirstVisibleItemPosition();
                    // The to-top button appears only once the first visible position is 2 or more;
                    // at positions 0 and 1 it stays hidden.
                    if (linearLayoutManager.findFirstVisibleItemPosition() > 1) {
                        mallToTop.setVisibility(View.VISIBLE);
                    } else if(linearLayoutManager.findFirstVisibleItemPosition() == 1) {
                        mallToTop.setVisibility(View.GONE);
                    }else {
                        mallToTop.setVisibility(View.GONE);
                    }
                }else{
                    curPos = gridLayoutManager.findFirstVisibleItemPosition();
                    if (gridLayoutManager.findFirstVisibleItemPosition()>1){
                        mallToTop.setVisibility(View.VISIBLE);
                    }else {
                        mallToTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                // Jumps to the top without a smooth scroll.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

}
