/*
 * Derives its height from the given width and a height/width ratio, falling back to normal
 * ImageView measuring when the ratio is not positive.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流图片：高度 = 宽度 × 高宽比（ratio为0时按普通ImageView测量）。
 */
public class DynamicHeightImageView extends ImageView {

	private float mRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param ratio 图片的高/宽
	 */
	public void setRatio(float ratio) {
		if (mRatio != ratio) {
			mRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height spec is ignored here; e.g. width 300 with ratio 1.5 measures 300×450.
			setMeasuredDimension(width, (int) (width * mRatio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
