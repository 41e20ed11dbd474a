// Replacement for XRecyclerView: a RecyclerView with a pull-to-refresh header and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRecyclerView extends LoadMoreRecyclerView {
    private final LinearLayout mRefreshHeader;
    private final ImageView arrow;
    private final TextView status;
    private final int refreshHeight;
    private LoadingListener listener;
    private boolean refreshing;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        status = new TextView(context);
        mRefreshHeader.addView(arrow);
        mRefreshHeader.addView(status);
        headers.add(mRefreshHeader);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public View getmRefreshHeader() {
        return mRefreshHeader;
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void refreshComplete() {
        // The library's refreshComplete first shows a done state, then closes the header with an
        // animation after a short delay; this stub drops the header to zero height at once.
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    void callLoadMore() {
        if (listener != null) listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
        if (!refreshing) status.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        arrow.setRotation(height >= refreshHeight ? 180 : 0);
    }

    private boolean headerOnTop() {
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0 && mRefreshHeader.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = mRefreshHeader.getLayoutParams().height;
                if (!refreshing && listener != null && headerOnTop() && (dy > 0 || height > 0)) {
                    setHeaderHeight(height + (int) (dy / 2));
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && headerOnTop() && mRefreshHeader.getLayoutParams().height > 0) {
                    if (mRefreshHeader.getLayoutParams().height >= refreshHeight && listener != null) {
                        setHeaderHeight(refreshHeight);
                        refreshing = true;
                        status.setText("正在刷新...");
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
