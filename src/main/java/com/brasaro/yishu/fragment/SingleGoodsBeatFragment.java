/*
 * Shows one page-indexed list of auction goods (running, upcoming or ended) with pull-to-refresh,
 * paged load-more, a back-to-top button and a share menu. The tab index from newInstance picks the
 * server status code in onCreate. onCreateView then wires the views, adapter and listeners and
 * fetches page 1. getData's callback fills the shared mEntities list, either reset on refresh or
 * appended on load-more, and hands it to the adapter. A one-second Timer posts message 1 to the
 * handler so the adapter rebinds every second until the view is destroyed.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.adapter.BaseRecyclerAdapter;
import com.brasaro.yishu.adapter.SingleGoodsBeatAdapter;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleGoodsBeatFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bundle key under which newInstance stores the tab index that onCreate reads back.
     */
    public static final String INDEX = "index";
    /**
     * Set by onRefresh and cleared in the callbacks; while true, a success response clears
     * mEntities before appending.
     */
    private boolean isRefresh;
    /**
     * Set by onLoadMore; tells the callbacks to finish the footer and, on error, to roll
     * currentPage back.
     */
    private boolean isLoad;
    private Context mContext;

    private RecyclerView.LayoutManager layoutManager;

    private XRecyclerView mRecyclerView;

    private SingleGoodsBeatAdapter mAdapter;
    private int mPage;
    /**
     * Server status code derived from mPage in onCreate: 200, 100 or 300.
     */
    private int status;

    private RelativeLayout loadLayout;
    private DisconnectionView empty;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    /**
     * 1-based page number sent to the server; reset to 1 on refresh and incremented before each
     * load-more.
     */
    private int currentPage = 1;
    /**
     * Rows per request; a load-more reply shorter than this marks the list as having no more
     * pages.
     */
    private int pageSize = 8;
    /**
     * Accumulates every page fetched since the last refresh; the adapter is given this same list
     * after each response.
     */
    private ArrayList<SpecialGoodsEntity> mEntities;

    private Timer timer;
    private TimerTask task;
    private ImageView mallToTop;
    /**
     * Runs on the main thread, so the timer thread's message 1 can safely trigger
     * notifyDataSetChanged here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Tab index 0 maps to status 200, 1 to 100, and any other value to 300; see onCreate.
     */
    public static SingleGoodsBeatFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(INDEX, page);
        SingleGoodsBeatFragment fragment = new SingleGoodsBeatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must hold INDEX, so the fragment is expected to be created through
        // newInstance.
        mPage = getArguments().getInt(INDEX);
        mContext=getActivity();
        // 正在竞拍200  即将开始100  已结束300
        if (mPage == 0) {
            status = 200;
        } else if (mPage == 1) {
            status = 100;
        } else {
            status = 300;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        initViews(view);
        initData(view);
        initEvents(view);
        getData(status, currentPage, pageSize);
        timer = new Timer();
        if (null != timer) {
            if (null != task) {
                task.cancel();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage(1).sendToTarget();
                }
            };
            // First tick at 0 ms, then every 1000 ms; each tick posts message 1 rather than
            // touching the adapter from the timer thread.
            timer.schedule(task, 0, 1000);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks and drops any queued message 1 so the handler does not rebind an adapter
        // whose view is gone.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only acts when onDestroyView did not already cancel and null the timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initData(View view) {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SingleGoodsBeatAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setStatus(status);
        mEntities = new ArrayList<>();
    }

    private void initEvents(View view) {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The click position is one ahead of the list index, so a click at pos 1 opens
                // entry 0 of mAdapter.getList().
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionDetailActivity.class)
                        .putExtra("goods_id",mAdapter.getList().get(pos-1).getId())
                        .putExtra("specialId", mAdapter.getList().get(pos - 1).getPromotionId()));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                // Page 1 is requested again and the refresh flag makes the callback replace, not
                // extend, the list.
                mRecyclerView.reset();
                getData(status, currentPage, pageSize);

            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // Incremented before the request; errorCallback decrements it, so a failed page 3
                // leaves currentPage at 2 and the next load-more asks for 3 again.
                currentPage++;
                getData(status, currentPage, pageSize);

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
                // The button shows once the first visible position is above 1, so it stays hidden
                // while the top rows are still on screen.
                if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
        mallToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });

    }

    private void initViews(View view) {
        mRecyclerView = $(view, R.id.recycler_view);
        loadLayout = $(view,R.id.load_layout);
        loadImage = $(view,R.id.progress_loadingImageView);
        mallToTop= $(view,R.id.mall_to_top);
        // The loading image's drawable must be an AnimationDrawable; it spins until the first
        // response arrives.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        empty = $(view,R.id.auction_empty);

    }


    private void getData(int status, int currentPage, int pageSize) {
        ApiHelper.getInstance().HotAuctionList(mContext,currentPage, pageSize, status, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // Device time taken on arrival and passed to the adapter alongside each entity's
                // server time.
                long curTime = System.currentTimeMillis();
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    mEntities.clear();
                }
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);

                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                // A missing "data" or "DataList" gives a null array, so no rows are added but the
                // rest of the callback still runs.
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    SpecialGoodsEntity entity = new SpecialGoodsEntity();
                    try {
                        // On a JSONException the entity is still added, with only the fields
                        // parsed before the failure.
                        entity.parseJson(JSONUtil.getJSONObject(dataList, i, null));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // ResponseDate is in seconds and is scaled to milliseconds, so 1700000000
                    // becomes 1700000000000; if it is absent the time is 0.
                    entity.setCurTime(JSONUtil.getLong(data,"ResponseDate", 0) * 1000);
                    mEntities.add(entity);
                }
                // Only the first response finds the animation running, so the loading overlay is
                // hidden once.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                mAdapter.setStaticCurTime(curTime);
                if (isRefresh) {
                    isRefresh = false;

                }
                mAdapter.setList(mEntities);
                if (isLoad){
                    // With pageSize 8, a load-more reply of 5 rows or no array ends paging; a full
                    // 8 rows just closes the footer.
                    if (dataList == null || dataList.length() < pageSize){
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }
                // Checks the accumulated list, so the empty view shows only when no page has
                // produced rows.
                if(mEntities.size()==0){
                    empty.setVisibility(View.VISIBLE);
                }else{
                    empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(mContext,object);
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isRefresh) {
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
                if (isLoad) {
                    isLoad = false;
                    // The outer currentPage is meant here, not the shadowing parameter, so the
                    // rolled-back page survives for the next attempt.
                    SingleGoodsBeatFragment.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            default:
                break;
        }
    }

    private PopupWindow shareWin;
    ShareWithCallBack shareBackTool;
    String shareUrl;

}
