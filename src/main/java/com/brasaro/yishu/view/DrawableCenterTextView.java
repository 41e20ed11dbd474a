/*
 * Centres a left icon and its text as one block by left-aligning the content and shifting the
 * canvas right by half the spare width.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标和文字作为一个整体水平居中的TextView（普通TextView的gravity=center只居中文字）。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Content starts at the left; onDraw shifts icon and text together to the middle.
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float bodyWidth = getPaint().measureText(getText().toString()) + left.getBounds().width()
					+ getCompoundDrawablePadding();
			// Example: width 300 with no padding, text 100, icon 40 and drawable padding 10 leave
			// 150 free, a shift of 75; wider content is clamped to no shift.
			float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
			canvas.save();
			canvas.translate(Math.max(0, free / 2), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
