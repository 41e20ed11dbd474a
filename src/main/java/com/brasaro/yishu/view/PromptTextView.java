/*
 * Compound view that inflates view_prompt_one into itself and exposes its text view and its small
 * point image, so callers can set the text and show or hide the point.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

/**
 * TextView形式的提示
 */
public class PromptTextView extends FrameLayout {
	private TextView mTvContent;
	private ImageView mIvPoint;

	public PromptTextView(Context context) {
		super(context);
		initView(context);
	}

	public PromptTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PromptTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor calls this. Inflating with this view as the root attaches the layout's
	 * views as children, which is why findViewById on this view can find them.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_prompt_one, this);
		mTvContent = (TextView) findViewById(R.id.view_prompt_one_tv_name);
		mIvPoint = (ImageView) findViewById(R.id.view_prompt_one_iv_point);
	}

	/**
	 * @return 提示文字的小点View
	 */
	public View getRedPoint() {
		return mIvPoint;
	}

	/**
	 * @return 提示文字的TextView
	 */
	public View getTvContent() {
		return mTvContent;
	}
}
