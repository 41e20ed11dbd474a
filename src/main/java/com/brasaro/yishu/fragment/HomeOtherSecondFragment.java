/*
 * Shows a paged list of ArtistEntity items fetched through ApiHelper.artistSpecial with fixed
 * filter arguments and 20 items per page. onCreateView sets isInit, and showData, reached from
 * onResume or setUserVisibleHint once the page is visible, runs the first load behind a frame
 * animation. Load-more advances page. A refresh-start broadcast with index 1 resets the page to 1
 * and sets isRefresh, and the finished refresh is announced with a refresh-over broadcast that
 * also carries index 1. Each request records whether it was sent as a refresh, so that replies and
 * errors from older requests can be told apart from the pending refresh.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.adapter.HomeOtherSecondAdapter;
import com.brasaro.yishu.entity.ArtistEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOtherSecondFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {

    private View view;
    private XRecyclerViewFooterNew mRecyclerView;
    private HomeOtherSecondAdapter mAdapter;

    private Context mContext;
    /**
     * Number of the latest requested page: raised by load-more, lowered after a failed load-more
     * unless a refresh is pending, and set to 1 by a refresh.
     */
    private int page = 1;
    private int count = 20;
    /**
     * isRefresh stays set from the refresh broadcast until that request's reply or error; isLoad
     * stays set while a load-more request is pending.
     */
    private boolean isRefresh, isLoad;
    private ImageView mallToTop;
    private RelativeLayout loadLayout;
    AnimationDrawable frameAnimation;
    ImageView loadImage;
    private LinearLayoutManager mLayoutManager;//布局
    private View footerView;

    /**
     * Accumulates items across pages on the fragment instance, so a re-created view can be
     * re-bound without a request.
     */
    private ArrayList<ArtistEntity> entities = new ArrayList<>();
    private boolean isInit;

    public static HomeOtherSecondFragment newInstance() {
        return new HomeOtherSecondFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }


    /**
     * Runs at most once per created view, because isInit is set only in onCreateView and cleared
     * here. When items already exist, the new adapter is given them.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            if (entities.size() == 0) {
                // frameAnimation is assigned only here, and both network callbacks stop the
                // overlay through this field.
                frameAnimation = (AnimationDrawable) loadImage.getDrawable();
                loadLayout.setVisibility(View.VISIBLE);
                frameAnimation.start();
                setArtistSpecial(mContext, page, count);
            } else {
                mAdapter.setmDatas(entities);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so each created view registers and
        // unregisters the receiver once.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agb_fragment_recyclerview_white_footer, container, false);
        mRecyclerView = (XRecyclerViewFooterNew) view.findViewById(R.id.recyclerview);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        loadLayout = (RelativeLayout) view.findViewById(R.id.load_layout);
        loadImage = (ImageView) view.findViewById(R.id.progress_loadingImageView);
        initData();
        initEvents();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.start");
        // The receiver is registered on the activity and hears refresh broadcasts for every tab,
        // so onReceive filters them by index.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        // Set last because showData uses the adapter, views and listeners created above.
        isInit = true;
        return view;
    }

    private void initData() {
        mAdapter = new HomeOtherSecondAdapter(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.agb_list_bottom_no_more_layout, null, false);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new HomeOtherSecondAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArtistEntity data) {
                // The tapped artist's id, name and thumbnail are passed as extras to the auction
                // list screen.
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionCommonListActivity.class)
                        .putExtra("specialId", data.getId())
                        .putExtra("specialName", data.getName())
                        .putExtra("specialImage", data.getThumb()));
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request and is lowered again if the request
                // fails.
                page++;
                isLoad = true;
                setArtistSpecial(mContext, page, count);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The to-top button shows once the first visible position is 2 or more, e.g. it is
                // hidden at position 1 and shown at 2.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility check keeps a resumed but hidden page from loading.
        if (getUserVisibleHint()) {
            showData();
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




    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }


    /**
     * Sends one request for the given page, and both callbacks settle the refresh and load-more
     * flags against the state captured when the request was sent.
     */
    private void setArtistSpecial(final Context mContext, int page, int count) {
        // Captured at send time because a refresh broadcast can set isRefresh while this request
        // is still in flight.
        final boolean forRefresh = isRefresh;
        // The four "0" strings and the empty string are sent unchanged on every call; only page
        // and count vary.
        ApiHelper.getInstance().artistSpecial(mContext, "0", "0", "",
                "0", "0", page, count, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        if (frameAnimation.isRunning()) {
                            frameAnimation.stop();
                            loadLayout.setVisibility(View.GONE);
                        }
                        // A reply to an earlier request that arrives while a refresh is pending is
                        // discarded, since the refresh replaces the list from page 1.
                        if (!forRefresh && isRefresh) {
                            // The load-more footer is still released, so it does not stay in its
                            // loading state.
                            if (isLoad) {
                                isLoad = false;
                                mRecyclerView.loadMoreComplete();
                            }
                            return;
                        }
                        // A refresh clears the list before the reply is parsed, so an empty
                        // refresh reply leaves the list empty. Message 2 is queued to tell the
                        // parent that the refresh has ended.
                        if (isRefresh) {
                            mHandler.sendEmptyMessage(2);
                            entities.clear();
                            mAdapter.setmDatas(entities);
                            isRefresh = false;
                        }
                        JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                        JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                        try {
                            if (dataList != null && dataList.length() > 0) {
                                // The footer's loading state ends as soon as a non-empty page
                                // arrives, before its items are parsed.
                                if (isLoad) {
                                    isLoad = false;
                                    mRecyclerView.loadMoreComplete();
                                }
                                // servertime is passed unscaled, with 0L as the second time value,
                                // and the parsed result is appended after the earlier pages before
                                // the adapter gets the whole list.
                                long serverTime = JSONUtil.getLong(object, "servertime", 0L);
                                ParseJsonUtils.parseArtistSpecial(dataList, serverTime, 0L, new EntityCallBack<ArtistEntity>() {
                                    @Override
                                    public void getResult(LinkedList<ArtistEntity> result) {
                                        entities.addAll(result);
                                        mAdapter.setmDatas(entities);
                                    }
                                });
                            } else {
                                // An empty load-more page ends the list, and page keeps the number
                                // that returned nothing.
                                if (isLoad) {
                                    isLoad = false;
                                    mRecyclerView.setIsnomore(true);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed. Both flags were already cleared
                            // above, so no busy state is left behind.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        if (frameAnimation.isRunning()) {
                            frameAnimation.stop();
                            loadLayout.setVisibility(View.GONE);
                        }
                        // The mode this request was sent in is finished on error, and the error
                        // toast is still shown; a failed load-more steps the page back unless a
                        // refresh has reset it meanwhile.
                        if (isLoad && !forRefresh) {
                            mRecyclerView.loadMoreComplete();
                            isLoad = false;
                            if (!isRefresh)
                                HomeOtherSecondFragment.this.page--;
                        }
                        if (forRefresh && isRefresh) {
                            isRefresh = false;
                            mHandler.sendEmptyMessage(2);
                        }
                        Utility.showToastError(mContext, object);
                    }
                });
    }


    private void sendParentBroadcast(int index) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("index", index);
        // Nothing is sent once the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().sendBroadcast(mIntent);
        }
    }

    /**
     * Message 2 reports a finished refresh to the parent under index 1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                sendParentBroadcast(1);
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int currentIndex = intent.getIntExtra("index", 0);
            // Only index 1 starts a refresh here. The footer is reset, page returns to 1, and
            // isRefresh is set before the request so that setArtistSpecial captures it as a
            // refresh.
            if (action.equals("com.brasaro.yishu.gb.refresh.start") && currentIndex == 1) {
                mRecyclerView.reset();
                isRefresh = true;
                page = 1;
                setArtistSpecial(mContext, page, count);
            }
        }
    };
}
