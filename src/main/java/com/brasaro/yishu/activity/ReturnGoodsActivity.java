/*
 * Collects a return reason for one ordered item and submits a refund request. The goods id, order
 * id and quantity arrive as intent extras in initview. The submit click checks the reason, shows a
 * loading dialog, and passes these values with Constants.UserToken to ApiHelper.refundGoods. Its
 * callbacks dismiss the dialog and then either close the screen or show a message.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import org.json.JSONObject;

//申请退货
public class ReturnGoodsActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener{
	
	private Context mContext;
	private String mGoodsId;//商品Id
	private String mOrderId;//订单Id
	/**
	 * Read with getIntExtra, so it is 0 when the caller did not pass a quantity.
	 */
	private int mGoodsNum;//商品数量
	private EditText mEtReson = null;
	private Dialog mDialog = null;
	private String mStrReasonString = null;
	@Override
	public void initview() {
		setContentView(R.layout.activity_returngoods);
		mContext = this;
		mGoodsId = getIntent().getStringExtra("goodsId");
		mOrderId = getIntent().getStringExtra("orderId");
		mGoodsNum = getIntent().getIntExtra("goodsNum", 0);
		// Created once here and reused by every submit click; both callbacks dismiss it.
		mDialog = CustomProgressDialog.createLoadingDialog(this, "努力加载数据中!");
		((TextView) getViewById(R.id.tv_header_title)).setText("退货原因");
		TextView mTvBack = (TextView) getViewById(R.id.tv_header_left);
		mTvBack.setOnClickListener(this);
		
		mEtReson = (EditText) getViewById(R.id.returngoods_et_reason);
		TextView mTvSubmit = (TextView) getViewById(R.id.returngoods_btn_submit);
		mTvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_header_left://返回键
			finish();
			break;
		case R.id.returngoods_btn_submit://提交
			
			mStrReasonString = mEtReson.getText().toString();
			// Only a zero-length reason is rejected; text made only of spaces passes. Returning
			// here means no dialog is shown and no request is sent.
			if (mStrReasonString.isEmpty()) {
				Toast.makeText(this, "请说明退货原因!", Toast.LENGTH_SHORT).show();
				return;
			}
			mDialog.show();
			ApiHelper.getInstance().refundGoods(mContext, new HttpUtil.CallBackResultPost() {
				
				@Override
				public void jsonCallback(JSONObject object) {
					if (mDialog!=null) {
						mDialog.dismiss();
					}
					JSONObject data = JSONUtil.getJSONObject(object, "data", null);
					// Success requires data.Result to be true; otherwise the server's
					// ResultMessage is shown, or the default text when it is absent.
					if (JSONUtil.getBoolean(data, "Result", false)) {
						Utility.showToast(mContext, "退货申请成功，正在受理...");
						finish();
					}else {
						Utility.showToast(mContext,JSONUtil.getString(data, "ResultMessage", "操作失败!"));
					}
				}
				
				@Override
				public void errorCallback(JSONObject object) {
					if (mDialog!=null) {
						mDialog.dismiss();
					}
					Utility.showToastError(mContext, object);
				}
			}, mOrderId, mGoodsId, mStrReasonString, mGoodsNum, Constants.UserToken);
			break;

		default:
			break;
		}
		
	}

}
