package com.brasaro.yishu.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置的变化回调给 OnJDScrollListener 的 ScrollView(详情页顶栏随滚动变色)。
 */
public class McoyScrollView extends ScrollView {

    public interface OnJDScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnJDScrollListener onJDScrollListener;

    public McoyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJDScrollListener(OnJDScrollListener listener) {
        this.onJDScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onJDScrollListener != null) {
            onJDScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
