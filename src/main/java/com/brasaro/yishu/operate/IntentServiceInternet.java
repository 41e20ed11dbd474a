/*
 * An IntentService that runs background work chosen by the "param" extra of each intent. The value
 * "after_login" fetches the signed-in customer's profile. The result is copied into the shared
 * Constants fields and SharedHelper, a goods-refresh broadcast is sent, and the instant-messaging
 * kit is set up and logged in with credentials taken from that profile. The value "newup" requests
 * the first page of new-arrival products. Each step runs in nested async callbacks, so the IM
 * setup happens only after a profile with at least one entity arrives.
 */
package com.brasaro.yishu.operate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.imexpandapi.NotificationInitSampleHelper;
import com.brasaro.yishu.imexpandapi.UserProfileSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.util.LinkedList;

import org.json.JSONObject;

public class IntentServiceInternet extends IntentService {

    /**
     * Log tag used by every LogUtil call in this class; it does not match the class name, so
     * search the logs for this string.
     */
    private static final String TAG = "InitHelperIntentService";

    public IntentServiceInternet(String name) {
        super(name);
    }

    /**
     * The platform instantiates services through this no-argument constructor; the name is only
     * the worker thread's label.
     */
    public IntentServiceInternet() {
        super("IntentServiceInternet");
    }

    /**
     * This and the other lifecycle overrides only log and call super, so IntentService's default
     * queueing and self-stopping still apply.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind: ");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "onCreate: ");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.i(TAG, "onStart: ");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
        LogUtil.i(TAG, "setIntentRedelivery: ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the "param" extra is read. Any value other than the two below makes the intent a
        // no-op.
        String action = intent.getExtras().getString("param");
        if (action.equals("after_login")){
            // The application context outlives this service instance, and the nested callbacks
            // keep using it after onHandleIntent returns.
            getCustomerDetail(getApplicationContext());
        }else if (action.equals("newup")){
            loadData(1, 20);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy: ");
        super.onDestroy();
    }

    public void getCustomerDetail(final Context context) {

        // The same user id is sent twice as decimal strings; for example, UserId 42 gives "42" and
        // "42".
        ApiHelper.getInstance().customerDetail(context, Constants.UserToken, Constants.UserId + "", Constants.UserId + "", new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jobj) {
                // Only the "data" object is used. If it is missing, nothing below runs and the
                // global state is left as it was.
                JSONObject jsonObject = JSONUtil.getJSONObject(jobj, "data", null);
                if (jsonObject != null) {
                    ParseJsonUtils.parseCustomerDetail(jsonObject, new EntityCallBack<UserInfoEntity>() {
                        @Override
                        public void getResult(LinkedList<UserInfoEntity> entitys) {
                            // A null or empty list leaves every earlier Constants and SharedHelper
                            // value untouched.
                            if (entitys != null && entitys.size() > 0) {
                                Constants.UserInfoList = entitys;
                                // The first entity is taken as the logged-in user, while the full
                                // list is kept in UserInfoList.
                                Constants.userInfoEntity = entitys.get(0);
                                SharedHelper.getInstance(context).setUserPic(Constants.userInfoEntity.getPicUrl());
                                // Account and name come from Constants as set before this call,
                                // not from the fetched entity.
                                SharedHelper.getInstance(context).setAccount(Constants.UserAccount);
                                SharedHelper.getInstance(context).setUserName(Constants.UserName);
                                SharedHelper.getInstance(context).setBindPhone(Constants.userInfoEntity.getBindMobile());
                                // The entity is stored under the "login_user_info" key, beside the
                                // individual SharedHelper fields.
                                CommonUtils.saveUserInfoEntity(entitys.get(0), context, "login_user_info");
                                Constants.IsNeedTechnology = Constants.userInfoEntity.getIsNeedTechnology();
                                SharedHelper.getInstance(context).setIsNeedTechnology(Constants.IsNeedTechnology);
                                //通过广播刷新数据
                                Intent mIntent = new Intent();
                                // Receivers registered for this action reload goods data now that
                                // the profile fields are set.
                                mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
                                sendBroadcast(mIntent);

                                // The IM id and password exist only in the fetched profile, which
                                // is why IM setup must wait for this callback.
                                Constants.IM_UserId = Constants.userInfoEntity.getMyBaichuanUserId();
                                Constants.IM_Password = Constants.userInfoEntity.getMyBaichuanPassword();
                                LogUtil.i(TAG, "getResult: IM_UserId--" + Constants.IM_UserId);
                                // The kit, profile callback and notifications are set up with this
                                // id and key before the login call below uses the same pair.
                                init(Constants.IM_UserId, Constants.IM_APP_KEY);
                                LoginSampleHelper.getInstance().login_Sample(Constants.IM_UserId, Constants.IM_Password, Constants.IM_APP_KEY, new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... objects) {
                                        LogUtil.i(TAG, "onSuccess:百川登录成功" + Constants.IM_UserId);
                                        // The flag is the only thing that tells success from
                                        // failure; both branches store the attempted id and
                                        // password.
                                        Constants.isBaichuanLogined = true;
                                        SharedHelper.getInstance(context).setIMUserId(Constants.IM_UserId);
                                        SharedHelper.getInstance(context).setIMPassword(Constants.IM_Password);
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        LogUtil.i(TAG, "onError: 百川登录错误" + Constants.IM_UserId + "========"+s);
                                        Constants.isBaichuanLogined = false;
                                        SharedHelper.getInstance(context).setIMUserId(Constants.IM_UserId);
                                        SharedHelper.getInstance(context).setIMPassword(Constants.IM_Password);
                                    }
                                    @Override
                                    public void onProgress(int i) {
                                        LogUtil.i(TAG, "onProgress: 登录中" + Constants.IM_UserId + "===" + i);
                                    }

                                });
                            }
                        }
                    }, Constants.UserId, 1);
                }
            }

            @Override
            public void errorCallback(JSONObject jerror) {
                // Request failures are only shown as a toast, and no shared state changes.
                Utility.showToastError(context, jerror);
            }
        });
    }

    /**
     * These run in a fixed sequence: kit creation for this user and key, then the profile
     * provider, then push notification setup.
     */
    private void init(String IM_UserId, String IM_APP_KEY) {
        // 应用开发初始化
        LoginSampleHelper.getInstance().initIMKit(IM_UserId, IM_APP_KEY);
        // 个人信息提供
        UserProfileSampleHelper.initProfileCallback();
        // 消息推送初始化
        NotificationInitSampleHelper.init();
    }


    //获取新品到货数据
    private void loadData(int page, int limit) {
        // Sends the new-arrivals request with the given page and page size; both callbacks here do
        // nothing with the reply.
        ApiHelper.getInstance().NewArrivalProductsRequest_KEY(getApplicationContext(), 0, page, limit, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject jobj) {
            }

            @Override
            public void errorCallback(JSONObject jerror) {
            }
        });
    }
}
