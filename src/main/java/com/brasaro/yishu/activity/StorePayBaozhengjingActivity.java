/*
 * Collects a store deposit through online banking, WeChat Pay or Alipay. onCreate reads the
 * payment entities and the display price from the launching intent. The bank option opens
 * PayWebViewActivity. The WeChat and Alipay options send a DES-encrypted payload from getDesData
 * to depositByPayment, then pass the server reply to the matching SDK. Alipay's result comes back
 * from a worker thread through mHandler; on success close() broadcasts a finish action, and every
 * activity registered for it, this one included, finishes.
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
import android.util.Log;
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
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Acts as its own click listener, so every tappable view is dispatched by id in onClick.
 */
public class StorePayBaozhengjingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "StorePayBaozhengjingAct";
    private TextView tvTitle;
    private TextView tvAmount;
    private RelativeLayout wangying;
    private RelativeLayout weixin;
    private RelativeLayout zhifubao;
    private ImageView ivBack;
    /**
     * Passed unchanged to PayWebViewActivity; stays null if the launching intent carried no
     * payEntity extra.
     */
    private WangyinPayEntity wypayEntity;
    private WeiXinPayEntity weiXinPayEntity;
    private String uId;
    private String orderId = "";
    /**
     * Created with a null app id at field initialisation; init() and sendPayReq() register the app
     * id before any request is sent.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Filled by genPayReq and read by sendPayReq, so the two must run in that order.
     */
    private PayReq req;
    /**
     * Stays 0 unless weiXinPayEntity supplies it; only the value 2 enables the WeChat and Alipay
     * options.
     */
    private int type;
    private String ip;
    private LinearLayout llRechargeExplain;
    private TextView tvStr;
    private TextView tvGuize;


    /**
     * Message codes for mHandler; SDK_PAY_FLAG messages carry the raw Alipay result string in obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Used only for the amount label; the amounts sent to the server come from the payment
     * entities instead.
     */
    private String depositPrice;//押金

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may show
     * Toasts and finish the page for results posted from the payment thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string into its status and result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    System.out.println("alipay======" + resultInfo);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        close();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(StorePayBaozhengjingActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();


                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "4000")) {
                                // Only 4000 shows a message; any other non-success status falls
                                // through silently and leaves the page open.
                                Toast.makeText(StorePayBaozhengjingActivity.this, "请确认是否成功安装支付宝客户端", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj must be a Boolean, or this cast throws.
                    isExist = (Boolean) msg.obj;
                    Toast.makeText(StorePayBaozhengjingActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Must be non-null whenever the Alipay option is used, because getDesData(1) reads its price.
     */
    private ALiPayEntity aLiPayEntity;


    boolean isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_pay_baozhengjing);
        // Runs before the views are looked up, so the user id and the WeChat registration are
        // ready first.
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
        // Each extra may be absent, leaving its field null.
        wypayEntity = (WangyinPayEntity) getIntent().getSerializableExtra("payEntity");
        weiXinPayEntity = (WeiXinPayEntity) getIntent().getSerializableExtra("weiXinPayEntity");
        if (weiXinPayEntity != null) {
            type = weiXinPayEntity.getType();
            // Concatenating with an empty string stores the order id as text.
            orderId = "" + weiXinPayEntity.getOrderinfo_id();
            ip = weiXinPayEntity.getIp();
        }
        aLiPayEntity = (ALiPayEntity) getIntent().getSerializableExtra("aLiPayEntity");
        depositPrice = getIntent().getStringExtra("depositPrice");
        // Renders a grey label followed by the price in red with a larger font; if no depositPrice
        // extra was passed, the text null appears.
        tvAmount.setText(Html.fromHtml("<font color='#999999'>缴纳保证金  </font><font color='#dc392e'>¥&nbsp;<big>" + depositPrice + "</big></font>"));

    }

    @SuppressLint("NewApi")
    private void init() {
        uId = SharedHelper.getInstance(this).getUserId();
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            // Unlike the other two channels, this one does not check type.
            case R.id.rlWy:
                //网银支付
                Intent intent = new Intent(this, PayWebViewActivity.class);
                intent.putExtra("payEntity", wypayEntity);
                intent.putExtra("isDeposit", true);
                startActivity(intent);
                break;
            case R.id.rlWx:
                //微信支付
                if (type == 2) {
                    // The dialog is dismissed in the callbacks of payByWX.
                    Utility.showSmallProgressDialog(this, "正在跳转微信,请稍候...");
                    payByWX();
                }
                break;
            case R.id.rlAliPay:
                //支付宝支付
                if (type == 2) {
                    Utility.showSmallProgressDialog(this, "正在跳转支付宝,请稍候...");
                    // getDesData(1) builds the Alipay deposit payload, sent on the alipayApp
                    // channel.
                    ApiHelper.getInstance().depositByPayment(this, getDesData(1), "alipayApp", new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject object) {
                            // Looks up data, then AliPaySign within it, defaulting each to null
                            // when absent.
                            JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                            JSONObject aLiPaySign = JSONUtil.getJSONObject(data, "AliPaySign", null);
                            pay(aLiPaySign);
                        }

                        @Override
                        public void errorCallback(JSONObject object) {
                            Utility.showToastError(StorePayBaozhengjingActivity.this, object);
                            // On success the dialog is dismissed by pay() after it starts the
                            // payment thread, not in this callback.
                            Utility.dismissSmallProgressDialog();
                        }
                    });
                }

                break;
            case R.id.store_pay_shuoming:
                // Opens the deposit rules page, passing the page address, its title and type 1 to
                // RuleActivity.
                startActivity(new Intent(StorePayBaozhengjingActivity.this, RuleActivity.class)
                        .putExtra("url", "http://m.mall.example/malls/shoprulecash")
                        .putExtra("name", "保证金规则")
                        .putExtra("type", 1));
                break;

        }
    }

    private void payByWX() {
        // getDesData(3) builds the WeChat deposit payload, using the fee from weiXinPayEntity.
        ApiHelper.getInstance().depositByPayment(this, getDesData(3), "wechat", new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {

                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                // A missing or empty data object skips both the payment and the message, and only
                // closes the dialog.
                if (data != null && data.length() > 0) {
                    String code = JSONUtil.getString(data, "code", "");
                    // On any code other than SUCCESS, the message is read from the outer response,
                    // not from data.
                    if (code.equals("SUCCESS")) {
                        genPayReq(data);
                        sendPayReq();
                    } else {
                        String msg = JSONUtil.getString(object, "ResponseMessage", "");
                        Utility.showToast(StorePayBaozhengjingActivity.this, msg);
                    }
                }

                // Reached on every success path, so the dialog always closes once the server
                // replies.
                Utility.dismissSmallProgressDialog();
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(StorePayBaozhengjingActivity.this, object);
            }
        });

    }

    /**
     * Copies the server's lowercase keys into PayReq; appid, partnerid and package fall back to
     * fixed defaults, and the other fields fall back to empty strings.
     */
    private void genPayReq(JSONObject json) {
        req = new PayReq();
        req.appId = JSONUtil.getString(json, "appid", "YOUR_WX_APP_ID");
        req.partnerId = JSONUtil.getString(json, "partnerid", "YOUR_WX_PARTNER_ID");
        req.prepayId = JSONUtil.getString(json, "prepayid", "");
        req.packageValue = JSONUtil.getString(json, "package", "Sign=WXPay");
        req.nonceStr = JSONUtil.getString(json, "noncestr", "");
        req.timeStamp = JSONUtil.getString(json, "timestamp", "");
        req.sign = JSONUtil.getString(json, "sign", "");
        System.out.println("封装完毕");
        System.out.println("req.prepayId:" + req.prepayId + "req.partnerId:" + req.partnerId +
                "req.prepayId:" + req.prepayId + "req.packageValue:" + req.packageValue +
                "req.nonceStr:" + req.nonceStr + "req.timeStamp:" + req.timeStamp + "req.sign:"
                + req.sign);
    }

    private void sendPayReq() {
        System.out.println("开始调起SDK");
        msgApi.registerApp("YOUR_WX_APP_ID");
        // Hands the request to the WeChat client; nothing in this class receives the outcome.
        msgApi.sendReq(req);
    }


    /**
     * Reads eleven order fields plus sign and sign_type from the server object. A missing field
     * defaults to null and is written as the text null inside quotes.
     */
    public void pay(JSONObject aLiPaySign) {
        String partner = JSONUtil.getString(aLiPaySign, "partner", null);
        String seller_id = JSONUtil.getString(aLiPaySign, "seller_id", null);
        String out_trade_no = JSONUtil.getString(aLiPaySign, "out_trade_no", null);
        String subject = JSONUtil.getString(aLiPaySign, "subject", null);
        String body = JSONUtil.getString(aLiPaySign, "body", null);
        String total_fee = JSONUtil.getString(aLiPaySign, "total_fee", null);
        String notify_url = JSONUtil.getString(aLiPaySign, "notify_url", null);
        String service = JSONUtil.getString(aLiPaySign, "service", null);
        String payment_type = JSONUtil.getString(aLiPaySign, "payment_type", null);
        String _input_charset = JSONUtil.getString(aLiPaySign, "_input_charset", null);
        String it_b_pay = JSONUtil.getString(aLiPaySign, "it_b_pay", null);
        // The signature comes from the server as is; nothing is signed on the device.
        String orderInfo = getOrderInfo(partner, seller_id, out_trade_no, subject, body, total_fee, notify_url, service, payment_type, _input_charset, it_b_pay);
        String sign = JSONUtil.getString(aLiPaySign, "sign", null);
        String sign_type = JSONUtil.getString(aLiPaySign, "sign_type", null);
        // For example, orderInfo ending in it_b_pay="30m" with sign abc and sign_type RSA gives
        // ...&it_b_pay="30m"&sign="abc"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\""
                + sign_type + "\"";
        System.out.println(payInfo);
        Log.i(TAG, "orderInfo: " + orderInfo);
        Log.i(TAG, "payInfo: " + payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(StorePayBaozhengjingActivity.this);
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on
                // payThread; the result is posted back to mHandler.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Log.i(TAG, "run: " + result);
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Closes the dialog as soon as the thread starts, before any result arrives.
        Utility.dismissSmallProgressDialog();
    }


    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        payTask.getVersion();
    }

    /**
     * Joins each value as key="value" in a fixed order, separated by &. For example, partner p1
     * and seller s1 start the string partner="p1"&seller_id="s1". Values are quoted but not
     * escaped.
     */
    public String getOrderInfo(String partner, String seller, String out_trade_no, String subject, String body, String total_fee, String notify_url, String service, String payment_type, String _input_charset, String it_b_pay) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=" + "\"" + service + "\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"" + payment_type + "\"";


        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"" + _input_charset + "\"";

        // Appends the last field and returns the whole string in one step.
        return orderInfo += "&it_b_pay=" + "\"" + it_b_pay + "\"";
    }

    /**
     * Returns a fixed RSA sign_type clause; pay() uses the sign_type sent by the server instead.
     */
    public String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listens for the same action that close() broadcasts, so a successful payment on any page
        // that sends it finishes this one.
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.brasaro.yishu.activity.finish");
        registerReceiver(broadcastReceiver, itFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For a receiver registered by an activity, the context is that activity, so this cast
            // finishes this page.
            Activity t = (Activity) context;
            t.finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Balances the registration made in onResume.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * 关闭页面
     */
    public void close() {
        // The broadcast lets other open pages listening for this action finish too; finish() then
        // ends this page directly.
        Intent intent = new Intent();
        intent.setAction("com.brasaro.yishu.activity.finish");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Returns an empty string when the user is not logged in. Otherwise it joins
     * token|amount|IP|id, where type 1 takes the Alipay price and the provider id, type 2 takes
     * the WeChat fee and the order id, and type 3 takes the WeChat fee and the provider id. For
     * example, token abc and price 200 give abc|200|IP|PROVIDER_ID before encryption. Any other
     * type encrypts an empty string.
     */
    public String getDesData(int type) {
        String originString = "";
        String desString = "";
        if (DataUtil.isLogin()) {
            switch (type) {
                case 1:  //阿里充值、支付(保证金)
                    originString = Constants.UserToken + "|" + aLiPayEntity.getPrice() + "|" + Constants.IP + "|" + Constants.PROVIDER_ID;
                    break;
                case 2: //微信支付(订单号)
                    originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|" + weiXinPayEntity.getOrderinfo_id();
                    break;
                case 3:  //微信充值(保证金)
                    originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|" + Constants.PROVIDER_ID;
                    break;

            }
            System.out.println("respoOriginString   " + originString);
            // DES-encrypts the payload with the key and IV from Constants; this ciphertext is what
            // depositByPayment sends.
            desString = DesUtil.encrypt(originString, Constants.YISHU_PAY_DES_KEY, Constants.YISHU_PAY_DES_IV);
        }
        return desString;
    }
}
