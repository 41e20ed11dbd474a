/*
 * Shows the buyer's menu screen: it binds a header and a set of entry rows, hides the finance row
 * for one user type, and opens a separate screen for each tapped row. onCreate runs initViews
 * first because initData and initEvents use the fields it fills. The back arrow closes the screen.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AddressManagmentAcitivity;
import com.brasaro.yishu.activity.AfterSaleServiceActivity;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.activity.MyCouponActivity;
import com.brasaro.yishu.activity.MyExtensionActivity;
import com.brasaro.yishu.activity.MyParticipatePaiGoodsActivity;
import com.brasaro.yishu.activity.MyPromotionHallActivity;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.activity.UserOrderActivity;
import com.brasaro.yishu.activity.MyCollectsActivity;

/**
 * 我的购买
 */
public class PurchaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, used as the Context when building intents inside onClick.
     */
    private Context mContext;
    private TextView title;
    private ImageView ivBack;
    private TextView orderManage,caiwu,canpai,coupon,yongjin,tuiguang,address,refund,collect;
    /**
     * Divider under the finance row. It is hidden together with that row so no stray line remains.
     */
    private View caiwuLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_purchase_activity);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    /**
     * Every view is looked up here before any use, and the back icon is swapped for the dark
     * variant.
     */
    private void initViews() {
        ivBack = $(R.id.iv_header_left);
        title = $(R.id.tv_header_title);
        orderManage = $(R.id.my_store_order_manage);
        caiwu = $(R.id.my_store_goods_caiwu);
        coupon = $(R.id.my_store_goods_coupon);
        address = $(R.id.my_store_goods_address);
        collect = $(R.id.my_store_collect);
        canpai = $(R.id.my_store_canpai);
        refund = $(R.id.my_store_refund);
        tuiguang = $(R.id.my_store_goods_tuiguang);
        yongjin = $(R.id.my_store_goods_yongjin);
        caiwuLine=$(R.id.my_store_goods_caiwu_line);

        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_back_black));
    }

    private void initData() {
        title.setText("我的购买");
        // USER_TYPE 2 hides the finance row and its divider with GONE, so they take no space. Any
        // other value leaves both shown.
        if (Constants.USER_TYPE==2)
        {
            caiwu.setVisibility(View.GONE);
            caiwuLine.setVisibility(View.GONE);
        }
    }

    private void initEvents() {
        ivBack.setOnClickListener(this);
        orderManage.setOnClickListener(this);
        // The finance row still gets a listener when it is hidden. A GONE view receives no taps,
        // so its case in onClick is reached only for other user types.
        caiwu.setOnClickListener(this);
        coupon.setOnClickListener(this);
        address.setOnClickListener(this);
        collect.setOnClickListener(this);
        canpai.setOnClickListener(this);
        refund.setOnClickListener(this);
        tuiguang.setOnClickListener(this);
        yongjin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to exactly one target screen, and the finance row opens
        // CaiwuManageActivity. Ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.my_store_order_manage:
                startActivity(new Intent(mContext, UserOrderActivity.class));
                break;
            case R.id.my_store_canpai:
                startActivity(new Intent(mContext, MyParticipatePaiGoodsActivity.class));
                break;
            case R.id.my_store_goods_caiwu:
                startActivity(new Intent(mContext, CaiwuManageActivity.class));
                break;
            case R.id.my_store_goods_coupon:
                startActivity(new Intent(mContext, MyCouponActivity.class));
                break;
            case R.id.my_store_goods_tuiguang:
                startActivity(new Intent(mContext, MyPromotionHallActivity.class));
                break;
            case R.id.my_store_goods_yongjin:
                startActivity(new Intent(mContext, MyExtensionActivity.class));
                break;
            case R.id.my_store_collect:
                startActivity(new Intent(mContext, MyCollectsActivity.class));
                break;
            case R.id.my_store_goods_address:
                startActivity(new Intent(mContext, AddressManagmentAcitivity.class));
                break;
            case R.id.my_store_refund:
                startActivity(new Intent(mContext, AfterSaleServiceActivity.class));
                break;
            default:
                break;
        }
    }

}
