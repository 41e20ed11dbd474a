package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position, so a detail screen can pin its tab bar
 * once the header has scrolled away.
 */
public class ADScrollView extends ScrollView {

	private ScrollViewListener mListener;

	public ADScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewListener(ScrollViewListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.move(t);
		}
	}

	public interface ScrollViewListener {
		/**
		 * @param y 当前的scrollY
		 */
		void move(int y);
	}
}
