/*
 * Shows a pager of one-yuan flash-auction specials loaded from the server, with one tab and one
 * QBListFragment page per special, a countdown and a sign-up button for the selected special, and
 * a share flow that grants coins. getQuickSpecial fills entities, and setTitleTop then fills the
 * parallel lists states and strLength while it builds the tabs. Only after that can statesList and
 * the fragments be built from states, and every one of these lists is indexed by the same tab
 * position as the pager. A Timer posts message 1 to mHandler every second; the handler advances
 * only the special at mIndex and broadcasts its start or end to the fragments. The fragments
 * report back through the gone, visible and sign broadcasts that mBroadcastReceiver handles, and
 * sharing runs in this order: share data, coin amounts, gift dialog, share popup, reward.
 */
package com.brasaro.yishu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HeadLinePagerAdapter;
import com.brasaro.yishu.entity.QuickSpecialEntity;
import com.brasaro.yishu.fragment.QBListFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.GoldShareTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.CubeOutTransformer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元秒拍专场入口
 */

public class QuickBuyListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * 专场开始前截止报名的时间（毫秒）
     */
    private static final long BAOMING_LIMIT = 300000;
    /**
     * 动画类型
     */
    private static final ArrayList<TransformerItem> TRANSFORM_CLASSES;

    static {
        // Holds exactly one entry; initView instantiates element 0 by reflection to get the
        // pager's page transformer.
        TRANSFORM_CLASSES = new ArrayList<TransformerItem>();
        TRANSFORM_CLASSES.add(new TransformerItem(CubeOutTransformer.class));
    }

    /**
     * Stays null until apiShareGold first runs; the share popup only opens after that, so the
     * popup buttons and onActivityResult can rely on the latest instance.
     */
    private GoldShareTool goldShareTool;
    private HeadLinePagerAdapter adapter;
    private ViewPagerFixed viewPager;
    private TextView title;
    private TextView tvQuickBuyList;
    private ImageView imgBack, emptyImg;
    private HorizontalScrollView scrollView;
    private RadioGroup radioGroup;
    private View headerLine;
    private TextView tvRight;
    private TextView headTimeH;
    private TextView headTimeH1;
    private TextView headTimeM;
    private TextView headTimeM1;
    private TextView headTimeS;
    private TextView headTimeS1;
    private TextView baoming, emptyTv;
    /**
     * One entry per special, in the order the server listed them; its index matches the tab, the
     * page, states, strLength and statesList.
     */
    private ArrayList<QuickSpecialEntity> entities;
    private LinearLayout headLayout, mEmpty, mHeaderLayout, timeCountLayout;
    private RelativeLayout baomingLayout;
    /**
     * Raw display width in pixels; each tab is a third of it, and the radio group is padded by a
     * third on each side.
     */
    private int mScreenWidth;
    /**
     * Last scroll offset computed by getCurrentLeft for the selected tab.
     */
    private float mCurrentLeft;
    /**
     * 倒计时
     */
    private Timer timer;

    /**
     * Local clock time when the specials response arrived; it anchors the conversion of server
     * timestamps to local time.
     */
    private long currtime = 0;

    /**
     * 进入的方式
     */
    private int enterType;

    /**
     * Set to this activity in initData; the callbacks and dialogs use it as their context.
     */
    private Context mContext;
    /**
     * Pages handed to HeadLinePagerAdapter, built by getFragment in the same order as entities.
     */
    private List<Fragment> fragments;
    /**
     * Index of the selected page; it is reset to 0 on load and updated by onPageSelected, and the
     * handler reads it on every tick.
     */
    private int mIndex;
    /**
     * Remaining milliseconds of the countdown currently shown, to the end of a running special or
     * to the start of an upcoming one.
     */
    private long retTime;

    /**
     * Initial state of each special as computed by getQuickState when the tabs are built: 0
     * running, 1 upcoming, 2 ended. These values are not changed later.
     */
    private ArrayList<Integer> states = new ArrayList<Integer>();
    /**
     * Character length of the start-time prefix of each tab label, kept so the two text spans can
     * be reapplied when a label is restyled.
     */
    private ArrayList<Integer> strLength = new ArrayList<Integer>();
    /**
     * Mutable copy of states that the handler advances as countdowns reach zero; it is empty until
     * the specials have loaded.
     */
    private ArrayList<AuctionState> statesList = new ArrayList<AuctionState>();
    /**
     * Stays 0 when no user id is stored; shareBack does nothing while it is 0.
     */
    private int userId;
    /**
     * The repeating one-second task; it is kept so it can be cancelled before replacement and in
     * onDestroy.
     */
    private TimerTask task = null;
    /**
     * Created by a field initializer, so it is bound to the main looper and runs on the UI thread.
     * Message 1 comes from the timer thread every second, and message 2 carries coin amounts from
     * apiShareGold.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Timer ticks that arrive before the specials load find statesList empty and
                    // do nothing. Only the selected special is advanced, so other tabs change
                    // state only once they are viewed.
                    int sLSize = statesList.size();
                    if (sLSize > 0) {
                        // Codes are 0 running, 1 upcoming and 2 ended, starting from
                        // getQuickState's value.
                        int aucState = statesList.get(mIndex).acuState;
                        if (aucState == 2) {
                            // 专场结束
                            if (timeCountLayout.getVisibility() == View.INVISIBLE) {
                                timeCountLayout.setVisibility(View.VISIBLE);
                            }
                            // An ended special shows a zero countdown on every tick.
                            TimeTool.TimeToDSFM(0L, headTimeH, headTimeH1,
                                    headTimeS, headTimeS1, headTimeM, headTimeM1);
                        } else if (aucState == 0) {
                            // 专场进行中
                            if (timeCountLayout.getVisibility() == View.INVISIBLE) {
                                timeCountLayout.setVisibility(View.VISIBLE);
                            }
                            // leftEndTime is already in local clock terms, so subtracting the
                            // current time gives the remaining time, e.g. leftEndTime = now +
                            // 65000 gives retTime 65000 ms.
                            long leftEndTime = entities.get(mIndex).leftEndTime;
                            retTime = leftEndTime - System.currentTimeMillis();
                            TimeTool.TimeToDSFM(retTime, headTimeH, headTimeH1,
                                    headTimeS, headTimeS1, headTimeM, headTimeM1);
                            long startTime = entities.get(mIndex).startTime;
                            // With under one second left the special is treated as over. Setting
                            // acuState to 2 sends later ticks into the ended branch, so the
                            // broadcast goes out once, and isSpecialCanSign 3 makes the button
                            // show the ended text when the page is reselected.
                            if (retTime < 1000) {
                                // 专场时间到
                                String speId = entities.get(mIndex).speId;
                                Intent mIntent = new Intent();
                                // Fragments listening for this action receive the new state 2 and
                                // the special id to match against.
                                mIntent.setAction("com.brasaro.yishu.fragment.state.over");
                                mIntent.putExtra("auctionState", 2);
                                mIntent.putExtra("id", speId);
                                sendBroadcast(mIntent);
                                baoming.setText("专场\n结束");
                                statesList.get(mIndex).acuState = 2;
                                // 不能报名
                                entities.get(mIndex).isSpecialCanSign = 3;

                                // The tab label is rebuilt with the same start-time prefix; length
                                // marks where the checked time style ends and the status style
                                // begins.
                                String time = TimeTool.getTime(new Date(startTime));
                                int length = time.length();
                                String str = time + "\n已结束";
                                SpannableStringBuilder style = new SpannableStringBuilder(str);
                                // 时间部分与状态部分使用不同的样式
                                style.setSpan(new TextAppearanceSpan(mContext, R.style.styleUpChecked), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                style.setSpan(new TextAppearanceSpan(mContext, R.style.styleBelowChecked), length, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                ((RadioButton) radioGroup.getChildAt(mIndex)).setText(style);
                            } else {
                                // Runs on every tick while the special is live; both cases show
                                // the same text, and only the circle color reflects whether the
                                // user has signed up.
                                boolean isSigned = entities.get(mIndex).isSigned;
                                if (isSigned) {
                                    baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));
                                    baoming.setText("正在\n进行");
                                } else {
                                    baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_yellow_circle));
                                    baoming.setText("正在\n进行");
                                }
                                String time = TimeTool.getTime(new Date(startTime));
                                int length = time.length();
                                String str = time + "\n正在进行";
                                SpannableStringBuilder style = new SpannableStringBuilder(str);
                                // 时间部分与状态部分使用不同的样式
                                style.setSpan(new TextAppearanceSpan(mContext, R.style.styleUpChecked), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                style.setSpan(new TextAppearanceSpan(mContext, R.style.styleBelowChecked), length, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                ((RadioButton) radioGroup.getChildAt(mIndex)).setText(style);
                            }
                        } else if (aucState == 1) {
                            // leftStartTime is the local time the special starts, so retTime
                            // counts down to its start.
                            long leftStartTime = entities.get(mIndex).leftStartTime;
                            // 距离专场开始的时间
                            retTime = leftStartTime - System.currentTimeMillis();
                            // Under one second to the start, the fragments are told that the
                            // special is now running and the state flips to 0. The next tick then
                            // counts down to leftEndTime.
                            if (retTime < 1000) {
                                String speId = entities.get(mIndex).speId;
                                Intent mIntent = new Intent();
                                mIntent.setAction("com.brasaro.yishu.fragment.state.during");
                                mIntent.putExtra("auctionState", 0);
                                mIntent.putExtra("id", speId);
                                sendBroadcast(mIntent);

                                // 专场开始
                                entities.get(mIndex).isSpecialCanSign = 2;
                                statesList.get(mIndex).acuState = 0;
                            } else {
                                // The countdown is shown only within one day (86400000 ms) of the
                                // start.
                                if (retTime < 86400000L) {
                                    if (timeCountLayout.getVisibility() == View.INVISIBLE) {
                                        timeCountLayout.setVisibility(View.VISIBLE);
                                    }
                                    // 临近开始时截止报名
                                    if (retTime < BAOMING_LIMIT && entities.get(mIndex).isSpecialCanSign != 0) {
                                        boolean isSigned = entities.get(mIndex).isSigned;

                                        entities.get(mIndex).isSpecialCanSign = 0;
                                        if (isSigned) {
                                            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));
                                            baoming.setText("报名\n截止");
                                        } else {
                                            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_yellow_circle));
                                            baoming.setText("报名\n截止");
                                        }

                                    }
                                } else {
                                    // More than a day away hides the countdown; exactly 86400000
                                    // ms leaves its visibility unchanged.
                                    if (retTime > 86400000L) {
                                        if (timeCountLayout.getVisibility() == View.VISIBLE) {
                                            timeCountLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                            // Digits are written only while the countdown is visible, so an
                            // upcoming special more than a day away shows none.
                            if (timeCountLayout.getVisibility() == View.VISIBLE) {
                                TimeTool.TimeToDSFM(retTime, headTimeH, headTimeH1,
                                        headTimeS, headTimeS1, headTimeM, headTimeM1);
                            }
                        }
                    }
                    break;

                case 2:
                    // obj is the int[3] of coin amounts built in apiShareGold; retNum was stored
                    // in the field by the same callback before it sent this message.
                    int[] arrys = (int[]) msg.obj;
                    showGold(arrys, retNum);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 专场状态：0 进行中，1 预告，2 已结束
     */
    private class AuctionState {
        /**
         * Holds one of 0, 1 or 2 as listed above; the handler overwrites it when a countdown
         * crosses zero.
         */
        public int acuState;
    }

    /**
     * Pairs a page transformer class with its simple class name, which toString returns.
     */
    private static final class TransformerItem {

        /**
         * Simple name of the class, taken in the constructor.
         */
        final String title;
        final Class<? extends ViewPager.PageTransformer> clazz;

        public TransformerItem(Class<? extends ViewPager.PageTransformer> clazz) {
            this.clazz = clazz;
            title = clazz.getSimpleName();
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Handles three actions registered in onCreate: hiding the header, showing it, and a new
     * sign-up count for a special.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Hides the tab header only when it is currently visible; the visible action below
            // reverses this.
            if (intent.getAction().equals("com.brasaro.yishu.activity.gone")) {
                if (mHeaderLayout != null && mHeaderLayout.getVisibility() == View.VISIBLE) {
                    mHeaderLayout.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("com.brasaro.yishu.activity.visible")) {
                if (mHeaderLayout != null && mHeaderLayout.getVisibility() == View.GONE) {
                    mHeaderLayout.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals("com.brasaro.yishu.activity.sign")) {
                // The "mIndex" extra is the entity index, matching the argument getFragment gives
                // each page; both extras default to 0.
                int id = intent.getIntExtra("mIndex", 0);
                int getSignNum = intent.getIntExtra("signnum", 0);
                // An index outside the loaded specials is ignored, so an early or stale broadcast
                // cannot reach a missing entity.
                if (entities == null || id < 0 || id >= entities.size()) {
                    return;
                }
                if (entities.get(id).isSigned) {
                    // The stored count only grows: a broadcast with a lower count than the one
                    // already held is ignored.
                    if (entities.get(id).curSignNum < getSignNum) {
                        entities.get(id).curSignNum = getSignNum;
                    }
                    // The button is repainted only when the broadcast is about the special on
                    // screen; other specials just keep the new count.
                    if (id == mIndex) {
                        baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));
                        baoming.setText("已参与\n" + entities.get(id).curSignNum);
                    }
                } else {
                    if (entities.get(id).curSignNum < getSignNum) {
                        entities.get(id).curSignNum = getSignNum;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickbuy_list_activity);
        // When the extra is missing, the field keeps its default of 0. A value of 1 makes back
        // navigation open the main screen before finishing.
        enterType = getIntent().getIntExtra("enterType", enterType);
        // Views must be found before initData fills them and starts the request, and the listeners
        // are attached after both.
        initView();
        initData();
        initListener();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.activity.gone");
        mIntentFilter.addAction("com.brasaro.yishu.activity.visible");
        mIntentFilter.addAction("com.brasaro.yishu.activity.sign");
        // The receiver is registered last and unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    private void initView() {
        tvQuickBuyList = (TextView) findViewById(R.id.tvQuickBuyList);
        mEmpty = (LinearLayout) findViewById(R.id.ql_list_empty);
        emptyImg = (ImageView) findViewById(R.id.disconnection_iv_logo);
        emptyTv = (TextView) findViewById(R.id.disconnection_tv_title);
        viewPager = (ViewPagerFixed) findViewById(R.id.ql_list_viewpager);
        try {
            // Reflective creation of the single transformer; if it fails, the stack trace is
            // printed and the pager keeps its default animation.
            viewPager.setPageTransformer(true, TRANSFORM_CLASSES.get(0).clazz.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mHeaderLayout = (LinearLayout) findViewById(R.id.qiang_list_head);
        title = (TextView) findViewById(R.id.tv_header_title);
        imgBack = (ImageView) findViewById(R.id.iv_header_left);
        scrollView = (HorizontalScrollView) findViewById(R.id.qiang_horizontal_list);
        radioGroup = (RadioGroup) findViewById(R.id.qiang_top);
        tvRight = (TextView) findViewById(R.id.tv_header_right);
        baomingLayout = (RelativeLayout) findViewById(R.id.qb_bottom);
        // The sign-up bar, share button and tab header stay hidden until at least one special has
        // loaded.
        baomingLayout.setVisibility(View.INVISIBLE);
        headTimeH = (TextView) findViewById(R.id.ql_time_h);
        headTimeH1 = (TextView) findViewById(R.id.ql_time_h1);
        headTimeS = (TextView) findViewById(R.id.ql_time_s);
        headTimeS1 = (TextView) findViewById(R.id.ql_time_s1);
        headTimeM = (TextView) findViewById(R.id.ql_time_m);
        headTimeM1 = (TextView) findViewById(R.id.ql_time_m1);
        baoming = (TextView) findViewById(R.id.qb_bottom_baoming);
        headerLine = findViewById(R.id.header_line);
        headerLine.setVisibility(View.INVISIBLE);
        headLayout = (LinearLayout) findViewById(R.id.qiang_layoutll);
        timeCountLayout = (LinearLayout) findViewById(R.id.ql_time_layout);
        tvRight.setVisibility(View.INVISIBLE);
        headLayout.setVisibility(View.GONE);
    }

    private void initData() {
        mContext = this;
        title.setText("1元秒拍");
        // Used later to size the tabs and compute their scroll offsets.
        mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        entities = new ArrayList<QuickSpecialEntity>();
        // A third of the screen on each side lets scrolling place the first or last tab in the
        // middle third.
        radioGroup.setPadding(mScreenWidth / 3, 0, mScreenWidth / 3, 0);
        tvRight.setText("分享 ");
        tvRight.setTextColor(Color.rgb(0x61, 0x61, 0x61));
        Drawable rDrawable = getResources().getDrawable(R.drawable.icon_lipin);
        rDrawable.setBounds(0, 0, rDrawable.getMinimumWidth(), rDrawable.getMinimumHeight());
        tvRight.setCompoundDrawables(null, null, rDrawable, null);
        // An empty stored user id means no user; userId then stays 0.
        if (!SharedHelper.getInstance(mContext).getUserId().equals("")) {
            userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
        }
        // The request starts before the timer; ticks that arrive before the response find
        // statesList empty and do nothing.
        getQuickSpecial(this, userId);
        timer = new Timer();
        if (timer != null) {
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {

                @Override
                public void run() {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            };
            // The first tick runs immediately and then one runs every second on the Timer's
            // thread, so the task only posts message 1 and leaves the UI work to mHandler.
            timer.schedule(task, 0, 1000);
        }
        // Both callbacks of getQuickSpecial dismiss this dialog.
        Utility.showProgressDialog(mContext, "正在努力加载…");
    }

    /**
     * 初始化秒拍专场
     */
    public void getQuickSpecial(final Context context, int mid) {
        // Only entities is cleared here; states, strLength, statesList and the tabs are appended
        // to, so this expects to run once per activity, as it does from initData.
        entities.clear();
        ApiHelper.getInstance().activitySpecial(context, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                // The local time at arrival pairs with the server's servertime to offset every
                // special's timestamps.
                currtime = System.currentTimeMillis();
                Utility.dismissProgressDialog();
                try {
                    // A missing "data" object becomes an empty one, and the missing "DataList"
                    // then throws a JSONException, which ends in the error view below.
                    JSONArray array = JSONUtil.getJSONObject(object, "data", new JSONObject()).getJSONArray("DataList");
                    long serverTime = JSONUtil.getLong(object, "servertime", 0);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        QuickSpecialEntity entity = new QuickSpecialEntity();

                        entity.curTime = serverTime * 1000l;
                        entity.parseJson(json);
                        entity.staticCurTime = currtime;
                        // Converts server times to local ones: with server now 10,000,000 ms, a
                        // start of 10,600,000 and a local currtime of 50,000,000, leftStartTime is
                        // 50,600,000, ten minutes after arrival on the device clock.
                        entity.leftStartTime = entity.startTime - entity.curTime + currtime;
                        entity.leftEndTime = entity.endTime - entity.curTime + currtime;
                        entities.add(entity);
                    }
                    if (entities.size() != 0) {
                        // Reveals the sign-up bar, share button and tab header that initView hid.
                        baomingLayout.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                        headLayout.setVisibility(View.VISIBLE);
                        // setTitleTop fills states and strLength through getQuickState, so it must
                        // run before the statesList loop and before getFragment, both of which
                        // read states.
                        setTitleTop(entities, radioGroup);
                        int statesNum = states.size();
                        for (int i = 0; i < statesNum; i++) {
                            AuctionState state = new AuctionState();
                            state.acuState = states.get(i);
                            statesList.add(state);
                        }
                        // The adapter receives one page per entity, matching the tab order.
                        fragments = getFragment(entities);
                        adapter = new HeadLinePagerAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(adapter);
                        // Keeps one page on each side of the current page alive.
                        viewPager.setOffscreenPageLimit(1);
                        viewPager.setCurrentItem(0);
                        // Styles tab 0 as selected; mIndex is then reset so the handler and button
                        // refer to the first special.
                        changeTvState(0);
                        mIndex = 0;
                        // The button's look comes from isSpecialCanSign: 1 open, 0 sign-up closed,
                        // 2 running, 3 ended. A signed user gets a grey circle and their count
                        // instead of the sign-up prompt, and any other code leaves the text
                        // unchanged.
                        if (entities.get(mIndex).isSigned) {

                            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));

                            if (entities.get(mIndex).isSpecialCanSign == 1) {
                                baoming.setText("已参与\n" + entities.get(mIndex).curSignNum);
                            } else if (entities.get(mIndex).isSpecialCanSign == 0) {
                                baoming.setText("报名\n截止");
                            } else if (entities.get(mIndex).isSpecialCanSign == 2) {
                                baoming.setText("正在\n进行");
                            } else if (entities.get(mIndex).isSpecialCanSign == 3) {
                                baoming.setText("已经\n结束");
                            }
                        } else {
                            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_yellow_circle));
                            if (entities.get(mIndex).isSpecialCanSign == 1) {
                                baoming.setText("我要\n报名");
                            } else if (entities.get(mIndex).isSpecialCanSign == 0) {
                                baoming.setText("报名\n截止");
                            } else if (entities.get(mIndex).isSpecialCanSign == 2) {
                                baoming.setText("正在\n进行");
                            } else if (entities.get(mIndex).isSpecialCanSign == 3) {
                                baoming.setText("已经\n结束");
                            }
                        }
                    } else {
                        // An empty list shows the empty view with a no-activity message; the tabs,
                        // pages and sign-up bar are never built.
                        mEmpty.setVisibility(View.VISIBLE);
                        emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.img_coffee));
                        emptyTv.setText("目前没有秒拍活动，敬请期待哟~");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure reuses the empty view with an error message.
                    mEmpty.setVisibility(View.VISIBLE);
                    emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.img_coffee));
                    emptyTv.setText("网页错误！");
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                // On a request error only the dialog is dismissed and a toast shown; the views
                // stay as initView left them.
                Utility.dismissProgressDialog();
                Utility.showToastError(context, object);
            }
        }, mid);
    }

    /**
     * Fragment 填充
     */
    public ArrayList<Fragment> getFragment(ArrayList<QuickSpecialEntity> entities) {
        // Builds one QBListFragment per entity with its times, id, sign count and initial state;
        // states must already hold an entry for every index.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < entities.size(); i++) {
            Bundle args = new Bundle();
            args.putLong("startTime", entities.get(i).startTime);
            args.putLong("endTime", entities.get(i).endTime);
            args.putLong("curTime", entities.get(i).curTime);
            args.putString("specialId", entities.get(i).speId);
            // Every entity got the same currtime as staticCurTime, so entry 0 gives the same value
            // as entry i.
            args.putLong("staticCurTime", entities.get(0).staticCurTime);
            args.putInt("curSignNum", entities.get(i).curSignNum);
            // The required sign-up count passed to every page is fixed at 100.
            args.putInt("needSignNum", 100);
            args.putInt("acutionState", states.get(i));
            // Each page gets its own index, the same value the sign broadcast later carries as
            // "mIndex".
            args.putInt("mIndex", i);
            Fragment fragment = new QBListFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void changeTvState(int postion) {
        // Rebuilds every tab label from its plain text, since toString drops the old spans, and
        // splits the styles at strLength. The selected tab gets the checked styles and the red
        // underline; every other tab gets the unchecked styles.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (i == postion) {
                RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                String str = button.getText().toString();
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                // 时间部分与状态部分使用不同的样式
                style.setSpan(new TextAppearanceSpan(this, R.style.styleUpChecked), 0, strLength.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new TextAppearanceSpan(this, R.style.styleBelowChecked), strLength.get(i), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                button.setBackgroundResource(R.drawable.layer_bottom_red);
                button.setText(style);
            } else {
                RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                String str = button.getText().toString();
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                // 时间部分与状态部分使用不同的样式
                style.setSpan(new TextAppearanceSpan(this, R.style.styleUpUnchecked), 0, strLength.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new TextAppearanceSpan(this, R.style.styleBelowUnchecked), strLength.get(i), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                button.setBackgroundResource(getResources().getColor(R.color.transparent));
                button.setText(style);
            }

        }
    }

    private void initListener() {
        tvQuickBuyList.setOnClickListener(mClickListener);
        tvRight.setOnClickListener(mClickListener);
        // Swipes reach onPageSelected, and tab checks reach mOnCheckedChangeListener; each of the
        // two keeps the pager and the tabs in step.
        viewPager.setOnPageChangeListener(this);
        imgBack.setOnClickListener(mClickListener);
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        baoming.setOnClickListener(mClickListener);
    }

    /**
     * RadioButton 的监听器
     */
    private android.widget.RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new android.widget.RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radiogroup, int checkid) {
            // Finds the checked button's position by comparing view ids, then moves the pager,
            // restyles the tabs and scrolls the strip.
            for (int i = 0; i < radiogroup.getChildCount(); i++) {

                if (checkid == radiogroup.getChildAt(i).getId()) {
                    // This leads to onPageSelected, which clicks the same already checked button;
                    // clicking a checked RadioButton leaves it checked, so no second change event
                    // follows.
                    viewPager.setCurrentItem(i);

                    changeTvState(i);

                    mCurrentLeft = getCurrentLeft(i);
                    // Scrolls so the selected tab sits in the middle third of the screen, as
                    // computed in getCurrentLeft.
                    scrollView.smoothScrollTo((int) mCurrentLeft, 0);
                    break;
                }
            }
        }

    };
    /**
     * Created lazily by showGold and reused for later shares; its share button routes back through
     * mClickListener.
     */
    SecondBeatsShareGiftDialog shareGiftDialog = null;
    /**
     * Share popup opened from the gift dialog; the share target buttons and the delete button
     * dismiss it.
     */
    PopupWindow shareWin = null;
    /**
     * 分享所需数据
     */
    private HashMap<String, String> shareMap;
    /**
     * Remaining share count from the last getUserShares response; it is read by the message 2
     * handler.
     */
    int retNum;
    /**
     * A single listener serves the header, the sign-up button, the list link, the gift dialog and
     * the share popup, all told apart by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header_left:
                    // Opened from an entry type of 1, going back also starts the main screen;
                    // every path then finishes.
                    if (enterType == 1) {
                        startOneAc();
                    }
                    finish();
                    break;
                case R.id.tv_header_right:
                    // Sharing needs a logged-in user; otherwise the login screen opens and nothing
                    // else happens.
                    if (!DataUtil.isLogin()) {//未登录
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
                        // The first share fetches the share data and then chains into
                        // apiShareGold, which dismisses the small progress dialog in its own
                        // callbacks.
                        if (shareMap == null) {
                            Utility.showSmallProgressDialog(mContext, "请稍后...");
                            ApiHelper.getInstance().getShareEntity(mContext, Constants.UserToken, userId, 1, 2, new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject object) {

                                    try {
                                        JSONObject jsonObject = object.getJSONObject("data");
                                        shareMap = new HashMap<String, String>();
                                        shareMap.put("title", jsonObject.optString("Title", ""));
                                        shareMap.put("content", jsonObject.optString("Content", ""));
                                        // The returned image path is appended to a fixed host
                                        // prefix.
                                        shareMap.put("image", "http://images.example" + jsonObject.optString("ImageUrl", ""));
                                        shareMap.put("url", jsonObject.optString("ShareUrl", ""));
                                        apiShareGold();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Utility.dismissSmallProgressDialog();
                                        Utility.showToast(mContext, "网页错误！");
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    Utility.showToastError(mContext, object);

                                }
                            });
                        } else {
                            apiShareGold();
                        }
                    }
                    break;
                case R.id.dialog_secondbeats_share_btn_share:
                    // Closes the gift dialog and opens the share popup at the bottom of the
                    // window, with its short-message option hidden.
                    shareGiftDialog.dismiss();
                    shareWin = new ShareBottomPopup(QuickBuyListActivity.this, mClickListener);
                    shareWin.showAtLocation(tvRight, Gravity.BOTTOM, 0, 0);
                    ((ShareBottomPopup) shareWin).getShortMsg().setVisibility(View.INVISIBLE);

                    break;
                case R.id.share_delete:
                    shareWin.dismiss();
                    break;
                case R.id.qb_bottom_baoming:

                    // Sign-up is attempted only while the current special is open (1); every other
                    // state ignores the tap.
                    if (entities.get(mIndex).isSpecialCanSign == 1) {
                        if (!DataUtil.isLogin()) {//未登录
                            Intent intent = new Intent();
                            intent.setClass(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
                            ApiHelper.getInstance().activitySignUp(mContext, new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject object) {
                                    try {
                                        JSONObject data = object.getJSONObject("data");
                                        // On success the button turns grey with the new count, the
                                        // entity is marked signed, and the count is broadcast to
                                        // the fragments with the special id.
                                        if (data.getBoolean("Result")) {
                                            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));
                                            baoming.setText("已参与\n" + data.getInt("Count"));
                                            entities.get(mIndex).isSigned = true;
                                            entities.get(mIndex).curSignNum = data.getInt("Count");
                                            //发送Intent通知所有Fragment(已经报名需要更新)
                                            Intent mIntent = new Intent();
                                            mIntent.setAction("com.brasaro.yishu.fragment");
                                            mIntent.putExtra("count", data.getInt("Count"));
                                            mIntent.putExtra("id", entities.get(mIndex).speId);
                                            sendBroadcast(mIntent);
                                        } else {
                                            //报名出错
                                            Utility.showToast(mContext, data.getString("Msg"));
                                            // For the already-signed message, the entity is marked
                                            // signed, and the text changes only if it still shows
                                            // the sign-up prompt.
                                            if (data.getString("Msg").equals("您已经报名")) {
                                                entities.get(mIndex).isSigned = true;
                                                if (baoming.getText().equals("我要\n报名")) {
                                                    baoming.setText("已参与\n" + entities.get(mIndex).curSignNum);
                                                }
                                                baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed response is only logged; the button and
                                        // entity keep their previous state.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    Utility.showToastError(mContext, object);
                                }
                            }, userId, entities.get(mIndex).speId);
                        }
                    }
                    break;
                case R.id.tvQuickBuyList:
                    startActivity(new Intent().setClass(QuickBuyListActivity.this, QuickBuyList.class));
                    break;
                case R.id.share_qq:
                    // Each share target closes the popup and hands off to goldShareTool, which
                    // apiShareGold created before the popup could be opened.
                    shareWin.dismiss();
                    goldShareTool.shareToQQ();
                    break;
                case R.id.share_weixin:
                    shareWin.dismiss();
                    goldShareTool.shareToWechat();
                    break;
                case R.id.share_sina:
                    shareWin.dismiss();
                    goldShareTool.shareToSina();
                    break;
                case R.id.share_pyq:
                    shareWin.dismiss();
                    goldShareTool.shareToWechatMoments();
                    break;
                case R.id.share_qzone:
                    shareWin.dismiss();
                    goldShareTool.shareToQzone();
                    break;
                case R.id.share_copy:
                    // Copying the link leaves the popup open.
                    Utility.copy(goldShareTool.getUrlString(), mContext);
                    Utility.showToast(mContext, "已复制到剪贴板");
                    break;
            }
        }
    };

    /**
     * 展示金币显示效果
     *
     * @param retNum 剩余分享次数
     */
    private void showGold(int[] arrys, int retNum) {
        // The dialog is created on the first call and reused afterwards, so settings applied by
        // earlier calls carry over.
        if (shareGiftDialog == null) {
            shareGiftDialog = new SecondBeatsShareGiftDialog(mContext, R.style.progressDialog, mClickListener);
        }
        shareGiftDialog.show();
        ((TextView) shareGiftDialog.getShareOneGold()).setText("金币+" + arrys[0]);
        ((TextView) shareGiftDialog.getShareTwoGold()).setText("金币+" + arrys[1]);
        ((TextView) shareGiftDialog.getShareThreeGold()).setText("金币+" + arrys[2]);
        // A fixed note about the share reward shown under the three amounts.
        shareGiftDialog.getmTvGoldTotal().setText("分享成功后即获得积分奖励，好友加入掌拍艺术后，还会追加赠送5个金币呦~");
        // retNum decides how many coin slots are highlighted, counting from the first: 0
        // highlights all three, 1 the first two, 2 only the first, and any other value highlights
        // none.
        switch (retNum) {
            case 0:
                ((RelativeLayout) shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                ((RelativeLayout) shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                ((RelativeLayout) shareGiftDialog.getRlThree()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                ((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
                ((TextView) shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
                ((TextView) shareGiftDialog.getShareThreeGold()).setTextColor(Color.rgb(219, 175, 25));
                break;
            case 1:
                ((RelativeLayout) shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                ((RelativeLayout) shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                ((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
                ((TextView) shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
                break;
            case 2:
                ((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
                ((RelativeLayout) shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                break;

            default:
                break;
        }
    }

    /**
     * 获取分享的积分
     */
    private void apiShareGold() {
        // A new share tool is built on each call from the cached shareMap; its completion callback
        // runs shareBack, which grants the reward.
        goldShareTool = new GoldShareTool(mContext, new ShareSuccessCallBack() {

            @Override
            public void shareOnComplete() {
                shareBack(mContext);
            }
        }, shareMap);
        ApiHelper.getInstance().getUserShares(mContext, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                try {
                    JSONObject data = object.getJSONObject("data");
                    // "Coin" fills at most the three slots of arrys, and "RemainTimes" becomes
                    // retNum for showGold.
                    JSONArray array = data.getJSONArray("Coin");
                    int[] arrys = new int[3];
                    retNum = data.getInt("RemainTimes");
                    for (int i = 0; i < array.length(); i++) {
                        arrys[i] = array.getInt(i);
                    }
                    // The dialog is shown from mHandler as message 2 instead of being called
                    // directly from the callback.
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = arrys;
                    mHandler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure dismisses the small progress dialog, so no gift dialog
                    // appears.
                    Utility.dismissSmallProgressDialog();
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, object);
            }
        }, userId, Constants.UserToken);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Follows a swipe by updating mIndex, restyling the tabs and clicking the matching tab so
        // the strip scrolls. The button is then refreshed with the same code mapping used after
        // loading.
        mIndex = position;
        changeTvState(position);
        ((RadioButton) radioGroup.getChildAt(position)).performClick();
        if (entities.get(position).isSigned) {
            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_grey_circle));
            if (entities.get(mIndex).isSpecialCanSign == 1) {
                baoming.setText("已参与\n" + entities.get(position).curSignNum);
            } else if (entities.get(mIndex).isSpecialCanSign == 0) {
                baoming.setText("报名\n截止");
            } else if (entities.get(mIndex).isSpecialCanSign == 2) {
                baoming.setText("正在\n进行");
            } else if (entities.get(mIndex).isSpecialCanSign == 3) {
                baoming.setText("已经\n结束");
            }
        } else {
            baoming.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_yellow_circle));
            if (entities.get(mIndex).isSpecialCanSign == 1) {
                baoming.setText("我要\n报名");
            } else if (entities.get(mIndex).isSpecialCanSign == 0) {
                baoming.setText("报名\n截止");
            } else if (entities.get(mIndex).isSpecialCanSign == 2) {
                baoming.setText("正在\n进行");
            } else if (entities.get(mIndex).isSpecialCanSign == 3) {
                baoming.setText("已经\n结束");
            }
        }
    }

    /**
     * @param v 控件
     * @return 控件在窗口中的坐标(像素)
     */
    public int[] getLocation(View v) {
        // Filled by getLocationInWindow with the view's x and y in window pixels.
        int[] location = new int[2];
        // 获取控件在窗口中的位置
        v.getLocationInWindow(location);
        return location;
    }

    private void setTitleTop(ArrayList<QuickSpecialEntity> entities, RadioGroup group) {
        for (int i = 0; i < entities.size(); i++) {
            // Adds one two-line tab per entity showing its start time and state, each a third of
            // the screen wide and 40 dp tall.
            RadioButton tempButton = new RadioButton(this);
            // A color drawable replaces the radio circle, leaving only the text.
            tempButton.setButtonDrawable(R.color.white);
            tempButton.setGravity(Gravity.CENTER);
            String time = TimeTool.getTime(new Date(entities.get(i).startTime));
            int length = time.length();
            // The time prefix length is recorded in entity order, matching the tab index that
            // changeTvState uses.
            strLength.add(length);
            // Besides returning the label, getQuickState appends the state to states, so states
            // ends up in entity order.
            String txt = getQuickState(entities.get(i).startTime, entities.get(i).endTime, entities.get(i).curTime);
            String str = time + "\n" + txt;
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // 时间部分与状态部分使用不同的样式
            style.setSpan(new TextAppearanceSpan(this, R.style.styleUpUnchecked), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new TextAppearanceSpan(this, R.style.styleBelowUnchecked), length, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tempButton.setText(style);
            tempButton.setPadding(0, 0, 0, 0);
            tempButton.setLines(2);
            //设置RadioButton的宽高,每个占屏幕宽度的三分之一
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mScreenWidth / 3.0), ScreenHelper.dip2px(this, 40.0F));
            // Buttons are inserted at index i, so child order follows entity order.
            group.addView(tempButton, i, params);

        }
    }

    private String getQuickState(long srartTime, long endTime, long curTime) {
        // Compares server-side times, all from the same response: start before now and end after
        // now is running (0); start before now with the end reached is ended (2). A start at or
        // after now is upcoming (1), e.g. a start of 600,000 ms past curTime gives 1, "预告".
        String state = "";
        int auctionState = 0;
        if (srartTime < curTime) {
            if (endTime > curTime) {
                auctionState = 0;
                state = "正在进行";
            } else {
                auctionState = 2;
                state = "已结束";
            }
        } else {
            auctionState = 1;
            state = "预告";
        }
        // The state is stored in states as a side effect; the label text is what gets returned.
        states.add(auctionState);
        return state;
    }

    private float getCurrentLeft(int pos) {
        // Offset of tab pos at a third of the width each: width 1080 and pos 2 give 720. With the
        // 360 px left padding, the tab then sits at screen x 360, the middle third.
        return (float) (mScreenWidth / 3.0 * pos);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The receiver goes first, then the timer and its task are cancelled, so no new tick
        // messages are scheduled after destruction.
        unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }

    /**
     * 分享完成后赠送积分
     */
    private void shareBack(final Context context) {
        // Reward requests are sent only for a known user.
        if (userId != 0) {
            ApiHelper.getInstance().appshareNew(context, new HttpUtil.CallBackResultPost() {

                @Override
                public void jsonCallback(JSONObject object) {
                    try {
                        JSONObject mObject = object.getJSONObject("data");
                        int coin = mObject.getInt("Coin");
                        // A nonzero coin grant shows the reward dialog for 1500 ms and then clicks
                        // the share button again, which re-runs apiShareGold with the cached data
                        // to show updated amounts. A zero grant only shows an encouraging toast.
                        if (coin != 0) {
                            if (mContext != null) {
                                final SecondBeatsGetGoldDialog getGoldDialog = new SecondBeatsGetGoldDialog(QuickBuyListActivity.this, R.style.progressDialog, coin);
                                getGoldDialog.show();
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (getGoldDialog != null) {
                                            getGoldDialog.dismiss();
                                        }
                                        tvRight.performClick();
                                    }
                                }, 1500);
                            }

                        } else {
                            Utility.showToast(mContext, "加油~继续分享喔！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorCallback(JSONObject object) {
                    Utility.showToastError(mContext, object);
                }
            }, userId, Constants.UserToken);
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {

        // Passes activity results to the object returned by goldShareTool.getmTencent(), only once
        // a share tool exists.
        if (goldShareTool != null) {
            goldShareTool.getmTencent().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 打开主页
     */
    private void startOneAc() {
        // Starts the main screen; callers finish this activity right after.
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 物理返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the header back button: an entry type of 1 opens the main screen
        // first. The activity always finishes, and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (enterType == 1) {
                startOneAc();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
