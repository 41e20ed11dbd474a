/*
 * Reserves a strip on the right and bottom of every grid item in getItemOffsets and paints both
 * strips light grey in onDraw.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个条目的右边和下边留出1dp并画成浅灰色。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();
	private final int mSize;

	public DividerGridItemDecoration(Activity activity) {
		// Density is truncated with a floor of 1 px, e.g. 1.5 gives 1, 0.75 gives 1 and 3 gives 3.
		mSize = Math.max(1, (int) activity.getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.parseColor("#eeeeee"));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, mSize, mSize);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The right strip extends mSize below the item, filling the corner where the right and
			// bottom strips meet.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
		}
	}
}
