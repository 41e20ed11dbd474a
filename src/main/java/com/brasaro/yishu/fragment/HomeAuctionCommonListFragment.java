/*
 * Shows a paged, pull-to-refresh list of auction goods for one special, and loads it only once the
 * fragment is both created and visible. Each request, whether first load, refresh, load-more or a
 * price sort sent by the host activity, goes through getSpeGoodsList. Its callback appends the
 * parsed goods to specialGoodsEntities, which it clears first on a refresh, and hands that list to
 * the adapter. The shared flags headerFlag and footerFlag record which kind of request is pending,
 * so the callbacks know whether to replace or append and which XRecyclerView completion call to
 * make. A one-second timer redraws the list, and it is cancelled in onDestroy.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.adapter.BaseRecyclerAdapter;
import com.brasaro.yishu.adapter.HomeAuctionCommentListAdapter;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAuctionCommonListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The page to request, starting at 1. Refresh and sort reset it to 1, and load-more increments
     * it.
     */
    private int page = 1;
    private int count = 20;
    private int type;
    private String specialId;
    /**
     * Starts from the "type" argument. The host activity's sort callback sets it to 4 for
     * "UpPrice" and 2 for "DownPrice".
     */
    private int orderType;
    private boolean isWait;

    private XRecyclerView mRecyclerView;
    private DisconnectionView mEmpty;
    private LinearLayoutManager mLayoutManager;
    private HomeAuctionCommentListAdapter mAdapter;
    private HomeAuctionCommonListActivity mActivity;
    private ArrayList<SpecialGoodsEntity> specialGoodsEntities = new ArrayList<SpecialGoodsEntity>();
    private View view;
    private ImageView mallToTop;

    /**
     * Set true at the end of onCreateView and cleared by the first showData, so the initial load
     * happens once per created view.
     */
    private boolean isInit;

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and setUserVisibleHint can trigger the load. If the visibility hint
        // arrives before the view exists, isInit is still false and nothing loads until onResume.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the one-second redraw task so it no longer posts messages after the fragment is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void showData() {
        if (isInit) {
            isInit = false;
            // With sort types 2 and 4 the first list request is skipped, but the page-view request
            // below is still sent.
            if (orderType != 2 && orderType != 4) {
                getSpeGoodsList(getActivity(), specialId, orderType, page, count);
            }
            getPvUrl();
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The sort callback is only registered when hosted by HomeAuctionCommonListActivity. The
        // field orderType, not a parameter, is passed to the request here.
        if (activity instanceof HomeAuctionCommonListActivity) {
            mActivity = (HomeAuctionCommonListActivity) activity;
            if (mActivity != null) {
                mActivity.setCallBackWithStrings(new CallBackWithStrings() {
                    @Override
                    public void callBackWithStrings(String... paras) {
                        if (paras[0].equals("UpPrice")) {
                            orderType = 4;
                            // Setting headerFlag and page 1 makes the response replace the current
                            // list instead of appending to it.
                            headerFlag = true;
                            page = 1;
                            getSpeGoodsList(getActivity(), specialId, orderType, page, count);
                        } else if (paras[0].equals("DownPrice")) {
                            orderType = 2;
                            headerFlag = true;
                            page = 1;
                            getSpeGoodsList(getActivity(), specialId, orderType, page, count);
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here and should carry "specialId", "type" and "isWait".
        Bundle bundle = getArguments();
        specialId = bundle.getString("specialId");
        orderType = bundle.getInt("type");
        isWait = bundle.getBoolean("isWait");
        view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        view.setBackgroundColor(Color.WHITE);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        mEmpty = (DisconnectionView) view.findViewById(R.id.auction_empty);
        mEmpty.getLogo().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_gb_empty));
        initData();
        initEvents();
        // Set last, so showData can only load once the views and adapter exist.
        isInit = true;
        return view;
    }

    private void initData() {
        mAdapter = new HomeAuctionCommentListAdapter(getActivity());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The click position is one ahead of the entity index, so pos 1 opens the first
                // entity.
                getActivity().startActivity(new Intent(getActivity(), HomeAuctionDetailActivity.class)
                        .putExtra("specialId", specialGoodsEntities.get(pos - 1).getSpecialId())
                        .putExtra("goods_id", specialGoodsEntities.get(pos - 1).getId()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Redraw the list every second so the displayed times stay current
        timer = new Timer();
        if (timer != null) {
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the redraw is posted through
                    // the handler to the thread that created the handler, which is where the
                    // adapter is touched.
                    handler.obtainMessage(1).sendToTarget();
                }
            };
            // Starts immediately and repeats every 1000 ms.
            timer.schedule(task, 0, 1000);
        }
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A refresh clears the list through headerFlag and asks again for page 1.
                mRecyclerView.reset();
                headerFlag = true;
                page = 1;
                getSpeGoodsList(getActivity(), specialId, orderType, page, count);
            }

            @Override
            public void onLoadMore() {
                footerFlag = true;
                // The page is incremented before the request. errorCallback decrements it again if
                // the request fails.
                page++;
                getSpeGoodsList(getActivity(), specialId, orderType, page, count);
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
                // The back-to-top button appears once the first visible position is past 1 and
                // hides again near the top.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    private Timer timer;
    private TimerTask task;

    /**
     * The pending request kind. headerFlag means refresh or sort, so the list is cleared.
     * footerFlag means load-more, so results are appended. Each is reset when its response
     * arrives.
     */
    boolean headerFlag, footerFlag;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A full rebind each second keeps the time-dependent fields of each row
                    // current.
                    mAdapter.notifyDataSetChanged();
                    break;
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

    /**
     * The parameters page and orderType shadow the fields, so this method reads the values passed
     * in. Only errorCallback changes the field page, through the outer-class reference.
     */
    public void getSpeGoodsList(final Context context, final String speId, final int orderType, final int page, final int count) {
        // The blocking progress dialog is shown only for a first load of the default order type 0.
        if (specialGoodsEntities.size() == 0 && orderType == 0) {
            Utility.showSmallProgressDialog(getActivity(), "正在加载数据");
        }
        ApiHelper.getInstance().getSpeGoodsList(context, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                try {
                    // Clearing before appending makes a refresh or sort replace the list, while
                    // load-more keeps the earlier pages.
                    if (headerFlag) {
                        specialGoodsEntities.clear();
                    }
                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                    JSONArray jsons = JSONUtil.getJSONArray(data, "DataList", null);
                    String special_name = JSONUtil.getString(data, "SpecialNameSingle", "");
                    int totalRecords = JSONUtil.getInt(data, "TotalRecords", 0);
                    // The server time is in seconds and is converted to milliseconds. For example,
                    // 5 becomes 5000. A missing value gives 0.
                    long serverTime = JSONUtil.getLong(object, "servertime", 0L) * 1000L;
                    // The screen title is updated only when a name came back and the fragment is
                    // still attached.
                    if (!special_name.equals("") && getActivity() != null) {
                        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tv_header_title);
                        tvTitle.setText(special_name);
                    }
                    if (jsons != null && jsons.length() > 0) {
                        for (int i = 0; i < jsons.length(); i++) {
                            SpecialGoodsEntity entity = new SpecialGoodsEntity();
                            entity.parseJson(jsons.getJSONObject(i));
                            entity.setCurTime(serverTime);
                            specialGoodsEntities.add(entity);
                        }
                    }
                    if (footerFlag) {
                        footerFlag = false;
                        // With 45 total records and 20 per page, after page 2 the list holds 40,
                        // which is fewer than 45, so more can load. After page 3 it holds 45, so
                        // loading is marked finished.
                        if (totalRecords <= specialGoodsEntities.size()) {
                            mRecyclerView.setIsnomore(true);
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    } else if (headerFlag) {
                        mRecyclerView.refreshComplete();
                        headerFlag = false;
                    }
                    // The adapter is given the device's current time together with the server time
                    // stored on each entity.
                    mAdapter.setStaticCurTime(System.currentTimeMillis());
                    mAdapter.setList(specialGoodsEntities);
                    // The empty placeholder is attached only when the response leaves the list
                    // with no entities.
                    if (specialGoodsEntities.size() == 0) {
                        mRecyclerView.setEmptyView(mEmpty);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.showToast(getActivity(), "数据异常");
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(getActivity(), object);
                if (footerFlag) {
                    footerFlag = false;
                    // Rolling the page back makes the next load-more ask for the same page again.
                    // For example, if page 3 fails, the field returns to 2 and the next attempt
                    // requests 3.
                    HomeAuctionCommonListFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                } else if (headerFlag) {
                    mRecyclerView.refreshComplete();
                    headerFlag = false;
                }
            }
        }, speId, orderType, page, count, isWait);
    }

    public void getPvUrl(){
        // Builds a page-view tracking GET request carrying the special id, user id, device id,
        // token, screen size and a random number.
        String url = "https://tracker.example/pv.gif?jv=2&pt=2&pkid="+ specialId+"&pid=8001&ouid="+
                Constants.UserId+"&act="+ specialId+"&gd="+ Constants.DEVICE_IMEI+"&ss="+Constants.UserToken+
                "&scw="+Constants.SCREEN_WIDTH+"&sch="+Constants.SCREEN_HEIGHT+"&rnd="+ StringUtil.randNumForPv();
        // Both callbacks are empty, so the result and any failure are ignored.
        NetConnectionHelp.JsonRequestByGet(getActivity(), url, new NetConnectionHelp.CallBackResult() {
            @Override
            public void jsonCallback(JSONObject object) {

            }

            @Override
            public void errorCallback() {

            }
        });
    }
}
