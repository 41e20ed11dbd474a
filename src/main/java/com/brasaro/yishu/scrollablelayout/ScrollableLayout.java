package com.brasaro.yishu.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可滑出的纵向布局:第一个子视图为头部,其余子视图(标签栏、ViewPager)排在其下,最后一个
 * 用 match_parent 占满可见高度。上滑时先把头部滑出(滚动范围为头部高度),再交给当前页的列表;
 * 下拉时当前页的列表回到顶部后才把头部滑回。当前页由 getHelper().setCurrentScrollableContainer 指定。
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /**
     * 头部完全展开且当前页列表在顶部时,才允许下拉刷新。
     */
    public boolean canPtr() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    protected int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildCount() > 0 ? getChildAt(0) : null;
        if (head != null && head.getVisibility() != GONE) {
            measureChild(head, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = head.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        // 自身比可见区域高出头部高度,头部滑出后其余子视图正好占满可见区域
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 手指上移(dy < 0)且头部未滑出,或手指下移、头部未完全展开且当前页列表在顶部时,由本布局滚动。
     */
    private boolean shouldDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
            return false;
        }
        return dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && mHelper.isTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    scrollBy(0, (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, maxY);
                        postInvalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
