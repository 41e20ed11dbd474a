/*
 * Vertical ticker that shows one 25dp row of a string list and slides the next string up into view
 * every DURING_TIME milliseconds. setData builds one TextView child per item and starts a Handler
 * loop. Each tick starts a Scroller animation and rotates the list so that child 0 holds the next
 * string, and computeScroll applies the Scroller's offset frame by frame. The loop reschedules
 * itself until cancelAuto removes the pending message.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.List;

public class ArtistScrollNewsView extends LinearLayout {
	/**
	 * This is the same List object the caller passed in. resetView removes from it and appends to
	 * it, so the caller's list is reordered in place and must be mutable.
	 */
	private List<String> newsList;
	private int len;
	// viewgroup的scroller控制滚动

	private Scroller mScroller;

	// 单个滚动的时间
	final private int DURING_TIME = 2000;

	public ArtistScrollNewsView(Context context) {
		super(context);
		init();
	}

	public ArtistScrollNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
	}

	/** 设置资讯 */
	public void setData(List<String> newsList) {
		this.newsList = newsList;
		if (newsList != null) {
			removeAllViews();
			LogUtil.i("tag", newsList.size() + "");
			// add child view
			int size = newsList.size();
			for (int i = 0; i < size; i++) {
				this.addContentView(i);
			}

			// The height is fixed to one row, so only child 0 is visible. The view must already
			// have layout params at this point, for example from XML inflation or from being added
			// to a parent.
			getLayoutParams().height = ScreenHelper.dip2px(25f);
			// Clears any pending tick so that repeated setData calls never run two loops at once.
			cancelAuto();
			mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
			smoothScrollBy(0, ScreenHelper.dip2px(25f));
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Removing before sending keeps at most one pending tick in the queue.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, DURING_TIME);

			smoothScrollBy(0, ScreenHelper.dip2px(25f));
			// Runs after the scroll has started but before the next frame, so the row that slides
			// in already shows the rotated text. Example: [A,B,C] becomes [B,C,A], and child 0 now
			// shows B.
			resetView();
		}
	};

	/** 子view复用，一个放到了末尾，重新设置 */
	private void resetView() {
		if (newsList == null || newsList.isEmpty()) {
			return;
		}

		String news = newsList.get(0);
		// 移除第一条
		newsList.remove(0);
		// 加入到最后面
		newsList.add(news);

		for (int i = 0; i < newsList.size(); i++) {
			this.addContentView(i);
		}
	}

	public void cancelAuto() {
		mHandler.removeMessages(0);
	}

	/** 添加资讯内容View */
	private void addContentView(int position) {
		ViewHolder mHolder = null;
		// An existing child at this position is reused and only missing rows are created, so
		// resetView can rebind the texts without adding views.
		if (position >= getChildCount()) {
			mHolder = new ViewHolder();
			// TextView设置文本
			TextView view = new TextView(getContext());
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, // 设置宽度
					LayoutParams.MATCH_PARENT));
			view.setBackgroundColor(Color.WHITE);
			view.setGravity(Gravity.CENTER_VERTICAL); // 文字垂直居中
			view.setSingleLine();
			view.setEllipsize(TextUtils.TruncateAt.END);
			mHolder.nameTv = view;
			view.setTag(mHolder);
			addView(view, LayoutParams.MATCH_PARENT, ScreenHelper.dip2px(25f));
		} else {
			mHolder = (ViewHolder) getChildAt(position).getTag();
		}
		// Callers only pass positions below the list size, so the modulo leaves the index
		// unchanged.
		String news = newsList.get(position % newsList.size());
		mHolder.nameTv.setText(news);
	}

	public void smoothScrollBy(int dx, int dy) {
		// 设置mScroller的滚动偏移量
		mScroller.startScroll(mScroller.getFinalX(), -dy, dx, dy, DURING_TIME);
		invalidate();// 这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
	}

	@Override
	public void computeScroll() {
		// 先判断mScroller滚动是否完成
		if (mScroller.computeScrollOffset()) {

			// 这里调用View的scrollTo()完成实际的滚动
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

			// 必须调用该方法，否则不一定能看到滚动效果
			postInvalidate();
		}
		super.computeScroll();
	}

	private class ViewHolder {
		TextView nameTv;
	}
}
