/*
 * Shows one community tag: a header with its name, description, counts, creator and image over a
 * blurred copy of that image, then a paged list of the tag's topics. onCreate runs initViews,
 * initData and initEvents in that order, and initData requests page 1. getTagDetail is the only
 * loader. Its callback reads the isRefresh and isLoad flags, set by the refresh and load-more
 * listeners, to decide whether to clear the list and how to end loading. Sharing the tag (header
 * button) or one topic (adapter) builds shareUrl and shareBackTool, and the popup's buttons then
 * reach onClick.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HotTopicAdapter;
import com.brasaro.yishu.entity.HotTopicSimpleEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CollapsedTextView;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 用于展示标签详情
 */

public class CommunityTagDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CommunityTagDetailActiv";
    /**
     * 1-based number of the last requested page. It is reset to 1 on refresh, raised on load-more
     * and lowered again after a failed load-more.
     */
    private int currentPage = 1;
    /**
     * Sent with every request. A load-more reply with fewer items than this marks the list as
     * having no more.
     */
    private int pageSize = 10;
    /**
     * Read from the "tagId" intent extra; it is 0 when the extra is absent.
     */
    private int tagId;
    private XRecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private Context mContex;
    private LinearLayout headerLayout;
    /**
     * Set by onRefresh and cleared by the next reply or error, so the callback knows to clear
     * mEntities and end the refresh animation.
     */
    private boolean isRefresh;
    /**
     * Set by onLoadMore and cleared by the next reply or error. A reply checks for the end of the
     * list only while this is set.
     */
    private boolean isLoad;
    private HotTopicAdapter mAdapter;
    /**
     * Holds the topics from every loaded page. The adapter receives this same list, and item-share
     * positions index into it.
     */
    private ArrayList<HotTopicSimpleEntity> mEntities;
    private View headerView;
    private TextView tagTitle, tagStatics, title;
    private CollapsedTextView infos;
    private ImageView tagDetailImg, tagDetailBg, ivBack, ivRight;
    /**
     * Tag image path from the last reply. The header share uses it, or a logo image when it is
     * null.
     */
    private String imgUrl;
    /**
     * These three fields hold the most recent share setup, tag or topic. The share_* and copy
     * cases in onClick use whichever was built last, so they require one of the two setups to have
     * run first.
     */
    ShareWithCallBack shareBackTool;
    String shareUrl;
    private PopupWindow shareWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_tag_detail_activity);
        mContex = this;
        // Order matters: initData uses the header and recycler views found in initViews, and
        // initEvents attaches listeners to the adapter created in initData.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        mRecyclerView = ((XRecyclerView) $(R.id.tag_detail_recyclerview));
        // Inflated without a parent and added as the list's header in initData, so it scrolls away
        // with the content.
        headerView = getLayoutInflater().inflate(R.layout.community_tag_detail_header, null);
        infos = (CollapsedTextView) headerView.findViewById(R.id.tag_detail_infos);
        tagDetailImg = (ImageView) headerView.findViewById(R.id.tag_detail_img);
        tagDetailBg = (ImageView) headerView.findViewById(R.id.tag_detail_bg);
        tagTitle = (TextView) headerView.findViewById(R.id.tag_detail_name);
        tagStatics = (TextView) headerView.findViewById(R.id.tag_detail_statistics);
        ivBack = (ImageView) $(R.id.iv_header_left);
        title = (TextView) $(R.id.tv_header_title);
        ivRight = (ImageView) $(R.id.iv_header_right);
        headerLayout = ((LinearLayout) $(R.id.tag_detail_header));
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
        $(R.id.header_line).setVisibility(View.GONE);
        // The top bar starts transparent with light icons over the header image. The scroll
        // listener switches it between this look and a white bar.
        headerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initData() {
        tagId = getIntent().getIntExtra("tagId", 0);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addHeaderView(headerView);
        mEntities = new ArrayList<>();
        mAdapter = new HotTopicAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // First load: neither isRefresh nor isLoad is set, so the reply only appends page 1 and
        // leaves the load-more state untouched.
        getTagDetail(tagId, currentPage, pageSize);
    }

    private void initEvents() {
        $(R.id.iv_header_left).setOnClickListener(this);
        ivRight.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new HotTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotTopicSimpleEntity data) {
                startActivity(new Intent(mContex, CommunityTopicDetailActivity.class)
                        .putExtra("TopicId", data.getTopicId()).putExtra("type", 1));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // The list state is reset before page 1 is requested again. Old items stay on
                // screen until the reply clears mEntities.
                mRecyclerView.reset();
                currentPage = 1;
                getTagDetail(tagId, currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request and is lowered again on error. The next
                // load-more therefore asks for the page that failed once more.
                currentPage++;
                isLoad = true;
                getTagDetail(tagId, currentPage, pageSize);
            }
        });

        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // paras[0] names the action and paras[1] carries the item position as a decimal
                // string. Only "share" is handled; other actions are ignored.
                if (paras[0].equals("share")) {
                    // The chosen topic is kept here so the share callback below records it even if
                    // the list changes before the share completes.
                    final int pos = Integer.parseInt(paras[1]);
                    final HotTopicSimpleEntity topic = mEntities.get(pos);
                    shareUrl = "http://m.shop.example/community/topic/" + mEntities.get(pos).getTopicId();
                    // The activity is passed to the popup along with the context; onClick handles
                    // the share_* button ids that finish the share.
                    shareWin = new ShareBottomPopup(mContex, CommunityTagDetailActivity.this);
                    shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("title", "掌拍社区");
                    hashMap.put("content", mEntities.get(pos).getTopicTitle());
                    // getImgUrls is a list of lists. The first image of the first group becomes
                    // the share image, and a topic with no images falls back to the app logo
                    // image.
                    if (mEntities.get(pos).getImgUrls().size() > 0) {
                        hashMap.put("image", ApiHelper.getImgUrl(mEntities.get(pos).getImgUrls().get(0).get(0)));
                    } else {
                        hashMap.put("image", "http://www.shop.example/Public/img/Api/icon_app_logo.png");
                    }
                    hashMap.put("url", shareUrl);
                    // Runs when the share tool reports back. paras[0] from the tool goes to
                    // customerShare together with the topic id and the current time formatted as
                    // yyyy-MM-dd HH:mm:ss.
                    shareBackTool = new ShareWithCallBack(mContex, new CallBackWithStrings() {
                                @Override
                                public void callBackWithStrings(String... paras) {
                                    // A logged-in user is reported by the stored user id and
                                    // anyone else as "0". The other arguments are the same in both
                                    // branches.
                                    if (DataUtil.isLogin()) {
                                        ApiHelperUtil.customerShare(
                                                mContex,
                                                SharedHelper.getInstance(mContex).getUserId(),
                                                6,
                                                String.valueOf(topic.getTopicId()),
                                                null,
                                                paras[0],
                                                Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                        );
                                    } else {
                                        ApiHelperUtil.customerShare(
                                                mContex,
                                                "0",
                                                6,
                                                String.valueOf(topic.getTopicId()),
                                                null,
                                                paras[0],
                                                Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                        );
                                    }

                                }
                            }
                            , hashMap);
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.i(TAG, "onScrolled: " + dy + "====" + dx);
                // Positions 0 and 1 keep the transparent bar. From position 2 on, the bar turns
                // white with dark icons and the divider, and shows the tag name copied from the
                // header. This runs on every scroll event, so the bar is restyled even when
                // nothing changes.
                if (manager.findFirstVisibleItemPosition() > 1) {
                    //变成白色
                    headerLayout.setBackgroundResource(R.color.white);
                    ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));
                    $(R.id.header_line).setVisibility(View.VISIBLE);
                    title.setText(tagTitle.getText().toString());
                } else {
                    //变成透明
                    headerLayout.setBackgroundResource(R.color.transparent);
                    ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
                    $(R.id.header_line).setVisibility(View.GONE);
                    title.setText("");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One switch handles the top bar buttons and the share popup's buttons.
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.iv_header_right:
                // Same flow as the topic share in initEvents, but for the tag. The content is the
                // displayed tag name and the image comes from imgUrl of the last reply.
                shareUrl = "http://m.shop.example/community/tag/" + tagId;
                shareWin = new ShareBottomPopup(mContex, this);
                shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("title", "掌拍社区");
                hashMap.put("content", tagTitle.getText().toString());
                if (imgUrl != null) {
                    hashMap.put("image", ApiHelper.getImgUrl(imgUrl));
                } else {
                    hashMap.put("image", "http://www.shop.example/Public/img/Api/icon_app_logo.png");
                }
                hashMap.put("url", shareUrl);
                shareBackTool = new ShareWithCallBack(mContex, new CallBackWithStrings() {
                            @Override
                            public void callBackWithStrings(String... paras) {
                                if (DataUtil.isLogin()) {
                                    ApiHelperUtil.customerShare(
                                            mContex,
                                            SharedHelper.getInstance(mContex).getUserId(),
                                            6,
                                            String.valueOf(tagId),
                                            null,
                                            paras[0],
                                            Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                    );
                                } else {
                                    ApiHelperUtil.customerShare(
                                            mContex,
                                            "0",
                                            6,
                                            String.valueOf(tagId),
                                            null,
                                            paras[0],
                                            Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                    );
                                }

                            }
                        }
                        , hashMap);
                break;
            case R.id.share_delete:
                // Each platform case closes the popup before handing off to the share tool built
                // by the last share setup.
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
                // Copies the link of the last share setup and leaves the popup open.
                Utility.copy(shareUrl, mContex);
                Utility.showToast(mContex, "已复制到剪贴板");
                break;

            default:
                break;
        }
    }

    /**
     * 获取标签详情
     */
    private void getTagDetail(final int tagId, int page, final int pageSize) {
        ApiHelper.getInstance()
                .CommunityTagDetailRequest(
                        mContex,
                        tagId,
                        page,
                        pageSize,
                        new HttpUtil.CallBackResultPost() {

                            @Override
                            public void jsonCallback(JSONObject json) {
                                // Only a refresh reply clears the list first. Replies for the
                                // first page or for load-more append to what is already there.
                                if (isRefresh) {
                                    isRefresh = false;
                                    mRecyclerView.refreshComplete();
                                    mEntities.clear();
                                }
                                // Header fields are rewritten from every reply, including
                                // load-more pages.
                                JSONObject data = JSONUtil.getJSONObject(json, "data", null);
                                String content = JSONUtil.getString(data, "TagDescription", "");
                                if (!content.trim().isEmpty()) {
                                    // Literal backslash-n sequences in the text become real line
                                    // breaks. A blank or missing description hides the view.
                                    content = content.replace("\\n", "\n");
                                    infos.setShowText(content);
                                    infos.setVisibility(View.VISIBLE);
                                } else {
                                    infos.setVisibility(View.GONE);
                                }
                                tagTitle.setText(JSONUtil.getString(data, "TagName", null));
                                tagStatics.setText("讨论 " + JSONUtil.getInt(data, "CommentCount", 0)
                                        + "    "
                                        + "阅读 " + JSONUtil.getInt(data, "BrowseCount", 0)
                                        + "\n创建人：" + JSONUtil.getString(data, "InUserName", "")
                                );
                                JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
                                // A missing DataList yields no items without failing. Each element
                                // is parsed into a new entity and appended.
                                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                                    HotTopicSimpleEntity entity = new HotTopicSimpleEntity();
                                    entity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                                    mEntities.add(entity);
                                }
                                imgUrl = JSONUtil.getString(data, "TagImg", null);
                                // When the image loads, a blurred copy fills the background view.
                                // A failed or cancelled load leaves the background as it was.
                                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgUrl), tagDetailImg, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        tagDetailBg.setImageDrawable(Utility.BoxBlurFilter(loadedImage, 10, 10, 10));
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });

                                // The whole accumulated list goes to the adapter each time, not
                                // just the new page.
                                mAdapter.setDataList(mEntities);
                                if (isLoad) {
                                    isLoad = false;
                                    // Example with pageSize 10: a load-more page of 7 items, or
                                    // none, marks the end. A page of 10 only ends the loading
                                    // state, so another load-more can follow.
                                    if (dataList == null || dataList.length() < pageSize) {
                                        mRecyclerView.setIsnomore(true);
                                    } else {
                                        mRecyclerView.loadMoreComplete();
                                    }
                                }
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                // On failure the list keeps its items. A failed refresh just stops
                                // the animation, and a failed load-more also ends the loading
                                // state.
                                Utility.showToastError(mContex, json);
                                if (isRefresh) {
                                    isRefresh = false;
                                    mRecyclerView.refreshComplete();
                                } else if (isLoad) {
                                    isLoad = false;
                                    currentPage--;
                                    mRecyclerView.loadMoreComplete();
                                }
                            }
                        });
    }
}
