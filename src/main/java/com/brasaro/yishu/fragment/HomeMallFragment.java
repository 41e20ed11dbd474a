/*
 * Shows a mall home screen in a six-column grid that mixes a banner list with three product lists:
 * newest, popular and a paged "guess you like" feed. Four lists live in fields, and every network
 * callback rebuilds one of them and then passes all four to the adapter again. onCreateView must
 * run initView before initData, because initData uses the adapter and views that initView creates.
 * Pull-to-refresh resets paging and re-issues the three product requests. Scrolling to the bottom
 * fetches further pages of the feed. A generation counter makes feed responses from before a
 * refresh be ignored.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.YBuySearchActivity;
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

public class HomeMallFragment extends BaseFragment implements View.OnClickListener {

    //请求参数
    private int categoryId;
    private String categoryName;

    /**
     * Set in onCreateView before initView, because the layout manager and the network calls use
     * it.
     */
    private Context mContext;

    private View ret;

    private ProprietaryMallIndexAdapter mAdapter;

    /**
     * Feed items; cleared on the first response after a refresh, otherwise appended page by page.
     */
    private ArrayList<ProprietaryMallEntity> otherEntities = new ArrayList<>();
    /**
     * Banner entries, one map per item with keys such as Title, ImgUrl and SkipUrl; filled only by
     * shuttersSpecial.
     */
    private ArrayList<HashMap<String, String>> shuttersEntities = new ArrayList<>();
    /**
     * Popular products, padded with null up to six entries.
     */
    private ArrayList<ProprietaryMallEntity> popularityEntities = new ArrayList<>();
    /**
     * Newest products, padded with null up to six entries.
     */
    private ArrayList<ProprietaryMallEntity> newUpEntities = new ArrayList<>();

    private GridLayoutManager mLayoutManager;

    /**
     * Feed page that guessUserLike requests. It is incremented before a load-more call and
     * decremented again if that call fails, so a retry asks for the same page.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Starts true so that the first feed response also clears the feed list and closes the header.
     */
    private boolean isRefresh = true; //是否是下拉刷新
    /**
     * Set while a load-more request is pending. The scroll listener checks it so repeated scroll
     * events start only one request.
     */
    private boolean isLoadMore; //是否是上拉加载更多
    private boolean isNoMore = false; //上拉加载更多没有更多数据了
    /**
     * Incremented on every pull-to-refresh. guessUserLike captures the value, and its callbacks
     * return early when the value has changed since the request was sent.
     */
    private int refreshGeneration;

    private PtrClassicFrameLayout mPtrFrame;

    private RecyclerView mRecyclerView;
    private TextView headerTitle;
    private TextView toTopView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the fragment container
        // when it is attached.
        ret = inflater.inflate(R.layout.activity_proprietary_mall_index, null, false);
        mContext = getActivity();
        initView();
        initData();
        initEvents();
        return ret;
    }

    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) $(ret, R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the content view, so a pull refreshes only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                currentPage = 1;
                isLoadMore = false;
                isNoMore = false;
                // Bumping the generation discards any feed page still in flight from before this
                // refresh, so it cannot be appended after the list is cleared.
                refreshGeneration++;
                newProductsRequest();
                hotProductsRequest();
                guessUserLike();
            }
        });
        // 下拉刷新 / 释放刷新
        mPtrFrame.setResistance(1.7f);
        // With setPullToRefresh(false), the refresh starts on release, and only if the header was
        // pulled past 1.2 times its height; the durations are in milliseconds.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initView() {
        $(ret, R.id.iv_header_left).setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) $(ret, R.id.recycler_view);
        headerTitle = (TextView) $(ret, R.id.tv_header_title);
        toTopView = (TextView) $(ret, R.id.proprietary_to_top); //返回最顶端

        // Six columns so that rows can hold one, two or three cells.
        mLayoutManager = new GridLayoutManager(mContext, 6);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ProprietaryMallIndexAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        //强大的自定义SpanSize
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int insideSize = 0;
                if (mAdapter.getItemViewType(position) == 0 || mAdapter.getItemViewType(position) == 1) {
                    insideSize = 6;
                } else if (mAdapter.getItemViewType(position) == 2) {
                    insideSize = 2;
                } else if (mAdapter.getItemViewType(position) == 3) {
                    insideSize = 6;
                } else if (mAdapter.getItemViewType(position) == 4) {
                    insideSize = 3;
                } else if (mAdapter.getItemViewType(position) == 5) {
                    insideSize = 6;
                }

                return insideSize;
            }
        });
    }

    private void initData() {
        // A categoryId of 0 uses the generic mall title and, in shuttersSpecial, the banner slot 4
        // instead of 3.
        if (categoryId == 0) {
            headerTitle.setText(getString(R.string.mall));
        } else {
            headerTitle.setText(categoryName);
        }

        mAdapter.setStringPos(0);
        // Hands the still-empty lists to the adapter so it has data before any response arrives.
        mAdapter.setData(otherEntities, shuttersEntities, newUpEntities, popularityEntities);

        setupPullToRefresh();
        // The banner is loaded only here, not on pull-to-refresh, so a refresh keeps the existing
        // banner entries.
        shuttersSpecial(); //快门专题

        //正在努力加载中动画（下拉刷新会停止）
        Utility.showSmallProgressDialog(mContext, "加载中...");
        newProductsRequest();
        hotProductsRequest();
        guessUserLike();
    }

    private void initEvents() {
        toTopView.setOnClickListener(this);
        $(ret, R.id.iv_header_right).setOnClickListener(this);

        //滑动监听

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //当前页面最后一个可见的item的positon
                int lastPos = mLayoutManager.findLastVisibleItemPosition();

                //adapter中全部数据
                int itemCount = mLayoutManager.getItemCount();

                // Fires only while scrolling down (dy > 0) with the last item visible. For
                // example, with 21 items, lastPos 20 meets itemCount - 1 = 20.
                if (lastPos >= itemCount - 1 && dy > 0) {
                    //判断滚动到底部
                    if (!isNoMore) {
                        if (!isLoadMore) {
                            // 0: 加载中
                            mAdapter.getFooterView().setState(0);
                            currentPage++;
                            isLoadMore = true;
                            guessUserLike();
                        }
                    }
                }

                // The back-to-top button appears once the first visible position is past 1 and
                // hides again near the top.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    toTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void shuttersSpecial() {
        int positon = 3;
        if (categoryId == 0) {
            positon = 4;
        }
        // The list is replaced only when the response has result true. On error the old banner
        // stays and a toast is shown.
        ApiHelper.getInstance().AppAdCommonRequest(mContext, positon, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                boolean result = JSONUtil.getBoolean(jsonObject, "result", false);
                if (result) {
                    JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                    JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                    shuttersEntities.clear();
                    // The null check in the loop condition leaves the list empty when DataList is
                    // missing. A missing key is stored as null in the map.
                    for (int i = 0; dataList != null && i < dataList.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Title", JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "Title", null));
                        map.put("ImgUrl", JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "ImgUrl", null));
                        map.put("SkipUrl", JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "SkipUrl", null));
                        map.put("SkipType", JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "SkipType", null));
                        map.put("IsNeedLogin", JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "IsNeedLogin", null));
                        map.put("RelatedType", JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "RelatedType", null));
                        shuttersEntities.add(map);
                    }

                    mAdapter.setData(otherEntities, shuttersEntities, newUpEntities, popularityEntities);
                }
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.showToastError(mContext, jsonObject);
            }
        });
    }

    /**
     * 获取最新作品
     */
    private void newProductsRequest() {
        ApiHelper.getInstance().NewProductsRequest(mContext, categoryId, 0, 1, 6, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                //让正在努力加载中动画停止
                Utility.dismissSmallProgressDialog();

                // Always replaces the whole list, on both the first load and a refresh, so this
                // request needs no generation check.
                newUpEntities.clear();

                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    ProprietaryMallEntity proprietaryMallEntity = new ProprietaryMallEntity();
                    proprietaryMallEntity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    newUpEntities.add(proprietaryMallEntity);
                }

                // Pads to six entries. For example, 4 results produce 4 entities followed by 2
                // nulls. If six or more come back, nothing is added.
                for (int i = newUpEntities.size(); i < 6; i++) {
                    newUpEntities.add(null);
                }
                mAdapter.setData(otherEntities, shuttersEntities, newUpEntities, popularityEntities);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, jsonObject);
            }
        });
    }

    /**
     * 获取大家都在看热卖作品
     */
    private void hotProductsRequest() {
        ApiHelper.getInstance().HotProductsRequest(mContext, categoryId, 0, 1, 6, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                //让正在努力加载中动画停止
                Utility.dismissSmallProgressDialog();

                // Same replace-then-pad flow as newProductsRequest, with the null check made once
                // before the loop.
                popularityEntities.clear();

                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                if (dataList != null) {
                    for (int i = 0; i < dataList.length(); i++) {
                        ProprietaryMallEntity proprietaryMallEntity = new ProprietaryMallEntity();
                        proprietaryMallEntity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                        popularityEntities.add(proprietaryMallEntity);
                    }
                }

                // Pads the list with nulls to six entries, so three results become three entities
                // followed by three nulls.
                for (int i = popularityEntities.size(); i < 6; i++) {
                    popularityEntities.add(null);
                }
                mAdapter.setData(otherEntities, shuttersEntities, newUpEntities, popularityEntities);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, jsonObject);
            }
        });
    }

    /**
     * 获取你也许喜欢的Item
     */
    private void guessUserLike() {
        // Captured now, before the asynchronous call, so the callbacks can compare it with the
        // field later.
        final int generation = refreshGeneration;
        ApiHelper.getInstance().GuessUserLikeProductsRequest(mContext, categoryId, currentPage, pageSize, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                if (generation != refreshGeneration) {
                    return;
                }
                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);

                // Only this request resets isRefresh; the new and hot callbacks always replace
                // their own lists. This is also where the pull-to-refresh header is closed.
                if (isRefresh) {
                    otherEntities.clear();
                    mPtrFrame.refreshComplete();
                    isRefresh = false;
                }
                // Defaults to 0 when the field is missing.
                int totalRecords = JSONUtil.getInt(data, "TotalRecords", 0);

                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    ProprietaryMallEntity entity = new ProprietaryMallEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    otherEntities.add(entity);
                }

                if (isLoadMore) {
                    // Ends paging once the accumulated count equals the server's total. For
                    // example, with pageSize 10 and TotalRecords 25, page 2 brings the list to 20
                    // and the footer returns to load-more state; page 3 brings it to 25 and sets
                    // isNoMore.
                    if (otherEntities.size() == totalRecords) {
                        // 2: 没有更多
                        mAdapter.getFooterView().setState(2);
                        isLoadMore = false;
                        isNoMore = true;
                    } else {
                        // 1: 加载更多
                        mAdapter.getFooterView().setState(1);
                        isLoadMore = false;
                        isNoMore = false;
                    }
                }

                // Called on every response, including the first load and refreshes where
                // isLoadMore is false, so the footer state changes only for load-more pages.
                mAdapter.setData(otherEntities, shuttersEntities, newUpEntities, popularityEntities);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                if (generation != refreshGeneration) {
                    return;
                }
                Utility.showToastError(mContext, jsonObject);
                // Undoing the increment from the scroll listener lets the next scroll to the
                // bottom retry the failed page.
                if (isLoadMore) {
                    currentPage--;
                    // 1: 加载更多
                    mAdapter.getFooterView().setState(1);
                    isLoadMore = false;
                }
                // Closes the pull header even on failure, so the spinner does not stay open after
                // a failed refresh.
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                    isRefresh = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back-to-top button jumps to position 0 without animation. The right header icon
        // opens the search screen.
        switch (v.getId()) {
            case R.id.iv_header_right:
                startActivity(new Intent(mContext, YBuySearchActivity.class));
                break;
            case R.id.proprietary_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
