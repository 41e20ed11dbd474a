/*
 * Shows a paged list of special entries fetched with getPreAuctionList in a RecyclerView, and
 * loads the first page lazily the first time the page is visible after its view is built. Three
 * flags coordinate requests: isInit gates the first load, isRefresh marks a pull-to-refresh
 * started by a refresh-start broadcast, and isLoadMore marks a page request from the list's
 * loading listener. Every request goes through loadData, whose callbacks append or replace items
 * and clear the flags. After a refresh, they post message 2 so the handler broadcasts refresh-over
 * to the parent.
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

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.adapter.HomeOtherThirdAdapter;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOtherThirdFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {

    private View view;
    private XRecyclerViewFooterNew mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private HomeOtherThirdAdapter mAdapter;

    /**
     * page is the 1-based page to request and count is the page size; load-more advances page
     * before requesting and a refresh resets it to 1.
     */
    private int page = 1;
    private int count = 20;
    /**
     * isInit is set once per created view and cleared by the first showData, so each view triggers
     * at most one initial load.
     */
    private boolean isInit;
    private boolean isRefresh;
    private boolean isLoadMore;

    /**
     * Held by the fragment rather than the view, so the items outlive onDestroyView and showData
     * rebinds them when the view is rebuilt.
     */
    ArrayList<SpecialEntity> specialEntities = new ArrayList<>();
    private Context mContext;
    private ImageView mallToTop;
    AnimationDrawable frameAnimation;
    ImageView loadImage;
    private RelativeLayout loadLayout;

    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * fragment; message 2 becomes a refresh-over broadcast with index 2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                sendParentBroadcast(2);
            }
        }
    };

    public static HomeOtherThirdFragment newInstance() {
        return new HomeOtherThirdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Called from both onResume and setUserVisibleHint, but the isInit check lets only the first
     * call after onCreateView act. setUserVisibleHint can arrive before the view exists, while
     * isInit is still false, and onResume then performs the load. With no cached items it shows
     * the frame animation and requests the current page; otherwise it rebinds the cached list.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            if (specialEntities.size() == 0) {
                // The cast needs the loading image's drawable to be an AnimationDrawable;
                // loadData's callbacks later stop this same instance and hide the layout.
                frameAnimation = (AnimationDrawable) loadImage
                        .getDrawable();
                loadLayout.setVisibility(View.VISIBLE);
                frameAnimation.start();
                loadData(mContext, page, count);
            } else {
                mAdapter.setmDatas(specialEntities);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agb_fragment_recyclerview_white_footer, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mallToTop = view.findViewById(R.id.mall_to_top);
        loadLayout = view.findViewById(R.id.load_layout);
        loadImage = view.findViewById(R.id.progress_loadingImageView);
        initData();
        initEvents();
        // Registering here pairs with the unregister in onDestroyView, so the receiver is live
        // only while the view exists.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.start");
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        isInit = true;
        return view;
    }

    private void initData() {
        mAdapter = new HomeOtherThirdAdapter(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void loadData(final Context context, int page, int count) {
        // Captured at call time so the callbacks can tell a refresh reply from a reply to an
        // earlier page request, because isRefresh itself may change before the reply arrives.
        final boolean forRefresh = isRefresh;
        ApiHelper.getInstance().getPreAuctionList(context, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // A reply to an earlier request that arrives while a refresh is pending is
                // discarded, since the refresh replaces the list from page 1.
                if (!forRefresh && isRefresh) {
                    if (isLoadMore) {
                        isLoadMore = false;
                        mRecyclerView.loadMoreComplete();
                    }
                    return;
                }
                try {
                    // A missing data object or DataList yields null and is treated as an empty
                    // page.
                    JSONObject dataObj = JSONUtil.getJSONObject(object, "data", null);
                    JSONArray jsons = JSONUtil.getJSONArray(dataObj, "DataList", null);
                    int thisLength = jsons == null ? 0 : jsons.length();
                    if (jsons != null && jsons.length() > 0) {
                        // A refresh replaces the list from page 1 and a load-more appends to it;
                        // clearing happens only after a non-empty page has arrived.
                        if (isRefresh)
                            specialEntities.clear();
                        for (int i = 0; i < thisLength; i++) {
                            SpecialEntity entity = new SpecialEntity();
                            entity.parseJson(jsons.getJSONObject(i));
                            specialEntities.add(entity);
                        }
                        // The adapter receives the same list instance, which keeps growing with
                        // each page.
                        mAdapter.setmDatas(specialEntities);
                        if (isRefresh) {
                            isRefresh = false;
                            mHandler.sendEmptyMessage(2);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // An empty page during load-more means the previous page was the last; for
                        // example, after pages 1 and 2 of 20 rows, an empty page 3 calls
                        // setIsnomore(true) on the list.
                        if (isLoadMore) {
                            isLoadMore = false;
                            mRecyclerView.setIsnomore(true);
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // A refresh reply clears isRefresh; another reply clears isLoadMore, and a failed
                // load-more steps the page back unless a refresh has reset it meanwhile.
                if (isLoadMore && !forRefresh) {
                    isLoadMore = false;
                    if (!isRefresh)
                        HomeOtherThirdFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                } else if (forRefresh && isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }
                // The error toast is shown for every failed request, whether it was a refresh, a
                // load-more or the initial load.
                Utility.showToastError(context, object);
            }
        });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        // Each tapped entry opens HomeAuctionCommonListActivity with its id, name, thumbnail and
        // delay state, plus a weiguan flag that is always true.
        mAdapter.setOnItemClickListener((position, data) ->
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionCommonListActivity.class)
                        .putExtra("specialId", data.getId())
                        .putExtra("specialName", data.getName())
                        .putExtra("specialImage", data.getThumb())
                        .putExtra("isWait", data.isSpecialDelay())
                        .putExtra("weiguan", true)));
        mRecyclerView.setLoadingListener(() -> {
            // page is advanced before the request and stepped back in errorCallback if that
            // request fails.
            page++;
            isLoadMore = true;
            loadData(mContext, page, count);

        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The to-top button appears once the first visible row is at position 2 or later;
                // positions 0 and 1 hide it.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    //下拉刷新
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.start")) {
                // Only broadcasts whose index extra is 3 refresh this list; a missing extra reads
                // as 0 and is ignored.
                if (intent.getIntExtra("index", 0) == 3) {
                    mRecyclerView.reset();
                    // isRefresh is set before loadData so the new request captures forRefresh as
                    // true, and any older reply still in flight is then discarded.
                    isRefresh = true;
                    page = 1;
                    loadData(mContext, page, count);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    private void sendParentBroadcast(int index) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("index", index);
        //发送广播
        if (getActivity() != null) {
            getActivity().sendBroadcast(mIntent);
        }
    }
}
