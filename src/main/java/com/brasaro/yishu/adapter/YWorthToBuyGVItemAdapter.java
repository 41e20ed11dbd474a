/*
 * Fills grid cells of recommended brands from YSimpleSpecialEntity items, reusing the auction grid
 * cell layout; value is loaded as the image and name shown as the title.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.YSimpleSpecialEntity;

import java.util.ArrayList;

/**
 * 值得买推荐品牌一行里的格子：品牌图（value）和名称。
 */
public class YWorthToBuyGVItemAdapter extends ListBaseAdapter<YSimpleSpecialEntity> {
	private Context mContext;

	public YWorthToBuyGVItemAdapter(Context mContext, ArrayList<YSimpleSpecialEntity> mList) {
		super(mList);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.auction_detail_gv_item, parent, false);
			// The price and count views are hidden once at inflation; nothing here shows them
			// again, so recycled cells keep them hidden.
			convertView.findViewById(R.id.haimai_pri).setVisibility(View.GONE);
			convertView.findViewById(R.id.haimai_num).setVisibility(View.GONE);
		}
		YSimpleSpecialEntity entity = mList.get(position);
		// value goes to the image loader unchanged, so it must be a complete image address.
		ImageLoader.getInstance().displayImage(entity.getValue(), (ImageView) convertView.findViewById(R.id.haimai_img));
		((TextView) convertView.findViewById(R.id.haimai_title)).setText(entity.getName());
		return convertView;
	}
}
