/*
 * Shows the user's submitted feedback in a list that supports pull-to-refresh and load-more,
 * requesting 10 entries per page. onCreateView sets up the list and adapter, shows a progress
 * dialog and requests page 1. Refresh resets the page to 1, and load-more increments it. isLoad
 * and isRefresh record which gesture started the pending request, so the callback knows whether to
 * append or replace rows and which loading indicator to stop. An empty or failed load-more steps
 * the page counter back.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.FeedbackMineAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.FeedbackEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.RecyclerViewDivider;
import com.brasaro.yishu.util.Utility;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackMineFragment extends BaseFragment{

    private LinearLayoutManager mLayoutManager;
    private XRecyclerView mRecyclerview;

    private FeedbackMineAdapter feedbackMineAdapter;
    /**
     * Page number of the latest request, counting from 1.
     */
    private int page=1;

    /**
     * True while a load-more request is pending; cleared by the callback once it is handled.
     */
    public boolean isLoad;
    private boolean isRefresh;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_feedback_mine, null, false);
         mRecyclerview=(XRecyclerView)ret.findViewById(R.id.feedback_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 30, R.color.bg_color));

        mRecyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerview.setLoadingMoreEnabled(true);
        feedbackMineAdapter=new FeedbackMineAdapter(getActivity());
        mRecyclerview.setAdapter(feedbackMineAdapter);
        Utility.showProgressDialog(getActivity(), "请稍后...");
        // Both flags are false here, so this first response replaces the adapter's list.
        loadList(getActivity(), page);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // The page is reset before loading, and the refresh response replaces all rows.
                page=1;
                loadList(getActivity(), page);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // Incremented before the request and decremented if the result is empty or fails,
                // e.g. page 2 loaded, load-more asks for 3, empty reply puts it back to 2, so the
                // next load-more asks for 3 again.
                page++;
                loadList(getActivity(), page);

            }
        });

        return ret;
    }

    /**
     * 请求数据
     */
    private void loadList(final Context context,int page){

        // No request is made when DataUtil.isLogin() is false.
        if(DataUtil.isLogin()){
            ApiHelper.getInstance().commentList(context, page, 10, new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject json) {

                    Utility.dismissProgressDialog();

                    // The indicator is stopped before parsing, so it stops even if the body holds
                    // no rows or fails to parse.
                    if (isLoad) {
                        mRecyclerview.loadMoreComplete();

                    } else if (isRefresh) {
                        mRecyclerview.refreshComplete();
                    }


                    JSONObject jsonObject = JSONUtil.getJSONObject(json, "data", null);

                    try {
                        // A missing DataList throws JSONException, which is caught below and skips
                        // the row update.
                        JSONArray  dataJsonArray=jsonObject.getJSONArray("DataList");
                        if(dataJsonArray.length()>0){
                            ParseJsonUtils.parseFeedback(dataJsonArray, new EntityCallBack<FeedbackEntity>() {
                                @Override
                                public void getResult(LinkedList<FeedbackEntity> liveAuctionList) {
                                    // The flag set by the gesture decides between append and
                                    // replace, and it is cleared only after the rows are applied.
                                    if (isLoad) {
                                        feedbackMineAdapter.appendList(liveAuctionList);
                                        isLoad = false;
                                    } else if (isRefresh) {
                                        feedbackMineAdapter.setList(liveAuctionList);
                                        isRefresh = false;
                                    } else {
                                        // Neither flag set means the initial load from
                                        // onCreateView, which replaces the list.
                                        feedbackMineAdapter.setList(liveAuctionList);
                                    }
                                }
                            });

                        }else{
                            // An empty page changes no rows; only the pending flag is cleared.
                            if (isLoad) {
                                isLoad = false;
                                FeedbackMineFragment.this.page--;
                            } else if (isRefresh) {
                                isRefresh = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorCallback(JSONObject object) {
                    Utility.dismissProgressDialog();

                    // On failure the matching indicator is stopped, its flag cleared and a
                    // load-more page step undone, then the error is toasted.
                    if (isLoad) {
                        mRecyclerview.loadMoreComplete();
                        isLoad = false;
                        FeedbackMineFragment.this.page--;
                    } else if (isRefresh) {
                        mRecyclerview.refreshComplete();
                        isRefresh = false;
                    }
                    Utility.showToastError(getActivity(), object);
                }
            }, Constants.UserToken);
        }





    }


}
