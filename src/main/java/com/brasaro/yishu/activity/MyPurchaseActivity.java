/*
 * A buyer menu screen in which each text entry starts another activity, and a hint line places a
 * phone call to customer service. `onCreate` sets the layout, then finds views, fills text and
 * registers click handlers, in that order, because each step uses what the previous one set up.
 * The finance entry and its divider are hidden when `Constants.USER_TYPE` equals 2.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * @description 我的购买
 */
public class MyPurchaseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in `onCreate` and used as the source context of every Intent.
	 */
	private Context mContext;
	private ImageView ivBack;
	private TextView title;
	private TextView serviceTel;
	/**
	 * 我的订单
	 */
	private TextView orderManage;
	/**
	 * 我的财务
	 */
	private TextView caiwu;
	/**
	 * 我的优惠券
	 */
	private TextView coupon;
	/**
	 * 我的地址
	 */
	private TextView address;
	/**
	 * 我的收藏
	 */
	private TextView collect;
	/**
	 * 我的参拍
	 */
	private TextView canpai;
	/**
	 * 售后服务
	 */
	private TextView refund;
	/**
	 * 我的推广
	 */
	private TextView tuiguang;
	/**
	 * 我的佣金
	 */
	private TextView yongjin;
	/**
	 * 我的社区
	 */
	private TextView community;
	/**
	 * 财务分割线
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
		community = $(R.id.my_store_community);
		serviceTel = $(R.id.telephone_tv);
		caiwuLine = $(R.id.my_store_goods_caiwu_line);

		// Replaces the shared header's back icon with the store-style back drawable.
		ivBack.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_store_detail_back));
	}

	private void initData() {
		title.setText("我的购买");
		// The entry and its divider line are hidden together so no orphan separator remains.
		if (Constants.USER_TYPE == 2) {
			caiwu.setVisibility(View.GONE);
			caiwuLine.setVisibility(View.GONE);
		}
		// The markup puts the number on a second line in blue. The text shows
		// R.string.yishu_telphone, while `onClick` dials R.string.yishu_call_tel, so a number
		// change must update both resources.
		serviceTel.setText(Html
				.fromHtml("如有疑问或遇到无法支付问题<br/>可拨打&nbsp;<font color='#0076ff'>"
						+ getString(R.string.yishu_telphone) + "</font>"));
	}

	private void initEvents() {
		ivBack.setOnClickListener(this);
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
		// The whole hint line is tappable and triggers the call.
		serviceTel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only ids registered in `initEvents` reach here; none of the started screens receive
		// extras.
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.my_store_order_manage:
			startActivity(new Intent(mContext, UserOrderActivity.class));
			break;
		case R.id.my_store_canpai:
			startActivity(new Intent(mContext,
					MyParticipatePaiGoodsActivity.class));
			break;
		case R.id.my_store_goods_caiwu:
			startActivity(new Intent(mContext, FinanceManageActivity.class));
			break;
		case R.id.my_store_goods_coupon:
			startActivity(new Intent(mContext, MyCouponActivity2.class));
			break;
		case R.id.my_store_community:
			startActivity(new Intent(mContext, MyCommunityActivity.class));
			break;
		case R.id.my_store_collect:
			startActivity(new Intent(mContext, MyCollectsActivity.class));
			break;
		case R.id.my_store_goods_tuiguang:
			startActivity(new Intent(mContext, MyPromotionHallActivity.class));
			break;
		case R.id.my_store_goods_yongjin:
			startActivity(new Intent(mContext, MyExtensionActivity.class));
			break;
		case R.id.my_store_goods_address:
			startActivity(new Intent(mContext, AddressManagmentAcitivity.class));
			break;
		case R.id.my_store_refund:
			startActivity(new Intent(mContext,
					AfterSaleServiceActivity.class));
			break;
		case R.id.telephone_tv:
			// ACTION_CALL places the call directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getString(R.string.yishu_call_tel)));
			startActivity(tel);
			break;

		default:
			break;
		}
	}
}
