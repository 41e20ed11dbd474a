// Replacement for PinterestLikeAdapterView's list: lays the adapter's items out in columns (each in the shortest), scrolls and flings.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {
    private static final int COLUMNS = 2;

    private ListAdapter adapter;
    private final ArrayList<View> items = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private int[] itemLeft = new int[0], itemTop = new int[0];
    private int contentHeight;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final OverScroller scroller;
    private final int touchSlop, minFling, maxFling;
    private VelocityTracker velocity;
    private float downY, lastY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Sets the adapter and goes back to the top of the list. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        scroller.forceFinished(true);
        scrollTo(0, 0);
        rebuild();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Adds a full-width view below the items. */
    protected void addFooterView(View footer) {
        footers.add(footer);
        addView(footer);
    }

    private void rebuild() {
        for (View v : items) removeView(v);
        items.clear();
        int n = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < n; i++) {
            // Creates a view for every item at once and passes no convertView, unlike the
            // library's list, which creates only the rows in view and hands recycled views back to
            // getView.
            View v = adapter.getView(i, null, this);
            items.add(v);
            addView(v, i);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int colWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int[] colBottom = new int[COLUMNS];
        itemLeft = new int[items.size()];
        itemTop = new int[items.size()];
        int childWidthSpec = MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            v.measure(childWidthSpec, unspecified);
            int col = 0;
            for (int c = 1; c < COLUMNS; c++) if (colBottom[c] < colBottom[col]) col = c;
            itemLeft[i] = getPaddingLeft() + col * colWidth;
            itemTop[i] = getPaddingTop() + colBottom[col];
            colBottom[col] += v.getMeasuredHeight();
        }
        int bottom = 0;
        for (int b : colBottom) bottom = Math.max(bottom, b);
        contentHeight = getPaddingTop() + bottom;
        for (View f : footers) {
            if (f.getVisibility() == GONE) continue;
            f.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), unspecified);
            contentHeight += f.getMeasuredHeight();
        }
        contentHeight += getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            v.layout(itemLeft[i], itemTop[i], itemLeft[i] + v.getMeasuredWidth(), itemTop[i] + v.getMeasuredHeight());
        }
        int y = contentHeight - getPaddingBottom();
        for (int i = footers.size() - 1; i >= 0; i--) {
            View f = footers.get(i);
            if (f.getVisibility() == GONE) continue;
            y -= f.getMeasuredHeight();
            f.layout(getPaddingLeft(), y, getPaddingLeft() + f.getMeasuredWidth(), y + f.getMeasuredHeight());
        }
        scrollTo(0, getScrollY());
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolls the whole view to a position clamped to the content, whereas the library's list
        // keeps its own scroll at zero and shifts and recycles its child views instead.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
    }

    /** True when the bottom of the content is in view. */
    protected boolean atBottom() {
        return getScrollY() >= maxScroll();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) return;
        int first = -1, visible = 0;
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            if (v.getBottom() > t && v.getTop() < t + getHeight()) {
                if (first < 0) first = i;
                visible++;
            }
        }
        onScrollListener.onScroll(this, Math.max(first, 0), visible, items.size());
    }

    protected void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        if (onScrollListener != null) onScrollListener.onScrollStateChanged(this, state);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = e.getY();
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(e.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    scrollTo(0, getScrollY() + (int) (lastY - e.getY()));
                }
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    int vy = (int) velocity.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScroll());
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    clickAt(e.getX(), e.getY() + getScrollY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.recycle();
                velocity = null;
                return true;
        }
        return true;
    }

    private void clickAt(float x, float y) {
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
                performItemClick(v, i, adapter.getItemId(i));
                return;
            }
        }
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
