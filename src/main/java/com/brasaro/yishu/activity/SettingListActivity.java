/*
 * Builds the settings screen and routes taps on its rows to other screens, logout, store rating,
 * cache cleaning, a recommend dialog and an update check. The update check works in stages.
 * getUpdataInfo asks the server and stores the parsed UpdateApkInfo in YiShuApp.mApkInfo. It then
 * posts message 1 to handler, whose handleMessage calls displayUpdataView to show a download
 * dialog suited to the returned flag. The notification switch is read from the server in onResume
 * and written back in onSwitchChanged, which puts the switch back if the write fails.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.upgrade.UpdateApkInfo;
import com.brasaro.yishu.upgrade.UpdateAsyncTask;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DataCleanManager;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DownLoadDailog;
import com.brasaro.yishu.view.PromptTextView;
import com.brasaro.yishu.view.RecommendDialog;
import com.brasaro.yishu.view.SlideSwitch;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class SettingListActivity extends BaseActivity implements View.OnClickListener,
        SlideSwitch.OnSwitchChangedListener {

    private ImageView ivBack;
    private TextView tvTitle, tvData;
    private RelativeLayout rlAboutYF, rlScore, rlHelp, mRlRecommed, mRlClean, providerRl, rlUserPhone,
            rlEditPwd, rlUserFeedback;
    private PromptTextView mTvPrompt = null;
    /**
     * NewVer from the last update response in this activity; the "ignore" choice in the update
     * dialog saves it through SharedHelper.
     */
    private String newVersion;
    private SlideSwitch mSwitch;
    private TextView tvColseAccount, tvPhone;
    /**
     * Built once in initView and reused on every tap of the recommend row.
     */
    private RecommendDialog mRecommendDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_layout);
        initView();
    }

    /**
     * Binds every view and click listener, and fills in the phone, cache size and version labels
     * from state that already exists; it makes no network calls.
     */
    private void initView() {
        mRecommendDialog = new RecommendDialog(this, R.style.progressDialog);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvData = (TextView) findViewById(R.id.tvData);
        rlAboutYF = (RelativeLayout) findViewById(R.id.rlAboutYF);
        rlScore = (RelativeLayout) findViewById(R.id.rlScore);
        rlHelp = (RelativeLayout) findViewById(R.id.rlHelp);
        mRlRecommed = (RelativeLayout) findViewById(R.id.rlRecommend);
        mRlClean = (RelativeLayout) findViewById(R.id.rlClean);
        mTvPrompt = (PromptTextView) findViewById(R.id.user_setting_tv_prompt);
        ((TextView) mTvPrompt.getTvContent()).setText("检查更新");
        providerRl = (RelativeLayout) findViewById(R.id.rlSafe);
        providerRl.setVisibility(View.VISIBLE);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        rlUserPhone = (RelativeLayout) findViewById(R.id.rlUserPhone);
        rlEditPwd = (RelativeLayout) findViewById(R.id.rlEditPwd);
        rlUserPhone.setOnClickListener(this);
        rlEditPwd.setOnClickListener(this);
        String mobilePhone = Constants.userInfoEntity.getBindMobile();
        // Both the text "null" and the empty string mean no phone is bound; onClick uses the same
        // test before allowing a password change.
        if (mobilePhone.equals("null") || mobilePhone.equals("")) {
            mobilePhone = "未绑定手机号";
        }
        tvPhone.setText(mobilePhone);
        rlUserFeedback = (RelativeLayout) findViewById(R.id.rlUserFeedback);
        tvTitle.setText("设置");
        rlScore.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlAboutYF.setOnClickListener(this);
        mRlRecommed.setOnClickListener(this);
        rlUserFeedback.setOnClickListener(this);
        mRlClean.setOnClickListener(this);
        // If reading the cache size throws, the label keeps its layout text and only a stack trace
        // is printed.
        try {
            tvData.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout mRlUpdate = (RelativeLayout) findViewById(R.id.rlUpdate);
        mRlUpdate.setOnClickListener(this);
        TextView mTvVerson = (TextView) findViewById(R.id.tvCurrentVersion);
        mTvVerson.setText("当前版本v" + getVersonName());
        // When no update check has stored info yet, both the version label and the red dot keep
        // what was set above or in the layout; only stored info can change them.
        if (YiShuApp.mApkInfo != null) {
            // A non-zero flag means a newer version exists, so the label changes and the red dot
            // on the update row is shown.
            if (YiShuApp.mApkInfo.getFlag() != 0) {
                mTvVerson.setText("发现新版本");
                ((ImageView) mTvPrompt.getRedPoint()).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) mTvPrompt.getRedPoint()).setVisibility(View.GONE);
            }
        }

        mSwitch = (SlideSwitch) findViewById(R.id.slideSwitch);
        tvColseAccount = (TextView) findViewById(R.id.tvColseAccount);
        mSwitch.setOnSwitchChangedListener(this);
        tvColseAccount.setOnClickListener(this);
    }

    /**
     * Makes the dialog as wide as the display minus the pixel value that DisplayUtil.dip2px gives
     * for 100, so the window is narrower than the screen.
     */
    private void setRecommendDialogWidth() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The window attributes are read after show(), as the rlRecommend case calls it, and
        // changed in place before being set back.
        WindowManager.LayoutParams lp = mRecommendDialog.getWindow().getAttributes();
        lp.width = display.getWidth() - DisplayUtil.dip2px(this, 100); // 设置宽度
        mRecommendDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlUserPhone:
                Intent intent3 = new Intent(this, BindCellphoneActivity.class);
                startActivity(intent3);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlEditPwd:
                // Changing the password needs a bound phone number; "null" or empty only shows a
                // toast.
                String mobilePhone = Constants.userInfoEntity.getBindMobile();
                if (mobilePhone.equals("") || mobilePhone.equals("null")) {
                    Utility.showToast(this, "请先绑定手机号");
                } else {
                    Intent intent4 = new Intent(this, RegisterActivity.class);
                    intent4.putExtra("type", 2);
                    startActivity(intent4);
                }
                break;
            case R.id.tvColseAccount:
                // Logout clears the login through DataUtil, then returns result code 3 with
                // forFragmentIndex 0 so the calling screen can pick which fragment to show.
                DataUtil.ExitLogin();
                Intent intentM = new Intent();
                intentM.putExtra("forFragmentIndex", 0);
                setResult(3, intentM);
                finish();
                break;
            case R.id.rlUserFeedback:
                Intent intent1 = new Intent(this, MyFeedbackNewActivity.class);
                startActivity(intent1);
                break;
            case R.id.rlScore:
                // Opens the store listing for this package; startActivity throws when no app
                // handles market: links, and the catch turns that into a toast.
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName()));
                    startActivity(intent2);
                } catch (Exception e) {
                    Utility.showToast(this, "未找到可评分的应用平台/(ㄒoㄒ)/~~");
                }
                break;
            case R.id.rlUpdate:
                // Asks the server when nothing is cached or the cached flag shows an update. Only
                // a cached flag of 0 answers "already latest" without a request.
                if (YiShuApp.mApkInfo == null || YiShuApp.mApkInfo.getFlag() != 0) {
                    getUpdataInfo(this);
                } else
                    Utility.showToast(this, "已是最新版本！");
                break;
            case R.id.rlHelp:
                Intent intentPay = new Intent(this, PayHelpActivity.class);
                startActivity(intentPay);
                break;
            case R.id.rlRecommend:
                if (mRecommendDialog != null) {
                    // setRecommendDialogWidth runs after show() on every open, so the width is
                    // reapplied each time the dialog appears.
                    mRecommendDialog.show();
                    setRecommendDialogWidth();
                }
                break;
            case R.id.rlAboutYF:
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            // Clears the cache first, then reads the size again, so the label shows what is left
            // after cleaning.
            case R.id.rlClean:
                DataCleanManager.clearAllCache(this);
                Utility.showToast(this, "清理完成");
                try {
                    tvData.setText(DataCleanManager.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 获取升级信息
     */
    public void getUpdataInfo(final Context context) {
        // The result arrives in a callback. The parsed info is handed to the UI through handler
        // instead of being shown from inside the callback.
        ApiHelper.getInstance().versionUpdate(context, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject jo) {
                // The fields sit under "data"; a missing field falls back to Type 0 (no update)
                // and empty strings.
                jo = JSONUtil.getJSONObject(jo, "data", null);
                int flag = JSONUtil.getInt(jo, "Type", 0);
                String description = JSONUtil.getString(jo, "Description", "");
                String rtmsg = description;
                // Turns each two-character sequence backslash-n in the text into a real line
                // break, so "a\nb" as sent becomes two lines.
                if (description.contains("\\n")) {
                    rtmsg = description.replace("\\n", "\n");
                }
                String url = JSONUtil.getString(jo, "Url", "");
                UpdateApkInfo apkInfo = new UpdateApkInfo();
                apkInfo.setDescription(rtmsg);
                apkInfo.setApkurl(url);
                apkInfo.setFlag(flag);
                apkInfo.setVersion(JSONUtil.getString(jo, "NewVer", ""));
                newVersion = JSONUtil.getString(jo, "NewVer", "");
                // Stored on the application so that initView and the rlUpdate case see the result
                // later without a new request.
                YiShuApp.mApkInfo = apkInfo;
                // Message 1 is the only code handleMessage acts on.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void errorCallback(JSONObject jo) {
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs messages on the thread that built the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                displayUpdataView(YiShuApp.mApkInfo);
            }
        }
    };

    /**
     * 显示版本更新相关
     */
    public void displayUpdataView(final UpdateApkInfo apkInfo) {
        // Null info or a flag of 0 shows nothing. Flag 1 shows the dialog with all its buttons;
        // flag 2 keeps only the update button.
        if (apkInfo != null) {
            final int flag = apkInfo.getFlag();

            if (flag != 0) {
                final DownLoadDailog mDownloadDialogDailog = new DownLoadDailog(this, R.style.mdialog);

                if (flag == 1) {
                    mDownloadDialogDailog.show();
                } else if (flag == 2) {
                    mDownloadDialogDailog.show();
                    mDownloadDialogDailog.getAfterLong().setVisibility(View.GONE);// 稍后更新
                    mDownloadDialogDailog.getIgnore().setVisibility(View.GONE);// 忽略更新
                    // 只有立即更新按钮
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (mDownloadDialogDailog.getUpdateBtn().getLayoutParams());
                    // With the other two buttons gone, 60 dp margins on each side centre the
                    // single update button.
                    layoutParams.setMargins(ScreenHelper.dip2px(this, 60), 0, ScreenHelper.dip2px(this, 60), 0);
                    mDownloadDialogDailog.getUpdateBtn().setLayoutParams(layoutParams);
                }

                mDownloadDialogDailog.setContent("更新内容:\n" + apkInfo.getDescription());
                mDownloadDialogDailog.setMyclick(new DownLoadDailog.MyClick() {
                    @Override
                    public void myOk(int pos) {
                        // pos 2 swaps the buttons for the progress bar and starts the download
                        // with UpdateAsyncTask. The progress listener is attached after execute.
                        if (pos == 2) {// 升级
                            mDownloadDialogDailog.getproLinear().setVisibility(View.VISIBLE);
                            mDownloadDialogDailog.getImageViewTop().setVisibility(View.INVISIBLE);
                            mDownloadDialogDailog.getBtnLayout().setVisibility(View.INVISIBLE);
                            UpdateAsyncTask asyncTask = new UpdateAsyncTask(SettingListActivity.this, apkInfo);
                            asyncTask.execute(1001);
                            asyncTask.setOnProgress(new UpdateAsyncTask.SetProgress() {

                                @Override
                                public void getProGress(int mProgress) {
                                    // Each progress value from the task goes straight to the
                                    // dialog's progress bar.
                                    mDownloadDialogDailog.getProgress().setProgress(mProgress);
                                }

                                @Override
                                public void getDismiss() {
                                    mDownloadDialogDailog.dismiss();
                                    // A forced update stays in force: while the app still runs, it
                                    // is offered again.
                                    if (flag == 2) {
                                        displayUpdataView(apkInfo);
                                    }
                                }
                            });
                        } else if (pos == 1) {

                            // pos 1 records setDownLoadFrist(true) and closes the dialog without
                            // saving any version.
                            SharedHelper.getInstance(SettingListActivity.this).setDownLoadFrist(true);

                            if (mDownloadDialogDailog != null) {
                                mDownloadDialogDailog.dismiss();
                            }

                        } else if (pos == 0) {
                            // pos 0 records setDownLoadFrist(false) together with the offered
                            // version from newVersion, then closes the dialog.
                            SharedHelper.getInstance(SettingListActivity.this).setDownLoadFrist(false);
                            SharedHelper.getInstance(SettingListActivity.this).setUpdateVersion(newVersion);
                            if (mDownloadDialogDailog != null) {
                                mDownloadDialogDailog.dismiss();
                            }
                        }
                    }
                });

            }
        }

    }

    /**
     * Tapping the switch sends status + 1 to the server, so status 0 is sent as 1 and status 1 as
     * 2. A status of 0 is reported as notifications turned on.
     */
    @Override
    public void onSwitchChanged(final SlideSwitch obj, final int status) {
        switch (obj.getId()) {
            case R.id.slideSwitch:
                ApiHelper.getInstance().setNotifications(this, Constants.UserId, Constants.UserToken, status + 1,
                        new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject jo) {
                                if (status == 0) {
                                    Utility.showToast(SettingListActivity.this, "消息通知已开启");
                                } else {
                                    Utility.showToast(SettingListActivity.this, "消息通知已关闭");
                                }
                            }

                            @Override
                            public void errorCallback(JSONObject jo) {
                                // A failed write flips the switch back: 0 becomes 1, and any other
                                // status becomes 0. It then redraws so the switch matches the
                                // server again.
                                mSwitch.setmSwitchStatus(status == 0 ? 1 : 0);
                                mSwitch.invalidate();
                                Utility.showToastError(SettingListActivity.this, jo);
                            }
                        });
                break;
        }
    }

    /**
     *
     * 方法说明:获取版本号
     */
    public int getVersonCode() {
        // Returns 0 if the package lookup throws anything.
        int i = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            i = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     *
     * 方法说明:获取版本名称
     */
    public String getVersonName() {
        // Returns an empty string when the package lookup fails, so the label then reads just
        // "当前版本v".
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onResume() {
        // Loads the switch state from the server each time the screen comes to the front. The user
        // id comes from SharedHelper here, while onSwitchChanged uses Constants.UserId.
        ApiHelper.getInstance().aboutNotifications(this, SharedHelper.getInstance(this).getUserId(),
                Constants.UserToken, new HttpUtil.CallBackResultPost() {

                    @Override
                    public void jsonCallback(JSONObject jo) {
                        try {
                            // The "data" integer is used as the switch status as it stands. If it
                            // is missing or not an int, the switch keeps its current state.
                            int notificationStatus = jo.getInt("data");
                            mSwitch.setmSwitchStatus(notificationStatus);
                            mSwitch.invalidate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject jo) {
                        Utility.showToastError(SettingListActivity.this, jo);
                    }
                });
        super.onResume();
    }

}
