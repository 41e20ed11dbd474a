/*
 * Sizes the span by the drawable's width but keeps the paint's own font metrics, then draws the
 * drawable centred between the line's top and bottom.
 */
package com.brasaro.yishu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片资源做成的 ImageSpan(排序箭头),与文字垂直居中对齐。
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Copying the paint's metrics keeps a tall drawable from raising the line height the
            // way the plain ImageSpan sizing would.
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Example: a line from top 0 to bottom 40 with a 20-px-high drawable is shifted down (40 -
        // 20) / 2 = 10; integer division drops any half pixel.
        canvas.translate(x, top + ((bottom - top) - d.getBounds().bottom) / 2);
        d.draw(canvas);
        canvas.restore();
    }
}
