/*
 * Draws a horizontal track with five evenly spaced level nodes and labels beneath them. setCurrent
 * stores a count and redraws. getFilled maps that count onto the track by linear interpolation
 * between neighboring thresholds in COUNTS. onDraw fills the track up to that point in red and
 * colors each node and label red once the count reaches that node's threshold.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 店铺等级进度条：五个等级节点（青铜、白银、黄金、铂金、钻石）等距排在一条线上，
 * 按当前在售铺位数填充到对应位置，已达到的节点为红色。
 */
public class LevelProgressView extends View {

	private static final String[] LEVELS = {"青铜", "白银", "黄金", "铂金", "钻石"};
	/** 各等级的在售铺位数 */
	private static final int[] COUNTS = {5, 10, 20, 50, 100};

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private int mCurrent;

	public LevelProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param current 当前在售铺位数
	 */
	public void setCurrent(int current) {
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 44 dp, enough for the track and one label line. Width comes from the
		// parent spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (44 * mDensity), heightMeasureSpec));
	}

	/** 当前铺位数在线上的位置，以节点间隔为单位（0~4） */
	private float getFilled() {
		// Counts up to the first threshold stay at node 0. Node 0 itself turns red only at 5 or
		// more.
		if (mCurrent <= COUNTS[0]) {
			return 0;
		}
		for (int i = 1; i < COUNTS.length; i++) {
			if (mCurrent < COUNTS[i]) {
				// Interpolates within the interval the count falls in. For example, 15 is not
				// below 10, but it is below 20, so the result is 1 + (15 - 10) / (20 - 10) = 1.5,
				// halfway between the second and third nodes.
				return i - 1 + (mCurrent - COUNTS[i - 1]) / (float) (COUNTS[i] - COUNTS[i - 1]);
			}
		}
		// 100 or more pins the fill to the last node.
		return COUNTS.length - 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int red = Color.parseColor("#f44939");
		int grey = Color.parseColor("#dddddd");
		float radius = 5 * mDensity;
		float left = getPaddingLeft() + 16 * mDensity;
		// The track is inset 16 dp from each padding edge so the end labels, drawn centred on the
		// nodes, are not clipped. It is split into 4 equal gaps.
		float step = (getWidth() - getPaddingRight() - 16 * mDensity - left) / (LEVELS.length - 1);
		float lineY = 12 * mDensity;
		float filledX = left + getFilled() * step;
		mPaint.setStrokeWidth(3 * mDensity);
		mPaint.setColor(grey);
		canvas.drawLine(left, lineY, left + step * (LEVELS.length - 1), lineY, mPaint);
		mPaint.setColor(red);
		canvas.drawLine(left, lineY, filledX, lineY, mPaint);
		for (int i = 0; i < LEVELS.length; i++) {
			float x = left + i * step;
			// A node is lit when the count reaches its threshold exactly. For example, 20 lights
			// the first three nodes.
			mPaint.setColor(mCurrent >= COUNTS[i] ? red : grey);
			canvas.drawCircle(x, lineY, radius, mPaint);
			mPaint.setColor(mCurrent >= COUNTS[i] ? red : Color.parseColor("#999999"));
			canvas.drawText(LEVELS[i], x, lineY + radius + mPaint.getTextSize() + 4 * mDensity, mPaint);
		}
	}
}
