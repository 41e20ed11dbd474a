/*
 * GridView that lays out all its rows at full height, so the chosen pictures show without the grid
 * scrolling itself.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 发布页选择图片的GridView：展开显示全部图片，不自己滚动。
 */
public class QBGridView extends GridView {

	public QBGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The AT_MOST spec with a very large size makes GridView report the height of all rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
