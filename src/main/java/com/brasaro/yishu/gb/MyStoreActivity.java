/*
 * Shows the seller's store screen: it binds the header and entry rows, fetches the store level
 * data once from onCreate, and sends each tap to another screen. onCreate must run initViews
 * before initData and initEvents, because both use the view fields that initViews fills. The
 * network callback writes the level fields and updates the progress view and hint texts. onClick
 * later reads currentCount from those fields to pass it on to goods management.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.activity.JishuFuwuActivity;
import com.brasaro.yishu.activity.RuleActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.LevelProgressView;

import org.json.JSONObject;
import com.brasaro.yishu.activity.StoreUpdateActivity;
import com.brasaro.yishu.activity.StoreOrderActivity;

/**
 * 我的店铺
 */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept so the click handler can build intents without naming the outer
     * instance.
     */
    private Context mContext;
    private TextView title;
    private ImageView ivBack;
    private TextView headerRight;
    private TextView orderManage, goodsManage, yue,toUpgrade,levelTv,levelInfo,guizeBtn;
    private LevelProgressView levelProgressView;
    private Double currentDeposit;
    private int currentExp;
    /**
     * Number of shop slots from the last successful response. It stays 0 until loadData succeeds,
     * so a goods-manage tap before then passes 0.
     */
    private int currentCount;
    private Double newhandDepositNum;
    private String HierarchyName;
    private RelativeLayout mUpdateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_my_store_activity);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        ivBack = $(R.id.iv_header_left);
        title = $(R.id.tv_header_title);
        headerRight = $(R.id.tv_header_right);
        orderManage = $(R.id.my_store_order_manage);
        goodsManage = $(R.id.my_store_goods_manage);
        yue = $(R.id.my_store_yue_manage);
        levelProgressView= $(R.id.section_1);
        toUpgrade= $(R.id.store_level_to_operate);
        levelTv= $(R.id.store_level_mine);
        guizeBtn= $(R.id.store_level_guize);
        levelInfo= $(R.id.store_level_info);
        mUpdateLayout = $(R.id.update_layout);
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_back_black));
    }

    private void initData() {
        title.setText("我的店铺");
        headerRight.setText("发布");
        headerRight.setTextColor(getResources().getColor(R.color.red));
        Drawable fabu = getResources().getDrawable(R.drawable.icon_agb_publish);
        // setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds are
        // first set to its minimum size.
        fabu.setBounds(0, 0, fabu.getMinimumWidth(), fabu.getMinimumHeight());
        headerRight.setCompoundDrawables(fabu, null, null, null);
        headerRight.setCompoundDrawablePadding(5);
        // Placeholder value of 5, shown until the response replaces it with CurrentCount.
        levelProgressView.setCurrent(5);
        loadData();
    }

    private void initEvents() {
        ivBack.setOnClickListener(this);
        orderManage.setOnClickListener(this);
        goodsManage.setOnClickListener(this);
        yue.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        toUpgrade.setOnClickListener(this);
        guizeBtn.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
    }
    private void loadData() {

        // Both callbacks, success and error, close this dialog, so any new callback path must
        // dismiss it too.
        Utility.showProgressDialog(this, "加载中...");
        ApiHelper.getInstance().providerTaskUpRequest(this, Constants.UserId + "", (Constants.PROVIDER_ID), new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                Utility.dismissProgressDialog();


                // Reads data.HierarchyInfo. Each getter is given a fallback of 0, 0.0 or an empty
                // string for the value it reads.
                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                JSONObject  HierarchyInfo= JSONUtil.getJSONObject(data, "HierarchyInfo", null);
                 currentCount = JSONUtil.getInt(HierarchyInfo, "CurrentCount", 0);
                 currentDeposit = JSONUtil.getDouble(HierarchyInfo, "CurrentDeposit", 0.0);
                 currentExp = JSONUtil.getInt(HierarchyInfo, "CurrentExp", 0);
                 HierarchyName = JSONUtil.getString(HierarchyInfo, "HierarchyName", "");
                newhandDepositNum = JSONUtil.getDouble(HierarchyInfo, "NeedDeposit", 0.0);
                // Example: a CurrentCount of 8 sets the progress view to 8 and puts 8 in the hint
                // text as the number of slots on sale.
                levelProgressView.setCurrent(currentCount);
                // Html.fromHtml renders the label in grey and the level name after it in red.
                levelTv.setText(Html.fromHtml("<font color='#333333'>您当前店铺等级为 </font><font color='#f44939'>"+HierarchyName+"</font>"));
                levelInfo.setText("提示：您当前共有"+currentCount+"个在售铺位、完成升级任务可获得更多在售铺位");

            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                // On the error path the dialog is closed and a toast is built from the error JSON.
                // The level fields keep their earlier values.
                Utility.dismissProgressDialog();
                Utility.showToastError(MyStoreActivity.this, jsonObject);

            }
        }, Constants.UserToken, true);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right:
                // If IsNeedTechnology is 1, the publish button opens the technical service screen.
                // Any other value opens the publish form with enterType 1.
                if (Constants.IsNeedTechnology == 1) {
                    startActivity(new Intent(mContext, JishuFuwuActivity.class));
                } else {
                    startActivity(new Intent(mContext, StorePublishProductActivity.class).putExtra("enterType", 1));
                }
                break;
            // The update row and the upgrade text fall through to the same upgrade screen.
            case R.id.update_layout:
            case R.id.store_level_to_operate:
                startActivity(new Intent(mContext, StoreUpdateActivity.class));
                break;
            case R.id.store_level_guize:
                startActivity(new Intent(mContext, RuleActivity.class).putExtra("url", "http://m.store.example/malls/shoprule").putExtra("name", "评级规则").putExtra("type", 1));
                break;
            case R.id.my_store_order_manage:
                startActivity(new Intent(mContext, StoreOrderActivity.class));
                break;
            case R.id.my_store_goods_manage:
                // currentCount is read at tap time, so the extra carries the latest loaded value.
                startActivity(new Intent(mContext, GoodsManageActivity.class).putExtra("currentCount",currentCount));
                break;
            case R.id.my_store_yue_manage:
                startActivity(new Intent(mContext, CaiwuManageActivity.class));
                break;
            default:
                break;
        }
    }


}
