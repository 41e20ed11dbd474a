/*
 * Fills ListView rows for MyGoodsEntity items from the my_part_goods_item layout, switching
 * between an in-progress panel and a finished panel by the type field. Callers choose the mode
 * with setType and can swap the data with setmList. getView reads both fields on each call, so a
 * change shows once the list redraws.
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
import com.brasaro.yishu.util.ImageTool;

import java.util.List;

public class MyGlanceGoodsAdapter extends BaseAdapter{

	private List<MyGoodsEntity> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageDownload;
	/**
	 * Display mode: 0 or 2 shows the in-progress panel with prices and times, and any other value
	 * shows the finished panel.
	 */
	private int type = 0;
	
	public MyGlanceGoodsAdapter(Context context,List<MyGoodsEntity> list) {
		mContext = context;
		mList = list;
		imageDownload = ImageLoader.getInstance();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_part_goods_item, null);
			holder.ivGoodsPic = (ImageView)convertView.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView)convertView.findViewById(R.id.tvGoodsName);
			holder.tvNowPrice = (TextView)convertView.findViewById(R.id.tvNowPrice);
			holder.tvCanPaiPrice = (TextView)convertView.findViewById(R.id.tvCanPaiPrice);
			holder.tvCanPaiTime = (TextView) convertView.findViewById(R.id.tvCanPaiTime);
			holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.rlDoing  = (RelativeLayout) convertView.findViewById(R.id.rlDoing);
			holder.rlDone = (RelativeLayout) convertView.findViewById(R.id.rlDone);
			holder.tvOverPrice =(TextView)convertView.findViewById(R.id.rlDone_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		MyGoodsEntity tempItem = mList.get(position);
		// Both panels' visibility is set on every call because the view may be recycled from a row
		// shown in the other mode.
		if(type == 0 || type == 2){
			holder.rlDoing.setVisibility(View.VISIBLE);
			holder.rlDone.setVisibility(View.GONE);
			holder.tvNowPrice.setText("￥"+tempItem.getNowPrice());
			holder.tvStartTime.setText(tempItem.getStart_time());
			holder.tvCanPaiTime.setText(tempItem.getBid_time());
			holder.tvCanPaiPrice.setText("￥"+tempItem.getBid_price());
		}
		else{
			holder.rlDone.setVisibility(View.VISIBLE);
			holder.rlDoing.setVisibility(View.GONE);
		}
		// The small-size path from ImageTool is joined to the fixed host to build the full image
		// URL.
		String url = ImageTool.getSSizeImageUrl(tempItem.getImageUrl());
		url ="http://res.shop.example"+url;
		imageDownload.displayImage(url, holder.ivGoodsPic);
		holder.tvGoodsName.setText(tempItem.getAct_name());
		// The finished label is set on every row, but it is visible only when rlDone is.
		holder.tvOverPrice.setText("已成交");
		return convertView;
	}
	public List<MyGoodsEntity> getmList() {
		return mList;
	}
	/**
	 * Replaces the list reference; getCount and getView read the new list from their next call.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	private class ViewHolder{
		RelativeLayout rlDone,rlDoing;
		ImageView ivGoodsPic;
		TextView tvGoodsName,tvNowPrice,tvCanPaiPrice,tvCanPaiTime,tvStartTime,tvOverPrice;
	}
}
