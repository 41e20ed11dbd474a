/*
 * A RelativeLayout row that inflates the auction_fragment_lv_item layout into itself and caches
 * its child views in package-private fields. Code in this package can then fill those fields
 * directly without looking the views up again. The constructor stores the inflater first and then
 * runs the lookup.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

class MyManagerItemView extends RelativeLayout {

	public MyManagerItemView(LayoutInflater inflater, Context context) {
		super(context);
		// This must be assigned before findView runs, because findView inflates through this
		// field.
		this.inflater = inflater;
		findView();
	}

	TextView tvTitle;
	TextView tvTime;
	TextView tvWGNum;
	TextView tvCPNum;
	TextView tvCP;

	TextView tvPPNum;
	TextView tvXHTxt;
	ImageView imgXH;// xihuan
	ImageView imgXHed;
	TextView tvShare;
	ImageView image;// pic
	TextView tvHeadTitle;
	TextView tvHeadTishi;
	RelativeLayout headLayout;

	TextView changeOne;
	RelativeLayout conLayout;
	TextView delayTv;
	private LayoutInflater inflater;

	void findView() {
		// Passing this as the root attaches the inflated layout as a child of this view, so v is
		// this view and the lookups below search its new children.
		View v = inflater.inflate(R.layout.auction_fragment_lv_item, this);
		headLayout = (RelativeLayout) v
				.findViewById(R.id.speshw_lv_item_head);// head
		tvHeadTitle = (TextView) v.findViewById(R.id.speshw_lv_item_head_title);
		tvHeadTishi = (TextView) v
				.findViewById(R.id.speshw_lv_item_head_tishi);
		delayTv = (TextView) v.findViewById(R.id.speshw_lv_item_delay);
		tvTitle = (TextView) v.findViewById(R.id.speshw_lv_item_title);
		tvTime = (TextView) v.findViewById(R.id.speshw_lv_item_time);// time

		tvWGNum = (TextView) v.findViewById(R.id.speshw_lv_item_weiguannum);
		tvCPNum = (TextView) v.findViewById(R.id.speshw_lv_item_canpainum);// canpai number
		tvCP = (TextView) v.findViewById(R.id.speshw_lv_item_canpai);
		tvPPNum = (TextView) v.findViewById(R.id.speshw_lv_item_paipin);
		tvXHTxt = (TextView) v.findViewById(R.id.speshw_lv_item_xihuantxt);

		imgXH = (ImageView) v.findViewById(R.id.speshw_lv_item_xihuan);// xihuan icon
		image = (ImageView) v.findViewById(R.id.speshw_lv_item_img);// img
		imgXHed = (ImageView) v.findViewById(R.id.speshw_lv_item_xihuaned);
		tvShare = (TextView) v.findViewById(R.id.speshw_lv_item_share);// share
		// The second like icon starts hidden, so only the first one shows on a new row.
		imgXHed.setVisibility(View.INVISIBLE);

		changeOne = (TextView) v.findViewById(R.id.speshw_lv_item_changeone);// 换一件
		conLayout = (RelativeLayout) v
				.findViewById(R.id.speshw_lv_item_contlayout);
	}

}
