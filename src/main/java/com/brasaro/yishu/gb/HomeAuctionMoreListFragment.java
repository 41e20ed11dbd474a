/*
 * Shows a paged list of auction goods that can switch between a one-column list and a two-column
 * grid, with pull-down refresh and load-more on scroll. Every fetch goes through getHotAuction,
 * which requests one page with the three ordering flags and merges the results into mData, which
 * the adapter displays. A pull-down or a price-sort broadcast resets page to 1 and sets isRefresh
 * so the callback replaces the old items; reaching the end of the list increments page and sets
 * isLoad so the callback appends. The isRefresh, isLoad and isNoMore flags are shared between the
 * scroll listener and the request callbacks, and UI completion is signalled through a Handler by
 * message code.
 */
package com.brasaro.yishu.gb;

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
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.fragment.BaseFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.adapter.HomeAuctionListGridAdapter;
import com.brasaro.yishu.activity.HomeAuctionMoreListActivity;

public class HomeAuctionMoreListFragment extends BaseFragment implements View.OnClickListener {

    private HomeAuctionListGridAdapter mAdapter;
    private RecyclerView mRecyclerView;
    ArrayList<SpecialGoodsEntity> mData;
    private View view;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * One-based page index sent with each request; the scroll listener increments it before a
     * load-more, and the error callback decrements it so the same page is requested again next
     * time.
     */
    private int page = 1;
    /**
     * Page size sent with every request, so each page holds up to 20 items.
     */
    private int count = 20;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Current layout mode, "list" or "grid"; the scroll listener reads it to decide which layout
     * manager to query.
     */
    private String fragment_type = "list";
    /**
     * Broadcast action whose "fragment_type" extra switches the layout between list and grid.
     */
    private String ACTION_STRING = "com.brasaro.yishu.gb.fragment.switch";
    private View ret;
    private HomeAuctionMoreListActivity activity;
    private ImageView mallToTop;
    /**
     * Read from the arguments in onCreateView: 1 orders by bid count, 2 orders by price ascending
     * and skips the initial fetch, and any other value leaves all three ordering flags false.
     */
    private int type;
    /**
     * onCreateView and the receiver set at most one of these three flags to true, and all three
     * are passed with every request.
     */
    private boolean IsOrderByBidCount;
    private boolean IsOrderByPriceAsc;
    private boolean IsOrderByPriceDsc;
    //记录当前位置
    private int curPos;
    /**
     * Handles the layout-switch action and the two price-sort actions; it is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_STRING)) {
                fragment_type = intent.getStringExtra("fragment_type");
                // The adapter is given the new mode and notified before the layout manager is
                // swapped, and curPos (saved by onScrolled) restores the first visible item so the
                // switch does not jump back to the top.
                if (fragment_type.equals("list")) {
                    fragment_type = "list";
                    mAdapter.setFragment_type(fragment_type);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.scrollToPosition(curPos);
                } else if (fragment_type.equals("grid")) {
                    fragment_type = "grid";
                    mAdapter.setFragment_type(fragment_type);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    gridLayoutManager.scrollToPosition(curPos);
                }
            }else if(intent.getAction().equals("YBuyKindsActivity.UpPrice")){
                // Sort broadcasts only affect type 2; they restart at page 1 with isRefresh set so
                // the callback clears the old order first, and they clear isNoMore so load-more
                // works again.
                if (type==2) {
                    IsOrderByPriceAsc = true;
                    IsOrderByBidCount = false;
                    IsOrderByPriceDsc = false;

                    isNoMore = false;
                    isRefresh = true;
                    page = 1;
                    getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                }
            }else if(intent.getAction().equals("YBuyKindsActivity.DownPrice")){
                if (type==2) {
                    IsOrderByPriceDsc = true;
                    IsOrderByBidCount = false;
                    IsOrderByPriceAsc = false;

                    isNoMore = false;
                    isRefresh = true;
                    page = 1;
                    getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                }
            }
        }
    };
    /**
     * True while a page-1 reload is pending; either callback clears it and sends message 2 to
     * close the pull header.
     */
    private boolean isRefresh;
    /**
     * True while a load-more request is in flight, which stops the scroll listener from starting
     * another one.
     */
    private boolean isLoad;
    /**
     * Set once the number of loaded items equals the server total, which stops further load-more
     * until the next refresh.
     */
    private boolean isNoMore = false;
    /**
     * Message codes: 1 sets the footer to state 1 after a load-more, 2 ends the pull-to-refresh
     * animation, and 3 sets the footer to state 2 once all records are loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//加载更多
                mAdapter.getFooterView().setState(1);
            } else if (msg.what == 2) {//下拉刷新完成
                mPtrFrame.refreshComplete();
            } else if(msg.what==3){
                mAdapter.getFooterView().setState(2);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set at the end of onCreateView and cleared by the first showData call, so the initial fetch
     * runs once per view creation.
     */
    private boolean isInit;

    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint both call showData; whichever runs once the view exists
        // and the fragment is visible does the first fetch, and isInit makes the later call do
        // nothing.
        if(getUserVisibleHint()){
            showData();
        }
    }

    private void showData() {
        if (isInit) {
            isInit=false;
            // Type 2 gets no initial fetch, so its first data comes from a price-sort broadcast or
            // a pull-down.
            if(type!=2){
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
                // A refresh may start only while the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isNoMore = false;
                page = 1;
                isRefresh = true;
                getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
            }
        });
        // With pull-to-refresh off, the refresh starts on release after pulling past 1.2 header
        // heights, and the header stays visible until refreshComplete is called.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            showData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments that hold "type"; if the key is missing getInt returns 0, and no
        // ordering flag is set.
        type = getArguments().getInt("type");
        if (type == 1) {
            IsOrderByBidCount = true;
            IsOrderByPriceAsc = false;
            IsOrderByPriceDsc = false;
        }else if(type==2){
            IsOrderByPriceAsc = true;
            IsOrderByPriceDsc = false;
            IsOrderByBidCount = false;
        }
        view = inflater.inflate(R.layout.agb_fragment_recyclerview_more_hot, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // In the two-column grid, items of view type 0 or 1 take one column each, while type 2 and
        // any other type fill the whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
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
        // Starts in list mode to match the initial value of fragment_type.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        setupPullToRefresh();
        isInit = true;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_STRING);
        mFilter.addAction("YBuyKindsActivity.DownPrice");
        mFilter.addAction("YBuyKindsActivity.UpPrice");
        // Registered on the host activity; the matching unregisterReceiver call in onDestroyView
        // must stay paired with this one.
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null) {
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
            public void onItemClick(int pos, SpecialGoodsEntity entity) {
                // Opens the detail screen, passing the item's promotion id as "specialId" and its
                // own id as "goods_id".
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionDetailActivity.class).putExtra("specialId", entity.getPromotionId()).putExtra("goods_id", entity.getId()));
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, which is why the error callback updates
     * the field through HomeAuctionMoreListFragment.this.page; the response is read from
     * data.DataList and data.TotalRecords, with a default of 0.
     */
    private void getHotAuction(int page, int count, boolean IsOrderByBidCount, boolean IsOrderByPriceAsc, boolean IsOrderByPriceDsc) {
        ApiHelper.getInstance().hotAuctionList(getActivity(), page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jo) {
                JSONObject data = JSONUtil.getJSONObject(jo, "data", null);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                int totalRecords=JSONUtil.getInt(data,"TotalRecords",0);
                // Old items are cleared only when the new first page arrives, so the previous list
                // stays on screen while the refresh runs.
                if (isRefresh) {
                    mData.clear();
                    isRefresh = false;
                    handler.sendEmptyMessage(2);
                }
                for (int i = 0; i < dataList.length(); i++) {
                    try {
                        SpecialGoodsEntity specialGoodsEntity = new SpecialGoodsEntity();
                        specialGoodsEntity.parseJson(JSONUtil.getJSONObject(dataList, i, null));
                        mData.add(specialGoodsEntity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The end is detected by comparing the server total with the accumulated count;
                // for example, with a total of 45 and pages of 20, after page 3 mData holds 45, so
                // message 3 is sent and isNoMore is set.
                if (isLoad) {
                    if(totalRecords==mData.size()){
                        handler.sendEmptyMessage(3);
                        isNoMore = true;
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                    isLoad = false;
                }
                // The adapter receives the same mData instance on every callback.
                mAdapter.setmDatas(mData);
            }

            @Override
            public void errorCallback(JSONObject jo) {
                Utility.showToastError(getActivity(), jo);
                if (isRefresh) {
                    isRefresh = false;
                    handler.sendEmptyMessage(2);
                }
                if (isLoad) {
                    // Undoes the page++ made by the scroll listener so the failed page is
                    // requested again.
                    HomeAuctionMoreListFragment.this.page--;
                    handler.sendEmptyMessage(1);
                    isLoad = false;
                }
            }
        });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (fragment_type.equals("list")) {
                    // Load-more starts when scrolling stops with the last adapter position
                    // visible, no load running and more data left; for example, with getItemCount
                    // 21 it needs last visible position 20.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() && !isNoMore && !isLoad) {
                        mAdapter.getFooterView().setState(0);
                        page++;
                        isLoad = true;
                        getHotAuction(page, count, IsOrderByBidCount, IsOrderByPriceAsc, IsOrderByPriceDsc);
                    }
                } else {
                    // Same trigger as list mode, but measured with the grid layout manager.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && gridLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() && !isNoMore && !isLoad) {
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
                if (fragment_type.equals("list")) {
                    // Stores the first visible position for the layout switch and shows the
                    // back-to-top button once the list is scrolled past position 1.
                    curPos = linearLayoutManager.findFirstVisibleItemPosition();
                    if (linearLayoutManager.findFirstVisibleItemPosition() > 1) {
                        mallToTop.setVisibility(View.VISIBLE);
                    } else {
                        mallToTop.setVisibility(View.GONE);
                    }
                }else{
                    curPos = gridLayoutManager.findFirstVisibleItemPosition();
                    if (gridLayoutManager.findFirstVisibleItemPosition() > 1) {
                        mallToTop.setVisibility(View.VISIBLE);
                    } else {
                        mallToTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mall_to_top:
                // Animates the list back to the first position.
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }
}
