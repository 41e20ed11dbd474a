// Replacement for StickyItemDecoration: keeps the header of the rows in view (rows of the given view type) in the StickyHeadContainer.
package com.oubowu.stickyitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * On each draw, it finds the last sticky-type row at or above the first visible row, skipping
 * leading negative-type rows, and hides the container when there is none; otherwise it pushes the
 * container up by the overlap of the next visible header.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int stickyType;

    public StickyItemDecoration(StickyHeadContainer container, int stickyType) {
        this.container = container;
        this.stickyType = stickyType;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        // Rows of negative view type are the list's own header rows (XRecyclerView), not data.
        int lead = 0;
        while (lead < adapter.getItemCount() && adapter.getItemViewType(lead) < 0) lead++;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int header = -1;
        for (int p = Math.min(Math.max(first, lead), adapter.getItemCount() - 1); p >= lead; p--) {
            if (adapter.getItemViewType(p) == stickyType) {
                header = p;
                break;
            }
        }
        if (header < 0) {
            container.setTranslationY(-container.getHeight());
            return;
        }
        container.setTranslationY(0);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p > header && p != RecyclerView.NO_POSITION && adapter.getItemViewType(p) == stickyType) {
                if (child.getTop() > 0 && child.getTop() < container.childHeight()) offset = child.getTop() - container.childHeight();
                break;
            }
        }
        container.show(header - lead, offset);
    }
}
