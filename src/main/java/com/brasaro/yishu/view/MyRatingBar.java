/*
 * Draws five stars and fills them left to right by a rating that may be fractional. setStar clamps
 * the rating to 0..5, redraws, and reports its truncated integer to the listener. Touch input is
 * handled only when a listener is set. Dragging or tapping then picks a whole star from the x
 * position through setStar. Each star is rebuilt into the same Path before it is drawn grey and
 * then partly redrawn red under a clip.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分条：setStar显示分数（可以是半星）；设了OnRatingChangeListener后可以点选1~5星，
 * setStar和每次点选都回调整数星数。
 */
public class MyRatingBar extends View {

	private static final int STAR_COUNT = 5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStar = new Path();
	private float mStarSize;
	private float mSpacing;
	private float mRating;
	private OnRatingChangeListener mListener;

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mStarSize = 18 * density;
		mSpacing = 4 * density;
	}

	public void setStar(float star) {
		// Out-of-range input is clamped, so -1 becomes 0 and 7 becomes 5.
		mRating = Math.max(0, Math.min(STAR_COUNT, star));
		invalidate();
		if (mListener != null) {
			// The reported value is truncated, so a displayed 3.5 reports 3. This call runs on
			// every setStar, including calls made from code.
			mListener.onRatingChange((int) mRating);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize((int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) mStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// Each star plus its gap forms one slot. At density 2 a slot is 44 px, so x = 100
			// gives (int) 2.27 + 1 = 3 stars. Touches left of the first star also yield 1 through
			// the clamp below.
			int star = (int) ((event.getX() - getPaddingLeft()) / (mStarSize + mSpacing)) + 1;
			star = Math.max(1, Math.min(STAR_COUNT, star));
			setStar(star);
		}
		// All events are consumed once a listener exists, so MOVE events keep arriving after DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = getPaddingTop();
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (mStarSize + mSpacing);
			buildStar(left, top);
			mPaint.setColor(Color.parseColor("#dddddd"));
			canvas.drawPath(mStar, mPaint);
			// The fraction of star i to fill. With rating 3.5, stars 0 to 2 get 1, star 3 gets 0.5
			// (its left half is clipped and drawn red), and star 4 gets 0 and stays grey.
			float fill = Math.max(0, Math.min(1, mRating - i));
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
				mPaint.setColor(Color.parseColor("#f44939"));
				canvas.drawPath(mStar, mPaint);
				canvas.restore();
			}
		}
	}

	private void buildStar(float left, float top) {
		float r = mStarSize / 2;
		float cx = left + r;
		float cy = top + r;
		mStar.reset();
		// Ten vertices alternate between the outer radius and 0.4 of it, 36 degrees apart. They
		// start at the top point because at angle pi/2 the y value is cy - r.
		for (int k = 0; k < 10; k++) {
			double angle = Math.PI / 2 + k * Math.PI / 5;
			float len = k % 2 == 0 ? r : r * 0.4f;
			float x = (float) (cx + len * Math.cos(angle));
			float y = (float) (cy - len * Math.sin(angle));
			if (k == 0) {
				mStar.moveTo(x, y);
			} else {
				mStar.lineTo(x, y);
			}
		}
		mStar.close();
	}

	public interface OnRatingChangeListener {
		void onRatingChange(int RatingCount);
	}
}
