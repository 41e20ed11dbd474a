/*
 * Header view that inflates a logistics layout into itself and exposes its content and
 * order-number text views for callers to fill.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class LogisticsHeaderView extends LinearLayout {
	
	
	
	private TextView mTvContent=null;
	private TextView mTvorderNum=null;
	
	public LogisticsHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public LogisticsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public LogisticsHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Called from every constructor, so both fields are set before any getter runs; each stays
	 * null if the layout lacks its id.
	 */
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_logisticshead, this);
		mTvContent=(TextView) findViewById(R.id.headview_logistics_content);
		mTvorderNum=(TextView) findViewById(R.id.headview_logistics_order);
	}
	
	/**
	 * Returns the view found in initView, or null when none was found.
	 */
	public TextView getTvContent(){
		return mTvContent!=null?mTvContent:null;
	}
	
	public TextView getTvNum(){
		return mTvorderNum!=null?mTvorderNum:null;
	}
}
