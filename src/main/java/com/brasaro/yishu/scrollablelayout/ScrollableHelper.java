package com.brasaro.yishu.scrollablelayout;

import android.view.View;

/**
 * 记录 ScrollableLayout 当前页里可滚动的视图,判断它是否已滚到顶部。
 */
public class ScrollableHelper {

    /**
     * ScrollableLayout 中的页面,提供其可滚动的视图(列表、RecyclerView、ScrollView 等)。
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /**
     * 没有可滚动视图(页面尚未创建)时视为在顶部。
     */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
