/*
 * Grid layout manager that differs from GridLayoutManager only by reporting that it cannot scroll
 * vertically, so the RecyclerView using it does not scroll itself.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在ScrollView里的网格：自身不滚动，RecyclerView为wrap_content时按全部行测量高度，
 * 由外层ScrollView滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
