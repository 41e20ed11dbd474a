/*
 * Shows the user's finance summary and opens the detail, recharge, withdrawal and related screens.
 * onCreate reads the user id, binds views and fills placeholder figures. onResume then calls
 * getData, which sends two or three getFinancialManage requests whose callbacks overwrite those
 * figures. The balance request also stores availableBalance, which onClick passes to the
 * withdrawal screen. Constants.USER_TYPE 2 shows two extra rows and adds a third request that
 * fills one of them.
 */
package com.brasaro.yishu.gb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.activity.FinancialDetailsListActivity;
import com.brasaro.yishu.activity.GoldAndScoreActivity;
import com.brasaro.yishu.activity.JishuFuwuActivity;
import com.brasaro.yishu.activity.RechargeActivity;
import com.brasaro.yishu.activity.WithdrawIndexActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;

public class CaiwuManageActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout jishuLayout;//技术服务费
    private ImageView ivHeaderBack;// 返回箭头
    private TextView headerTitle,fuwuTv;// 标题
    private TextView yue, baozhengjin,jinbi,cashTv;// 余额明细
    private TextView chongzhi, tixian;// 充值提现
    private LinearLayout jinbiLayout, providerLayout;//供应商
    
    private TextView headerRight;//资金明细
    
    /**
     * Set only by the first request's success callback; all three stay 0 until then.
     */
    private double accountBalance;
    private double  blockedBalances;
    private double availableBalance;
    
    /**
     * Read once in onCreate. The second and third requests parse it with Integer.parseInt, so it
     * must hold an integer string.
     */
    private String uid ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_caiwu_manage_activity);

        uid = SharedHelper.getInstance(this).getUserId();
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        headerTitle = (TextView) $(R.id.tv_header_title);
        headerTitle.setText("财务管理");
        ivHeaderBack = (ImageView) $(R.id.iv_header_left);
        ivHeaderBack.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_mall_back_black));

        yue = (TextView) $(R.id.caiwu_yue);
        baozhengjin = (TextView) $(R.id.caiwu_baozhengjin);
        jinbi = (TextView) $(R.id.caiwu_jinbi);

        chongzhi = (TextView) $(R.id.caiwu_chongzhi);

        jinbiLayout = (LinearLayout) $(R.id.jinbi_layout);
        providerLayout = (LinearLayout) $(R.id.provider_cash_layout);
        cashTv = (TextView)$(R.id.hangup_cash);
        
        jishuLayout = (LinearLayout)$(R.id.provider_fuwu_layout);
        fuwuTv = (TextView)$(R.id.hangup_fuwu_cash);

        yue = (TextView) $(R.id.caiwu_yue);

        tixian = (TextView) $(R.id.caiwu_tixian);
        
        headerRight = (TextView) $(R.id.tv_header_right);
        
        headerRight.setText("资金明细");
        headerRight.setTextColor(Color.parseColor("#333333"));
        //判断角色类型,供应商显示待入账金额
        if(Constants.USER_TYPE==2){
            providerLayout.setVisibility(View.VISIBLE);
            jishuLayout.setVisibility(View.VISIBLE);
        }else{
            providerLayout.setVisibility(View.GONE);
            jishuLayout.setVisibility(View.GONE);
        }
        
    }

    private void initEvents() {
        headerRight.setOnClickListener(this);
        ivHeaderBack.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);
        jinbiLayout.setOnClickListener(this);
        // providerLayout gets no listener, so only the rows registered here respond in onClick.
        jishuLayout.setOnClickListener(this);
    }

    private void initData() {
        // Placeholder figures shown until getData's first response replaces them.
        yue.setText(Html.fromHtml("余额<br/>" + "<font color='#ffffff'><big><big>1000</big></big></font>"));
        baozhengjin.setText(Html.fromHtml("冻结保证金<br/>"
                + "<big><big>1000</big></big>"));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from recharge or withdrawal fetches the figures
        // again; it runs before super.onResume.
        getData();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_header_left:
            finish();
            break;
        
        case R.id.tv_header_right:
            startActivity(new Intent(this,FinancialDetailsListActivity.class));
            break;
        case R.id.jinbi_layout:
            startActivity(new Intent(this,GoldAndScoreActivity.class));
            break;
        case R.id.provider_fuwu_layout:
            startActivity(new Intent(this,JishuFuwuActivity.class));
            break;
        case R.id.caiwu_chongzhi:
            startActivity(new Intent(this,RechargeActivity.class));
            break;
        case R.id.caiwu_tixian:
            // Passes the value from the last balance response, or 0.0 if none has arrived yet.
            startActivity(new Intent(this,WithdrawIndexActivity.class).putExtra("availableBalance",
                    availableBalance));
            break;
        default:
            break;
        }
    }

    
    
    /**
     * 获取财务管理数据
     */
    private void getData() {
        // Up to three requests share this one dialog. Any callback dismisses it, and error
        // callbacks also show a toast.
        Utility.showProgressDialog(this, "正在加载");
        // This overload takes the id as a String and no trailing number; its data supplies Amount,
        // Frozen, Balance and WaitCash.
        ApiHelper.getInstance().getFinancialManage(this, uid, Constants.UserToken, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                // An empty or absent data object leaves the placeholders in place.
                if(data!=null&&data.length()>0){
                    accountBalance = JSONUtil.getDouble(data, "Amount", 0);
                    // Math.abs makes the frozen figure positive: a Frozen of -250.5 displays as
                    // 250.5.
                    blockedBalances = Math.abs(JSONUtil.getDouble(data, "Frozen", 0));
                    availableBalance =JSONUtil. getDouble(data, "Balance", 0);
                    // The doubles are concatenated directly, so an Amount of 1000 shows as
                    // "1000.0".
                    yue.setText(Html.fromHtml("余额<br/>" + "<font color='#ffffff'>¥<big><big>&nbsp;"
                            + accountBalance + "</big></big></font>"));
                    baozhengjin.setText(Html.fromHtml("冻结保证金<br/>"
                            + "¥<big><big>&nbsp;" + blockedBalances + "</big></big>"));
                    if(Constants.USER_TYPE==2){
                        //设置待入账金额
                        cashTv.setText(Html.fromHtml("待入账金额&nbsp;&nbsp;&nbsp;&nbsp;<font color='#dc392e'>"+JSONUtil.getString(data, "WaitCash", "0")+"</font>元"));
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                Utility.showToastError(CaiwuManageActivity.this, object);
            }
        });
        
        //获取颐币4
        ApiHelper.getInstance().getFinancialManage(this,  Integer.parseInt(uid), Constants.UserToken, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                if(data!=null&&data.length()>0){
                    
                    // Read with getInt and a default of 0, so a missing Amount shows 0.
                    int coinCount = JSONUtil.getInt(data, "Amount", 0);
                    jinbi.setText(Html.fromHtml("<font color='#dc392e'>"+coinCount+"</font>枚"));
                    
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                Utility.showToastError(CaiwuManageActivity.this, object);
            }
        }, 4);
        
        //技术服务费5
        if(Constants.USER_TYPE==2){
            ApiHelper.getInstance().getFinancialManage(this, Integer.parseInt(uid), Constants.UserToken, new HttpUtil.CallBackResultPost() {
    
                @Override
                public void jsonCallback(JSONObject object) {
                    Utility.dismissProgressDialog();
                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                    if(data!=null&&data.length()>0){
                        // Read as a string, so Amount is displayed exactly as the server formats
                        // it, with "0" when missing.
                        fuwuTv.setText(Html.fromHtml("技术服务费&nbsp;&nbsp;&nbsp;&nbsp;<font color='#dc392e'>"+JSONUtil.getString(data, "Amount", "0")+"</font>元"));
                        
                    }
                }
    
                @Override
                public void errorCallback(JSONObject object) {
                    Utility.dismissProgressDialog();
                    Utility.showToastError(CaiwuManageActivity.this, object);
                }
            }, 5);
        }
    }
}
