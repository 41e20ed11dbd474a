/*
 * Collects return-shipping details for an existing return request: the carrier, the tracking
 * number and an optional return note of up to 200 characters. The carrier list is fetched once at
 * start-up into logisticsNameList, and shipVias holds the matching carrier ids. The user can pick
 * a carrier from a picker popup, or type one and get a filtered popup of matching names. The
 * tracking number can be typed or filled in from a scan that returns a "result" extra. On submit,
 * the typed carrier must exactly match a fetched name; its id, the request number, tracking number
 * and note then go to ApiHelper.applyRefund, and the screen closes on success.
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

/**
 * 填写退货物流
 */
public class RefundInputWuliuActivity extends BaseActivity implements View.OnClickListener {
	
	/**上下文*/
	private Context mContext;
	/**物流公司*/
	private EditText logisticsName;
	/**运单号*/
	private EditText logisticsNumber;
	/**退货说明*/
	private EditText refundSaysEdit;
	/**退货说明文字*/
	private TextView refundSaysMaxlenIntro;
	/**退货说明提示超字符*/
	private TextView refundSaysChaoNumIntro;
	/**退货说明提示超字符*/
	private TextView refundSaysChaoIntro;
	/**运单号区域*/
	private RelativeLayout logisticsNumberLayout;
	/**物流公司区域*/
	private RelativeLayout logisticsFirmLayout;
	/**提交*/
	private TextView logisticsSubmit;
	/**物流公司列表*/
	private ArrayList<String> logisticsNameList;
	/**
	 * Names from logisticsNameList that contain the typed carrier text; the name watcher rebuilds
	 * it and shows it in the popup with isSubList set to true.
	 */
	private ArrayList<String> subLogisticsNameList;
	/**选择物流公司*/
	private OrderCanclePopup logisticsNamePopwin;
	/**物流公司选择位置*/
	private int logisticsNameSelectedPos;
	/**临时物流公司选择位置*/
	private int tempLogisticsNameSelectedPos;
	
	/**
	 * Passed unchanged as the first type argument of applyRefund.
	 */
	private int apiType = 3;
	/**
	 * Carrier ids indexed like logisticsNameList, so slot 0 stays 0 to line up with the
	 * placeholder entry; it stays null until the carrier list arrives.
	 */
	private int[] shipVias;
	/**退换货(包括补货)申请单号*/
	private String rmaNumber = "";
	/**输入运单号*/
	private String willBeCode = "";
	/**是否显示的是子List*/
	private boolean isSubList = false;
	/**输入的物流公司*/
	private String shipViaName;
	/**匹配到的物流公司id*/
	private int shipViaId;
	/** EditText里面的上一个文字 */
	String lastString = "";
	/** EditText里面的目前文字 */
	String curString = "";
	/** 是否要判断 */
    private boolean isToRunListener = false;
	
	/**
	 * rmaNumber is read before initData, and initData starts the carrier request before any
	 * listener is attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_input_wuliu_activity);
		mContext = this;
		rmaNumber = getIntent().getStringExtra("mRMANumber");
		initView();
		initData();
		initListener();
	}
	
	private void initView(){
		logisticsName = (EditText)findViewById(R.id.wuliugongsi_txt);
		logisticsNumber = (EditText)findViewById(R.id.wuliudanhao_txt);
		refundSaysMaxlenIntro = (TextView)findViewById(R.id.tuihuoshuoming_tishi);
		refundSaysChaoNumIntro = (TextView)findViewById(R.id.tuihuoshuoming_chaozi_tishi);
		refundSaysChaoIntro = (TextView)findViewById(R.id.w_tuihuoshuoming_chaochu_tishi);
		refundSaysEdit = (EditText)findViewById(R.id.tuihuoshuoming_txt);
		logisticsSubmit = (TextView)findViewById(R.id.refund_submit);
		logisticsNumberLayout = (RelativeLayout)findViewById(R.id.wuliudanhao);
		logisticsFirmLayout = (RelativeLayout)findViewById(R.id.wuliugongsi);
	}
	
	/**
	 * Index 0 of logisticsNameList is always the placeholder prompt, so every lookup over real
	 * carriers starts at index 1.
	 */
	private void initData(){
		//头
		((TextView) findViewById(R.id.tv_header_title)).setText("填写退货物流");
		logisticsNameList = new ArrayList<String>();
		subLogisticsNameList = new ArrayList<String>();
		logisticsNameList.add("请填写物流公司");
		
		// Both callbacks of getShipInfo dismiss this dialog.
		Utility.showProgressDialog(mContext, "请稍后...");	
		getShipInfo();
	}
	
	private void initListener(){
		findViewById(R.id.iv_header_left).setOnClickListener(this);
		findViewById(R.id.wuliudanhao_arrow).setOnClickListener(this);//扫码
		findViewById(R.id.wuliugongsi_arrow).setOnClickListener(this);
		logisticsNumberLayout.setOnClickListener(this);
		logisticsFirmLayout.setOnClickListener(this);
		refundSaysMaxlenIntro.setOnClickListener(this);
		logisticsSubmit.setOnClickListener(this);
			
		// 物流公司设置焦点监听，弹出软键盘
		logisticsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容					
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// The flag value 2 is InputMethodManager.SHOW_FORCED.
					imm.showSoftInput(v, 2);
				} else {
					// 此处为失去焦点时的处理内容
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		
		logisticsName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                // Snapshots the text before the edit, so afterTextChanged can tell whether the
                // text grew or shrank.
                lastString = logisticsName.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                curString = logisticsName.getText().toString();
                // Deleting characters never filters or opens a popup, so the user can backspace
                // freely; only insertions or same-length replacements do.
                if (curString.length() < lastString.length()) {
                    isToRunListener = false;
                } else {
                    isToRunListener = true;
                }
                
                if (isToRunListener) {
                	InputMethodManager imm = (InputMethodManager) 
            		getSystemService(INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(logisticsName.getWindowToken(), 0);
                	subLogisticsNameList.clear();
                    String temp = logisticsName.getText().toString();
                    // Starts at 1 to skip the placeholder; for example, typing one character
                    // selects every carrier whose name contains it.
                    for (int i=1; i<logisticsNameList.size(); i++) {
                    	if (logisticsNameList.get(i).contains(temp)) {                     		
                    		subLogisticsNameList.add(logisticsNameList.get(i)); 
                    	}
                    }
                    if (subLogisticsNameList.size() > 0) {
					// A popup opens only when none is showing, and it gets a copy of the sub list,
					// so later filtering does not change what is on screen.
					if (logisticsNamePopwin == null){
                    isSubList = true;
					logisticsNamePopwin = new OrderCanclePopup(mContext, RefundInputWuliuActivity.this, new ArrayList<String>(subLogisticsNameList));
					logisticsNamePopwin.showAtLocation(logisticsName, Gravity.BOTTOM, 0, 0);
					logisticsNamePopwin.getDataPicker().setDefault(0);
					}
                    }
                }
            }
        });
		
		// 运单号
		logisticsNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容					
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, 2);
				} else {
					// 此处为失去焦点时的处理内容
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		logisticsNumber.addTextChangedListener(new  TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}   
		});	
		
		// 退货说明框
		refundSaysEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, 215 characters shows both warnings with the text "已超出15字"; 200 or
				// fewer hides them.
				if (s.length() > 200) {
					refundSaysChaoIntro.setVisibility(View.VISIBLE);
					refundSaysChaoNumIntro.setVisibility(View.VISIBLE);
					refundSaysChaoNumIntro.setText("已超出" + (s.length() - 200) + "字");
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
		// 返回键
		case R.id.iv_header_left:
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			finish();
			break;
		case R.id.wuliudanhao:
			logisticsNumber.requestFocus();		
			break;
		// R.id.done is not registered in initListener; the popup is built with this activity as
		// its listener argument, and this case reads that popup's picker selection.
		case R.id.done:
			if(logisticsNamePopwin!=null){
				if(!isSubList){
				logisticsNameSelectedPos = logisticsNamePopwin.getDataPicker().getSelected();
				isToRunListener  = false;
				// setText runs while logisticsNamePopwin is still non-null, so the name watcher
				// fired by it cannot open a second popup; the field is cleared only afterwards.
				logisticsName.setText(logisticsNameList.get(logisticsNameSelectedPos));
				// Moves the cursor to the end of the inserted name.
				Selection.setSelection(logisticsName.getText(),logisticsName.getText().toString().length());
				logisticsNamePopwin.dismiss();
				// 置空
				logisticsNamePopwin = null;
				}else{
                // The index is a position in the filtered list, not in logisticsNameList, so
                // logisticsNameSelectedPos is left unchanged here.
                tempLogisticsNameSelectedPos = logisticsNamePopwin.getDataPicker().getSelected();
                isToRunListener = true;
                logisticsName.setText(logisticsNamePopwin.getDataPicker().getSelectedText());
                Selection.setSelection(logisticsName.getText(),logisticsName.getText().toString().length());
                logisticsNamePopwin.dismiss();
                logisticsNamePopwin = null;   
				}
			}
			break;
		case R.id.wuliugongsi:
			logisticsName.requestFocus();
			break;
		case R.id.wuliudanhao_arrow://扫码
			Intent intent = new Intent(mContext, CaptureActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.wuliugongsi_arrow:
			// Shows the full list, including the placeholder, with the picker preset to the last
			// position confirmed from the full list.
			isSubList  = false;
			InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(logisticsName.getWindowToken(), 0); 
			logisticsNamePopwin = new OrderCanclePopup(mContext, this, logisticsNameList);
			logisticsNamePopwin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			logisticsNamePopwin.getDataPicker().setDefault(logisticsNameSelectedPos);
			break;
		case R.id.tuihuoshuoming_tishi:
			refundSaysMaxlenIntro.setVisibility(View.INVISIBLE);
			refundSaysEdit.setVisibility(View.VISIBLE);
			refundSaysEdit.requestFocus();
			break;
		case R.id.refund_submit:
			// The note limit is checked again on submit, because the watcher only shows a warning
			// and does not block input.
			if (refundSaysEdit.getText().length() > 200) {
				Utility.showToastCenter(mContext, "退货说明不超过200字！");
				break;
			}		
			//获取输入的物流公司
			shipViaName = logisticsName.getText().toString();
			int j;
			// Exact match from index 1; with names ["请填写物流公司","A","B"] and shipVias [0,idA,idB],
			// the text "B" stops at j=2 and takes idB.
			for (j=1; j<logisticsNameList.size(); j++) {
				if (logisticsNameList.get(j).equals(shipViaName)) {
					shipViaId = shipVias[j];
					break;
				}
			}
			// j equals the size when nothing matched, including an empty field or the placeholder
			// text. Before the list loads, the size is 1, so the loop never reads the null
			// shipVias.
			if (j == logisticsNameList.size()){
				Utility.showToastCenter(mContext,"您没有填写物流公司或物流公司匹配不到!");
				break;
			}
			
			Utility.showSmallProgressDialog(mContext, "请稍后...");
			// Nulls and 0 fill the arguments this return-shipping call does not use; the progress
			// dialog is dismissed in both callbacks.
			ApiHelper.getInstance().applyRefund(mContext, apiType, Constants.UserToken, null, rmaNumber, 
					logisticsNumber.getText().toString(), shipViaId, null,0, null, 
					refundSaysEdit.getText().toString()	, null, new HttpUtil.CallBackResultPost() {
				
				@Override
				public void jsonCallback(JSONObject obj) {
					Utility.dismissSmallProgressDialog();
					finish();
				}
				
				@Override
				public void errorCallback(JSONObject obj) {
					Utility.dismissSmallProgressDialog();
			        Utility.showToastError(mContext, obj);
				}
			});			
			break;
		}
	}

	/**
	 *	点击EditText以外区域且退货说明为空时，恢复退货说明提示
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each press, if the focused EditText lies outside the touch point and the note is
		// empty, the note field is swapped back for its hint text; the touch is then dispatched
		// normally.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if(isShouldHideInput(v, ev)&& refundSaysEdit.length() == 0 ){
				refundSaysEdit.setVisibility(View.GONE);
				refundSaysMaxlenIntro.setVisibility(View.VISIBLE);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other touch actions go to the window first and fall back to onTouchEvent.
		if(getWindow().superDispatchTouchEvent(ev)){
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds; null or non-EditText focus gives false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
	    if (v != null && (v instanceof EditText)) {
		int[] leftTop = { 0, 0 };
	    	v.getLocationInWindow(leftTop);
	        int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(),right = left + v.getWidth();
		// Strict comparisons, so a touch exactly on an edge counts as outside.
		if (event.getX() > left && event.getX() < right
		&& event.getY() > top && event.getY() < bottom) { 
			return false;
		} else {
			return true;
			}
	    }
	    return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; the scanner is the only activity started for a result here.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			// 显示扫描到的内容
			logisticsNumber.setText(scanResult);
			Selection.setSelection(logisticsNumber.getText(),logisticsNumber.getText().length());
		}
	}
	
	/**
	 * The list is appended after the placeholder, in server order, and the loading dialog is
	 * dismissed in both callbacks.
	 */
	private void getShipInfo(){
		//获取物流公司列表
		ApiHelper.getInstance().getShipViaInfo(mContext, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject obj) {
				Utility.dismissProgressDialog();
				try {					
					JSONObject data = obj.getJSONObject("data");
					JSONArray shipViaLists = data.getJSONArray("ShipViaList");
					// Sized one larger than the server list, so shipVias[i+1] lines up with the
					// name added at list index i+1.
					shipVias = new int[shipViaLists.length()+1];
					int i;
					for(i = 0 ; i < shipViaLists.length(); i++){
						logisticsNameList.add(shipViaLists.getJSONObject(i).getString("ShipViaName"));
						shipVias[i+1] = shipViaLists.getJSONObject(i).getInt("ShipViaId");
					}
				} catch (JSONException e) {
					// A parse error leaves any names and ids already added; later entries are
					// missing, so submitting with those names fails the match.
					e.printStackTrace();
				}
			}
			
			@Override
			public void errorCallback(JSONObject obj) {
				Utility.dismissProgressDialog();
				Utility.showToastError(mContext, obj);
			}
		});
	}
}
