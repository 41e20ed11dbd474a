/*
 * Draws a grey ring with a red arc whose sweep is proportional to progress over max, and the
 * integer percentage in the centre. The setters store values and call postInvalidate, and onDraw
 * derives the arc and text from them.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环下载进度条：灰色圆环上按进度画红色圆弧，中间显示百分比。
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mRingWidth;
	private int mMax = 100;
	private int mProgress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingWidth = 4 * context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setMax(int max) {
		mMax = max;
		postInvalidate();
	}

	/**
	 * 可以在非UI线程调用。
	 */
	public void setProgress(int progress) {
		// Progress is clamped to 0..mMax at the time of the call; a later setMax does not re-clamp
		// it.
		mProgress = Math.max(0, Math.min(mMax, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by half the stroke width so the whole ring stays inside the smaller side of the
		// view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - mRingWidth / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingWidth);
		mPaint.setColor(Color.parseColor("#dddddd"));
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(Color.parseColor("#f44939"));
		// The arc starts at 12 o'clock and runs clockwise. For example, 33 of 70 sweeps 360 * 33 /
		// 70 ≈ 169.7 degrees. When max is 0 or less the sweep is 0.
		canvas.drawArc(mOval, -90, mMax > 0 ? 360f * mProgress / mMax : 0, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The percentage uses integer division, so 33 of 70 shows 3300 / 70 = 47%. The y offset
		// centres the text vertically on cy.
		canvas.drawText((mMax > 0 ? mProgress * 100 / mMax : 0) + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
