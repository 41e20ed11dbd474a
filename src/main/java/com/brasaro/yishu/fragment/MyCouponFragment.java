/*
 * Shows a paged list of the user's coupons of one type in a pull-to-refresh ListView. onCreateView
 * reads the coupon type from the "type" argument and the user id, builds the list and adapter, and
 * sets isInit. The first load waits until the fragment is visible, arriving through onResume or
 * setUserVisibleHint, and isInit makes showData act only once per view. Pulling the header resets
 * page to 1 and pulling the footer advances it. headerFlag and footerFlag tell the shared response
 * handler whether to clear the list, which pull state to finish, and whether to roll the page back
 * on error.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyCouponAdapter;
import com.brasaro.yishu.entity.CouponEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

    private Context mContext;

    /**
     * True from view creation until showData first runs, so resume and a visibility hint arriving
     * together still load only once.
     */
    private boolean isInit;

    private PullToRefreshView pullToRefreshView;

    private ArrayList<CouponEntity> mCouponEntities;

    private ListView listView;

    private MyCouponAdapter couponAdapter;

    private int totalPage;

    /**
     * 1-based page number. onFooterRefresh increments it before requesting, and a failed footer
     * load decrements it again.
     */
    private int page = 1;

    private int type;

    private DisconnectionView mEmpty;

    /**
     * headerFlag and footerFlag mark a header or footer pull in flight; the response or error
     * clears whichever one is set.
     */
    boolean headerFlag;

    boolean footerFlag;

    private String uid;

    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext  =getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is used unchecked, so the fragment must be given a Bundle holding "type".
        type = getArguments().getInt("type");
        uid = SharedHelper.getInstance(mContext).getUserId();
        isInit = true;
        View ret = inflater.inflate(R.layout.my_coupon_fragment, null ,false);
        mCouponEntities = new ArrayList<>();
        listView = (ListView) ret.findViewById(R.id.coupon_list_lv);
        mEmpty = (DisconnectionView) ret.findViewById(R.id.coupon_empty);
        pullToRefreshView = (PullToRefreshView) ret.findViewById(R.id.coupon_pulltorefresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The adapter is built over mCouponEntities itself, so rows appear by adding to this list
        // and calling notifyDataSetChanged.
        couponAdapter = new MyCouponAdapter(mContext,mCouponEntities);
        listView.setAdapter(couponAdapter);
        return  ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visibility hint that comes before onCreateView finds isInit still false and does
        // nothing, so the load happens here on resume instead.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    private void showData(){

        //可延迟加载
        if (isInit) {
            isInit = false;
            // Requests data only when nothing is loaded yet; otherwise it just shows the list and
            // redraws it.
            if (mCouponEntities.size() == 0) {
                getData(mContext, uid, page, type);
            } else {
                listView.setVisibility(View.VISIBLE);
                couponAdapter.notifyDataSetChanged();
            }
        }
    }


    private void getData(Context context, String uid, int page, int type) {
            // The blocking loading dialog appears only when the list is empty, so later pulls rely
            // on the pull indicator instead.
            if(mCouponEntities.size() == 0){
                progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
                progressDialog.show();
            }

            ApiHelper.getInstance().myCoupon(mContext, type, uid, page, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject object) {

                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }

                    // A header pull clears the old rows only once the response arrives, then
                    // appends the fresh page below.
                    if (headerFlag) {
                        mCouponEntities.clear();
                    }
                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                    totalPage = JSONUtil.getInt(object, "TotalPage",0);
                    JSONArray jsonArray = JSONUtil.getJSONArray(data,"DataList",null);
                    try {
                        ParseJsonUtils.parseMyCoupon(jsonArray, new EntityCallBack<CouponEntity>() {
                            @Override
                            public void getResult(LinkedList<CouponEntity> result) {
                                mCouponEntities.addAll(result);

                                // A page with fewer than 10 coupons disables pulling up for more.
                                // For example, 7 results disable it and 10 enable it.
                                if(result.size() < 10){
                                    pullToRefreshView.disableScroolUp() ;
                                }else {
                                    pullToRefreshView.enableScroolUp();
                                }

                                if (footerFlag) {
                                    pullToRefreshView.onFooterRefreshComplete();
                                    if(result.size() == 0){

                                    }
                                    footerFlag = false;
                                } else if (headerFlag) {
                                    pullToRefreshView.onHeaderRefreshComplete();
                                    headerFlag = false;
                                }

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (footerFlag) {
                            pullToRefreshView.onFooterRefreshComplete();
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullToRefreshView.onHeaderRefreshComplete();
                            headerFlag = false;
                        }
                    }

                    if(mCouponEntities.size() == 0){
                        // The ListView then shows mEmpty whenever the adapter has no rows.
                        listView.setEmptyView(mEmpty);
                    }

                    couponAdapter.notifyDataSetChanged();


                }

                @Override
                public void errorCallback(JSONObject object) {

                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    if (footerFlag) {
                        pullToRefreshView.onFooterRefreshComplete();
                        footerFlag = false;
                        // Rolls back the increment from onFooterRefresh so the next footer pull
                        // retries the same page.
                        MyCouponFragment.this.page--;
                    } else if (headerFlag) {
                        pullToRefreshView.onHeaderRefreshComplete();
                        headerFlag = false;
                    }
                    Utility.showToastError(mContext, object);
                }
            });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers showData, which loads the first page only if onCreateView has
        // already set isInit.
        if (isVisibleToUser) {
            showData();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        footerFlag = true;
        // Set before getData so the response handler knows to append and to finish the footer
        // state.
        page ++;
        getData(mContext,uid,page,type);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headerFlag = true;
        // Header pulls always restart from page 1; headerFlag makes the handler clear the old rows
        // first.
        page = 1;
        getData(mContext,uid,page,type);
    }
}
