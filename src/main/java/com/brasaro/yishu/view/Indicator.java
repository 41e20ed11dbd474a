/*
 * Draws one red bar under a row of tabs and slides it as pages are swiped. The view's width is
 * split evenly among the tabs. The tab count is the value passed to setmChildcount when positive;
 * otherwise it is the number of non-GONE children of the nearest sibling layout that has more than
 * one child. setLength sets the bar length and scroll sets its position; each call redraws, and
 * onDraw turns these into a rectangle.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brasaro.yishu.R;

/**
 * ViewPager标签下的指示线。控件宽度按标签数等分，每个标签下居中画一条setLength(dp)长的红线，
 * scroll(position, offset)让它跟着翻页移动。标签数默认取同一父布局中标签行（最近的、有多个子控件的
 * 兄弟布局，先找上面的）的可见子控件数，setmChildcount可以指定。
 */
public class Indicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChildcount;
	private float mLength;
	private float mOffset;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(context.getResources().getColor(R.color.red));
	}

	/**
	 * @param length 指示线长度，单位dp（不超过一个标签的宽度）
	 */
	public void setLength(int length) {
		// Stored in px. For example, 60 dp at density 3 becomes 180 px. Zero or less means the bar
		// is as wide as a tab.
		mLength = length * getResources().getDisplayMetrics().density;
		invalidate();
	}

	public void setmChildcount(int childcount) {
		mChildcount = childcount;
		invalidate();
	}

	/**
	 * @param position 当前页
	 * @param offset   向下一页滑过的比例 0~1
	 */
	public void scroll(int position, float offset) {
		// Stored as a position in tab units. For example, page 1 swiped halfway gives 1.5, which
		// puts the bar halfway between tabs 1 and 2.
		mOffset = position + offset;
		invalidate();
	}

	/**
	 * @return 一个标签的宽度（px）
	 */
	public float getIndicatorWidth() {
		return getWidth() / (float) getTabCount();
	}

	private int getTabCount() {
		if (mChildcount > 0) {
			return mChildcount;
		}
		if (getParent() instanceof ViewGroup) {
			// The tab row: the nearest sibling layout with several children, looking above first.
			ViewGroup parent = (ViewGroup) getParent();
			int index = parent.indexOfChild(this);
			for (int d = 1; d < parent.getChildCount(); d++) {
				// Checks the siblings at distance d, the one above first. With the indicator at
				// index 1, d = 1 checks index 0 and then index 2. Indexes outside the parent give
				// null and are skipped.
				for (int i : new int[]{index - d, index + d}) {
					View child = i >= 0 && i < parent.getChildCount() ? parent.getChildAt(i) : null;
					if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
						return countVisible((ViewGroup) child);
					}
				}
			}
		}
		return 1;
	}

	private static int countVisible(ViewGroup row) {
		int count = 0;
		for (int j = 0; j < row.getChildCount(); j++) {
			if (row.getChildAt(j).getVisibility() != View.GONE) {
				count++;
			}
		}
		// An empty row counts as 1, so getIndicatorWidth never divides by zero. INVISIBLE children
		// still count; only GONE ones are left out.
		return Math.max(count, 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float tabWidth = getIndicatorWidth();
		float length = mLength > 0 ? Math.min(mLength, tabWidth) : tabWidth;
		// Centres the bar in its tab. For example, with width 1080 and 4 tabs, each tab is 270 px;
		// a 180 px bar gets an inset of 45 px, so at offset 1.5 left = 405 + 45 = 450.
		float left = mOffset * tabWidth + (tabWidth - length) / 2;
		canvas.drawRect(left, 0, left + length, getHeight(), mPaint);
	}
}
