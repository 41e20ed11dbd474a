/*
 * Draws a solid divider after every RecyclerView item: getItemOffsets reserves dividerHeight
 * pixels below each item, or to its right when not vertical, and onDraw paints a rectangle into
 * exactly that gap. The colour is resolved once in the constructor and held in the shared paint.
 */
package com.brasaro.yishu.util;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线:VERTICAL 在每项下方画横线,HORIZONTAL 在每项右侧画竖线。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * color 可为颜色值,也可为颜色资源 id(0x7f 开头)。
     */
    public RecyclerViewDivider(Activity activity, int orientation, int dividerHeight, int color) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // Any int whose top byte is 0x7f is looked up as a colour resource through the Activity;
        // every other value is used directly as ARGB.
        paint.setColor((color >>> 24) == 0x7f ? ContextCompat.getColor(activity, color) : color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.VERTICAL takes the horizontal branch,
        // here and in onDraw.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starting past the margin puts the rectangle inside the offset added by
                // getItemOffsets, so the last item gets a divider too.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + dividerHeight, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + dividerHeight, child.getBottom(), paint);
            }
        }
    }
}
