/*
 * Hosts the app's five bottom tabs and switches the content area R.id.content between lazily
 * created fragments, hiding every existing one and adding or showing the chosen one in a single
 * transaction. On creation it reads the starting tab from the intent extra "targetIndex" and fires
 * three requests: a token check, a version check and a category list. The token and version
 * callbacks post messages to mHandler, which opens the re-login popup or the update dialog.
 * Category data goes from the server into the "pCateList" preferences and from there into the
 * application's parent category list. The public field index is the shared tab state: write it
 * first, then call setTabSelection, which reads it.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.fragment.DiscoveryFragment;
import com.brasaro.yishu.fragment.HomeFragment;
import com.brasaro.yishu.fragment.HomeMallFragment;
import com.brasaro.yishu.fragment.MallFragment;
import com.brasaro.yishu.fragment.MyCenterFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.upgrade.UpdateApkInfo;
import com.brasaro.yishu.upgrade.UpdateAsyncTask;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.AuctionPopupwindow;
import com.brasaro.yishu.view.DownLoadDailog;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of the five tab containers; onClick maps each container id to a
 * tab index from 0 to 4.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private Context mContext;
    private HomeFragment fragment_home;

    private MallFragment fragment_fair;
    private HomeMallFragment fragment_mall;
    private MyCenterFragment fragment_user;

    private TextView tv_mall;
    private TextView tv_my;
    private TextView tv_auction;
    private TextView tv_information;
    private TextView tv_user_center;
    private TextView tv_fair;
    private DiscoveryFragment discoveryFragment;


    private View view_auction;
    private View view_mall;
    private View view_my;
    private View view_fair;
    private View view_information;
    private View view_user_center;

    private FragmentManager fragmentManager;
    private boolean isArtistShow ;

    private AuctionPopupwindow auctionPopupwindow;
    private CallBackWithStrings callBackWithStrings;
    private ImageView mIvAction, mIvMall,mIvInfomation,mIvUserCenter,mIvFair;
    /**
     * Selected tab, 0 (home) through 4 (user center), written by onCreate, onClick and
     * onActivityResult and read only by setTabSelection; a value outside 0–4 leaves every fragment
     * hidden and no tab highlighted.
     */
    public int index = 0;
    private int enterType;


    /**
     * Returns null until the home tab is first selected or a restored HomeFragment is picked up in
     * onAttachFragment.
     */
    public HomeFragment getFragment_home() {
        return fragment_home;
    }

    /**
     * Created on the UI thread, so network callbacks hand UI work to it: what 1 opens the re-login
     * popup and what 2 shows the update dialog from YiShuApp.mApkInfo; what 3, posted 20 s after
     * onCreate, has no branch body.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                showPopwin();
            }else if(msg.what==2){
                displayUpdataView(YiShuApp.mApkInfo);
            }else if(msg.what==3){

            }
        }
    };
    /**
     * Latest server version from the version callback; the update dialog compares it with, and
     * saves it as, the version the user chose to skip.
     */
    private String newVersion;
    /**
     * 两次点击的时间间隔
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        index = getIntent().getIntExtra("targetIndex", 0);

        // Both requests start before the views exist; their results only reach the UI later
        // through mHandler, after initView has run.
        getSystemSetting();
        getUpdataInfo(this);

        Utility.getChannelId(this);
        initView();
        // Must be assigned before setTabSelection, which begins its transaction on it.
        fragmentManager = getSupportFragmentManager();

       mHandler.sendEmptyMessageDelayed(3,20000);

        if (DataUtil.isLogin()) {
        }

        index = getIntent().getIntExtra("targetIndex", 0);
        // Shows the tab from "targetIndex", or home when the extra is absent.
        setTabSelection();

        // Cached categories are parsed first so the list is ready at once; loadCates then
        // refreshes the cache from the server.
        getPCates();
        loadCates();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Parses the category JSON cached by saveCates into CateEntity objects and stores the list on
     * YiShuApp; an absent or empty cache returns without touching it. Each entity takes CategoryId
     * (default 0) and CategoryName, and its childSome gets the child names joined with "、", with
     * "等" after the last one; children A, B, C append "A、B、C等" to the entity's existing childSome.
     */
    private void getPCates() {
        //解析二级分类
        SharedPreferences sp = getSharedPreferences("pCateList", MODE_PRIVATE);
        if (null != sp) {
            String json = sp.getString("cates", "");
            if (null == json || json.equals("")) {
                return;
            } else {
                try {

                    // A cached string that isn't a JSON array fails here; the catch below only
                    // prints the exception, so the method ends without setting a list.
                    JSONArray array = new JSONArray(json);
                    List<CateEntity> mCateLists = new ArrayList<CateEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        CateEntity entity = new CateEntity();
                        entity.setId(JSONUtil.getInt(JSONUtil.getJSONObject(array, i, null), "CategoryId", 0));
                        entity.setName(JSONUtil.getString(JSONUtil.getJSONObject(array, i, null), "CategoryName", ""));
                        JSONArray childs = JSONUtil.getJSONArray(
                                JSONUtil.getJSONObject(array, i, null), "Childs", null);
                        // The null check lets a category with no "Childs" array keep an unchanged
                        // childSome.
                        for (int j = 0; childs != null && j < childs.length(); j++) {
                            if (j != childs.length() - 1) {
                                entity.setChildSome(entity.getChildSome()
                                        + JSONUtil.getString(
                                        JSONUtil.getJSONObject(childs, j, null),
                                        "CategoryName", "") + "、");
                            } else {
                                entity.setChildSome(entity.getChildSome()
                                        + JSONUtil.getString(
                                        JSONUtil.getJSONObject(childs, j, null),
                                        "CategoryName", "") + "等");
                            }
                        }
                        mCateLists.add(entity);
                        ((YiShuApp) getApplication()).setParentCateEntities(mCateLists);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only index 0 is handled: it shows or hides the home fragment's red dot. Other indexes, and a
     * home fragment not yet created, do nothing.
     */
    public void changePointRed(boolean isRed, int index) {
        if (index == 0) {
            if (fragment_home != null) {
                if (isRed) {
                    fragment_home.getPointRed().setVisibility(View.VISIBLE);
                } else {
                    fragment_home.getPointRed().setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Must run before setTabSelection, because clearSelection and the tab switch use these labels
     * and icons without null checks.
     */
    private void initView() {
        view_mall = findViewById(R.id.rl_mall);
        view_auction = findViewById(R.id.rl_auction);
        view_information = findViewById(R.id.rl_information);
        view_user_center = findViewById(R.id.rl_user_center);
        view_fair = findViewById(R.id.rl_fair);
        tv_mall = (TextView) findViewById(R.id.tv_mall);
        tv_auction = (TextView) findViewById(R.id.tv_auction);
        tv_information = (TextView) findViewById(R.id.tv_information);
        tv_user_center = (TextView) findViewById(R.id.tv_user_center);
        tv_fair = (TextView) findViewById(R.id.tv_fair);

        view_auction.setOnClickListener(this);
        view_information.setOnClickListener(this);
        view_user_center.setOnClickListener(this);
        view_mall.setOnClickListener(this);
        view_fair.setOnClickListener(this);
        mIvAction = (ImageView) findViewById(R.id.iv_auction);
        mIvMall = (ImageView) findViewById(R.id.iv_mall);
        mIvInfomation = (ImageView) findViewById(R.id.iv_information);
        mIvUserCenter = (ImageView) findViewById(R.id.iv_user_center);
        mIvFair = (ImageView) findViewById(R.id.iv_fair);
    }


    /**
     * Sends the stored user token to the system-setting endpoint. When logged in with a non-empty
     * token and data.IsTokenValid in the reply is false or missing, it logs out locally and asks
     * mHandler to open the re-login popup after 1 s. Error replies are ignored.
     */
    public void getSystemSetting() {
        // Read once when the request is sent, so the callback checks the same token the server
        // checked.
        final String token = Constants.UserToken;
        ApiHelper.getInstance().systemSetting(this, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                JSONObject datas = JSONUtil.getJSONObject(json, "data", null);
                boolean isTokenValid = false;
                if(DataUtil.isLogin()&token!=null){
                    if(!token.isEmpty()){
                         // A missing IsTokenValid field defaults to false and is treated as an
                         // invalid token.
                         isTokenValid = JSONUtil.getBoolean(datas,"IsTokenValid",false);
                        if(isTokenValid==false){
                            DataUtil.ExitLogin();
                            mHandler.sendEmptyMessageDelayed(1,1000);
                        }
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject json) {

            }
        },token);
    }

    /**
     * Builds the re-login popup with mOnClickListener as its button handler; tv_mall only supplies
     * the window to attach to, and Gravity.CENTER with zero offsets centers the popup on screen.
     */
    private void showPopwin() {

        auctionPopupwindow = new AuctionPopupwindow(this, mOnClickListener,
               "主人,您的登录信息已失效,请重新登录哟~",
                "重新登录","取消");
        auctionPopupwindow.showAtLocation(tv_mall, Gravity.CENTER, 0, 0);


    }

    /**
     * Resets every label and icon, hides every existing fragment, then highlights the tab at index
     * and adds its fragment on first use or shows the existing one. Fragments are only hidden,
     * never removed, so each keeps its state between switches. With index 2, the first call adds a
     * new HomeMallFragment to R.id.content and later calls only show it.
     */
    public void setTabSelection() {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0://互动竞拍
                tv_auction.setTextColor(Color.parseColor("#dc392e"));
                mIvAction.setImageResource(R.drawable.icon_paimaihui_checked);
                if (fragment_home == null) {
                    fragment_home = new HomeFragment();
                    transaction.add(R.id.content, fragment_home);
                } else {
                    transaction.show(fragment_home);
                }
                break;
            case 1://微艺集
                tv_fair.setTextColor(Color.parseColor("#dc392e"));
                mIvFair.setImageResource(R.drawable.icon_fair_checked);
                if (fragment_fair == null) {
                    fragment_fair = new MallFragment();
                    transaction.add(R.id.content, fragment_fair);
                } else {
                    transaction.show(fragment_fair);
                }
                break;
            case 2://商城
                tv_mall.setTextColor(Color.parseColor("#dc392e"));
                mIvMall.setImageResource(R.drawable.icon_shangcheng_checked);
                if (fragment_mall == null) {
                    fragment_mall = new HomeMallFragment();
                    transaction.add(R.id.content, fragment_mall);
                } else {
                    transaction.show(fragment_mall);
                }
                break;
            case 3://发现
                tv_information.setTextColor(Color.parseColor("#dc392e"));

                mIvInfomation.setImageResource(R.drawable.icon_faxian_checked);
                if (discoveryFragment == null) {
                    discoveryFragment = new DiscoveryFragment();
                    transaction.add(R.id.content, discoveryFragment);
                } else {
                    transaction.show(discoveryFragment);
                }
                break;
            case 4://我
                tv_user_center.setTextColor(Color.parseColor("#dc392e"));

                mIvUserCenter.setImageResource(R.drawable.icon_wode_checked);
                if (fragment_user == null) {
                    fragment_user = new MyCenterFragment();
                    transaction.add(R.id.content, fragment_user);
                } else {
                    transaction.show(fragment_user);
                }
                break;
            default:
                break;
        }

        // Every branch, including the default, ends here, so the hides from hideFragments always
        // take effect.
        transaction.commit();
    }

    /**
     * Puts all five tabs back to the jiujiu_color label and the unchecked icon; setTabSelection
     * then repaints only the selected tab.
     */
    private void clearSelection() {
        tv_auction.setTextColor(getResources().getColor(R.color.jiujiu_color));
        tv_information.setTextColor(getResources().getColor(R.color.jiujiu_color));
        tv_mall.setTextColor(getResources().getColor(R.color.jiujiu_color));
        tv_fair.setTextColor(getResources().getColor(R.color.jiujiu_color));
        tv_user_center.setTextColor(getResources().getColor(R.color.jiujiu_color));
        mIvAction.setImageResource(R.drawable.icon_paimaihui);
        mIvInfomation.setImageResource(R.drawable.icon_faxian);
        mIvMall.setImageResource(R.drawable.icon_shangcheng);
        mIvUserCenter.setImageResource(R.drawable.icon_wode);
        mIvFair.setImageResource(R.drawable.icon_fair);
    }


    /**
     * Fragments are created lazily, so each is hidden only once it exists.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_home != null) {
            transaction.hide(fragment_home);

        }
        if (discoveryFragment!=null){
            transaction.hide(discoveryFragment);
        }
        if (fragment_fair != null) {
            transaction.hide(fragment_fair);
        }
        if (fragment_user != null) {
            transaction.hide(fragment_user);
        }
        if (fragment_mall != null) {
            transaction.hide(fragment_mall);
        }

    }

    /**
     * Runs as each fragment attaches, including fragments the FragmentManager restores after the
     * activity is recreated. Filling the empty fields with them lets setTabSelection show the
     * restored instance instead of adding a second one to R.id.content; a field already set keeps
     * its fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment_home == null && fragment instanceof HomeFragment){
            fragment_home = (HomeFragment)fragment;
        }else if(fragment_fair == null && fragment instanceof MallFragment){
            fragment_fair = (MallFragment)fragment;
        }else if(fragment_mall == null && fragment instanceof HomeMallFragment){
            fragment_mall = (HomeMallFragment) fragment;
        }else if(discoveryFragment == null && fragment instanceof DiscoveryFragment){
            discoveryFragment = (DiscoveryFragment) fragment;
        }else if(fragment_user == null && fragment instanceof MyCenterFragment){
            fragment_user = (MyCenterFragment) fragment;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_auction:
                index = 0;
                setTabSelection();
                break;
            case R.id.rl_fair:
                index = 1;
                setTabSelection();
                break;
            case R.id.rl_mall:
                index = 2;
                setTabSelection();
                break;
            case R.id.rl_information:
                index = 3;
                setTabSelection();
                break;
            case R.id.rl_user_center:
                // The user center needs a login; otherwise LoginActivity opens with request code
                // 0, and its OK result picks the tab in onActivityResult.
                if (DataUtil.isLogin()) {
                    index = 4;
                    setTabSelection();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Back needs two presses within 2000 ms. A press at 10 000 ms shows the toast and stores the
     * time; one at 11 500 ms (1 500 apart) finishes, calls MobclickAgent.onKillProcess and ends
     * the process with System.exit(0), while one at 12 500 ms (2 500 apart) only shows the toast
     * again. Back is always consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        switch (keyCode) {
            /***监听返回键****/
            case KeyEvent.KEYCODE_BACK:
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Utility.showToast(this, "再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    this.finish();

                    MobclickAgent.onKillProcess(MainActivity.this);
                    System.exit(0);
                }

                isDone = true;
                break;

            default:
                isDone = super.onKeyDown(keyCode, event);
                break;
        }

        return isDone;
    }



    /**
     * Result code 3 returns to home. An OK result for request 0 (login from the user center)
     * selects the tab in forFragmentIndex, and an OK result for request 1 returns home. An OK
     * image-selector result passes the first path in select_result to the callback from
     * setCallBackWithStrings, if one is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: first" + resultCode + "===" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            index = 0;
            LogUtil.i(TAG, "onActivityResult:Loginout " + index);
            setTabSelection();
        }
        if (resultCode == RESULT_OK & requestCode == 0) {
            // Bundle.getInt gives 0, the home tab, when forFragmentIndex is missing.
            index = data.getExtras().getInt("forFragmentIndex");
            setTabSelection();

        } else if (resultCode == RESULT_OK & requestCode == 1) {
            index = 0;
            LogUtil.i(TAG, "onActivityResult:2 " + index);
            setTabSelection();

        }else if(requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK){
            if(data!=null){
                ArrayList<String> imgBgPath = data.getStringArrayListExtra("select_result");
                if(imgBgPath!=null && imgBgPath.size()>0){
                    if(callBackWithStrings!=null){
                        callBackWithStrings.callBackWithStrings(imgBgPath.get(0));
                    }
                }
            }
        }
    }

    /**
     * 回传路径
     */

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings){
        // Only one receiver is kept; a later call replaces the earlier one, and it receives only
        // the first selected image path.
        this.callBackWithStrings=callBackWithStrings;
    }

    @Override
    protected void onResume() {

        super.onResume();

    }



    /**
     * Buttons of the re-login popup: confirm opens LoginActivity without a request code, so
     * onActivityResult does not react to it, then dismisses; close and cancel only dismiss.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_popup_auction_sure:
                    if (auctionPopupwindow != null) {
                        startActivity(new Intent(MainActivity.this,LoginActivity.class));
                        auctionPopupwindow.dismiss();
                    }
                    break;
                case R.id.iv_popup_auction_close:
                case R.id.bt_popup_auction_cancel:
                    if (auctionPopupwindow != null) {
                        auctionPopupwindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 监测版本更新
     */
    public void getUpdataInfo(Context mContext) {
        // On success it builds an UpdateApkInfo from data.Type, Description, Url and NewVer,
        // stores it in YiShuApp.mApkInfo and posts what 2, so displayUpdataView runs through
        // mHandler. Error replies are ignored.
        ApiHelper.getInstance().versionUpdate(mContext, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                JSONObject obj = JSONUtil.getJSONObject(object, "data", null);
                int flag = JSONUtil.getInt(obj, "Type", 0);
                String description = JSONUtil.getString(obj, "Description", "");
                String rtmsg = description;
                // Turns the two-character sequence backslash-n in the text into real line breaks;
                // "a\nb" as sent becomes "a", a new line, then "b".
                if(description.contains("\\n")){
                    rtmsg  = description.replace("\\n","\n");
                }
                String url = JSONUtil.getString(obj, "Url", "");
                newVersion = JSONUtil.getString(obj, "NewVer", "");
                UpdateApkInfo info = new UpdateApkInfo();
                info.setDescription(rtmsg);
                info.setApkurl(url);
                info.setFlag(flag);
                info.setVersion(newVersion);
                YiShuApp.mApkInfo = info;
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void errorCallback(JSONObject object) {

            }
        });
    }

    /**
     * Type 0 shows nothing. Type 1 is an optional update, shown with its ignore button hidden
     * unless this version was skipped before. Type 2 is forced: the later and ignore buttons are
     * hidden and the update button gets 60 dp side margins. The dialog's buttons report a position
     * to myOk.
     */
    public void displayUpdataView(UpdateApkInfo apkInfo) {
        if (apkInfo != null) {
            int flag = apkInfo.getFlag();
            if (flag != 0) {
                final DownLoadDailog mDownloadDialogDailog = new DownLoadDailog(MainActivity.this, R.style.mdialog);
                if(flag==1){
                    // Skipped only when the user last chose position 0 (downLoadFrist false) for
                    // this same version. After skipping 2.1, a later 2.1 reply stays hidden but a
                    // 2.2 reply is shown again.
                    if(SharedHelper.getInstance(MainActivity.this).getDownLoadFrist()==false
                            &&SharedHelper.getInstance(MainActivity.this).getUpdateVersion().equals(newVersion)){
                        //不需要显示软件升级
                        return;
                    }else{
                        //需要显示软件升级
                        mDownloadDialogDailog.show();
                        mDownloadDialogDailog.getIgnore().setVisibility(View.GONE);
                    }
                }else if(flag == 2){
                    mDownloadDialogDailog.show();
                    mDownloadDialogDailog.getAfterLong().setVisibility(View.GONE);
                    mDownloadDialogDailog.getIgnore().setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = mDownloadDialogDailog.getUpdateBtn().getLayoutParams();
                    // The cast requires the update button to sit in a LinearLayout.
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) layoutParams;
                    lp1.setMargins(ScreenHelper.dip2px(MainActivity.this,60), 0, ScreenHelper.dip2px(MainActivity.this,60), 0);
                    mDownloadDialogDailog.getUpdateBtn().setLayoutParams(lp1);
                }
                mDownloadDialogDailog.setContent("更新内容:\n"+apkInfo.getDescription());
                mDownloadDialogDailog.setMyclick(new DownLoadDailog.MyClick() {
                    @Override
                    public void myOk(int pos) {
                        // Position 2 swaps the buttons and top image for the progress bar and
                        // starts UpdateAsyncTask with apkInfo; progress callbacks move the bar,
                        // and the dismiss callback closes the dialog.
                        if (pos == 2) {
                            mDownloadDialogDailog.getproLinear().setVisibility(View.VISIBLE);
                            mDownloadDialogDailog.getImageViewTop().setVisibility(View.INVISIBLE);
                            mDownloadDialogDailog.getBtnLayout().setVisibility(View.INVISIBLE);
                            UpdateAsyncTask asyncTask = new UpdateAsyncTask(MainActivity.this, apkInfo);
                            asyncTask.execute(1001);
                            asyncTask.setOnProgress(new UpdateAsyncTask.SetProgress() {

                                @Override
                                public void getProGress(int mProgress) {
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
                            // Position 1 sets downLoadFrist true, so the skip test above fails and
                            // the dialog shows again next time.
                            SharedHelper.getInstance(MainActivity.this).setDownLoadFrist(true);
                            if (mDownloadDialogDailog != null) {
                                mDownloadDialogDailog.dismiss();
                            }

                        } else if (pos == 0) {
                            // Position 0 records newVersion as skipped, so this version is not
                            // offered again.
                            SharedHelper.getInstance(MainActivity.this).setDownLoadFrist(false);
                            SharedHelper.getInstance(MainActivity.this).setUpdateVersion(newVersion);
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
     * Overwrites the cache with the raw DataList text that getPCates parses; commit writes it
     * synchronously.
     */
    private void saveCates(JSONArray DataList) {
        SharedPreferences sp = getSharedPreferences("pCateList", MODE_PRIVATE);
        sp.edit().putString("cates", DataList.toString()).commit();
    }

    /**
     * Fetches the category list and caches data.DataList when present. It reparses only when the
     * application list is still empty, which happens when no cache existed at startup, so a first
     * launch fills the list in the same session. An error reply is shown as a toast.
     */
    private void loadCates() {

        ApiHelper.getInstance().queryCategoryList(this, 0, true, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {

                JSONObject datas = JSONUtil.getJSONObject(json, "data", null);

                JSONArray DataList = JSONUtil.getJSONArray(datas, "DataList", null);


                if (DataList != null) saveCates(DataList);
                if (((YiShuApp) getApplication()).getParentCateEntities().size()==0) {
                    getPCates();
                }
            }

            @Override
            public void errorCallback(JSONObject json) {
                Utility.showToastError(MainActivity.this, json);
            }
        });

    }
}
