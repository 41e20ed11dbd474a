/*
 * Full-screen translucent popup offering cancel, copy and delete actions; all three views share
 * the caller's click listener, which tells them apart by view id.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class OperateBottomPopup extends PopupWindow{
	private TextView delete;
	/**
	 * The caller's listener must close the popup itself, because no view here calls dismiss.
	 */
	public OperateBottomPopup(Context context,final View.OnClickListener mClickListener){
		super(context);
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.long_click_comment_layout, null);	
		view.findViewById(R.id.cancel_operate).setOnClickListener(mClickListener);
		view.findViewById(R.id.copy_operate).setOnClickListener(mClickListener);
		delete = (TextView) view.findViewById(R.id.delete_operate);
		delete.setOnClickListener(mClickListener);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}
	/**
	 * @return the delete
	 */
	public TextView getDelete() {
		// Exposes the delete view so callers can change it after construction, for example its
		// text or visibility.
		return delete;
	}
	
	
}
