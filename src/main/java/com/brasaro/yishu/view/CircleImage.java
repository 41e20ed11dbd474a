/*
 * Clips the drawing to the largest circle centred in the view before the normal ImageView drawing
 * runs.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView（头像）：图片裁成控件内的最大圆。
 */
public class CircleImage extends ImageView {

	private final Path mPath = new Path();

	public CircleImage(Context context) {
		super(context);
	}

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// Rebuilt on each draw from the current size, e.g. a 100×80 view clips to radius 40 at
		// (50, 40).
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
