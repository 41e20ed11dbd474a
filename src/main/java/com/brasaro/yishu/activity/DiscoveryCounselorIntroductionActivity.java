/*
 * Shows one counselor's profile in a list header and that counselor's answers in a vertical list,
 * loaded ten per page from the consultant answer request. The counselor id and name arrive as
 * Intent extras: the name titles the screen at once, and the id is sent with every request. On
 * page 1, the response's data object is parsed into guwenEntity for the header, and its DataList
 * entries are appended to guwenIntroEntities for the adapter; message 0 to mHandler then redraws
 * both. The isRefresh and isLoad flags mark the request in flight, and the header's chat and
 * question buttons need a logged-in user.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.GuwenIntroAdapter;
import com.brasaro.yishu.entity.GuwenEntity;
import com.brasaro.yishu.entity.GuwenIntroEntity;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.CollapsedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * One onClick serves the back arrow and the header's chat and question buttons, the three views
 * registered with this listener.
 */
public class DiscoveryCounselorIntroductionActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView xRecyclerView;
    private GuwenIntroAdapter mAdatper;
    private ArrayList<GuwenIntroEntity> guwenIntroEntities;
    private GuwenEntity guwenEntity;
    private ImageView shareRight;
    private TextView headerTitle;
    private View headerView;
    private CircleImage image;
    private TextView name, field, wendaNum, youyongNum, tiwenTv, zixunTv, dongtai;
    private CollapsedTextView collapsedTextView;
    private boolean isLoad;
    /**
     * isRefresh starts false, so the first load appends to the empty list without calling
     * refreshComplete.
     */
    private boolean isRefresh;
    private int page = 1;
    private int pagesize = 10;
    /**
     * Read from the ConsultantId extra and passed unchanged with every request.
     */
    private String consultId;
    private String guwenNameStr;
    /**
     * Latest TotalRecords, written by the success callback and read by the handler for the count
     * shown beside TA的动态.
     */
    private int totalCout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_guwen_intro_activity);
        guwenNameStr = getIntent().getStringExtra("guwenName");
        consultId = getIntent().getStringExtra("ConsultantId");
        $(R.id.iv_header_left).setOnClickListener(this);
        shareRight = (ImageView) $(R.id.iv_header_right);
        headerTitle = (TextView) $(R.id.tv_header_title);
        headerTitle.setText(guwenNameStr);
        xRecyclerView = (XRecyclerView) $(R.id.guwen_recyclerview);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated without a parent and attached once below; refreshes only rewrite
        // its views.
        headerView = getLayoutInflater().inflate(R.layout.agb_guwen_intro_header, null, false);
        image = (CircleImage) headerView.findViewById(R.id.guwen_img);
        name = (TextView) headerView.findViewById(R.id.guwen_name);
        field = (TextView) headerView.findViewById(R.id.guwen_field);
        wendaNum = (TextView) headerView.findViewById(R.id.guwen_wenda_count);
        youyongNum = (TextView) headerView.findViewById(R.id.guwen_youyong_count);
        tiwenTv = (TextView) headerView.findViewById(R.id.guwen_tiwen);
        zixunTv = (TextView) headerView.findViewById(R.id.guwen_zixun);
        collapsedTextView = (CollapsedTextView) headerView.findViewById(R.id.guwen_intro_infos);
        dongtai = (TextView) headerView.findViewById(R.id.guwen_intro_dongtai);
        xRecyclerView.addHeaderView(headerView);

        guwenIntroEntities = new ArrayList<>();
        guwenEntity = new GuwenEntity();
        mAdatper = new GuwenIntroAdapter(this);
        xRecyclerView.setAdapter(mAdatper);
        tiwenTv.setOnClickListener(this);
        zixunTv.setOnClickListener(this);
        // The dialog is closed by either callback of the first request.
        Utility.showSmallProgressDialog(this, "加载中...");
        loadData(consultId, page, pagesize);
        initEvents();
    }

    private void initEvents() {
        mAdatper.setOnItemClickListener(new GuwenIntroAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GuwenIntroEntity data) {

            }
        });
        // Refresh restarts at page 1 and flags the callback to drop old answers; load-more
        // advances the field first, and errorCallback steps it back on failure.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                loadData(consultId, page, pagesize);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                page++;
                loadData(consultId, page, pagesize);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.guwen_zixun:
                // guwenEntity is filled only by the page-1 response, so a tap before that uses a
                // fresh GuwenEntity; if its chat id is null or empty, the toast below is shown.
                if (DataUtil.isLogin()) {
                    ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings("", "", "", "", "None");
                    String targetId = guwenEntity.getBaichuanId();
                    YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
                    if (ywimKit == null) {
                        Utility.showToast(this, "未初始化");
                        YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                    } else {
                        if (targetId != null && !targetId.isEmpty()) {
                            startActivity(ywimKit.getChattingActivityIntent(targetId, Constants.IM_APP_KEY));
                        } else {
                            Utility.showToast(this, "暂不能私信此用户,或者您可以刷新此页面~");
                        }
                    }
                } else {
                    startActivity(new Intent(DiscoveryCounselorIntroductionActivity.this, LoginActivity.class));
                }
                break;
            case R.id.guwen_tiwen:
                // Asking a question needs a logged-in user and uses the counselor id parsed into
                // guwenEntity.
                if (DataUtil.isLogin()) {
                    startActivity(new Intent(DiscoveryCounselorIntroductionActivity.this,
                            CounselorAskActivity.class).putExtra("ConsultantId", guwenEntity.getId()));
                } else {
                    startActivity(new Intent(DiscoveryCounselorIntroductionActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // page is the field here, so the header is redrawn only while page 1 is the
                    // latest page loaded.
                    if (page == 1) {
                        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntity.getIcon()), image);
                        name.setText(guwenEntity.getName());
                        field.setText("主理：" + guwenEntity.getField());
                        // With totalCout 12, the header reads TA的动态 followed by a small grey (12).
                        dongtai.setText(Html.fromHtml("TA的动态&nbsp;<font color='#777777'><small>(" + totalCout + ")</small></font>"));
                        // Each count is shown as its label with the number on the line below.
                        youyongNum.setText("有用\n" + guwenEntity.getUsefulCount());
                        wendaNum.setText("问答\n" + guwenEntity.getAnswerCount());
                        collapsedTextView.setShowText(guwenEntity.getInfo());
                    }
                    // The adapter gets the accumulated list of all answers loaded since the last
                    // refresh.
                    mAdatper.setDataList(guwenIntroEntities);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The parameters shadow the fields, so page == 1 below tests the requested page, while the
     * error path changes the field through the outer this.
     */
    private void loadData(String consultantId, int page, int pagesize) {
        ApiHelper.getInstance().ConsultantAnswerList(this, consultantId, page, pagesize, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // Closed on every response; after the first one there is no dialog left to close.
                Utility.dismissSmallProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                // Stored in a field so the handler can read it after this callback returns.
                totalCout = JSONUtil.getInt(data, "TotalRecords", 0);
                if (isRefresh) {
                    guwenIntroEntities.clear();
                    isRefresh = false;
                    xRecyclerView.refreshComplete();
                }
                // The profile comes from the data object itself, not from a list entry, and only
                // on the first page.
                if (page == 1) guwenEntity.parseJSON(data);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    GuwenIntroEntity e = new GuwenIntroEntity();
                    e.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    guwenIntroEntities.add(e);
                }

                if (isLoad) {
                    isLoad = false;
                    // Here there is no header entry to offset, so everything is loaded once the
                    // list size reaches TotalRecords. For example, 30 records are complete after
                    // three pages of 10.
                    if (totalCout <= guwenIntroEntities.size() || dataList == null || dataList.length() == 0) {
                        xRecyclerView.setIsnomore(true);
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
                // Posted last, after the list and flags are updated, so the handler sees the
                // finished list.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void errorCallback(JSONObject object) {
                // Reports the error and undoes whichever request flag is set, stopping the
                // matching indicator.
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(DiscoveryCounselorIntroductionActivity.this, object);
                if (isRefresh) {
                    isRefresh = false;
                    xRecyclerView.refreshComplete();
                }
                if (isLoad) {
                    isLoad = false;
                    // Rolls the field back so the next load-more asks for the failed page again.
                    DiscoveryCounselorIntroductionActivity.this.page--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

}
