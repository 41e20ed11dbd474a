// Replacement for the project's XRecyclerViewFooterNew: a RecyclerView with a load-more footer only.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class XRecyclerViewFooterNew extends LoadMoreRecyclerView {
    private LoadingListener listener;

    public XRecyclerViewFooterNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    @Override
    void callLoadMore() {
        if (listener != null) listener.onLoadMore();
    }

    public interface LoadingListener {
        void onLoadMore();
    }
}
