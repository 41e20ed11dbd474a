/*
 * Shows a two-column grid of products fetched page by page from the provider product query, with
 * pull-to-refresh and load-more. Every load goes through loadData, whose callback appends parsed
 * items to mData and hands the whole list to the adapter. The isRefresh and isLoad flags, set
 * before a request, tell that shared callback whether to clear the list first or to settle the
 * footer afterwards. Page numbers start at 1 and are rolled back if a load-more request fails.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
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
import com.brasaro.yishu.adapter.UserWorkAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class MineWorksActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageView mallToTop;

    private GridLayoutManager mLayoutManager;
    private UserWorkAdapter mAdapter;

    private XRecyclerViewOnlyFooter mRecyclerView;
    private DisconnectionView empty;
    /**
     * True only while a load-more request is in flight; the callback uses it to decide between
     * marking the list exhausted and simply ending the footer spinner.
     */
    private boolean isLoad;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only while a pull-to-refresh request is in flight; it makes the next successful
     * response replace the list instead of appending to it.
     */
    private boolean isRefresh;
    private TextView mTitle;

    private ArrayList<EntityMallSimple> mData;
    /**
     * One-based page index of the last page requested; onLoadMore advances it before sending.
     */
    private int page = 1;
    /**
     * Page size; a response with fewer items than this is taken to mean there are no more pages.
     */
    private int count = 20;
    private RelativeLayout loadLayout;
    private String customerId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_list_activity);
        mContext = this;
        $(R.id.iv_header_left).setOnClickListener(this);
        mTitle = ((TextView) $(R.id.tv_header_title));
        mRecyclerView = (XRecyclerViewOnlyFooter) $(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) $(R.id.refresh_layout);
        // Two columns per row, so each row holds two consecutive products.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        loadLayout = (RelativeLayout) $(R.id.load_layout);
        // Kept visible until the first response, success or error, hides it.
        loadLayout.setVisibility(View.VISIBLE);
        initData();
        initEvents();
        mTitle.setText("藏品");
        customerId = String.valueOf(Constants.UserId);
        page=1;
        // The first request sets neither flag, so its items are simply appended to the empty list
        // and the footer state is left alone.
        loadData(page, count, customerId);
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new UserWorkAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mallToTop = (ImageView) $(R.id.mall_to_top);
        empty = (DisconnectionView) $(R.id.disconnection);
        empty.setVisibility(View.GONE);
        refreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.red));

    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        isRefresh = true;
                        // Refresh always restarts from page 1; the old items stay on screen until
                        // the response clears them.
                        page=1;
                        loadData(page, count, customerId);
                    }
                }
        );
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, errorCallback steps it
                // back so the same page is retried on the next load-more.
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
                // The back-to-top button appears once the first visible position is past 1 and
                // hides again near the top.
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
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.mall_to_top:
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }


    /**
     * The page parameter shadows the field, so code in the callbacks that must change the field
     * has to go through MineWorksActivity.this.
     */
    private void loadData(final int page, final int count, final String customerId) {
        ApiHelper.getInstance().queryProviderProductsRequest(mContext, Constants.PROVIDER_ID, true, page, count, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject jo) {
                if (loadLayout.getVisibility() == View.VISIBLE) {
                    loadLayout.setVisibility(View.GONE);
                }
                // On refresh the footer state, the spinner and the old items are all reset before
                // the new page is added, so the list holds only page 1.
                if (isRefresh) {
                    mRecyclerView.reset();
                    refreshLayout.setRefreshing(false);
                    mData.clear();
                    isRefresh = false;
                }
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(jo, "data", null), "DataList", null);
                // A missing "DataList" array gives null, which this condition treats as zero
                // items.
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityMallSimple work = new EntityMallSimple();
                    work.parseWorkJSON(JSONUtil.getJSONObject(array, i, null));
                    mData.add(work);
                }
                if (isLoad) {
                    // For example, with count 20, a third page holding 7 items, or no array at
                    // all, sets the footer to no-more; a full page of 20 lets further loads
                    // happen.
                    if (array == null || array.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }
                // The empty view depends on the whole accumulated list, not on this page, so an
                // empty later page does not show it.
                if(mData.size()==0){
                    empty.setVisibility(View.VISIBLE);
                }else{
                    empty.setVisibility(View.GONE);
                }
                mAdapter.setmDatas(mData);

            }

            @Override
            public void errorCallback(JSONObject jo) {
                if (loadLayout.getVisibility() == View.VISIBLE) {
                    loadLayout.setVisibility(View.GONE);
                }

                if (isLoad == true) {
                    mRecyclerView.loadMoreComplete();
                    isLoad = false;
                    // Undoes the increment from onLoadMore so the failed page is requested again.
                    MineWorksActivity.this.page--;
                }
                if (isRefresh == true) {
                    isRefresh = false;
                    refreshLayout.setRefreshing(false);
                }

            }

        });
    }

}
