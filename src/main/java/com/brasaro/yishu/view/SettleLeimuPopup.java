/*
 * Full-screen popup listing categories in a ListView through SettleLeimuAdapter, over a
 * translucent dark backdrop. The caller's listener is attached only to coupon_ll; list item clicks
 * are left to the caller, who reaches the list through getmListView. The setters replace the
 * fields only, not the views already on screen.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.SettleLeimuAdapter;
import com.brasaro.yishu.entity.CateEntity;

import java.util.List;

public class SettleLeimuPopup extends PopupWindow {

	private ListView mListView;
	private SettleLeimuAdapter mAdapter;

	public SettleLeimuPopup(Activity context, List<CateEntity> cateEntities,
			View.OnClickListener mClickListener) {
		super(context);

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.agb_popup_settle_leimu, null);

		mListView = (ListView) view.findViewById(R.id.coupon_lv);
		mAdapter = new SettleLeimuAdapter(context, cateEntities);
		mListView.setAdapter(mAdapter);

		// The one view wired here; the list items get no listener from this class.
		view.findViewById(R.id.coupon_ll).setOnClickListener(mClickListener);

		setContentView(view);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// With focus, outside touches and a background drawable set, the popup can be dismissed by
		// tapping outside it or by pressing Back.
		setOutsideTouchable(true);

		// Alpha 0xb0 is 176 of 255, about 69% opaque black behind the list.
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		setBackgroundDrawable(dw);

	}

	public ListView getmListView() {
		return mListView;
	}

	/**
	 * Changes only the field; the list shown stays the one inflated in the constructor.
	 */
	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

	public SettleLeimuAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(SettleLeimuAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
}
