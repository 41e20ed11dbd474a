/*
 * Full-screen dimmed popup, inflated from agb_popup_publish_leimu, that shows a four-column grid
 * of items from a PublishLeimuAdapter plus a text view for the chosen category. The ok button and
 * the container both report to the caller's listener, which decides whether a click confirms or
 * closes. The list, adapter and text view are exposed so the caller can fill data and show or read
 * the choice.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.PublishLeimuAdapter;

public class PublishLeimuPopup extends PopupWindow {

	private RecyclerView mListView;
	private TextView leimu;

	private PublishLeimuAdapter mAdapter;

	public PublishLeimuPopup(Activity context, View.OnClickListener mClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.agb_popup_publish_leimu, null);
		mListView = (RecyclerView) view.findViewById(R.id.coupon_lv);
		leimu = (TextView) view.findViewById(R.id.one_category_leimu);
		view.findViewById(R.id.ok).setOnClickListener(mClickListener);
		// Span count 4 lays the items out four to a row; for example, ten items fill rows of 4, 4
		// and 2.
		mListView.setLayoutManager(new GridLayoutManager(context, 4));
		mAdapter = new PublishLeimuAdapter(context);
		mListView.setAdapter(mAdapter);
		// The container shares the ok listener, so the caller must compare view ids to tell a
		// confirm from a tap on the container.
		view.findViewById(R.id.coupon_ll).setOnClickListener(mClickListener);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Black with alpha 0xb0, dimming everything behind the grid.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	public RecyclerView getmListView() {
		return mListView;
	}

	/**
	 * Replaces only the stored reference; the RecyclerView in the layout is the one set up in the
	 * constructor.
	 */
	public void setmListView(RecyclerView mListView) {
		this.mListView = mListView;
	}

	public TextView getLeimu() {
		return leimu;
	}

	public void setLeimu(TextView leimu) {
		this.leimu = leimu;
	}

	public PublishLeimuAdapter getmAdapter() {
		return mAdapter;
	}

	/**
	 * Changes the reference returned by getmAdapter only; the RecyclerView keeps the adapter
	 * attached in the constructor.
	 */
	public void setmAdapter(PublishLeimuAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

}
