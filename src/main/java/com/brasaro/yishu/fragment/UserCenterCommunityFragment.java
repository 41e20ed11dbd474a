/*
 * Shows a customer's topics as a two-column, footer-paged list and keeps it in step with refresh
 * requests broadcast by its host. onCreateView reads the customer id and intentFrom from the
 * arguments, builds the list, registers the receiver and asks for page 1. Each reply runs through
 * loadData's callbacks, which share the page counter and the isLoad and isRefresh flags with the
 * load-more listener and the receiver, so a reply for a page that is no longer current is dropped.
 * Completion of a load-more or a refresh is passed on through mHandler.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallProductPublishActivity;
import com.brasaro.yishu.activity.TechnicalServiceFeeActivity;
import com.brasaro.yishu.adapter.UserCenterCommunityAdapter;
import com.brasaro.yishu.entity.RelatedTopicEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GBDisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterCommunityFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {
    private static final String TAG = "UserCenterWorksFragment";
    private View view;
    private Context mContext;
    private UserCenterCommunityAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ArrayList<RelatedTopicEntity> mData;
    private XRecyclerViewOnlyFooter mRecyclerView;
    private GBDisconnectionView empty;
    /**
     * Page number of the latest request; the callbacks compare the page they asked for against
     * this field, so any reset or increment makes earlier replies stale.
     */
    private int page = 1;
    /**
     * Page size sent with each request; a load-more reply with fewer items than this marks the end
     * of the list.
     */
    private int count = 20;
    /**
     * True from a load-more request until its reply or error has been handled.
     */
    private boolean isLoad;
    /**
     * True from a broadcast refresh until its reply; that reply empties the list before adding
     * page 1.
     */
    private boolean isRefresh;
    private ImageView mallToTop;
    private TextView fabuButton;
    /**
     * Set when the view is built and cleared by showData the first time the fragment is visible.
     */
    private boolean isInit;
    private int intentFrom; // 1: 浏览, 2：我的界面
    private String customerId = "0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment may sit off-screen in a pager, so the visibility hint is checked as
        // well.
        if (getUserVisibleHint()){
            showData();
        }
    }

    private void showData() {
        if (isInit){
            isInit = false;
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
        LogUtil.i(TAG,"onCreateView: ");
        Bundle bundle = getArguments();
        // Both keys are read unconditionally, so the arguments must be set before the fragment is
        // shown.
        intentFrom = bundle.getInt("intentFrom");
        customerId = bundle.getString("customerId");
        view = inflater.inflate(R.layout.fragment_recyclerview_footer, null, false);
        mRecyclerView = (XRecyclerViewOnlyFooter) view.findViewById(R.id.recyclerview);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        empty = (GBDisconnectionView) view.findViewById(R.id.disconnection);
        fabuButton = empty.getA_button();
        empty.setVisibility(View.GONE);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        isInit = true;
        // Registered on the activity once per created view and removed in onDestroyView, so each
        // view lifetime pairs one register with one unregister.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.look.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.usercenter.start");
        getActivity().registerReceiver(mBroadcastReceiver,mIntentFilter);
        // A recreated view reuses this fragment, whose page may have advanced, so paging restarts
        // at 1.
        page = 1;
        loadData(getActivity() , page, count, customerId);
        return view;
    }

    /**
     * what 1 ends the footer's loading state; what 2 reports a finished refresh to the host,
     * tagged LiuLan when intentFrom is 1 and UserCenter when it is 2, and any other value sends
     * nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mRecyclerView.loadMoreComplete();
            } else if (msg.what == 2) {
                if (intentFrom == 1){
                    sendParentBroadcast("LiuLan");
                }else if (intentFrom == 2){
                    sendParentBroadcast("UserCenter");
                }
            }
        }
    };

    /**
     * Both actions are handled alike and only for intents whose fragmentTag extra matches this
     * fragment's tag; the footer is reset, isRefresh set and page 1 requested, so a pending page 2
     * reply no longer matches the field and is dropped.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brasaro.yishu.gb.refresh.usercenter.start")) {
                if (intent.getStringExtra("fragmentTag").equals("社区")) {
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(getActivity() , page, count, customerId);
                }
            } else if (action.equals("com.brasaro.yishu.gb.refresh.look.start")) {
                if (intent.getStringExtra("fragmentTag").equals("社区")) {
                    mRecyclerView.reset();
                    isRefresh = true;
                    page = 1;
                    loadData(getActivity() , page, count, customerId);
                }
            }
        }
    };

    /**
     * The host receives the look.over action with isRefreshOver true and the tag; the activity
     * check skips sending once the fragment is detached.
     */
    private void sendParentBroadcast(String tag){
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.look.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("posTag", tag);
        if (getActivity() != null) {
            getActivity().sendBroadcast(mIntent);
        }
    }

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    /**
     * The adapter is handed the same list that loadData fills, so the callbacks only change mData
     * and notify.
     */
    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new UserCenterCommunityAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mData);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * page is final so both callbacks can compare the page they asked for with the field when the
     * reply arrives.
     */
    private void loadData(final Context context, final int page, int count, String customer_id) {
        ApiHelper.getInstance().MyTopicListRequest_KEY(context, page, count, customer_id, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                // A load-more asks for page 2, then a refresh sets the field back to 1; the page 2
                // reply finds 2 != 1 and returns without touching the list.
                if (page != UserCenterCommunityFragment.this.page) {
                    return;
                }
                // The old items are cleared only when the refresh reply arrives, so they stay on
                // screen until then.
                if (isRefresh){
                    mHandler.sendEmptyMessage(2);
                    mData.clear();
                    isRefresh =false;
                }
                // A missing data or DataList yields null, which the loop and the end-of-list check
                // both treat as zero items.
                JSONArray jsonArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(jsonObject , "data" , null) , "DataList" , null);
                for (int i = 0;jsonArray != null && i < jsonArray.length(); i++ ){
                    RelatedTopicEntity entity = new RelatedTopicEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(jsonArray ,i , null));
                    mData.add(entity);
                }
                if (isLoad){
                    // With count 20, a load-more reply of 12 items marks the list as ended; a full
                    // reply of 20 only ends the footer's loading state.
                    if (jsonArray == null || jsonArray.length() < count){
                        mRecyclerView.setIsnomore(true);
                    }else {
                        mHandler.sendEmptyMessage(1);
                    }
                    isLoad = false;
                }
                // The empty view follows the whole list after merging, not just this reply.
                if (mData.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }
                mAdapter.setData(mData);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                String msg = JSONUtil.getString(jsonObject , "data" , "请求失败");
                // A message holding that fixed text raises no toast; any other error, including
                // one without a data field, does.
                if (!msg.contains("商家id")){
                    Utility.showToastError(context , jsonObject);
                }

                // The toast comes before the staleness check, so even a stale error shows one.
                if (page != UserCenterCommunityFragment.this.page) {
                    return;
                }
                if (isLoad) {
                    mHandler.sendEmptyMessage(1);
                    isLoad = false;
                    // A failed page 3 load-more puts the counter back to 2, so the next load-more
                    // asks for page 3 again.
                    UserCenterCommunityFragment.this.page--;
                }
                if (isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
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
                // While a refresh is pending its page-1 reply replaces the list, so no next page
                // of the old list is asked for (its reply would drop page 1).
                if (isRefresh) {
                    mRecyclerView.loadMoreComplete();
                    return;
                }
                // Incremented before the request so the field matches the page the callbacks will
                // compare against.
                page++;
                isLoad = true;
                loadData(getActivity(), page, count,customerId);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In the two-column grid a first visible position above 1 means the first row has
                // scrolled off, so the back-to-top button shows.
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
            case R.id.mall_to_top:  // 滚动到顶部
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.a_button:
                // When the shared flag equals 1 the publish button leads to the technical service
                // fee screen first; otherwise it opens the publish screen with enterType 1.
                if (Constants.IsNeedTechnology == 1){
                    Intent intent = new Intent(mContext, TechnicalServiceFeeActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), MallProductPublishActivity.class).putExtra("enterType",1));
                }
                break;
        }
    }
}
