// Replacement for StickyItemDecoration's StickyHeadContainer: holds the header view pinned over the list's top.
package com.oubowu.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child as the pinned header: show tells the DataCallback only when the data position
 * changes and asks for layout only when the offset changes, and onLayout places the child offset
 * pixels down, so a negative offset pushes it up.
 */
public class StickyHeadContainer extends ViewGroup {
    private DataCallback dataCallback;
    private int offset;
    private int dataPosition = -1;

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /** Shows the header of data position pos, pushed up by offset pixels (0 or less). */
    void show(int pos, int offset) {
        if (pos != dataPosition && dataCallback != null) dataCallback.onDataChange(pos);
        dataPosition = pos;
        if (offset != this.offset) {
            this.offset = offset;
            requestLayout();
        }
    }

    int childHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            h = child.getMeasuredHeight();
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
        }
    }

    public interface DataCallback {
        void onDataChange(int pos);
    }
}
