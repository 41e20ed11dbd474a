/*
 * List adapter that shows one full-width goods image per row from the given URL list.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 抢拍详情的图文详情：每行一张按宽度铺满的商品图。
 */
public class AuctionDetailAdapter extends ListBaseAdapter<String> {
	private Activity mContext;

	public AuctionDetailAdapter(Activity mContext, ArrayList<String> imgUrls) {
		super(imgUrls);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are ImageViews that are already configured, so only new ones are set up.
		// The URL is loaded into both kinds.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// adjustViewBounds with a WRAP_CONTENT height lets each row take the image's aspect
			// ratio at full width.
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		ImageLoader.getInstance().displayImage(mList.get(position), iv);
		return iv;
	}
}
