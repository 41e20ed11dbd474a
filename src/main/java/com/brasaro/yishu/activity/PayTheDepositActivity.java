/*
 * Lets a logged-in store owner pick a deposit tier and pay it through WeChat or Alipay. On
 * creation it requests the tier list for the user's level and stores each tier as a string map in
 * dataMap. The handler then fills up to four tier views, and clicking one sets depositPrice. Both
 * payment buttons send depositPrice to the server, joined with the token, IP and provider id and
 * DES-encrypted by getDesData. A WeChat reply becomes a PayReq sent to the WeChat app, while an
 * Alipay reply is built into an order string and paid on a worker thread; success broadcasts a
 * finish action that closes every screen registered for it, this one included.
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
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DesUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 缴纳保证金
 */
public class PayTheDepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by pay and by the Alipay worker thread when logging order and result strings.
     */
    private final static String TAG = "StorePayBaozhengjingAct";
    /**
     * What-code the Alipay worker thread puts on its result message, so mHandler knows to parse it
     * as a payment result.
     */
    private final static int SDK_PAY_FLAG = 1;
    /**
     * What-code mHandler handles by storing the Boolean carried in obj into isExist and showing it
     * in a toast.
     */
    private final static int SDK_CHECK_FLAG = 2;
    private TextView tvTitle, tvAmount;
    private RelativeLayout wangying, weixin, zhifubao;
    private PayReq req;
    /**
     * WeChat API handle built during field initialisation with this activity as context; init and
     * sendPayReq both register the app on it before a request is sent.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private ImageView ivBack;
    private int type;
    private ALiPayEntity aLiPayEntity;
    private TextView jingyanCount, levelTv, level1, level2, level3, level4;
    private ArrayList<TextView> textViews;
    /**
     * One map per tier, in response order; entry i pairs with textViews.get(i) and with the view
     * tag i.
     */
    private List<HashMap<String, String>> dataMap;
    /**
     * Amount of the currently selected tier, set only by a tier click; getDesData puts it into
     * both payment requests.
     */
    private String depositPrice;
    /**
     * index serves as the loop counter of the tier-filling loop in handler.
     */
    private int index, currentExp, HierarchyId;
    private LinearLayout llRechargeExplain;
    private TextView tvStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_the_deposit);
        init();

        tvTitle = (TextView) $(R.id.tv_header_title);
        tvAmount = (TextView) $(R.id.store_pay_jiaonae);
        wangying = (RelativeLayout) $(R.id.rlWy);
        weixin = (RelativeLayout) $(R.id.rlWx);

        zhifubao = (RelativeLayout) $(R.id.rlAliPay);
        ivBack = (ImageView) $(R.id.iv_header_left);

        tvTitle.setText("缴纳保证金");
        ivBack.setOnClickListener(this);
        wangying.setOnClickListener(this);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);

        jingyanCount = (TextView) $(R.id.store_jingyan);
        levelTv = (TextView) $(R.id.store_dengji);
        level1 = (TextView) $(R.id.store_chongzhi_1);
        level2 = (TextView) $(R.id.store_chongzhi_2);
        level3 = (TextView) $(R.id.store_chongzhi_3);
        level4 = (TextView) $(R.id.store_chongzhi_4);
        // The four tier views in on-screen order; a view's list position is the tier index stored
        // as its tag.
        textViews = new ArrayList<TextView>();
        textViews.add(level1);
        textViews.add(level2);
        textViews.add(level3);
        textViews.add(level4);
        dataMap = new ArrayList<HashMap<String, String>>();
        // Fetches the tiers for the current user's level; the tier views stay unfilled until the
        // response reaches handler.
        load(Constants.userInfoEntity.getLevelId());
    }


    @SuppressLint("NewApi")
    private void init() {
        // Registers the app with WeChat; onCreate runs this before any view is bound.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_header_left://返回
                finish();
                break;
            case R.id.rlWx://微信
                // The payByWX callbacks close this dialog in every branch.
                Utility.showSmallProgressDialog(PayTheDepositActivity.this, "正在跳转微信,请稍候...");
                type = 2;
                if (type == 2) {
                    payByWX();
                }
                break;
            case R.id.rlAliPay://支付宝
                Utility.showSmallProgressDialog(PayTheDepositActivity.this, "正在跳转支付宝,请稍候...");
                // Requests an Alipay signature for the selected deposit; on success
                // data.AliPaySign goes to pay, which closes the dialog, and on error the dialog is
                // closed here.
                ApiHelper.getInstance().depositByPayment(this, getDesData(1), "alipayApp", new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        JSONObject object1 = JSONUtil.getJSONObject(object, "data", null);
                        JSONObject pay = JSONUtil.getJSONObject(object1, "AliPaySign", null);
                        pay(pay);
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.showToastError(PayTheDepositActivity.this, object);
                        Utility.dismissSmallProgressDialog();
                    }
                });
                break;
            case R.id.store_pay_shuoming:
                startActivity(new Intent(PayTheDepositActivity.this, RuleActivity.class).
                        putExtra("url", "http://m.mall.example/malls/shoprulecash").putExtra("name", "保证金规则").putExtra("type", 1));
                break;
        }
    }

    private void payByWX() {
        // Asks the server to create a WeChat order for the encrypted deposit data; a reply whose
        // data.code is SUCCESS is turned into a PayReq and handed to the WeChat app.
        ApiHelper.getInstance().depositByPayment(this, getDesData(3), "wechat", new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                JSONObject jsonObjectData = JSONUtil.getJSONObject(object, "data", null);
                // Absent or empty data shows nothing; the dialog is still closed after the branch.
                if (jsonObjectData == null || jsonObjectData.length() <= 0) {
                } else {
                    if (JSONUtil.getString(jsonObjectData, "code", "").equals("SUCCESS")) {
                        genPayReq(jsonObjectData);
                        sendPayReq();
                    } else {
                        // The error text is read from the outer response, not from data.
                        String error = JSONUtil.getString(object, "ResponseMessage", "");
                        Utility.showToast(PayTheDepositActivity.this, error);
                    }
                }
                Utility.dismissSmallProgressDialog();
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(PayTheDepositActivity.this, object);
            }
        });
    }

    /**
     * Copies the server's prepay fields into a new req, which sendPayReq reads, so this must run
     * first. Missing appid, partnerid and package fall back to fixed values, the rest to an empty
     * string.
     */
    private void genPayReq(JSONObject json) {
        req = new PayReq();
        req.appId = JSONUtil.getString(json, "appid", "YOUR_WECHAT_APP_ID");
        req.partnerId = JSONUtil.getString(json, "partnerid", "YOUR_WECHAT_MCH_ID");
        req.prepayId = JSONUtil.getString(json, "prepayid", "");
        req.packageValue = JSONUtil.getString(json, "package", "Sign=WXPay");
        req.nonceStr = JSONUtil.getString(json, "noncestr", "");
        req.timeStamp = JSONUtil.getString(json, "timestamp", "");
        req.sign = JSONUtil.getString(json, "sign", "");
    }

    //调起微信SDK
    private void sendPayReq() {
        System.out.println("开始调起SDK");
        // Registers again just before sending, as init does.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Builds the Alipay payment string from the server's signed fields and starts the payment. A
     * field missing from AliPaySign is read as null and so appears as the text null inside its
     * quotes.
     */
    public void pay(JSONObject AliPaySign) {
        // 订单
        String partner = JSONUtil.getString(AliPaySign, "partner", null);
        String seller_id = JSONUtil.getString(AliPaySign, "seller_id", null);
        String out_trade_no = JSONUtil.getString(AliPaySign, "out_trade_no", null);
        String subject = JSONUtil.getString(AliPaySign, "subject", null);
        String body = JSONUtil.getString(AliPaySign, "body", null);
        String total_fee = JSONUtil.getString(AliPaySign, "total_fee", null);
        String notify_url = JSONUtil.getString(AliPaySign, "notify_url", null);
        String service = JSONUtil.getString(AliPaySign, "service", null);

        String payment_type = JSONUtil.getString(AliPaySign, "payment_type", null);
        String _input_charset = JSONUtil.getString(AliPaySign, "_input_charset", null);
        String it_b_pay = JSONUtil.getString(AliPaySign, "it_b_pay", null);

        //组装字符串
        String orderInfo = getOrderInfo(partner, seller_id, out_trade_no, subject, body, total_fee, notify_url, service, payment_type, _input_charset, it_b_pay);

        // 服务端返回的签名
        String sign = JSONUtil.getString(AliPaySign, "sign", null);

        // 完整的符合支付宝参数规范的订单信息
        String sign_type = JSONUtil.getString(AliPaySign, "sign_type", null);
        // The server's sign and sign_type are appended as received; for example, an order string
        // ending in &it_b_pay="30m" with sign S and type RSA ends as
        // &it_b_pay="30m"&sign="S"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"" + "&sign_type=\"" + sign_type + "\"";
        LogUtil.i(TAG, "orderInfo: " + orderInfo);
        LogUtil.i(TAG, "payInfo: " + payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayTheDepositActivity.this);
                // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread,
                // and its raw result string goes to mHandler so status handling happens on the
                // main thread.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                LogUtil.i(TAG, "run: " + result);
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // Closes the dialog as soon as the thread starts, without waiting for the payment result.
        Utility.dismissSmallProgressDialog();
    }

    public void getSDKVersion() {
        PayTask payTask = new PayTask(PayTheDepositActivity.this);
        payTask.getVersion();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String partner, String seller_id, String out_trade_no, String subject, String body,
                               String total_fee, String notify_url, String service, String payment_type,
                               String _input_charset, String it_b_pay) {
        // Joins the fields as key="value" pairs in a fixed order separated by &; partner P and
        // seller_id S, for example, start the string as partner="P"&seller_id="S".
        String orderInfo = "";

        // 签约合作者身份ID
        orderInfo += "partner=" + "\"" + partner + "\"";

        // seller_id
        orderInfo += "&seller_id=" + "\"" + seller_id + "\"";

        // out_trade_no
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

        // notify_url
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // service
        orderInfo += "&service=" + "\"" + service + "\"";

        // payment_type
        orderInfo += "&payment_type=" + "\"" + payment_type + "\"";

        // _input_charset
        orderInfo += "&_input_charset=" + "\"" + _input_charset + "\"";

        // it_b_pay
        orderInfo += "&it_b_pay=" + "\"" + it_b_pay + "\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    //处理支付宝支付结果
    private Handler mHandler = new Handler() {
        // Runs on the main thread, where the UI and toasts can be touched.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);//返回的结果
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();//支付结果状态码
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success broadcasts the finish action and closes this screen.
                        close();
                    } else {
                        // Only 8000 and 4000 show a toast; any other status leaves the screen open
                        // without a message.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayTheDepositActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(PayTheDepositActivity.this, "请确认是否成功安装支付宝客户端", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    isExist = (Boolean) msg.obj;
                    Toast.makeText(PayTheDepositActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered from this activity is handed the activity itself as context,
            // so this cast finishes this screen.
            Activity activity = (Activity) context;
            activity.finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers on each resume for the action that close sends.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brasaro.yishu.activity.finish");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // 解绑广播接收器
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Broadcasts first so listening screens finish, then finishes this one; the broadcast also
     * reaches this activity's own receiver.
     */
    public void close() {
        Intent intent = new Intent();
        intent.setAction("com.brasaro.yishu.activity.finish");
        sendBroadcast(intent);// 通知其他页面关闭
        finish();
    }

    boolean isExist;

    public String getDesData(int type) {
        String originString = "";
        String desString = "";
        if (DataUtil.isLogin()) {
            switch (type) {
                case 1:
                    originString = Constants.UserToken + "|" + depositPrice + "|"
                            + Constants.IP + "|" + Constants.PROVIDER_ID;
                    break;
                case 3:
                    originString = Constants.UserToken + "|" + depositPrice + "|"
                            + Constants.IP + "|" + Constants.PROVIDER_ID;
                    break;
                default:
                    break;
            }
            desString = DesUtil.encrypt(originString, Constants.YISHU_PAY_DES_KEY, Constants.YISHU_PAY_DES_IV);
        }
        return desString;
    }

    private void load(int HierarchyId) {
        Utility.showProgressDialog(this, "加载中...");
        ApiHelper.getInstance().ProviderHierarchyListRequest(this, HierarchyId, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                // A missing data object or DataList gives null, which the loop condition treats as
                // zero tiers.
                JSONArray DataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                for (int i = 0; DataList != null && i < DataList.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each tier keeps four fields as strings, each defaulting to empty when
                    // absent.
                    map.put("HierarchyName", JSONUtil.getString(JSONUtil.getJSONObject(DataList, i, null), "HierarchyName", ""));
                    map.put("ProductCount", JSONUtil.getString(JSONUtil.getJSONObject(DataList, i, null), "ProductCount", ""));
                    map.put("Deposit", JSONUtil.getString(JSONUtil.getJSONObject(DataList, i, null), "Deposit", ""));
                    map.put("ProviderEXP", JSONUtil.getString(JSONUtil.getJSONObject(DataList, i, null), "ProviderEXP", ""));
                    // Appends to the list made in onCreate; entries are never cleared.
                    dataMap.add(map);
                }
                // Hands the view update to handler, which was created with the activity on the
                // main thread.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                Utility.showToastError(PayTheDepositActivity.this, object);
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Tier i fills textViews.get(i); Deposit 500 with ProductCount 10, for
                    // example, shows a large ¥500 above 获得铺位 10 个. Only four views exist.
                    for (index = 0; index < dataMap.size(); index++) {
                        textViews.get(index).setText(Html.fromHtml("<big>¥" + dataMap.get(index).get("Deposit") + "</big><br/>" + "获得铺位&nbsp;" + dataMap.get(index).get("ProductCount") + "&nbsp;个"));
                        textViews.get(index).setVisibility(View.VISIBLE);
                        // The tag carries the tier index that the click listener reads back.
                        textViews.get(index).setTag(index);
                        textViews.get(index).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Gives the clicked tier a red fill with white text and resets
                                // every other loaded tier to a white fill with red text.
                                for (int j = 0; j < dataMap.size(); j++) {
                                    if (j == (Integer) v.getTag()) {
                                        textViews.get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                                        textViews.get(j).setTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        textViews.get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                                        textViews.get(j).setTextColor(getResources().getColor(R.color.red));
                                    }
                                }
                                jingyanCount.setText(Html.fromHtml("充值可达到经验值" + "<font color='#dc392e'>" + dataMap.get((Integer) v.getTag()).get("ProviderEXP") + "</font>" + "分"));
                                levelTv.setText(Html.fromHtml("店铺等级" + "<font color='#dc392e'>" + dataMap.get((Integer) v.getTag()).get("HierarchyName") + "</font>"));
                                // A tier click is the only place depositPrice is set, and both
                                // payment buttons send whatever value it holds.
                                depositPrice = dataMap.get((Integer) v.getTag()).get("Deposit");
                                tvAmount.setText(Html.fromHtml("<font color='#999999'>缴纳保证金&nbsp;</font><font color='#dc392e'>¥&nbsp;<big>" + depositPrice + "</big></font>"));
                            }
                        });
                    }
                    // Clicks the first view so the first tier is selected and depositPrice filled
                    // without user input; with no tiers, the first view has no listener and
                    // nothing changes.
                    textViews.get(0).performClick();
                    break;

                default:
                    break;
            }
            // Passes the message on to the base Handler after the tier views are set.
            super.handleMessage(msg);
        }

        ;
    };
}
