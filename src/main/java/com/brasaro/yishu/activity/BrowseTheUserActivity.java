/*
 * Shows the profile page of the customer whose id arrives in the launching intent: either the
 * signed-in user's own page or another user's or store's page. onCreate binds the views and starts
 * the detail request. When that request succeeds, the parsed entity is stored, USER_TYPE is
 * derived from it, and message 0 is posted to the handler. The handler then runs updateView,
 * initViewFragment and setUserPic in that order; each of them reads userInfoEntity. The tab text
 * views (mTvList), the pager fragments (fragmentList) and lastIndex are kept in step by tab
 * clicks, page swipes and pull-to-refresh. Pull-to-refresh sends a start broadcast and closes when
 * an "over" broadcast comes back. One onClick handles the header buttons, the share popup, and the
 * tag vote and add-tag popups that tagOpetate builds.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MallFragmentPagerAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.EntityTag;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.fragment.UserCenterCareFragment;
import com.brasaro.yishu.fragment.UserCenterCommunityFragment;
import com.brasaro.yishu.fragment.UserCenterWorksFragment;
import com.brasaro.yishu.fragment.UserShareAndLikeAndWorkFragment;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.ImageDownload;
import com.brasaro.yishu.scrollablelayout.ScrollableLayoutFrame;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.FixGridLayout;
import com.brasaro.yishu.view.GlideLoader;
import com.brasaro.yishu.view.MyRatingBar;
import com.brasaro.yishu.view.PopupWinModifyAlbum;
import com.brasaro.yishu.view.RoundedBackgroundSpan;
import com.brasaro.yishu.view.ShareBottomPopup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/*功能：个人中心*/
public class BrowseTheUserActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate. It is the Context handed to every API call, toast, dialog
     * and layout inflater in this class.
     */
    private Context mContext;

    /**
     * The refresh header closes in one of two ways: after a one-second delay when there is no tab
     * to refresh, or when the receiver gets the "over" broadcast whose posTag is "LiuLan".
     */
    private PtrClassicFrameLayout mPtrFrame;// 刷新控件

    private PopupWinModifyAlbum modifyAlbumPop;
    private ImageDownload imageDownload;
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu";
    private String imageName = "userIcon.jpg";
    /**
     * Request code given to startActivityForResult for the settings screen; onActivityResult
     * matches on it to decide whether to reopen the main and login screens.
     */
    private static final int LOGIN_OUT = 4;
    private MyAccountMsgNnumber accountMsgNnumber = null;

    /**
     * Its measured height is the scroll offset at which the top header turns fully white and the
     * title text appears.
     */
    private LinearLayout mFirstLayout;
    /**
     * Header that stays on screen. Its background alpha rises with scroll distance, from
     * transparent at the top to white past 180dp.
     */
    private LinearLayout mHeaderLayout;
    /**
     * Second fixed header. It is GONE at the top, INVISIBLE just past the first layout, and
     * VISIBLE once the scroll is 46dp deeper than that.
     */
    private LinearLayout headerLayoutCopy;
    private View headerLine;
    private ScrollableLayoutFrame mScrollableLayout;// 滑动的layout
    private ViewPager mViewpager;
    /**
     * Parallel to mTvList: the text view at position i is the tab for the fragment at position i.
     * Both lists are cleared and rebuilt together in initViewFragment, and initFragment depends on
     * that order.
     */
    private List<ScrollAbleFragment> fragmentList;
    private FragmentManager fragmentManager;
    /**
     * Null until the detail request succeeds and the parser returns at least one entity.
     * updateView, initViewFragment, setUserPic, shareClick and most click cases dereference it, so
     * they are meant to run after handler message 0.
     */
    private UserInfoEntity userInfoEntity;// 用户实体类
    /**
     * Vote menu for a tag chip. It is created lazily, either in tagOpetate or on the first chip
     * tap, and then reused; every vote callback dismisses it.
     */
    private PopupWindow mMenuPopupWindow;
    private ImageView ivShare, ivMessage, ivShareCopy, ivMessageCopy;
    private TextView apply, titleHeader, titleHeaderCopy;
    private View applyGap, lookGap;

    private EditText tvNick;
    private TextView personInfo;
    private ImageView storeCover;
    private TextView storeCoverHint;
    private TextView storeCoverBtn;
    private TextView location;
    private TextView nameEdit;
    private ImageView baoImg, shimingImg, shitiImg;
    private ImageView levelImg;
    private TextView artistTitle;// 驿人志
    private CircleImage userPhoto;
    /**
     * Tab labels. initViewFragment writes each one as a label, a newline and a count, and that
     * text later becomes the tab's fragment tag for pull-to-refresh.
     */
    private TextView works, likes, cares, community, fans, userBuys, userStore, saleCount, saleAmount;// 藏品数，喜欢数，关注数，粉丝数、个人情绪
    private RelativeLayout artistLayout;
    private TextView artistContent;
    private MyRatingBar mRating;
    private ImageView erweima;
    private View aboveFixLine, fixBelowGap, communityLine, cangpingLine, likeLine;

    private FixGridLayout mFixTagLayout;
    /**
     * Starts as an empty list in initData. updateView replaces it with the entity's tags only when
     * the server list is non-empty, and adding a tag appends to whichever list is current.
     */
    private ArrayList<EntityTag> tagEntities;
    /**
     * Add-tag popup. It is built on the first tap of the trailing add chip and reused afterwards;
     * its hint text is fixed when it is built.
     */
    private PopupWindow mAddTagPopWindow;
    private EditText tagEdit;
    /**
     * Each drawable gets explicit bounds in initData because setCompoundDrawables draws with the
     * bounds already set and does not measure the drawable itself.
     */
    private Drawable addTag, agreeDrawable, agreedDrawable, opposeDrawable, opposedDrawable;
    /**
     * Measured once, when the vote menu is inflated. The chip click uses them to place the menu
     * right-aligned just above the tapped chip.
     */
    private int tagMenuPopupWidth;
    private int tagMenuPopupHeight;
    /**
     * This is the index of the tag whose vote menu is open. Vote requests read it when they are sent.
     */
    public int tagClickedIndex;
    int popupWidth = 0;
    int popupHeight = 0;
    /**
     * Id of the profile being shown, read from the "customerId" intent extra. It is compared with
     * Constants.UserId to set isLoginUser and is passed to every fragment and most API calls.
     */
    private String customerId;// 传递进来的Id
    /**
     * Starts from the "providerId" intent extra; updateView overwrites it whenever the loaded
     * entity has a non-null provider id.
     */
    private String providerId;// 当前用户的ProviderId
    /**
     * True only when customerId is non-null and equals the signed-in user id as a string; a
     * missing extra means the page is treated as someone else's.
     */
    private boolean isLoginUser;// 是否为已登录用户
    /**
     * 2 when the loaded customer type is 20, otherwise 1. It stays 0 until the detail arrives. In
     * initViewFragment any value other than 2 drops the works tab.
     */
    private int USER_TYPE;// 用户或者店铺
    private PopupWindow shareWin;
    /**
     * The Handler is created while the activity object is constructed, so it is bound to that
     * thread's Looper, the main thread. Message 0 comes from the detail callback. updateView must
     * run before initViewFragment because it sets the visibility of works; initViewFragment then
     * hides the likes view, and initFragment reads that visibility.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateView();
                    initViewFragment();
                    setUserPic();
                    break;
            }
        }
    };
    /**
     * Set false while a vote request is in flight, so a second tap in the menu sends nothing. Each
     * callback sets it true again, and so does every tap on a tag chip.
     */
    private boolean isTagPopCanClick = true;// 颜值、才识是否可以点击
    /**
     * Created fresh by each shareClick. The share-target buttons in the popup call its methods, so
     * they depend on shareClick having run first.
     */
    ShareWithCallBack shareBackTool;
    /**
     * Set by shareClick to the personal or shop page link. The copy button puts this value on the
     * clipboard.
     */
    String shareUrl = "";//分享的url

    /**
     * Handed to the image selector config as its path list. onActivityResult replaces the field
     * with the paths returned by the selector.
     */
    private ArrayList<String> imgBgPath1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_browse_user_activity);
        mContext = this;
        userBuys = (TextView) $(R.id.agb_user_center_user_buys);
        userStore = (TextView) $(R.id.agb_user_center_user_store);
        customerId = getIntent().getStringExtra("customerId");
        providerId = getIntent().getStringExtra("providerId");

        // Comparing against "" + Constants.UserId turns the numeric id into text; for example,
        // customerId "123" with UserId 123 marks the page as the user's own.
        if (customerId != null && customerId.equals("" + Constants.UserId)) {
            isLoginUser = true;
        } else {
            isLoginUser = false;
        }

        fixBelowGap = $(R.id.agb_user_center_header_last_line_below_fixgrid);
        // scrollview
        mScrollableLayout = (ScrollableLayoutFrame) $(R.id.agb_user_center_scrollableLayout);
        // ViewPager视图
        mViewpager = (ViewPager) $(R.id.agb_user_center_viewpager);
        works = (TextView) $(R.id.agb_user_center_works);
        likes = (TextView) $(R.id.agb_user_center_like);
        cares = (TextView) $(R.id.agb_user_center_care);
        fans = (TextView) $(R.id.agb_user_center_fans);
        community = (TextView) $(R.id.agb_user_center_community);
        communityLine = $(R.id.community_line);
        cangpingLine = $(R.id.cangping_line);
        likeLine = $(R.id.like_line);

        // 固定不动的header，也就是店铺名，分享，消息等
        mHeaderLayout = (LinearLayout) $(R.id.gb_store_header_layout);
        headerLayoutCopy = (LinearLayout) $(R.id.user_center_header_copy);
        // 控制随着listview的滑动，透明度由完全透明到完全不透明
        mFirstLayout = (LinearLayout) $(R.id.agb_user_center_header_layout);
        tvNick = (EditText) $(R.id.agb_user_center_name);
        apply = (TextView) $(R.id.agb_user_center_apply);
        applyGap = $(R.id.agb_user_center_header_apply_gap);
        userPhoto = (CircleImage) $(R.id.agb_user_center_image);
        storeCover = (ImageView) $(R.id.iv_store_cover);
        storeCoverHint = (TextView) $(R.id.cover_hint);
        storeCoverBtn = (TextView) $(R.id.text_img);
        levelImg = (ImageView) $(R.id.agb_user_center_level);
        baoImg = (ImageView) $(R.id.agb_user_center_bao);
        shimingImg = (ImageView) $(R.id.agb_user_center_ming);
        shitiImg = (ImageView) $(R.id.agb_user_center_dian);
        location = (TextView) $(R.id.agb_user_center_location);
        mRating = (MyRatingBar) $(R.id.agb_user_center_ratingbar);
        nameEdit = (TextView) $(R.id.agb_user_center_edit);
        saleAmount = (TextView) $(R.id.agb_user_money);
        saleCount = (TextView) $(R.id.agb_user_goodsnum);
        artistLayout = (RelativeLayout) $(R.id.agb_user_center_yirenzhi);
        artistContent = (TextView) $(R.id.agb_user_center_artist_content);
        artistTitle = (TextView) $(R.id.agb_user_center_artist_txt);

        mFixTagLayout = (FixGridLayout) $(R.id.agb_user_center_tag_layout);
        aboveFixLine = $(R.id.agb_user_center_lin3);

        titleHeaderCopy = (TextView) $(R.id.tv_header_title_copy);
        titleHeader = (TextView) $(R.id.tv_header_title);
        ivMessage = (ImageView) $(R.id.iv_header_left);
        ivShare = (ImageView) $(R.id.iv_header_right);
        ivMessageCopy = (ImageView) findViewById(R.id.iv_header_left_copy);
        ivShareCopy = (ImageView) findViewById(R.id.iv_header_right_copy);

        personInfo = (TextView) $(R.id.agb_user_infoes);
        // Hidden at first; updateView shows it only for the signed-in user's own non-store page.
        personInfo.setVisibility(View.GONE);

        lookGap = $(R.id.agb_user_look_gap);
        erweima = (ImageView) $(R.id.agb_user_erweima);

        // Icons for the transparent header at the top of the page; the scroll listener swaps them
        // for the dark variants once the header turns white.
        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
        ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
        ivMessageCopy.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        ivShareCopy.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));
        //分隔线
        headerLine = findViewById(R.id.header_line);
        // The divider under the header only shows once the header has turned fully white.
        headerLine.setVisibility(View.GONE);
        //初始化数据
        initData();
        //添加响应
        initEvents();
        // Builds the image selector config once; the cover button uses it to open the selector.
        initConfig();
        //获取个人信息
        getCustomerDetail();

        // Called after the views are bound because the refresh check delegates to
        // mScrollableLayout.
        setupPullToRefresh();
        // Listens for the "over" action so pull-to-refresh can close when a fragment reports that
        // it has finished reloading; onDestroy unregisters it.
        mReceiver = new MessageListenerBroadscast();
        IntentFilter intengflter = new IntentFilter();
        intengflter.addAction("com.brasaro.yishu.gb.refresh.look.over");
        registerReceiver(mReceiver, intengflter);// 为了刷新

        // The dialog stays up until either detail callback dismisses it, so on a failed request
        // the page shows only the error toast.
        Utility.showProgressDialog(mContext, "请稍后...");
    }
    //注销广播
    @Override
    protected void onDestroy() {
        // The receiver is registered in onCreate, so the null check covers only the case where
        // onCreate did not reach that point.
        if(mReceiver!= null){
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Wires pull-to-refresh to the current tab. A pull is allowed only when the scrollable layout
     * allows it. A refresh broadcasts the current tab's label, and the header closes when the
     * matching "over" broadcast arrives.
     */
    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the scrollable layout reports through
                // canPtr that it can hand the gesture over.
                return mScrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // mTvList is null before the first detail load, and lastIndex can point past the
                // end, so there is no tab to refresh. The header is closed after 1000 ms so the
                // spinner does not stay open.
                if (mTvList == null || lastIndex >= mTvList.size()) {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 1000);// 一秒之后
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.setAction("com.brasaro.yishu.gb.refresh.look.start");
                mIntent.putExtra("isRefresh", true);
                // The tag holds the tab text set in initViewFragment, for example "藏品\n12".
                // substring(0, 2) keeps the two-character label "藏品", which goes out as
                // fragmentTag in the start broadcast.
                String tag = (String) mTvList.get(lastIndex).getTag(R.id.store_fragment);
                mIntent.putExtra("fragmentTag", tag.substring(0, 2));
                // The refresh stays open until MessageListenerBroadscast receives the "over"
                // action with posTag "LiuLan".
                sendBroadcast(mIntent);
                return;
            }
        });
        // the following are default settings
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // default is false
        mPtrFrame.setPullToRefresh(false);
        // default is true
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Prepares state that later steps rely on: the transparent header, a read-only nickname field,
     * an empty tag list, and tag drawables with bounds set.
     */
    private void initData() {
        mHeaderLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        headerLayoutCopy.setVisibility(View.GONE);
        tvNick.setInputType(InputType.TYPE_NULL);//不可编辑
        tagEntities = new ArrayList<EntityTag>();
        addTag = getResources().getDrawable(R.drawable.icon_user_center_add_tag);
        // The add icon is forced to a 14dp square; at density 3.0 that is 42 by 42 pixels. The
        // vote icons keep their minimum intrinsic size.
        addTag.setBounds(0, 0, ScreenHelper.dip2px(mContext, 14), ScreenHelper.dip2px(mContext, 14));
        agreedDrawable =  getResources().getDrawable(R.drawable.icon_tag_praised);
        agreedDrawable.setBounds(0, 0, agreedDrawable.getMinimumWidth(), agreedDrawable.getMinimumHeight());
        agreeDrawable =  getResources().getDrawable(R.drawable.icon_tag_praise);
        agreeDrawable.setBounds(0, 0, agreeDrawable.getMinimumWidth(), agreeDrawable.getMinimumHeight());
        opposedDrawable =  getResources().getDrawable(R.drawable.icon_tag_againsted);
        opposedDrawable.setBounds(0, 0, opposedDrawable.getMinimumWidth(), opposedDrawable.getMinimumHeight());
        opposeDrawable =  getResources().getDrawable(R.drawable.icon_tag_against);
        opposeDrawable.setBounds(0, 0, opposeDrawable.getMinimumWidth(), opposeDrawable.getMinimumHeight());
        // Kept as a field, but initViewFragment asks for the support fragment manager again when
        // it builds the pager adapter.
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Registers only the controls that exist in the activity layout. The tabs get their listeners
     * in initViewFragment, and the popup buttons get theirs when the popups are inflated.
     */
    private void initEvents() {
        ivShare.setOnClickListener(this);
        ivShareCopy.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        userBuys.setOnClickListener(this);
        userStore.setOnClickListener(this);
        apply.setOnClickListener(this);
        personInfo.setOnClickListener(this);
        storeCoverBtn.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
    }

    /**
     * 初始化产品信息等fragment
     */
    private void initViewFragment() {
        // Each detail load runs this method again, so both lists are cleared rather than replaced.
        // Any reference to the old list therefore sees the new contents.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }
        if (mTvList == null) {
            mTvList = new ArrayList<>();
        } else {
            mTvList.clear();
        }
        // Each label is a name, a newline and a count, for example "藏品\n12". The first two
        // characters of that text later serve as the pull-to-refresh fragment tag.
        works.setText("藏品" + "\n" + userInfoEntity.getProductCount());
        likes.setText("喜欢" + "\n" + userInfoEntity.getCollectCount());
        cares.setText("关注" + "\n" + userInfoEntity.getFollowCount());
        fans.setText("粉丝" + "\n" + userInfoEntity.getFansCount());
        community.setText("社区" + "\n" + userInfoEntity.getCommunityCount());

        // Full order is works, community, likes, cares, fans. The removals below trim this list,
        // and initFragment must build the fragments in the same order.
        mTvList.add(works);
        mTvList.add(community);
        mTvList.add(likes);
        mTvList.add(cares);
        mTvList.add(fans);
        // Example results: a non-store page drops works, leaving community, likes, cares, fans. A
        // store viewed by someone else drops likes, leaving works, community, cares, fans. The
        // user's own store keeps all five tabs.
        if(USER_TYPE!= 2){
            mTvList.remove(0);
            cangpingLine.setVisibility(View.GONE);
            works.setVisibility(View.GONE);
        }else{
            if (!isLoginUser) {
                likes.setVisibility(View.GONE);
                likeLine.setVisibility(View.GONE);
                // The index is 2 because works is still at position 0, so position 2 is likes.
                mTvList.remove(2);
            }
        }
        // Must run after the removals and after likes is hidden, because initFragment branches on
        // mTvList's size and on likes' visibility.
        initFragment();
        // Highlights the tab kept in lastIndex from an earlier load. On the first load lastIndex
        // is 0, so the first tab is red.
        for (index = 0; index < mTvList.size(); index++) {
            if (index == lastIndex) {
                mTvList.get(index).setTextColor(getResources().getColor(R.color.red));
            } else {
                mTvList.get(index).setTextColor(getResources().getColor(R.color.light_gray));
            }
        }

        mScrollableLayout.setOnScrollListener(new ScrollableLayoutFrame.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                /*如果currentY 大于等于 一开始时的标签的高度(就是消息等标签)，就出现*/
                if (currentY >= mFirstLayout.getMeasuredHeight()) {
                    //先把两纯白的标签都变成可见
                    mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
                    ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));
                    headerLine.setVisibility(View.VISIBLE);

                    //然后再这里处理第二个固定的标签的显示和隐藏
                    if (currentY < mFirstLayout.getMeasuredHeight() + getResources().getDimension(R.dimen.dip_46)) {
                        headerLayoutCopy.setVisibility(View.INVISIBLE);
                    } else {
                        headerLayoutCopy.setVisibility(View.VISIBLE);
                    }
                    // Once the header is opaque it shows the nickname as its title; the branch
                    // below clears the title again when scrolling back up.
                    titleHeader.setText(tvNick.getText());
                } else {
                    //开始的时候，​固定的headerLayoutCopy隐藏，固定的头部标签也设为不可见，并且修改背景图标与标题文字
                    headerLayoutCopy.setVisibility(View.GONE);
                    headerLine.setVisibility(View.GONE);
                    ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
                    ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
                    titleHeader.setText("");
                    //手动慢慢加深头部标签的颜色
                    if (currentY <= getResources().getDimension(R.dimen.dip_180)) {//具体滑动距离限制
                        float scale = (float) currentY / getResources().getDimension(R.dimen.dip_180);
                        float alpha = (255 * scale);
                        mHeaderLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    } else {
                        mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        // A new adapter over the freshly rebuilt fragment list is set on each load, and the pager
        // is reset to the first page.
        mViewpager.setAdapter(new MallFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewpager.setCurrentItem(0);
        // The fragment of the shown page becomes the helper's scrollable container, so that page's
        // content is the one that scrolls with the header layout.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the scroll container, lastIndex and the tab colours, so
                // pull-to-refresh and the highlight follow the page.
                mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
                lastIndex = position;
                for (int i = 0; i < mTvList.size(); i++) {
                    if (i == position) {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Switches the container to the remembered tab; on a first load lastIndex is 0, the same
        // page the pager shows.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(lastIndex));
        for (index = 0; index < mTvList.size(); index++) {
            // Two tags per tab: store_index holds the position used by clicks, and store_fragment
            // holds the label text that pull-to-refresh cuts down to two characters.
            mTvList.get(index).setTag(R.id.store_index, index);
            mTvList.get(index).setTag(R.id.store_fragment, mTvList.get(index).getText().toString());
            mTvList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click repeats the work of onPageSelected, setting the page, container,
                    // colours and lastIndex directly from the stored position.
                    mViewpager.setCurrentItem((int) v.getTag(R.id.store_index));
                    mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get((int) v.getTag(R.id.store_index)));
                    for (int i = 0; i < mTvList.size(); i++) {
                        if (i == (int) v.getTag(R.id.store_index)) {
                            mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
                        } else {
                            mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
                        }
                    }
                    // lastIndex changes here, when a tab is clicked, and in onPageSelected when
                    // swiping between pages.
                    // Pull-to-refresh uses lastIndex to pick its target.
                    lastIndex = (int) v.getTag(R.id.store_index);
                }
            });
        }
    }

    /**
     * Returns the pager fragment at a tab position. fragmentList is null until the first detail
     * load, so callers must wait for it; an out-of-range position throws.
     */
    public Fragment getFragment(int position) {
        return fragmentList.get(position);
    }

    /**
     * Builds one fragment for each entry left in mTvList, deciding each position's type with the
     * same rules that removed tabs in initViewFragment. Every bundle carries customerId and
     * intentFrom 1. The care fragment gets type 2 at the 关注 position and type 1 at the 粉丝
     * position.
     */
    private void initFragment() {//works, likes, cares, community
        for (int i = 0; i < mTvList.size(); i++) {
            if (!isLoginUser) {
                /*如果是店铺浏览别人，最后一个的index是3，就两个Care*/
                if(likes.getVisibility()== View.GONE){
                    if (i == 0) {
                        Bundle bundle = new Bundle();
                        // Only the works fragment gets the store's provider id, type 1 and the
                        // red-packet flag and URL from the loaded entity.
                        bundle.putString("customerId", customerId);
                        bundle.putString("providerId", userInfoEntity.getProviderId());
                        bundle.putInt("type", 1);
                        bundle.putInt("intentFrom", 1);
                        bundle.putBoolean("isRedPacket", userInfoEntity.isRedPacket());
                        bundle.putString("redPacketUrl", userInfoEntity.getRedPacketUrl());
                        UserCenterWorksFragment fragment = new UserCenterWorksFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    } else if (i == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCommunityFragment fragment = new UserCenterCommunityFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if(i==2){
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",2);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if (i == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }
                }else {
                    // Likes is still visible, which happens when viewing another non-store user,
                    // so the order is community, likes, cares, fans.
                    if (i == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCommunityFragment fragment = new UserCenterCommunityFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if(i==1){
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserShareAndLikeAndWorkFragment fragment = new UserShareAndLikeAndWorkFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if(i==2){
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",2);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if (i == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }
                }

            } else {
                /*如果是自己浏览自己*/
                if (mTvList.size() == 5){
                    //最后index是4
                    if (i == 0) {//藏品
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putString("providerId", userInfoEntity.getProviderId());
                        bundle.putInt("type", 1);
                        bundle.putInt("intentFrom", 1);
                        bundle.putBoolean("isRedPacket", userInfoEntity.isRedPacket());
                        bundle.putString("redPacketUrl", userInfoEntity.getRedPacketUrl());
                        UserCenterWorksFragment fragment = new UserCenterWorksFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    } else if (i == 1) {//社区
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCommunityFragment fragment = new UserCenterCommunityFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if (i == 2) {//喜欢
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserShareAndLikeAndWorkFragment fragment = new UserShareAndLikeAndWorkFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if(i== 3){//关注
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",2);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }else if (i == 4) {//粉丝
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }
                }else{
                     //最后index是3，就两个Care
                    if (i == 0) {//社区
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCommunityFragment fragment = new UserCenterCommunityFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }
                    if (i == 1) {//喜欢
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserShareAndLikeAndWorkFragment fragment = new UserShareAndLikeAndWorkFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    } else if (i == 2) {//关注
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",2);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    } else if (i == 3) {//粉丝
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        bundle.putString("customerId", customerId);
                        bundle.putInt("intentFrom", 1);
                        UserCenterCareFragment fragment = new UserCenterCareFragment();
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }
                }
            }
        }

    }

    /**
     * Loop counter shared by both loops in initViewFragment; the chip click listener in tagOpetate
     * declares its own local of the same name.
     */
    private int index;
    /**
     * This is the tab index last chosen by a click or a swipe. It is used for highlighting, the scroll
     * container and the pull-to-refresh target.
     */
    private int lastIndex = 0;
    /**
     * Null until the first initViewFragment; the refresh handler checks for that before reading
     * the current tab.
     */
    private ArrayList<TextView> mTvList;
    private MessageListenerBroadscast mReceiver;

    /**
     * 分享模块界面
     */
    private void shareClick() {
        // Each click builds a new bottom popup and share helper; the share buttons later dismiss
        // shareWin and call shareBackTool.
        shareWin = new ShareBottomPopup(this, this);
        shareWin.showAtLocation(titleHeader, Gravity.BOTTOM, 0, 0);
        HashMap<String,String> hashMap = new HashMap<>();
        // USER_TYPE 1 gets the personal-page link, title and content; any other value gets the
        // shop link with the nickname in the content. customerId is appended to the link in both
        // cases.
        if (USER_TYPE == 1) {
            shareUrl = "http://m.artshop.example/malls/personalbrowsing/0/" + customerId;
            hashMap.put("title", "我是#" + userInfoEntity.getNick() + "#我在墨韵画廊，一起来玩耍呀");
            hashMap.put("content","墨韵画廊--一个懂艺术的APP");
        } else {
            shareUrl = "http://m.artshop.example/malls/shopbrowsing/0/" + customerId;
            hashMap.put("title", "墨韵集市力荐，一定要去看看哦");
            hashMap.put("content","分享给你一个好店铺「" + userInfoEntity.getNick() + "」");
        }
        // Falls back to the fixed app logo when the entity has no thumbnail (null or empty);
        // otherwise the thumbnail path goes through ApiHelper.getImgUrl.
        if (userInfoEntity.getImageThumb() == null || userInfoEntity.getImageThumb().isEmpty()) {
            hashMap.put("image","http://www.artshop.example/Public/img/Api/icon_app_logo.png");
        } else {
            hashMap.put("image",ApiHelper.getImgUrl(userInfoEntity.getImageThumb()));
        }
        hashMap.put("url",shareUrl);
        // After a share, the callback reports it to the server. It passes the first string from
        // the helper through unchanged, with a timestamp formatted as "yyyy-MM-dd HH:mm:ss".
        shareBackTool = new ShareWithCallBack(   mContext, new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // Stores report with kind 2 and the provider id, other pages with kind 5 and
                // customerId. When logged out the user id is "0", and the provider id moves to the
                // other id argument.
                if (USER_TYPE == 2) {//用户进行上报
                    if (DataUtil.isLogin()) {
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 2, userInfoEntity.getProviderId(), "", paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        ApiHelperUtil.customerShare(mContext, "0", 2, "", userInfoEntity.getProviderId(), paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {//用户进行上报
                    if (DataUtil.isLogin()) {
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 5, customerId, "", paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        ApiHelperUtil.customerShare(mContext, "0", 5, "", userInfoEntity.getProviderId(), paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
        }, hashMap);
    }



    @Override
    public void onClick(View v) {
        // Handles clicks from the activity's own views and from the share, vote and add-tag
        // popups, since each of them registers this activity as the listener.
        switch (v.getId()) {
            // initEvents registers only the main header's left icon, so only it reaches this case.
            case R.id.iv_header_left://返回键
                finish();
                break;
            case R.id.iv_header_right://分享键
            case R.id.iv_header_right_copy:
                shareClick();
                break;
            // Opens the single-image selector; the chosen file comes back through onActivityResult
            // with ImageSelector.IMAGE_REQUEST_CODE.
            case R.id.text_img:
                ImageSelector
                        .open(BrowseTheUserActivity.this, imageConfig);
                break;
            case R.id.agb_user_center_user_buys://是否关注
                // The same button opens the user's orders on their own page and toggles follow on
                // anyone else's. The follow state and its icon change only in the success
                // callback.
                if (isLoginUser) {//进入我的订单
                    startActivity(new Intent(mContext, MyPurchaseActivity.class));
                } else {
                    // isCollected reflects what the detail request returned and what the last
                    // successful toggle set, and it decides whether this tap cancels or creates
                    // the follow.
                    if (userInfoEntity.isCollected()) {
                        //取消关注
                        ApiHelper.getInstance().cancelAttentionNew(mContext, customerId, "" + Constants.UserId, Constants.UserToken,
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        userBuys.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_unfollow_round));
                                        userInfoEntity.setCollected(false);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext, object);
                                    }
                                }, 10);
                    } else {
                        //进行关注
                        ApiHelper.getInstance().attentionObjNew(mContext, customerId, "" + Constants.UserId, Constants.UserToken,
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        userBuys.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_followed_round));
                                        userInfoEntity.setCollected(true);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext, object);
                                    }
                                }, 10, 9);
                    }
                }
                break;
            case R.id.agb_user_center_user_store://我的店铺_聊天
                // A logged-out tap goes to the login screen. On the user's own page the button
                // opens their store. Otherwise it opens a chat with the entity's IM target id.
                if (DataUtil.isLogin()) {
                    if (isLoginUser) {//进入我的店铺
                        startActivity(new Intent(mContext, MyStoreActivity.class));
                    } else {
                        ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings("", "", "", "", "None");
                        String targetId = userInfoEntity.getTargetUserIdAli();
                        YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
                        // Without an initialized IM kit the chat cannot open; the user sees a
                        // toast and the method returns at once.
                        if (ywimKit == null) {
                            Utility.showToast(this, "未初始化");
                            YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                            return;
                        }
                        // An empty or missing IM target id means no chat can start; the toast asks
                        // the user to refresh the page, which reloads the detail.
                        if (targetId != null && !targetId.isEmpty()) {
                            startActivity(ywimKit.getChattingActivityIntent(targetId, Constants.IM_APP_KEY));
                        } else {
                            Utility.showToast(mContext, "暂不能私信此用户,或者您可以刷新此页面~");
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.agb_user_center_edit://如果是自己修改用户名
                if(isLoginUser){
                }
                break;
            case R.id.agb_user_center_apply://申请店铺
                // Matches updateView, which shows this button only on the user's own non-store
                // page and only for customer type 10.
                if (isLoginUser && userInfoEntity.getCustomerType() == 10) {
                    Intent storeApply = new Intent(mContext, StoreSettledApplyActivity.class);
                    startActivity(storeApply);
                }
                break;
            case R.id.agb_user_infoes://账号管理
                if (isLoginUser) {
                    Intent intent3 = new Intent(mContext, MyAccountActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.iv_second_img://编辑
                if (isLoginUser) {
                    Intent settingIntent = new Intent(mContext, SettingListActivity.class);
                    // The settings screen is started for a result; a RESULT_OK reply with
                    // LOGIN_OUT reopens the main and login screens.
                    startActivityForResult(settingIntent, LOGIN_OUT);
                }
                break;
            case R.id.tag_add_cancle:
                // Cancel clears the typed text before dismissing, so the next open starts empty.
                if(tagEdit!= null){
                    tagEdit.setText("");
                }
                if (mAddTagPopWindow != null) {
                    mAddTagPopWindow.dismiss();
                }
                break;
            case R.id.tag_add_sure://确定按钮
                /*提交标签*/
                if (mAddTagPopWindow != null) {
                    // Length is counted in Java chars, so for example "很有品味" (4) passes while a
                    // 7-character entry is rejected.
                    if (tagEdit.getText().toString().length() == 0) {
                        Utility.showToast(mContext, "印象不能为空！");
                        return;
                    } else if (tagEdit.getText().toString().length() > 6) {
                        Utility.showToast(mContext, "不能超过6个字哦~");
                        return;
                    } else {
                        final String edit = tagEdit.getText().toString();
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().customerAddTag(mContext, "" + Constants.UserId, "" + userInfoEntity.getUserId(), edit, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                Utility.dismissSmallProgressDialog();
                                // The new tag is added locally with two spaces of padding on each
                                // side, count 0, and the TagId from the response's data, or "0" if
                                // missing. tagOpetate then redraws the chips.
                                tagEntities.add(new EntityTag("  " + edit + "  ", 0, JSONUtil.getString(JSONUtil.getJSONObject(object, "data", null), "TagId", "0")));
                                tagOpetate();
                                tagEdit.setText("");
                                if (mAddTagPopWindow != null) {
                                    mAddTagPopWindow.dismiss();
                                }
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                // On failure the popup closes but the typed text stays; reopening
                                // it from the add chip clears it.
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mAddTagPopWindow != null) {
                                    mAddTagPopWindow.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.tag_praise:
                if (isTagPopCanClick) {
                    // The index is captured when the tap happens, so the response updates the tag
                    // that was voted on even if another chip changes tagClickedIndex before the
                    // reply.
                    final int votedIndex = tagClickedIndex;
                    // Praise sends 0 when the tag is already agreed (1), which cancels the vote.
                    // It sends 1 when the tag is opposed (2) or has no vote (0), so one tap
                    // switches an oppose to agree.
                    if(tagEntities.get(tagClickedIndex).getActionType()== 1) {//已赞则取消
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId, Constants.UserToken, tagEntities.get(tagClickedIndex).getTagId(), 0, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data
                                        = JSONUtil.getJSONObject(object, "data",null);
                                isTagPopCanClick = true;
                                // The server's counts replace the local ones. A missing field
                                // becomes 0 through the JSONUtil defaults.
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data, "AgreeCount", 0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data, "OpposeCount", 0));
                                int actionType = 0;
                                // Maps the server's action text to the local codes: "Default" 0,
                                // "Agree" 1, "Oppose" 2. Any other or missing text also gives 0.
                                switch ( JSONUtil.getString(data,"ActionType","")){
                                    case "Default":
                                        actionType = 0;
                                        break;
                                    case "Agree":
                                        actionType = 1;
                                        break;
                                    case "Oppose":
                                        actionType = 2;
                                        break;
                                }
                                tagEntities.get(votedIndex).setActionType(actionType);
                                // Redrawing all chips updates the colours and counts of the voted
                                // tag; the menu is then dismissed.
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                            @Override
                            public void errorCallback(JSONObject object) {
                                // Re-enabling the menu on failure lets the user try again; the tag
                                // keeps its previous counts and action.
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                        });
                    }else if(tagEntities.get(tagClickedIndex).getActionType()== 2) {
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId, Constants.UserToken, tagEntities.get(tagClickedIndex).getTagId(), 1, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data
                                        = JSONUtil.getJSONObject(object, "data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data, "AgreeCount", 0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data, "OpposeCount", 0));
                                int actionType = 0;
                                switch ( JSONUtil.getString(data,"ActionType","")){
                                    case "Default":
                                        actionType = 0;
                                        break;
                                    case "Agree":
                                        actionType = 1;
                                        break;
                                    case "Oppose":
                                        actionType = 2;
                                        break;
                                }
                                tagEntities.get(votedIndex).setActionType(actionType);
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                            @Override
                            public void errorCallback(JSONObject object) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                        });
                    }else{
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId, Constants.UserToken, tagEntities.get(tagClickedIndex).getTagId(), 1, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data
                                        = JSONUtil.getJSONObject(object, "data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data, "AgreeCount", 0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data, "OpposeCount", 0));
                                int actionType = 0;
                                switch ( JSONUtil.getString(data,"ActionType","")){
                                    case "Default":
                                        actionType = 0;
                                        break;
                                    case "Agree":
                                        actionType = 1;
                                        break;
                                    case "Oppose":
                                        actionType = 2;
                                        break;
                                }
                                tagEntities.get(votedIndex).setActionType(actionType);
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                            @Override
                            public void errorCallback(JSONObject object) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.tag_against:
                if (isTagPopCanClick) {
                    final int votedIndex = tagClickedIndex;
                    // Against mirrors praise: an already-opposed tag (2) sends 0 to cancel. A
                    // neutral (0) or agreed (1) tag sends 2, switching the vote to oppose.
                    if(tagEntities.get(tagClickedIndex).getActionType()== 2) {//已反对则取消
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId, Constants.UserToken, tagEntities.get(tagClickedIndex).getTagId(), 0, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data
                                        = JSONUtil.getJSONObject(object, "data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data, "AgreeCount", 0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data, "OpposeCount", 0));
                                int actionType = 0;
                                switch ( JSONUtil.getString(data,"ActionType","")){
                                    case "Default":
                                        actionType = 0;
                                        break;
                                    case "Agree":
                                        actionType = 1;
                                        break;
                                    case "Oppose":
                                        actionType = 2;
                                        break;
                                }
                                tagEntities.get(votedIndex).setActionType(actionType);
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                            @Override
                            public void errorCallback(JSONObject object) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                        });
                    }else if(tagEntities.get(tagClickedIndex).getActionType()== 0) {
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId, Constants.UserToken, tagEntities.get(tagClickedIndex).getTagId(), 2, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data
                                        = JSONUtil.getJSONObject(object, "data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data, "AgreeCount", 0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data, "OpposeCount", 0));
                                int actionType = 0;
                                switch ( JSONUtil.getString(data,"ActionType","")){
                                    case "Default":
                                        actionType = 0;
                                        break;
                                    case "Agree":
                                        actionType = 1;
                                        break;
                                    case "Oppose":
                                        actionType = 2;
                                        break;
                                }
                                tagEntities.get(votedIndex).setActionType(actionType);
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                            @Override
                            public void errorCallback(JSONObject object) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                        });
                    }else{
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId, Constants.UserToken, tagEntities.get(tagClickedIndex).getTagId(), 2, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data
                                        = JSONUtil.getJSONObject(object, "data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data, "AgreeCount", 0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data, "OpposeCount", 0));
                                int actionType = 0;
                                switch ( JSONUtil.getString(data,"ActionType","")){
                                    case "Default":
                                        actionType = 0;
                                        break;
                                    case "Agree":
                                        actionType = 1;
                                        break;
                                    case "Oppose":
                                        actionType = 2;
                                        break;
                                }
                                tagEntities.get(votedIndex).setActionType(actionType);
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                            @Override
                            public void errorCallback(JSONObject object) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                                if (mMenuPopupWindow != null) {
                                    mMenuPopupWindow.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.share_qq:
                // Each share target first dismisses the popup and then hands off to the helper
                // built in shareClick.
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
                // Copy leaves the popup open and copies the shareUrl chosen by the last
                // shareClick.
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip both cases and go straight to the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This is the result from SettingListActivity, started with LOGIN_OUT from the
                // edit button. It acts only when the result is RESULT_OK. This screen is not
                // MainActivity, so the main screen is opened on tab 0.
                case LOGIN_OUT:
                    // Opening MainActivity on tab 0 and then LoginActivity puts the login screen
                    // on top, with the main screen under it.
                    startActivity(new Intent(mContext, MainActivity.class).putExtra("targetIndex", 0));
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                case ImageSelector.IMAGE_REQUEST_CODE://选中图片
                    /*上传照片*/
                    if (data != null) {
                        // The selector returns its chosen paths under "select_result"; the config
                        // is single-select, so one path is expected.
                        imgBgPath1 = data.getStringArrayListExtra("select_result");
                        for (int i = 0; i < imgBgPath1.size(); i++) {
                            // The file at the first selected path is encoded by
                            // ImageTool.getImageStrUtf8 and sent as the BackgroundImgData field of
                            // the user-info edit.
                            ApiHelper.getInstance().editUserInfo(mContext, "BackgroundImgData", 0, ImageTool.getImageStrUtf8(imgBgPath1.get(0)), Constants.UserId, Constants.UserToken,
                                    false, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject object) {
                                            Utility.showToast(mContext,"修改成功");
                                            ImageLoader.getInstance().displayImage("file://" + imgBgPath1.get(0), storeCover);
                                        }

                                        @Override
                                        public void errorCallback(JSONObject object) {
                                            Utility.showToastError(mContext, object);
                                        }
                                    });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Passed on for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户基本信息
     */
    public void getCustomerDetail() {
        // Sends the signed-in token and user id with the id of the profile being viewed. Success
        // dismisses the dialog started in onCreate and, if the response has a data object, parses
        // it and posts message 0.
        ApiHelper.getInstance().customerDetail(mContext, Constants.UserToken, "" + Constants.UserId, customerId, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                if (data != null) {
                    ParseJsonUtils.parseCustomerDetail(data, new EntityCallBack<UserInfoEntity>() {
                        @Override
                        public void getResult(LinkedList<UserInfoEntity> result) {
                            // Only a non-empty parse result replaces userInfoEntity and USER_TYPE.
                            // For example, customer type 20 gives USER_TYPE 2 and type 10 gives 1.
                            if (result != null && result.size() > 0) {
                                userInfoEntity = result.get(0);
                                if (userInfoEntity.getCustomerType() == 20) {
                                    USER_TYPE = 2;
                                } else {
                                    USER_TYPE = 1;
                                }
                            }
                        }
                    }, Constants.UserId, 2);
                    // Posted after the parse call returns, so the three update steps run in a
                    // later main-thread turn. It is sent even when the parser returned nothing.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                Utility.showToastError(mContext, object);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 图片选择器配置
     */
    private ImageConfig imageConfig;

    /**
     * Built once in onCreate. The selector then works in single-select mode with a camera option
     * and saves its files under "/ImageSelector/Pictures".
     */
    private void initConfig() {
        // The crop ratio is screen width to 180dp, the same as the output size. For example, a
        // 1080 px screen with 180 dp at density 3.0 (540 px) gives a 2:1 crop and output 1080 x 540.
        // 自由配置选项
        imageConfig = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 状态栏的颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.red))
                .singleSelect()
                .showCamera()
                .pathList(imgBgPath1)
                .crop(ScreenHelper.getScreenWidth(mContext), ScreenHelper.dip2px(mContext, 180),
                        ScreenHelper.getScreenWidth(mContext), ScreenHelper.dip2px(mContext, 180))
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    /**
     * 更新界面
     */
    private void updateView() {

        // Chooses one of three layouts: the user's own non-store page (provider id null or "0"),
        // the user's own store, or someone else's page, which is split again by USER_TYPE.
        if (userInfoEntity != null) {

            tvNick.setText(userInfoEntity.getNick());

            if (userInfoEntity.getProviderId() != null) {
                // A null provider id from the server keeps the value from the intent extra.
                providerId = userInfoEntity.getProviderId();
            }

            if (isLoginUser) {//如果是登陆者
                // 是否是店铺
                if (userInfoEntity.getProviderId() == null || userInfoEntity.getProviderId().equals("0")) {//如果是普通用户
                    storeCover.setVisibility(View.VISIBLE);
                    if(userInfoEntity.getBackgroundImage() == null || userInfoEntity.getBackgroundImage().isEmpty()){
                        storeCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_default_center_bg));
                    } else {
                        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(userInfoEntity.getBackgroundImage()), storeCover);
                    }
                    storeCoverHint.setVisibility(View.GONE);
                    storeCoverBtn.setVisibility(View.GONE);
                    location.setVisibility(View.GONE);
                    nameEdit.setVisibility(View.GONE);
                    mRating.setVisibility(View.GONE);
                    saleCount.setVisibility(View.GONE);
                    saleAmount.setVisibility(View.GONE);
                    mFixTagLayout.setVisibility(View.GONE);
                    fixBelowGap.setVisibility(View.GONE);
                    aboveFixLine.setVisibility(View.GONE);
                    artistLayout.setVisibility(View.GONE);
                    works.setVisibility(View.GONE);
                    userStore.setVisibility(View.GONE);
                    // Type 10 shows the apply button. Other types set it INVISIBLE rather than
                    // GONE, so it still takes its space in the header row.
                    if (userInfoEntity.getCustomerType() == 10) {//10为普通
                        apply.setVisibility(View.VISIBLE);
                    } else {
                        apply.setVisibility(View.INVISIBLE);
                    }
                    applyGap.setVisibility(View.VISIBLE);
                    personInfo.setVisibility(View.VISIBLE);
                    lookGap.setVisibility(View.GONE);
                } else {//如果是店铺
                    // Only an empty, non-null background string shows the placeholder with the
                    // hint and the upload button. A null background takes the else branch and is
                    // passed to the image URL helper.
                    if (userInfoEntity.getBackgroundImage() != null && userInfoEntity.getBackgroundImage().isEmpty()) {
                        storeCover.setVisibility(View.VISIBLE);
                        storeCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default));
                        storeCoverHint.setVisibility(View.VISIBLE);
                        storeCoverBtn.setVisibility(View.VISIBLE);
                    } else {
                        storeCover.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(userInfoEntity.getBackgroundImage()), storeCover);
                        storeCoverHint.setVisibility(View.GONE);
                        storeCoverBtn.setVisibility(View.GONE);
                    }

                    location.setVisibility(View.VISIBLE);
                    location.setText(userInfoEntity.getAddr());
                    nameEdit.setVisibility(View.GONE);

                    if (userInfoEntity.isShiMing()) {
                        nameEdit.setVisibility(View.GONE);
                        shimingImg.setVisibility(View.VISIBLE);
                        shimingImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_shiming_ed));
                    } else {
                        nameEdit.setVisibility(View.GONE);
                        shimingImg.setVisibility(View.VISIBLE);
                        shimingImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_shiming));
                    }

                    mRating.setVisibility(View.VISIBLE);
                    // The server score is halved for the star bar; for example, 9 becomes 4.5
                    // stars and 10 becomes 5.
                    mRating.setStar(userInfoEntity.getProviderScorde() / 2.0f);
                    saleCount.setVisibility(View.VISIBLE);
                    saleCount.setText(userInfoEntity.getSalerCount() + "件");
                    saleAmount.setVisibility(View.VISIBLE);
                    saleAmount.setText("¥" + userInfoEntity.getSaleAmount());

                    mFixTagLayout.setVisibility(View.VISIBLE);
                    aboveFixLine.setVisibility(View.VISIBLE);
                    fixBelowGap.setVisibility(View.VISIBLE);
                    artistLayout.setVisibility(View.GONE);
                    works.setVisibility(View.VISIBLE);
                    userStore.setVisibility(View.VISIBLE);
                    apply.setVisibility(View.GONE);
                    applyGap.setVisibility(View.GONE);
                    personInfo.setVisibility(View.GONE);
                    lookGap.setVisibility(View.VISIBLE);


                    // A missing or empty server tag list keeps the current local list instead of
                    // clearing it.
                    if (userInfoEntity.getEntityTags() != null && userInfoEntity.getEntityTags().size() > 0) {
                        tagEntities = userInfoEntity.getEntityTags();
                    }
                    // 根据级别显示徽章
                    if (userInfoEntity.isDeposit()) {
                        baoImg.setVisibility(View.VISIBLE);
                    } else {
                        baoImg.setVisibility(View.GONE);
                    }

                    // 设置用户级别
                    if (userInfoEntity.getLevelName() != null && !userInfoEntity.getLevelName().isEmpty()) {
                        levelImg.setVisibility(View.VISIBLE);
                        // A level name that matches none of the five cases leaves the icon visible
                        // with whatever drawable it already had.
                        switch (userInfoEntity.getLevelName()) {
                            case "黄金":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_huangjin));
                                break;
                            case "铂金":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_bojin));
                                break;
                            case "钻石":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_zuanshi));
                                break;
                            case "白银":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_baiyin));
                                break;
                            case "青铜":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_qingtong));
                                break;
                        }
                    } else {
                        levelImg.setVisibility(View.GONE);
                    }

                    if (userInfoEntity.isShiTi()) {
                        shitiImg.setVisibility(View.VISIBLE);
                    } else {
                        shitiImg.setVisibility(View.GONE);
                    }
                    // Called after tagEntities is set, so the chips reflect the freshly loaded
                    // tags.
                    tagOpetate();
                }
            } else {//如果是浏览别人
                storeCover.setVisibility(View.VISIBLE);
                // This branch calls isEmpty directly, so it expects the entity to carry a non-null
                // background string for other users' pages.
                if (userInfoEntity.getBackgroundImage().isEmpty()) {
                    storeCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_user_default_center_bg));
                } else {
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(userInfoEntity.getBackgroundImage()), storeCover);
                }
                storeCoverHint.setVisibility(View.GONE);
                storeCoverBtn.setVisibility(View.GONE);
                nameEdit.setVisibility(View.GONE);
                userBuys.setVisibility(View.VISIBLE);
                userStore.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_chat_round));
                userStore.setVisibility(View.VISIBLE);
                // The follow icon starts from the server's state; later taps on userBuys flip it
                // in their success callbacks.
                if (userInfoEntity.isCollected()) {
                    userBuys.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_followed_round));
                } else {
                    userBuys.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_unfollow_round));
                }
                // A plain user seen by someone else gets no store information: no location,
                // rating, sales, tags, works or apply button.
                if (USER_TYPE == 1) {//普通用户
                    location.setVisibility(View.GONE);
                    mRating.setVisibility(View.GONE);
                    saleCount.setVisibility(View.GONE);
                    saleAmount.setVisibility(View.GONE);
                    mFixTagLayout.setVisibility(View.GONE);
                    fixBelowGap.setVisibility(View.GONE);
                    aboveFixLine.setVisibility(View.GONE);
                    artistLayout.setVisibility(View.GONE);
                    works.setVisibility(View.GONE);
                    apply.setVisibility(View.GONE);
                    applyGap.setVisibility(View.VISIBLE);
                    personInfo.setVisibility(View.GONE);
                    lookGap.setVisibility(View.VISIBLE);
                } else {
                    location.setVisibility(View.VISIBLE);
                    location.setText(userInfoEntity.getAddr());
                    // 根据级别显示
                    if (userInfoEntity.isDeposit()) {
                        baoImg.setVisibility(View.VISIBLE);
                    } else {
                        baoImg.setVisibility(View.GONE);
                    }

                    if (userInfoEntity.isShiMing()) {
                        shimingImg.setVisibility(View.VISIBLE);
                        shimingImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_shiming_ed));
                    } else {
                        shimingImg.setVisibility(View.VISIBLE);
                        shimingImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_shiming));
                    }
                    // Only null hides the level icon here; an empty name falls through the switch
                    // with the icon visible.
                    if (userInfoEntity.getLevelName() != null) {
                        levelImg.setVisibility(View.VISIBLE);
                        switch (userInfoEntity.getLevelName()) {
                            case "青铜":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_qingtong));
                                break;
                            case "白银":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_baiyin));
                                break;
                            case "黄金":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_huangjin));
                                break;
                            case "铂金":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_bojin));
                                break;
                            case "钻石":
                                levelImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_vip_zuanshi));
                                break;
                        }
                    } else {
                        levelImg.setVisibility(View.GONE);
                    }

                    if (userInfoEntity.isShiTi()) {
                        shitiImg.setVisibility(View.VISIBLE);
                    } else {
                        shitiImg.setVisibility(View.GONE);
                    }
                    mRating.setVisibility(View.VISIBLE);
                    mRating.setStar(userInfoEntity.getProviderScorde() / 2.0f);
                    //最新数字
                    saleCount.setVisibility(View.VISIBLE);
                    saleCount.setText(userInfoEntity.getSalerCount() + "件");
                    saleAmount.setVisibility(View.VISIBLE);
                    saleAmount.setText("¥" + userInfoEntity.getSaleAmount());

                    mFixTagLayout.setVisibility(View.VISIBLE);
                    fixBelowGap.setVisibility(View.VISIBLE);
                    // Same rule as on the user's own store page: a non-empty server list replaces
                    // the local tags before the chips are drawn.
                    if (userInfoEntity.getEntityTags() != null && userInfoEntity.getEntityTags().size() > 0) {
                        tagEntities = userInfoEntity.getEntityTags();
                    }
                    tagOpetate();

                    aboveFixLine.setVisibility(View.VISIBLE);
                    artistLayout.setVisibility(View.GONE);
                    works.setVisibility(View.VISIBLE);
                    // 根据级别显示徽章
                    if (userInfoEntity.isDeposit()) {
                        baoImg.setVisibility(View.VISIBLE);
                    } else {
                        baoImg.setVisibility(View.GONE);
                    }

                    if (userInfoEntity.isShiTi()) {
                        shitiImg.setVisibility(View.VISIBLE);
                    } else {
                        shitiImg.setVisibility(View.GONE);
                    }
                    apply.setVisibility(View.GONE);
                    applyGap.setVisibility(View.GONE);
                    personInfo.setVisibility(View.GONE);
                    lookGap.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置个人图片样式
     */
    public void setUserPic() {
        // The presence of PicUrl decides whether a remote picture exists, but the image loaded is
        // the thumbnail URL. Without a picture, stores get the store icon and other users the edit
        // icon.
        if (!userInfoEntity.getPicUrl().isEmpty()) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(userInfoEntity.getImageThumb()), userPhoto);
        } else {
            if (USER_TYPE == 2) {
                userPhoto.setImageResource(R.drawable.icon_mall_store);
            } else {
                userPhoto.setImageResource(R.drawable.icon_zp_edit);
            }
        }

    }

    /**
     * 显示标签列表及赞/反对、添加标签的弹窗
     */
    private void tagOpetate() {
        // The vote menu is inflated once. measure(0, 0) measures it with unspecified size so its
        // width and height are known before it is ever shown.
        if (mMenuPopupWindow == null) {
            @SuppressLint("InflateParams")
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_tag_mark_layout, null);
            contentView.findViewById(R.id.tag_praise).setOnClickListener(this);
            contentView.findViewById(R.id.tag_against).setOnClickListener(this);
            mMenuPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentView.measure(0, 0);
            tagMenuPopupWidth = contentView.getMeasuredWidth();
            tagMenuPopupHeight = contentView.getMeasuredHeight();
            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
            mMenuPopupWindow.setOutsideTouchable(true);
        }
        // The chip row is rebuilt from scratch on each call: one chip per tag with non-empty
        // content, then one trailing add chip, which is why the loop runs to size + 1.
        mFixTagLayout.removeAllViews();
        for (int i = 0; i < tagEntities.size() + 1; i++) {//添加tag
            if (i < tagEntities.size()) {
                EntityTag entityTag = tagEntities.get(i);
                String curLabel = entityTag.getContent();
                if (!curLabel.isEmpty()) {//Label的样式
                    @SuppressLint("InflateParams")
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.agb_user_center_tag_item_layout, null, false);
                    TextView tagLable = (TextView) layout.findViewById(R.id.txt);
                    // The chip text is the content, then the tag's praise string, then one space.
                    String txt = entityTag.getContent() + entityTag.getPraiseStr() + " ";
                    // A tie counts as favourable, so a tag with 0 agrees and 0 opposes gets the
                    // blue style.
                    if(entityTag.getPraiseNum()>= entityTag.getAgainstNum()){
                        tagLable.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blue_rect_bg));
                        SpannableString style = new SpannableString(txt);
                        // The colour span covers the content. The rounded background starts at the
                        // content's last character and runs to the end. For a locally added "  好
                        // " (length 5), it starts at index 4, the trailing space, and covers the
                        // praise string.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#9FD1DF")), 0, (entityTag.getContent().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.setSpan(new RoundedBackgroundSpan(mContext, Color.parseColor("#9FD1DF"),Color.parseColor("#FFFFFF")),
                                (entityTag.getContent().length()-1), txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tagLable.setText(style);
                    }else{
                        SpannableString style = new SpannableString(txt);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#C0C8D2")), 0, (entityTag.getContent().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.setSpan(new RoundedBackgroundSpan(mContext, Color.parseColor("#C0C8D2"),Color.parseColor("#FFFFFF")),
                                (entityTag.getContent().length()-1), txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tagLable.setText(style);
                    }
                    mFixTagLayout.addView(layout);
                }
            } else {//如果是最后一个，那么就是加号+
                @SuppressLint("InflateParams")
                LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.agb_user_center_tag_item_layout, null, false);
                TextView tagLable = (TextView) layout.findViewById(R.id.txt);
                // The add chip has a dashed border, grey text and the 14dp plus icon; it is always
                // the last child of the row.
                tagLable.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_dash_rect_bg));
                tagLable.setText("添加标签");
                tagLable.setPadding(10, 0, 10, 0);
                tagLable.setTextColor(Color.parseColor("#C0C8D2"));
                tagLable.setCompoundDrawables(addTag, null, null, null);
                mFixTagLayout.addView(layout);
            }
        }
        // Each child's tag is its position in the row. The click handler reads it back and uses it
        // as the index into tagEntities.
        for (int i = 0; i < mFixTagLayout.getChildCount(); i++) {
            mFixTagLayout.getChildAt(i).setTag(i);
            mFixTagLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @TargetApi(19)
                @Override
                public void onClick(View v) {
                    // Any chip tap re-enables the vote buttons, even while an earlier vote request
                    // is still pending.
                    isTagPopCanClick = true;
                    int index = (int) v.getTag();
                    int[] location = new int[2];
                    int vWidth = v.getMeasuredWidth();
                    // The tapped chip's on-screen position is read so the popup can be placed
                    // relative to it in screen coordinates.
                    mFixTagLayout.getChildAt(index).getLocationOnScreen(location);
                    /**
                     * 若不是添加标签
                     */
                    if (index != mFixTagLayout.getChildCount() - 1) {
                        tagClickedIndex = index;
                        // Same lazy build as in tagOpetate, in case the menu does not exist yet
                        // when a chip is tapped.
                        if (mMenuPopupWindow == null) {
                            @SuppressLint("InflateParams")
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_tag_mark_layout,
                                    null);
                            contentView.findViewById(R.id.tag_praise).setOnClickListener(BrowseTheUserActivity.this);
                            contentView.findViewById(R.id.tag_against).setOnClickListener(BrowseTheUserActivity.this);
                            mMenuPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            contentView.measure(0, 0);
                            tagMenuPopupWidth = contentView.getMeasuredWidth();
                            tagMenuPopupHeight = contentView.getMeasuredHeight();
                            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
                            mMenuPopupWindow.setOutsideTouchable(true);
                        }

                        // The menu icons show the current vote: 0 leaves both plain, 1 marks
                        // praise red with the filled icon, and 2 marks against red with the filled
                        // icon.
                        if (tagEntities.get(tagClickedIndex).getActionType() == 0) {
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise))
                                    .setCompoundDrawables(null, agreeDrawable, null, null);
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise))
                                    .setTextColor(getResources().getColor(R.color.text_black_color));
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_against))
                                    .setCompoundDrawables(null, opposeDrawable, null, null);
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_against))
                                    .setTextColor(getResources().getColor(R.color.text_black_color));
                        }else if(tagEntities.get(tagClickedIndex).getActionType() == 1){
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise))
                                    .setCompoundDrawables(null, agreedDrawable, null, null);
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise))
                                    .setTextColor(getResources().getColor(R.color.red));
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_against))
                                    .setCompoundDrawables(null, opposeDrawable, null, null);
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_against))
                                    .setTextColor(getResources().getColor(R.color.text_black_color));
                        }else if(tagEntities.get(tagClickedIndex).getActionType() == 2){
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise))
                                    .setCompoundDrawables(null, agreeDrawable, null, null);
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise))
                                    .setTextColor(getResources().getColor(R.color.text_black_color));
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_against))
                                    .setCompoundDrawables(null, opposedDrawable, null, null);
                            ((TextView) mMenuPopupWindow.getContentView().findViewById(R.id.tag_against))
                                    .setTextColor(getResources().getColor(R.color.red));
                        }
                        // Gravity 0 means the coordinates are absolute on screen. For example, a
                        // chip at x 100, 200 px wide, with a 150 px menu gives x = 140. A chip top
                        // at 800 with a 90 px menu gives y = 710, directly above the chip.
                        mMenuPopupWindow.showAtLocation(v, 0,
                                (location[0] + vWidth - tagMenuPopupWidth - 10),
                                (location[1] - tagMenuPopupHeight));
                    } else {
                        if (mAddTagPopWindow == null) {
                            @SuppressLint("InflateParams")
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_tag_add_layout,
                                    null);
                            // The hint depends on whose page it is, but it is set only when the
                            // popup is first built.
                            if (isLoginUser) {
                                ((TextView) contentView.findViewById(R.id.tag_add_hint)).setText("添加店铺标签可以让更多人了解你");
                            } else {
                                ((TextView) contentView.findViewById(R.id.tag_add_hint)).setText("说说你对店家的印象");
                            }

                            ((EditText) contentView.findViewById(R.id.tag_add_edit)).setText("");
                            contentView.findViewById(R.id.tag_add_cancle).setOnClickListener(BrowseTheUserActivity.this);
                            contentView.findViewById(R.id.tag_add_sure).setOnClickListener(BrowseTheUserActivity.this);
                            tagEdit = (EditText) contentView.findViewById(R.id.tag_add_edit);
                            // The popup is as wide as the screen and focusable, so its EditText
                            // can take input; the resize mode keeps the soft keyboard from
                            // covering it.
                            mAddTagPopWindow = new PopupWindow(contentView,
                                    ScreenHelper.getScreenWidth(mContext), LayoutParams.WRAP_CONTENT,
                                    false);
                            mAddTagPopWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
                            mAddTagPopWindow.setOutsideTouchable(true);
                            mAddTagPopWindow.setFocusable(true);
                            // 软键盘不会挡着popupwindow
                            mAddTagPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            // 获取popupwindow的宽和高
                            contentView.measure(0, 0);
                            popupWidth = contentView.getMeasuredWidth();
                            popupHeight = contentView.getMeasuredHeight();
                        }
                        // Shown at the left edge, 12 px below the bottom of the add chip.
                        mAddTagPopWindow.showAtLocation(v,
                                0,
                                0,
                                location[1] + v.getMeasuredHeight() + 12);
                        // Clears any text left from a cancelled or failed earlier attempt each
                        // time the popup opens.
                        if(tagEdit!= null){
                            tagEdit.setText("");
                        }
                    }
                }
            });
        }

    }
    /**
     * Closes the pull-to-refresh header when the "over" action arrives with posTag "LiuLan"; other
     * posTag values leave it open.
     */
    class MessageListenerBroadscast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.look.over")) {
                if (intent.getStringExtra("posTag").equals("LiuLan")) {
                    mPtrFrame.refreshComplete();
                }
            }
        }

    }

}
