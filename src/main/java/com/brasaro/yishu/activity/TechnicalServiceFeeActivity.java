/*
 * Shows the user's technical service fee, and lets them pay it, redeem it or go on to pay a
 * deposit. Each onResume re-reads the user id and calls load(). load() asks the server for the
 * amount and two flags and stores them in fields. Those fields decide whether the recharge and
 * redeem taps do anything. Redeeming goes through a confirmation popup whose confirm tap comes
 * back into onClick, and a successful redeem reloads the screen.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.ConnectionUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CommonImplyPopup;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 技术服务费
 *
 */
public class TechnicalServiceFeeActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, jishuCount, shuhui, recharge;
    private ALiPayEntity aLiPayEntity;
    private String uId;
    private WeiXinPayEntity weiXinPayEntity;
    private WebView webView;
    /**
     * These three fields are set only by load()'s success callback. Before the first response they
     * are false, false and null, so the recharge and redeem taps do nothing.
     */
    private boolean IsNeedTechnology;
    private boolean IsCanRedeem;
    private String TechnologyMoney;
    /**
     * The popup is created on the first allowed redeem tap and reused after that. It is built with
     * this activity as its click listener.
     */
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.technical_service_fee_activity);
        title = (TextView) $(R.id.tv_header_title);
        title.setText("技术服务费");
        $(R.id.iv_header_left).setOnClickListener(this);
        recharge = (TextView) $(R.id.jishu_chongzhi);
        webView = (WebView) $(R.id.jishu_shuoming_txt);
        recharge.setOnClickListener(this);
        shuhui = (TextView) $(R.id.jishu_shuhui);
        shuhui.setOnClickListener(this);
        $(R.id.jishu_jiaona).setOnClickListener(this);
        jishuCount = (TextView) $(R.id.jishu_count);
        // The explanation text comes from a page bundled in the app's assets, not from the
        // network.
        webView.loadUrl("file:///android_asset/technology.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            // This is the popup's confirmation. It closes the popup first, then asks the server to
            // redeem the amount held in TechnologyMoney from the last load.
            case R.id.imply_btn2:
                if (popup != null) {
                    popup.dismiss();
                }
                Utility.showSmallProgressDialog(TechnicalServiceFeeActivity.this, "请稍后...");
                ApiHelper.getInstance()
                        .RedeemTechnologyMoneyReqnuest(TechnicalServiceFeeActivity.this, TechnologyMoney,
                                new HttpUtil.CallBackResultPost() {

                                    @Override
                                    public void jsonCallback(JSONObject jsonEntity) {
                                        Utility.dismissSmallProgressDialog();
                                        Utility.showToast(TechnicalServiceFeeActivity.this, "赎回成功");
                                        // Calling onResume re-reads the user id and runs load()
                                        // again, so the amount and the button colours show the
                                        // state after redeeming.
                                        onResume();
                                    }

                                    @Override
                                    public void errorCallback(JSONObject jsonEntity) {
                                        Utility.showToastError(TechnicalServiceFeeActivity.this, jsonEntity);
                                        Utility.dismissSmallProgressDialog();
                                    }
                                });
                break;
            // This only acts when the server reported that the fee is needed. Both payment
            // entities carry the same amount and type 2, and PayWayActivity receives both of them
            // plus payType 1.
            case R.id.jishu_chongzhi:
                if (IsNeedTechnology) {
                    weiXinPayEntity = new WeiXinPayEntity();
                    weiXinPayEntity.setType(2);
                    weiXinPayEntity.setIp(ConnectionUtil.getIP());
                    weiXinPayEntity.setuId(uId);
                    weiXinPayEntity.setPayFee(TechnologyMoney);

                    aLiPayEntity = new ALiPayEntity();
                    aLiPayEntity.setPrice(TechnologyMoney);
                    aLiPayEntity.setSubject("艺术网充值");
                    aLiPayEntity.setBody("用户充值");
                    aLiPayEntity.setType(2);
                    Intent mIntent = new Intent();
                    mIntent.setClass(TechnicalServiceFeeActivity.this, PayWayActivity.class);
                    mIntent.putExtra("weiXinPayEntity", weiXinPayEntity);
                    mIntent.putExtra("aLiPayEntity", aLiPayEntity);
                    mIntent.putExtra("payType", 1);
                    startActivity(mIntent);
                }
                break;

            case R.id.jishu_shuhui:
                // The redeem flag gates the popup, so the confirm path in onClick can only be
                // reached after a load that allowed redeeming.
                if (IsCanRedeem) {
                    if (popup == null) {
                        popup = new CommonImplyPopup(TechnicalServiceFeeActivity.this, TechnicalServiceFeeActivity.this);
                    }
                    popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.jishu_jiaona:
                // Going to the deposit screen has no condition and does not depend on the loaded
                // flags.
                startActivity(new Intent(TechnicalServiceFeeActivity.this, PayTheDepositActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id is read on every resume, so the recharge entity always uses the id stored at
        // the time.
        uId = SharedHelper.getInstance(TechnicalServiceFeeActivity.this).getUserId();
        load();
    }

    private void load() {
        Utility.showSmallProgressDialog(TechnicalServiceFeeActivity.this, "请稍后...");
        ApiHelper.getInstance().QueryProviderTechnologyRequest(TechnicalServiceFeeActivity.this,
                new HttpUtil.CallBackResultPost() {

                    @Override
                    public void jsonCallback(JSONObject jsonEntity) {
                        Utility.dismissSmallProgressDialog();
                        // Each JSONUtil call takes its fallback as the last argument: false for
                        // both flags and "0" for the amount.
                        JSONObject json = JSONUtil.getJSONObject(jsonEntity, "data", null);
                        IsNeedTechnology = JSONUtil.getBoolean(json, "IsNeedTechnology", false);
                        IsCanRedeem = JSONUtil.getBoolean(json, "IsCanRedeem", false);
                        TechnologyMoney = JSONUtil.getString(json, "TechnologyMoney", "0");
                        // For example, TechnologyMoney "200" shows a large red ¥200 with the label
                        // on the next line.
                        jishuCount.setText(Html.fromHtml("<font color='#dc392e'>¥<big>" + TechnologyMoney + "</big><br/><font>技术服务费"));
                        // The need flag is saved as 1 (needed) or 2 (not needed) in both a static
                        // field and SharedHelper. The recharge button turns red or grey to match.
                        if (IsNeedTechnology) {
                            recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                            Constants.IsNeedTechnology = 1;
                            SharedHelper.getInstance(TechnicalServiceFeeActivity.this).setIsNeedTechnology(1);
                        } else {
                            Constants.IsNeedTechnology = 2;
                            SharedHelper.getInstance(TechnicalServiceFeeActivity.this).setIsNeedTechnology(2);
                            recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_stroke_grey_solid_rect_bg));
                        }
                        // The redeem button colour follows IsCanRedeem in the same way.
                        if (IsCanRedeem) {
                            shuhui.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        } else {
                            shuhui.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_stroke_grey_solid_rect_bg));
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject jsonEntity) {
                        Utility.dismissSmallProgressDialog();
                        Utility.showToastError(TechnicalServiceFeeActivity.this, jsonEntity);
                        jishuCount.setText(Html.fromHtml("<font color='#dc392e'>¥<big>0</big><br/><font>技术服务费"));
                    }
                });
    }
}
