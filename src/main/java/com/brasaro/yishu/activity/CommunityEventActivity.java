/*
 * Shows a paged list of community activities and opens the detail screen for a tapped item. The
 * first page loads at startup with a progress dialog. Pull-to-refresh resets currentPage to 1 and
 * sets isRefresh, and load-more increments currentPage and sets isLoad. getEvents reads those
 * flags in its callbacks, so a refresh reply clears the list and a load-more reply appends to it.
 * Each row is a SparseArray with key 0 for the id, key 1 for the name and key 2 for the banner.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.EventAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class CommunityEventActivity extends BaseActivity implements View.OnClickListener {

    //上下文
    private Context mContext;

    private XRecyclerView mRecyclerView;
    private DisconnectionView mEmptyView;


    private EventAdapter mAdapter;

    /**
     * currentPage is the last page requested, starting at 1. The error callback rolls it back
     * after a failed load-more.
     */
    private int pageSize = 10,
            currentPage = 1;

    /**
     * Each flag is set just before its request and cleared in either callback, so the reply knows
     * which kind of load it answers.
     */
    private boolean isRefresh, isLoad;

    /**
     * All rows loaded so far, across pages. The adapter is given this same list after every reply.
     */
    private ArrayList<SparseArray<String>> hashMaps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_event_activity);
        mContext = this;

        initViews();
        initData();
        initEvents();

    }

    private void initViews(){
        mRecyclerView = $(R.id.recycler_view);
        mEmptyView = $(R.id.auction_empty);
    }

    private void initData(){
        TextView title = $(R.id.tv_header_title);
        title.setText("所有活动");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EventAdapter(this);

        mRecyclerView.setAdapter(mAdapter);

        hashMaps = new ArrayList<>();
        Utility.showSmallProgressDialog(mContext,"加载中...");
        getEvents(null, currentPage, pageSize);
    }

    private void initEvents(){
        mAdapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SparseArray<String> data) {
                // Key 0 holds the ActivityId string, "0" when missing, and is parsed to int here.
                // Text that is not a number would throw NumberFormatException.
                mContext.startActivity(new Intent(mContext, CommunityEventDetailActivity.class)
                        .putExtra("activityId", Integer.parseInt(data.get(0))));
            }
        });

        $(R.id.iv_header_left).setOnClickListener(this);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.reset();
                //refresh data here
                isRefresh = true;
                currentPage = 1;
                getEvents(null, currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                // load more data here
                isLoad = true;
                currentPage++;

                getEvents(null, currentPage, pageSize);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names. Every call in this class passes null for
     * the name.
     */
    public void getEvents(String acitivityName, int currentPage, int pageSize){
        ApiHelper.getInstance().CommunityActivityListRequest_KEY(this, acitivityName, currentPage, pageSize, new HttpUtil.CallBackResultPost(){
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                Utility.dismissSmallProgressDialog();
                // The old rows are cleared only when the refresh reply arrives, so they stay on
                // screen until then.
                if (isRefresh){
                    hashMaps.clear();
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }

                JSONObject data_json = JSONUtil.getJSONObject(jsonObject, "data", null);
                JSONArray dataList_json = JSONUtil.getJSONArray(data_json, "DataList", null);
                int totalRecords = JSONUtil.getInt(data_json, "TotalRecords", 0);

                for (int i = 0; dataList_json != null && i < dataList_json.length(); i++){
                    SparseArray<String> hashMap = new SparseArray<>();
                    // Each row reads key 0 as ActivityId with a default of "0", key 1 as
                    // ActivityName and key 2 as ActivityBanner, each defaulting to "" when
                    // missing.
                    hashMap.put(0, JSONUtil.getString(JSONUtil.getJSONObject(dataList_json, i, null), "ActivityId", "0"));
                    hashMap.put(1, JSONUtil.getString(JSONUtil.getJSONObject(dataList_json, i, null), "ActivityName", ""));
                    hashMap.put(2, JSONUtil.getString(JSONUtil.getJSONObject(dataList_json, i, null), "ActivityBanner", ""));

                    hashMaps.add(hashMap);
                }
                // The empty view reflects the whole list, not this page, so a load-more page with
                // no rows leaves earlier rows shown.
                if (hashMaps.size() == 0){
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    mEmptyView.setVisibility(View.GONE);
                }

                if (isLoad){
                    isLoad = false;
                    // Stops loading more once the collected count reaches TotalRecords. With 25
                    // records, pages of 10, 10 and 5 reach 25.
                    if (totalRecords <= hashMaps.size() || dataList_json == null || dataList_json.length() == 0){
                        mRecyclerView.setIsnomore(true);
                    }else{
                        mRecyclerView.loadMoreComplete();
                    }
                }

                mAdapter.setData(hashMaps);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.showToastError(mContext, jsonObject);
                Utility.dismissSmallProgressDialog();
                if (isRefresh){
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
                if (isLoad){
                    isLoad = false;
                    // The field is named through the outer class because the currentPage parameter
                    // hides it. Stepping back means the next load-more asks for the same page
                    // again, so page 3 failing leaves currentPage at 2.
                    CommunityEventActivity.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
