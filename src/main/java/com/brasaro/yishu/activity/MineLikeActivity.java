/*
 * Shows the logged-in user's liked items in a two-column grid, paged 20 at a time. onCreate loads
 * page 1 through loadData. Swipe-to-refresh resets to page 1, and footer load-more raises page.
 * The isRefresh and isLoad flags tell the one shared callback whether to clear mData or to settle
 * the footer. Tapping an item opens a detail screen chosen by its product type, passing the item's
 * relateId.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.UserShareAndLikeAndWorkAdapter;
import com.brasaro.yishu.entity.EntityLike;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 喜欢列表页
 */
public class MineLikeActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ArrayList<EntityLike> mData;
    private XRecyclerViewOnlyFooter mRecyclerView;
    private UserShareAndLikeAndWorkAdapter mAdapter;
    private ImageView mallToTop;
    private GridLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    private DisconnectionView empty;
    private boolean isRefresh;
    private boolean isLoad;
    private TextView mTitle;
    private RelativeLayout loadLayout;
    private int page = 1;
    private int count = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_list_activity);
        mContext = this;
        $(R.id.iv_header_left).setOnClickListener(this);
        mTitle = $(R.id.tv_header_title);
        mRecyclerView = $(R.id.recyclerview);
        refreshLayout = $(R.id.refresh_layout);
        // Two columns, so each row holds two items, which the back-to-top check relies on.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        loadLayout = $(R.id.load_layout);
        loadLayout.setVisibility(View.VISIBLE);
        initData();
        initEvents();
        mTitle.setText("喜欢");
        // customerId is set before the first loadData call, and every later request reuses it.
        customerId = String.valueOf(Constants.UserId);
        page = 1;
        loadData(page, count, customerId);
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new UserShareAndLikeAndWorkAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mallToTop = $(R.id.mall_to_top);
        empty = $(R.id.disconnection);
        empty.setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(new UserShareAndLikeAndWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityLike data) {
                // Product type 201 opens the auction detail screen with "ProductId". Every other
                // type opens the mall detail screen with "goodsId", both carrying relateId.
                if (data.getProductType() == 201) {
                    startActivity(new Intent(mContext, MicroAuctionDetailActivity.class)
                            .putExtra("ProductId", data.getRelateId()));
                } else {
                    startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
                            .putExtra("goodsId", data.getRelateId()));
                }
            }
        });
        refreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.red));
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset to 1 here, and the callback clears mData once the response
                // arrives, so old items stay visible until then.
                isRefresh = true;
                page = 1;
                loadData(page, count, customerId);

            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, and errorCallback lowers it if the request
                // fails, so the same page is asked for again.
                page++;
                isLoad = true;
                loadData(page, count, customerId);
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
                // With two columns, a first visible index above 1 means the first row has scrolled out of view.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.mall_to_top:
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }

    }


    /**
     * Viewer id sent with every likes request. The loadData parameter of the same name receives
     * this value.
     */
    private String customerId = "0";//(参数为访问人的customerId)

    private void loadData(int page, int count, String customerId) {
        ApiHelper.getInstance().userLikesRequest(mContext, customerId, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                if (loadLayout.getVisibility() == View.VISIBLE) {
                    loadLayout.setVisibility(View.GONE);
                }
                // A refresh response calls reset on the list view and clears mData before parsing,
                // so page 1 replaces the grid instead of being appended to it.
                if (isRefresh) {
                    mRecyclerView.reset();
                    refreshLayout.setRefreshing(false);
                    mData.clear();
                    isRefresh = false;
                }
                JSONObject json = JSONUtil.getJSONObject(jsonObject, "data", null);
                JSONArray DataList = JSONUtil.getJSONArray(json, "DataList", null);
                // A missing "data" object or "DataList" leaves DataList null, which the loop
                // treats as no rows.
                for (int i = 0; DataList != null && i < DataList.length(); i++) {
                    EntityLike moments = new EntityLike();
                    moments.parseJSON(JSONUtil.getJSONObject(DataList, i, null));
                    mData.add(moments);
                }
                // Only load-more responses judge the end of data. With count 20, a page of 7 items
                // sets no-more, while 20 items leaves loading open.
                if (isLoad) {
                    if (DataList == null || DataList.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }
                // The empty view depends on the accumulated list, not just this page, so an empty
                // later page keeps earlier items shown.
                if (mData.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                mAdapter.setmDatas(mData);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                if (loadLayout.getVisibility() == View.VISIBLE) {
                    loadLayout.setVisibility(View.GONE);
                }
                // A failed load-more settles the footer and steps page back. Example: page 4
                // fails, page returns to 3, and the next load-more asks for 4 again.
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    isLoad = false;
                    MineLikeActivity.this.page--;
                }
                // A failed refresh only stops the spinner, leaving mData and page 1 as they are.
                if (isRefresh) {
                    isRefresh = false;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
