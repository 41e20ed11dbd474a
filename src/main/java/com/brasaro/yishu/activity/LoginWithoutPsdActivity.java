/*
 * Lets a user sign in with a phone number and an SMS verification code instead of a password.
 * Tapping the code label asks the server to send a code; on success a one-second Timer runs
 * MyTimerTask, which posts countdown messages to the main-thread handler, and the handler keeps
 * the code button disabled until the count runs out. Submitting sends the phone and code to the
 * login call. A response carrying a data object stores the user id and token, binds push, starts
 * the after-login service and returns RESULT_OK to the caller. Layout listeners record two view
 * heights so the ScrollView can shift its content when the soft keyboard opens.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.push.example.Utils;
import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DownloadFileUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.SoftKeyBoardListener;
import com.brasaro.yishu.util.Utility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginWithoutPsdActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "LoginWithoutPsdActivity";

    private ImageView iv_back, iv_verify;
    private TextView tv_title, tv_login_submit;
    private TextView tv_verify;
    private EditText et_phone, et_verify;
    private LinearLayout ll_verify;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Seconds left in the countdown. It is reset to 60 each time a code is sent, and MyTimerTask
     * reads and decrements it on the timer thread.
     */
    int count = 60;
    /**
     * Latest text of the code field, refreshed on every edit and used for the six-character
     * highlight check.
     */
    private String verifyCode;
    private ScrollView mScrollview;
    private LinearLayout mScrollUp;
    /**
     * Height of the scrollable upper block, captured once after the first layout and used in the
     * keyboard scroll offset.
     */
    int height1;
    private LinearLayout headerLayout;
    // 头部布局在界面中的高度
    int height2;

    private Drawable delDrawable;
    /**
     * Which field last gained focus: 1 for phone, 2 for code, 0 until either does.
     */
    private int focusedIndex = 0;

    /**
     * Runs on the main thread so that messages sent from the Timer thread can touch views. Message
     * 0 shows the remaining seconds from arg1 and keeps the button disabled; message 1 stops the
     * timer, re-enables the button and shows a retry label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                ll_verify.setEnabled(false);
                iv_verify.setVisibility(View.GONE);
                tv_verify.setVisibility(View.VISIBLE);
                tv_verify.setText("获取验证码/" + msg.arg1 + "S");
                break;
            case 1:
                if (timer != null) {
                    timer.cancel();
                }
                ll_verify.setEnabled(true);
                iv_verify.setVisibility(View.GONE);
                tv_verify.setVisibility(View.VISIBLE);
                tv_verify.setText("重新获取");
                break;
            }
        }
    };

    /**
     * The order matters: initView must bind the view fields before initData sets the title and
     * initEvents attaches listeners, or those calls would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_without_psd);
        initView();
        initData();
        initEvents();
    }

    private void initEvents() {
        iv_back.setOnClickListener(this);
        tv_verify.setOnClickListener(this);

        tv_login_submit.setOnClickListener(this);

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whenever the phone number is edited, a disabled code field is re-enabled and the
                // label reset to its initial text.
                if (!et_verify.isEnabled()) {
                    et_verify.setEnabled(true);
                    tv_verify.setText("获取验证码");
                    iv_verify.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 验证码为6位时登录按钮才高亮
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = et_verify.getText().toString();
                // Any length other than six puts back the flat grey background, so the highlight
                // follows each edit in both directions.
                if (verifyCode.length() == 6) {
                    tv_login_submit.setBackground(getResources().getDrawable(R.drawable.selector_button_bg));
                } else {
                    tv_login_submit.setBackgroundColor(getResources().getColor(R.color.grey_cc));
                }
            }
        });

        ViewTreeObserver vto = mScrollUp.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height comes from the
                // first completed layout and later passes do not overwrite it.
                mScrollUp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height1 = mScrollUp.getHeight();
            }
        });

        // The same one-shot measurement for the header, which fills height2.
        ViewTreeObserver vto2 = headerLayout.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height2 = headerLayout.getHeight();
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            // The scroll amount is height1 + keyboard height − screen height + height2. For
            // example, 900 + 800 − 1920 + 150 = −70, and a negative result scrolls toward the top.
            @Override
            public void keyBoardShow(int height) {
                // ScrollView滚动
                mScrollview.scrollBy(0, height1 + height - ScreenHelper.getScreenHeight(LoginWithoutPsdActivity.this) + height2);

            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    /**
     * Binds every widget field by id; nothing else in the class may touch these fields before this
     * runs.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_header_left);
        tv_title = (TextView) findViewById(R.id.tv_header_title);

        et_phone = (EditText) findViewById(R.id.et_login_name);
        et_verify = (EditText) findViewById(R.id.et_register_verify);
        tv_login_submit = (TextView) findViewById(R.id.tv_login_submit);
        tv_verify = (TextView) findViewById(R.id.tv_register_verify);
        ll_verify = (LinearLayout) findViewById(R.id.ll_register_verify);
        iv_verify = (ImageView) findViewById(R.id.iv_register_verify);

        mScrollview = (ScrollView) findViewById(R.id.login_scrollview);
        mScrollUp = (LinearLayout) findViewById(R.id.login_scroll_up);
        headerLayout = (LinearLayout) findViewById(R.id.login_header);
    }

    private void initData() {
        tv_title.setText("快捷登录");
        // Bounds are set to the drawable's minimum size because setCompoundDrawables uses the
        // bounds as given and does not measure the drawable.
        delDrawable = getResources().getDrawable(R.drawable.icon_del_nor);
        delDrawable.setBounds(0, 0, delDrawable.getMinimumWidth(), delDrawable.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_login_submit:
            String phone = et_phone.getText().toString();
            String code = et_verify.getText().toString();

            // An empty phone or a code shorter than six characters is rejected locally with a
            // toast. Otherwise the progress dialog opens, and both login callbacks dismiss it.
            if (phone.equals("")) {
                Utility.showToast(this, "手机号不能为空");
            } else if (code.length() < 6) {
                Utility.showToast(this, "验证码不正确");
            } else {
                Utility.showProgressDialog(this, "正在登录...");
                ApiHelper.getInstance().login_withoutpsd(this, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.dismissProgressDialog();
                        Utility.showToastError(LoginWithoutPsdActivity.this, object);
                    }

                    @Override
                    public void jsonCallback(JSONObject object) {
                        Utility.dismissProgressDialog();
                        // Only a response that has a data object completes the login; without one,
                        // the dialog closes and the screen stays open.
                        JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                        if (data != null) {
                            String userId = JSONUtil.getString(data, "CustomerId", "");
                            String userToken = JSONUtil.getString(data, "Token", "");

                            // Credentials are saved first, so Constants.UserId is already set when
                            // it is passed to the analytics sign-in below.
                            saveUInfoAfterLogin(userId, userToken);

                            // 接入百度推送服务
                            openBDPush();
                            Constants.IM_UserId = JSONUtil.getString(data, "BaiChuanUserId", "");
                            Constants.IM_Password = JSONUtil.getString(data, "BaiChuanUserPasssword", "");
                            // setPackage confines the action-based intent to this app. The "param"
                            // extra tells the service which step to run.
                            Intent startServiceIntent = new Intent(
                                    "com.brasaro.yishu.intentservice").setPackage(getPackageName());
                            Bundle bundle = new Bundle();
                            bundle.putString("param", "after_login");
                            startServiceIntent.putExtras(bundle);
                            startService(startServiceIntent);

                            Utility.showToast(LoginWithoutPsdActivity.this, "登录成功");

                            MobclickAgent.onProfileSignIn("" + Constants.UserId);

                            Activity activity = LoginWithoutPsdActivity.this;
                            Intent resultIntent = new Intent();
                            // Returns index 4 to the calling screen through setResult before this
                            // activity finishes.
                            resultIntent.putExtra("forFragmentIndex", 4);
                            activity.setResult(RESULT_OK, resultIntent);
                            activity.finish();
                        }
                    }
                }, phone, code);
            }
            break;

        case R.id.tv_register_verify:
            // A code is requested only when a phone number is present and the button is enabled.
            // Disabling the button before the request blocks a second tap until one of the
            // callbacks settles its state.
            String mobile = et_phone.getText().toString();
            // 判断输入手机号码
            if (mobile.length() == 0) {
                Utility.showToast(this, "请先填写手机号码");
            } else if (ll_verify.isEnabled()) {
                // 先判断计时器是否在运行中
                if (timer != null && timerTask != null) {
                    timerTask.cancel();
                }

                ll_verify.setEnabled(false);

                Utility.showSmallProgressDialog(this, "请稍后...");
                ApiHelper.getInstance().sendPhoneCode(this, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        Utility.dismissSmallProgressDialog();
                        JSONUtil.getJSONObject(object, "data", null);
                        // The count restarts at 60, and the task is scheduled with no delay and a
                        // 1000 ms period, so "60S" appears at once.
                        count = 60;
                        timer = new Timer();
                        timerTask = new MyTimerTask();
                        timer.schedule(timerTask, 0, 1000);
                        Utility.showToast(LoginWithoutPsdActivity.this, "验证码发送成功");

                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.dismissSmallProgressDialog();
                        // On failure the button is re-enabled and the label reset so the user can
                        // request a code again.
                        ll_verify.setEnabled(true);
                        iv_verify.setVisibility(View.GONE);
                        tv_verify.setText("获取验证码");
                        Utility.showToastError(LoginWithoutPsdActivity.this, object);
                    }
                }, mobile, 6);
            }
            break;

        case R.id.iv_header_left:
            finish();
            break;

        case R.id.register_tvdetail:
            startActivity(new Intent(this, AgreeMentDetailActivity.class).putExtra("type", 2));
            break;
        }
    }

    /**
     * 登录后保存用户信息
     */
    private void saveUInfoAfterLogin(String userId, String userToken) {
        // The JSON default for a missing CustomerId is "", and Integer.parseInt throws
        // NumberFormatException for an empty or non-numeric id.
        Constants.UserId = Integer.parseInt(userId);
        Constants.UserToken = userToken;

        SharedHelper.getInstance(this).setUserId(userId);// 用户id
        SharedHelper.getInstance(this).setUserToken(userToken);// 用户身份令牌
    }

    /**
     * 接入百度推送服务
     */
    private void openBDPush() {
        // The bind flag is written only when it is not already set, so repeated logins leave it
        // unchanged.
        if (!Utils.hasBind(this)) {
            Utils.setBind(this, true);
        }
    }

    /**
     * Each tick posts message 0 with count as arg1 while count is above zero, and message 1 once
     * it reaches zero. Starting from 60, the label shows 60 down to 1; on the 61st tick message 1
     * stops the timer, and count ends at −1.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (count > 0) {
                handler.obtainMessage(0, count, 0).sendToTarget();
            } else {
                handler.sendEmptyMessage(1);
            }
            count--;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued handler messages stops countdown messages from
        // reaching views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus records the field's index; losing focus removes that field's compound
        // drawables.
        if (hasFocus) {
            if (v.getId() == et_phone.getId()) {
                focusedIndex = 1;
            } else if (v.getId() == et_verify.getId()) {
                focusedIndex = 2;
            }

        } else {

            if (v.getId() == et_phone.getId()) {
                et_phone.setCompoundDrawables(null, null, null, null);
            } else if (v.getId() == et_verify.getId()) {
                et_verify.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 下载网络图片
     */
    @SuppressWarnings("unused")
    private Runnable connectNet = new Runnable() {
        @Override
        public void run() {
            // Sets the static download path from the stored user picture path through
            // ApiHelper.getImgUrl, then calls load.
            DownloadFileUtil.mfilePath = ApiHelper.getImgUrl(Constants.userInfoEntity.getPicUrl());
            DownloadFileUtil.load();
        }
    };

}
