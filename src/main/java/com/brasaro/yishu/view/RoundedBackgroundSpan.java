/*
 * Replacement span that draws its text on a rounded block of the background color. getSize
 * reserves the text width plus 4 dp on each side, and draw fills exactly that width, so the block
 * matches the space reserved.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 把一段文字画在圆角色块上（标签的计数、艺术家类型等小徽标）。
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

	private final int mBackgroundColor;
	private final int mTextColor;
	private final float mPadding;
	private final float mRadius;

	/**
	 * @param backgroundColor 色块颜色
	 * @param textColor       文字颜色
	 */
	public RoundedBackgroundSpan(Context context, int backgroundColor, int textColor) {
		mBackgroundColor = backgroundColor;
		mTextColor = textColor;
		float density = context.getResources().getDisplayMetrics().density;
		mPadding = 4 * density;
		mRadius = 3 * density;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// fm is left untouched, so the span does not change the line height.
		return Math.round(paint.measureText(text, start, end) + mPadding * 2);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		float width = paint.measureText(text, start, end) + mPadding * 2;
		paint.setColor(mBackgroundColor);
		// The block spans the full line height from top to bottom, while the text sits on the
		// normal baseline y.
		canvas.drawRoundRect(new RectF(x, top, x + width, bottom), mRadius, mRadius, paint);
		paint.setColor(mTextColor);
		canvas.drawText(text, start, end, x + mPadding, y, paint);
	}
}
