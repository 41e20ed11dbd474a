/*
 * Lets the user pay a deposit by bank web page, WeChat or Alipay, using payment entities and an
 * amount passed in by the launching intent. For WeChat and Alipay, the screen first posts a
 * DES-encrypted, pipe-joined string from getDesData to the server, then hands the server's reply
 * to the payment SDK. The Alipay SDK call runs on a worker thread, and its result comes back
 * through mHandler. A success status sends a finish broadcast that closes this screen and any
 * other screen registered for the same action. The WeChat and Alipay buttons rely on the type
 * field set in onCreate.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DesUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class StorePayDepositActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StorePayBaozhengjingAct";
    /**
     * 用来访问微信的IWXAPI也是通过WXAPIFactory工具类获取的，该类提供了IWXAPI的实例，
     * 在获取IWXAPI的实例之后要先通过IWXAPI的registerApp方法将应用注册到微信。
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private RelativeLayout wangying, weixin, zhifubao;
    private ImageView ivBack;
    private TextView tvTitle, tvAmount, tvGuize;
    private TextView tvStr;
    private LinearLayout llRechargeExplain;
    private String orderId = "";
    //微信支付----------
    private WeiXinPayEntity weiXinPayEntity;
    //银盛支付平台
    private WangyinPayEntity wypayEntity;
    //支付宝支付
    private ALiPayEntity aLiPayEntity;
    //支付宝支付----------
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set only when the weiXinPayEntity extra is present; otherwise it stays 0, and the WeChat and
     * Alipay clicks match no case and do nothing.
     */
    private int type;//当前付款类型
    /**
     * Used only for the amount text; the payment requests take their amounts from the entities in
     * getDesData.
     */
    private String depositPrice;//交易金额

    private String uId;
      /**
       * Built by genPayReq and read by sendPayReq, so genPayReq must run first for each payment.
       */
      private PayReq req;

    private String ip;


    /**
     * Called from onCreate before any view is bound; it reads the user id and registers the app
     * with WeChat so later requests can be sent.
     */
    @SuppressLint("NewApi")
    private void init() {
        uId = SharedHelper.getInstance(this).getUserId();
        msgApi.registerApp("YOUR_WX_APP_ID");

    }


    
    
    /**
     * Binds the views and routes every click to onClick, then reads the "payEntity",
     * "weiXinPayEntity", "aLiPayEntity" and "depositPrice" extras the launching screen supplies.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_pay_baozhengjing);
        init();
        tvTitle = (TextView) $(R.id.tv_header_title);
        tvAmount = (TextView) $(R.id.store_pay_jiaonae);

        tvGuize = (TextView) $(R.id.store_pay_shuoming);
        wangying = (RelativeLayout) $(R.id.rlWy);
        weixin = (RelativeLayout) $(R.id.rlWx);
        zhifubao = (RelativeLayout) $(R.id.rlAliPay);

        ivBack = (ImageView) $(R.id.iv_header_left);
        tvTitle.setText("缴纳保证金");

        tvGuize.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        wangying.setOnClickListener(this);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        wypayEntity = (WangyinPayEntity) getIntent().getSerializableExtra("payEntity");
        weiXinPayEntity = (WeiXinPayEntity) getIntent().getSerializableExtra("weiXinPayEntity");

        // The WeChat entity also supplies the payment type that onClick checks, so without this
        // extra neither SDK button works.
        if (weiXinPayEntity != null) {
            type = weiXinPayEntity.getType();
            orderId = "" + weiXinPayEntity.getOrderinfo_id();
            ip = weiXinPayEntity.getIp();
        }
        aLiPayEntity = (ALiPayEntity) getIntent().getSerializableExtra("aLiPayEntity");

        depositPrice = getIntent().getStringExtra("depositPrice");
        // Renders a grey label followed by the price in red, larger text, with a non-breaking
        // space after the currency sign.
        tvAmount.setText(Html.fromHtml("<font color='#999999'>缴纳保证金  </font>" +
                "<font color='#dc392e'>¥&nbsp;<big>" + depositPrice + "</big></font>"));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.rlWy:
                // The bank entity is forwarded unchanged; the isDeposit flag tells the web page
                // screen that this payment is a deposit.
                Intent intent = new Intent(this, PayWebViewActivity.class);
                intent.putExtra("payEntity", wypayEntity);
                intent.putExtra("isDeposit", true);
                startActivity(intent);
                break;
            case R.id.rlWx:
                // Only type 2 starts a payment; the progress dialog is shown before the request
                // and dismissed in payByWX's callbacks.
                switch (type) {
                    case 2:
                        Utility.showSmallProgressDialog(this, "正在跳转微信,请稍候...");
                        payByWX();
                        break;
                }
                break;
            case R.id.rlAliPay:
                switch (type) {
                    case 2:
                        Utility.showSmallProgressDialog(this, "正在跳转支付宝,请稍候...");
                        // getDesData(1) encodes the Alipay entity's price; the server's
                        // data.AliPaySign object carries the order fields and signature that pay
                        // turns into the SDK string.
                        ApiHelper.getInstance().depositByPayment(this, getDesData(1), "alipayApp", new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                JSONObject alipaySign = JSONUtil.getJSONObject(data, "AliPaySign", null);
                                pay(alipaySign);
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.showToastError(StorePayDepositActivity.this, object);
                                Utility.dismissSmallProgressDialog();
                            }
                        });
                        break;
                }
                break;
            case R.id.store_pay_shuoming:
                // Opens the deposit rules page, passing its url, a title and type 1 to
                // RuleActivity.
                startActivity(new Intent(this, RuleActivity.class).putExtra("url", "http://m.store.example/malls/shoprulecash").putExtra("name", "保证金规则").putExtra("type", 1));
                break;
        }
    }

    /**
     * Requests WeChat prepay parameters with getDesData(3), which is the fee plus provider id. The
     * WeChat client is launched only when data.code is SUCCESS; otherwise the outer
     * ResponseMessage is shown. An empty or missing data object shows nothing.
     */
    private void payByWX() {
        ApiHelper.getInstance().depositByPayment(this, getDesData(3), "wechat", new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                if (data != null && data.length() > 0) {
                    if (JSONUtil.getString(data, "code", "").equals("SUCCESS")) {
                        genPayReq(data);
                        sendPayReq();
                    } else {
                        String msg = JSONUtil.getString(object, "ResponseMessage", "");
                        Utility.showToast(StorePayDepositActivity.this, msg);
                    }
                }
                // Dismissed on every success path, including the empty-data case, so the dialog
                // never stays up after a reply.
                Utility.dismissSmallProgressDialog();
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(StorePayDepositActivity.this, object);
            }
        });
    }

    /**
     * 生成微信支付order
     *
     * @param json
     */
    private void genPayReq(JSONObject json) {
        // Replaces any earlier request. The fallbacks after each key apply only when the server
        // omits that key, so a reply missing prepayid or sign still produces a request with empty
        // values.
        req = new PayReq();
        req.appId = JSONUtil.getString(json, "appid", "YOUR_WX_APP_ID");//应用ID
        req.partnerId = JSONUtil.getString(json, "partnerid", "YOUR_WX_MCH_ID");//微信支付商户号
        req.prepayId = JSONUtil.getString(json, "prepayid", "");//预支付码、付款码
        req.packageValue = JSONUtil.getString(json, "package", "Sign=WXPay");//暂填写固定
        req.nonceStr = JSONUtil.getString(json, "noncestr", "");//随机数
        req.timeStamp = JSONUtil.getString(json, "timestamp", "");//时间戳
        req.sign = JSONUtil.getString(json, "sign", "");//签名
    }

    /**
     * 调用微信,并传递参数
     */
    private void sendPayReq() {
        System.out.println("开始调起SDK");
        // Registers again right before sending, so the request does not depend on the registration
        // done in init.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Copies eleven order fields out of the server's signed object, builds the Alipay order
     * string, appends the server's sign and sign_type, and runs the blocking PayTask.pay call on a
     * new thread. The result is posted to mHandler as SDK_PAY_FLAG. The progress dialog closes as
     * soon as the thread starts, not when the result arrives.
     */
    public void pay(JSONObject alipaySign) {
        String partner = JSONUtil.getString(alipaySign, "partner", null);
        String seller_id = JSONUtil.getString(alipaySign, "seller_id", null);
        String out_trade_no = JSONUtil.getString(alipaySign, "out_trade_no", null);
        String subject = JSONUtil.getString(alipaySign, "subject", null);
        String body = JSONUtil.getString(alipaySign, "body", null);
        String total_fee = JSONUtil.getString(alipaySign, "total_fee", null);
        String notify_url = JSONUtil.getString(alipaySign, "notify_url", null);
        String service = JSONUtil.getString(alipaySign, "service", null);
        String payment_type = JSONUtil.getString(alipaySign, "payment_type", null);
        String input_charset = JSONUtil.getString(alipaySign, "_input_charset", null);
        String it_b_pay = JSONUtil.getString(alipaySign, "it_b_pay", null);

        // For example, partner p and seller s begin the string as partner="p"&seller_id="s",
        // followed by the remaining fields in the fixed order of getOrderInfo.
        String orderInfo = getOrderInfo(partner, seller_id, out_trade_no, subject, body, total_fee, notify_url, service, payment_type, input_charset, it_b_pay);

        final String sign = JSONUtil.getString(alipaySign, "sign", null);
        String sign_type = JSONUtil.getString(alipaySign, "sign_type", null);

        // The signature is appended exactly as the server sent it, giving for example
        // ...&it_b_pay="x"&sign="S"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + sign_type + "\"";

        LogUtil.i(TAG, "orderInfo: " + orderInfo);
        LogUtil.i(TAG, "payInfo: " + payInfo);

        Runnable payRunnable = new Runnable() {

            public void run() {
                PayTask alipay = new PayTask(StorePayDepositActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                LogUtil.i(TAG, "run: " + result);
                // mHandler was created with the activity on the main thread, so handleMessage runs
                // there and may show toasts and finish the screen.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        Utility.dismissSmallProgressDialog();
    }

    /**
     * Wraps each value in double quotes and joins the pairs with & in a fixed order; string
     * concatenation turns a null value into the text null.
     */
    public String getOrderInfo(String partner, String seller_id, String out_trade_no, String subject, String body, String total_fee, String notify_url, String service, String payment_type, String input_charset, String it_b_pay) {
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
        orderInfo += "&service=" + "\"" + service + "\"";
        orderInfo += "&payment_type=" + "\"" + payment_type + "\"";
        orderInfo += "&_input_charset=" + "\"" + input_charset + "\"";
        orderInfo += "&it_b_pay=" + "\"" + it_b_pay + "\"";
        return orderInfo;
    }

    //签名类型
    public String getSignType() {
        // Returns a fixed RSA fragment; pay takes sign_type from the server reply instead.
        String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
        return getSignType;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        close();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(StorePayDepositActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(StorePayDepositActivity.this, "请确认是否成功安装支付宝客户端",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Stores the boolean carried by a check message in isExist and shows it in a
                    // toast.
                    isExist = (Boolean) msg.obj;
                    Toast.makeText(StorePayDepositActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void getSDKVersion() {
        // Builds a PayTask only to query the SDK version; the value is not kept.
        PayTask payTask = new PayTask(this);
        payTask.getVersion();
    }

    /**
     * Finishes whichever activity the receiver was registered on, which here is this screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((Activity) context).finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver each time the screen resumes; it is unregistered only in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brasaro.yishu.activity.finish");
        // 注册一个BroadcastReceiver
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // 销毁activity时需要取消注册
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * The broadcast reaches this screen's own receiver and any other screen listening for the same
     * action, so the whole payment flow closes together, and this screen also finishes itself
     * directly.
     */
    public void close() {
        Intent intent = new Intent();
        intent.setAction("com.brasaro.yishu.activity.finish");
        sendBroadcast(intent);
        this.finish();
    }

    boolean isExist;

    /**
     * 获取支付加密数据
     *
     * @param type 1为支付宝手机支付 3为微信APP支付
     */
    public String getDesData(int type) {
        // Returns an empty string when the user is not logged in. Otherwise it joins the token,
        // amount, IP and an id with pipes: type 1 uses the Alipay price and provider id, type 2
        // the WeChat fee and order id, and type 3 the WeChat fee and provider id. For example,
        // token t, fee 10, ip i and provider p give t|10|i|p. Any other type leaves the source
        // string empty.
        String originString = "";
        String desString = "";
        if (DataUtil.isLogin()) {
            switch (type) {
                case 1:
                    originString = Constants.UserToken + "|" + aLiPayEntity.getPrice() + "|" + Constants.IP + "|" +
                            Constants.PROVIDER_ID;
                    break;
                case 2:
                    originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|" +
                            weiXinPayEntity.getOrderinfo_id();
                    break;
                case 3:
                    originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|" +
                            Constants.PROVIDER_ID;
                    break;
            }
            // Encrypts with the DES key and IV held in Constants; the type parameter shadows the
            // field of the same name.
            desString = DesUtil.encrypt(originString, Constants.YISHU_PAY_DES_KEY, Constants.YISHU_PAY_DES_IV);
        }
        return desString;
    }
}
