// Replacement for XRecyclerView's AVLoadingIndicatorView: an animated loading indicator (id 0: pulsing balls, else a turning arc).
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int indicatorId;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        int w = getWidth(), h = getHeight();
        // Only id 0 has its own drawing, three pulsing balls, and every other id draws one turning
        // arc, while the library draws a different animation for each indicator id.
        if (indicatorId == 0) {
            paint.setStyle(Paint.Style.FILL);
            float r = Math.min(w / 6f, h / 2f);
            for (int i = 0; i < 3; i++) {
                float phase = ((now + i * 120) % 750) / 750f;
                float scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(Math.PI * phase));
                canvas.drawCircle(r + i * 2 * r, h / 2f, r * scale * 0.8f, paint);
            }
        } else {
            paint.setStyle(Paint.Style.STROKE);
            float inset = paint.getStrokeWidth();
            arc.set(inset, inset, w - inset, h - inset);
            canvas.drawArc(arc, (now % 1000) * 0.36f, 270, false, paint);
        }
        if (getVisibility() == VISIBLE) postInvalidateDelayed(50);
    }
}
