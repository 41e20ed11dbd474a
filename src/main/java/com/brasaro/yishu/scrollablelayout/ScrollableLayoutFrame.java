package com.brasaro.yishu.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带滚动监听的 ScrollableLayout(用户中心):每次滚动回调当前滚动量与最大滚动量(头部高度)。
 */
public class ScrollableLayoutFrame extends ScrollableLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private OnScrollListener onScrollListener;

    public ScrollableLayoutFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, getMaxY());
        }
    }
}
