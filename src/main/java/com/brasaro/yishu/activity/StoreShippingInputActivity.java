/*
 * Lets a store record shipment of a sales order. The order number comes from the "mSoNumber"
 * intent extra and is shown and submitted as is. getShipInfo loads carrier names into
 * logisticsNameList and carrier ids into shipVias, aligned by index with a placeholder at 0. The
 * carrier is chosen by typing, which opens a filtered picker, or by the arrow, which opens the
 * full list. The tracking number can be typed or scanned through CaptureActivity, and submit sends
 * order number, carrier id, tracking number and user id. On success the order is stored in the
 * application object with state 100 and the screen closes.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.OrderCanclePopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/*
 * 店铺销售订单发货
 */
public class StoreShippingInputActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private YiShuApp mApplication;

	/**
	 * Order number read from the intent; set into soNumberTv and sent unchanged on submit.
	 */
	private String rmaNumber = "";
	private String willBeCode = "";
	/**
	 * Tells the picker's confirm handler whether the open picker holds the filtered copy (true) or
	 * logisticsNameList (false).
	 */
	private boolean isSubList = false;

	private TextView refundSaysMaxlenIntro;
	private TextView refundSaysChaoNumIntro;
	private TextView refundSaysChaoIntro;
	private EditText refundSaysEdit;

	private RelativeLayout logisticsFirmLayout;
	private RelativeLayout logisticsNumberLayout;
	private EditText logisticsName;
	private EditText logisticsNumber;
	private TextView logisticsSubmit;
	/**
	 * Index 0 holds the "请填写物流公司" prompt; from index 1 each name lines up with shipVias at the
	 * same index, so every lookup loop starts at 1.
	 */
	private ArrayList<String> logisticsNameList;
	private ArrayList<String> subLogisticsNameList;
	private OrderCanclePopup logisticsNamePopwin;
	/**
	 * Position in logisticsNameList last confirmed from the full picker, reused as the default row
	 * when the arrow picker reopens.
	 */
	private int logisticsNameSelectedPos;
	private int tempLogisticsNameSelectedPos;

	private EditText soNumberTv;
	private String shipViaName;
	private int shipViaId;
	/**
	 * Carrier ids parallel to logisticsNameList; slot 0 stays 0 for the placeholder, and the array
	 * stays null until the carrier list has loaded.
	 */
	private int[] shipVias;

	/**
	 * Text before and after each edit of the carrier field; isToRunListener is true unless the
	 * edit made the text shorter.
	 */
	String lastString = "";
	String curString = "";
	private boolean isToRunListener = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_shipping_input_activity);
		mApplication = (YiShuApp) getApplication();
		mContext = this;

		rmaNumber = getIntent().getStringExtra("mSoNumber");
		// initView must run first, because initData writes into soNumberTv and initListener
		// attaches to the views it looks up.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		logisticsName = (EditText) findViewById(R.id.wuliugongsi_txt);
		logisticsNumber = (EditText) findViewById(R.id.wuliudanhao_txt);
		refundSaysMaxlenIntro = (TextView) findViewById(R.id.tuihuoshuoming_tishi);
		refundSaysChaoNumIntro = (TextView) findViewById(R.id.tuihuoshuoming_chaozi_tishi);
		refundSaysChaoIntro = (TextView) findViewById(R.id.w_tuihuoshuoming_chaochu_tishi);
		refundSaysEdit = (EditText) findViewById(R.id.tuihuoshuoming_txt);
		logisticsSubmit = (TextView) findViewById(R.id.refund_submit);
		logisticsNumberLayout = (RelativeLayout) findViewById(R.id.wuliudanhao);
		logisticsFirmLayout = (RelativeLayout) findViewById(R.id.wuliugongsi);
		soNumberTv = (EditText) findViewById(R.id.dingdanbianhao_txt);
	}

	private void initData() {
		((TextView) findViewById(R.id.tv_header_title)).setText("订单发货");
		logisticsNameList = new ArrayList<String>();
		subLogisticsNameList = new ArrayList<String>();
		// Placeholder goes in before the server names are appended so that names start at index 1,
		// matching shipVias[i + 1] in getShipInfo.
		logisticsNameList.add("请填写物流公司");
		
		soNumberTv.setText(rmaNumber);
		// Dismissed by whichever getShipInfo callback fires.
		Utility.showProgressDialog(mContext, "请稍后...");
		getShipInfo();
	}

	private void initListener() {
		findViewById(R.id.iv_header_left).setOnClickListener(this);// 返回
		findViewById(R.id.wuliudanhao_arrow).setOnClickListener(this);
		findViewById(R.id.wuliugongsi_arrow).setOnClickListener(this);
		logisticsNumberLayout.setOnClickListener(this);// 物流单号输入框焦点
		logisticsFirmLayout.setOnClickListener(this);// 物流公司输入框焦点
		refundSaysMaxlenIntro.setOnClickListener(this); // 点击文字提示说明框
		logisticsSubmit.setOnClickListener(this);// 提交

		/**
		 * 物流公司输入框
		 */
		// 设置物流公司输入框弹出键盘
		logisticsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		// 物流公司输入框文字监听器
		logisticsName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Snapshot taken before the edit so afterTextChanged can tell a deletion from an
				// insertion.
				lastString = logisticsName.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				curString = logisticsName.getText().toString();
				// Deletions do not filter, so backspacing does not pop the picker; e.g. going from
				// a two-character name to one gives lengths 1 < 2 and isToRunListener false.
				if ((curString.length()) < (lastString.length())) {
					isToRunListener = false;
				} else {
					isToRunListener = true;
				}

				if (isToRunListener) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							logisticsName.getWindowToken(), 0);
					subLogisticsNameList.clear();
					String subStr = logisticsName.getText().toString();
					// Substring match over the real names only, skipping the placeholder at 0.
					for (int i = 1; i < logisticsNameList.size(); i++) {
						if (logisticsNameList.get(i).contains(subStr)) {
							subLogisticsNameList.add(logisticsNameList
									.get(i));
						}
					}
					if (subLogisticsNameList.size() > 0) {
						// While a picker is open no new one is built and the open one is not
						// refreshed; this also keeps the setText calls in the confirm handler from
						// opening a second picker, since logisticsNamePopwin is cleared only after
						// setText.
						if (logisticsNamePopwin == null) {
							// This tells the done handler that the picker shows the filtered
							// list, not logisticsNameList. It gets a copy, so typing on does not
							// change it under the picker.
							isSubList = true;
							logisticsNamePopwin = new OrderCanclePopup(
									mContext, StoreShippingInputActivity.this,
									new ArrayList<String>(subLogisticsNameList));
							logisticsNamePopwin.showAtLocation(logisticsName,
									Gravity.BOTTOM, 0, 0);
							logisticsNamePopwin.getDataPicker().setDefault(0);
						}
					}
				}
			}
		});
		/*
		 * 物流单号输入框
		 */
		// 设置物流单号输入框弹出键盘
		logisticsNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		// 物流单号输入框输入监听器
		logisticsNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/*
		 * 退货说明输入框
		 */
		// 退货说明输入框输入监听器
		refundSaysEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The remarks limit is 200 characters; e.g. 215 characters shows "已超出15字".
				if (s.length() > 200) {
					refundSaysChaoIntro.setVisibility(View.VISIBLE);
					refundSaysChaoNumIntro.setVisibility(View.VISIBLE);
					refundSaysChaoNumIntro.setText("已超出" + (s.length() - 200)
							+ "字");
				} else {
					refundSaysChaoNumIntro.setVisibility(View.INVISIBLE);
					refundSaysChaoIntro.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		// Tapping a row only moves focus; the focus listener then brings up the keyboard.
		case R.id.wuliudanhao:
			logisticsNumber.requestFocus();
			break;
		case R.id.wuliugongsi:
			logisticsName.requestFocus();
			break;
		case R.id.wuliudanhao_arrow: // 扫描物流单号
			Intent intent = new Intent(mContext, CaptureActivity.class);
			// The result comes back to onActivityResult, which does not check the request code.
			startActivityForResult(intent, 0);
			break;

		case R.id.wuliugongsi_arrow: // 物流公司下拉列表
			// Full-list picker: positions map straight into logisticsNameList, and any existing
			// picker reference is replaced.
			isSubList = false;
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(logisticsName.getWindowToken(), 0);
			logisticsNamePopwin = new OrderCanclePopup(mContext, this,
					logisticsNameList);
			logisticsNamePopwin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			logisticsNamePopwin.getDataPicker().setDefault(
					logisticsNameSelectedPos);
			break;

		case R.id.tuihuoshuoming_tishi:
			refundSaysMaxlenIntro.setVisibility(View.INVISIBLE);
			refundSaysEdit.setVisibility(View.VISIBLE);
			refundSaysEdit.requestFocus();
			break;
		case R.id.refund_submit: // 提交物流信息

			// Exact-name search from index 1; with names ["请填写物流公司", "A", "B"] and text "B", j
			// stops at 2 and shipViaId = shipVias[2].
			int j = 1;
			shipViaName = logisticsName.getText().toString();
			for (; j < logisticsNameList.size(); j++) {
				if (logisticsNameList.get(j).equals(shipViaName)) {
					shipViaId = shipVias[j];
					break;
				}
			}
			// No match leaves j equal to the list size; the same happens before the carrier list
			// loads (size 1, loop never runs), so shipVias is not indexed while still null.
			if (j == logisticsNameList.size()) { // 物流公司匹配不到
				Utility.showToastCenter(mContext, "您没有填写物流公司或物流公司匹配不到!");
				break;
			}

			Utility.showSmallProgressDialog(mContext, "请稍后...");
			ApiHelper.getInstance().updateOrderLogisticsRequest(
					mContext,
					rmaNumber,
					"" + shipViaId,
					logisticsNumber.getText().toString(),
					Constants.UserId + "",
					new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject json) {
							Utility.dismissSmallProgressDialog();
							mApplication.setCurOrderSn(rmaNumber);
							// The order number and state 100 are left in the application object
							// for other screens to read after this one finishes.
							mApplication.setCurOrderState(100);
							finish();
						}

						@Override
						public void errorCallback(JSONObject json) {
							Utility.dismissSmallProgressDialog();
							Utility.showToastError(mContext, json);
						}
					});

			break;
		// Confirm button of the carrier picker; it is not registered here, but the popup is built
		// with this activity as its listener argument.
		case R.id.done:
			if (logisticsNamePopwin != null) {
				if (!isSubList) {
					// Full list: the picker position is a valid logisticsNameList index and is
					// kept as the next default.
					logisticsNameSelectedPos = logisticsNamePopwin
							.getDataPicker().getSelected(); // 物流公司类型
					isToRunListener = false;
					logisticsName
							.setText(logisticsNameList
									.get(logisticsNameSelectedPos));
					Selection.setSelection(logisticsName.getText(),
							logisticsName.getText().toString().length());
					logisticsNamePopwin.dismiss();
					logisticsNamePopwin = null;
				} else {
					// Filtered list: the position refers to the filtered copy, so the text comes
					// from the picker and logisticsNameSelectedPos is left unchanged.
					tempLogisticsNameSelectedPos = logisticsNamePopwin
							.getDataPicker().getSelected(); // 物流公司类型
					isToRunListener = true;
					logisticsName
							.setText(logisticsNamePopwin.getDataPicker()
									.getSelectedText());
					Selection.setSelection(logisticsName.getText(),
							logisticsName.getText().toString().length());
					logisticsNamePopwin.dismiss();
					logisticsNamePopwin = null;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On each touch-down outside the focused text field, an empty remarks box collapses back
		// to its hint text.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {
				if (refundSaysEdit.length() == 0) {
					refundSaysEdit.setVisibility(View.GONE);
					refundSaysMaxlenIntro.setVisibility(View.VISIBLE);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * True only when the focused view is an EditText and the touch lands outside its bounds in
	 * window coordinates; with strict comparisons a touch exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };

			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 扫描二维码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful scan is used; its "result" string becomes the tracking number with the
		// cursor moved to the end.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			logisticsNumber.setText(scanResult);
			Selection.setSelection(logisticsNumber.getText(), logisticsNumber
					.getText().length());
		}
	}

	/**
	 * 获取物流信息
	 */
	private void getShipInfo() {
		// Called once from initData; on failure the list keeps only the placeholder, so submit
		// always stops at the no-match check.
		ApiHelper.getInstance().getShipViaInfo(mContext,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject json) {
						Utility.dismissProgressDialog();
						try {
							JSONArray jsonArr = json.getJSONObject("data")
									.getJSONArray("ShipViaList");
							// One extra slot so shipVias[i + 1] lines up with the name appended at
							// the same index after the placeholder.
							shipVias = new int[jsonArr.length() + 1];
							for (int i = 0; i < jsonArr.length(); i++) {
								logisticsNameList.add(jsonArr.getJSONObject(i)
										.getString("ShipViaName"));
								shipVias[i + 1] = jsonArr.getJSONObject(i)
										.getInt("ShipViaId");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject json) {
						Utility.dismissProgressDialog();
						Utility.showToastError(mContext, json);
					}
				});
	}

}
