/*
 * Shows the signed-in account's own profile page: a header with avatar, cover picture, nickname
 * and counters, plus rating, sales figures and votable tags for store accounts, above a pager of
 * tab fragments inside a scrollable, pull-to-refresh frame. Each onResume asks the server for the
 * account details. That callback decides whether the account or store changed and posts message 0
 * to the handler, which redraws the header and, after a change, rebuilds the tabs and fetches the
 * message counter that message 1 turns into the main activity's red dot. Most clicks, including
 * those from the share sheet and the tag popups, return through the single onClick switch. Picked
 * images come back through a callback registered on MainActivity in onAttach, and changePhotoType
 * says which picture to upload.
 */
package com.brasaro.yishu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MyAccountActivity;
import com.brasaro.yishu.activity.MyPurchaseActivity;
import com.brasaro.yishu.activity.MyStoreActivity;
import com.brasaro.yishu.activity.RecentlyViewedActivity;
import com.brasaro.yishu.activity.SettingListActivity;
import com.brasaro.yishu.activity.StoreSettledApplyActivity;
import com.brasaro.yishu.activity.UserDiscoveryFriendActivity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.EntityTag;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.ImageDownload;
import com.brasaro.yishu.scrollablelayout.ScrollableLayoutFrame;
import com.brasaro.yishu.util.AnimUtils;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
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

/**
 * Serves as the click listener for its own header views and for every popup it builds (share
 * sheet, tag vote menu, add-tag box), so view ids from several layouts meet in one switch and must
 * stay distinct.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "UserCenterFragment";
    private Context mContext;
    private View ret;
    /**
     * Account id as a decimal string, filled in by the detail-parse callback of getCustomerDetail
     * and put into every tab fragment's arguments by initFragment, so it has to be set before
     * message 0 rebuilds the tabs.
     */
    private String customerId;
    //个人Data
    private UserInfoEntity userInfoEntity = null;
    /**
     * Loop counter shared by the two loops in initViewFragment; it has no meaning outside those
     * loops.
     */
    private int index;
    //xml
    private ScrollableLayoutFrame mScrollableLayout;
    private ViewPager mViewpager;
    /**
     * works, likes, cares and fans also act as tab headers: initViewFragment writes "label\ncount"
     * into them, collects them in mTvList and colours the selected one red.
     */
    private TextView works, likes, cares, fans, userBuys, userStore, titleHeader, titleHeaderCopy;
    private LinearLayout mHeaderLayout, mFirstLayout, headerLayoutCopy;
    private View headerLine;
    private ImageView ivMessage, ivShare, ivSetting;
    /**
     * Icons of the second header layout. headerLayoutCopy starts GONE and the scroll listener only
     * switches it between GONE and INVISIBLE, so of these only the share icon gets a click
     * listener.
     */
    private ImageView ivMessageCopy, ivShareCopy, ivSettingCopy;
    /**
     * Display-only EditText, locked with InputType.TYPE_NULL in initData. Nickname edits go
     * through the dialog opened from nameEdit, and nameEditOpetate writes the saved text back
     * here. The scroll listener copies it into the title bar.
     */
    private EditText tvNick;//店铺名称昵称
    private TextView apply, saleAmount, saleCount;//入驻申请，总销售金额，作品销售数目
    private CircleImage userPhoto;//用户头像
    private RelativeLayout artistLayout;//艺人之家
    private TextView artistTitle, artistContent;
    private View fixBelowGap, applyGap, aboveFixLine;
    private TextView personInfo;//详细信息
    private ImageView storeCover;
    private TextView storeCoverHint;
    private MyRatingBar mRating;
    private ImageView levelImg, baoImg, shimingImg, shitiImg;
    private TextView nameEdit, storeCoverBtn;
    private TextView location;
    private ImageView erweima;
    //Tag
    private ArrayList<EntityTag> tagEntities;
    private FixGridLayout mFixTagLayout;
    private TextView myZoo;
    /**
     * Position in tagEntities of the chip whose vote popup was last opened. The vote requests
     * read it when they are sent.
     */
    public  int     tagClickedIndex;
    /**
     * Account id of the current and the previous successful detail load; getCustomerDetail
     * compares the pair with the provider ids to decide whether the tab fragments must be rebuilt.
     */
    private int currentCustomerId;
    private int lastCustomerId;
    /**
     * Provider ids start as "0" so that they can be compared with equals before the first load.
     */
    private String currentProviderId = "0";
    private String lastProviderId = "0";
    /**
     * Selected tab position. It survives tab rebuilds and is clamped to 0 in initViewFragment when
     * the new tab list is shorter.
     */
    private int lastIndex;

    //imgConfigs
    private ImageConfig imageConfigIcon, imageConfigBg;
    /**
     * Selected-path list handed to each ImageSelector config; each config builder makes a fresh
     * empty list, so no earlier pick is preselected.
     */
    private ArrayList<String> imgBgPath;
    private ImageDownload imageDownload;
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu";
    /**
     * Last parsed message counter. A failed count request leaves the old value in place, and
     * message 1 reads it to set the red dot.
     */
    private MyAccountMsgNnumber accountMsgNnumber = null;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it listens only while this
     * fragment has a view.
     */
    MyIsPointVisiable mReceiver;
    //popwindow
    private PopupWindow shareWin, mAddTagPopWindow, mMenuPopupWindow;
    private EditText tagEdit;
    private Drawable addTag, agreedDrawable, agreeDrawable, opposedDrawable, opposeDrawable;
    int popupWidth = 0;
    int popupHeight = 0;
    private FragmentManager fragmentManager;
    /**
     * mTvList and fragmentList run in parallel: entry i of one is the header of entry i of the
     * other. The tab click listener, the page-change listener and the pull-to-refresh tag lookup
     * all index both lists with the same position.
     */
    private ArrayList<TextView> mTvList;
    private List<ScrollAbleFragment> fragmentList;
    private MainActivity mainActivity;
    private PopupWinModifyAlbum modifyAlbumPop;
    /**
     * Which picture the pending ImageSelector pick is for: 1 is the cover/background and 2 is the
     * avatar. It stays 0 until the first pick, and the onAttach callback ignores any other value.
     */
    private int     changePhotoType;
    private View cangpingLine;
    /**
     * Measured once when the tag menu is built; the chip click handler uses them to place the menu
     * above the chip with its right edge aligned to the chip.
     */
    private int tagMenuPopupWidth, tagMenuPopupHeight;
    private CenterlFragmentPagerAdapter mallFragmentPagerAdapter;
    /**
     * True while the "my browsing" button is shown. A click then opens the recently-viewed screen;
     * when it is false, a click brings the button back first.
     */
    private boolean                     isShowOpen;
    /**
     * Created when the fragment is constructed, so network callbacks reach the views through the
     * looper of that thread. Message 0 redraws the header and message 1 updates the red dot.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateView();
                    // The tabs and the message counter are rebuilt only when getCustomerDetail saw
                    // a new account or store (or on the first resume), so returning to the page
                    // keeps the pager and its scroll state.
                    if (isNeedLoadFragment) {
                        initViewFragment();
                        getMsgCount();
                    }
                    // Runs after updateView for every message 0, because getCustomerDetail stores
                    // the new picture URL in SharedHelper before posting the message.
                    setUserPic();
                    break;
                case 1:
                    // The server counter wins when present. "0" falls back to the IM kit unread
                    // count, and a non-empty value other than "0" turns the dot on when it is
                    // positive. Example: "3" lights the dot; "0" with 2 unread IM messages lights
                    // it too; "0" with none clears it.
                    if (accountMsgNnumber != null && accountMsgNnumber.getMsgcount() != null && !accountMsgNnumber.getMsgcount().isEmpty()) {
                        if (accountMsgNnumber.getMsgcount().equals("0")) {
                            if (null != LoginSampleHelper.getInstance().getIMKit()) {
                                if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                                    if (mainActivity != null)
                                        mainActivity.changePointRed(true, 0);
                                } else {
                                    if (mainActivity != null)
                                        mainActivity.changePointRed(false, 0);
                                }
                            } else {
                                if (mainActivity != null)
                                    mainActivity.changePointRed(false, 0);
                            }
                        } else {
                            // Integer.parseInt throws NumberFormatException for non-numeric text.
                            // A value of zero or less, such as "-1", leaves the dot as it was.
                            if (Integer.parseInt(accountMsgNnumber.getMsgcount()) > 0) {
                                if (mainActivity != null)
                                    mainActivity.changePointRed(true, 0);
                            }
                        }
                    } else {
                        // With no counter at all, only the IM unread count decides. If the IM kit
                        // is not available, the dot keeps its previous state.
                        if (null != LoginSampleHelper.getInstance().getIMKit()) {
                            if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                                if (mainActivity != null)
                                    mainActivity.changePointRed(true, 0);
                            } else {
                                if (mainActivity != null)
                                    mainActivity.changePointRed(false, 0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private PtrClassicFrameLayout mPtrFrame;
    private boolean               isFristLoadOver;
    /**
     * Blocks a second vote request while one is in flight. Both vote callbacks set it back to
     * true, and so does every chip click, so reopening the menu re-enables voting.
     */
    private boolean isTagPopCanClick = true;
    /**
     * Decided in getCustomerDetail and forced true on the first resume; handler message 0 reads
     * it.
     */
    private boolean isNeedLoadFragment;
    /**
     * Makes only the first resume show the blocking progress dialog, which the detail request
     * callbacks dismiss.
     */
    private boolean isFirstLoad = true;
    private boolean isNeedRefreshPageAdapter = false;
    private RelativeLayout coverLayout;
    private ImageView imply1, imply2;
    /**
     * Built in shareClick; the share-sheet buttons in onClick call it, so the sheet has to be
     * opened through shareClick first.
     */
    ShareWithCallBack shareBackTool;
    /**
     * Link used by the share payload and by the copy button; it is empty until shareClick runs.
     */
    String shareUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the many Context-taking helpers. It is the host activity, so it is the same
        // object getActivity() returns while attached.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned root to the
        // container.
        ret = inflater.inflate(R.layout.agb_user_center_layout, null, false);
        //获取控件ID
        ///======获取Fragment相关====////
        mScrollableLayout = (ScrollableLayoutFrame) $(ret, R.id.agb_user_center_scrollableLayout);
        mViewpager = (ViewPager) $(ret, R.id.agb_user_center_viewpager);
        //获取控件ID--Header
        fixBelowGap = $(ret,R.id.agb_user_center_header_last_line_below_fixgrid);

        works = (TextView) $(ret, R.id.agb_user_center_works);
        likes = (TextView) $(ret, R.id.agb_user_center_like);
        cares = (TextView) $(ret, R.id.agb_user_center_care);
        fans = (TextView) $(ret, R.id.agb_user_center_fans);
        cangpingLine = $(ret, R.id.cangping_line);


        userBuys = (TextView) $(ret, R.id.agb_user_center_user_buys);
        userStore = (TextView) $(ret, R.id.agb_user_center_user_store);

        mHeaderLayout = (LinearLayout) $(ret, R.id.gb_store_header_layout);
        headerLayoutCopy = (LinearLayout) $(ret, R.id.user_center_header_copy);
        mFirstLayout = (LinearLayout) $(ret, R.id.agb_user_center_header_layout);
        tvNick = (EditText) $(ret, R.id.agb_user_center_name);
        apply = (TextView) $(ret, R.id.agb_user_center_apply);
        applyGap = $(ret, R.id.agb_user_center_header_apply_gap);
        userPhoto = (CircleImage) $(ret, R.id.agb_user_center_image);

        storeCover = (ImageView) $(ret, R.id.iv_store_cover);
        storeCoverHint = (TextView) $(ret, R.id.cover_hint);
        storeCoverBtn = (TextView) $(ret, R.id.text_img);

        //星级评价
        location = (TextView) $(ret,R.id.agb_user_center_location);
        mRating = (MyRatingBar) $(ret, R.id.agb_user_center_ratingbar);
        levelImg = (ImageView) $(ret,R.id.agb_user_center_level);
        baoImg = (ImageView) $(ret,R.id.agb_user_center_bao);
        shimingImg = (ImageView) $(ret,R.id.agb_user_center_ming);
        shitiImg = (ImageView) $(ret,R.id.agb_user_center_dian);
        nameEdit = (TextView) $(ret,R.id.agb_user_center_edit);

        saleAmount = (TextView) $(ret, R.id.agb_user_money);
        saleCount = (TextView) $(ret, R.id.agb_user_goodsnum);

        artistLayout = (RelativeLayout) $(ret, R.id.agb_user_center_yirenzhi);
        artistContent = (TextView) $(ret, R.id.agb_user_center_artist_content);
        artistTitle = (TextView) $(ret, R.id.agb_user_center_artist_txt);
        mFixTagLayout = (FixGridLayout) $(ret, R.id.agb_user_center_tag_layout);
        aboveFixLine = $(ret, R.id.agb_user_center_lin3);

        ivMessage = (ImageView) $(ret, R.id.iv_header_left);
        ivShare = (ImageView) $(ret, R.id.iv_header_right);
        ivSetting = (ImageView) $(ret, R.id.iv_second_img);
        // The copy-header icons are looked up with plain findViewById, and the shown code does not
        // check for a missing id. Those ids must exist in this layout, because the next lines call
        // methods on the results.
        ivMessageCopy = (ImageView) ret.findViewById(R.id.iv_header_left_copy);
        ivShareCopy = (ImageView) ret.findViewById(R.id.iv_header_right_copy);
        ivSettingCopy = (ImageView) ret.findViewById(R.id.iv_second_img_copy);
        personInfo = (TextView) $(ret,R.id.agb_user_infoes);
        erweima = (ImageView) $(ret, R.id.agb_user_erweima);
        titleHeader = (TextView) $(ret, R.id.tv_header_title);
        titleHeaderCopy = (TextView) $(ret, R.id.tv_header_title_copy);

        // Starts with the icons for the transparent header. The scroll listener swaps them for the
        // dark set once the header turns solid white.
        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_message));
        ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_setting));
        ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
        ivMessageCopy.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_message));
        ivSettingCopy.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_setting));
        ivShareCopy.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));

        headerLine = ret.findViewById(R.id.header_line);
        // The divider under the title bar appears only while the header is solid; the scroll
        // listener toggles it.
        headerLine.setVisibility(View.GONE);
        myZoo = (TextView) $(ret, R.id.my_zoo_btn);

        coverLayout = (RelativeLayout) $(ret, R.id.cover_layout);
        imply1 = (ImageView) $(ret, R.id.imply_1);
        imply2 = (ImageView) $(ret, R.id.imply_2);
        // initData must run before anything else calls tagOpetate, since it creates tagEntities
        // and the drawable bounds that the chips and menus use.
        initData();
        initEvents();
        setupPullToRefresh();
        //广播接收
        mReceiver = new MyIsPointVisiable();
        IntentFilter intengflter = new IntentFilter();
        intengflter.addAction("com.brasaro.yishu.ACTION_ISREAD");
        intengflter.addAction("com.brasaro.yishu.UPDATE_VIEW_ACTION");
        intengflter.addAction("com.brasaro.yishu.UPDATE_VIEW_ACTION");
        intengflter.addAction("com.brasaro.yishu.gb.refresh.look.over");
        // Registered on the activity, not the fragment, so onDestroyView must unregister it or the
        // activity would keep delivering to a detached fragment.
        getActivity().registerReceiver(mReceiver, intengflter);
        // The pager uses the child fragment manager, so the tab fragments are nested in this
        // fragment and are destroyed with it.
        fragmentManager = getChildFragmentManager();
        // Timeline: at 1 s the "my browsing" button animates in and isShowOpen becomes true; 3 s
        // later (4 s after creation) it animates out and isShowOpen becomes false again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                myZoo.setText("  我的浏览");
                AnimUtils.starTwoVisiableAnim(mContext,myZoo);
                isShowOpen = true;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowOpen = false;
                        AnimUtils.starTwoGoneAnim(mContext, myZoo);
                    }
                },3000);
            }
        },1000);

        // The first-use guide overlay appears while the stored flag is set. Both guide images
        // clear the flag in onClick, so the overlay shows until one of them is tapped.
        if (SharedHelper.getInstance(mContext).getUserCenterFirstShow() ){
            coverLayout.setVisibility(View.VISIBLE);
            imply2.setOnClickListener(this);
            imply1.setOnClickListener(this);
        }
        return ret;
    }

    /**
     * Fetches the account counters and always posts message 1 afterwards, whether the request
     * succeeds or fails, so the red dot is re-evaluated with whatever counter is cached.
     */
    private void getMsgCount() {
        ApiHelper.getInstance().userStatistics(getActivity(),
                Constants.UserToken, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject json) {
                        ParseJsonUtils.parseMyAccountMsgNumber(json, new EntityCallBack<MyAccountMsgNnumber>() {
                            @Override
                            public void getResult(LinkedList<MyAccountMsgNnumber> datas) {
                                // Only the first parsed entry is used; its counter is also stored
                                // in SharedHelper for other screens.
                                if (datas != null && datas.size() > 0) {
                                    accountMsgNnumber = datas.get(0);
                                    SharedHelper.getInstance(getActivity()).setMsgCount(accountMsgNnumber.getMsgcount());
                                }
                            }
                        });
                        // Sent after the parse call returns. It relies on parseMyAccountMsgNumber
                        // having filled accountMsgNnumber by then.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void errorCallback(JSONObject json) {
                        // On failure the dot is still recomputed, using the previous counter or
                        // the IM unread count.
                        handler.sendEmptyMessage(1);
                    }
                });
    }


    /**
     * Pull-to-refresh does not reload anything itself. It broadcasts a start event naming the
     * current tab and waits for the "look.over" broadcast (handled by MyIsPointVisiable) to close
     * the header.
     */
    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the scrollable layout reports it is at the top, so
                // pulls in the middle of a list scroll the list instead.
                return mScrollableLayout.canPtr();
            }

            /**
             * 下拉刷新
             * @param frame
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Needs the tabs to be built and lastIndex to be in range; before the first
                // initViewFragment, mTvList is null.
                if (mTvList != null && lastIndex < mTvList.size()) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.brasaro.yishu.gb.refresh.usercenter.start");
                    mIntent.putExtra("isRefresh", true);
                    // The tab's stored text is "label\ncount". Its first two characters are the
                    // two-character label, so the count, which changes, never reaches the
                    // receivers.
                    mIntent.putExtra("fragmentTag", ((String) mTvList.get(lastIndex).getTag(R.id.store_fragment)).substring(0, 2));
                    getActivity().sendBroadcast(mIntent);
                } else {
                    // With no tabs there is nobody to answer the broadcast, so the header is
                    // closed here after 1000 ms instead of spinning forever.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 1000);
                }
            }
        });

        // Pull resistance 1.7 and a refresh threshold of 1.2 header heights; with
        // setPullToRefresh(false) the refresh starts on release, and the header stays open until
        // refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not MainActivity; the red-dot updates
        // and the image-pick callback both depend on this host.
        mainActivity = (MainActivity)activity;
        if (mainActivity != null){
            mainActivity.setCallBackWithStrings(new CallBackWithStrings() {
                @Override
                public void callBackWithStrings(final String... paras) {
                    // The same encoded image goes to editUserInfo with a different field name for
                    // each target, and on success only the matching view is refreshed from the
                    // local file, without a reload.
                    if (changePhotoType == 1){ //background
                        ApiHelper.getInstance().editUserInfo(mContext, "BackgroundImgData", 0, ImageTool.getImageStrUtf8(paras[0]),
                                Constants.UserId, Constants.UserToken, false, new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        Utility.showToast(mContext,"修改成功");
                                        ImageLoader.getInstance().displayImage("file://" + paras[0], storeCover);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext,object);
                                    }
                                });
                    }else if (changePhotoType == 2){ //icon
                        ApiHelper.getInstance().editUserInfo(mContext, "ImageData", 0, ImageTool.getImageStrUtf8(paras[0]),
                                Constants.UserId, Constants.UserToken, false, new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        Utility.showToast(mContext,"修改成功");
                                        ImageLoader.getInstance().displayImage("file://" + paras[0], userPhoto);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext,object);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        // The header starts fully transparent over the cover; the scroll listener fades it to
        // white as the page scrolls.
        mHeaderLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        headerLayoutCopy.setVisibility(View.GONE);
        // TYPE_NULL keeps the soft keyboard from opening on the nickname field, which is used only
        // for display.
        tvNick.setInputType(InputType.TYPE_NULL);

        // An empty list lets tagOpetate draw just the "add tag" chip before any server data
        // arrives.
        tagEntities = new ArrayList<>();
        addTag = getResources().getDrawable(R.drawable.icon_user_center_add_tag);
        // setCompoundDrawables draws with the drawable's own bounds, so every icon used that way
        // gets explicit bounds here: 12 dp square for the add icon, and the minimum size for the
        // vote icons.
        addTag.setBounds(0, 0, ScreenHelper.dip2px(mContext, 12), ScreenHelper.dip2px(mContext, 12));
        agreedDrawable = getResources().getDrawable(R.drawable.icon_tag_praised);
        agreedDrawable.setBounds(0, 0, agreedDrawable.getMinimumWidth(), agreedDrawable.getMinimumHeight());
        agreeDrawable = getResources().getDrawable(R.drawable.icon_tag_praise);
        agreeDrawable.setBounds(0, 0, agreeDrawable.getMinimumWidth(), agreeDrawable.getMinimumHeight());
        opposedDrawable = getResources().getDrawable(R.drawable.icon_tag_againsted);
        opposedDrawable.setBounds(0, 0, opposedDrawable.getMinimumWidth(), opposedDrawable.getMinimumHeight());
        opposeDrawable = getResources().getDrawable(R.drawable.icon_tag_against);
        opposeDrawable.setBounds(0, 0, opposeDrawable.getMinimumWidth(), opposeDrawable.getMinimumHeight());
        fragmentList = new ArrayList<>();
    }

    /**
     * Hides the keyboard, rejects an empty name with a toast and leaves the dialog open, or else
     * saves the nickname through editUserInfo behind a small progress dialog.
     */
    private void nameEditOpetate(final EditText v, final Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

        if (v.getText().length() == 0) {
            Utility.showToast(mContext, "店铺名称不能为空");
        } else {
            Utility.showSmallProgressDialog(mContext,"请稍后...");
            // The text is sent as typed; only emptiness is checked here, and any other rules are
            // left to the server.
            ApiHelper.getInstance().editUserInfo(getActivity(), "NickName", 0, v.getText().toString(),
                    Constants.UserId, Constants.UserToken, false, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject object) {
                            Utility.dismissSmallProgressDialog();
                            Utility.showToast(getActivity(), "修改成功");
                            // On success the display field stays read-only, takes the new text and
                            // the dialog closes; on error the dialog stays open so the user can
                            // retry.
                            tvNick.setInputType(InputType.TYPE_NULL);
                            tvNick.setText(v.getText());
                            dialog.dismiss();
                        }

                        @Override
                        public void errorCallback(JSONObject object) {
                            Utility.showToastError(getActivity(), object);
                            Utility.dismissSmallProgressDialog();
                        }
                    });
        }
    }

    /**
     * 初始化控件的事件
     */
    private void initEvents() {
        // Header clicks, except the avatar and cover, go to this fragment's onClick; the avatar
        // and cover get their own listeners below because they share the change-picture popup.
        userBuys.setOnClickListener(this);
        userStore.setOnClickListener(this);
        apply.setOnClickListener(this);

        personInfo.setOnClickListener(this);
        storeCoverBtn.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivShareCopy.setOnClickListener(this);
        myZoo.setOnClickListener(this);

        // The popup is created once and shared by the avatar and cover listeners; each listener
        // replaces the title text and click listener, so the popup acts for whichever view opened
        // it last.
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (modifyAlbumPop == null){
                    modifyAlbumPop = new PopupWinModifyAlbum(getActivity() ,UserCenterFragment.this);
                }
                // Store accounts (USER_TYPE 2) see the store wording and others see the user
                // wording.
                modifyAlbumPop.getTitle().setText(new StringBuilder().append("更换").append(Constants.USER_TYPE == 2? "店铺":"用户")
                        .append("图像").toString());
                modifyAlbumPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                modifyAlbumPop.getTitle().setTag("Background");
                modifyAlbumPop.getTitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initConfigIcon();
                        ImageSelector.open(getActivity(),imageConfigIcon);
                        // Set when the selector opens, so the result callback registered in
                        // onAttach knows the returned path is the avatar.
                        changePhotoType = 2;
                        modifyAlbumPop.dismiss();
                    }
                });
            }
        });

        storeCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (modifyAlbumPop == null){
                    modifyAlbumPop = new PopupWinModifyAlbum(mContext ,UserCenterFragment.this);
                }
                modifyAlbumPop.getTitle().setText("更换背景图片");
                modifyAlbumPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                modifyAlbumPop.getTitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initConfigBg();
                        ImageSelector.open(getActivity(),imageConfigBg);
                        // The cover path uses type 1, which uploads under the background field and
                        // refreshes storeCover.
                        changePhotoType = 1;
                        modifyAlbumPop.dismiss();
                    }
                });

            }
        });

    }

    /**
     * 初始化顶部菜单栏
     */
    private void initViewFragment() {

        // Both lists are emptied and refilled so that fragmentList and mTvList keep the same size
        // and order.
        fragmentList.clear();

        if (mTvList == null) {
            mTvList = new ArrayList<>();
        } else {
            mTvList.clear();
        }

        // Needs userInfoEntity to be set, which updateView does just before message 0 calls this
        // method.
        works.setText("藏品\n" + userInfoEntity.getProductCount());
        likes.setText("喜欢\n" + userInfoEntity.getCollectCount());
        cares.setText("关注\n" + userInfoEntity.getFollowCount());
        fans.setText("粉丝\n" + userInfoEntity.getFansCount());

        mTvList.add(works);
        mTvList.add(likes);
        mTvList.add(cares);
        mTvList.add(fans);

        // initFragment may remove the works tab, so everything after this line works with 3 or 4
        // tabs.
        initFragment();

        // Example: a store account left on the fans tab (lastIndex 3) is replaced by a personal
        // account with 3 tabs; 3 >= 3, so the selection resets to 0.
        lastIndex = lastIndex >= mTvList.size() ? 0 : lastIndex;
        //初始化Fragment的外观
        for (index = 0; index < mTvList.size(); index++) {
            if (index == lastIndex) {
                mTvList.get(index).setTextColor(getResources().getColor(R.color.red));
            } else {
                mTvList.get(index).setTextColor(getResources().getColor(R.color.light_gray));
            }
        }

        // Drives the header look from the scroll position: transparent to white over the first 180
        // dp, then fully white with dark icons and the nickname title once the first block is
        // nearly scrolled away.
        mScrollableLayout.setOnScrollListener(new ScrollableLayoutFrame.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                //判断第一个pager是否在顶部
                if (currentY >= mFirstLayout.getMeasuredHeight()- ScreenHelper.dip2px(getActivity(), 46)) {
                    // Reached when currentY >= first block height minus the 46 dp title bar.
                    // Example: a 900 px block at 3x density gives 900 - 138 = 762 px.
                    headerLayoutCopy.setVisibility(View.INVISIBLE);
                    mHeaderLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_message));
                    ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_setting));
                    ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));
                    headerLine.setVisibility(View.VISIBLE);
                    titleHeader.setText(tvNick.getText().toString());
                } else {
                    headerLayoutCopy.setVisibility(View.GONE);
                    headerLine.setVisibility(View.GONE);
                    titleHeader.setText("");
                    ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_message));
                    ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_setting));
                    ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
                    // The alpha grows linearly with the scroll. Example: dip_180 = 540 px and
                    // currentY = 270 give scale 0.5 and alpha (int) 127.5 = 127. Past 540 px the
                    // background is plain white.
                    if (currentY <= getResources().getDimension(R.dimen.dip_180)) {
                        float scale = (float) currentY
                                / getResources().getDimension(R.dimen.dip_180);
                        //改变透明度
                        float alpha = (255 * scale);
                        mHeaderLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    } else {
                        mHeaderLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    }
                }
            }
        });

        // A new adapter is set on each rebuild, so the pager asks again for every page from the
        // new fragmentList.
        mallFragmentPagerAdapter = new CenterlFragmentPagerAdapter(fragmentManager, fragmentList);
        mViewpager.setAdapter(mallFragmentPagerAdapter);
        // The offscreen limit equals the tab count, so all tab fragments stay alive and keep their
        // scroll state when the user switches tabs.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.setCurrentItem(lastIndex);
        // The scrollable layout forwards scrolls to the container of the current tab, so every tab
        // change has to update it.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(lastIndex));
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping and tapping keep three things in step: the scroll container, the header
                // colours and lastIndex.
                mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
                for (int i = 0; i < mTvList.size(); i++) {
                    if (i == position) {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
                    }
                }
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (index = 0; index < mTvList.size(); index++) {
            // Each header remembers its position in the trimmed mTvList, so after the works tab is
            // removed, likes maps to page 0.
            mTvList.get(index).setTag(R.id.store_index, index);
            // Snapshot of "label\ncount" taken at build time; pull-to-refresh reads the first two
            // characters from it.
            mTvList.get(index).setTag(R.id.store_fragment, mTvList.get(index).getText().toString());
            mTvList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewpager.setCurrentItem(( Integer ) v.getTag(R.id.store_index));
                    mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(( Integer ) v.getTag(R.id.store_index)));
                    for (int i = 0; i < mTvList.size(); i++) {
                        if (i == ( Integer ) v.getTag(R.id.store_index)) {
                            mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
                        } else {
                            mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
                        }
                    }
                    lastIndex = ( Integer ) v.getTag(R.id.store_index);
                }
            });
        }

    }

    /**
     * Valid only after initViewFragment has filled fragmentList; before that, get throws
     * IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        return fragmentList.get(position);
    }

    /**
     * Fills fragmentList in the same order as mTvList. Non-store accounts lose the works tab and
     * its divider first, so the loop sees either 4 tabs (store layout) or 3.
     */
    private void initFragment() {

        // 非店铺用户不显示藏品页
        if (Constants.USER_TYPE == 2) {
            cangpingLine.setVisibility(View.VISIBLE);
        }else {
            // Removes works from the header list only; the view itself is hidden by setVisibility
            // on the next lines.
            mTvList.remove(0);
            cangpingLine.setVisibility(View.GONE);
            works.setVisibility(View.GONE);
        }

        // The tab count picks the mapping. With 4 tabs, positions 0-3 are works, likes, follows
        // and fans; with 3 tabs the same fragments shift down by one.
        for (int position = 0; position < mTvList.size(); position++) {
            if (mTvList.size() == 4) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("customerId", customerId);
                    bundle.putInt("intentFrom", 2);
                    // Only the works tab gets the red-packet flag and URL from the account data.
                    bundle.putBoolean("isRedPacket", userInfoEntity.isRedPacket());
                    bundle.putString("redPacketUrl", userInfoEntity.getRedPacketUrl());

                    UserCenterWorksFragment fragment = new UserCenterWorksFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intentFrom", 2);
                    bundle.putString("customerId", customerId);

                    UserShareAndLikeAndWorkFragment fragment = new UserShareAndLikeAndWorkFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else if (position == 2) {
                    Bundle bundle = new Bundle();
                    // The follow and fans tabs use the same fragment class and differ only by the
                    // type argument: 2 for the follow header and 1 for the fans header.
                    bundle.putInt("type", 2);
                    bundle.putInt("intentFrom", 2);
                    bundle.putString("customerId", customerId);

                    UserCenterCareFragment fragment = new UserCenterCareFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else if (position == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("intentFrom", 2);
                    bundle.putString("customerId", customerId);

                    UserCenterCareFragment fragment = new UserCenterCareFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }

            } else {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("customerId", customerId);
                    bundle.putInt("intentFrom", 2);

                    UserShareAndLikeAndWorkFragment fragment = new UserShareAndLikeAndWorkFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putInt("intentFrom", 2);
                    bundle.putString("customerId", customerId);

                    UserCenterCareFragment fragment = new UserCenterCareFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else if (position == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("intentFrom", 2);
                    bundle.putString("customerId", customerId);

                    UserCenterCareFragment fragment = new UserCenterCareFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for this fragment's header views, the share sheet, the add-tag box and
        // the tag vote menu; every id handled here must be bound to this listener in one of those
        // places.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_header_left:
                startActivity(new Intent(getActivity(),UserDiscoveryFriendActivity.class));
                break;
            case R.id.iv_header_right:
            case R.id.iv_header_right_copy:
                // Both share icons go through shareClick, which does nothing until the account
                // details have loaded.
                shareClick();
                break;

            case R.id.text_img:
                // The "upload cover" button takes the same path as tapping the cover: type 1, then
                // the background crop config.
                changePhotoType = 1;
                initConfigBg();
                ImageSelector.open(getActivity(),imageConfigBg);

                break;

            case R.id.agb_user_center_user_buys:
                intent = new Intent(getActivity(), MyPurchaseActivity.class);
                startActivity(intent);
                break;
            case R.id.agb_user_center_user_store:
                intent = new Intent(getActivity(),MyStoreActivity.class);
                startActivity(intent);
                break;
            case R.id.agb_user_center_edit:{
                // A translucent full-screen dialog that reuses the comment-input layout for
                // editing the nickname.
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.craft_life_input_comment);
                // Tapping the dim area around the input dismisses the dialog without saving.
                dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView btn;
                final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
                // Starts with the current nickname, with the cursor placed at its end.
                input.setText(tvNick.getText());
                input.setSelection(tvNick.length());
                btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameEditOpetate(input,dialog);
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            break;
            }
            case R.id.agb_user_center_apply:
                intent = new Intent(getActivity(), StoreSettledApplyActivity.class);
                startActivity(intent);
                break;

            case R.id.agb_user_infoes:
                Intent intent3 = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent3);
                break;

            case R.id.my_zoo_btn: {
                // When the button is visible, a click opens the recently-viewed screen; when
                // hidden, the click only replays the show animation.
                if (isShowOpen){
                    startActivity(new Intent(mContext,RecentlyViewedActivity.class));
                }else {
                    synchronized (this) {
                        // The button animates in after 1 s and becomes clickable 1 s later, 2 s
                        // after the tap. No hide is scheduled here; onResume does that while
                        // isShowOpen is true.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation m = AnimationUtils.loadAnimation(mContext, R.anim.visiable_anim);
                                myZoo.setText("  我的浏览");
                                myZoo.startAnimation(m);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isShowOpen = true;
                                    }
                                },1000);
                            }
                        }, 1000);
                    }
                }
            } break;
            // Both guide images close the overlay and clear the first-show flag; the first one
            // also opens the friend-discovery screen.
            case R.id.imply_1:
                coverLayout.setVisibility(View.GONE);
                SharedHelper.getInstance(mContext).setUserCenterFirstShow(false);
                startActivity(new Intent(getActivity(),UserDiscoveryFriendActivity.class));
                break;
            case R.id.imply_2:
                coverLayout.setVisibility(View.GONE);
                SharedHelper.getInstance(mContext).setUserCenterFirstShow(false);
                break;
            case R.id.share_delete://分享弹窗
                // shareWin is set only by shareClick, and this id belongs to the share sheet that
                // shareClick creates.
                shareWin.dismiss();
                break;

            case R.id.iv_second_img:
                Intent settingIntent = new Intent(getActivity(), SettingListActivity.class);
                // Request code 4 for the settings list.
                startActivityForResult(settingIntent,4);
                break;
            case R.id.tag_add_cancle: {//TagAdd
                // Cancel clears the text as well, so the next open of the reused box starts empty.
                if (tagEdit != null)
                    tagEdit.setText("");
                if (mAddTagPopWindow != null)
                    mAddTagPopWindow.dismiss();
                break;
            }
            case R.id.tag_add_sure: {
                if (mAddTagPopWindow != null) {
                    // Accepts 1 to 6 characters. Example: "abcdefg" (7) shows the length toast and
                    // the box stays open.
                    if (tagEdit.getText().toString().length() == 0) {
                        Utility.showToast(mContext, "印象不能为空！");
                    } else if (tagEdit.getText().toString().length() > 6) {
                        Utility.showToast(mContext, "不能超过6个字哦~");
                    } else {
                        final String edit = tagEdit.getText().toString();
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        // The user id fills both id arguments, so the tag is added to the
                        // signed-in account's own page.
                        ApiHelper.getInstance().customerAddTag(mContext, "" + Constants.UserId, "" + Constants.UserId, edit,
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject json) {
                                        Utility.dismissSmallProgressDialog();
                                        JSONObject object = JSONUtil.getJSONObject(json, "data", null);
                                        // The label is padded with two spaces on each side, the
                                        // same as the chip text. It starts with 0 votes, and the
                                        // server's TagId falls back to "0" if it is missing.
                                        tagEntities.add(new EntityTag("  " + edit + "  ",0, JSONUtil.getString(object,"TagId","0")));
                                        tagOpetate();
                                        tagEdit.setText("");
                                        if (mAddTagPopWindow != null)
                                            mAddTagPopWindow.dismiss();
                                    }

                                    @Override
                                    public void errorCallback(JSONObject json) {
                                        Utility.dismissSmallProgressDialog();
                                        Utility.showToastError(mContext,json);
                                        if (mAddTagPopWindow != null)
                                            mAddTagPopWindow.dismiss();
                                    }
                                });
                    }
                }
                break;
            }

            case R.id.tag_praise: {//点赞
                if (isTagPopCanClick){
                    // Captured before the request so the callback updates the tag that was voted
                    // on, even if another chip is opened in the meantime.
                    final int votedIndex = tagClickedIndex;
                    // The code sent depends on the current actionType: 0 if the tag is already
                    // praised (actionType 1), otherwise 1. Whatever it sends, the callback takes
                    // the counts and the new state from the response.
                    if (tagEntities.get(tagClickedIndex).getActionType() == 1){
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId,Constants.UserToken,
                                tagEntities.get(tagClickedIndex).getTagId(), 0, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                JSONObject data = JSONUtil.getJSONObject(json,"data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data,"AgreeCount",0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data,"OpposeCount",0));
                                String action = JSONUtil.getString(data,"ActionType","");
                                int actionType = 0;
                                // Maps the server's ActionType string onto the local states:
                                // Default 0, Agree 1, Oppose 2. Any other string leaves 0.
                                switch (action){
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
                                // Rebuilds every chip, so the new counts and the colour choice
                                // show right away; then the menu closes.
                                tagOpetate();
                                Utility.dismissSmallProgressDialog();
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext,json);
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }
                        });
                    }else if (tagEntities.get(tagClickedIndex).getActionType() == 2){
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId,Constants.UserToken,
                                tagEntities.get(tagClickedIndex).getTagId(), 1, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                JSONObject data = JSONUtil.getJSONObject(json,"data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data,"AgreeCount",0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data,"OpposeCount",0));
                                String action = JSONUtil.getString(data,"ActionType","");
                                int actionType = 0;
                                switch (action){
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
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext,json);
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }
                        });
                    }else {
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId,Constants.UserToken,
                                tagEntities.get(tagClickedIndex).getTagId(), 1, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                JSONObject data = JSONUtil.getJSONObject(json,"data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data,"AgreeCount",0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data,"OpposeCount",0));
                                String action = JSONUtil.getString(data,"ActionType","");
                                int actionType = 0;
                                switch (action){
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
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext,json);
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }
                        });
                    }
                }
            }
            break;

            case R.id.tag_against: {//反对
                if (isTagPopCanClick){
                    final int votedIndex = tagClickedIndex;
                    // Against mirrors praise: 0 if the tag is already opposed (actionType 2),
                    // otherwise 2.
                    if (tagEntities.get(tagClickedIndex).getActionType() == 2){
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId,Constants.UserToken,
                                tagEntities.get(tagClickedIndex).getTagId(), 0, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                JSONObject data = JSONUtil.getJSONObject(json,"data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data,"AgreeCount",0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data,"OpposeCount",0));
                                String action = JSONUtil.getString(data,"ActionType","");
                                int actionType = 0;
                                switch (action){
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
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext,json);
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }
                        });
                    }else if (tagEntities.get(tagClickedIndex).getActionType() == 0){
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId,Constants.UserToken,
                                tagEntities.get(tagClickedIndex).getTagId(), 2, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                JSONObject data = JSONUtil.getJSONObject(json,"data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data,"AgreeCount",0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data,"OpposeCount",0));
                                String action = JSONUtil.getString(data,"ActionType","");
                                int actionType = 0;
                                switch (action){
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
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext,json);
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }
                        });
                    }else {
                        isTagPopCanClick = false;
                        Utility.showSmallProgressDialog(mContext,"请稍后...");
                        ApiHelper.getInstance().tagVote(mContext, "" + Constants.UserId,Constants.UserToken,
                                tagEntities.get(tagClickedIndex).getTagId(), 2, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                JSONObject data = JSONUtil.getJSONObject(json,"data",null);
                                isTagPopCanClick = true;
                                tagEntities.get(votedIndex).setPraiseNum(JSONUtil.getInt(data,"AgreeCount",0));
                                tagEntities.get(votedIndex).setAgainstNum(JSONUtil.getInt(data,"OpposeCount",0));
                                String action = JSONUtil.getString(data,"ActionType","");
                                int actionType = 0;
                                switch (action){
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
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                isTagPopCanClick = true;
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext,json);
                                if (mMenuPopupWindow!= null)
                                    mMenuPopupWindow.dismiss();
                            }
                        });
                    }
                }

            }
            break;
            case R.id.share_qq:
                shareWin.dismiss();
                // Each share button closes the sheet and then passes the payload prepared in
                // shareClick to the matching ShareWithCallBack method.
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
                // Copies the link from the last shareClick; unlike the other share buttons it
                // leaves the sheet open.
                Utility.copy(shareUrl,mContext);
                Utility.showToast(mContext,"已复制到剪贴板");
                break;


            default:
        }
    }

    /**
     * 获得某个用户个人信息
     */
    public void getCustomerDetail() {
        // Does nothing while no user is signed in (UserId 0). In that case the first-resume
        // progress dialog is not dismissed here.
        if (Constants.UserId != 0) {
                ApiHelper.getInstance().customerDetail(getActivity(), Constants.UserToken,
                        Constants.UserId + "", Constants.UserId + "", new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {

                                // Dismisses the progress dialog on success and on error, closing
                                // the one shown by the first onResume.
                                Utility.dismissProgressDialog();

                                JSONObject data = JSONUtil.getJSONObject(json, "data", null);
                                if (null != data) {
                                    ParseJsonUtils.parseCustomerDetail(data, new EntityCallBack<UserInfoEntity>() {
                                        public void getResult(LinkedList<UserInfoEntity> dataList) {
                                            if ((dataList != null) && dataList.size() > 0) {

                                                //用户Info顶部初始化
                                                Constants.UserInfoList = dataList;
                                                Constants.userInfoEntity = dataList.get(0);
                                                SharedHelper.getInstance(getActivity()).setUserPic(Constants.userInfoEntity.getPicUrl());
                                                SharedHelper.getInstance(getActivity()).setAccount(Constants.UserAccount);
                                                SharedHelper.getInstance(getActivity()).setUserName(Constants.UserName);
                                                SharedHelper.getInstance(getActivity()).setProviderId(Constants.PROVIDER_ID);
                                                SharedHelper.getInstance(getActivity()).setUserType(Constants.USER_TYPE);
                                                SharedHelper.getInstance(getActivity()).setCatId(Constants.PROVIDER_CAT_ID);
                                                SharedHelper.getInstance(getActivity()).setBindPhone(Constants.userInfoEntity.getBindMobile()); //绑定手机
                                                // Set here so that initFragment, which runs after
                                                // message 0, puts this id in the tab arguments.
                                                customerId = Constants.UserId + "";

                                                Constants.IsNeedTechnology = Constants.userInfoEntity.getIsNeedTechnology();
                                                SharedHelper.getInstance(getActivity()).setIsNeedTechnology(Constants.IsNeedTechnology);
                                                CommonUtils.saveUserInfoEntity(dataList.get(0), getActivity(), "login_user_info");
                                            }
                                        }
                                    }, Constants.UserId, 1);

                                    // Example: the same user with the same provider id as last
                                    // time sets isNeedLoadFragment false, so only the header is
                                    // redrawn; a different store id under the same user rebuilds
                                    // the tabs.
                                    currentCustomerId = Constants.UserId;
                                    currentProviderId = Constants.PROVIDER_ID;
                                    if (currentCustomerId == lastCustomerId && currentProviderId.equals(lastProviderId)) {//用户和店铺都未变化时不需重新加载所有frag
                                        isNeedLoadFragment = false;
                                    } else {
                                        isNeedLoadFragment = true;
                                    }
                                    lastCustomerId = currentCustomerId;
                                    lastProviderId = currentProviderId;

                                    // Posted only when the response has a data object; an empty
                                    // response leaves the page as it was.
                                    handler.sendEmptyMessage(0);
                                }
                            }

                            @Override
                            public void errorCallback(JSONObject json) {

                                Utility.dismissProgressDialog();
                                Utility.showToastError(getActivity(), json);
                            }
                        });
        }
    }

    @Override
    public void onResume() {
        // The first resume shows a blocking dialog and forces a tab build, since lastCustomerId
        // still holds its default.
        if (isFirstLoad) {
            Utility.showProgressDialog(mContext,"请稍后...");
            isFirstLoad = false;
            isNeedLoadFragment = true;
        }
        // If the button was brought back by a click, this schedules the hide 3 s after the user
        // returns to the page.
        if (isShowOpen){
            synchronized (this) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowOpen = false;
                        AnimUtils.starTwoGoneAnim(mContext, myZoo);
                    }
                }, 3000);
            }
        }
        // Every resume reloads the account, so changes made on other screens show up here.
        getCustomerDetail();
        super.onResume();
    }



    private void initConfigIcon() {
        imgBgPath = new ArrayList<>();
        // Avatar picks are cropped square: ratio 1:1 with a 300×300 px output.
        imageConfigIcon
                = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题栏颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮的字体颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题字体颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启单选模式
                .singleSelect()
                // 开启拍照
                .showCamera()
                // 已选择图片路径
                .pathList(imgBgPath)
                .crop(1,1,300,300)
                // 图片存放路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    private void initConfigBg() {
        imgBgPath = new ArrayList<>();
        // The crop ratio is screen width to 180dp, the same as the output size. Example: 1080px
        // at 3x density makes 180dp = 540px, giving output 1080×540. At 1440px and 3.5x,
        // 180dp = 630px, and the output is 1440×630.
        imageConfigBg
                = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题栏颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮的字体颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题字体颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启单选模式
                .singleSelect()
                // 开启拍照
                .showCamera()
                // 已选择图片路径
                .pathList(imgBgPath)
                .crop(ScreenHelper.getScreenWidth(getActivity()), ScreenHelper.dip2px(getActivity(),180), ScreenHelper.getScreenWidth(getActivity()), ScreenHelper.dip2px(getActivity(),180))
                // 图片存放路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }



    /**
     * Redraws the header from Constants.userInfoEntity. Store accounts (USER_TYPE 2) get the cover
     * upload hint, location, verification and level badges, rating, sales and tags; other accounts
     * hide these and show the apply and info entries.
     */
    private void updateView() {

        // With no list in memory, the account is restored from the saved "login_user_info" entry
        // and the id from SharedHelper.
        if (Constants.UserInfoList == null || Constants.UserInfoList.size() == 0) {//如果用户数据Null,重新获取
            Constants.userInfoEntity = SharedHelper.getUserinfo(getActivity(), "login_user_info");
            if (!SharedHelper.getInstance(getActivity()).getUserId().equals("")) {
                // Integer.parseInt throws on a stored id that is not numeric; an empty stored id
                // leaves UserId unchanged.
                Constants.UserId = Integer.parseInt(SharedHelper.getInstance(getActivity()).getUserId());
            }
        }

        userInfoEntity = Constants.userInfoEntity;
        // Needs a non-null account entity; this line dereferences it without a check.
        tvNick.setText(Constants.userInfoEntity.getNick());

        if (Constants.USER_TYPE == 2) {//店铺

            //Cover
            if (userInfoEntity.getBackgroundImage() != null && userInfoEntity.getBackgroundImage().isEmpty()) {//店铺-店铺封面
                // An empty cover string gives the default image plus the upload hint and button; a
                // non-empty one loads from the server and hides both.
                storeCover.setVisibility(View.VISIBLE);
                storeCover.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_default));
                storeCoverHint.setVisibility(View.VISIBLE);
                storeCoverBtn.setVisibility(View.VISIBLE);
            }else {
                storeCover.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(userInfoEntity.getBackgroundImage()),storeCover);
                storeCoverHint.setVisibility(View.GONE);
                storeCoverBtn.setVisibility(View.GONE);
            }

            //location
            if (userInfoEntity.getAddr() != null && !userInfoEntity.getAddr().isEmpty()){
                location.setVisibility(View.VISIBLE);
                location.setText(userInfoEntity.getAddr());
            }

            //实名状态
            if (userInfoEntity.isShiMing()){
                // Verified accounts lose the edit entry and get the verified badge; unverified
                // ones keep the edit entry next to the unverified badge.
                nameEdit.setVisibility(View.GONE);
                shimingImg.setVisibility(View.VISIBLE);
                shimingImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_shiming_ed));
            }else {
                nameEdit.setVisibility(View.VISIBLE);
                shimingImg.setVisibility(View.VISIBLE);
                shimingImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_shiming));
            }

            //等级
            if (userInfoEntity.getLevelName() != null && !userInfoEntity.getLevelName().isEmpty()){
                levelImg.setVisibility(View.VISIBLE);
                // Five known level names each pick an icon. Any other non-empty name shows the
                // badge with whatever image it already had.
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
            }else {
                levelImg.setVisibility(View.GONE);
            }

            //星级评价
            mRating.setVisibility(View.VISIBLE);
            // Halves the score onto the star bar. Example: a score of 9 shows 4.5 stars.
            mRating.setStar(userInfoEntity.getProviderScorde() / 2.0f);

            //saleCount
            saleCount.setVisibility(View.VISIBLE);
            saleCount.setText(userInfoEntity.getSalerCount() + "件");

            //saleAmount
            saleAmount.setVisibility(View.VISIBLE);
            saleAmount.setText("￥"+userInfoEntity.getSaleAmount());

            //云名片
            artistLayout.setVisibility(View.GONE);
            //get tag entities
            mFixTagLayout.setVisibility(View.VISIBLE);
            fixBelowGap.setVisibility(View.VISIBLE);
            aboveFixLine.setVisibility(View.VISIBLE);

            // Takes the tag list from the account data when it has entries, otherwise clears the
            // current list so no stale tags from another account remain.
            if (userInfoEntity.getEntityTags() != null && userInfoEntity.getEntityTags().size() > 0){
                tagEntities= userInfoEntity.getEntityTags();
            }else if (tagEntities != null){
                tagEntities.clear();
            }
            tagOpetate();
            works.setVisibility(View.VISIBLE);
            userStore.setVisibility(View.VISIBLE);
            apply.setVisibility(View.GONE);
            applyGap.setVisibility(View.GONE);
            personInfo.setVisibility(View.GONE);
        } else {

            storeCover.setVisibility(View.VISIBLE);
            if (userInfoEntity.getBackgroundImage().isEmpty()) {//用户-封面
                storeCover.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_user_default_center_bg));
            } else {
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(userInfoEntity.getBackgroundImage())
                        , storeCover);
            }

            //状态
            shimingImg.setVisibility(View.GONE);
            shitiImg.setVisibility(View.GONE);
            levelImg.setVisibility(View.GONE);
            baoImg.setVisibility(View.GONE);
            storeCoverHint.setVisibility(View.GONE);
            storeCoverBtn.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
            nameEdit.setVisibility(View.GONE);

            //starRate
            mRating.setVisibility(View.GONE);

            //saleCount
            saleCount.setVisibility(View.GONE);
            //saleAmount
            saleAmount.setVisibility(View.GONE);


            //Tag Hide
            mFixTagLayout.setVisibility(View.GONE);
            fixBelowGap.setVisibility(View.GONE);
            aboveFixLine.setVisibility(View.GONE);

            //云名片
            artistLayout.setVisibility(View.GONE);


            works.setVisibility(View.GONE);
            userStore.setVisibility(View.GONE);
            // Only CustomerType 10 sees the apply entry. For everyone else it is INVISIBLE, not
            // GONE, so the row keeps its layout.
            if (Constants.CustomerType == 10) {
                apply.setVisibility(View.VISIBLE);
            } else {
                apply.setVisibility(View.INVISIBLE);
            }
            applyGap.setVisibility(View.VISIBLE);
            personInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh share sheet and payload each time. Personal accounts (USER_TYPE 1) share a
     * personal page link and wording; all other types share a store link that names the store.
     */
    private void shareClick() {
        if (userInfoEntity == null) {
            return;
        }
        // The sheet sends its button clicks to this fragment's onClick, which needs shareWin and
        // shareBackTool from this method.
        shareWin = new ShareBottomPopup(getActivity(),UserCenterFragment.this);
        shareWin.showAtLocation(titleHeader, Gravity.BOTTOM, 0, 0);

        HashMap<String, String> shareData = new HashMap<>();
        if (Constants.USER_TYPE == 1) {
            shareUrl = "http://m.artmall.example/malls/personalbrowsing/0/" + Constants.UserId;
            shareData.put("title", "我是#" + userInfoEntity.getNick() + "#我在掌拍艺术，一起来玩耍呀");
            shareData.put("content", "掌拍艺术--一个懂艺术的APP");
        } else {
            shareUrl = "http://m.artmall.example/malls/shopbrowsing/0/" + Constants.UserId;
            shareData.put("title", "掌拍市集力荐，一定要去看看哦");
            shareData.put("content", "分享给你一个好店铺「" + userInfoEntity.getNick() + "」");
        }

        // Uses the account thumbnail when present, otherwise a fixed app logo image.
        if (userInfoEntity.getImageThumb() != null && !userInfoEntity.getImageThumb().isEmpty()) {
            shareData.put("image", ApiHelper.getImgUrl(userInfoEntity.getImageThumb()));
        } else {
            shareData.put("image", "http://www.artmall.example/Public/img/Api/icon_app_logo.png");
        }
        shareData.put("url", shareUrl);
        // After sharing, the callback logs the share through customerShare with the channel from
        // paras[0] and the current time. Personal pages use code 5 with the user id; stores use
        // code 2 with the provider id.
        shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                if (Constants.USER_TYPE == 1) {
                    if (DataUtil.isLogin()){
                        // Signed in, the sender's id goes first and the target id is the fourth
                        // argument; signed out, the sender is "0" and the target moves to the
                        // fifth argument.
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext)
                                .getUserId(), 5, Constants.UserId + "",
                                "" , paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        ApiHelperUtil.customerShare(mContext, "0"
                                , 5, "", Constants.UserId + "",
                                paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {
                    if (DataUtil.isLogin()){
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext)
                                .getUserId(), 2, userInfoEntity.getProviderId(),
                                "" , paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        ApiHelperUtil.customerShare(mContext, "0"
                                , 2, "", userInfoEntity.getProviderId(),
                                paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
        },shareData);
    }


    public void setUserPic() {
        // The emptiness check uses the in-memory entity, but the download uses the URL that
        // getCustomerDetail saved to SharedHelper; both come from the same response.
        if (!Constants.userInfoEntity.getPicUrl().equals("")) {
            if (imageDownload == null) {
                imageDownload = ImageDownload.getInstance(getActivity());
            }
            imageDownload.downLoadImage(userPhoto, ApiHelper.getImgUrl(SharedHelper.getInstance(getActivity()).getUserPic()));
        } else {
            // Without a picture, the placeholder depends on the account type: a store icon for
            // USER_TYPE 2 and an edit icon otherwise.
            if (Constants.USER_TYPE == 2) {
                userPhoto.setImageResource(R.drawable.icon_mall_store);
            } else {
                userPhoto.setImageResource(R.drawable.icon_zp_edit);
            }
        }
    }

    /**
     * Rebuilds the tag chips from tagEntities plus a trailing "add tag" chip and attaches click
     * handlers. A chip opens the vote menu above itself; the last chip opens the add-tag box below
     * itself.
     */
    private void tagOpetate(){
        if (mMenuPopupWindow == null){
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_tag_mark_layout,null);
            contentView.findViewById(R.id.tag_praise).setOnClickListener(UserCenterFragment.this);
            contentView.findViewById(R.id.tag_against).setOnClickListener(UserCenterFragment.this);
            mMenuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Measured without limits so the menu size is known before it is shown, which the
            // position maths needs.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            tagMenuPopupWidth = contentView.getMeasuredWidth();
            tagMenuPopupHeight = contentView.getMeasuredHeight();

            // PopupWindow needs a background drawable before touches outside it dismiss it.
            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMenuPopupWindow.setOutsideTouchable(true);
        }

        mFixTagLayout.removeAllViews();
        // Runs one step past the list, and that extra step adds the "add tag" chip, so the chip
        // count is the number of non-empty tags plus 1.
        for (int i = 0; i < tagEntities.size() + 1; i++) {
            if (i < tagEntities.size()) {
                EntityTag entityTag = tagEntities.get(i);
                String curLabel = entityTag.getContent();
                // Tags with empty content add no chip. Child positions then match tagEntities
                // positions only while every tag has content.
                if (!curLabel.isEmpty()) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.agb_user_center_tag_item_layout, null, false);
                    TextView tagLable = (TextView) layout.findViewById(R.id.txt);

                    // Chip text is the content, the praise text and one trailing space. The
                    // content colour covers the label, and a rounded white-on-colour badge runs
                    // from the label's last character to the end.
                    String txt = entityTag.getContent() + entityTag.getPraiseStr() + " ";
                    // Ties count as positive. Example: 3 praises and 3 against draw the blue
                    // style; 2 and 3 draw the grey one.
                    if (entityTag.getPraiseNum() >= entityTag.getAgainstNum()) {
                        tagLable.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blue_rect_bg));

                        SpannableString style = new SpannableString(txt);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#9FD1DF")), 0, entityTag.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The badge starts at content.length() - 1, which is never negative
                        // because empty content was skipped above; with padded labels, that
                        // character is a space.
                        style.setSpan(new RoundedBackgroundSpan(mContext, Color.parseColor("#9FD1DF"), Color.parseColor("#FFFFFF")), entityTag.getContent().length() - 1, txt.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tagLable.setText(style);
                    } else {
                        SpannableString style = new SpannableString(txt);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#C0C8D2")), 0, entityTag.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.setSpan(new RoundedBackgroundSpan(mContext, Color.parseColor("#C0C8D2"), Color.parseColor("#FFFFFF")), entityTag.getContent().length() - 1, txt.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tagLable.setText(style);
                    }
                    mFixTagLayout.addView(layout);
                }
            } else {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.agb_user_center_tag_item_layout, null, false);
                TextView tagLable = (TextView) layout.findViewById(R.id.txt);
                tagLable.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_dash_rect_bg));
                tagLable.setText("添加标签");
                tagLable.setPadding(10, 0, 10, 0);
                tagLable.setTextColor(Color.parseColor("#C0C8D2"));
                // Uses addTag with the bounds set in initData; without bounds the icon would not
                // draw.
                tagLable.setCompoundDrawables(addTag, null, null, null);

                mFixTagLayout.addView(layout);
            }
        }

        //Tag-LinearLayout-Add-OnClickListener
        for (int i = 0; i < mFixTagLayout.getChildCount(); i++) {
            // Each chip stores its own child position, which the click handler reads to tell the
            // add chip apart from the tag chips.
            mFixTagLayout.getChildAt(i).setTag(i);
            mFixTagLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // Reset on every chip click so a menu opened after a stuck request can still
                    // vote.
                    isTagPopCanClick = true;
                    int index = ( int ) v.getTag();
                    int[] location = new int[2];
                    int vWidth = v.getMeasuredWidth();
                    mFixTagLayout.getChildAt(index).getLocationOnScreen(location);


                    // The last child is always the add chip, because the build loop appends it
                    // after all the tags.
                    if (index != mFixTagLayout.getChildCount() - 1) {//标签点击
                        tagClickedIndex = index;
                        if (mMenuPopupWindow == null){
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_tag_mark_layout,null);
                            contentView.findViewById(R.id.tag_praise).setOnClickListener(UserCenterFragment.this);
                            contentView.findViewById(R.id.tag_against).setOnClickListener(UserCenterFragment.this);
                            mMenuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            tagMenuPopupWidth = contentView.getMeasuredWidth();
                            tagMenuPopupHeight = contentView.getMeasuredHeight();

                            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                            mMenuPopupWindow.setOutsideTouchable(true);
                        }
                        // The icons and colours show the user's current vote: state 1 highlights
                        // praise, state 2 highlights against, and state 0 leaves both neutral.
                        if (tagEntities.get(tagClickedIndex).getActionType() == 0){
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise)).setCompoundDrawables(null, agreeDrawable, null, null);
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise)).setTextColor(getResources().getColor(R.color.text_black_color));
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_against)).setCompoundDrawables(null, opposeDrawable, null, null);
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_against)).setTextColor(getResources().getColor(R.color.text_black_color));
                        }else if (tagEntities.get(tagClickedIndex).getActionType() == 1){
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise)).setCompoundDrawables(null, agreedDrawable, null, null);
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise)).setTextColor(getResources().getColor(R.color.red));
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_against)).setCompoundDrawables(null, opposeDrawable, null, null);
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_against)).setTextColor(getResources().getColor(R.color.text_black_color));
                        }else if (tagEntities.get(tagClickedIndex).getActionType() == 2){
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise)).setCompoundDrawables(null, agreeDrawable, null, null);
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_praise)).setTextColor(getResources().getColor(R.color.text_black_color));
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_against)).setCompoundDrawables(null, opposedDrawable, null, null);
                            ((TextView)mMenuPopupWindow.getContentView().findViewById(R.id.tag_against)).setTextColor(getResources().getColor(R.color.red));
                        }
                        // Right-aligns the menu 10 px inside the chip's right edge and places it
                        // just above the chip. Example: a chip at x=100 that is 200 px wide with a
                        // 150 px menu gives x = 140.
                        mMenuPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + vWidth - tagMenuPopupWidth  - 10, location[1] - tagMenuPopupHeight);
                    } else {
                        if (mAddTagPopWindow == null) {
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_tag_add_layout, null);
                            ((TextView) contentView.findViewById(R.id.tag_add_hint)).setText("添加店铺标签可以让更多人了解你");
                            ((EditText) contentView.findViewById(R.id.tag_add_edit)).setText("");
                            contentView.findViewById(R.id.tag_add_cancle).setOnClickListener(UserCenterFragment.this);
                            contentView.findViewById(R.id.tag_add_sure).setOnClickListener(UserCenterFragment.this);
                            tagEdit = ((EditText) contentView.findViewById(R.id.tag_add_edit));

                            // Full screen width and focusable so that the EditText gets the
                            // keyboard; ADJUST_RESIZE keeps the box visible above it.
                            mAddTagPopWindow = new PopupWindow(
                                    contentView, ScreenHelper.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT,
                                    false);
                            mAddTagPopWindow.setBackgroundDrawable(new BitmapDrawable());

                            mAddTagPopWindow.setOutsideTouchable(true);
                            mAddTagPopWindow.setFocusable(true);
                            mAddTagPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            popupWidth = contentView.getMeasuredWidth();
                            popupHeight = contentView.getMeasuredHeight();
                        }

                        // Placed at the left edge, 12 px below the bottom of the add chip; the
                        // text is cleared on every open because the box is reused.
                        mAddTagPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getMeasuredHeight() + 12);
                        if (tagEdit != null)
                            tagEdit.setText("");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the receiver registered in onCreateView, so each created view is matched by one
        // unregister.
        LogUtil.i(TAG, "onDestroyView: ");
        if (mReceiver != null){
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Pager adapter over fragmentList. It keeps the list reference, so initViewFragment hands each
     * new adapter the list it has just refilled.
     */
    class CenterlFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<ScrollAbleFragment> fragmentList;

        public CenterlFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // For positions below getCount the modulo leaves the position unchanged, so page i is
            // fragmentList entry i.
            Fragment fragment = fragmentList.get(position % fragmentList.size());
            LogUtil.i(TAG, "getItem:position=" + position +
                    ",fragment:" + fragment.getClass().getName() + ",fragment.tag=" + fragment.getTag());
            return fragmentList.get(position % fragmentList.size());
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    /**
     * Broadcast hooks into this page: the UPDATE_VIEW action re-fetches the counters and redraws,
     * ACTION_ISREAD only re-evaluates the red dot, and "look.over" ends a pull-to-refresh.
     */
    public class MyIsPointVisiable extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brasaro.yishu.UPDATE_VIEW_ACTION")) {
                ApiHelper.getInstance().userStatistics(getActivity(),
                        Constants.UserToken, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(final JSONObject json) {

                                ParseJsonUtils.parseMyAccountMsgNumber(json, new EntityCallBack<MyAccountMsgNnumber>() {
                                    @Override
                                    public void getResult(LinkedList<MyAccountMsgNnumber> datas) {
                                        if (datas != null && datas.size() > 0) {
                                            accountMsgNnumber = datas.get(0);
                                            SharedHelper.getInstance(getActivity()).setMsgCount(accountMsgNnumber.getMsgcount());
                                        }
                                        // Posts message 0 rather than 1, so the full header is
                                        // redrawn, and the tabs are rebuilt if isNeedLoadFragment
                                        // is still set.
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                Utility.showToastError(getActivity(),json);
                            }
                        });
            }
            else if (intent.getAction().equals("com.brasaro.yishu.ACTION_ISREAD")) {
                // Goes through getMsgCount, which always ends with message 1 and changes only the
                // red dot.
                getMsgCount();
            }
            else if(intent.getAction().equals("com.brasaro.yishu.gb.refresh.look.over")){
                // Senders of this action must put a posTag extra; only "UserCenter" closes this
                // page's refresh header, so other pages' refresh completions are ignored.
                if(intent.getStringExtra("posTag").equals("UserCenter")){
                    mPtrFrame.refreshComplete();
                }
            }
        }
    }


}
