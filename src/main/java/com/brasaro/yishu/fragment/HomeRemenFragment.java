/*
 * Shows a three-column grid of hot goods above a paged list of specials, filling both first from
 * local cached tables and then from two network requests, whose results are written back to the
 * cache on single-thread executors. Loading starts once per created view, when the fragment is
 * visible (through setUserVisibleHint or onResume) and isInit is still set. A refresh broadcast
 * with index 0 resets paging and requests both lists again. A finished or failed refresh is
 * answered with a refresh-over broadcast. The flags isRefresh, isLoadMore and isNoMore are shared
 * by the scroll listener and the network callbacks, and they decide whether a reply replaces the
 * specials, appends to them or is dropped.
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
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.SingleGoodsBeatActivity;
import com.brasaro.yishu.adapter.HomeRemenAdapter;
import com.brasaro.yishu.db.manager.NetworkDataTableManager;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRemenFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {
    private static final String TAG = "HomeRemenFragment";
    private NetworkDataTableManager dataTableManager;
    /**
     * Number of entries in the last specials reply, counted before parsing; zero marks the end of
     * the list during a load-more.
     */
    int goodsSize;

    public static HomeRemenFragment newInstance() {
        return new HomeRemenFragment();
    }

    private View view;
    /**
     * Set at the end of onCreateView and cleared by showData, so data is loaded at most once per
     * created view.
     */
    private boolean isInit;
    private HomeRemenAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mallToTop;
    private GridLayoutManager mLayoutManager;

    /**
     * Page of specials to request next; it starts at 1, rises on each load-more and drops back
     * after a failed load-more.
     */
    private int page = 1;
    private int count = 10;

    /**
     * Hot goods; after a network load the list is padded with empty entities up to nine.
     */
    ArrayList<SpecialGoodsEntity> mData = new ArrayList<>();
    /**
     * Holds only the latest page of specials, because getAuctionList clears it before parsing;
     * earlier pages reach the adapter through addDatas.
     */
    ArrayList<SpecialEntity> mSpecial = new ArrayList<>();

    private Context mContext;
    private boolean isLoadMore;
    /**
     * Starts true so the first specials reply replaces the list and is cached instead of being
     * appended.
     */
    private boolean isRefresh = true;
    /**
     * Set once a load-more returns an empty page; it stops the scroll listener from asking for
     * further pages until a refresh clears it.
     */
    private boolean isNoMore = false;

    //接受刷新的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.start")) {
                // An intent without an index counts as index 0, so it refreshes this fragment.
                int mIndex = intent.getIntExtra("index", 0);
                if (mIndex == 0) {
                    mAdapter.getFooterView().setState(1);
                    isNoMore = false;
                    isRefresh = true;
                    // Paging restarts at page 1; hot goods are always requested as page 1 with 8
                    // items.
                    page = 1;
                    getHotAuction(1, 8);
                    getAuctionList(mContext, page, count);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint can run before onCreateView, while isInit is still false; in that
        // case this call is the one that starts loading.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in onCreateView, so each created view registers once and
        // unregisters here.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        LogUtil.i(TAG, "onDestroyView: ");
    }

    private void showData() {
        if (isInit) {
            //防止多次调用
            isInit = false;
            // If either list is empty, cached rows are read and both network requests are sent;
            // otherwise the lists kept in memory are rebound to the new adapter.
            if (mSpecial.size() == 0 || mData.size() == 0) {
                // A new executor is made for each load; shutdown still lets the submitted task
                // finish.
                ExecutorService single = Executors.newSingleThreadExecutor();
                single.execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<SpecialGoodsEntity> tempGoods = dataTableManager.getHotGoods();
                        final List<SpecialEntity> tempSpecials = dataTableManager.getHomeSpecila();
                        // The database is read off the main thread. The lists and the adapter are
                        // updated through the handler, which runs on the looper of the thread that
                        // created the fragment; a list the network has filled meanwhile is kept.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tempGoods != null && mData.size() == 0) {
                                    mData.addAll(tempGoods);
                                    tempGoods.clear();
                                    LogUtil.i(TAG, "run: mdata" + mData.size());
                                }
                                if (tempSpecials != null && mSpecial.size() == 0) {
                                    mSpecial.addAll(tempSpecials);
                                    tempSpecials.clear();
                                    LogUtil.i(TAG, "run: mspecial" + mSpecial.size());
                                }
                                // Message 1 rebinds both lists to the adapter, whether or not the
                                // cache held rows.
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                });
                single.shutdown();
                // Marks the specials request as a refresh, so its reply replaces the list and
                // refreshes the cache.
                isRefresh = true;
                getHotAuction(1, 8);
                getAuctionList(mContext, page, count);
            } else {
                mAdapter.setmDatas(mSpecial, mData);
            }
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
        LogUtil.i(TAG, "onDestroy: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataTableManager = NetworkDataTableManager.getInstance(getActivity());
        mContext = getActivity();
        LogUtil.i(TAG, "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agb_fragment_recyclerview, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        // Set only after the adapter exists, because showData and the receiver both use mAdapter.
        isInit = true;
        //注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.gb.refresh.start");
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        LogUtil.i(TAG, "onCreateView: ");
        return view;
    }

    private void initData() {
        mAdapter = new HomeRemenAdapter(getActivity());
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 1 take one of the three columns, so three share a row; every
                // other type fills the whole row.
                int size = 3;
                switch (mAdapter.getItemViewType(position)) {
                    case 1:
                        size = 1;
                        break;
                    default:
                        break;
                }
                return size;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new HomeRemenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, int type) {
                // The click type tells which entity data holds: type 2 carries a
                // SpecialGoodsEntity and type 3 a SpecialEntity, and the casts rely on the adapter
                // passing matching pairs. Type 1 starts its activity without extras.
                if (type == 1) {
                    getActivity().startActivity(new Intent(getActivity(), SingleGoodsBeatActivity.class));
                } else if (type == 2) {
                    getActivity().startActivity(new Intent(getActivity(), HomeAuctionDetailActivity.class)
                            .putExtra("goods_id", ((SpecialGoodsEntity) data).getId())
                            .putExtra("specialId", ((SpecialGoodsEntity) data).getPromotionId())
                    );
                } else if (type == 3) {
                    getActivity().startActivity(new Intent(getActivity(), HomeAuctionCommonListActivity.class)
                            .putExtra("isWait", ((SpecialEntity) data).isSpecialDelay())
                            .putExtra("specialId", ((SpecialEntity) data).getId())
                            .putExtra("specialImage", ((SpecialEntity) data).getThumb())
                            .putExtra("specialName", ((SpecialEntity) data).getName()));
                }
            }
        });

    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list moves and resumed once it comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // dy>0 表示向下滑动
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    if (!isNoMore) {
                        // isLoadMore blocks further requests until the reply or error clears it,
                        // so a single scroll does not send duplicate pages.
                        if (!isLoadMore) {
                            if (mAdapter != null && mAdapter.getFooterView() != null)
                                mAdapter.getFooterView().setState(0);
                            LogUtil.i(TAG, "onScrollStateChanged: " + lastVisibleItem + "==" + totalItemCount);
                            isLoadMore = true;
                            // The page is raised before the request, and the error path lowers it
                            // again, so a failed page is asked for again on the next scroll.
                            page++;
                            getAuctionList(mContext, page, count);
                        }
                    }
                }
                // The back-to-top button shows once the first visible item is past position 1.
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
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    private void getHotAuction(int page, int count) {
        ApiHelper.getInstance().HotAuctionList(getActivity(), page, count, 200, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // A reply without data or DataList gives a null array, so the loop is skipped and
                // the goods list ends up holding only padding.
                JSONArray dataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                // Each reply replaces the goods list rather than adding to it.
                mData.clear();
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    try {
                        SpecialGoodsEntity temp = new SpecialGoodsEntity();
                        temp.parseJson(JSONUtil.getJSONObject(dataList, i, null));
                        mData.add(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //缓存数据
                // Up to 8 goods are cached as they are; a longer list caches only its first 9. The
                // copy is taken here, before the padding below changes the list.
                final List<SpecialGoodsEntity> cacheGoods = new ArrayList<>(mData.size() <= 8 ? mData : mData.subList(0, 9));
                ExecutorService single = Executors.newSingleThreadExecutor();
                single.execute(new Runnable() {
                    @Override
                    public void run() {
                        dataTableManager.cleanHotGoods();
                        dataTableManager.insertHotGoods(cacheGoods);
                    }
                });
                single.shutdown();
                // Pads up to nine entries from the reply length; for example, 5 goods leave i at
                // 9, 8, 7 and 6, which adds 4 empty entities for a total of 9.
                for (int i = 9; i > (dataList == null ? 0 : dataList.length()); i--) {
                    mData.add(new SpecialGoodsEntity());
                }
                mAdapter.setmDatas(null, mData);
            }

            @Override
            public void errorCallback(JSONObject object) {
                // On failure only a toast is shown; the goods already in the list stay.
                Utility.showToastError(getActivity(), object);
            }
        });
    }

    public void getAuctionList(Context context, int page, int count) {
        // Records whether this request was sent as a refresh, so that the callback can tell a
        // stale reply from the refresh reply.
        final boolean forRefresh = isRefresh;
        ApiHelper.getInstance().getHotAuctionList(context, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // A reply to an earlier request that arrives while a refresh is pending is
                // discarded, since the refresh replaces the list from page 1.
                if (!forRefresh && isRefresh) {
                    // A load-more whose reply is dropped still needs its footer reset and its flag
                    // cleared, or no further page could be requested.
                    if (isLoadMore) {
                        isLoadMore = false;
                        mAdapter.getFooterView().setState(1);
                    }
                    return;
                }
                JSONArray jsons = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                if (isRefresh) {
                    // The parent is told that the refresh is over as soon as a valid refresh reply
                    // arrives, before parsing.
                    sendParentBroadcast(0);
                }
                mSpecial.clear();
                goodsSize = jsons == null ? 0 : jsons.length();
                for (int i = 0; jsons != null && i < jsons.length(); i++) {
                    try {
                        SpecialEntity temp = new SpecialEntity();
                        temp.parseJson(jsons.getJSONObject(i));
                        mSpecial.add(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A refresh reply replaces the adapter's specials and is copied into the cache;
                // the copy keeps the background write apart from later clears of mSpecial.
                if (isRefresh) {
                    final List<SpecialEntity> cacheSpecials = new ArrayList<>(mSpecial);
                    ExecutorService single = Executors.newSingleThreadExecutor();
                    single.execute(new Runnable() {
                        @Override
                        public void run() {
                            dataTableManager.cleanHomeSpecial();
                            dataTableManager.insertSpecial(cacheSpecials);
                        }
                    });
                    single.shutdown();
                    isRefresh = false;
                    mAdapter.setmDatas(mSpecial, null);
                } else if (isLoadMore) {
                    mAdapter.addDatas(mSpecial);
                    // An empty page ends paging with footer state 2; any other page returns the
                    // footer to state 1 and leaves paging open.
                    if (goodsSize == 0) {
                        mAdapter.getFooterView().setState(2);
                        isLoadMore = false;
                        isNoMore = true;
                    } else {
                        mAdapter.getFooterView().setState(1);
                        isLoadMore = false;
                        isNoMore = false;
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(context, object);
                // A failed load-more that no refresh has replaced lowers the page again; for
                // example, a failure on page 3 sets it back to 2, so the next scroll asks for page
                // 3 again. When a refresh is pending the page was already reset to 1 and is left
                // alone.
                if (isLoadMore && !forRefresh) {
                    if (!isRefresh)
                        HomeRemenFragment.this.page--;
                    isLoadMore = false;
                    mHandler.sendEmptyMessage(1);
                }
                // A failed refresh still ends the refresh and sends the same refresh-over
                // broadcast as a successful one.
                if (forRefresh && isRefresh) {
                    isRefresh = false;
                    sendParentBroadcast(0);
                }
            }
        });
    }

    /**
     * Message 1 binds the current specials and goods lists to the adapter; showData sends it after
     * copying cached rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.setmDatas(mSpecial, mData);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message 1 returns the footer to state 1 and clears isLoadMore; the specials error path uses
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            switch (id) {
                case 1:
                    mAdapter.getFooterView().setState(1);
                    isLoadMore = false;
                    break;
            }
        }
    };

    private void sendParentBroadcast(int index) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.over");
        mIntent.putExtra("isRefreshOver", true);
        // Index 0 is the same index this fragment's receiver answers to.
        mIntent.putExtra("index", index);
        // After the fragment is detached there is no activity, and the broadcast is skipped.
        if (getActivity() != null) {
            getActivity().sendBroadcast(mIntent);
        }
    }
}
