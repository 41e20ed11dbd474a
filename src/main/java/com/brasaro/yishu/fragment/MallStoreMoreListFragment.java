/*
 * Shows a paged, pull-to-refresh list of stores fetched through choicenessProviders. Filter
 * settings come from the fragment arguments and later from a "MallStoreMoreListActivity.filter"
 * broadcast. onCreateView reads the arguments, builds the list and registers the receiver; the
 * first page then loads once, when the fragment is both created and visible, except for type 2,
 * which gets no initial load from showData. Refresh, load-more and filter changes all call
 * loadData, whose callbacks share the page counter and the isRefresh/isLoad flags to decide
 * whether to clear rows, append them or roll the page back. A button scrolls back to the top once
 * the list has moved past its first rows.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.adapter.MallStoreMoreListAdapter;
import com.brasaro.yishu.entity.EntityStore;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallStoreMoreListFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private int type;
    private int page = 1;
    private int count = 20;
    private int catId;
    private int childCatId;
    private int shareCount;         //转发数排序 1:降序 2:升序
    private int collectCount;       //收藏数排序 1:降序 2:升序
    /**
     * These four flags are derived from shareCount and collectCount in the receiver, and at most
     * one flag of each share or collect pair is true.
     */
    private boolean IsOrderbyShareAsc;
    private boolean IsOrderbyShareDsc;
    private boolean IsOrderbyCollectAsc;
    private boolean IsOrderbyCollectDsc;
    /**
     * orderBy and isAsc start from the arguments, and only a type 2 fragment overwrites them from
     * the broadcast.
     */
    private int orderBy;
    private boolean isAsc;
    private int providerType;                   //店铺类型
    private int shippingOriginId;             //地址ID


    private XRecyclerView mRecyclerView;
    private MallStoreMoreListAdapter mAdapter;
    private ArrayList<EntityStore> mData = new ArrayList<>();
    private DisconnectionView mEmptyView;
    private LinearLayoutManager mLayoutManager;
    /**
     * isLoad and isRefresh tell the shared response callbacks which kind of request is in flight,
     * and isInit lets showData load only once per created view.
     */
    private boolean isLoad;
    private boolean isRefresh;
    private boolean isInit;
    private ImageView mallToTop;

    public static MallStoreMoreListFragment newInstance() {
        return new MallStoreMoreListFragment();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MallStoreMoreListActivity.filter")) {
                // Fragments of any other type ignore the broadcast's orderBy and isAsc and keep
                // their argument values.
                if (type == 2) {
                    orderBy = intent.getIntExtra("orderBy", 0);
                    isAsc = intent.getBooleanExtra("isAsc", false);
                }
                providerType = intent.getIntExtra("providerType", 0);
                shareCount = intent.getIntExtra("shareCount", 0);
                collectCount = intent.getIntExtra("collectCount", 0);
                shippingOriginId = intent.getIntExtra("shippingOriginId", 0);
                // Worked mapping: shareCount 1 sets Dsc true and Asc false, 2 sets Asc true and
                // Dsc false, and anything else, including a missing extra read as 0, clears both.
                if (shareCount == 1) {
                    IsOrderbyShareDsc = true;
                    IsOrderbyShareAsc = false;
                } else if (shareCount == 2) {
                    IsOrderbyShareDsc = false;
                    IsOrderbyShareAsc = true;
                } else {
                    IsOrderbyShareDsc = false;
                    IsOrderbyShareAsc = false;
                }

                if (collectCount == 1) {
                    IsOrderbyCollectDsc = true;
                    IsOrderbyCollectAsc = false;
                } else if (collectCount == 2) {
                    IsOrderbyCollectDsc = false;
                    IsOrderbyCollectAsc = true;
                } else {
                    IsOrderbyCollectDsc = false;
                    IsOrderbyCollectAsc = false;
                }
                // A filter change always restarts at page 1 and marks a refresh, so the callback
                // clears the old rows before adding the new results.
                page = 1;
                isRefresh = true;
                mRecyclerView.reset();
                loadData(page, count, catId, IsOrderbyShareAsc, IsOrderbyShareDsc, IsOrderbyCollectAsc,
                        IsOrderbyCollectDsc, orderBy, isAsc, providerType, shippingOriginId);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint both route to showData, and isInit makes sure only the
        // first qualifying call loads.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onCreateView, so each created view registers and
        // unregisters the receiver exactly once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    private void showData() {
        // isInit is only true after onCreateView finishes, so a visibility change before the view
        // exists does nothing, and clearing it here stops repeat loads.
        if (isInit) {
            isInit = false;
            if (type != 2) {
                loadData(page, count, catId, IsOrderbyShareAsc, IsOrderbyShareDsc, IsOrderbyCollectAsc,
                        IsOrderbyCollectDsc, orderBy, isAsc, providerType, shippingOriginId);
            }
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be present; optional keys fall back to 0 or false.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        catId = bundle.getInt("catId");
        orderBy = bundle.getInt("orderBy", 0);
        isAsc = bundle.getBoolean("isAsc", false);
        providerType = bundle.getInt("providerType",0);
        shippingOriginId=bundle.getInt("shippingOriginId",0);
        view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        mEmptyView = (DisconnectionView) view.findViewById(R.id.auction_empty);
        mEmptyView.getLogo().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_gb_empty));
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        // Set only after the list, adapter and listeners exist, so showData cannot load into views
        // that are not yet built.
        isInit = true;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("MallStoreMoreListActivity.filter");
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        return view;
    }

    private void initData() {
        mAdapter = new MallStoreMoreListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MallStoreMoreListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityStore data) {
                // Opens the store owner's page with the store's customer and provider ids.
                getActivity().startActivity(new Intent(getActivity(), BrowseTheUserActivity.class).putExtra("customerId", data.getProviderCustomerId())
                        .putExtra("providerId", data.getProviderId()));

            }
        });
    }

    /**
     * The parameters mirror the fields at call time, and addressId carries shippingOriginId; the
     * parameter page shadows the field of the same name.
     */
    private void loadData(int page, int count, int catId, boolean IsOrderbyShareAsc, boolean IsOrderbyShareDsc,
                          boolean IsOrderbyCollectAsc,
                          boolean IsOrderbyCollectDsc, int orderBy, boolean isAsc, int providerType, int addressId) {
        ApiHelper.getInstance().choicenessProviders(getActivity(), catId, IsOrderbyShareAsc, IsOrderbyShareDsc, IsOrderbyCollectAsc,
                IsOrderbyCollectDsc, orderBy, isAsc, providerType, addressId, page, count, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        // Old rows stay visible until the refreshed response arrives, and only
                        // then is mData cleared.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                            mData.clear();
                            isRefresh = false;
                        }
                        // Reads data.DataList; if it is missing, the array is null, the loop adds
                        // nothing and the request counts as an empty page.
                        JSONArray jsonArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            EntityStore store = new EntityStore();
                            store.parseJson(JSONUtil.getJSONObject(jsonArray, i, null));
                            mData.add(store);
                        }
                        // The adapter is handed the same list instance each time, holding every
                        // page loaded so far.
                        mAdapter.setmData(mData);
                        if (isLoad) {
                            // A short page means the end: with count 20, a page of 13 items sets
                            // no-more, while exactly 20 leaves load-more enabled.
                            if (jsonArray == null || jsonArray.length() < count) {
                                mRecyclerView.setIsnomore(true);
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            isLoad = false;
                        }
                        // The empty view is attached only when no rows were loaded at all.
                        if (mData.size() == 0) {
                            mRecyclerView.setEmptyView(mEmptyView);
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.showToastError(getActivity(), object);
                        // On failure the existing rows are kept, because mData is not cleared on
                        // this path.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                            isRefresh = false;
                        }
                        if (isLoad) {
                            isLoad = false;
                            // Undoes the increment from onLoadMore, so a retry asks for the same
                            // page: a failed page 3 drops the counter back to 2, and the next
                            // load-more requests 3 again.
                            MallStoreMoreListFragment.this.page--;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 but keeps the current filter and sort values.
                page = 1;
                isRefresh = true;
                loadData(page, count, catId, IsOrderbyShareAsc, IsOrderbyShareDsc, IsOrderbyCollectAsc,
                        IsOrderbyCollectDsc, orderBy, isAsc, providerType, shippingOriginId);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The page is advanced before the request, and errorCallback steps it back if the
                // request fails.
                page++;
                loadData(page, count, catId, IsOrderbyShareAsc, IsOrderbyShareDsc, IsOrderbyCollectAsc,
                        IsOrderbyCollectDsc, orderBy, isAsc, providerType, shippingOriginId);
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
                // The button shows when the first visible position is 2 or more and hides at
                // positions 0 and 1.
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
                // Jumps straight to the first position without a scroll animation.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
