/*
 * Shows a paged list of the logged-in user's fans or followed users. The "type" intent extra
 * chooses which list: 1 shows fans, anything else shows follows. onCreate wires the views and
 * loads page 1. Swipe-to-refresh restarts from page 1, and the footer's load-more asks for the
 * next page. All three paths go through loadData, whose callbacks read the shared isRefresh and
 * isLoad flags to decide whether to replace or extend userCareEntities. The requestGen counter
 * lets those callbacks ignore responses to requests made before the latest refresh.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.UserCenterCareActivityAdapter;
import com.brasaro.yishu.entity.EntityUserCare;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class MineCareActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private XRecyclerViewOnlyFooter mRecyclerView;
    private UserCenterCareActivityAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView mallToTop;
    private LinearLayoutManager mLayoutManager;
    private DisconnectionView empty;
    /**
     * Set by swipe-to-refresh and cleared by the next callback, so that callback replaces the list
     * instead of appending to it.
     */
    private boolean isRefresh;
    /**
     * True while a load-more request is pending, so its callback settles the footer and, on
     * failure, rolls back page.
     */
    private boolean isLoad;
    /**
     * Raised on each refresh and captured by every request. A response whose captured value
     * differs comes from an older request and is ignored.
     */
    private int requestGen;
    private int type;//是否查看粉丝或者关注
    private int page = 1;
    private int count = 20;
    private String customerId = "0";//参数为访问人的customerId
    private String targetCustomerId = "0";//表示访问人想要看谁的页面
    private ArrayList<EntityUserCare> userCareEntities;
    private RelativeLayout loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_list_activity);
        type = getIntent().getIntExtra("type", 0);
        mContext = this;
        // The target is the logged-in user, so the screen always shows the user's own relations,
        // with the same id sent as viewer and target.
        targetCustomerId = String.valueOf(Constants.UserId);
        mRecyclerView = $(R.id.recyclerview);
        refreshLayout = $(R.id.refresh_layout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        $(R.id.iv_header_left).setOnClickListener(this);
        if (type == 1) {
            ((TextView) $(R.id.tv_header_title)).setText("粉丝");
        } else {
            ((TextView) $(R.id.tv_header_title)).setText("关注");
        }
        loadLayout = $(R.id.load_layout);
        // The loading overlay stays until the first response, success or error, hides it.
        loadLayout.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.red));
        initData();
        initEvents();
        page = 1;
        loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
    }

    private void initData() {
        userCareEntities = new ArrayList<>();
        mAdapter = new UserCenterCareActivityAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mallToTop = $(R.id.mall_to_top);
        empty = $(R.id.disconnection);
        empty.setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(new UserCenterCareActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes userCareEntities, the list handed to the adapter in jsonCallback, so
                // rows map to entries in response order.
                startActivity(new Intent(mContext, BrowseTheUserActivity.class).putExtra("customerId", userCareEntities.get(pos).getCustomerId()));
            }
        });
    }


    /**
     * 加载粉丝或者关注方法
     *
     * @param page
     * @param count
     * @param type  查看粉丝或者关注
     * @param aId   访问人的customerId
     * @param bId   被查看人的customerId
     */
    private void loadData(int page, int count, int type, String aId, String bId) {
        // Captured now and compared when the callback runs. Example: a page-2 load-more is sent
        // with gen 0, then a refresh raises requestGen to 1, so the page-2 response sees 0 != 1
        // and returns without touching the list.
        final int gen = requestGen;
        ApiHelper.getInstance().customerFansOrFollowList(mContext, aId, bId, type, page, count, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                if (gen != requestGen) {
                    return;
                }
                if (loadLayout.getVisibility() == View.VISIBLE) {
                    loadLayout.setVisibility(View.GONE);
                }
                // A refresh response clears the old entries before page 1 is parsed, so the list
                // is replaced, not extended.
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                    userCareEntities.clear();
                    isRefresh = false;
                }
                // A missing "data" object or "DataList" yields null, which the loop treats as zero
                // rows.
                JSONArray list = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                for (int i = 0; list != null && i < list.length(); i++) {
                    EntityUserCare userCare = new EntityUserCare();
                    userCare.parseJSON(JSONUtil.getJSONObject(list, i, null));
                    userCareEntities.add(userCare);
                }
                if (userCareEntities.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                // Only load-more responses judge the end of data. With count 20, a page of 13 rows
                // sets no-more, while exactly 20 rows leaves loading open for another page.
                if (isLoad) {
                    if (list == null || list.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }
                mAdapter.setList(userCareEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (gen != requestGen) {
                    return;
                }
                Utility.showToastError(mContext, object);
                if (loadLayout.getVisibility() == View.VISIBLE) {
                    loadLayout.setVisibility(View.GONE);
                }
                // A failed load-more steps page back so the next scroll retries the same page.
                // Example: page 3 fails, page goes back to 2, and the next onLoadMore asks for 3
                // again.
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    isLoad = false;
                    MineCareActivity.this.page--;
                }
                if (isRefresh) {
                    isRefresh = false;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initEvents() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Raised before the request is sent, so a load-more still in flight becomes stale
                // and its response is dropped.
                requestGen++;
                // A pending load-more is abandoned: its footer is settled here because its own
                // callback will now return early.
                if (isLoad) {
                    isLoad = false;
                    mRecyclerView.loadMoreComplete();
                }
                // Turning off no-more lets the refreshed list page forward again after an earlier
                // end of data.
                mRecyclerView.setIsnomore(false);
                page = 1;
                loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
            }
        });
        mallToTop.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // While a refresh is pending, the footer is settled without moving page, so page
                // stays 1 until the refresh lands.
                if (isRefresh) {
                    mRecyclerView.loadMoreComplete();
                    return;
                }
                // page is raised before the request. errorCallback lowers it again if the request
                // fails.
                page++;
                isLoad = true;
                loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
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
                // A first visible index of 2 or beyond, i.e. the first two rows scrolled out of
                // view, shows the back-to-top button.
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
}
