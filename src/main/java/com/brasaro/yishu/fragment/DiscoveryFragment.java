/*
 * Builds the discovery screen. After its layout is inflated it finds the views, sends three server
 * requests (categories, hot tags, recent events) and routes most taps through one click handler
 * that starts other activities. onCreateView fixes the order initViews, initData, initEvents, so
 * each later step finds the fields it touches already assigned. The category callback fills
 * tabTitles and tabIds, which the topic and publish clicks pass on as extras. The event callback
 * fills five SparseArrays that the five banner clicks read, and the tag callback builds tag views
 * in mFixGrid, each with its own listener.
 */
package com.brasaro.yishu.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CommunityEventActivity;
import com.brasaro.yishu.activity.CommunityEventDetailActivity;
import com.brasaro.yishu.activity.CommunityHotTagActivity;
import com.brasaro.yishu.activity.CommunityHotTopicActivity;
import com.brasaro.yishu.activity.CommunityPublishActivity;
import com.brasaro.yishu.activity.CommunityTagDetailActivity;
import com.brasaro.yishu.activity.DiscoveryCounselorActivity;
import com.brasaro.yishu.activity.DiscoveryInformationActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.QuickBuyListActivity;
import com.brasaro.yishu.activity.SlotMaChineActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这里是发现
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initViews, initEvents and the publish-button click all
     * look their views up from it, so it must be set before they run.
     */
    private View ret;
    /**
     * Host activity captured in onCreate; used as the context for every Intent, progress dialog,
     * toast and API request here.
     */
    private Context mContext;
    private ScrollView mScrollView;
    /**
     * Publish menu built once in initViews; the publish button shows it and its own buttons
     * dismiss it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Labels for the first four categories: the category response replaces their text, initData
     * tints their backgrounds, and a click opens the hot-topic screen with index 0 to 3 in this
     * order.
     */
    private TextView zatan, quwen, gongyi, shaibao;
    private TextView tagMore;
    private FixGridLayout mFixGrid;
    private ImageView publishBtn;
    /**
     * Both stay null until the category callback sees exactly four categories; until then the
     * topic and publish intents carry null for these extras.
     */
    private int[] tabIds;
    private String[] tabTitles;
    private TextView newActivityMore;
    /**
     * Five banner slots; the event callback makes a slot visible only when the list returned has
     * an entry at that position.
     */
    private ImageView newActivityImg1, newActivityImg2, newActivityImg3, newActivityImg4, newActivityImg5;
    private View newsLayout, counselorLayout;
    private TextView newsTv, counselorTv;
    private ImageView newsImg, counselorImg;

    /**
     * Each entry maps key 0 to a display name and key 1 to a numeric id kept as a string; the tag
     * views find their entry by the index stored in their tag.
     */
    private List<SparseArray<String>> tagsList, categoryList;

    /**
     * Display options shared by all five banner loads, built in initData.
     */
    private DisplayImageOptions options;

    /**
     * Five event slots; in each, key 0 holds ActivityId (default "0"), key 1 ActivityName (default
     * "") and key 2 ActivityBanner, filled from positions 0 to 4 of the event list.
     */
    private SparseArray<String> activity1, activity2, activity3, activity4, activity5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment framework adds the returned view
        // to its container.
        ret = layoutInflater.inflate(R.layout.discovery_fragment, null, false);
        // initData reads the backgrounds of views that initViews looks up, and initEvents adds
        // listeners to those same fields, so the three calls must stay in this order.
        initViews();
        initData();
        initEvents();
        return ret;
    }

    private void initViews() {
        ((TextView) $(ret, R.id.tv_header_title)).setText(R.string.discovery);
        $(ret, R.id.iv_header_left).setVisibility(View.GONE);
        mScrollView = ($(ret, R.id.community_recycler));
        zatan = ($(ret, R.id.hot_topic_zatan));
        quwen = ($(ret, R.id.hot_topic_quwen));
        gongyi = ($(ret, R.id.hot_topic_gongyi));
        shaibao = ($(ret, R.id.hot_topic_shaibao));
        mFixGrid = ($(ret, R.id.hot_tag_fixgrid));
        tagMore = ($(ret, R.id.hot_tag_more));
        publishBtn = ($(ret, R.id.community_publish_btn));

        // These two entries get their listeners here rather than in initEvents; both go to
        // onClick.
        $(ret, R.id.slot_machine).setOnClickListener(this);
        $(ret, R.id.skill).setOnClickListener(this);

        //最新活动
        newActivityMore = ($(ret, R.id.new_activity_more));
        newActivityImg1 = ($(ret, R.id.new_activity_img1));
        newActivityImg2 = ($(ret, R.id.new_activity_img2));
        newActivityImg3 = ($(ret, R.id.new_activity_img3));
        newActivityImg4 = ($(ret, R.id.new_activity_img4));
        newActivityImg5 = ($(ret, R.id.new_activity_img5));

        //情报站
        newsLayout = $(ret, R.id.news_layout);
        // The news and counselor blocks reuse the same child ids, so each child is looked up
        // inside its own layout. findViewById returns the first match, so a lookup from the root
        // would find only the first block's children.
        newsTv = (TextView) newsLayout.findViewById(R.id.news_counselor_tv);
        newsImg = (ImageView) newsLayout.findViewById(R.id.news_counselor_img);
        counselorLayout = $(ret, R.id.counselor_layout);
        counselorTv = (TextView) counselorLayout.findViewById(R.id.news_counselor_tv);
        counselorImg = (ImageView) counselorLayout.findViewById(R.id.news_counselor_img);

        counselorTv.setText(R.string.art_counselor);
        newsTv.setText(R.string.art_news);
        counselorImg.setImageResource(R.drawable.icon_art_counselor);
        newsImg.setImageResource(R.drawable.icon_art_news);

        //发布的Popup
        View view = getActivity().getLayoutInflater().inflate(R.layout.community_publish_popup, null);
        view.findViewById(R.id.publish_empty).setOnClickListener(this);
        view.findViewById(R.id.publish_delete).setOnClickListener(this);
        view.findViewById(R.id.publish_zatan).setOnClickListener(this);
        view.findViewById(R.id.publish_quwen).setOnClickListener(this);
        view.findViewById(R.id.publish_gongyi).setOnClickListener(this);
        view.findViewById(R.id.publish_shaibao).setOnClickListener(this);

        // Full screen width and only as tall as its content; taps outside it are not set to
        // dismiss it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("Discovery", "onResume: ");
    }

    private void initData() {
        // No memory or disk cache, so each display call loads the banner again. A gray placeholder
        // shows while loading, for an empty or bad URI, and on failure. RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888, and IN_SAMPLE_INT scales down by a whole-number
        // factor while decoding.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_default_gray) //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.img_default_gray)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // The cast requires each label's background in the layout to be a shape drawable,
        // otherwise it throws ClassCastException; setColor then replaces its fill color.
        GradientDrawable zatanBg = (GradientDrawable) zatan.getBackground();
        zatanBg.setColor(Color.parseColor("#f76d6b"));
        GradientDrawable quwenBg = (GradientDrawable) quwen.getBackground();
        quwenBg.setColor(Color.parseColor("#feb043"));
        GradientDrawable gongyiBg = (GradientDrawable) gongyi.getBackground();
        gongyiBg.setColor(Color.parseColor("#f8974a"));
        GradientDrawable shaibaoBg = (GradientDrawable) shaibao.getBackground();
        shaibaoBg.setColor(Color.parseColor("#f5595a"));
        // The three requests start here. Their callbacks write into categoryList, tagsList and
        // activity1 to activity5, which are assigned just below, so those fields must exist by the
        // time any callback runs.
        getCategory();
        getHotTags();
        getEvents();
        tagsList = new ArrayList<>();
        categoryList = new ArrayList<>();

        activity1 = new SparseArray<>();
        activity2 = new SparseArray<>();
        activity3 = new SparseArray<>();
        activity4 = new SparseArray<>();
        activity5 = new SparseArray<>();
    }

    private void initEvents() {
        // The header's left icon was hidden in initViews. onClick has no case for its id, so a
        // click on it would reach default and do nothing.
        $(ret, R.id.iv_header_left).setOnClickListener(this);
        zatan.setOnClickListener(this);
        quwen.setOnClickListener(this);
        gongyi.setOnClickListener(this);
        shaibao.setOnClickListener(this);
        tagMore.setOnClickListener(this);
        newActivityMore.setOnClickListener(this);
        newActivityImg1.setOnClickListener(this);
        newActivityImg2.setOnClickListener(this);
        newActivityImg3.setOnClickListener(this);
        newActivityImg4.setOnClickListener(this);
        newActivityImg5.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        counselorLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Tag views are not handled here; getHotTags
        // gives each one its own listener.
        switch (v.getId()) {
            case R.id.hot_tag_more:
                startActivity(new Intent(mContext, CommunityHotTagActivity.class));
                break;
            case R.id.hot_topic_zatan:
                // The index tells the hot-topic screen which of the four tabs to open first, and
                // the titles and ids come from the category response.
                startActivity(new Intent(mContext, CommunityHotTopicActivity.class).putExtra("index", 0).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                break;
            case R.id.hot_topic_quwen:
                startActivity(new Intent(mContext, CommunityHotTopicActivity.class).putExtra("index", 1).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                break;
            case R.id.hot_topic_gongyi:
                startActivity(new Intent(mContext, CommunityHotTopicActivity.class).putExtra("index", 2).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                break;
            case R.id.hot_topic_shaibao:
                startActivity(new Intent(mContext, CommunityHotTopicActivity.class).putExtra("index", 3).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                break;
            case R.id.new_activity_more:
                startActivity(new Intent(mContext, CommunityEventActivity.class));
                break;
            case R.id.slot_machine:
                startActivity(new Intent(mContext, SlotMaChineActivity.class));
                break;
            case R.id.skill:
                startActivity(new Intent(mContext, QuickBuyListActivity.class));
                break;
            case R.id.new_activity_img1:
                // Integer.parseInt turns the stored id into the extra, so ActivityId "12" becomes
                // activityId 12. An empty slot has no key 0, so the tap is ignored.
                if (activity1.get(0) != null)
                    startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId", Integer.parseInt(activity1.get(0))));
                break;
            case R.id.new_activity_img2:
                // Slots 2 to 5 test key 1 (the name) before reading key 0. The callback always
                // puts keys 0 to 2 together, so a non-null name means the slot was filled.
                if (activity2.get(1) != null)
                    startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId", Integer.parseInt(activity2.get(0))));
                break;
            case R.id.new_activity_img3:
                if (activity3.get(1) != null)
                    startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId", Integer.parseInt(activity3.get(0))));
                break;
            case R.id.new_activity_img4:
                if (activity4.get(1) != null)
                    startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId", Integer.parseInt(activity4.get(0))));
                break;
            case R.id.new_activity_img5:
                if (activity5.get(1) != null)
                    startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId", Integer.parseInt(activity5.get(0))));
                break;

            //以下是popupWindow的事件
            case R.id.publish_empty:
                mPopupWindow.dismiss();
                publishBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_zatan:
                // Only a logged-in user reaches the publish screen, with index 0 choosing the
                // category; otherwise the login screen opens. In both cases the popup closes and
                // the button returns.
                if (DataUtil.isLogin())
                    startActivity(new Intent(mContext, CommunityPublishActivity.class).putExtra("index", 0).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                else
                    startActivity(new Intent(mContext, LoginActivity.class));
                mPopupWindow.dismiss();
                publishBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_quwen:
                if (DataUtil.isLogin())
                    startActivity(new Intent(mContext, CommunityPublishActivity.class).putExtra("index", 1).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                else
                    startActivity(new Intent(mContext, LoginActivity.class));
                mPopupWindow.dismiss();
                publishBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_gongyi:
                if (DataUtil.isLogin())
                    startActivity(new Intent(mContext, CommunityPublishActivity.class).putExtra("index", 2).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                else
                    startActivity(new Intent(mContext, LoginActivity.class));
                mPopupWindow.dismiss();
                publishBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_shaibao:
                if (DataUtil.isLogin())
                    startActivity(new Intent(mContext, CommunityPublishActivity.class).putExtra("index", 3).putExtra("tabTitles", tabTitles).putExtra("tabIds", tabIds));
                else
                    startActivity(new Intent(mContext, LoginActivity.class));
                mPopupWindow.dismiss();
                publishBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_delete:
                // The popup is created in initViews, so it is normally set by the time any popup
                // button can be tapped.
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                publishBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.community_publish_btn:
                // The floating button hides while the popup is open; each of the popup's six
                // buttons sets it visible again.
                v.setVisibility(View.GONE);
                // Shown at the bottom edge of the window that holds this anchor view, with no
                // offset.
                mPopupWindow.showAtLocation((View) $(ret, R.id.discovery_community_activity), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.counselor_layout:
                startActivity(new Intent(mContext, DiscoveryCounselorActivity.class));
                break;
            case R.id.news_layout:
                startActivity(new Intent(mContext, DiscoveryInformationActivity.class));
                break;
            default:
                break;
        }
    }

    public void getEvents() {
        // The small progress dialog opened here is closed in both callbacks, so a success or an
        // error always clears it.
        Utility.showSmallProgressDialog(mContext, "请稍后...");
        // The 5 passed here matches the five banner slots, and entries past the fifth are never
        // read.
        ApiHelper.getInstance().CommunityActivityListRequest_KEY(mContext, null, 1, 5, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                Utility.dismissSmallProgressDialog();
                // The null-safe getters give null when data or DataList is missing, and then every
                // block below is skipped.
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(json, "data", null), "DataList", null);
                // Slot n is filled only when the array has more than n-1 entries; for example, 3
                // entries fill and show slots 1 to 3 and leave slots 4 and 5 hidden and empty.
                if (array != null && array.length() > 0) {
                    newActivityImg1.setVisibility(View.VISIBLE);
                    activity1.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, 0, null), "ActivityId", "0"));
                    activity1.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, 0, null), "ActivityName", ""));
                    activity1.put(2, JSONUtil.getString(JSONUtil.getJSONObject(array, 0, null), "ActivityBanner", ""));
                    // The banner path is turned into a full URL by ApiHelper.getImgUrl and loaded
                    // with the shared options.
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(activity1.get(2)), newActivityImg1, options);
                }
                if (array != null && array.length() > 1) {
                    newActivityImg2.setVisibility(View.VISIBLE);
                    activity2.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, 1, null), "ActivityId", "0"));
                    activity2.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, 1, null), "ActivityName", ""));
                    activity2.put(2, JSONUtil.getString(JSONUtil.getJSONObject(array, 1, null), "ActivityBanner", ""));
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(activity2.get(2)), newActivityImg2, options);
                }
                if (array != null && array.length() > 2) {
                    newActivityImg3.setVisibility(View.VISIBLE);
                    activity3.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, 2, null), "ActivityId", "0"));
                    activity3.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, 2, null), "ActivityName", ""));
                    activity3.put(2, JSONUtil.getString(JSONUtil.getJSONObject(array, 2, null), "ActivityBanner", ""));
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(activity3.get(2)), newActivityImg3, options);
                }
                if (array != null && array.length() > 3) {
                    newActivityImg4.setVisibility(View.VISIBLE);
                    activity4.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, 3, null), "ActivityId", "0"));
                    activity4.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, 3, null), "ActivityName", ""));
                    activity4.put(2, JSONUtil.getString(JSONUtil.getJSONObject(array, 3, null), "ActivityBanner", ""));
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(activity4.get(2)), newActivityImg4, options);
                }
                if (array != null && array.length() > 4) {
                    newActivityImg5.setVisibility(View.VISIBLE);
                    activity5.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, 4, null), "ActivityId", "0"));
                    activity5.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, 4, null), "ActivityName", ""));
                    activity5.put(2, JSONUtil.getString(JSONUtil.getJSONObject(array, 4, null), "ActivityBanner", ""));
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(activity5.get(2)), newActivityImg5, options);
                }
            }

            @Override
            public void errorCallback(JSONObject json) {
                // Shows the server's error, then closes the dialog; the banner slots stay as they
                // were.
                Utility.showToastError(mContext, json);
                Utility.dismissSmallProgressDialog();
            }
        });
    }

    private void getCategory() {
        // Parses the category list into categoryList and names the four category labels by
        // position.
        ApiHelper.getInstance().CommunityCategroyRequest_KEY(mContext, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(json, "data", null), "DataList", null);

                // The array != null test sits in the loop condition, so a missing list runs no
                // iterations.
                for (int j = 0; array != null && j < array.length(); j++) {
                    SparseArray<String> tabs = new SparseArray<>();
                    // Key 0 is the display name and key 1 the id string, the same layout tagsList
                    // uses.
                    tabs.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, j, null), "CategroyName", ""));
                    tabs.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, j, null), "CategroyId", "0"));
                    categoryList.add(tabs);
                    // Only positions 0 to 3 have a label; later categories are stored in
                    // categoryList but not shown.
                    switch (j) {
                        case 0:
                            zatan.setText(tabs.get(0));
                            break;
                        case 1:
                            quwen.setText(tabs.get(0));
                            break;
                        case 2:
                            gongyi.setText(tabs.get(0));
                            break;
                        case 3:
                            shaibao.setText(tabs.get(0));
                            break;
                    }
                }
                // The tab arrays are built only when the list holds exactly four entries; with
                // three or five they keep their earlier value, null on first load.
                if (categoryList.size() == 4) {
                    tabTitles = new String[4];
                    tabTitles[0] = categoryList.get(0).get(0);
                    tabTitles[1] = categoryList.get(1).get(0);
                    tabTitles[2] = categoryList.get(2).get(0);
                    tabTitles[3] = categoryList.get(3).get(0);

                    tabIds = new int[4];
                    // Each id is parsed from its string; a missing CategroyId falls back to "0"
                    // and gives 0.
                    tabIds[0] = Integer.parseInt(categoryList.get(0).get(1));
                    tabIds[1] = Integer.parseInt(categoryList.get(1).get(1));
                    tabIds[2] = Integer.parseInt(categoryList.get(2).get(1));
                    tabIds[3] = Integer.parseInt(categoryList.get(3).get(1));
                }
            }

            @Override
            public void errorCallback(JSONObject json) {
                // On error only a toast is shown, so the labels keep their layout text and
                // tabTitles and tabIds stay unset.
                Utility.showToastError(mContext, json);
            }
        });
    }

    private void getHotTags() {
        // Loads up to 15 hot tags and shows them as clickable chips in mFixGrid.
        ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext, true, "", 1, 15, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(json, "data", null), "DataList", null);
                // Each tag adds a name/id pair to tagsList. The list is appended to and not
                // cleared here.
                for (int j = 0; array != null && j < array.length(); j++) {
                    SparseArray<String> tags = new SparseArray<>();
                    tags.put(0, JSONUtil.getString(JSONUtil.getJSONObject(array, j, null), "TagName", ""));
                    tags.put(1, JSONUtil.getString(JSONUtil.getJSONObject(array, j, null), "TagId", "0"));
                    tagsList.add(tags);
                }
                // The grid is cleared and rebuilt from the whole tagsList, so view i always
                // matches entry i.
                mFixGrid.removeAllViews();
                for (int i = 0; i < tagsList.size(); i++) {
                    // Each chip is inflated with no parent, so community_tag_item's root must be a
                    // TextView for this cast.
                    TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.community_tag_item, null);
                    textView.setText(tagsList.get(i).get(0));

                    mFixGrid.addView(textView);
                }
                // each tag view carries its index into tagsList
                for (int i = 0; i < mFixGrid.getChildCount(); i++) {
                    mFixGrid.getChildAt(i).setTag(i);
                    mFixGrid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onClick(View v) {
                            // Reads back the index stored in the view's tag and parses that
                            // entry's id string; for example, tag 2 whose TagId is "37" starts the
                            // tag detail with tagId 37.
                            startActivity(new Intent(mContext, CommunityTagDetailActivity.class).putExtra("tagId", Integer.parseInt(tagsList.get((int) v.getTag()).get(1))));
                        }
                    });
                }
            }

            @Override
            public void errorCallback(JSONObject json) {
                // On error only a toast is shown and the grid keeps whatever chips it already had.
                Utility.showToastError(mContext, json);
            }
        });
    }
}
