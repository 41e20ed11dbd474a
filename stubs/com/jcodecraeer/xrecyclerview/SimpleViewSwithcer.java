// Replacement for XRecyclerView's SimpleViewSwithcer: a container showing the one view it was given.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SimpleViewSwithcer extends ViewGroup {

    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
