/*
 * Shows the buyer's menu screen, where each of ten text entries opens a separate activity.
 * onCreateView looks the entries up and registers the fragment as their click listener, and
 * onClick matches the clicked view's id to the activity to start.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AddressManagmentAcitivity;
import com.brasaro.yishu.activity.AfterSaleServiceActivity;
import com.brasaro.yishu.activity.FinanceManageActivity;
import com.brasaro.yishu.activity.MyCollectsActivity;
import com.brasaro.yishu.activity.MyCommunityActivity;
import com.brasaro.yishu.activity.MyCouponActivity2;
import com.brasaro.yishu.activity.MyExtensionActivity;
import com.brasaro.yishu.activity.MyParticipatePaiGoodsActivity;
import com.brasaro.yishu.activity.MyPromotionHallActivity;
import com.brasaro.yishu.activity.UserOrderActivity;

public class BuyerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Captured in onCreate and used as the context of every Intent built in onClick.
     */
    private Context mContext;
    private View ret;

    private TextView orderManage;
    private TextView caiwu;
    private TextView coupon;
    private TextView address;
    private TextView collect;
    private TextView canpai;
    private TextView refund;
    private TextView tuiguang;
    private TextView yongjin;
    private TextView community;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view, so layout attributes on the layout's root element are
        // not applied.
        ret = inflater.inflate(R.layout.buyer_layout, null, false);
        orderManage = (TextView) $(ret, R.id.my_order);
        caiwu = (TextView) $(ret, R.id.my_finance);
        coupon = (TextView) $(ret, R.id.my_coupon);
        address = (TextView) $(ret, R.id.my_address);
        collect = (TextView) $(ret, R.id.my_collect);
        canpai = (TextView) $(ret, R.id.my_participate);
        refund = (TextView) $(ret, R.id.my_refund);
        tuiguang = (TextView) $(ret, R.id.my_expand);
        yongjin = (TextView) $(ret , R.id.my_commision);
        community = (TextView) $(ret , R.id.my_community);
        // Must come after all ten lookups, because it calls setOnClickListener on each field.
        initEvents();
        return ret;
    }

    private void initEvents() {
        orderManage.setOnClickListener(this);
        caiwu.setOnClickListener(this);
        coupon.setOnClickListener(this);
        address.setOnClickListener(this);
        collect.setOnClickListener(this);
        canpai.setOnClickListener(this);
        refund.setOnClickListener(this);
        tuiguang.setOnClickListener(this);
        yongjin.setOnClickListener(this);
        community.setOnClickListener(this);
    }

    /**
     * Each case starts a new activity with a plain Intent that carries no extras. A click on a
     * view whose id has no case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_store_collect:
                // 门店收藏
                startActivity(new Intent(mContext, MyCollectsActivity.class));
                break;
            // The cases below cover all ten views registered in initEvents; their order in the
            // switch has no effect.
            case R.id.my_order:
                // 我的订单
                startActivity(new Intent(mContext, UserOrderActivity.class));
                break;
            case R.id.my_finance:
                // 我的财务
                startActivity(new Intent(mContext, FinanceManageActivity.class));
                break;
            case R.id.my_participate:
                // 我的拍品
                startActivity(new Intent(mContext, MyParticipatePaiGoodsActivity.class));
                break;
            case R.id.my_coupon:
                // 优惠券
                startActivity(new Intent(mContext, MyCouponActivity2.class));
                break;
            case R.id.my_community:
                // 我的圈子
                startActivity(new Intent(mContext , MyCommunityActivity.class));
                break;
            // The product-collection entry opens the same activity as the R.id.my_store_collect
            // case above.
            case R.id.my_collect:
                // 商品收藏
                startActivity(new Intent(mContext, MyCollectsActivity.class));
                break;
            case R.id.my_address:
                // 地址管理
                startActivity(new Intent(mContext, AddressManagmentAcitivity.class));
                break;
            // Opens the after-sale screen, with no type or other extra passed in the Intent.
            case R.id.my_refund:
                // 售后单
                startActivity(new Intent(mContext, AfterSaleServiceActivity.class));
                break;
            case R.id.my_expand:
                // 会员推广
                startActivity(new Intent(mContext, MyPromotionHallActivity.class));
                break;
            case R.id.my_commision:
                // 我的佣金
                startActivity(new Intent(mContext, MyExtensionActivity.class));
                break;
        }
    }
}
