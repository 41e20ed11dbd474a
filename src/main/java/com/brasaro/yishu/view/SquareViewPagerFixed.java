/*
 * Passes the width spec as the height spec too, so the pager measures square: a 360 px width gives
 * a 360 px height.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形的图片ViewPager：高度总是等于宽度。
 */
public class SquareViewPagerFixed extends ViewPagerFixed {

	public SquareViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
