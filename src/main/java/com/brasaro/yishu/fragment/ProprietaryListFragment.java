/*
 * Shows a paged two-column grid of mall goods in an XRecyclerView, requested through
 * ApiHelper.proprietaryMallList with the channel, title type, source and sort order taken from the
 * arguments. The first load waits until the fragment is both built and visible, which showData
 * checks through isInit. Pull-to-refresh, load-more and sort commands from the host activity all
 * call getGoodsList. headerFlag and footerFlag tell the shared response handler whether to clear
 * the list first and whether to settle the load-more footer. Each page requests 20 goods.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ProprietaryFragmentActivity;
import com.brasaro.yishu.adapter.ProprietaryListAdapter;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProprietaryListFragment extends BaseFragment {

    private ProprietaryListAdapter mAdapter;
    private XRecyclerView mRecyclerView;

    private ProprietaryFragmentActivity mActivity;

    private ArrayList<ProprietaryMallEntity> goodsEntities;
    private Context mContext;
    private View mTop;

    /**
     * Set when the view is built and cleared by the first showData, so only one visibility event
     * per view can start the initial load.
     */
    private boolean isInit;
    /**
     * Marks a request whose response must replace the list; set by pull-to-refresh and by sort
     * commands.
     */
    private boolean headerFlag;
    /**
     * Marks a load-more request, whose response decides whether more pages exist and whose failure
     * undoes the page increment.
     */
    private boolean footerFlag;

    private int catId;// 频道id
    private int orderType;// 排序类型
    private int titleType;// 标题类型

    View mView = null;

    /**
     * Page numbers start at 1. Refresh and sort reset page to 1; load-more raises it before the
     * request and lowers it again on failure.
     */
    private int page = 1;// 页码

    private String specialId="";//专场id
    private int fromType=0;//来源

    private int pageSize=20;
    AnimationDrawable frameAnimation;
    ImageView loadImage;
    private boolean isLoad;
    private DisconnectionView mEmpty;
    private RelativeLayout loadLayout;
    
    private boolean isRefresh=true;
    
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        fromType = bundle.getInt("fromType");
        catId = bundle.getInt("catId");
        orderType = bundle.getInt("orderType");
        titleType = bundle.getInt("titleType");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sort commands are wired only when the host is a ProprietaryFragmentActivity; under any
        // other host, orderType keeps its argument value.
        if (activity instanceof ProprietaryFragmentActivity) {
            mActivity = (ProprietaryFragmentActivity) activity;
            if (mActivity != null) {
                mActivity.setCallBackWithStrings(new CallBackWithStrings() {

                    @Override
                    public void callBackWithStrings(String... paras) {
                        // paras needs at least one element, and unknown commands are ignored. The
                        // sort codes depend on the source: fromType 1 and 2 use 3 up and 4 down,
                        // the four-tab source (any other fromType) 4 and 5.
                        if (paras[0].equals("UpPrice")) {
                            //两个来源有相同的字段，但是值不同
                            if(fromType!=1 && fromType!=2){
                                orderType = 4;
                            }else{
                                orderType = 3;
                            }
                            // headerFlag together with page 1 makes the response clear the current
                            // goods, so the newly sorted page replaces the old list.
                            headerFlag=true;
                            page=1;
                            getGoodsList();
                        } else if (paras[0].equals("DownPrice")) {
                            if(fromType!=1 && fromType!=2){
                                orderType = 5;
                            }else{
                                orderType = 4;
                            }
                            headerFlag=true;
                            page=1;
                            getGoodsList();
                        } 
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout,
                container, false);
        mContext = getActivity();
        isInit = true;
        initView();
        initData();
        initListener();
        return mView;
    }

    private void initView() {
    	mRecyclerView = (XRecyclerView)mView.
                findViewById(R.id.recycler_view);
        mTop = mView.findViewById(R.id.mall_to_top);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // goodsEntities is created here, during onCreateView, so showData and getGoodsList must
        // not run before it; isInit guards that.
        goodsEntities = new ArrayList<ProprietaryMallEntity>();
        page = 1;
        mAdapter = new ProprietaryListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                headerFlag=true;
                page=1;
                getGoodsList();
            }

            @Override
            public void onLoadMore() {
                footerFlag=true;
                page++;
                getGoodsList();
            }
        });
    }

    private void getGoodsList() {
        // The dialog appears only for an empty list and only when orderType is not the down-price
        // code for this source (4 for fromType 1 and 2, otherwise 5).
        if (goodsEntities.size()==0) {
        	if(fromType!=1 && fromType!=2){
        		if(orderType!=5){
        			Utility.showSmallProgressDialog(mContext, "请稍后");	
        		}
        	}else{
        		if(orderType!=4){
        			Utility.showSmallProgressDialog(mContext, "请稍后");	
        		}
        	}
        }
        // catId, titleType, fromType and orderType are read when the request is sent, so a sort
        // change applies to this request.
        ApiHelper.getInstance().proprietaryMallList(mContext,catId,titleType,fromType,orderType,
                page,pageSize,new HttpUtil.CallBackResultPost() {

                    @Override
                    public void jsonCallback(JSONObject object) {
                        Utility.dismissSmallProgressDialog();
                        JSONObject data = JSONUtil.getJSONObject(object,"data",null);
                        JSONArray dataList = JSONUtil.getJSONArray(data,
                                "DataList", null);
                        int totalRecords=JSONUtil.getInt(data, "TotalRecords", 0);
                        // On a refresh the old goods are cleared only once the new page has
                        // arrived, so a failed refresh keeps the list that was shown.
                        if (headerFlag) {
                            mRecyclerView.reset();
                            headerFlag = false;
                            mRecyclerView.refreshComplete();
                            goodsEntities.clear();
                        }
                        // A missing DataList adds nothing instead of failing, and the list is
                        // still handed to the adapter below.
                        for (int i = 0; dataList != null && i < dataList.length(); i++) {
                            ProprietaryMallEntity entity = new ProprietaryMallEntity();
                            entity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                            goodsEntities.add(entity);
                        }
                        if(footerFlag){
                            footerFlag=false;
                            // The end is found on load-more responses only. With TotalRecords 45,
                            // pages give 20, 40 and 45 goods, so the third load marks no more.
                            if(totalRecords<=goodsEntities.size()||dataList == null || dataList.length()==0){
                            	mRecyclerView.setIsnomore(true);
                            }else{
                            	mRecyclerView.loadMoreComplete();
                            }
                        }
                        mAdapter.setList(goodsEntities);
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.dismissSmallProgressDialog();
                        Utility.showToastError(mContext,object);
                        if (headerFlag) {
                            headerFlag = false;
                            mRecyclerView.refreshComplete();
                        }
                        if (footerFlag) {
                            footerFlag = false;
                            // Undoing the increment makes the next load-more ask for the same
                            // page. For example, a failed page 3 leaves page at 2.
                            page--;
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to a fragment that is already the visible page; setUserVisibleHint
        // covers switching to it.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView; isInit is still false then, so showData does nothing
        // until the view exists.
        if (isVisibleToUser) {
            showData();
        }
    }

    private void showData() {
        if (isInit) {
            isInit = false;
            // If goods are already loaded, the grid is only made visible and redrawn. An empty
            // list is fetched unless the sort is the down-price code, the same exception
            // getGoodsList uses for its dialog.
            if (goodsEntities.size()==0) {
            	if(fromType!=1 && fromType!=2){
            		if(orderType!=5){
            			getGoodsList();
            		}
            	}else{
            		if(orderType!=4){
            			getGoodsList();
            		}
            	}
            }else{
            	
            		mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
            }
        }
    };
    
}
