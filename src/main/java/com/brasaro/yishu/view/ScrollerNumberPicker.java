/*
 * Wheel picker that shows five rows of text with the selected item in the middle band. setData and
 * setDefault set the list and selection without callbacks. During a drag, onTouchEvent computes
 * the selected index from the distance moved since DOWN, plus a leftover pixel offset so the text
 * follows the finger. It calls selecting whenever the index changes. On release the offset is
 * dropped, so the wheel snaps to the selected row, and endSelect is called. onDraw positions every
 * row from mSelected and mDragOffset.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：竖直排列一组文字，中间一行为选中项，上下拖动选择，松手后停在最近的一项并回调
 * endSelect；拖动中选中项变化时回调selecting。回调的id为选中项的下标。
 */
public class ScrollerNumberPicker extends View {

	private static final int SHOW_COUNT = 5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private ArrayList<String> mData = new ArrayList<String>();
	private int mSelected;
	/** Drag distance in px since the finger went down; positive means the list moved down. */
	private float mDragOffset;
	private float mDownY;
	private int mDownSelected;
	private OnSelectListener mListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		mLinePaint.setColor(Color.parseColor("#dddddd"));
	}

	private float getItemHeight() {
		// Before layout the height is 0, so a 40 dp row is used. After layout a row is one fifth
		// of the height.
		return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT
				: 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default height fits five 40 dp rows, 200 dp in total.
		int height = (int) (40 * getResources().getDisplayMetrics().density * SHOW_COUNT);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	/**
	 * 设置数据，选中项回到第一项。
	 */
	public void setData(ArrayList<String> data) {
		mData = data != null ? data : new ArrayList<String>();
		mSelected = 0;
		invalidate();
	}

	/**
	 * 设置选中项，不回调监听。
	 */
	public void setDefault(int index) {
		if (index >= 0 && index < mData.size()) {
			mSelected = index;
			invalidate();
		}
	}

	public int getSelected() {
		return mSelected;
	}

	public String getSelectedText() {
		return mSelected < mData.size() ? mData.get(mSelected) : "";
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data the DOWN is declined, so no MOVE or UP reaches this view for that gesture.
		if (mData.isEmpty()) {
			return false;
		}
		float itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the parent from taking over the vertical drag while the wheel is being turned.
			getParent().requestDisallowInterceptTouchEvent(true);
			mDownY = event.getY();
			mDownSelected = mSelected;
			break;
		case MotionEvent.ACTION_MOVE:
			float moved = event.getY() - mDownY;
			// Dragging down lowers the index. With 80 px rows, a move of 130 px rounds to 2 rows,
			// so starting at 5 selects 3. The result is clamped to the list bounds.
			int selected = clamp(mDownSelected - Math.round(moved / itemHeight));
			// The part of the move not covered by whole rows. With the example above, 130 - 2*80 =
			// -30 px. At the ends of the list the clamp stops the index, so the whole extra
			// distance stays in the offset.
			mDragOffset = moved - (mDownSelected - selected) * itemHeight;
			if (selected != mSelected) {
				mSelected = selected;
				if (mListener != null) {
					mListener.selecting(mSelected, getSelectedText());
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the offset snaps the wheel to the selected row. endSelect runs on every
			// release, even when the selection did not change.
			mDragOffset = 0;
			invalidate();
			if (mListener != null) {
				mListener.endSelect(mSelected, getSelectedText());
			}
			break;
		}
		return true;
	}

	private int clamp(int index) {
		return Math.max(0, Math.min(mData.size() - 1, index));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Offset that centres the text vertically on a row's middle y.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = 0; i < mData.size(); i++) {
			float y = centerY + (i - mSelected) * itemHeight + mDragOffset;
			// Rows more than one row height off screen are skipped; the others are drawn even if
			// partly outside the view.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			mPaint.setColor(i == mSelected ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
			canvas.drawText(mData.get(i), getWidth() / 2f, y + baseline, mPaint);
		}
	}

	public interface OnSelectListener {
		/** 松手后停在选中项 */
		void endSelect(int id, String text);

		/** 拖动中选中项改变 */
		void selecting(int id, String text);
	}
}
