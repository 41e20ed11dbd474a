package com.brasaro.yishu.snapscrollview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的详情布局,每页与本布局一样高。上页滚到底部后继续上拉、下页在顶部时继续下拉,
 * 页面跟随手指移动;松手时移动超过高度的 1/6 就切换到另一页,否则回到原页。
 */
public class McoySnapPageLayout extends ViewGroup {

    /**
     * 一页:根视图,以及其内容是否在顶部、底部。
     */
    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    private static final int SNAP_DURATION = 400;
    private ObjectAnimator mSnapAnimator;
    private final int mTouchSlop;
    private McoySnapPage mTopPage;
    private McoySnapPage mBottomPage;
    private int mCurrentPage;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSnapPages(McoyProductDetailInfoPage topPage, McoyProductContentPage bottomPage) {
        mTopPage = topPage;
        mBottomPage = bottomPage;
        removeAllViews();
        addView(topPage.getRootView());
        addView(bottomPage.getRootView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (!mDragging && !isSnapping()) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    private boolean isSnapping() {
        return mSnapAnimator != null && mSnapAnimator.isRunning();
    }

    /**
     * 当前页的内容已到边缘且手指朝另一页方向移动时,由本布局接管。
     */
    private boolean shouldDrag(MotionEvent ev) {
        if (mTopPage == null) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
            return false;
        }
        return mCurrentPage == 0 ? dy < 0 && mTopPage.isAtBottom() : dy > 0 && mBottomPage.isAtTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !isSnapping() && shouldDrag(ev)) {
                    mDragging = true;
                    mDownY = ev.getY();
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
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !isSnapping() && shouldDrag(ev)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                if (mDragging) {
                    int offset = (int) (mDownY - ev.getY());
                    int y = mCurrentPage * height + offset;
                    scrollTo(0, Math.max(0, Math.min(y, height)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    int moved = Math.abs(getScrollY() - mCurrentPage * height);
                    if (moved > height / 6) {
                        mCurrentPage = 1 - mCurrentPage;
                    }
                    mSnapAnimator = ObjectAnimator.ofInt(this, "scrollY", mCurrentPage * height);
                    mSnapAnimator.setDuration(SNAP_DURATION);
                    mSnapAnimator.start();
                }
                mDragging = false;
                break;
        }
        return true;
    }
}
