// Replacement for the PLA sample's XListView: a two-column list whose footer (view.XListViewFooter) loads more at the bottom or offers "look more".
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import view.XListViewFooter;

public class XListView extends PLA_AbsListView {
    private final XListViewFooter mFooterView;
    private IXListViewListener listener;
    private OnXScrollListener mScrollListener;
    private boolean pullLoadEnable;
    private boolean showLookMore;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new XListViewFooter(context);
        addFooterView(mFooterView);
        updateFooter();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                if (mScrollListener != null) mScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(PLA_AbsListView view, int first, int visible, int total) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, first, visible, total);
                    mScrollListener.onXScrolling(XListView.this);
                }
                if (total > 0 && atBottom()) startLoadMore();
            }
        });
    }

    public XListViewFooter getmFooterView() {
        return mFooterView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setmScrollListener(OnXScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        updateFooter();
    }

    /** With true, the footer shows the "look more" link while loading more is off. */
    public void setShowLookMoreTv(boolean show) {
        showLookMore = show;
        updateFooter();
    }

    /** After a refresh: no "look more" link, and loading more as given. */
    public void reset(boolean pullLoadEnable) {
        showLookMore = false;
        setPullLoadEnable(pullLoadEnable);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) return;
        loading = true;
        updateFooter();
        listener.onLoadMore();
    }

    private void updateFooter() {
        if (loading) mFooterView.setState(XListViewFooter.STATE_LOADING);
        else if (!pullLoadEnable && showLookMore) mFooterView.setState(XListViewFooter.STATE_SEARCHMORE);
        else mFooterView.setState(XListViewFooter.STATE_COMPLETE);
    }

    /**
     * Nothing in this stub calls onRefresh, since it has no pull-down header, whereas the real
     * XListView refreshes when its header is pulled down.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}
