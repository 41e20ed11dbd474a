/*
 * Shows a paged list of SpecialEntity items fetched through ApiHelper.getHisAuctionList, 20 per
 * request, inside a scrollable container. The first load happens once per created view:
 * onCreateView sets isInit, and showData, reached from onResume or setUserVisibleHint when the
 * page is visible, clears the flag and starts the request behind a frame animation. Further pages
 * come from the list's load-more listener. A full reload starts when the activity broadcasts the
 * refresh-start action with index 4, and its end is reported by broadcasting the refresh-over
 * action with index 3 through mHandler. The flags isRefresh and isLoadMore are shared between
 * these triggers and the one network callback, and they decide how each reply is merged and which
 * completion signal is sent.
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
import com.brasaro.yishu.adapter.HomeOtherForthAdapter;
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

public class HomeOtherForthFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {

    private View view;
    private XRecyclerViewFooterNew mRecyclerView;
    private HomeOtherForthAdapter mAdapter;

    private Context mContext;
    /**
     * Number of the latest requested page: raised by load-more, stepped back when a load-more
     * fails, and set to 1 by a refresh.
     */
    private int page = 1;
    private int count = 20;
    /**
     * Set while a load-more request is pending, so its reply ends the footer's loading state or
     * marks the list as having no more items.
     */
    private boolean isLoadMore;
    private ImageView mallToTop;
    private RelativeLayout loadLayout;
    AnimationDrawable frameAnimation;
    ImageView loadImage;
    private LinearLayoutManager mLayoutManager;//布局
    /**
     * True from onCreateView until showData runs, so the first load or re-binding happens once per
     * created view.
     */
    private boolean isInit;
    /**
     * Set by the refresh broadcast and cleared by the reply, which then replaces the list and
     * tells the parent the refresh has ended.
     */
    private boolean isRefresh;

    /**
     * Accumulates items across pages on the fragment instance rather than the view, so showData
     * can re-bind them without a new request.
     */
    ArrayList<SpecialEntity> specialEntities = new ArrayList<>();

    public static HomeOtherForthFragment newInstance() {
        return new HomeOtherForthFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }


    /**
     * Acts only while isInit is set. With no items it shows the loading overlay, starts its
     * animation and requests the current page; otherwise it hands the kept items to the adapter
     * built for the new view.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            if (specialEntities.size() == 0) {
                // frameAnimation is assigned only here, and both network callbacks stop the
                // overlay through this field.
                frameAnimation = (AnimationDrawable) loadImage.getDrawable();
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
        // The receiver is registered on the activity, so it hears refresh broadcasts meant for
        // every tab and filters them by index in onReceive.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        // Set last because showData uses the adapter, views and listeners created above.
        isInit = true;
        return view;
    }

    private void initData() {
        mAdapter = new HomeOtherForthAdapter(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Sends one request for the given page and count. Each callback first hides the overlay if its
     * animation is still running, then settles whichever of refresh or load-more is pending.
     */
    private void loadData(final Context context, int page, int count) {

        ApiHelper.getInstance().getHisAuctionList(context, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                try {
                    JSONArray jsons = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                    // servertime is scaled by 1000 before being stored on each item, e.g.
                    // 1600000000 becomes 1600000000000; a missing value gives 0.
                    long serverTime = JSONUtil.getLong(object, "servertime", 0L) * 1000L;
                    int thisLength = jsons == null ? 0 : jsons.length();
                    if (jsons != null && jsons.length() > 0) {
                        // The list is cleared for a refresh only when the reply has items, so an
                        // empty refresh reply leaves the old items shown.
                        if (isRefresh) {
                            specialEntities.clear();
                        }
                        for (int i = 0; i < thisLength; i++) {
                            SpecialEntity entity = new SpecialEntity();
                            entity.parseJson(jsons.getJSONObject(i));
                            entity.setCurTime(serverTime);
                            specialEntities.add(entity);
                        }
                        // The whole accumulated list is passed again, so items from earlier pages
                        // stay ahead of the new ones.
                        mAdapter.setmDatas(specialEntities);
                        if (isRefresh) {
                            isRefresh = false;
                            // Message 2 makes mHandler broadcast refresh-over, letting the parent
                            // end its refresh indicator.
                            mHandler.sendEmptyMessage(2);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // An empty page ends the list: if page 3 returns no items, the footer
                        // switches to its no-more state and page stays 3.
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
                    // A parse failure settles the pending mode like a success, so neither the
                    // footer nor the parent stays busy; items parsed before the failure remain in
                    // the list.
                    if (isLoadMore) {
                        isLoadMore = false;
                        mRecyclerView.loadMoreComplete();
                    }
                    if (isRefresh) {
                        isRefresh = false;
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Only one mode is settled here. A failed load-more steps page back, e.g. from 3
                // to 2, so the next load-more asks for page 3 again.
                if (isLoadMore) {
                    isLoadMore = false;
                    HomeOtherForthFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                } else if (isRefresh) {
                    isRefresh = false;
                    mHandler.sendEmptyMessage(2);
                }
                Utility.showToastError(context, object);
            }
        });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new HomeOtherForthAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SpecialEntity data) {
                // The tapped item's delay flag, id, name and thumbnail are passed as extras to the
                // auction list screen.
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionCommonListActivity.class)
                        .putExtra("isWait", data.isSpecialDelay())
                        .putExtra("specialId", data.getId())
                        .putExtra("specialName", data.getName())
                        .putExtra("specialImage", data.getThumb()));
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is rolled back if it fails. Page
                // 1 is the first page, and each page asks for count (20) items.
                page++;
                isLoadMore = true;
                loadData(mContext, page, count);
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
     * Message 2 reports a finished refresh to the parent under index 3.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mAdapter.getFooterView().setState(1);
            } else if (msg.what == 2) {
                sendParentBroadcast(3);
            }
        }
    };

    /**
     * The intent is built first, and nothing is sent when the fragment is no longer attached to an
     * activity.
     */
    private void sendParentBroadcast(int index) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.over");
        mIntent.putExtra("isRefreshOver", true);
        mIntent.putExtra("index", index);
        if (getActivity() == null) {
            return;
        }
        getActivity().sendBroadcast(mIntent);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int currentIndex = intent.getIntExtra("index", 0);
            // Only index 4 starts a refresh here. The footer state is reset, page returns to 1 and
            // isRefresh is set before the request, so its reply replaces the list.
            if (action.equals("com.brasaro.yishu.gb.refresh.start") && currentIndex == 4) {
                mRecyclerView.reset();
                isRefresh = true;
                page = 1;
                loadData(mContext, page, count);
            }
        }
    };
}
