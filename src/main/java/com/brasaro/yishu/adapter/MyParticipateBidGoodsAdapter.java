/*
 * Fills rows of the user's joined auctions from MyGoodsEntity items, switching between an
 * in-progress section with current price, start time, bid time and bid price, and a done section.
 * The section comes from the type field, set through setType before rows are bound, and is the
 * same for every row.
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
import com.brasaro.yishu.net.ApiHelper;

import java.util.List;

public class MyParticipateBidGoodsAdapter extends BaseAdapter{
	/***
	 * type==0 我参与的竞拍--进行中 type==1 我参与的竞拍--已成交 type==2 我参与的竞拍--未成交
	 */
	private int type = 0;
	private Context mContext;
	private List<MyGoodsEntity> mList;
	private LayoutInflater inflater;
	private ImageLoader imageDownload;

	public MyParticipateBidGoodsAdapter(Context context,
			List<MyGoodsEntity> mList) {
		this.mContext = context;
		this.mList = mList;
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
		// New rows inflate and cache their views in a ViewHolder stored as the tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_part_goods_item, null);
			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
			holder.tvNowPrice = (TextView) convertView.findViewById(R.id.tvNowPrice);
			holder.tvCanPaiPrice = (TextView) convertView.findViewById(R.id.tvCanPaiPrice);
			holder.tvCanPaiTime = (TextView) convertView.findViewById(R.id.tvCanPaiTime);
			holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.rlDoing = (RelativeLayout) convertView.findViewById(R.id.rlDoing);
			holder.rlDone = (RelativeLayout) convertView.findViewById(R.id.rlDone);
			holder.tvOverPrice = (TextView) convertView.findViewById(R.id.rlDone_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyGoodsEntity entity = mList.get(position);

		// Types 0 and 2 show the in-progress block and fill its price and time fields; any other
		// type, such as 1, shows only the done block and leaves those fields unset.
		if (type == 0 || type == 2) {
			holder.rlDoing.setVisibility(View.VISIBLE);
			holder.rlDone.setVisibility(View.GONE);
			holder.tvNowPrice.setText("￥" + entity.getNowPrice());
			holder.tvStartTime.setText(entity.getStart_time());
			
			// 竞拍时间 灰色
			holder.tvCanPaiTime.setText(entity.getBid_time());
			// 竞拍的价格 灰色
			holder.tvCanPaiPrice.setText("￥" + entity.getBid_price());

		}else {
			holder.rlDone.setVisibility(View.VISIBLE);
			holder.rlDoing.setVisibility(View.GONE);
		}

		// The image URL is built by ApiHelper.getImgUrl rather than from a fixed host prefix.
		imageDownload.displayImage(
				ApiHelper.getImgUrl(entity.getImageUrl()),
				holder.ivGoodsPic);
		holder.tvGoodsName.setText(entity.getAct_name());
		// The done block's label is set to the same fixed text on every row whatever the type,
		// since it stays hidden for types 0 and 2.
		holder.tvOverPrice.setText("已成交");
		return convertView;
	}
	
	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	/**
	 * Swaps the list reference without notifying; call notifyDataSetChanged after it.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}

	public int getType() {
		return type;
	}

	/**
	 * Changing the type affects only rows bound afterwards; visible rows keep their old section
	 * until the adapter is refreshed.
	 */
	public void setType(int type) {
		this.type = type;
	}

	private class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName;
		TextView tvOverPrice;//已成交价格
		TextView tvNowPrice;//当前价格
		TextView tvCanPaiPrice;//竞拍价格
		TextView tvCanPaiTime;//竞排时间
		TextView tvStartTime;//开始时间
		
		RelativeLayout rlDoing;
		RelativeLayout rlDone;
	}
}
