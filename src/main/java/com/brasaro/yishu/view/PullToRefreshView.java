/*
 * Vertical LinearLayout that wraps one content view with a pull-down header and a pull-up footer.
 * onFinishInflate puts the header first, hidden by a negative topMargin, and the footer last.
 * Every visible shift of the column is done by changing only the header's topMargin.
 * onInterceptTouchEvent takes a gesture once the finger passes the touch slop while the inner
 * scrolling view is at that edge. onTouchEvent then moves the column by half the finger distance
 * and tracks each bar's state. On release a bar that was pulled past its height enters REFRESHING
 * and calls its listener; while either bar is refreshing no new pull starts until the matching
 * Complete method is called.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。XML里放一个内容子控件（ListView、GridView、ScrollView、WebView，
 * 或包含它们的布局），头部和尾部在代码中加在它的前后。头部藏在顶部之外（负的topMargin），
 * 尾部排在内容之后、控件底部之外；拉动时改变头部的topMargin，整列内容随之移动。
 * 松手时拉过头部（尾部）的高度就进入刷新状态并回调监听，调用方加载完后调用
 * onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private int mHeaderHeight;
	private int mFooterHeight;
	private int mTouchSlop;
	private float mLastY;
	/**
	 * Header state cycles PULL_TO_REFRESH, then RELEASE_TO_REFRESH while pulled far enough, then
	 * REFRESHING after release, then back through onHeaderRefreshComplete. The footer uses the
	 * same states.
	 */
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/** 1 while the header is being pulled down, -1 while the footer is being pulled up. */
	private int mPullDirection;
	private boolean mEnableScroolDown = true;
	private boolean mEnableScroolUp = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);
		// Minimum finger travel before a move counts as a pull, so small jitters and taps still
		// reach the children.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = createBar(context);
		mHeaderProgress = (ProgressBar) mHeaderView.getChildAt(0);
		mHeaderText = (TextView) mHeaderView.getChildAt(1);
		mFooterView = createBar(context);
		mFooterProgress = (ProgressBar) mFooterView.getChildAt(0);
		mFooterText = (TextView) mFooterView.getChildAt(1);
		// Sets the initial idle texts and hides both spinners before any touch.
		updateHeader();
		updateFooter();
	}

	private LinearLayout createBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = size / 2;
		bar.addView(progress, lp);
		TextView text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setTextSize(14);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// Moving the header up by its own height places it just above the visible area.
		headerParams.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, headerParams);
		// Runs after the XML children are added, so the footer lands after the content and the
		// header before it. The footer sits below the visible bottom until the column is shifted
		// up.
		addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN is never intercepted so children still receive it. Its raw Y is the origin for
			// all later dy values in this gesture.
			mLastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - mLastY;
			// dy is measured from the DOWN point, not the previous move.
			if (dy > mTouchSlop && canPullDown()) {
				mPullDirection = 1;
				return true;
			}
			if (dy < -mTouchSlop && canPullUp()) {
				mPullDirection = -1;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getRawY();
			// Claiming DOWN here lets a content that does not consume touches still be pulled. The
			// direction is chosen on the first MOVE below.
			return canPullDown() || canPullUp();
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - mLastY;
			if (mPullDirection == 0) {
				// Chosen only once per gesture and reset on UP or CANCEL, so a pull that reverses
				// past the start keeps its original direction.
				mPullDirection = dy > 0 && canPullDown() ? 1 : dy < 0 && canPullUp() ? -1 : 0;
			}
			// Half the finger distance, and never past the resting position.
			if (mPullDirection == 1) {
				// The header reaches RELEASE_TO_REFRESH when the finger has moved twice its
				// height. At density 2 the header is 120 px, so 240 px of finger travel is needed.
				int pulled = (int) Math.max(0, dy / 2);
				setHeaderTopMargin(pulled - mHeaderHeight);
				mHeaderState = pulled >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateHeader();
			} else if (mPullDirection == -1) {
				int pulled = (int) Math.max(0, -dy / 2);
				// A footer pull shifts the whole column up through the header's margin. pulled px
				// of upward shift reveal the same amount of footer.
				setHeaderTopMargin(-mHeaderHeight - pulled);
				mFooterState = pulled >= mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateFooter();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullDirection == 1) {
				// Without a listener, a full pull just springs back.
				if (mHeaderState == RELEASE_TO_REFRESH && mOnHeaderRefreshListener != null) {
					headerRefreshing();
				} else {
					onHeaderRefreshComplete();
				}
			} else if (mPullDirection == -1) {
				if (mFooterState == RELEASE_TO_REFRESH && mOnFooterRefreshListener != null) {
					footerRefreshing();
				} else {
					onFooterRefreshComplete();
				}
			}
			// Reset so the next gesture chooses its direction again.
			mPullDirection = 0;
			return true;
		}
		return super.onTouchEvent(e);
	}

	private boolean isRefreshing() {
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	private boolean canPullDown() {
		// canScrollVertically(-1) is true while the target can still scroll toward its top, so
		// pulling down starts only at the top edge.
		return mEnableScroolDown && !isRefreshing() && !findTarget(this).canScrollVertically(-1);
	}

	private boolean canPullUp() {
		// Hiding the footer with shadownFooter also blocks pulling up, and so does
		// disableScroolUp.
		return mEnableScroolUp && mFooterView.getVisibility() == View.VISIBLE && !isRefreshing()
				&& !findTarget(this).canScrollVertically(1);
	}

	/**
	 * The scrolling view inside the content, searched depth first; the content itself when it has
	 * none, so a plain content can always be pulled.
	 */
	private View findTarget(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof AbsListView || child instanceof ScrollView || child instanceof WebView) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View target = findTarget((ViewGroup) child);
				// The recursive call returns the child itself when it holds no scrolling view, so
				// the search then moves on to the next sibling.
				if (target != ((ViewGroup) child)) {
					return target;
				}
			}
		}
		return group;
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A zero margin shows the full header above the content for as long as the refresh lasts.
		setHeaderTopMargin(0);
		updateHeader();
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Shifting up by header plus footer height keeps the footer fully on screen while loading.
		setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
		updateFooter();
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	private void updateHeader() {
		mHeaderProgress.setVisibility(mHeaderState == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderText.setText(mHeaderState == REFRESHING ? "正在刷新..."
				: mHeaderState == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉刷新");
	}

	private void updateFooter() {
		mFooterProgress.setVisibility(mFooterState == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterText.setText(mFooterState == REFRESHING ? "正在加载..."
				: mFooterState == RELEASE_TO_REFRESH ? "松开后加载" : "上拉加载更多");
	}

	/**
	 * 下拉刷新完成，收起头部。
	 */
	public void onHeaderRefreshComplete() {
		mHeaderState = PULL_TO_REFRESH;
		setHeaderTopMargin(-mHeaderHeight);
		updateHeader();
	}

	/**
	 * 上拉加载完成，收起尾部。
	 */
	public void onFooterRefreshComplete() {
		mFooterState = PULL_TO_REFRESH;
		// Collapsing the footer resets the header margin, which returns the column to its resting
		// position.
		setHeaderTopMargin(-mHeaderHeight);
		updateFooter();
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	/** 禁止下拉刷新 */
	public void disableScroolDown() {
		mEnableScroolDown = false;
	}

	/** 禁止上拉加载（例如没有更多数据时） */
	public void disableScroolUp() {
		mEnableScroolUp = false;
	}

	/** 允许上拉加载 */
	public void enableScroolUp() {
		mEnableScroolUp = true;
	}

	/** 隐藏尾部，隐藏后也不能上拉 */
	public void shadownFooter() {
		mFooterView.setVisibility(View.GONE);
	}

	/** 显示尾部 */
	public void showFooter() {
		mFooterView.setVisibility(View.VISIBLE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
