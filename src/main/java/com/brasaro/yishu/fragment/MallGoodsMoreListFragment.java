/*
 * Shows a paged, two-column grid of mall products fetched through ApiHelper.choicenessProducts,
 * with the category, sort and filter values taken from the fragment arguments. Loading is lazy:
 * onCreateView builds the views and sets isInit, and showData then starts the first request once
 * the fragment is visible, either from onResume or from setUserVisibleHint. Pull-to-refresh,
 * load-more and a "MallGoodsMoreListActivity.filter" broadcast all call loadData with the current
 * field values. Each response appends to mData and sizeModels, or replaces them after a refresh,
 * and hands the result to the adapter.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.adapter.MallGoodsListGridAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.entity.EntitySizeModel;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallGoodsMoreListFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView mRecyclerView;
    private DisconnectionView mEmptyView;
    private View view;
    //数据适配器
    private MallGoodsListGridAdapter mAdapter;
    //规格实体类
    private ArrayList<EntitySizeModel> sizeModels;
    private GridLayoutManager mLayoutManager;
    /**
     * Page number sent to the server, starting at 1. onLoadMore raises it before its request, and
     * a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Page size. A page returning fewer items than this marks the end of the list.
     */
    private int count = 10;

    /**
     * Per instance, so each fragment keeps the category set by its own onCreateView.
     */
    private int catId;
    private int childCatId;
    private int orderBy;
    private boolean isAsc;
    /**
     * These six flags are set only by the filter broadcast, from shareCount, collectCount and
     * likeCount. At most one flag of each pair is true.
     */
    private boolean IsOrderbyShareAsc;
    private boolean IsOrderbyShareDsc;
    private boolean IsOrderbyCollectAsc;
    private boolean IsOrderbyCollectDsc;
    private boolean IsOrderbyLikeAsc;
    private boolean IsOrderbyLikeDsc;
    private int saleType;
    private int shippingOriginId;
    private String limitMinPrice = "";
    private String limitMaxPrice = "";
    /**
     * Starts true so the first response clears the lists. It stays set until a success or error
     * callback handles that response.
     */
    private boolean isRefresh = true;
    /**
     * Set only by onLoadMore, so a response tells the end-of-list check apart from a refresh.
     */
    private boolean isLoad;
    /**
     * Read from the arguments. When it is 1, the lazy first load is skipped, and the broadcast's
     * isAsc extra is applied.
     */
    private int type;
    /**
     * Holds the products shown so far. It stays index-aligned with sizeModels, because each parsed
     * item adds one entry to both lists.
     */
    ArrayList<EntityMallSimple> mData = new ArrayList<>();
    private ImageView mallToTop;
    //标记是否初始化完成
    private boolean isInit;

    private int shareCount;
    private int collectCount;
    private int likeCount;
    /**
     * Set to the item count before a response's items are appended, so it is the index of the
     * first new item. For example, it is 10 after the first full page.
     */
    private int notifyPos;

    public MallGoodsMoreListFragment() {
    }

    public static MallGoodsMoreListFragment newInstance() {
        return new MallGoodsMoreListFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs its body at most once per onCreateView, because it clears isInit before loading. Calls
     * from both onResume and setUserVisibleHint therefore cannot start two first loads.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            if (type != 1) {
                loadData(page, count, catId, childCatId, orderBy, isAsc, IsOrderbyShareAsc, IsOrderbyShareDsc,
                        IsOrderbyCollectAsc, IsOrderbyCollectDsc, IsOrderbyLikeAsc, IsOrderbyLikeDsc,
                        saleType, shippingOriginId, limitMinPrice, limitMaxPrice);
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


    /**
     * getArguments() must not be null here. Missing int or boolean keys read as 0 or false, and
     * missing price keys replace the "" defaults with null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        catId = bundle.getInt("catId");
        childCatId = bundle.getInt("childCatId");
        orderBy = bundle.getInt("orderBy");
        isAsc = bundle.getBoolean("isAsc");
        saleType = bundle.getInt("saleType");
        shippingOriginId = bundle.getInt("shippingOriginId");
        limitMaxPrice = bundle.getString("limitMaxPrice");
        limitMinPrice = bundle.getString("limitMinPrice");

        view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout_strag_margin, container, false);
        mEmptyView = (DisconnectionView) view.findViewById(R.id.auction_empty);
        mEmptyView.getLogo().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_gb_empty));
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mRecyclerView.setLoadingMoreEnabled(true);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        // Set only after the adapter and listeners exist, so a showData call coming from
        // visibility cannot load into views that are not yet built.
        isInit = true;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("MallGoodsMoreListActivity.filter");
        // This receiver is unregistered in onDestroy, while registration happens in each
        // onCreateView.
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        return view;
    }

    private void initData() {
        mAdapter = new MallGoodsListGridAdapter(getActivity());
        sizeModels = new ArrayList<>();
        // The same sizeModels instance is cleared and refilled in place in loadData, and is never
        // replaced.
        mAdapter.setSizeModels(sizeModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MallGoodsListGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                getActivity().startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class).putExtra("ProductId", data.getProdId()));
            }
        });
    }

    /**
     * The parameters hide the fields of the same names. The callback therefore reads isRefresh and
     * isLoad from the fragment, and it must name the outer page explicitly.
     */
    private void loadData(int page, final int count, final int catId, int childCatId, int orderBy, boolean isAsc, boolean
            IsOrderbyShareAsc, boolean IsOrderbyShareDsc, boolean IsOrderbyCollectAsc,
                          boolean IsOrderbyCollectDsc, boolean IsOrderbyLikeAsc, boolean IsOrderbyLikeDsc,
                          int saleType, int shippingOriginId, String limitMinPrice, String limitMaxPrice) {
        ApiHelper.getInstance().choicenessProducts(getActivity(), catId, childCatId,
                orderBy, isAsc, IsOrderbyShareAsc, IsOrderbyShareDsc, IsOrderbyCollectAsc, IsOrderbyCollectDsc, IsOrderbyLikeAsc,
                IsOrderbyLikeDsc, saleType, shippingOriginId, limitMinPrice, limitMaxPrice,
                page, count, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        // A refresh empties both lists only once the new page has arrived, so the
                        // old items stay on screen until then.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                            mData.clear();
                            sizeModels.clear();
                            isRefresh = false;
                        }
                        JSONObject object = JSONUtil.getJSONObject(jsonObject, "data", null);
                        JSONArray array = JSONUtil.getJSONArray(object, "DataList", null);
                        notifyPos = mData.size();
                        // A missing "data" or "DataList" gives a null array. In that case nothing
                        // is appended, yet the adapter is still updated and the empty check still
                        // runs.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            EntityMallSimple mallSimple = new EntityMallSimple();
                            mallSimple.parseJSON(JSONUtil.getJSONObject(array, i, null));
                            EntitySizeModel sizeModel = new EntitySizeModel();
                            sizeModel.setUrl(mallSimple.getImgUrl());
                            sizeModels.add(sizeModel);
                            mData.add(mallSimple);
                        }
                        // The full list is passed again after every page, not only the new items.
                        mAdapter.setmDatas(mData);

                        if (isLoad) {
                            isLoad = false;
                            // End-of-list test: with count 10, a page of 7 items, or a null array,
                            // sets no-more, while exactly 10 items only ends the loading state.
                            // The test runs only for load-more responses.
                            if (array == null || array.length() < count) {
                                mRecyclerView.setIsnomore(true);
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                        }

                        // The empty view is attached only when nothing at all has loaded, whether
                        // the cause is a refresh or the first page.
                        if (mData.size() == 0) {
                            mRecyclerView.setEmptyView(mEmptyView);
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(getActivity(), jsonObject);
                        // On failure, a refresh keeps the old items, because nothing was cleared
                        // yet.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                            isRefresh = false;
                        }
                        if (isLoad) {
                            mRecyclerView.loadMoreComplete();
                            isLoad = false;
                            // This undoes the page++ from onLoadMore, so the next load-more asks
                            // for the same page again. Writing page without the prefix would
                            // change only the parameter.
                            MallGoodsMoreListFragment.this.page--;
                        }
                    }
                });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1, and isRefresh makes the response replace the current
                // items.
                page = 1;
                isRefresh = true;
                loadData(page, count, catId, childCatId, orderBy, isAsc, IsOrderbyShareAsc, IsOrderbyShareDsc,
                        IsOrderbyCollectAsc, IsOrderbyCollectDsc, IsOrderbyLikeAsc, IsOrderbyLikeDsc,
                        saleType, shippingOriginId, limitMinPrice, limitMaxPrice);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                page++;
                loadData(page, count, catId, childCatId, orderBy, isAsc, IsOrderbyShareAsc, IsOrderbyShareDsc,
                        IsOrderbyCollectAsc, IsOrderbyCollectDsc, IsOrderbyLikeAsc, IsOrderbyLikeDsc,
                        saleType, shippingOriginId, limitMinPrice, limitMaxPrice);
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
                // The scroll-to-top button shows once the first visible adapter position is past
                // 1, and it hides again near the top.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Applies new filter values sent by the hosting screen and reloads from page 1. catId and
     * orderBy are not changed here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MallGoodsMoreListActivity.filter")) {
                // The broadcast's isAsc is used only for type 1. Other types keep the isAsc from
                // their arguments.
                if (type == 1) {
                    isAsc = intent.getBooleanExtra("isAsc", false);
                }
                childCatId = intent.getIntExtra("childCatId", 0);
                saleType = intent.getIntExtra("saleType", 0);
                shareCount = intent.getIntExtra("shareCount", 0);
                collectCount = intent.getIntExtra("collectCount", 0);
                likeCount = intent.getIntExtra("likeCount", 0);
                shippingOriginId = intent.getIntExtra("shippingOriginId", 0);
                limitMinPrice = intent.getStringExtra("limitMinPrice");
                limitMaxPrice = intent.getStringExtra("limitMaxPrice");

                // Each of the three count extras maps the same way: 1 means descending, 2 means
                // ascending, and any other value, including the default 0, clears both flags of
                // the pair. For example, shareCount 2 sends IsOrderbyShareAsc=true and
                // IsOrderbyShareDsc=false.
                if (shareCount == 1){
                    IsOrderbyShareDsc = true;
                    IsOrderbyShareAsc = false;
                } else if (shareCount == 2){
                    IsOrderbyShareDsc = false;
                    IsOrderbyShareAsc = true;
                } else {
                    IsOrderbyShareDsc = false;
                    IsOrderbyShareAsc = false;
                }

                if (collectCount == 1){
                    IsOrderbyCollectDsc = true;
                    IsOrderbyCollectAsc = false;
                } else if (collectCount == 2){
                    IsOrderbyCollectDsc = false;
                    IsOrderbyCollectAsc = true;
                } else {
                    IsOrderbyCollectDsc = false;
                    IsOrderbyCollectAsc = false;
                }

                if (likeCount == 1){
                    IsOrderbyLikeDsc = true;
                    IsOrderbyLikeAsc = false;
                } else if (likeCount == 2){
                    IsOrderbyLikeDsc = false;
                    IsOrderbyLikeAsc = true;
                } else {
                    IsOrderbyLikeDsc = false;
                    IsOrderbyLikeAsc = false;
                }

                // These steps reset the list's loading state and mark the next response as a
                // refresh. The new filter's first page then replaces the current items.
                page = 1;
                mRecyclerView.reset();
                isRefresh = true;
                loadData(page, count, catId, childCatId, orderBy, isAsc, IsOrderbyShareAsc, IsOrderbyShareDsc,
                        IsOrderbyCollectAsc, IsOrderbyCollectDsc, IsOrderbyLikeAsc, IsOrderbyLikeDsc,
                        saleType, shippingOriginId, limitMinPrice, limitMaxPrice);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                // Jumps straight to the first position without animated scrolling.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
