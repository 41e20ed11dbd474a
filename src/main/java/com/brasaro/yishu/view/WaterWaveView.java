/*
 * setProgress clamps the value and invalidates the view. onDraw then clips to the largest centred
 * circle and fills it pale. Over that it fills a closed path whose top edge is a sine line at the
 * water level, then restores the clip and draws the percentage centred on top. The paint and both
 * paths are reused across frames and reset on each draw.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度：圆形容器里的水位按进度（0~100）升高，水面是一条正弦波，中间显示百分比。
 */
public class WaterWaveView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCircle = new Path();
	private final Path mWave = new Path();
	private int mProgress;

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// Out-of-range input is clamped: 150 draws as 100 and -5 as 0.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle fits the shorter side, so a 300 × 200 view gets radius 100 centred at (150,
		// 100).
		float size = Math.min(getWidth(), getHeight());
		float r = size / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mCircle.reset();
		mCircle.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mCircle);
		mPaint.setColor(Color.parseColor("#fde3e1"));
		canvas.drawCircle(cx, cy, r, mPaint);
		// The water level is measured up from the circle's bottom. With size 200 and progress 25
		// it lies 50 px above the bottom edge; 0 puts it at the bottom and 100 at the top.
		float level = cy + r - size * mProgress / 100f;
		float amplitude = size / 30;
		mWave.reset();
		mWave.moveTo(cx - r, cy + r);
		for (float x = cx - r; x <= cx + r; x += 2) {
			// The phase runs from 0 to 4π across the diameter, so the surface shows two full waves
			// at any size; x steps by 2 px.
			mWave.lineTo(x, level + amplitude * (float) Math.sin((x - cx + r) / size * 4 * Math.PI));
		}
		// Dropping to the bottom corner and closing back to the start makes the region under the
		// wave fillable, and the circle clip trims its square corners.
		mWave.lineTo(cx + r, cy + r);
		mWave.close();
		mPaint.setColor(Color.parseColor("#f44939"));
		canvas.drawPath(mWave, mPaint);
		canvas.restore();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(size / 5);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Subtracting half of ascent plus descent moves the baseline so that the text's vertical
		// centre sits on cy.
		canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
