/*
 * Lists MyGoodsEntity items under two session headers: the first length rows form one group and
 * the remaining rows form the other. getView shows a header only on the first row of each group
 * and hides it elsewhere. It then fills name, price, start time, view count and image. setmList
 * swaps the data, and length sets where the second group starts.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;

import java.util.List;

public class PredictGoodsLvAdapter extends BaseAdapter {

	private List<MyGoodsEntity> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Position of the first row of the second group; rows 0 to length-1 form the first group.
	 */
	int length = 3;

	public PredictGoodsLvAdapter(Context context, List<MyGoodsEntity> list) {
		mContext = context;
		mList = list;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MyGoodsEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.predict_lv_item, null);
			holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.speshw_lv_item_head);
			holder.tvHeadTitle = (TextView)convertView.findViewById(R.id.tag);
			holder.ivGoodsPic = (ImageView) convertView
					.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tvGoodsName);
			holder.tvStartPrice = (TextView) convertView
					.findViewById(R.id.tvStartPrice);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvSeeCount = (TextView) convertView.findViewById(R.id.tvSeeCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With length 3, position 0 shows 10:00场, positions 1 and 2 hide the header, position 3
		// shows 22:00场, and positions from 4 on hide it. Visibility is set on every call because
		// recycled views keep their last state.
		if(position < length)
		{
			holder.headLayout.setVisibility(View.VISIBLE);
			if(position == 0)
			{
				holder.tvHeadTitle.setText("10:00场");
				holder.headLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.headLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.headLayout.setVisibility(View.VISIBLE);
			if(position == length)
			{
				holder.tvHeadTitle.setText("22:00场");
				holder.headLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.headLayout.setVisibility(View.GONE);
			}
		}
		MyGoodsEntity tempItem = mList.get(position);
		holder.tvGoodsName.setText(tempItem.getGoodsName());
		holder.tvStartPrice.setText("￥" + tempItem.getGoodsPrice());
		holder.tvTime.setText(tempItem.getStart_time());
		holder.tvSeeCount.setText(tempItem.getSeeCount());		
		// The image path is appended directly to the fixed host, with no size variant chosen.
		imageLoader.displayImage("http://res.shop.example"+tempItem.getImageUrl(), holder.ivGoodsPic);
		return convertView;
	}

	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}

	private class ViewHolder {
		TextView tvHeadTitle,tvGoodsName, tvStartPrice, tvTime, tvSeeCount;
		ImageView ivGoodsPic;
		RelativeLayout headLayout;
	}
}
