/*
 * Runs the home tab: a search box, ten category shortcuts, sign-in and message buttons, and a
 * five-page tabbed pager inside a collapsing app bar wrapped in a pull-to-refresh frame.
 * onCreateView builds the views, wires clicks, sets up the pager and pull-to-refresh, registers a
 * broadcast receiver and asks the server whether today's sign-in is done. Refreshing is split
 * across broadcasts: a pull sends a start broadcast carrying the selected page index, and the
 * header closes only when a matching "refresh over" broadcast comes back. The red message dot is
 * decided from a message count cached in shared preferences and the IM kit's unread count.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeCategoryChildShowActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MessageActivity;
import com.brasaro.yishu.activity.SignActivity;
import com.brasaro.yishu.activity.SpecialSearchActivity;
import com.brasaro.yishu.adapter.TabFragmentAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so every clickable view registered here is routed through the
 * single switch in onClick by view ID.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";

    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    private TabFragmentAdapter pagerAdapter;
    private AppBarLayout mAppBarLayout;
    private CoordinatorLayout coordinatorLayout;

    private EditText searchET;
    private ArrayList<Fragment> fragmentList;
    /**
     * One title per pager page, in the same order as the fragments added in initFragment.
     */
    private String[] tabTitles = {"热拍中", "艺人拍", "古玩", "预展中", "历史拍卖"};

    /**
     * Root view inflated in onCreateView; every lookup in initViews and setupPullToRefresh
     * searches inside it.
     */
    private View ret;
    private PtrClassicFrameLayout mPtrFrame;
    private TextView layout1;
    private TextView layout2;
    private TextView layout3;
    private TextView layout4;
    private TextView layout5;
    private TextView layout6;
    private TextView layout7;
    private TextView layout8;
    private TextView layout9;
    private TextView layout10;

    //--------------------
    private int[] catids = {10, 9, 12, 15, 13, 14, 11, 17, 18, 16};
    /**
     * Parallel to catids: index i holds the name sent with catids[i], and layout_(i+1) uses index
     * i in onClick.
     */
    private String[] catNames = {"玉石珠宝", "书画西画", "紫砂瓷器", "国石奇石", "木艺", "邮币卡类", "文玩收藏", "传统手工艺", "茶酒滋补", "金银铜器"};
    private int len;
    private int count;
    /**
     * Registered with the host activity in onCreateView and unregistered in onDestroyView, so it
     * lives exactly as long as this fragment's view.
     */
    private MessageListenerBroadscast mReceiver;
    private RelativeLayout signLayout, messageLayout;
    /**
     * Red dot on the message button; its visibility is recomputed by initData, updateView and the
     * ACTION_ISREAD branch of the receiver.
     */
    private ImageView view_prompt_point;
    private ImageView signTag;
    /**
     * Cached copy of the message count string from shared preferences, overwritten when a
     * UPDATE_VIEW_ACTION fetch succeeds.
     */
    private String msgCount;

    /**
     * Position of the currently selected pager page, sent as "index" in the refresh-start
     * broadcast so only that page reloads.
     */
    private int lastIndex = 0;

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The init calls below depend on this order: initViews fills the fields that initData,
        // initViewFragment and initEvents use. The offset listener added in initEvents reads
        // mPtrFrame, which is only assigned in setupPullToRefresh; that is fine because the
        // listener runs later, after onCreateView returns.
        ret = inflater.inflate(R.layout.agb_home_first_fragment_layout, container, false);
        initViews();
        initData();
        initViewFragment();
        initEvents();
        setupPullToRefresh();

        mReceiver = new MessageListenerBroadscast();
        IntentFilter intengflter = new IntentFilter();
        // Three actions: read-state changes refresh the dot from the IM kit, UPDATE_VIEW_ACTION
        // refetches the message count, and refresh.over closes the pull-to-refresh header.
        intengflter.addAction("com.brasaro.yishu.ACTION_ISREAD");
        intengflter.addAction("com.brasaro.yishu.UPDATE_VIEW_ACTION");
        intengflter.addAction("com.brasaro.yishu.gb.refresh.over");
        getActivity().registerReceiver(mReceiver, intengflter);

        // Runs after the views exist because the server callback writes signTag.
        getSignInfo();

        return ret;
    }

    private void initViews() {
        coordinatorLayout = (CoordinatorLayout) $(ret, R.id.agb_user_center_scrollableLayout);
        mViewpager = (ViewPager) $(ret, R.id.home_viewpager);

        layout1 = (TextView) $(ret, R.id.layout_1);
        layout2 = (TextView) $(ret, R.id.layout_2);
        layout3 = (TextView) $(ret, R.id.layout_3);
        layout4 = (TextView) $(ret, R.id.layout_4);
        layout5 = (TextView) $(ret, R.id.layout_5);
        layout6 = (TextView) $(ret, R.id.layout_6);
        layout7 = (TextView) $(ret, R.id.layout_7);
        layout8 = (TextView) $(ret, R.id.layout_8);
        layout9 = (TextView) $(ret, R.id.layout_9);
        layout10 = (TextView) $(ret, R.id.layout_10);

        mTabLayout = (TabLayout) $(ret, R.id.hot_topic_tablayout);
        mAppBarLayout = (AppBarLayout) $(ret, R.id.appbar_layout);

        signTag = (ImageView) $(ret, R.id.icon_signed);
        view_prompt_point = (ImageView) $(ret, R.id.view_prompt_point);
        $(ret, R.id.home_message).setOnClickListener(this);
        signLayout = (RelativeLayout) $(ret, R.id.home_sign);
        messageLayout = (RelativeLayout) $(ret, R.id.home_message);
        // home_message gets its click listener twice, here and again in initEvents, both pointing
        // at this fragment, so the second call has no extra effect.
        searchET = (EditText) ret.findViewById(R.id.ssresult_et_search);
    }

    private void initData() {
        Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_agb_search_btn);
        // setCompoundDrawables uses the bounds as given, so the icon is forced to an 18dp square
        // instead of its intrinsic size.
        searchDrawable.setBounds(0, 0, ScreenHelper.dip2px(getActivity(), 18),
                ScreenHelper.dip2px(getActivity(), 18));
        searchET.setCompoundDrawables(searchDrawable, null, null, null);

        msgCount = SharedHelper.getInstance(getActivity()).getMsgCount();
        // The dot check runs one second after view creation on the handler field, which is
        // initialized at construction and so exists before onCreateView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Decision table: a non-empty count of "0" defers to the IM unread count (no IM
                // kit hides the dot); any other count shows the dot only if it parses above zero,
                // so "3" shows it and "-1" leaves it unchanged; a null or empty count defers to
                // the IM unread count but leaves the dot unchanged when there is no IM kit.
                if ((msgCount != null) && !msgCount.isEmpty()) {
                    if (msgCount.equals("0")) {
                        if (LoginSampleHelper.getInstance().getIMKit() != null) {
                            if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                                view_prompt_point.setVisibility(View.VISIBLE);
                            } else {
                                view_prompt_point.setVisibility(View.GONE);
                            }
                        } else {
                            view_prompt_point.setVisibility(View.GONE);
                        }
                    } else {
                        if (Integer.parseInt(msgCount) > 0) {
                            view_prompt_point.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (LoginSampleHelper.getInstance().getIMKit() != null) {
                        if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                            view_prompt_point.setVisibility(View.VISIBLE);
                        } else {
                            view_prompt_point.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, 1000);
    }

    private void initEvents() {
        messageLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        searchET.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        layout7.setOnClickListener(this);
        layout8.setOnClickListener(this);
        layout9.setOnClickListener(this);
        layout10.setOnClickListener(this);
        // verticalOffset is 0 when the app bar is fully expanded and negative once it is scrolled
        // up, e.g. -120 after 120px of collapse. Pull-to-refresh is enabled only at 0, so a
        // downward drag while collapsed expands the bar instead of starting a refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mPtrFrame.setEnabled(true);
                } else {
                    mPtrFrame.setEnabled(false);
                }
            }
        });
    }

    /**
     * Only asks the server when logged in; otherwise signTag keeps whatever visibility the layout
     * gives it.
     */
    private void getSignInfo() {
        if (DataUtil.isLogin()) {
            ApiHelper.getInstance().showusercoin(getActivity(),
                    new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject object) {
                            // A missing "data" object or "IsSign" key falls back to false, which
                            // shows the sign-in tag.
                            JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                            boolean isSign = JSONUtil.getBoolean(data, "IsSign", false);
                            if (isSign) {
                                signTag.setVisibility(View.GONE);
                            } else {
                                signTag.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void errorCallback(JSONObject object) {
                            // Dismisses any progress dialog that is open before showing the
                            // server's error as a toast.
                            Utility.dismissProgressDialog();
                            Utility.showToastError(getActivity(), object);
                        }
                    }, Constants.UserToken, Constants.UserId);
        }
    }

    /**
     * Same decision as the delayed check in initData, with two differences: any non-"0" count
     * shows the dot without parsing it, and a null or empty count with no IM kit hides the dot
     * rather than leaving it alone.
     */
    private void updateView() {
        msgCount = SharedHelper.getInstance(getActivity()).getMsgCount();
        if ((msgCount != null) && !msgCount.isEmpty()) {
            if (msgCount.equals("0")) {
                if (LoginSampleHelper.getInstance().getIMKit() != null) {
                    if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                        view_prompt_point.setVisibility(View.VISIBLE);
                    } else {
                        view_prompt_point.setVisibility(View.GONE);
                    }
                } else {
                    view_prompt_point.setVisibility(View.GONE);
                }
            } else {
                view_prompt_point.setVisibility(View.VISIBLE);
            }
        } else {
            if (LoginSampleHelper.getInstance().getIMKit() != null) {
                if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                    view_prompt_point.setVisibility(View.VISIBLE);
                } else {
                    view_prompt_point.setVisibility(View.GONE);
                }
            } else {
                view_prompt_point.setVisibility(View.GONE);
            }
        }
    }

    private void setupPullToRefresh() {

        // 初始化刷新接口的View
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);

        // 设置刷新动作的时间
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses coordinatorLayout, not the content view the library passes in, so
                // the pull starts only when the coordinator cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coordinatorLayout, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The tab pages are expected to listen for this broadcast, reload the page at
                // "index" and reply with refresh.over; until then the header stays open because of
                // setKeepHeaderWhenRefresh.
                Intent mIntent = new Intent();
                mIntent.setAction("com.brasaro.yishu.gb.refresh.start");
                mIntent.putExtra("isRefresh", true);
                mIntent.putExtra("index", lastIndex);
                getActivity().sendBroadcast(mIntent);
            }
        });

        // 刷新动作的一些属性设置
        mPtrFrame.setResistance(1.7f);
        // Refresh fires once the pull reaches 1.2 times the header height; with the 1.7 resistance
        // above, a 100px header needs about 120 × 1.7 = 204px of finger travel.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // The first duration is for springing back when the pull is released short of the
        // threshold; the second is for closing the header after refreshComplete.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh set to false, the refresh starts when the finger is released past
        // the threshold, not as soon as the threshold is crossed.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Five pages, matching the five titles in tabTitles; the adapter pairs them by index.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(HomeRemenFragment.newInstance());
        fragmentList.add(HomeOtherSecondFragment.newInstance());
        fragmentList.add(HomeGuWanFragment.newInstance());
        fragmentList.add(HomeOtherThirdFragment.newInstance());
        fragmentList.add(HomeOtherForthFragment.newInstance());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViewFragment() {
        initFragment();
        pagerAdapter = new TabFragmentAdapter(fragmentList, tabTitles, getChildFragmentManager(), getActivity());
        mViewpager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page with the adapter's titles, so the
        // reflection loop below finds five tab views.
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        int swcreenWidth = ScreenHelper.getScreenWidth(getActivity());
        // Splits each fifth of the screen so that a 56sp-wide tab sits in the middle. For example,
        // a 1080px-wide screen where 56sp is 168px gives (216 - 168) / 2 = 24px on each side; on a
        // screen narrower than five tab widths the result is negative.
        int margin = (swcreenWidth / 5 - ScreenHelper.sp2px(getActivity(), 56)) / 2;
        try {
            // Reads TabLayout's private tab container by field name. If the support library
            // version has no such field, the exception below is only printed and the tabs keep
            // their default sizing.
            Field tabStrip = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Zero width with weight 1 makes every tab the same width whatever its title
                // length; the margins computed above then narrow each one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 设置保留的相邻界面个数
        mViewpager.setOffscreenPageLimit(4);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the next pull-to-refresh targets the page the user is looking at.
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both IDs share the message flow: not logged in opens LoginActivity, logged in with
            // the IM flag set opens MessageActivity, otherwise the IM login runs first.
            case R.id.iv_header_left:
            case R.id.home_message:
                if (DataUtil.isLogin()) {
                    if (Constants.isBaichuanLogined) {
                        startActivity(new Intent(getActivity(), MessageActivity.class));
                    } else {
                        // The message screen opens after either onSuccess or onError; only the
                        // Constants.isBaichuanLogined flag differs. The getActivity checks guard
                        // against the callback arriving after the fragment has been detached.
                        LoginSampleHelper.getInstance().login_Sample(Constants.IM_UserId, Constants.IM_Password, Constants.IM_APP_KEY, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                LogUtil.i(TAG, "onSuccess: 登录成功" + Constants.IM_UserId);
                                Constants.isBaichuanLogined = true;
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(), MessageActivity.class));
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                LogUtil.i(TAG, "onError: 登录错误" + Constants.IM_UserId + "========" + s);
                                Constants.isBaichuanLogined = false;
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(), MessageActivity.class));
                                }
                            }

                            @Override
                            public void onProgress(int i) {
                                LogUtil.i(TAG, "onProgress: 登录中" + Constants.IM_UserId + "===" + i);
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.ssresult_et_search:
                getActivity().startActivity(new Intent(getActivity(), SpecialSearchActivity.class));
                break;

            // Each category case sends the id and name at the same index of catids and catNames;
            // layout_1 sends 10 with the first name.
            case R.id.layout_1:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[0]).putExtra("catName", catNames[0]));
                break;

            case R.id.layout_2:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[1]).putExtra("catName", catNames[1]));
                break;

            case R.id.layout_3:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[2]).putExtra("catName", catNames[2]));
                break;

            case R.id.layout_4:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[3]).putExtra("catName", catNames[3]));
                break;

            case R.id.layout_5:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[4]).putExtra("catName", catNames[4]));
                break;

            case R.id.layout_6:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[5]).putExtra("catName", catNames[5]));
                break;

            case R.id.layout_7:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[6]).putExtra("catName", catNames[6]));
                break;

            case R.id.layout_8:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[7]).putExtra("catName", catNames[7]));
                break;

            case R.id.layout_9:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[8]).putExtra("catName", catNames[8]));
                break;

            case R.id.layout_10:
                startActivity(new Intent(getActivity(), HomeCategoryChildShowActivity.class)
                        .putExtra("catId", catids[9]).putExtra("catName", catNames[9]));
                break;
            // Login is checked when the button is pressed, not when the fragment is created, so a
            // user who has logged in since then goes straight to SignActivity.
            case R.id.home_sign://签到
                if (!DataUtil.isLogin()) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent2);
                } else {
                    String userId = SharedHelper.getInstance(getActivity()).getUserId();
                    Intent signIntent = new Intent(getActivity(), SignActivity.class);
                    signIntent.putExtra("userId", userId);
                    // Request code 12 brings the result back to onActivityResult, which updates
                    // signTag.
                    startActivityForResult(signIntent, 12);
                }

                break;

        }
    }

    /**
     * Gives outside code direct access to the red message dot so it can set its visibility.
     */
    public ImageView getPointRed() {
        return view_prompt_point;
    }


    @Override
    public void onDestroyView() {
        // Unregistered before super so the receiver stops getting broadcasts before the views it
        // touches are released; it is registered again the next time onCreateView runs.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any RESULT_OK result with data is read as a sign-in
        // result; a missing "isSign" extra counts as not signed and shows the tag.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean isSign = data.getBooleanExtra("isSign", false);
            if (isSign) {
                if (signTag.getVisibility() == View.VISIBLE) {
                    signTag.setVisibility(View.GONE);
                }
            } else {
                if (signTag.getVisibility() == View.GONE) {
                    signTag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Used only to post the delayed dot check from initData; handleMessage adds nothing beyond the
     * base class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Inner class so it can write this fragment's views and fields directly; it is the receiving
     * side of the refresh and message-count broadcasts.
     */
    class MessageListenerBroadscast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks only at the IM kit's unread count and ignores the cached msgCount, so a
            // nonzero stored count does not keep the dot visible here.
            if (intent.getAction().equals("com.brasaro.yishu.ACTION_ISREAD")) {
                if (LoginSampleHelper.getInstance().getIMKit() != null) {
                    if (LoginSampleHelper.getInstance().getIMKit().getUnreadCount() > 0) {
                        view_prompt_point.setVisibility(View.VISIBLE);
                    } else {
                        view_prompt_point.setVisibility(View.GONE);
                    }
                } else {
                    view_prompt_point.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("com.brasaro.yishu.UPDATE_VIEW_ACTION")) {
                //更新消息数字
                ApiHelper.getInstance().userStatistics(getActivity(), Constants.UserToken,
                        new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                // Only the first parsed entry is used. Its count is stored in both
                                // msgCount and shared preferences so that a later initData sees
                                // the same value.
                                ParseJsonUtils.parseMyAccountMsgNumber(object, new EntityCallBack<MyAccountMsgNnumber>() {
                                    @Override
                                    public void getResult(LinkedList<MyAccountMsgNnumber> result) {
                                        if (result != null && result.size() > 0) {
                                            msgCount = result.get(0).getMsgcount();
                                            SharedHelper.getInstance(getActivity()).setMsgCount(msgCount);
                                        }
                                        // Runs even when the parse gives no entries, so the dot is
                                        // redrawn from whatever count was stored before.
                                        updateView();
                                    }
                                });
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.showToastError(getActivity(), object);
                            }
                        });
            } else if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.over")) {
                // Defaults to false, so a refresh.over broadcast without the extra leaves the
                // header open.
                boolean isRefreshOver = intent.getBooleanExtra("isRefreshOver", false);
                if (isRefreshOver) {
                    mPtrFrame.refreshComplete();
                }
            }
        }
    }
}
