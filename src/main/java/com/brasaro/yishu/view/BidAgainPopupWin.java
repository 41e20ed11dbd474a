/*
 * Builds a full-screen, half-transparent popup for entering another bid, routing all five buttons
 * to one listener from the caller. The caller reads the entered amount through getEditText. The
 * window resizes when the soft keyboard opens so the input stays visible.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;

public class BidAgainPopupWin extends PopupWindow {

	private EditText editText;
	
	/**
	 * This class never changes the input's text itself; any change on the sub or add buttons has
	 * to be made by the listener through this accessor.
	 */
	public EditText getEditText(){
		return editText;
	}
	
	public BidAgainPopupWin(Activity context,View.OnClickListener mClickListener) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.auction_bid_again_popupwin, null);
		// Every clickable view, including the dismiss button, goes to the same listener, so
		// closing the window is the listener's job.
		view.findViewById(R.id.bid_again_above).setOnClickListener(mClickListener);
		view.findViewById(R.id.bid_again_lv_cj_chujia_sub).setOnClickListener(mClickListener);
		view.findViewById(R.id.bid_again_lv_cj_chujia_add).setOnClickListener(mClickListener);
		view.findViewById(R.id.bid_again_chujia).setOnClickListener(mClickListener);
		view.findViewById(R.id.bid_again_dismiss).setOnClickListener(mClickListener);
		editText = (EditText) view.findViewById(R.id.bid_again_lv_cj_chujia_edit);

		setContentView(view);

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Outside touches are allowed, but at MATCH_PARENT size there is little area outside the
		// window to touch.
		this.setOutsideTouchable(true);
		// 软键盘弹出时调整窗体大小
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
	

}
