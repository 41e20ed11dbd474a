/*
 * Builds a list row by inflating predict_fragment_lv_item into itself and keeping its child views
 * in fields for binding code to set. The constructor stores the inflater before calling findView,
 * which needs it, and the liked marker starts hidden.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

class ManagerItemView extends RelativeLayout {

	/**
	 * The fields are package-private so code in the adapter package reads them directly.
	 */
	TextView tvHeadTitle;

	TextView tvTime, tvTitle, tvWGNum, tvCP, tvCPNum, tvPPNum, tvXHTxt,
			tvShare, changeOne;
	TextView tvHeadTishi, tvHeadTimeTishi;
	TextView tvHeadTimeD, tvHeadTimeD1, tvHeadTimeDH, tvHeadTimeH, tvHeadTimeH1,
	tvHeadTimeM, tvHeadTimeM1, tvHeadTimeS, tvHeadTimeS1;
	ImageView imgXH, image, imgXHed;
	private LayoutInflater inflater;
	RelativeLayout headLayout, conLayout;

	public ManagerItemView(LayoutInflater inflater, Context context) {
		super(context);
		this.inflater = inflater;
		findView();
	}

	void findView() {
		// Inflating with this as root attaches the layout as children, so v is this view and the
		// lookups search the inflated layout; an id missing from the layout leaves its field null.
		View v = inflater.inflate(R.layout.predict_fragment_lv_item, this);
		headLayout = (RelativeLayout) v.findViewById(R.id.speshw_lv_item_head);
		tvHeadTitle = (TextView) v.findViewById(R.id.tag);
		tvTitle = (TextView) v.findViewById(R.id.speshw_lv_item_title);
		tvTime = (TextView) v.findViewById(R.id.speshw_lv_item_time);
		tvWGNum = (TextView) v.findViewById(R.id.speshw_lv_item_weiguannum);
		tvCPNum = (TextView) v.findViewById(R.id.speshw_lv_item_canpainum);
		tvCP = (TextView) v.findViewById(R.id.speshw_lv_item_canpai);
		tvPPNum = (TextView) v.findViewById(R.id.speshw_lv_item_paipin);
		tvXHTxt = (TextView) v.findViewById(R.id.speshw_lv_item_xihuantxt);
		imgXH = (ImageView) v.findViewById(R.id.speshw_lv_item_xihuan);
		image = (ImageView) v.findViewById(R.id.speshw_lv_item_img);
		imgXHed = (ImageView) v.findViewById(R.id.speshw_lv_item_xihuaned);
		tvShare = (TextView) v.findViewById(R.id.speshw_lv_item_share);
		// Hiding the liked marker at creation keeps new rows unmarked until a bind decides.
		imgXHed.setVisibility(View.INVISIBLE);
		changeOne = (TextView) v.findViewById(R.id.speshw_lv_item_changeone);
		conLayout = (RelativeLayout) v.findViewById(R.id.speshw_lv_item_contlayout);
	}
}
