/*
 * A ViewPager subclass that takes all touch handling from its children. It asks a listener whether
 * to keep a horizontal drag from its parent, and reports taps where the finger did not move.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InformationVierPager extends ViewPagerFixed{

	// 记录手指按下时的横坐标。
	float mLastX = -1;
	PointF downP = new PointF();
	PointF curP = new PointF();
	OnLeftRightTcouthListener onLeftRightTcouth;
	OnSingleTouchListener onSingleTouchListener;
	public InformationVierPager(Context context) {
		super(context);
	}
	public InformationVierPager(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
      try {
          super.onInterceptTouchEvent(ev);
      } catch (Exception e) {
      }
      // Claiming interception every time sends every gesture to onTouchEvent, including ones that
      // start on a child page view.
      return true;
  }
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
      try {
      	curP.x = ev.getX();
        curP.y = ev.getY();
        if(ev.getAction() == MotionEvent.ACTION_DOWN){     
            mLastX = ev.getRawX();
            downP.x = ev.getX();
            downP.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true); 
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
        	 float newLastX = ev.getRawX();
             // mLastX is set only on ACTION_DOWN, so this is the total horizontal travel since the
             // press: a down at raw x 300 and a move at 250 give -50.
             float distanceX = newLastX - mLastX;
             getParent().requestDisallowInterceptTouchEvent(true);
        	 // The listener's answer replaces the true set just above; false lets the parent
        	 // intercept later moves.
        	 if(onLeftRightTcouth!=null)
             getParent().requestDisallowInterceptTouchEvent(onLeftRightTcouth.leftTcouth(distanceX));
        }
        // A tap is an up event at exactly the down coordinates. It is reported and consumed, and
        // the up event never reaches the superclass.
        if(ev.getAction() == MotionEvent.ACTION_UP&&downP.x==curP.x&&downP.y==curP.y){  
            onSingleTouch();
            return true;
        }
      } catch (Exception e) {
      }
      try {
          return super.onTouchEvent(ev);
      } catch (Exception e) {
      }
      return false;
  }

  public void onSingleTouch() {
      if(onSingleTouchListener!=null){
          onSingleTouchListener.onSingleTouch();
      }
  }

	
	public interface OnLeftRightTcouthListener{
		/**
		 * @param distanceX
		 * @return true 代表向左滑动需要拦截否则需要传递至父控件
		 */
		boolean leftTcouth(float distanceX);
		/**
		 * @return true 代表向右滑动需要拦截否则需要传递至父控件
		 */
		boolean rightTcouth();
	}
	
	 public interface OnSingleTouchListener{
     public void onSingleTouch();
 }

	public void setOnLeftRightTcouthListener(OnLeftRightTcouthListener l){
			onLeftRightTcouth = l;
	}

	public void setOnSingleTouchListener(
            OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }
}
