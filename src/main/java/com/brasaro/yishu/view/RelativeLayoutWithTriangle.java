/*
 * Draws a filled panel behind its children, with a small triangle rising from the panel's top edge
 * at nine tenths of the width. The setters store the size or color and call invalidate to redraw.
 * onDraw fills in defaults for zero values on the first pass. An optional SizeChangeListener is
 * told of each size change.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.brasaro.yishu.R;

public class RelativeLayoutWithTriangle extends RelativeLayout {
    /**
     * Triangle base width in pixels; 0 means 10dp, which is converted and stored on the first
     * draw, so later draws reuse it.
     */
    private float arrowWidth;
    private float arrowInHeight;
    private float radius;
    /**
     * 0 selects R.color.special_show_bg, so a color value of 0 cannot be chosen through
     * setBgColor.
     */
    private int color;
    SizeChangeListener sizeChangeListener;

    public RelativeLayoutWithTriangle(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; each constructor must clear that flag or no
        // background is drawn.
        setWillNotDraw(false);
    }

    public RelativeLayoutWithTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RelativeLayoutWithTriangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    public void setArrowInHeight(float arrowInHeight) {
        this.arrowInHeight = arrowInHeight;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color != 0 ? color : getResources().getColor(R.color.special_show_bg));
        paint.setAntiAlias(true);

        if (arrowWidth == 0) {
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }
        //先画矩形

        int top = (int) (getPaddingTop() - arrowWidth);
        int bottom = getHeight();
        // The panel runs from paddingTop minus arrowWidth down to the bottom of the view, leaving
        // room above it for the triangle.
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        if (arrowInHeight == 0) {
            arrowInHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        }
        //画三角
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // Integer arithmetic runs before the float conversion: width 1000 gives 900, and width 15
        // gives 135 / 10 = 13.
        float centerX = getWidth() * 9 / 10;
        float point1X = centerX - arrowWidth / 2;
        float point12 = centerX + arrowWidth / 2;
        // Apex at y = 0 and base on the panel's top edge: with paddingTop 40px, arrowWidth 20px
        // and width 1000, the base spans x 890 to 910 at y 20. The triangle only shows when
        // paddingTop exceeds arrowWidth.
        path.moveTo(centerX, 0);
        path.lineTo(point1X, top);
        path.lineTo(point12, top);
        path.lineTo(centerX, 0);
        path.close();
        canvas.drawPath(path, paint);
        // Shapes are painted before super.onDraw so the view's own drawing lands on top of them.
        super.onDraw(canvas);
    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface SizeChangeListener {
        void sizeChanged(int w, int h, int oldw, int oldh);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener is optional and is called before the superclass handles the change.
        if (sizeChangeListener != null) {
            sizeChangeListener.sizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
