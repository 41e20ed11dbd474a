/*
 * Shows a two-column grid of counselors from the consultant list request, with the first record of
 * each refreshed result moved out of the grid into a header view. onCreate wires the views, builds
 * the adapter and starts the first load. loadData parses the response into the shared guwenEntity
 * (header) and guwenEntities (grid), then posts message 0 to mHandler, which fills the header on
 * page 1 and hands the list to the adapter. The isRefresh and isLoad flags record which kind of
 * request is in flight, so the callback knows whether to clear the list and which XRecyclerView
 * completion call to make. Tapping the header or a grid item opens the counselor's introduction
 * screen, and adapter callbacks start a chat or a question screen.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CommunityGuwenListAdapter;
import com.brasaro.yishu.entity.GuwenEntity;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class DiscoveryCounselorActivity extends BaseActivity {
    private CommunityGuwenListAdapter mAdapter;
    private XRecyclerView mReyclerview;
    /**
     * Set by onLoadMore and cleared by either callback; it tells the callbacks that the request
     * fetched a following page.
     */
    private boolean isLoad;
    private Context mContext;
    /**
     * page starts at 1 and count is the page size sent with every request, so up to 1000
     * counselors come back per request.
     */
    private int page = 1;
    private int count = 1000;
    /**
     * Guards addHeaderView so the header is attached once, on the first page-1 update; later
     * refreshes only rewrite its views.
     */
    private boolean isFirstLoad = true;
    /**
     * Starts true, so the first request from initData is handled like a pull-to-refresh: the list
     * is cleared and record 0 goes to the header.
     */
    private boolean isRefresh = true;

    ImageView gbImg, icon;
    TextView name, field;

    private View headerView;
    private ArrayList<GuwenEntity> guwenEntities;
    /**
     * parseJSON overwrites this one object on every refresh, so the header click listener always
     * reads the current header counselor.
     */
    private GuwenEntity guwenEntity;//用于填充headerview


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_counselor_activity);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Message 0 redraws the header
     * and grid, and message 1 marks the list as having no more pages.
     */
    private Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://刷新数据
                    // page is the field here, so the header is redrawn and the loading dialog
                    // closed only while page 1 is the latest page loaded; later pages only replace
                    // the adapter data.
                    if (page == 1) {
                        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntity.getBgImg()), gbImg);
                        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntity.getIcon()), icon);
                        name.setText(guwenEntity.getName());
                        field.setText(guwenEntity.getField());
                        if (isFirstLoad) {
                            mReyclerview.addHeaderView(headerView);
                            isFirstLoad = false;
                        }
                        Utility.dismissSmallProgressDialog();
                    }
                    // The same guwenEntities list is passed each time; by now it holds every page
                    // loaded since the last refresh, minus the header counselor.
                    mAdapter.setDataList(guwenEntities);
                    break;
                case 1:
                    mReyclerview.setIsnomore(true);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The header layout is inflated without a parent so it can be handed to XRecyclerView later,
     * once the first response has filled it.
     */
    private void initViews() {
        mReyclerview = (XRecyclerView) $(R.id.guwen_recyclerview);
        headerView = getLayoutInflater().inflate(R.layout.agb_guwen_list_item, null, false);
        gbImg = (ImageView) headerView.findViewById(R.id.guwen_list_img_bg);
        icon = (ImageView) headerView.findViewById(R.id.guwen_icon);
        name = (TextView) headerView.findViewById(R.id.guwen_name);
        field = (TextView) headerView.findViewById(R.id.guwen_field);
    }

    /**
     * Must run after initViews, which sets mReyclerview, and before initEvents, which registers
     * listeners on the mAdapter created here.
     */
    private void initData() {
        ((TextView) $(R.id.tv_header_title)).setText("艺术网顾问团队");

        //set grid layout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mReyclerview.setLayoutManager(gridLayoutManager);
        mAdapter = new CommunityGuwenListAdapter(mContext);
        mReyclerview.setAdapter(mAdapter);

        // Both are created before the first request so the callback has objects to fill;
        // guwenEntity is reused across refreshes, not replaced.
        guwenEntity = new GuwenEntity();
        guwenEntities = new ArrayList<GuwenEntity>();
        // The dialog is closed by the handler on a page-1 update or by errorCallback.
        Utility.showSmallProgressDialog(mContext, "加载中...");
        loadData(page, count);
    }

    private void initEvents() {
        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // paras[0] names the action and paras[1] holds the item position as a decimal
                // string; parseInt throws if it is not a number.
                int pos = Integer.parseInt(paras[1]);
                if (paras[0].equals("zixun")) {
                    // Chat needs a logged-in user and an initialised IM kit; otherwise the user is
                    // sent to LoginActivity or shown a toast.
                    if (DataUtil.isLogin()) {
                        ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings("", "", "", "", "None");
                        // pos indexes guwenEntities, the adapter's list, which excludes the header
                        // counselor.
                        String targetId = guwenEntities.get(pos).getBaichuanId();
                        YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
                        if (ywimKit == null) {
                            Utility.showToast(DiscoveryCounselorActivity.this, "未初始化");
                            YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                        } else {
                            // A null or empty chat id means this counselor cannot be messaged, so
                            // a toast is shown instead of opening a chat.
                            if (targetId != null && !targetId.isEmpty()) {
                                startActivity(ywimKit.getChattingActivityIntent(targetId, Constants.IM_APP_KEY));
                            } else {
                                Utility.showToast(mContext, "暂不能私信此用户,或者您可以刷新此页面~");
                            }
                        }
                    } else {
                        startActivity(new Intent(DiscoveryCounselorActivity.this, LoginActivity.class));
                    }
                } else if (paras[0].equals("tiwen")) {//提问
                    startActivity(new Intent(DiscoveryCounselorActivity.this, CounselorAskActivity.class)
                            .putExtra("ConsultantId", guwenEntities.get(pos).getId()));
                }
            }
        });

        // Opens the introduction screen for the header counselor with the ConsultantId and
        // guwenName extras that DiscoveryCounselorIntroductionActivity reads in onCreate.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, DiscoveryCounselorIntroductionActivity.class)
                        .putExtra("ConsultantId", guwenEntity.getId())
                        .putExtra("guwenName", guwenEntity.getName()));
            }
        });

        mAdapter.setOnItemClickListener(new CommunityGuwenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GuwenEntity data) {
                startActivity(new Intent(mContext, DiscoveryCounselorIntroductionActivity.class)
                        .putExtra("ConsultantId", data.getId())
                        .putExtra("guwenName", data.getName()));
            }
        });

        $(R.id.iv_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Pull-to-refresh restarts at page 1 and flags the callback to clear the list; load-more
        // advances the page and flags the callback to report completion or the end of the list.
        mReyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                mReyclerview.reset();
                loadData(page, count);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The field is increased before the request; errorCallback steps it back on
                // failure so the same page is requested again.
                page++;
                loadData(page, count);
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, DiscoveryCounselorIntroductionActivity.class)
                        .putExtra("ConsultantId", guwenEntity.getId())
                        .putExtra("guwenName", guwenEntity.getName()));
            }
        });
    }

    /**
     * The page and count parameters shadow the fields, so the callbacks change the field page
     * through DiscoveryCounselorActivity.this.
     */
    private void loadData(int page, int count) {
        ApiHelper.getInstance().ArtConsultantListRequest(this, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                //如果刷新先清空
                if (isRefresh) {
                    guwenEntities.clear();
                    mReyclerview.refreshComplete();
                }

                // TotalRecords counts every record, including the one shown in the header.
                int totalCout = JSONUtil.getInt(data, "TotalRecords", 0);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                //如果是刷新需要加上头部文件的顾问
                if (isRefresh) {
                    // Record 0 becomes the header counselor and the loop starts at 1, so the grid
                    // never lists it twice; an empty DataList leaves the header with its previous
                    // values.
                    if (dataList != null && dataList.length() > 0) {
                        guwenEntity.parseJSON(JSONUtil.getJSONObject(dataList, 0, null));
                    }
                    for (int i = 1; dataList != null && i < dataList.length(); i++) {
                        GuwenEntity e = new GuwenEntity();
                        e.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                        guwenEntities.add(e);
                    }
                } else {
                    // Pages after the first have no header record, so every entry is appended.
                    for (int i = 0; dataList != null && i < dataList.length(); i++) {
                        GuwenEntity e = new GuwenEntity();
                        e.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                        guwenEntities.add(e);
                    }
                }


                // View changes are left to mHandler instead of being made inside this callback.
                mHandler.sendEmptyMessage(0);


                // Cleared only after both refresh checks above have used it.
                if (isRefresh) {
                    isRefresh = false;
                }
                if (isLoad) {
                    isLoad = false;
                    // The +1 counts the header counselor, which is not in guwenEntities. With
                    // TotalRecords 25 and 24 grid items, 25 <= 25 ends paging; an empty page also
                    // ends it, whatever the total says.
                    if (totalCout <= (guwenEntities.size()+1) || dataList == null || dataList.length() == 0) {
                        mReyclerview.setIsnomore(true);
                    } else {
                        mReyclerview.loadMoreComplete();
                    }
                }
                // Checked on every response, refreshes included, so a first page that already
                // holds everything also marks the end: with 30 records in one page, 30 <= 29 + 1
                // sends message 1.
                if (totalCout <= (guwenEntities.size()+1)) {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                // Clears whichever flag is set and stops the matching indicator, so the next
                // refresh or load-more starts from a clean state.
                Utility.dismissSmallProgressDialog();
                if (isRefresh) {
                    isRefresh = false;
                    mReyclerview.refreshComplete();
                }
                if (isLoad) {
                    isLoad = false;
                    // Rolls the field back so the next load-more asks for the failed page again.
                    DiscoveryCounselorActivity.this.page--;
                    mReyclerview.loadMoreComplete();
                }
                Utility.showToastError(mContext, object);
            }
        });
    }
}
