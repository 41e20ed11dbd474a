/*
 * Shows the items of one auction special as three swipeable list pages under a row of three tabs,
 * with a sliding indicator, a title and a share button in the header. onCreate reads the special's
 * id, name, image and two flags from the intent, then finds the views, builds the fragments and
 * adapter, and attaches listeners, in that order. Tab clicks move the pager, and onPageSelected
 * colors the tabs. On the price page, the firstClick counter alternates between the strings
 * DownPrice and UpPrice, which go to the callback registered through setCallBackWithStrings. The
 * share button opens a bottom popup whose buttons come back into onClick, which hands the chosen
 * channel to ShareWithCallBack and logs finished shares through ApiHelperUtil.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.HomeAuctionCommonListFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列表页
 *
 */
public class HomeAuctionCommonListActivity extends BaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {
    /**
     * The activity itself, kept so the anonymous share callback can reach it for user id, share
     * logging and toast calls.
     */
    private Context mContext;
    private ImageView mIvBack = null;
    private TextView mTvFrist = null;
    private TextView mTvSecond = null;
    private TextView mTvThird = null;
    private ViewPagerFixed mPage = null;
    private Indicator mIndicator = null;
    private List<Fragment> mList = null;
    private HomeAuctionCommonListFragment mFragment = null;
    private QuickBuyPagerAdapter mPageAdapter = null;
    /**
     * Counts price-sort toggles since the price page was last entered. An odd value means
     * DownPrice is the current choice, and an even nonzero value means UpPrice. Selecting page 0
     * or 1, or clicking their tabs, resets it to 0.
     */
    private int firstClick = 0;
    /**
     * Receives the nonzero firstClick count when tab one or two is clicked.
     */
    private int oldClick = 1;
    private String specialId;
    private String specialName;
    private String specialImage;
    /**
     * From the "weiguan" extra, false when absent; it picks the second tab's label and the type
     * passed to the second fragment.
     */
    private boolean isShowWeiguan;
    private TextView mTitle;

    // 分享菜单
    String shareUrl = "";
    private PopupWindow shareWin;
    ShareWithCallBack shareBackTool;
    private ImageView mIvRight;
    /**
     * Passed to customerShare for every share made from this screen, whether or not the user is
     * logged in.
     */
    private final int SHARE_TYPE = 3;
    /**
     * Arrow images for the price label: spanDefault while not on the price page, spanDown on an
     * odd firstClick, spanUp on an even one.
     */
    private MyImageSpan spanUp, spanDown, spanDefault;
    /**
     * Copied unchanged into the arguments of all three fragments.
     */
    private boolean isWait;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_home_auction_commen_list_activity);
        mContext = this;
        // Missing string extras come back as null and missing booleans as false. The later init
        // steps read these fields, so they must be filled first.
        specialId = getIntent().getStringExtra("specialId");
        specialName = getIntent().getStringExtra("specialName");
        specialImage = getIntent().getStringExtra("specialImage");
        isShowWeiguan = getIntent().getBooleanExtra("weiguan", false);
        isWait = getIntent().getBooleanExtra("isWait", false);
        // initData reads both the extras and the views found by initViews, and initEvent attaches
        // listeners to those same views, so the three calls cannot be reordered.
        initViews();
        initData();
        initEvent();
    }

    /** 寻找控件并初始化 */
    private void initViews() {
        mIvBack = (ImageView) $(R.id.iv_header_left);
        mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        Drawable drawableRight = getResources().getDrawable(R.drawable.icon_specailsearch_magnifier);
        // The bounds are an 18dp square converted to pixels for the current screen density.
        drawableRight.setBounds(0, 0, ScreenHelper.dip2px(this, 18),
                ScreenHelper.dip2px(this, 18));
        mTvFrist = (TextView) $(R.id.ssresult_tv_first);
        mTvSecond = (TextView) $(R.id.ssresult_tv_second);
        mTvThird = (TextView) $(R.id.ssresult_tv_third);
        mPage = (ViewPagerFixed) $(R.id.ssresult_viewpage);
        mIndicator = (Indicator) $(R.id.ssresult_indicator);
        mTitle = (TextView) $(R.id.tv_header_title);
        mIvRight = (ImageView) $(R.id.iv_header_right);
        // The right header icon serves as the share button; its click reaches the iv_header_right
        // case in onClick.
        mIvRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_share));
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 设置数据适配器 */
    private void initData() {
        mIndicator.setLength(30);
        mTvFrist.setText("默认");
        if (isShowWeiguan) {
            mTvSecond.setText("围观次数");
        } else {
            mTvSecond.setText("出价次数");
        }
        mTvThird.setText("价格");
        mTitle.setText(specialName);
        
        spanUp = new MyImageSpan(this, R.drawable.icon_up_price_agb);
        spanDown = new MyImageSpan(this, R.drawable.icon_down_price_agb);
        spanDefault = new MyImageSpan(this, R.drawable.icon_normal_price_agb);
        
        // The trailing space is the character the image span replaces. For "价格 " (length 3), the
        // span covers index 2 to 3, so the label is followed by an arrow. Every arrow change
        // rebuilds the label the same way.
        SpannableString spanStr = new SpannableString("价格 ");
        spanStr.setSpan(spanDefault, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvThird.setText(spanStr);
        mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPage.setAdapter(mPageAdapter);
        // With three pages, a limit of 2 keeps every other page within reach of any current page,
        // so switching tabs does not tear down the other fragments.
        mPage.setOffscreenPageLimit(2);

        mPage.setCurrentItem(0);

    }

    /** 数据集合 **/
    private List<Fragment> getFragmentList() {
        // Builds one fragment per page in page order. mFragment is overwritten on each pass and
        // ends as the price-page fragment.
        mList = new ArrayList<Fragment>();
        for (int i = 0; i < 3; i++) {
            mFragment = new HomeAuctionCommonListFragment();
            Bundle mBundle = new Bundle();
            // Type per page: page 0 gets 0, page 1 gets 3 when isShowWeiguan is set and 1
            // otherwise, and page 2 gets 2. For example, weiguan=true yields types 0, 3, 2.
            if (i == 1) {
                if (isShowWeiguan) {
                    mBundle.putInt("type", 3);
                } else {
                    mBundle.putInt("type", 1);
                }
            } else if (i == 2) {
                mBundle.putInt("type", 2);
            } else {
                mBundle.putInt("type", i);
            }
            mBundle.putString("specialId", specialId);
            mBundle.putBoolean("isWait", isWait);
            mFragment.setArguments(mBundle);
            mList.add(mFragment);
        }
        return mList;
    }

    private CallBackWithStrings callBackWithStrings;

    /** 设置回调接口 刷新listView **/
    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    private void initEvent() {
        // 点击事件
        mIvBack.setOnClickListener(this);
        // The activity handles pager callbacks itself, so the indicator follows swipes and the tab
        // colors change with the page.
        mPage.setOnPageChangeListener(this);
        mTvFrist.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        mTvThird.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                this.finish();
                break;
            case R.id.iv_header_right:
                // 分享
                if (DataUtil.isLogin()) {
                    shareUrl = "http://m.shop.example/paimai/zhuanchang-" + specialId + "-"
                            + SharedHelper.getInstance(mContext).getUserId() + "-38.html";
                } else {
                    shareUrl = "http://m.shop.example/paimai/zhuanchang-" + specialId + "-" + 0
                            + "-38.html";
                }
                // The popup gets this activity as its click listener, so its buttons land in the
                // share_* cases below. shareBackTool is created right after, before the user can
                // tap any of them.
                shareWin = new ShareBottomPopup(HomeAuctionCommonListActivity.this,
                        HomeAuctionCommonListActivity.this);
                shareWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("title", specialName);
                hashMap.put("content", "");
                hashMap.put("image", ApiHelper.getImgUrl(specialImage));
                hashMap.put("url", shareUrl);
                // When a share reports back, it is logged through customerShare with the user id
                // (or "0"), SHARE_TYPE, specialId twice, the first returned string and the current
                // time formatted as yyyy-MM-dd HH:mm:ss.
                shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
                    @Override
                    public void callBackWithStrings(String... paras) {
                        if (DataUtil.isLogin()) {
                            ApiHelperUtil.customerShare(
                                    mContext,
                                    SharedHelper.getInstance(mContext).getUserId(),
                                    SHARE_TYPE,
                                    specialId,
                                    specialId,
                                    paras[0],
                                    Utility.dataFormat_custom(System.currentTimeMillis(),
                                            "yyyy-MM-dd HH:mm:ss"));
                        } else {
                            ApiHelperUtil.customerShare(mContext, "0",
                                    SHARE_TYPE,
                                    specialId, specialId,
                                    paras[0],
                                    Utility.dataFormat_custom(System.currentTimeMillis(),
                                            "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                }, hashMap);
                break;
            case R.id.ssresult_tv_first:
                // Tabs one and two clear isClickThird and zero firstClick, keeping the old count
                // in oldClick. The next visit to the price page therefore starts again from
                // DownPrice.
                isClickThird = false;
                if (firstClick != 0) {
                    oldClick = firstClick;
                    firstClick = 0;
                }
                oldLocation = 0;
                mPage.setCurrentItem(0);
                break;
            case R.id.ssresult_tv_second:
                isClickThird = false;
                if (firstClick != 0) {
                    oldClick = firstClick;
                    firstClick = 0;
                }
                oldLocation = 1;
                mPage.setCurrentItem(1);
                break;
            case R.id.ssresult_tv_third:
                // Set before setCurrentItem(2) so that onPageSelected skips its own toggle and
                // this click advances firstClick only once. For example, the first click gives 1
                // (DownPrice, down arrow), the second gives 2 (UpPrice, up arrow) and the third
                // gives 3 (DownPrice again).
                isClickThird = true;
                firstClick++;
                
                if (firstClick % 2 == 1) {
                    callBackWithStrings.callBackWithStrings("DownPrice");
                    SpannableString spanStr = new SpannableString("价格 ");
                    spanStr.setSpan(spanDown, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvThird.setText(spanStr);
                    
                } else {
                    callBackWithStrings.callBackWithStrings("UpPrice");
                    SpannableString spanStr = new SpannableString("价格 ");
                    spanStr.setSpan(spanUp, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvThird.setText(spanStr);
                }
                oldLocation = 2;
                mPage.setCurrentItem(2);
                break;
            // Each share channel button dismisses the popup before handing off to shareBackTool.
            // Copy leaves the popup open and only copies shareUrl and shows a toast.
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
        }

    }

    /**
     * Records the index of the tab last clicked or page last selected.
     */
    private int oldLocation = 0;

    /** 当前页对应的左右滑动 */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passing the fractional offset makes the indicator slide along with the drag instead of
        // jumping once the page settles.
        mIndicator.scroll(position, positionOffset);
    }

    private boolean smsContentObserverFind = false;
    private boolean isClickThird = false;

    /** 当前fragment的位置,**/
    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 1 reset the price state: firstClick goes to 0, isClickThird to false and the
        // arrow back to spanDefault, so price sorting restarts on the next visit.
        if (position == 0) {
            isClickThird = false;
            firstClick = 0;
            oldLocation = 0;
            mTvFrist.setTextColor(getResources().getColor(R.color.red));
            mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
            mTvThird.setTextColor(getResources().getColor(R.color.light_gray));
            SpannableString spanStr = new SpannableString("价格 ");
            spanStr.setSpan(spanDefault, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvThird.setText(spanStr);
        } else if (position == 1) {
            isClickThird = false;
            firstClick = 0;
            oldLocation = 1;
            mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
            mTvSecond.setTextColor(getResources().getColor(R.color.red));
            mTvThird.setTextColor(getResources().getColor(R.color.light_gray));
            SpannableString spanStr = new SpannableString("价格 ");
            spanStr.setSpan(spanDefault, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvThird.setText(spanStr);
        } else if (position == 2) {
            oldLocation = 2;
            mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
            mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
            mTvThird.setTextColor(getResources().getColor(R.color.red));
            // Arriving by swipe leaves isClickThird false, so the page toggles here exactly as a
            // click would. For example, swiping in from page 1 with firstClick 0 gives 1 and
            // DownPrice. After a tab-three click, isClickThird stays true until page 0 or 1 is
            // reached, so this branch is skipped.
            if (!isClickThird) {
                firstClick++;
                if (firstClick % 2 == 1) {
                    callBackWithStrings.callBackWithStrings("DownPrice");
                    SpannableString spanStr = new SpannableString("价格 ");
                    spanStr.setSpan(spanDown, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvThird.setText(spanStr);
                    
                } else {
                    callBackWithStrings.callBackWithStrings("UpPrice");
                    SpannableString spanStr = new SpannableString("价格 ");
                    spanStr.setSpan(spanUp, spanStr.length()-1, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvThird.setText(spanStr);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private boolean isViewPagerSmooth = true;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true to consume only the IME search action; any other action returns false and
        // keeps its default handling.
        return actionId == EditorInfo.IME_ACTION_SEARCH;
    }
}
