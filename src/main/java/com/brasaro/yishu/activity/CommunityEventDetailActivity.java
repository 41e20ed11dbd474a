/*
 * Shows one community activity as a header image, the activity name as title and a paged list of
 * topics, all fetched by the activity id from the launching intent. onCreate must run initViews,
 * initData and initEvents in that order: initData uses the views found by initViews, and
 * initEvents registers listeners on the adapter that initData creates. Every getData response
 * rewrites shared state (activityImg, activityName, mEntities), which the share and join handlers
 * read later. The isRefresh and isLoad flags tell that shared callback whether to clear the list
 * first or to finish a load-more. Share taps open a ShareBottomPopup whose button ids are handled
 * in onClick, where the stored ShareWithCallBack sends the share and reports it to the server.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HotTopicAdapter;
import com.brasaro.yishu.entity.HotTopicSimpleEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.ImageDownload;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Besides its own header and join buttons, onClick handles the share popup's button ids; the popup
 * is given this activity each time it is created.
 */
public class CommunityEventDetailActivity extends BaseActivity implements View.OnClickListener {

    //标题栏
    private ImageView ivBack, ivRight;
    private TextView title;

    private Context mContex;
    private DisplayImageOptions options;
    private XRecyclerView mRecyclerView;
    private HotTopicAdapter mAdapter;
    private ArrayList<HotTopicSimpleEntity> mEntities;
    private TextView cangyuBtn;
    /**
     * Set by the loading listener just before getData is called, and cleared in either callback;
     * they decide whether a response replaces the list or ends a load-more.
     */
    private boolean isLoad, isRefresh;
    private LinearLayout headerLayout;
    private View headerView;
    private ImageView headerBg;
    private static final String TAG = "CommunityEventDetailAct";
    /**
     * currentPage starts at 1 and pages hold 10 items; activityId is 0 when the intent carries no
     * "activityId" extra.
     */
    private int currentPage = 1, pageSize = 10, activityId;

    private PopupWindow shareWin;
    /**
     * activityImg and activityName stay null until the first response, so the join button does
     * nothing and the header share uses the app logo until data arrives.
     */
    private String shareUrl, activityImg, activityName;
    /**
     * Replaced on every share tap; the share_* cases in onClick call it, so they rely on a share
     * popup having been opened first.
     */
    ShareWithCallBack shareBackTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_event_detail_activity);
        mContex = this;
        initViews();
        initData();
        initEvents();
    }


    private void initViews() {
        mRecyclerView = $(R.id.tag_detail_recyclerview);
        headerView = getLayoutInflater().inflate(R.layout.community_event_detail_header, null);
        headerBg = (ImageView)headerView.findViewById(R.id.event_header_bg);
        // Fixes the header image at full width and 250dp, converted to pixels for the current
        // screen density.
        headerBg.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenHelper.dip2px(mContex, 250)));

        ivBack = $(R.id.iv_header_left);

        ivRight = $(R.id.iv_header_right);
        title = $(R.id.tv_header_title);
        cangyuBtn = $(R.id.canyu_huodong);
        headerLayout = $(R.id.tag_detail_header);
        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));
    }


    private void initData() {

        options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray).showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        activityId = getIntent().getIntExtra("activityId",0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is added before the adapter is attached, so it sits above the topic rows.
        mRecyclerView.addHeaderView(headerView);
        mEntities = new ArrayList<>();
        mAdapter = new HotTopicAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter is given the mEntities list; getData appends to that same list and passes it
        // again after each response.
        mAdapter.setDataList(mEntities);
        // Dismissed in both the success and the error callback of getData.
        Utility.showProgressDialog(mContex,"请稍后...");
        getData(activityId,currentPage,pageSize);
    }

    private void initEvents() {
        $(R.id.iv_header_left).setOnClickListener(this);
        ivRight.setOnClickListener(this);
        cangyuBtn.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new HotTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotTopicSimpleEntity data) {
                // Opens the topic with its id and the fixed type 2.
                startActivity(new Intent(mContex, CommunityTopicDetailActivity.class).putExtra("TopicId", data.getTopicId()).putExtra("type",2));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; isRefresh makes the response clear the old rows
                // before appending the new ones.
                isRefresh = true;
                mRecyclerView.reset();
                currentPage = 1;
                getData(activityId,currentPage,pageSize);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, errorCallback steps it
                // back, so page 2 failing leaves currentPage at 1 and the next load-more asks for
                // page 2 again.
                currentPage++;
                isLoad = true;
                getData(activityId,currentPage,pageSize);
            }
        });

        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // The adapter sends "share" plus the row's index in mEntities as a decimal string.
                if (paras[0].equals("share")) {
                    final int pos = Integer.parseInt(paras[1]);
                    shareUrl = "http://m.artmarket.example/community/topic/"+mEntities.get(pos).getTopicId();
                    shareWin = new ShareBottomPopup(mContex,CommunityEventDetailActivity.this);
                    shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("title", "掌拍社区");
                    hashMap.put("content", mEntities.get(pos).getTopicTitle());
                    // getImgUrls is a list of lists; the first entry of the first group becomes
                    // the share image, otherwise the app logo is used.
                    if (mEntities.get(pos).getImgUrls().size() > 0) {
                        hashMap.put("image", ApiHelper.getImgUrl(mEntities.get(pos).getImgUrls().get(0).get(0)));
                    } else {
                        hashMap.put("image", "http://www.artmarket.example/Public/img/Api/icon_app_logo.png");
                    }
                    hashMap.put("url", shareUrl);
                    // Runs after a share completes and reports it with the topic id, the first
                    // string it receives and the current time as yyyy-MM-dd HH:mm:ss; logged-out
                    // users are reported with user id "0".
                    shareBackTool = new ShareWithCallBack(mContex, new CallBackWithStrings() {
                        @Override
                        public void callBackWithStrings(String... paras) {
                            if (DataUtil.isLogin()) {
                                ApiHelperUtil.customerShare(mContex, SharedHelper.getInstance(mContex).getUserId(),
                                        6, String.valueOf(mEntities.get(pos).getTopicId()), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));

                            } else {
                                ApiHelperUtil.customerShare(mContex,  "0",
                                        6, String.valueOf(mEntities.get(pos).getTopicId()), null, paras[0],Utility.dataFormat_custom(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                            }

                        }
                    }, hashMap);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.iv_header_right:
                // Shares the activity itself, using its name as both title and content.
                shareUrl = "http://m.artmarket.example/community/activity/"+activityId;
                shareWin = new ShareBottomPopup(mContex,CommunityEventDetailActivity.this);
                shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("title", activityName);
                hashMap.put("content", activityName);
                if (activityImg !=null) {
                    hashMap.put("image", ApiHelper.getImgUrl(activityImg));
                } else {
                    hashMap.put("image", "http://www.artmarket.example/Public/img/Api/icon_app_logo.png");
                }
                hashMap.put("url", shareUrl);
                shareBackTool = new ShareWithCallBack(mContex, new CallBackWithStrings() {
                    @Override
                    public void callBackWithStrings(String... paras) {
                        if (DataUtil.isLogin()) {
                            ApiHelperUtil.customerShare(mContex, SharedHelper.getInstance(mContex).getUserId(),
                                    6, String.valueOf(activityId), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));

                        } else {
                            ApiHelperUtil.customerShare(mContex,  "0",
                                    6, String.valueOf(activityId), null, paras[0],Utility.dataFormat_custom(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                        }

                    }
                }, hashMap);
                break;
            case R.id.canyu_huodong:
                // Join works only once a response has filled activityName; it passes fromType 1
                // with the activity's name and id.
                if (activityName !=null)
                startActivity(new Intent(mContex, CommunityPublishActivity.class).putExtra("fromType",1).putExtra("activityName",activityName).putExtra("activityId",activityId));
                break;
            // Each share target dismisses the popup before handing off to shareBackTool.
            case R.id.share_delete: //取消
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
            // Copying leaves the popup open and copies whichever URL the last share tap built.
            case R.id.share_copy:
                Utility.copy(shareUrl,mContex);
                Utility.showToast(mContex,"已复制到剪贴板");
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page for the activity; each response, including load-more pages, also rewrites
     * the header image, title and name.
     */
    public void getData(final int activityId, final int currentPage, final int pageSize) {

        ApiHelper.getInstance().CommunityActivityDetailRequest_KEY(this, activityId, currentPage, pageSize, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                // Also runs for refresh and load-more, where no dialog was shown.
                Utility.dismissProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object,"data",null);
                activityImg =JSONUtil.getString(data,"ActivityMainImg",null);
                activityName = JSONUtil.getString(data,"ActivityName",null);
                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                // The old rows are cleared only when the new response arrives, so they stay
                // visible during the refresh.
                if (isRefresh) {
                    isRefresh = false;
                    mEntities.clear();
                    mRecyclerView.refreshComplete();
                }

                // A missing DataList appends nothing but still updates the header and title.
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    HotTopicSimpleEntity entity = new HotTopicSimpleEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    mEntities.add(entity);
                }
                title.setText(activityName);
                mAdapter.setActivityId(activityId);
                mAdapter.setDataList(mEntities);
                ImageDownload.getInstance(mContex).downLoadImage(headerBg, ApiHelper.getImgUrl(activityImg));
                // On a load-more, an empty page marks the list as finished; for example, page 3
                // returning [] stops further loading.
                if (isLoad) {
                    isLoad = false;
                    if (dataList == null || dataList.length() == 0) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                Utility.showToastError(mContex, object);
                if (isLoad) {
                    isLoad = false;
                    // The final parameter of the same name shadows the field, so the field is
                    // reached through the outer instance to undo the increment from onLoadMore.
                    CommunityEventDetailActivity.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
            }
        });

    }
}
