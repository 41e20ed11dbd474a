/*
 * Full-screen translucent popup holding a ScrollerNumberPicker of reasons and a done button. One
 * constructor fills the picker with five fixed reasons, and the other uses a list from the caller;
 * both select the first entry. The done click goes to the caller's listener, which can read the
 * choice through getDataPicker. A click on the order_cancle_ll view dismisses the popup.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;

import java.util.ArrayList;

public class OrderCanclePopup extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private ScrollerNumberPicker dataPicker;
	
	public OrderCanclePopup(Activity context,final View.OnClickListener mClickListener){
		super(context);		
		// Keeps the application context rather than the activity itself.
		mContext=context.getApplicationContext();
		View view = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ordercancle_popup, null);	
		view.findViewById(R.id.done).setOnClickListener(mClickListener);
		dataPicker = (ScrollerNumberPicker) view.findViewById(R.id.reason_picker);
		
		ArrayList<String> reason = new ArrayList<String>();
		reason.add("再考虑下");
		reason.add("不相信平台");
		reason.add("不想要了");
		reason.add("价格贵了");
		reason.add("其他");
		
		dataPicker.setData(reason);
		// Starts the picker at index 0, the first reason.
		dataPicker.setDefault(0);
		
		view.findViewById(R.id.order_cancle_ll).setOnClickListener(this);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}
	
	//Order cancle reason
	public OrderCanclePopup(Context context,final View.OnClickListener mClickListener,ArrayList<String> dataRes){
		super(context);		
		mContext=context.getApplicationContext();
		View view = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ordercancle_popup, null);	
		view.findViewById(R.id.done).setOnClickListener(mClickListener);
		dataPicker = (ScrollerNumberPicker) view.findViewById(R.id.reason_picker);
		
		// Unlike the activity constructor, the reasons come from dataRes; the rest of the setup is
		// the same.
		dataPicker.setData(dataRes);
		dataPicker.setDefault(0);
		
		view.findViewById(R.id.order_cancle_ll).setOnClickListener(this);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup registers itself only on order_cancle_ll, so that is the only view whose click
		// dismisses it here.
		case R.id.order_cancle_ll:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * @return the dataPicker
	 */
	public ScrollerNumberPicker getDataPicker() {
		return dataPicker;
	}

	/**
	 * @param dataPicker the dataPicker to set
	 */
	public void setDataPicker(ScrollerNumberPicker dataPicker) {
		// Replaces only the reference that getDataPicker returns; the picker shown inside the
		// popup stays the inflated one.
		this.dataPicker = dataPicker;
	}
	
}
