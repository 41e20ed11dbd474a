/*
 * Horizontal scroll view that stops handling drags it cannot scroll any further, and reports a tap
 * when the finger lifts exactly where it went down.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MHoriZonScrollView extends HorizontalScrollView {
    
    private float mLastX = 0;
    private float mLastY = 0;
    private float upX = 0;
    private float upY = 0;
    OnSingleTouchListener onSingleTouchListener;
    
    
    public MHoriZonScrollView(Context context) {
        super(context);
    }
    public MHoriZonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MHoriZonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction())   
        {  
        case MotionEvent.ACTION_DOWN:
            mLastX = ev.getRawX();
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float newLastX = ev.getRawX();
            float newLastY = ev.getRawY();
            float distanceX = newLastX - mLastX;
            float distanceY = newLastY - mLastY;
            int scrollX= getScrollX();
            int with = getWidth();
            // Assumes a first child exists; its measured width is the full content width.
            int scrollViewMeasuredWith = getChildAt(0).getMeasuredWidth();
            // A drag is refused when the content fits the width at scroll 0, at the right end
            // while dragging left, or at the left end while dragging right. For example, width
            // 400, content 1000, scrollX 600 and distanceX -20 are refused. Returning false here
            // skips the superclass, so the view does not scroll.
            if((scrollX == 0&&scrollViewMeasuredWith<=with)
                    ||(scrollX+with==scrollViewMeasuredWith&&distanceX<0)
                    ||(scrollX==0&&scrollViewMeasuredWith>with&&distanceX>0)){
                return result;
            }
            break;
            
        case MotionEvent.ACTION_UP:  
            upX = ev.getRawX();
            upY = ev.getRawY();
            // Raw press and release coordinates are compared exactly, so any movement rules out a
            // tap; a tap is consumed and not passed to the superclass.
            if(mLastX == upX && mLastY == upY && onSingleTouchListener != null){//单击事件
                onSingleTouchListener.onSingleTouch();
                result = true;
                return result;
            }
            break;
        }
        result=super.onTouchEvent(ev);
        return result;
    }
    
    public interface OnSingleTouchListener{
        public void onSingleTouch();
    }

    public void setOnSingleTouchListener(
            OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }
    
    
}
