/*
 * Shows a paged list of users for a target customer, with the list kind chosen by the "type"
 * argument, inside a scrollable container. The first page loads once the view exists and the
 * fragment is visible. Scrolling to the last item fetches the next page of 20. Broadcasts reset
 * the list to page 1, and the end of each refresh is reported back to the parent by broadcast. The
 * page counter and the isLoad, isRefresh and isNoMore flags are shared by the scroll listener, the
 * receiver and the request callbacks, and they stop requests from overlapping or pages from being
 * skipped.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.adapter.UserCenterCareAdapter;
import com.brasaro.yishu.entity.EntityUserCare;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GBDisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterCareFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {
    /**
     * Counts from 1. It goes up before each load-more request and back down if that request fails,
     * e.g. a failed page 2 leaves it at 1.
     */
    private int page = 1;
    /**
     * Read from the arguments and passed unchanged to the API; it selects which list is fetched.
     */
    private int type;
    /**
     * The page size; a load-more that returns fewer items than this marks the list as exhausted.
     */
    private int count = 20;

    /**
     * The customer whose list is shown; an argument of "0" is replaced by the current user id in
     * onCreateView.
     */
    private String targetCustomerId = "0";

    private RecyclerView mRecyclerView;
    private UserCenterCareAdapter mAdapter;
    private View view;
    private ArrayList<EntityUserCare> userCareEntities;
    private LinearLayoutManager mLayoutManager;
    private ImageView mallToTop;

    /**
     * Once set, it stops scroll-triggered loads until a refresh broadcast clears it.
     */
    private boolean isNoMore = false;
    /**
     * Set true at the end of onCreateView and cleared by showData, so the first page loads once
     * per created view even though both onResume and setUserVisibleHint call showData.
     */
    private boolean isInit;

    private GBDisconnectionView empty;
    /**
     * True while a load-more request is in flight; it blocks a second one and tells the callback
     * to update the footer.
     */
    private boolean isLoad;
    /**
     * Set by the receiver so that the next successful response clears the old list before
     * appending page 1.
     */
    private boolean isRefresh;
    ImageView loadImage;
    AnimationDrawable frameAnimation;

    private int intentFrom;
    private RelativeLayout loadLayout;

    /**
     * Message 1 sets the footer to its finished state; message 2 reports the end of a refresh to
     * the parent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // footer state 1: loading finished
                mAdapter.getFooterView().setState(1);
            } else if (msg.what == 2) {
                // Only intentFrom values 1 and 2 send a report; any other value sends nothing.
                if(intentFrom == 1){
                    sendParentBroadcast("LiuLan");
                }else if(intentFrom == 2){
                    sendParentBroadcast("UserCenter");
                }

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while visible; a pager page that is hidden gets its load later through
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    private void showData() {
        if (isInit) {
            isInit = false;
            page = 1;
            loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView; isInit is still false then, so nothing loads until the
        // view exists.
        if (isVisibleToUser) {
            showData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        // A null customerId is kept as null; only the exact string "0" is replaced.
        targetCustomerId = bundle.getString("customerId");
        intentFrom = bundle.getInt("intentFrom");
        if(targetCustomerId!=null&&targetCustomerId.equals("0")){
            targetCustomerId=""+ Constants.UserId;
        }
        view = inflater.inflate(R.layout.fragment_recyclerview, null, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        mLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        empty=(GBDisconnectionView)view.findViewById(R.id.disconnection);
        empty.setVisibility(View.GONE);
        loadLayout = (RelativeLayout) view.findViewById(R.id.load_layout);
        loadImage = (ImageView) view.findViewById(R.id.progress_loadingImageView);
        // The loading image's drawable must be an AnimationDrawable or this cast fails. It runs
        // until the first response, success or error, stops it.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        initData();
        initEvents();
        // Set after initData and initEvents, so the first showData finds the adapter and listeners
        // in place.
        isInit = true;

        // Registered each time the view is created and unregistered in onDestroyView, so the
        // registrations stay paired.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.usercenter.start");
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.look.start");
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);

        return view;
    }

    /**
     * Tells the parent that a refresh ended, with the tag naming which screen sent it. getActivity
     * is checked because a response can arrive after the fragment detaches.
     */
    private void sendParentBroadcast(String tag) {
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
     * The adapter receives this same list through setList, and item clicks index into it, so
     * adapter positions must line up with list indexes.
     */
    private void initData() {
        userCareEntities = new ArrayList<>();
        mAdapter = new UserCenterCareAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new UserCenterCareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                getActivity().startActivity(new Intent(getActivity(), BrowseTheUserActivity.class).putExtra("customerId", userCareEntities.get(pos).getCustomerId()));
            }
        });
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * The parameters shadow the fields; the error path decrements the field through
     * UserCenterCareFragment.this.page, not this parameter.
     */
    private void loadData(int page, int count, int type, String customerId, String tagCustomerId) {
        ApiHelper.getInstance().customerFansOrFollowList(getActivity(), customerId, tagCustomerId, type, page, count,new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Clearing before appending makes the refreshed page 1 replace the old rows rather
                // than add to them.
                if (isRefresh) {
                    mHandler.sendEmptyMessage(2);
                    userCareEntities.clear();
                    isRefresh = false;
                }
                // A missing data object or DataList yields null; the loop is skipped and the
                // result counts as zero items.
                JSONArray dataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    EntityUserCare userCare = new EntityUserCare();
                    userCare.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    userCareEntities.add(userCare);
                }
                // The empty view depends on the whole accumulated list, not on this page alone.
                if (userCareEntities.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                if (isLoad) {
                    // With count 20, a page of 13 sets footer state 2 and stops further loads. A
                    // full page of 20 allows another load, which may come back empty and only then
                    // mark the end.
                    if (dataList == null || dataList.length() < count) {
                        // footer state 2: no more data
                        mAdapter.getFooterView().setState(2);
                        isNoMore = true;
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    isLoad = false;
                }

                // The same list object is handed to the adapter after every response.
                mAdapter.setList(userCareEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(getActivity(), object);
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Rolling page back means the next scroll to the bottom retries the page that
                // failed.
                if (isLoad) {
                    mHandler.sendEmptyMessage(1);
                    isLoad = false;
                    UserCenterCareFragment.this.page--;
                }
                // A failed refresh still reports to the parent so its indicator can stop; the old
                // rows stay.
                if (isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions and both recognised tags do the same reset to page 1; broadcasts with
            // any other tag are ignored.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.usercenter.start")) {
                if (intent.getStringExtra("fragmentTag").equals("关注")) {
                    isNoMore = false;
                    isRefresh = true;
                    page = 1;
                    loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
                } else if (intent.getStringExtra("fragmentTag").equals("粉丝")) {
                    isNoMore = false;
                    isRefresh = true;
                    page = 1;
                    loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
                }
            } else if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.look.start")) {
                if (intent.getStringExtra("fragmentTag").equals("关注")) {
                    isNoMore = false;
                    isRefresh = true;
                    page = 1;
                    loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
                } else if (intent.getStringExtra("fragmentTag").equals("粉丝")) {
                    isNoMore = false;
                    isRefresh = true;
                    page = 1;
                    loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
                }
            }
        }
    };
    private boolean isTagPopCanClick=true;

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState){
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the adapter's last item in view, the list
                // non-empty, more data possible and no load already running.
                if(newState == RecyclerView.SCROLL_STATE_IDLE &&mLayoutManager.findLastVisibleItemPosition()+1 == mAdapter.getItemCount() && userCareEntities.size() > 0 && !isNoMore && !isLoad) {
                    // footer state 0: loading
                    mAdapter.getFooterView().setState(0);
                    page++;
                    isLoad = true;
                    loadData(page, count, type, "" + Constants.UserId, targetCustomerId);
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears only once the first visible position is past 1.
                if(mLayoutManager.findFirstVisibleItemPosition() > 1){
                    mallToTop.setVisibility(View.VISIBLE);
                }else{
                    mallToTop.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mall_to_top:
                // Jumps straight to the first item without animating.
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
