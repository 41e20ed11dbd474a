/*
 * Two-state toggle drawn as a rounded track with a white knob. Touches are handled on DOWN and UP
 * only. UP toggles the state unless the finger slid toward the knob's current side, then redraws
 * and calls the listener. setmSwitchStatus changes the state without a callback.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：状态0为开（红底，圆钮在右），1为关（灰底，圆钮在左）。点击或向对侧滑动切换，并回调
 * OnSwitchChangedListener。
 */
public class SlideSwitch extends View {

	private static final int SWITCH_ON = 0;
	private static final int SWITCH_OFF = 1;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;
	private int mSwitchStatus = SWITCH_ON;
	private float mDownX;
	private OnSwitchChangedListener mListener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @param status 0开，1关；不回调监听
	 */
	public void setmSwitchStatus(int status) {
		mSwitchStatus = status;
		invalidate();
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default size is 50 x 30 dp.
		setMeasuredDimension(resolveSize((int) (50 * mDensity), widthMeasureSpec),
				resolveSize((int) (30 * mDensity), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// A slide toward the side the knob is already on changes nothing.
			if ((dx > 0 && mSwitchStatus == SWITCH_ON) || (dx < 0 && mSwitchStatus == SWITCH_OFF)) {
				return true;
			}
			// A tap with no horizontal movement (dx == 0) always toggles.
			mSwitchStatus = mSwitchStatus == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
			invalidate();
			if (mListener != null) {
				mListener.onSwitchChanged(this, mSwitchStatus);
			}
			return true;
		}
		// Every event is consumed, so the view keeps receiving the gesture through to UP.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		boolean on = mSwitchStatus == SWITCH_ON;
		mRect.set(0, 0, w, h);
		mPaint.setColor(on ? Color.parseColor("#f44939") : Color.parseColor("#dddddd"));
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob is 2 dp smaller in radius than half the height, leaving a ring of track color
		// around it.
		float r = h / 2 - 2 * mDensity;
		canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, r, mPaint);
	}

	public interface OnSwitchChangedListener {
		/**
		 * @param status 新状态，0开，1关
		 */
		void onSwitchChanged(SlideSwitch obj, int status);
	}
}
