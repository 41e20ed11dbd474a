/*
 * Shows the user's goods orders for the category given by the type argument, 20 per page, and
 * loads only while its user-visible hint is set. Becoming visible, through setUserVisibleHint or
 * onResume, calls showData, which fetches at most once per isInit cycle; hiding clears the list,
 * resets page to 1 and sets isInit, so the next showing reloads from the start. headerFlag and
 * footerFlag record which pull gesture started a request, and the shared callback uses them to
 * finish that gesture, replace or append entries, and roll page back after a failed pull-up.
 * Tapping a row opens an order screen and resets the same state so returning reloads.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.adapter.MyPaiGoodsAdapter2;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MyPaiGoodsFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private MyPaiGoodsAdapter2 adapter;
    private List<MyGoodsEntity> goodsEntities;
    private Context mContext;
    private boolean isInit;
    private DisconnectionView mEmpty;
    private PullToRefreshView pullToRefreshView;
    /**
     * Set by the pull listeners before a request and cleared in the callback; neither is set for
     * the first load or a reload after a reset.
     */
    boolean headerFlag,footerFlag;
    private String uid;
    private Dialog progressDialog;
    public int type;
    /**
     * Page of the latest request; pull-ups increment it before asking, while pull-downs and resets
     * set it back to 1.
     */
    private int page=1;
    /**
     * Page size sent with every request; a reply shorter than this is taken as the last page.
     */
    private int count=20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        // Requires an arguments bundle holding "type"; the value is sent with each request and
        // decides how item clicks behave.
        type=getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        View ret = inflater.inflate(R.layout.y_order_list_fragment, null, false);
        uid = SharedHelper.getInstance(mContext).getUserId();
        listView = (ListView) ret.findViewById(R.id.lvOrder);
        mEmpty = (DisconnectionView) ret.findViewById(R.id.lvEmpty);
        pullToRefreshView = (PullToRefreshView) ret.findViewById(R.id.pulltorefresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        goodsEntities = new ArrayList<>();
        adapter = new MyPaiGoodsAdapter2(getActivity(), goodsEntities,type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the loaded entities are ignored, so get(position) cannot go out
                // of range.
                if (position >= goodsEntities.size()) {
                    return;
                }
                switch (type){
                    case 0:
                        MyGoodsEntity myGoodsEntity = goodsEntities.get(position);
                        int orderState = myGoodsEntity.getOrderState();
                        // For type 0, only order states 0 and 5 open a screen: state 0 goes to the
                        // commit screen with the whole entity, and state 5 to the detail screen by
                        // order id; other states only get the refresh below.
                        if(orderState==0){
                            startActivity(new Intent(getActivity(),OrderCommitActivity.class)
                                    .putExtra("myPaiGoods",myGoodsEntity)
                                    .putExtra("type",0));
                            // Resetting here means that on return onResume calls showData, which
                            // finds the list empty and reloads page 1.
                            isInit = true;
                            goodsEntities.clear();
                            page=1;
                        }else if(orderState==5){
                            startActivity(new Intent(getActivity(),OrderDetailActivity.class)
                                    .putExtra("order_id",goodsEntities.get(position).getOrderId())
                                    .putExtra("type",0));
                            isInit = true;
                            goodsEntities.clear();
                            page=1;
                        }
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(),OrderDetailActivity.class)
                                .putExtra("order_id",goodsEntities.get(position).getOrderId())
                                .putExtra("type",0));
                        isInit = true;
                        goodsEntities.clear();
                        page=1;
                        break;
                }
                // Tells the adapter the list may have been cleared, so it stops showing rows for
                // removed entries.
                adapter.notifyDataSetChanged();

            }
        });
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the user-visible hint is set; otherwise a later
        // setUserVisibleHint(true) triggers the load.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    private void showData() {
        // isInit lets each visible cycle load once, whether reached through onResume or
        // setUserVisibleHint, so the two paths don't both start a request.
        if (isInit) {
            isInit = false;
            if (goodsEntities.size() == 0) {
                getData(mContext, page, uid);
            } else {
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        } else if (goodsEntities != null) {
            goodsEntities.clear();
            page = 1;
            isInit = true;
        }
    }

    private void getData(Context context,int page,String uid){
        // The dialog appears only when nothing is loaded yet, as on the first load or a reload
        // after a reset; pull refreshes with entries on screen skip it.
        if(goodsEntities.size()==0){
            progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
            progressDialog.show();
        }
        ApiHelper.getInstance().myPaiGoods(getActivity(),page,Constants.UserToken,type,count,new HttpUtil.CallBackResultPost(){

            @Override
            public void jsonCallback(JSONObject object) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                // A header refresh drops old entries only once the new page has arrived, so a
                // failed reload keeps what was shown.
                if(headerFlag){
                    goodsEntities.clear();
                    pullToRefreshView.enableScroolUp();
                }
                ParseJsonUtils.parseMyPaiGoodsList(object, new EntityCallBack<MyGoodsEntity>() {
                    @Override
                    public void getResult(LinkedList<MyGoodsEntity> result) {
                        if (result != null && result.size() > 0) {
                            goodsEntities.addAll(result);
                            // With count 20, a reply of 12 entries disables pull-up as the last
                            // page; a full reply of 20 keeps it enabled, and if nothing more
                            // remains the next empty reply disables it.
                            if(result.size()<count){
                                pullToRefreshView.disableScroolUp();
                            }else{
                                pullToRefreshView.enableScroolUp();
                            }
                            if(footerFlag){
                                pullToRefreshView.onFooterRefreshComplete();
                                Utility.showToast(mContext,"加载了" + result.size() + "条新数据");
                                footerFlag = false;
                            }else if(headerFlag){
                                pullToRefreshView.onHeaderRefreshComplete();
                                Utility.showToast(mContext,"已经是最新数据");
                                headerFlag = false;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty pull-up reply ends paging, and an empty first load shows
                            // the empty view.
                            if(footerFlag){
                                pullToRefreshView.onFooterRefreshComplete();
                                pullToRefreshView.disableScroolUp();
                                Utility.showToast(mContext,"没有更多新数据");
                                footerFlag = false;
                            }else if(headerFlag){
                                pullToRefreshView.onHeaderRefreshComplete();
                                headerFlag = false;
                                adapter.notifyDataSetChanged();
                            }else if(goodsEntities.size()==0){
                                listView.setEmptyView(mEmpty);
                            }
                        }

                    }
                });
            }

            @Override
            public void errorCallback(JSONObject object) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                if(footerFlag){
                    pullToRefreshView.onFooterRefreshComplete();
                    footerFlag = false;
                    // Undoes the increment from onFooterRefresh: a failed request for page 3 sets
                    // page back to 2, so the next pull-up asks for 3 again.
                    MyPaiGoodsFragment.this.page = MyPaiGoodsFragment.this.page - 1;
                }
                if(headerFlag){
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
                Utility.showToastError(mContext, object);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headerFlag=true;
        // page is reset before the request, but the old entries are cleared only in the success
        // callback.
        page=1;
        getData(mContext,page,uid);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        footerFlag=true;
        page=page+1;
        getData(mContext,page,uid);
    }

}
