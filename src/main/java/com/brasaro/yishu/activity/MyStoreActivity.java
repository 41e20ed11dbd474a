/*
 * The store owner's home screen. It loads the shop's level data once and shows the level name, a
 * progress value and the number of on-sale slots, and it links to order, goods, balance, upgrade
 * and rule screens. `onCreate` finds the views, then `initData` sets the header and starts the
 * asynchronous level request before click handlers are attached. The response callback fills the
 * level fields that `onClick` later reads, notably `currentCount`. The header "publish" action
 * goes either to a technical service fee screen or to a drop-down publish popup, depending on
 * `Constants.IsNeedTechnology`.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.LevelProgressView;
import com.brasaro.yishu.view.PublishMallPopup;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * @description 我的店铺
 */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in `onCreate`; used for Intents, the popup offset and dp conversion.
	 */
	private Context mContext;
	private ImageView ivBack;
	private TextView title;
	/**
	 * 发布
	 */
	private TextView headerRight;
	/**
	 *  发布的弹出框
	 */
	private PublishMallPopup publishMallPopup;
	/**
	 *  我的订单
	 */
	private TextView orderManage;
	/**
	 *  商品管理
	 */
	private TextView goodsManage;
	/**
	 *  余额管理
	 */
	private TextView yue;
	/**
	 *  店铺等级进度条
	 */
	private LevelProgressView levelProgressView;
	/**
	 *  当前在售铺位数
	 */
	private int currentCount;
	/**
	 *  前往升级
	 */
	private TextView toUpgrade;
	/**
	 * 级别信息
	 */
	private TextView levelInfo,levelTv;
	/**
	 * 规则
	 */
	private TextView guizeBtn;
	/**
	 * 升级入口布局
	 */
	private RelativeLayout mUpdateLayout;
	/**
	 * 所需保证金
	 */
	private Double newhandDepositNum;
	/**
	 *  当前店铺等级名称
	 */
	private String HierarchyName;
	/**
	 * 当前支付保证金
	 */
	private Double currentDeposit;
	/**
	 *当前经验值
	 */
	private int currentExp;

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
		levelProgressView = $(R.id.section_1);
		toUpgrade = $(R.id.store_level_to_operate);
		levelTv = $(R.id.store_level_mine);
		guizeBtn = $(R.id.store_level_guize);
		levelInfo = $(R.id.store_level_info);
		mUpdateLayout = $(R.id.update_layout);

		// Replaces the shared header's back icon with the store-style back drawable.
		ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
	}

	private void initData() {
		title.setText("我的店铺");
		headerRight.setText("发布");
		headerRight.setTextColor(getResources().getColor(R.color.red));
		Drawable fabu = getResources().getDrawable(R.drawable.icon_agb_publish);
		// `setCompoundDrawables` draws using the drawable's own bounds, so they are set to its
		// natural size first; without bounds the icon would not appear.
		fabu.setBounds(0, 0, fabu.getMinimumWidth(), fabu.getMinimumHeight());
		headerRight.setCompoundDrawables(fabu, null, null, null);
		// The value is in pixels, not dp.
		headerRight.setCompoundDrawablePadding(5);
		// The request is asynchronous, so the screen is interactive, with `currentCount` still 0,
		// until the response arrives.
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
	/**
	 * 获取数据
	 */
	private void loadData(){
		// The dialog is dismissed in both the success and error callbacks.
		Utility.showProgressDialog(MyStoreActivity.this,"加载中...");
		ApiHelper.getInstance().providerTaskUpRequest(MyStoreActivity.this,Constants.UserId+"",Constants.PROVIDER_ID,new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject object) {
					Utility.dismissProgressDialog();
					// The defaults used when a value is absent are 0 slots, 0.00 deposit, 0
					// experience and an empty level name.
					JSONObject data = JSONUtil.getJSONObject(object,"data",null);
					JSONObject hierarchyInfo = JSONUtil.getJSONObject(data,"HierarchyInfo",null);
					currentCount = JSONUtil.getInt(hierarchyInfo,"CurrentCount",0);
					currentDeposit = JSONUtil.getDouble(hierarchyInfo,"CurrentDeposit",0.00);
					currentExp = JSONUtil.getInt(hierarchyInfo,"CurrentExp",0);
					HierarchyName = JSONUtil.getString(hierarchyInfo,"HierarchyName","");
					newhandDepositNum = JSONUtil.getDouble(hierarchyInfo,"NeedDeposit",0.00);

					// The progress view is driven by the on-sale slot count, not by experience.
					levelProgressView.setCurrent(currentCount);
					levelTv.setText(Html.fromHtml("<font color='#333333'>您当前店铺等级为 </font><font color='#f44939'>"+HierarchyName+"</font>"));
					levelInfo.setText("提示：您当前共有"+currentCount+"个在售铺位、完成升级任务可获得更多在售铺位");
				}

				@Override
				public void errorCallback(JSONObject object) {
					Utility.dismissProgressDialog();
					Utility.showToastError(MyStoreActivity.this, object);
				}
			},Constants.UserToken, true);

	}

	/**
	 * The API annotation only informs lint; it does not stop the method from running on older
	 * versions.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.tv_header_right:
				// A value of 1 sends the user to the fee screen instead of the publish popup.
				if(Constants.IsNeedTechnology == 1){
					Intent intent = new Intent(mContext, TechnicalServiceFeeActivity.class);
					startActivity(intent);
				}else {
					// The popup is created on first use and reused afterwards.
					if (publishMallPopup == null) {
						publishMallPopup = new PublishMallPopup(this);
					}
					// Anchored under the header text and shifted 46 dp right, converted to pixels
					// for the current screen density.
					publishMallPopup.showAsDropDown(headerRight, ScreenHelper.dip2px(mContext, 46), 0);
				}
				break;
			// Tapping either the whole upgrade row or its button opens the upgrade screen.
			case R.id.update_layout:
			case R.id.store_level_to_operate://前往店铺升级
				startActivity(new Intent(mContext, StoreUpdateActivity.class));
				break;
			case R.id.store_level_guize://规则介绍
				// The rule screen receives a fixed page address, a title and type 1.
				startActivity(new Intent(mContext, RuleActivity.class).putExtra("url", "http://m.shop.example/malls/shoprule")
						.putExtra("name", "评级规则").putExtra("type", 1));
				break;
			case R.id.my_store_order_manage:
				startActivity(new Intent(mContext, StoreOrderActivity.class));
				break;
			case R.id.my_store_goods_manage:
				// This forwards the slot count from the last response, or 0 if the request has not
				// finished or has failed.
				startActivity(new Intent(mContext, StoreGoodsManageActivity.class)
						.putExtra("currentCount",currentCount));
				break;
			case R.id.my_store_yue_manage:
				startActivity(new Intent(mContext, FinanceManageActivity.class));
				break;

			default:
				break;
		}
	}

}
