package com.brasaro.yishu.util;

import android.graphics.Bitmap;
import android.os.Build;

import com.brasaro.yishu.entity.User;
import com.brasaro.yishu.entity.UserInfoEntity;

import java.util.List;

/**
 * 全局常量与当前会话的状态(用户、设备、密钥、渠道)。登出时由 DataUtil 复位。
 */
public class Constants {

    // 用户会话
    public static int UserId = 0;
    public static String UserToken = "";
    public static String UserName = "";
    public static String UserAccount = "";
    public static String UserNick = "";
    public static String UserBindMobile = "";
    public static int USER_TYPE = 1;
    public static int CustomerType = 0;
    public static String PROVIDER_ID = "0";
    public static int PROVIDER_CAT_ID = 0;
    public static int IsNeedTechnology = 0;
    public static UserInfoEntity userInfoEntity;
    public static List<UserInfoEntity> UserInfoList;
    public static User mUser;
    public static Bitmap userPhoto;
    public static int selectWithdrawCardIndex = 0;

    // 网关令牌与签名(SplashActivity / HttpUtil)
    public static String CUSTOMER_TOKEN = "";
    public static String CUSTOMER_USER_ID = "";
    public static String X_ARTAPI_SIGNATURE = "";
    // CPS 推广客户 id,来自启动链接
    public static String CPSCostomerId = "";

    // 百川 IM
    public static String IM_APP_KEY = "YOUR_IM_APP_KEY";
    public static String IM_UserId = "0";
    public static String IM_Password = "0";
    public static boolean isBaichuanLogined = false;

    // 设备信息(请求头)
    public static String DEVICE_MODEL = Build.MODEL;
    public static String DEVICE_MANUFACTURER = Build.MANUFACTURER;
    public static String OSVERSION = Build.VERSION.RELEASE;
    public static String DEVICE_IMEI = Build.SERIAL;
    public static String DEVICE_ID = Build.SERIAL;
    public static String IP = ConnectionUtil.getIP();
    public static String NETWORK = "unknown";
    // 由 ScreenHelper 在 Application 启动时写入
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    // 渠道
    public static int UMENG_CHANNEL_ID = -1;
    public static final int CHANNEL_ANDROID_ID = 9;
    public static final int WORTH_CREATE_ORDER_CHANNEL_ID = 80;
    public static final int SEKILL_CREATE_ORDER_CHANNEL_ID = 81;

    // 密钥不随代码发布,由系统属性配置;缺省为空,签名与支付数据加密因而失败
    public static String PUCLIC_KEY_M = System.getProperty("yishu.rsa.modulus", "");
    public static String PUCLIC_KEY_E = System.getProperty("yishu.rsa.exponent", "");
    public static final String YISHU_PAY_DES_KEY = System.getProperty("yishu.pay.des.key", "");
    public static final String YISHU_PAY_DES_IV = System.getProperty("yishu.pay.des.iv", "");
}
