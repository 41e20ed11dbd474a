/*
 * Shows a paged two-column grid of one provider's products: either the signed-in user's own, or a
 * seller whose id arrives in the arguments. Products are fetched through ApiHelper 20 at a time.
 * The first page loads once the view exists and the fragment is visible, later pages come from the
 * footer's load-more callback, and a refresh from the enclosing screen arrives as a broadcast that
 * restarts at page 1. Each response is checked against the current page, merged into mData and
 * pushed to the adapter, and mHandler then either ends the footer spinner or tells the parent the
 * refresh is over. An empty own list offers a publish button that leads to a fee screen or to a
 * popup choosing between two publish activities.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MallProductPublishActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionPublishActivity;
import com.brasaro.yishu.activity.TechnicalServiceFeeActivity;
import com.brasaro.yishu.adapter.UserWorkAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.GBDisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the scrollable container by handing its RecyclerView to the enclosing scrollable
 * layout through getScrollableView.
 */
public class UserCenterWorksFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {

    private static final String TAG = "UserCenterWorksFragment";
    private Context mContext;
    private View view;
    private XRecyclerViewOnlyFooter mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private UserWorkAdapter mAdapter;
    private ArrayList<EntityMallSimple> mData;
    private GBDisconnectionView empty;
    /**
     * page is the 1-based page of the newest request, and count is both the page size and the "no
     * more" threshold: a page shorter than 20 items stops further loading.
     */
    private int page = 1, count = 20;
    /**
     * True from onLoadMore until its response arrives, so the callback knows whether to finish the
     * footer or roll page back.
     */
    private boolean isLoad;
    private TextView fabuButton;
    private ImageView mallToTop;
    private CommonImplyPopup commonImplyPopup;
    private int catId;
    private int intentFrom;
    /**
     * Set in onCreateView and cleared by the first showData, so the initial load runs once per
     * created view, whether visibility is reported through setUserVisibleHint or onResume.
     */
    private boolean isInit;
    /**
     * Set by the refresh broadcast; the next accepted response clears the list before appending.
     */
    private boolean isRefresh;
    private boolean isRedPacket;//是否是参加购红包活动的商品
    private String redPacketUrl;//红包活动地址
    /**
     * Overwritten in onCreateView, and later compared with Constants.PROVIDER_ID to decide whether
     * the empty view shows the publish prompt.
     */
    private String providerId = "0";//判断是当前用户还是卖家用户
    /**
     * A what of 1 stops the footer's load-more spinner. A what of 2 reports refresh-over to
     * whichever screen intentFrom names; any other intentFrom value sends nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                mRecyclerView.loadMoreComplete();
            }else if (msg.what == 2){//松开刷新结果
                if (intentFrom == 1){//刷新首页的藏品列表
                    sendParentBroadcast("LiuLan");
                }else if (intentFrom == 2){//刷新个人中心的子碎片
                    sendParentBroadcast("UserCenter");

                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that is already visible when it resumes; showData's isInit guard keeps
        // this from loading twice.
        if (getUserVisibleHint()){
            showData();
        }
    }

    private void showData(){
        // setUserVisibleHint can arrive before onCreateView, while isInit is still false, so that
        // early call does nothing and the load waits for a later visible signal.
        if (isInit){
            isInit = false;
            page = 1;
            LogUtil.i(TAG, "showData: " );
            loadData(getActivity(),page,count,providerId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            showData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView: " );
        Bundle bundle = getArguments(); //得到fargment传过来的数据
        // Missing int and boolean extras read as 0 and false, so without a "type" argument the
        // fragment lists the current user's products.
        catId = bundle.getInt("type");//0,藏品;1藏家
        intentFrom = bundle.getInt("intentFrom");//1,刷新首页的藏品的列表的广播;2刷新个人个人中心的子碎片的广播
        isRedPacket = bundle.getBoolean("isRedPacket");
        redPacketUrl = bundle.getString("redPacketUrl");
        if (catId == 1){
            providerId = bundle.getString("providerId");
        }else {//0
            providerId = Constants.PROVIDER_ID;
        }
        view = inflater.inflate(R.layout.fragment_recyclerview_footer, null, false);
        mRecyclerView = (XRecyclerViewOnlyFooter) view.findViewById(R.id.recyclerview);
        mLayoutManager = new GridLayoutManager(getActivity(),2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        empty = (GBDisconnectionView) view.findViewById(R.id.disconnection);
        fabuButton = empty.getA_button();
        empty.setVisibility(View.GONE);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        // Set only after views and adapter exist, so loadData never runs against null views.
        isInit = true;
        //接收广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.look.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.usercenter.start");
        // Registered once per created view and unregistered in onDestroyView, keeping
        // registrations paired across view recreation.
        getActivity().registerReceiver(mBroadcastReceiver,mIntentFilter);
        return view;
    }

    /**
     * The parent listens for the look.over action, and posTag tells it which screen's refresh
     * finished. The getActivity check matters because this can run from a delayed callback after
     * detach.
     */
    private void sendParentBroadcast(String tag){
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.look.over");
        mIntent.putExtra("isRefreshOver",true);//刷新结束
        mIntent.putExtra("posTag",tag);//LiulLan，UserCenter
        if (getActivity() != null) {
            getActivity().sendBroadcast(mIntent);
        }
    }

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null){
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    private void initData(){
        mData = new ArrayList<>();
        mAdapter = new UserWorkAdapter(getActivity());
        mAdapter.setRedPacket(isRedPacket);
        mAdapter.setRedPacketUrl(redPacketUrl);
        mRecyclerView.setAdapter(mAdapter);
        // A placeholder entry carrying only the red-packet fields is kept at index 0 so the
        // adapter can draw a banner cell first; a refresh re-adds it after clearing.
        if (isRedPacket){
            EntityMallSimple mallSimple = new EntityMallSimple();
            mallSimple.setRedPacket(isRedPacket);
            mallSimple.setRedPacketUrl(redPacketUrl);
            mData.add(mallSimple);
        }
        mAdapter.setOnItemClickListener(new UserWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                // productType 201 opens the micro-auction detail, and every other type opens the
                // mall goods detail; both pass the product id and enterType 1.
                if (data.productType==201){
                    getActivity().startActivity(new Intent(getActivity(), MicroAuctionDetailActivity.class).putExtra("ProductId",data.getProdId()).putExtra("enterType",1));
                }else{
                    getActivity().startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class).putExtra("ProductId",data.getProdId()).putExtra("enterType",1));
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    /**
     * The parameters shadow the fields, so inside the callbacks page means the page this request
     * asked for, while UserCenterWorksFragment.this.page is the current one.
     */
    private void loadData(final Context context, final int page, final int count, final String providerId){
        ApiHelper.getInstance().queryProviderProductsRequest(context, providerId,true,page,count,new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                // Drops stale responses. For example, load-more raises page to 3, then a refresh
                // resets it to 1; the page-3 reply compares 3 with 1 and is discarded.
                if (page != UserCenterWorksFragment.this.page) return;//刷新之前发出的请求，丢弃
                if (isRefresh){//根据刷新标志位处理请求返回的数据
                    // Clearing happens here, when the reply arrives, rather than when the refresh
                    // starts, so old items stay on screen until new ones replace them.
                    mHandler.sendEmptyMessage(2);
                    mData.clear();
                    if (isRedPacket){
                        EntityMallSimple mallSimple = new EntityMallSimple();
                        mallSimple.setRedPacket(isRedPacket);
                        mallSimple.setRedPacketUrl(redPacketUrl);
                        mData.add(mallSimple);
                    }
                    isRefresh = false;
                }
                // A missing "data" object or "DataList" array gives null, which the loop and the
                // no-more check treat as zero items.
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(json, "data", null), "DataList", null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityMallSimple moments = new EntityMallSimple();
                    moments.parseWorkJSON(JSONUtil.getJSONObject(array, i, null));
                    mData.add(moments);
                }
                if (isLoad){
                    // With count 20, a reply of 12 items marks the list finished. A reply of
                    // exactly 20 only ends the spinner and allows another load-more.
                    if (array == null || array.length() < count){
                        mRecyclerView.setIsnomore(true);
                    }else {
                        mHandler.sendEmptyMessage(1);
                    }
                    isLoad = false;
                }
                // The red-packet placeholder counts toward the size, so in red-packet mode the
                // empty view never appears.
                if (mData.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                    // Only the user's own list gets the "nothing published" title and the publish
                    // button; a seller's empty list shows the view without them.
                    if (Constants.PROVIDER_ID.equals(providerId)){
                        empty.getTitle().setText("您还没有发布任何藏品");
                        empty.getA_button().setVisibility(View.VISIBLE);
                    }
                }else {
                    empty.setVisibility(View.GONE);
                }
                // The same list instance is handed over on every response.
                mAdapter.setmDatas(mData);
            }

            @Override
            public void errorCallback(JSONObject json) {
                if (page != UserCenterWorksFragment.this.page) return;
                // The message comes from the error's "data" string, falling back to "请求失败". A
                // message mentioning 商家id is not toasted.
                if (!JSONUtil.getString(json, "data", "请求失败").contains("商家id")) {//用户没有绑定商家id，不显示没有绑定商家id的提示
                    Utility.showToastError(context, json);
                }
                if (isLoad){
                    mHandler.sendEmptyMessage(1);
                    isLoad = false;
                    // Rolls back the increment made in onLoadMore, so a failed page 3 returns page
                    // to 2 and the next load-more asks for 3 again.
                    UserCenterWorksFragment.this.page--;
                }
                // A failed refresh still reports refresh-over so the parent can end its pull
                // state; the list keeps its old contents.
                if (isRefresh){//根据刷新标志位处理请求返回的数据
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);//松开刷新的结果
                }
            }
        });
    }

    private void initEvents() {
        fabuButton.setOnClickListener(this);
        mallToTop.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request is sent, and a failed request rolls it back.
                page++;
                // Must be set before the request so the response handler sees it.
                isLoad = true;
                loadData(getActivity(),page,count,providerId);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                //判断是否停止滚动且已滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition + 1) == mAdapter.getItemCount()) {
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // The to-top button appears once the first visible position is past 1, i.e. from
                // the third adapter position on, and hides again near the top.
                if (findFirstVisibleItemPosition > 1){
                    mallToTop.setVisibility(View.VISIBLE);
                }else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Defaults to 200 (mall product). The popup's toggles set it, and the imply_btn branch reads
     * it; because the popup is reused, the last choice carries over to the next showing.
     */
    private int productType=200;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel button of the popup: it only dismisses.
            case R.id.imply_btn2:
                if (null != commonImplyPopup) {
                    commonImplyPopup.dismiss();
                }
                break;
            // Confirm button: it dismisses, then opens the publish screen matching the selected
            // productType.
            case R.id.imply_btn:
                if (null != commonImplyPopup) {
                    commonImplyPopup.dismiss();
                }
                if (productType==201){//微拍
                    startActivity(new Intent(getActivity(), MicroAuctionPublishActivity.class).putExtra("enterType",1));
                }else {//商城
                    startActivity(new Intent(getActivity(), MallProductPublishActivity.class).putExtra("enterType",1));
                }
                break;
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.a_button:
                // When Constants.IsNeedTechnology is 1, the fee screen replaces the publish popup
                // entirely.
                if (Constants.IsNeedTechnology == 1) {//是否需要技术服务费弹框
                    Intent intent = new Intent(mContext, TechnicalServiceFeeActivity.class);
                    startActivity(intent);
                }else {
                    // The popup is built once and reused. Passing this as its listener routes its
                    // buttons back into this onClick.
                    if (null == commonImplyPopup) {
                        commonImplyPopup = new CommonImplyPopup(getActivity(), this);
                        commonImplyPopup.getContent().setText("您可以选择发布市集商品或市集拍品");
                        commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                        commonImplyPopup.getBtn().setText("去发布");
                        commonImplyPopup.getBtn1().setText("取消");
                        commonImplyPopup.getPickupPublish().setVisibility(View.VISIBLE);
                        commonImplyPopup.getMallProducts().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b){
                                    productType=200;
                                    // Checking one toggle forces the other off, which makes the
                                    // pair exclusive. The resulting unchecked event on the other
                                    // toggle has b false and is ignored.
                                    commonImplyPopup.getMallProducts().setChecked(true);
                                    commonImplyPopup.getMicroAuction().setChecked(false);
                                }
                            }
                        });
                        commonImplyPopup.getMicroAuction().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b){
                                    productType =201;
                                    commonImplyPopup.getMallProducts().setChecked(false);
                                    commonImplyPopup.getMicroAuction().setChecked(true);
                                }
                            }
                        });
                    }
                    commonImplyPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    /**
     * 接收广播，刷新藏品列表
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both start actions are handled the same way, and only when fragmentTag matches this
            // tab. Each resets the footer's no-more state, marks a refresh and reloads page 1,
            // which also makes replies to older pages stale.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.usercenter.start")){
                if (intent.getStringExtra("fragmentTag").equals("藏品")) {
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(getActivity(),page,count,providerId);
                }
            }else if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.look.start")){
                if (intent.getStringExtra("fragmentTag").equals("藏品")) {
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(getActivity(),page,count,providerId);
                }
            }
        }
    };
}
