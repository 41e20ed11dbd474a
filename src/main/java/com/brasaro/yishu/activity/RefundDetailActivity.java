/*
 * Shows the detail screen of one return or refund request and lets the buyer act on it. onCreate
 * reads the request number, price, product id and image URL from the intent and binds the views.
 * Each onResume fetches the request from the server, and ramMaster's callback stores the status,
 * type, shipping and reason fields in the activity. It then shows or hides layouts according to
 * that status. onClick reads the same stored fields to open the edit, logistics-entry or
 * logistics-view screen, or to cancel the request.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Acts as its own click listener for the header back icon, the submit button and the cancel
 * button, and branches on the view id.
 */
public class RefundDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * mRMANumber is the RMA number
	 * mLastPrice is the price shown as the refund amount
	 * mProdId is product ID
	 * mRMAReason is a server defined value, "移动端退货" is shown as "其他原因退货". so we have to change it.
	 */
	private Context mContext;
	/**
	 * These are filled from intent extras in onCreate. mLastPrice is shown as the amount and is
	 * passed on unchanged when the request is edited.
	 */
	private String mRMANumber, mLastPrice, mProdId, mImgUrl;
	/**
	 * Filled from the server's RMAType. The layout branches test for 1 and 3, and 3 also drops the
	 * goods-status line from the summary.
	 */
	private int mRMAType;
	
	private TextView buyerView1,buyerView2,sellerView, button1, button2,buyerView1_above,sellerView_above;
	private LinearLayout buyerLayout1,buyerLayout2,sellerLayout, bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, because initData looks up every view with
		// findViewById.
		setContentView(R.layout.refund_detail_activity);
		mContext = RefundDetailActivity.this;
		mRMANumber = getIntent().getStringExtra("mRMANumber");
		mLastPrice = getIntent().getStringExtra("mLastPrice");
		mProdId = getIntent().getStringExtra("mProdId");
		mImgUrl = getIntent().getStringExtra("mImageUrl");
		// initData must run before initListener, which attaches listeners to button1 and button2;
		// until initData binds them those fields are null.
		initView();
		initData();
		initListener();
	}

	private void initView() {

	}

	/**
	 * Only binds view references and sets the header title. The data itself arrives later through
	 * ramMaster in onResume.
	 */
	private void initData() {
		((TextView) findViewById(R.id.tv_header_title)).setText("协商退货退款");
		
		buyerLayout1 = (LinearLayout) findViewById(R.id.refund_buyer_layout);
		buyerLayout2 = (LinearLayout) findViewById(R.id.refund_seller_todo_layout);
		buyerView1 = (TextView) findViewById(R.id.refund_buyer_tv1);
		buyerView2 = (TextView) findViewById(R.id.refund_buyer_tv2);
		buyerView1_above = (TextView) findViewById(R.id.refund_buyer_tv1_above);
		button1 = (TextView) findViewById(R.id.refund_detail_submit);
		button2 = (TextView) findViewById(R.id.refund_detail_cancle);

		sellerLayout = (LinearLayout) findViewById(R.id.refund_seller_layout);
		sellerView = (TextView) findViewById(R.id.refund_seller_tv);
		sellerView_above = (TextView) findViewById(R.id.refund_seller_tv_above);
		// sellerView_view, refund_success and refund_success_log are declared further down the
		// class, next to the server-derived state.
		sellerView_view = findViewById(R.id.refund_seller_tv_view);
		refund_success = (TextView) findViewById(R.id.refund_seller_success);
		refund_success_log = findViewById(R.id.refund_seller_success_logger);
		bottomLayout = (LinearLayout) findViewById(R.id.refund_detail_footer);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is fetched on every resume, not once in onCreate. After the user returns
		// from the edit or logistics-entry screen, the page therefore shows the updated status.
		// Both callbacks dismiss this dialog.
		Utility.showProgressDialog(mContext, "请稍后...");
		ramMaster(mRMANumber, Constants.UserToken);
	}
	private void initListener() {
		findViewById(R.id.iv_header_left).setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.refund_detail_submit:
			// Until the fetch completes, rmaStatus is still -1, so the submit button does nothing.
			// Edit mode is sent with isReset true, together with the current reason, memo and
			// type.
			if(rmaStatus == 0 | rmaStatus == 5){ // 如果卖家还没有处理，或者审核未通过。这个时候只有一个申请修改，点击跳转到 RefundNewActivity
				startActivity(new Intent(this,RefundNewActivity.class)
				.putExtra("mRMANumber", mRMANumber)
				.putExtra("mProdId", mProdId)
				.putExtra("isReset", true)
				.putExtra("mRMAReason", mRMAReason)
				.putExtra("mSOMemo", mSOMemo)
				.putExtra("mLastPrice", mLastPrice)
				.putExtra("mRMAType", mRMAType)
				.putExtra("mImageUrl", mImgUrl));
			}else if(rmaStatus == 10){
				// 没有运单号时跳转到 RefundInputWuliuActivity 填写物流
				if(wayBillCode.isEmpty() ){
					// Only the RMA number is passed; the logistics-entry screen needs nothing else
					// from this page.
					Intent i = new Intent(RefundDetailActivity.this, RefundInputWuliuActivity.class);
					i.putExtra("mRMANumber", mRMANumber);
					startActivity(i);
				}else{
					// 已有运单号时，点击“查看物流”跳转到 SeeLogisticsActivity
					startActivity(new Intent(RefundDetailActivity.this, SeeLogisticsActivity.class)
					.putExtra("wayBillCode", wayBillCode)
					.putExtra("shiViaKD100Id",KD100Id)
					.putExtra("mImageUrl",mImgUrl)
					.putExtra("shipViaName", shipViaName)
					.putExtra("isReceive",rmaStatus == 20 ? true : false));
				}
			}
			break;
		case R.id.refund_detail_cancle:
			Utility.showSmallProgressDialog(mContext, "请稍后...");
			ApiHelper.getInstance().cancleRMA(mContext, mRMANumber, Constants.UserToken, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject jo) {
					Utility.dismissSmallProgressDialog();
					try {
						// A false Result shows the server's ResultMessage. A malformed response is
						// only logged, and the dialog has already been dismissed.
						if(jo.getJSONObject("data").getBoolean("Result")){
							Utility.showToast(mContext, "取消成功");
							
							// 更新成已经取消状态
							buyerLayout2.setVisibility(View.GONE);
							buyerView1_above.setText("买家取消了申请");
							buyerView1.setText("买家取消了申请");
							bottomLayout.setVisibility(View.GONE);
						}else {
							Utility.showToast(mContext, jo.getJSONObject("data").getString("ResultMessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void errorCallback(JSONObject jo) {
					Utility.dismissSmallProgressDialog();
					Utility.showToastError(mContext, jo);
				}
			});
			
			break;
		}

	}
	
	/**
	 * -1 matches no branch in ramMaster or onClick, so before a successful fetch the layouts stay
	 * as the XML defines them.
	 */
	private int rmaStatus = -1;
	private TextView refund_success;
	private View sellerView_view,refund_success_log;
	/**
	 * The empty defaults let wayBillCode.isEmpty() run before any data has arrived. optString also
	 * yields an empty string for absent keys, so these fields never become null.
	 */
	private String shippingAdress = "",shippingContactWith = "",shippingPhone = "",shippingZip = "",wayBillCode = "",shipViaName = "",mRMAReason = "",mSONumber = "",mSOMemo = "",KD100Id = "";
	
	/**
	 * 处理页面逻辑
	 */
	private void ramMaster(String rma_number,String token){
		ApiHelper.getInstance().getRMAMasterInfo(mContext, rma_number, token, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject jo) {
				Utility.dismissProgressDialog();
				try {
					// If "data" is missing, getJSONObject throws, and the catch only logs it,
					// leaving the page unchanged. optInt returns 0 for a missing RmaStatus, so
					// such a response is rendered as a freshly submitted request.
					JSONObject reverse = jo.getJSONObject("data");
					rmaStatus = reverse.optInt("RmaStatus");
					mRMAType = reverse.optInt("RMAType");

					shippingAdress = reverse.optString("ShippingAddress");
					shippingContactWith = reverse.optString("ShippingContactWith");
					shippingPhone = reverse.optString("ShippingPhone");
					shippingZip = reverse.optString("ShippingZip");
					shipViaName = reverse.optString("ShipViaName");
					wayBillCode = reverse.optString("WayBillCode");
					mSOMemo = reverse.optString("SOMemo"); // 备注
					mSONumber = reverse.optString("SONumber"); // 订单号
					mRMAReason = reverse.optString("RmaReason");
					if(mRMAReason.equals("移动端退货")){
						mRMAReason = "其他原因退货";
					}
					KD100Id = reverse.optString("ShipViaKD100Id");
					// 对页面进行初始化
					if(rmaStatus == 0){
						// 申请退款
						buyerLayout1.setVisibility(View.VISIBLE);
						// The amount comes from the intent's mLastPrice, not from the server
						// response. With type 1 the text has four lines (goods status, reason,
						// amount, memo); with type 3 it has three.
						buyerView1.setText(Html.fromHtml((mRMAType != 3 ? "<font color=#999999>货物状态：</font><font color=#7e7e7e>已收到货</font><br>" : "") + "<font color=#999999>原因：</font><font color=#7e7e7e>"+mRMAReason+"</font><br>" + "<font color=#999999>金额：</font><font color=#7e7e7e>"+mLastPrice+"</font><br>" +"<font color=#999999>说明：</font><font color=#7e7e7e>"+mSOMemo+"</font>")); // mRMAType 为 3 时不显示货物状态
						// >> 退款申请已经提交，卖家处理中
						buyerLayout2.setVisibility(View.VISIBLE);
						buyerView2.setText("编号：" + mRMANumber);
						sellerLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.VISIBLE);
					}else if(rmaStatus == 10){
						// Status 10 is split by type and waybill. Type 1 without a waybill shows
						// the return address, and its button leads to logistics entry. Type 1 with
						// a waybill shows the tracking number, and its button leads to the
						// logistics view. Type 3 offers only cancel. Any other type changes
						// nothing.
						if(wayBillCode.isEmpty() && mRMAType == 1){ // 还没有运单号，显示卖家的退货地址
							sellerLayout.setVisibility(View.VISIBLE);
							// The address is formatted as address, then the contact name in
							// full-width parentheses, then the phone number.
							sellerView.setText("卖家同意了本次售后服务申请。\n卖家确认退货地址："+shippingAdress+"（"+shippingContactWith+"收）"+shippingPhone);
							bottomLayout.setVisibility(View.VISIBLE);
							button1.setText("退货");
							button2.setVisibility(View.VISIBLE);
						}else if(!wayBillCode.isEmpty() && mRMAType == 1){ // 已有运单号，显示物流信息
							buyerLayout1.setVisibility(View.VISIBLE);
							buyerLayout2.setVisibility(View.GONE);
							sellerLayout.setVisibility(View.GONE);
							buyerView1_above.setText("买家已经退货");
							buyerView1.setText(Html.fromHtml("买家退货。物流公司："+shipViaName+"，物流单号：<font color=#A8C2E6>"+wayBillCode+"</font>"));
							bottomLayout.setVisibility(View.VISIBLE);
							button1.setVisibility(View.VISIBLE);
							button1.setText("查看物流");
							button2.setVisibility(View.GONE);
						}else if(mRMAType == 3){
							sellerLayout.setVisibility(View.VISIBLE);
							sellerView.setText("卖家同意了本次售后服务申请。");
							bottomLayout.setVisibility(View.VISIBLE);
							button1.setVisibility(View.GONE);
							button2.setVisibility(View.VISIBLE);
						}
					}else if(rmaStatus == 20){
						// Once the seller has confirmed receipt the footer is removed, so the
						// buyer can no longer cancel or edit.
						buyerLayout1.setVisibility(View.GONE); // 全部隐藏，只显示卖家已经确认收货
						buyerLayout2.setVisibility(View.GONE);
						sellerLayout.setVisibility(View.VISIBLE);
						sellerView_above.setText("卖家确认收货");
						sellerView.setText("卖家已确认退货");
						bottomLayout.setVisibility(View.GONE);
					}else if(rmaStatus == 30){
						// 退款成功，详情页面只显示退款成功
						buyerLayout1.setVisibility(View.GONE);
						buyerLayout2.setVisibility(View.GONE);
						sellerLayout.setVisibility(View.VISIBLE);
						// The seller layout stays visible only to host the success views; its
						// text, header and divider are hidden.
						sellerView.setVisibility(View.GONE);
						sellerView_above.setVisibility(View.GONE);
						sellerView_view.setVisibility(View.GONE);
						refund_success.setVisibility(View.VISIBLE);
						refund_success_log.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.GONE);
					}else if(rmaStatus == -10){
						buyerLayout1.setVisibility(View.VISIBLE);
						buyerView1_above.setText("买家取消了申请");
						buyerView1.setText("买家取消了申请");
						bottomLayout.setVisibility(View.GONE);
					}else if(rmaStatus == 5){
						// The footer is shown but button1 is hidden, so submit is not offered in
						// this state.
						bottomLayout.setVisibility(View.VISIBLE);
						buyerLayout1.setVisibility(View.VISIBLE);
						buyerView1_above.setText("审核未通过");
						buyerView1.setText("您的退款申请未通过审核，您可以取消申请，再重新申请退款。");
						button1.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void errorCallback(JSONObject jo) {
				// On failure the stored fields keep their previous values, so the page and the
				// click routing stay as they were before this fetch.
				Utility.dismissProgressDialog();
				Utility.showToastError(mContext, jo);
			}
		});
	}

}
