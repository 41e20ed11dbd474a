/*
 * Shows a full-size popup from the popup_daili layout in which five controls all report to one
 * caller listener, so that listener must tell them apart by view id. The EditText is exposed so
 * the caller can read or change the entered value. The width and height of -1 are MATCH_PARENT,
 * and the popup takes focus so the field can receive typing.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;

/**
 * 代理竞价弹窗
 */
public class DailiBidPopupWindow extends PopupWindow{
	
	/**
	 * The input field found in the inflated layout, returned as is by getEditText.
	 */
	private EditText editText;

	public DailiBidPopupWindow(Activity context, View.OnClickListener mClickListener) {
		super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_daili, null);

        // 设置按钮监听
        view.findViewById(R.id.daili_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.daili_sure).setOnClickListener(mClickListener);
        view.findViewById(R.id.daili_not).setOnClickListener(mClickListener);
        view.findViewById(R.id.daili_add).setOnClickListener(mClickListener);
        view.findViewById(R.id.daili_sub).setOnClickListener(mClickListener);
        
        editText=(EditText) view.findViewById(R.id.daili_edit);
        
        // 设置SelectPicPopupWindow的View
        this.setContentView(view);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(-1);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(-1);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
	
	public EditText getEditText(){
		return editText;
	}
	
	

}
