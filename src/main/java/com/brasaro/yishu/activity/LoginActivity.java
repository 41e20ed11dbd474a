/*
 * Runs the member login screen: password login against the server, plus QQ, WeChat and Weibo
 * sign-in through ShareSDK that either logs in an already linked account or hands the fetched
 * profile to registration. A social button sets type, and authorize builds a fresh
 * ThirdPartyUserEntity and asks the platform for its user. The platform listener forwards the
 * outcome through handler, which reads the profile from the platform's stored data and asks the
 * server whether that account is registered. Both login paths end the same way: the id and token
 * are saved, push binding is switched on, a service is started with param after_login, and the
 * activity finishes with RESULT_OK. onResume also finishes the screen with that result whenever a
 * stored user id is present, and a soft-keyboard listener scrolls the form using heights measured
 * after the first layout.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.push.example.Utils;
import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ThirdPartyUserEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.SoftKeyBoardListener;
import com.brasaro.yishu.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * The shared fields type and thirdPartyUserEntity carry the current social sign-in attempt from
 * the click that starts it to the server check that ends it.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private ImageView iv_back;
    private TextView tv_title, tv_login_submit, tvRetrievePassword;// 忘记密码
    private TextView tvRightZhuce;
    private EditText et_name, et_password;
    private TextView loginWithoutPsd;
    private LinearLayout llQQ;
    private LinearLayout tvSina;
    private LinearLayout tvWeChat;
    private ScrollView mScrollview;
    private LinearLayout mScrollUp;
    public static final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";//自动登录成功action
    /**
     * Last account name typed in a successful password login, read back from SharedHelper in
     * onResume to prefill the name field.
     */
    private String saveUserId; // 保存的id
    /**
     * Height in pixels of login_scroll_up, with height2 below holding that of login_header; both
     * stay 0 until the first global layout fills them in, and both feed the keyboard scroll
     * amount.
     */
    int height1;
    int height2;
    private LinearLayout mHeaderLayout;

    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Profile of the social account being signed in; authorize replaces it with a new instance on
     * each attempt, getPlatfromInfo fills it, and it is passed on to registration when the server
     * doesn't know the account.
     */
    private ThirdPartyUserEntity thirdPartyUserEntity;
    /**
     * Platform code of the current social attempt: 1 for QZone, 2 for WeChat, 3 for Sina Weibo;
     * set in onClick before authorize and sent with the id to the server.
     */
    private int type;
    //微信、QQ、微博登录注册
    private Handler handler = new Handler() {
        // Created on the activity's thread, so messages posted from the ShareSDK listener are
        // handled on that thread, where toasts and the server call are made. Each case first
        // dismisses the small progress dialog shown by authorize.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_CANCEL: {
                    //取消授权
                    Utility.dismissSmallProgressDialog();
                    Toast.makeText(LoginActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_AUTH_ERROR: {
                    //授权失败
                    Utility.dismissSmallProgressDialog();
                    Toast.makeText(LoginActivity.this, "请确认安装相应客户端", Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    //输入所有用户信息
                    Utility.dismissSmallProgressDialog();
                    Toast.makeText(LoginActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                    // obj is the two-element array built in onComplete: the platform name first,
                    // then the user map.
                    Object[] objs = (Object[]) msg.obj;
                    String platform = (String) objs[0];
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    // The profile is then read from the platform's stored PlatformDb, looked up
                    // again by name, rather than from res.
                    Platform pf = ShareSDK.getPlatform(platform);
                    getPlatfromInfo(pf);
                }
                break;
            }
        }
    };

    /**
     * Copies id, name, description and profile_image_url from a ShareSDK user map into
     * thirdPartyUserEntity; each key must map to a non-null value because toString is called on it
     * directly, and authorize must already have created the entity.
     */
    private void getPlatfromInfo(HashMap<String, Object> res) {
        String textUid = res.get("id").toString();
        String textName = res.get("name").toString();
        String textDescription = res.get("description").toString();
        String textProfile_image_url = res.get("profile_image_url").toString();

        thirdPartyUserEntity.setId(textUid);
        thirdPartyUserEntity.setName(textName);
        thirdPartyUserEntity.setDescription(textDescription);
        thirdPartyUserEntity.setImageUrl(textProfile_image_url);
        thirdPartyUserEntity.setType(type);
        String str1 = "ID: " + textUid + ";\n" + "用户名： " + textName + ";\n" + "描述：" + textDescription + ";\n" + "用户头像地址：" + textProfile_image_url;
    }

    /**
     * 获取用户平台信息及性别
     */
    private void getPlatfromInfo(Platform plat) {
        // Only the exact value m counts as male; null, f or any other value maps to GIRL. With a
        // null platform the entity keeps whatever authorize left in it, and the server check still
        // runs.
        if (plat != null) {
            PlatformDb platDB = plat.getDb();
            String gender = platDB.getUserGender();
            if ((gender != null) && (gender.equals("m"))) {
                thirdPartyUserEntity.setUserGender(ThirdPartyUserEntity.Gender.BOY);
            } else {
                thirdPartyUserEntity.setUserGender(ThirdPartyUserEntity.Gender.GIRL);
            }
            thirdPartyUserEntity.setImageUrl(platDB.getUserIcon());
            thirdPartyUserEntity.setName(platDB.getUserName());
            thirdPartyUserEntity.setId(platDB.getUserId());
            thirdPartyUserEntity.setType(type);
        }
        LogUtil.e("thirdParty...    ", thirdPartyUserEntity.toString());
        isRegistByThirdParty();
    }

    private void isRegistByThirdParty() {
        // Asks the server whether this social id with this type already belongs to an account. A
        // response without a data object does nothing and leaves the screen as it is.
        ApiHelper.getInstance().isRegistByThirdParty(this, thirdPartyUserEntity.getId(), type,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(LoginActivity.this, jsonObject);
                    }

                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        JSONObject mJsonObject = JSONUtil.getJSONObject(jsonObject, "data", null);
                        if (mJsonObject != null) {
                            // A missing Register flag counts as false, so an unclear answer leads
                            // to the registration screen rather than to a login.
                            boolean isRegist = JSONUtil.getBoolean(mJsonObject, "Register", false);
                            if (isRegist) {//说明已经注册过了，不需要注册
                                String uid = JSONUtil.getString(mJsonObject, "CustomerId", "");
                                String token = JSONUtil.getString(mJsonObject, "Token", "");
                                // Must come before onProfileSignIn below, which reads the
                                // Constants.UserId set here.
                                saveUInfoAfterLogin(uid, token);
                                openBDPush();
                                // The explicit package keeps the action-based service intent
                                // inside this app; the after_login param tells the service which
                                // work to do.
                                Intent starSerivce = new Intent("com.brasaro.yishu.intentservice").setPackage(getPackageName());
                                Bundle mBundle = new Bundle();
                                mBundle.putString("param", "after_login");//登录完成
                                starSerivce.putExtras(mBundle);
                                startService(starSerivce);

                                Utility.showToast(LoginActivity.this, "登录成功");
                                // Reports the sign-in to Umeng analytics under the numeric user
                                // id.
                                MobclickAgent.onProfileSignIn(Constants.UserId + "");
                                Activity at = LoginActivity.this;
                                Intent intent = new Intent();
                                // The caller receives RESULT_OK with forFragmentIndex 4; password
                                // login and onResume produce the same result.
                                intent.putExtra("forFragmentIndex", 4);
                                at.setResult(RESULT_OK, intent);
                                at.finish();

                            } else {//未注册
                                // Hands the collected profile to RegisterAddFirstActivity. This
                                // screen stays open, so returning to it runs onResume, which
                                // closes it if a user id has been stored by then.
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, RegisterAddFirstActivity.class);
                                intent.putExtra("thirdPartyUserEntity", thirdPartyUserEntity);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Receives the outcome of showUser. Only ACTION_USER_INFOR results are forwarded to handler,
     * while every callback dismisses the progress dialog whatever the action.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        public void onError(Platform platform, int action, Throwable t) {
            Utility.dismissSmallProgressDialog();
            if (action == Platform.ACTION_USER_INFOR) {
                handler.sendEmptyMessage(MSG_AUTH_ERROR);
            }
            t.printStackTrace();
        }

        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Utility.dismissSmallProgressDialog();
            if (action == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = MSG_AUTH_COMPLETE;
                // The platform name is passed instead of the Platform object, so handler looks the
                // platform up again through ShareSDK.
                msg.obj = new Object[]{platform.getName(), res};
                handler.sendMessage(msg);
            }
        }

        public void onCancel(Platform platform, int action) {
            Utility.dismissSmallProgressDialog();
            if (action == Platform.ACTION_USER_INFOR) {
                handler.sendEmptyMessage(MSG_AUTH_CANCEL);
            }
        }
    };

    /**
     * Shared by every clickable view set up in initListener; the view id chooses the action.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Password recovery reuses RegisterActivity with type 1, while registration from
                // tv_header_right opens it with type 0.
                case R.id.tvRetrievePassword:
                    // 找回密码
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("type", 1));
                    break;
                case R.id.tv_login_submit: {
                    // 登录
                    final String name = et_name.getText().toString();
                    final String password = et_password.getText().toString();
                    // The checks run in order, so an empty name is reported before a short
                    // password. For example, a non-empty name with password 12345 stops at the
                    // length check because 5 < 6.
                    if (name.equals("")) {
                        Utility.showToast(LoginActivity.this, "账号不能为空");
                        return;
                    }
                    if (password.length() < 6) {
                        Utility.showToast(LoginActivity.this, "密码长度至少为6位");
                        return;
                    }
                    // Both callbacks below dismiss this dialog before doing anything else.
                    Utility.showProgressDialog(LoginActivity.this, "正在登录...");
                    ApiHelper.getInstance().login(LoginActivity.this, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void errorCallback(JSONObject jsonObject) {
                            Utility.dismissProgressDialog();
                            Utility.showToastError(LoginActivity.this, jsonObject);
                        }

                        @Override
                        public void jsonCallback(JSONObject jsonObject) {
                            Utility.dismissProgressDialog();
                            JSONObject mJsonObject = JSONUtil.getJSONObject(jsonObject, "data", null);
                            if (mJsonObject != null) {
                                // A missing CustomerId falls back to 0, which saveUInfoAfterLogin
                                // parses as user id 0.
                                String userId = JSONUtil.getString(mJsonObject, "CustomerId", "0");
                                String userToken = JSONUtil.getString(mJsonObject, "Token", "");
                                // Remembers the typed name, not the id, so onResume can prefill
                                // the name field next time.
                                SharedHelper.getInstance(LoginActivity.this).setSaveUserId(name);
                                saveUInfoAfterLogin(userId, userToken);
                                openBDPush();
                                Intent starSerivce = new Intent("com.brasaro.yishu.intentservice").setPackage(getPackageName());
                                Bundle mBundle = new Bundle();
                                mBundle.putString("param", "after_login");//登录完成
                                starSerivce.putExtras(mBundle);
                                startService(starSerivce);

                                Utility.showToast(LoginActivity.this, "登录成功");
                                MobclickAgent.onProfileSignIn(Constants.UserId + "");
                                Activity at = LoginActivity.this;
                                Intent intent = new Intent();
                                intent.putExtra("forFragmentIndex", 4);
                                at.setResult(RESULT_OK, intent);
                                at.finish();
                            }
                        }
                    }, name, password);
                }
                break;
                case R.id.tvLoginWithoutPsd:
                    // 免密登录
                    Intent intent = new Intent(LoginActivity.this, LoginWithoutPsdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.login_agreement:// 用户协议
                    startActivity(new Intent(LoginActivity.this, AgreeMentDetailActivity.class).putExtra("type", 1));
                    break;
                case R.id.llWechat:
                    // type is set before authorize so that the handler path and the server check
                    // know which platform answered.
                    type = 2;
                    // 微信
                    Platform wechat = ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
                    wechat.setPlatformActionListener(platformActionListener);
                    authorize(wechat);
                    break;
                case R.id.llQQ:
                    // QQ sign-in goes through the QZone platform; authorize attaches the listener
                    // to whichever platform it is given.
                    type = 1;
                    // qq
                    Platform QQ = ShareSDK.getPlatform(QZone.NAME);
                    authorize(QQ);
                    break;
                case R.id.llSina:
                    type = 3;
                    // Sina(微博)
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    authorize(sina);
                    break;
                // Hides the soft keyboard for v before finishing.
                case R.id.iv_header_left:
                    Utility.hideInput(LoginActivity.this, v);
                    finish();
                    break;
                case R.id.tv_header_right: //注册
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("type", 0));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView because it looks up every view in activity_login.
        setContentView(R.layout.activity_login);
        initView();
        // ShareSDK is initialised here, before any click can reach the social sign-in cases.
        ShareSDK.initSDK(this);
        if (DataUtil.isLogin()) {
        }
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_header_left);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        tvRightZhuce = (TextView) findViewById(R.id.tv_header_right);
        tvRightZhuce.setText("注册");
        tvRightZhuce.setTextColor(Color.parseColor("#999999"));
        et_name = (EditText) findViewById(R.id.et_login_name);
        et_password = (EditText) findViewById(R.id.et_login_password);
        tv_login_submit = (TextView) findViewById(R.id.tv_login_submit);
        tvRetrievePassword = (TextView) findViewById(R.id.tvRetrievePassword);
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        tvSina = (LinearLayout) findViewById(R.id.llSina);
        tvWeChat = (LinearLayout) findViewById(R.id.llWechat);
        loginWithoutPsd = (TextView) findViewById(R.id.tvLoginWithoutPsd);
        mScrollview = (ScrollView) findViewById(R.id.login_scrollview);
        mScrollUp = (LinearLayout) findViewById(R.id.login_scroll_up);
        mHeaderLayout = (LinearLayout) findViewById(R.id.login_header);
        initListener();
    }

    public void initListener() {
        iv_back.setOnClickListener(mClickListener);
        tv_login_submit.setOnClickListener(mClickListener);
        tvRightZhuce.setOnClickListener(mClickListener);
        tvRetrievePassword.setOnClickListener(mClickListener);
        tvWeChat.setOnClickListener(mClickListener);
        llQQ.setOnClickListener(mClickListener);
        tvSina.setOnClickListener(mClickListener);
        loginWithoutPsd.setOnClickListener(mClickListener);
        findViewById(R.id.login_agreement).setOnClickListener(mClickListener);
        // Heights are read in one-shot global layout listeners because getHeight returns 0 before
        // the first layout. Each listener removes itself after reading, so later size changes
        // aren't picked up.
        ViewTreeObserver vto = mScrollUp.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollUp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height1 = mScrollUp.getHeight();
            }
        });
        ViewTreeObserver vto2 = mHeaderLayout.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height2 = mHeaderLayout.getHeight();
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls by how far the scroll-up area plus header overflows the screen height
                // left above the keyboard. Example: an area of 1200, a keyboard of 800 and a
                // header of 150 on a 1920 screen give 1200 + 800 - 1920 + 150 = 230, so the
                // content moves up 230 px; a negative result scrolls the other way, and ScrollView
                // clamps at its top.
                int scroll = (height1 + height - ScreenHelper.getScreenHeight(LoginActivity.this) + height2);
                mScrollview.scrollBy(0, scroll);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        initData();
    }

    private void initData() {
        tv_title.setText("会员登录");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取缓存的用户信息
        saveUserId = SharedHelper.getInstance(this).getSaveUserId();
        // The null check on et_name skips prefilling if the field wasn't found; the cursor is
        // placed after the prefilled name.
        if (saveUserId != null && !saveUserId.isEmpty() && et_name != null) {
            et_name.setText(saveUserId);
            et_name.setSelection(saveUserId.length());
        }
        // A stored user id means a session already exists, so the screen closes at once with the
        // same result as a successful login; this also closes it on return from another screen
        // once a user id has been stored.
        if (!SharedHelper.getInstance(this).getUserId().equals("")) {
            Activity at = LoginActivity.this;
            Intent intent = new Intent();
            intent.putExtra("forFragmentIndex", 4);
            at.setResult(RESULT_OK, intent);
            at.finish();
        }
    }

    /**
     * 执行授权
     */
    private void authorize(Platform plat) {
        // The listener or handler dismisses this dialog. A new entity per attempt keeps fields
        // from an earlier platform out of this one, and with a null platform nothing is requested.
        Utility.showSmallProgressDialog(this, "请稍后...");
        thirdPartyUserEntity = new ThirdPartyUserEntity();
        if (plat != null) {
            plat.setPlatformActionListener(platformActionListener);
            plat.SSOSetting(false);
            // showUser(null) requests the signed-in user's profile, which comes back to
            // platformActionListener with action ACTION_USER_INFOR.
            plat.showUser(null);
        }
    }

    private void saveUInfoAfterLogin(String userId, String userToken) {
        // userId must be a decimal integer string, or parseInt throws NumberFormatException. The
        // id is kept both in Constants for in-memory use and in SharedHelper, which onResume
        // reads.
        Constants.UserId = Integer.parseInt(userId);
        Constants.UserToken = userToken;
        SharedHelper.getInstance(this).setUserId(userId);
        SharedHelper.getInstance(this).setUserToken(userToken);
    }

    private void openBDPush() {
        // Sets the push bind flag only when it isn't set already, so repeated logins leave it
        // unchanged.
        if (!Utils.hasBind(this)) {
            Utils.setBind(this, true);
        }
    }
}
