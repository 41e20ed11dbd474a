/*
 * Shows a mall or category storefront as one six-column grid fed by four network requests: a
 * banner ad list, new arrivals, hot products and a paged guess-you-like list. Each success
 * callback rewrites its own list and then hands all four lists to the adapter, so the grid shows
 * whatever has arrived so far whichever response comes last. Pull-to-refresh resets paging and
 * reissues the three product requests, while scrolling to the bottom fetches the next
 * guess-you-like page. A refresh counter tags each paged request so responses from before a
 * refresh are dropped, and the isRefresh, isLoadMore and isNoMore flags keep the footer and paging
 * consistent.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ProprietaryMallIndexAdapter;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class ProprietaryMallIndexActivity extends BaseActivity implements View.OnClickListener{

    //猜你喜欢数据
    private ArrayList<ProprietaryMallEntity> otherEntities = new ArrayList<ProprietaryMallEntity>();
    //图片轮播广告数据
    private ArrayList<HashMap<String,String>> shuttersEntities = new ArrayList<HashMap<String, String>>();
    //人气爆款数据
    private ArrayList<ProprietaryMallEntity> popularityEntities = new ArrayList<ProprietaryMallEntity>();
    private ArrayList<ProprietaryMallEntity> selectionEntities = new ArrayList<ProprietaryMallEntity>();
    //新品上架数据
    private ArrayList<ProprietaryMallEntity> newUpEntities = new ArrayList<ProprietaryMallEntity>();

    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private ProprietaryMallIndexAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;

    private TextView tvSearch;
    private ImageView headerBack,headerRight;
    private TextView headerTitle;
    private View headerLine;
    private TextView toTopView;

    /**
     * True while a next-page request started by scrolling is in flight; it blocks further page
     * requests until the success or error callback clears it.
     */
    private boolean isLoadMore;
    //是否刷新
    private boolean isRefresh = true;
    //是否已经到底部
    private boolean isNoMore = false;
    /**
     * Page of the guess-you-like list to request next; scrolling increments it before sending and
     * a failed load-more decrements it back, so a retry asks for the same page.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Bumped on every pull-to-refresh; guessUserLike captures it so callbacks from a request sent
     * before the latest refresh return early instead of appending stale items to the freshly
     * cleared list.
     */
    private int refreshGeneration;

    private Context mContext;

    //分类ID，为0时为商城首页
    private int categoryId;
    private String categoryName;
    /**
     * Read from the intent and only passed on to the adapter.
     */
    private int stringPos;

    /**
     * Missing extras default to 0, so a launch without CategoryId opens the mall home; the init
     * steps must run in this order because initData writes to views and the adapter created by
     * initView, and initEvents attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proprietary_mall_index);
        mContext = this;
        categoryId = getIntent().getIntExtra("CategoryId",0);
        stringPos = getIntent().getIntExtra("StringPos",0);
        categoryName = getIntent().getStringExtra("CategoryName");
        initView();
        initData();
        initEvents();
    }

    /**
     * Called from initData, after initView has created mRecyclerView, which the refresh handler
     * reads.
     */
    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the recycler view cannot scroll further up, so pulling
                // mid-list scrolls rather than refreshes.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // A refresh starts paging again from page 1. The three requests run in parallel,
                // and their callbacks replace the old lists.
                currentPage = 1;
                isLoadMore = false;
                isNoMore = false;
                // Invalidates any guess-you-like request still in flight, such as a load-more
                // started just before the pull.
                refreshGeneration++;
                // The banner request is not repeated here; banners are loaded once from initData.
                newProductsRequest();
                hotProductsRequest();
                guessUserLike();
            }
        });
        // The header must be pulled to 1.2 times its height to trigger, against a drag resistance
        // of 1.7; the close durations are in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // False means the refresh starts on release rather than as soon as the threshold is
        // passed, and the header stays visible until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initView(){
        mRecyclerView = (RecyclerView)$(R.id.recycler_view);
        headerTitle = (TextView)$(R.id.tv_header_title);
        headerBack = (ImageView)$(R.id.iv_header_left);
        headerRight = (ImageView)$(R.id.iv_header_right);
        headerLine = $(R.id.header_line);
        toTopView = (TextView)$(R.id.proprietary_to_top);
        // Six columns so that rows can be split into halves or thirds by the span lookup below.
        mLayoutManager = new GridLayoutManager(mContext,6);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ProprietaryMallIndexAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Maps each adapter view type to a span out of six: types 0, 1, 3 and 5 fill the row, type
        // 2 takes 2 so three items share a row, and type 4 takes 3 so two share a row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 0;
                if (mAdapter.getItemViewType(position) == 0
                        || mAdapter.getItemViewType(position) == 1) {
                    spanCount = 6;
                } else if (mAdapter.getItemViewType(position) == 2) {
                    spanCount = 2;
                } else if (mAdapter.getItemViewType(position) == 3) {
                    spanCount = 6;
                } else if (mAdapter.getItemViewType(position) == 4) {
                    spanCount = 3;
                } else if (mAdapter.getItemViewType(position) == 5) {
                    spanCount = 6;
                }
                return spanCount;
            }
        });
    }

    /**
     * Shows a loading dialog that the new-arrival or hot-product callback dismisses, whichever
     * returns first; the banner and guess-you-like callbacks never dismiss it.
     */
    private void initData(){
        if(categoryId == 0){
            // Category id 0 selects the fixed mall title; otherwise the name from the intent is
            // shown.
            headerTitle.setText("商城");
        }else{
            headerTitle.setText(categoryName);
        }
        mAdapter.setStringPos(stringPos);
        setupPullToRefresh();
        shuttersSpecial();
        Utility.showSmallProgressDialog(mContext, "加载中...");
        newProductsRequest();
        hotProductsRequest();
        guessUserLike();
    }

    private void initEvents(){
        headerBack.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        toTopView.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused during any drag or fling and resumed once scrolling
                // stops.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //屏幕中最后一个可见子项的position
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                //当前RecyclerView的所有子项个数
                int totalItemCount = mLayoutManager.getItemCount();
                // Fires only while scrolling down with the last item visible; the two flags below
                // stop a second request while one is in flight or after the last page has arrived.
                if (lastVisibleItemPosition >= (totalItemCount - 1) && dy > 0){
                    if(!isNoMore){
                        if(!isLoadMore){
                            //加载中
                            mAdapter.getFooterView().setState(0);
                            currentPage++;
                            isLoadMore = true;
                            guessUserLike();
                        }
                    }
                }
                //判断是否滚动到顶部
                if(mLayoutManager.findFirstVisibleItemPosition() > 1){
                    // Appears once the first visible position is past 1, that is after the first
                    // two items have scrolled off the top.
                    toTopView.setVisibility(View.VISIBLE);
                }else{
                    toTopView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**图片轮播/专场特卖**/
    private void shuttersSpecial(){
        // Requested once from initData; a result flag other than true leaves the current banners
        // untouched.
        int position = 4;
        if(categoryId != 0){
            //分类下的广告传3，商城广告传4
            position = 3;
        }
        ApiHelper.getInstance().AppAdCommonRequest(mContext, position, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jobj) {
                if(JSONUtil.getBoolean(jobj, "result", false)){
                    JSONObject dataObject = JSONUtil.getJSONObject(jobj, "data", null);
                    JSONArray dataArray = JSONUtil.getJSONArray(dataObject,"DataList",null);
                    // Cleared before rebuilding so a repeated call does not duplicate banners; a
                    // missing DataList leaves the list empty.
                    shuttersEntities.clear();
                    for(int i = 0;dataArray != null && i < dataArray.length();i++){
                        // Each banner becomes a map of six string fields, holding null where the
                        // item lacks a key.
                        HashMap<String,String> hashmap = new HashMap<String, String>();
                        hashmap.put("Title",JSONUtil.getString(JSONUtil.getJSONObject(dataArray, i, null),"Title", null));
                        hashmap.put("ImgUrl",JSONUtil.getString(JSONUtil.getJSONObject(dataArray, i, null),"ImgUrl", null));
                        hashmap.put("SkipUrl",JSONUtil.getString(JSONUtil.getJSONObject(dataArray, i, null),"SkipUrl", null));
                        hashmap.put("SkipType",JSONUtil.getString(JSONUtil.getJSONObject(dataArray, i, null),"SkipType", null));
                        hashmap.put("IsNeedLogin",JSONUtil.getString(JSONUtil.getJSONObject(dataArray, i, null),"IsNeedLogin", null));
                        hashmap.put("RelatedType",JSONUtil.getString(JSONUtil.getJSONObject(dataArray, i, null),"RelatedType", null));
                        shuttersEntities.add(hashmap);
                    }
                    // All four lists go to the adapter on every callback, so the grid is correct
                    // whichever request finishes first.
                    mAdapter.setData(otherEntities,shuttersEntities,newUpEntities,popularityEntities);
                }
            }
            @Override
            public void errorCallback(JSONObject jobj) {
                Utility.showToastError(mContext, jobj);
            }
        });
    }

    /*新品上架*/
    private void newProductsRequest(){
        // The list is replaced on every success rather than appended to, so a refresh needs no
        // separate clearing step.
        ApiHelper.getInstance().NewProductsRequest(mContext, categoryId, 0, 1, 6, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jobj) {
                Utility.dismissSmallProgressDialog();
                newUpEntities.clear();
                JSONObject jobect = JSONUtil.getJSONObject(jobj,"data",null);
                final JSONArray array = JSONUtil.getJSONArray(jobect, "DataList", null);
                // A missing DataList skips the loop, leaving only the null padding below.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject object = JSONUtil.getJSONObject(array, i, null);
                    ProprietaryMallEntity item = new ProprietaryMallEntity();
                    item.parseJSON(object);
                    newUpEntities.add(item);
                }
                //不足6个时用null补齐
                for (int i = newUpEntities.size(); i < 6; i++) {
                    // Example: four products returned gives two trailing nulls, so the adapter
                    // receives at least six entries; more than six are kept as they are.
                    newUpEntities.add(null);
                }
                mAdapter.setData(otherEntities,shuttersEntities,newUpEntities,popularityEntities);
            }
            @Override
            public void errorCallback(JSONObject jobj) {
                Utility.showToastError(mContext, jobj);
                Utility.dismissSmallProgressDialog();
            }
        });
    }

    /*人气爆款*/
    private void hotProductsRequest(){
        // Mirrors newProductsRequest for the hot-product list, including clearing on success and
        // padding with nulls.
        ApiHelper.getInstance().HotProductsRequest(mContext, categoryId, 0, 1, 6, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jobj) {
                Utility.dismissSmallProgressDialog();
                popularityEntities.clear();
                JSONObject jobect = JSONUtil.getJSONObject(jobj,"data",null);
                final JSONArray array = JSONUtil.getJSONArray(jobect, "DataList", null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject object = JSONUtil.getJSONObject(array, i, null);
                    ProprietaryMallEntity item = new ProprietaryMallEntity();
                    item.parseJSON(object);
                    popularityEntities.add(item);
                }
                 // Same padding as new arrivals: three items returned yields three trailing nulls.
                 for (int i = popularityEntities.size(); i < 6; i++) {
                    popularityEntities.add(null);
                }
                mAdapter.setData(otherEntities,shuttersEntities,newUpEntities,popularityEntities);
            }
            @Override
            public void errorCallback(JSONObject jobj) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, jobj);
            }
        });
    }

    /*猜你喜欢分页*/
    private void guessUserLike(){
        // Captures the refresh counter at send time for the stale-response check in both
        // callbacks.
        final int generation = refreshGeneration;
        ApiHelper.getInstance().GuessUserLikeProductsRequest(mContext,categoryId,currentPage,pageSize, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jobj) {
                // A refresh happened after this request was sent, so its page belongs to the old
                // list.
                if(generation != refreshGeneration){
                    return;
                }
                JSONObject datajoss = JSONUtil.getJSONObject(jobj,"data",null);
                JSONArray datajs = JSONUtil.getJSONArray(datajoss,"DataList",null);
                // isRefresh is cleared here or when this request fails. The new-arrival and
                // hot-product callbacks always replace their lists, so their order does not matter.
                if(isRefresh){
                    // Clearing happens when the first page arrives, not when the refresh begins,
                    // so the old items stay visible until their replacements exist.
                    otherEntities.clear();
                    mPtrFrame.refreshComplete();
                    isRefresh = false;
                }
                // TotalRecords defaults to 0 when absent.
                int total = JSONUtil.getInt(datajoss,"TotalRecords",0);
                for (int i = 0; datajs != null && i < datajs.length(); i++) {
                    JSONObject object = JSONUtil.getJSONObject(datajs, i, null);
                    ProprietaryMallEntity item = new ProprietaryMallEntity();
                    item.parseJSON(object);
                    otherEntities.add(item);
                }
                if(isLoadMore){
                    // Example with pageSize 10 and total 25: page 1 gives 10 items, scrolling
                    // loads page 2 for 20, then page 3 for 25, which equals total, so the footer
                    // shows state 2 and further bottom scrolls send nothing.
                    if(otherEntities.size() == total){
                        //没有更多
                        mAdapter.getFooterView().setState(2);
                        isLoadMore = false;
                        isNoMore = true;
                    }else{
                        // More pages remain; footer state 1 and both flags cleared let the next
                        // bottom scroll request another page.
                        mAdapter.getFooterView().setState(1);
                        isLoadMore = false;
                        isNoMore = false;
                    }
                }
                mAdapter.setData(otherEntities,shuttersEntities,newUpEntities,popularityEntities);
            }
            @Override
            public void errorCallback(JSONObject jobj) {
                if(generation != refreshGeneration){
                    return;
                }
                Utility.showToastError(mContext, jobj);
                // Undoing the increment from onScrolled makes the next bottom scroll retry the
                // failed page instead of skipping it.
                if(isLoadMore){
                    currentPage--;
                    mAdapter.getFooterView().setState(1);
                    isLoadMore = false;
                }
                // Ends the refresh animation on failure too, since refreshComplete is otherwise
                // only called from the success path.
                if(isRefresh){
                    mPtrFrame.refreshComplete();
                    isRefresh = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.iv_header_right:
                // Opens search on top of this screen, which stays in the back stack.
                startActivity(new Intent(this,YBuySearchActivity.class));
                break;
            case R.id.proprietary_to_top:
                // Jumps straight to the first item without a scroll animation.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
