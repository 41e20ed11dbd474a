/*
 * A layout that inflates its content into itself and starts a frame animation taken from one inner
 * layout's background. All three constructors route through initView.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brasaro.yishu.R;

public class MySuccessView extends LinearLayout {

	

	public MySuccessView(Context context) {
		super(context);
		initView(context);
	}

	public MySuccessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MySuccessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
	
		// Passing this as the root attaches the inflated views directly under this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.view_myprize_success, this);
		LinearLayout mLl=(LinearLayout) findViewById(R.id.view_success_ll_fram);
		// The cast requires that layout's background to be an AnimationDrawable; any other
		// drawable throws ClassCastException.
		AnimationDrawable  frameAnimation = (AnimationDrawable)mLl.getBackground();
       	 // The animation starts during construction, every time the view is created.
       	 frameAnimation.start();
		
		

	}

	
}
