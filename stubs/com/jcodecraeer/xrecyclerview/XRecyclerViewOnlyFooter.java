// Replacement for the project's XRecyclerViewOnlyFooter: a RecyclerView with a load-more footer that can turn into "查看更多".
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class XRecyclerViewOnlyFooter extends LoadMoreRecyclerView {
    private LoadingListener listener;

    public XRecyclerViewOnlyFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public View getFootView() {
        return loadingFooter;
    }

    /** Stops loading more; the footer offers "查看更多" instead. */
    public void lookMore() {
        isNoMore = true;
        loadingData = false;
        loadingFooter.setState(LoadingMoreFooter.STATE_LOOKMORE);
    }

    @Override
    void callLoadMore() {
        if (listener != null) listener.onLoadMore();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
