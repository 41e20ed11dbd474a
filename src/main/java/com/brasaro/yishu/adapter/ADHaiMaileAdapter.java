/*
 * Binds a list of OtherEntity auction goods to item views. Each item shows a square thumbnail, the
 * name, the current price and the bid count. Inflated views are reused through a ViewHolder kept
 * in the view's tag. Images load through Universal Image Loader with options built once in the
 * constructor. Tapping a thumbnail opens HomeAuctionDetailActivity with that item's goods id and
 * special id.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

public class ADHaiMaileAdapter extends BaseAdapter {
	private Context mContext;
	private DisplayImageOptions options;
	private ArrayList<OtherEntity> goodsEntities;

	public ADHaiMaileAdapter(Context mContext,
			ArrayList<OtherEntity> goodsEntities) {
		this.mContext = mContext;
		// The list is kept by reference. getCount reads its size on each call, so the caller can
		// change it and then call notifyDataSetChanged.
		this.goodsEntities = goodsEntities;

		// Shared by every getView call. Bitmaps are cached in memory only, a gray placeholder
		// shows while loading, when the URI is empty and on failure, bitmaps are decoded as
		// RGB_565 at two bytes per pixel, and images fade in over 1500 ms.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.img_default_gray)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_default_gray)
				// 设置图片加载/解码过程中错误时候显示的图片
				.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
				.showImageOnLoading(R.drawable.img_default_gray)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		return goodsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled view is offered, so findViewById and the size calculation
		// run once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.auction_detail_gv_item, null, false);
			holder.img = (ImageView) convertView.findViewById(R.id.haimai_img);
			// 图片
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					(ScreenHelper.getScreenWidth(mContext) - ScreenHelper
							.dip2px(mContext, 25.0F)) / 2,
					(ScreenHelper.getScreenWidth(mContext) - ScreenHelper
							.dip2px(mContext, 25.0F)) / 2);
			// Each side is half of the screen width minus 25dp. On a 1080 px screen at density 3,
			// 25dp is about 75 px, so each side is about (1080 - 75) / 2 = 502 px.
			holder.img.setLayoutParams(param);
			holder.title = (TextView) convertView
					.findViewById(R.id.haimai_title);
			holder.price = (TextView) convertView.findViewById(R.id.haimai_pri);
			holder.num = (TextView) convertView.findViewById(R.id.haimai_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for recycled views too, so every field is overwritten for the current
		// position.
		OtherEntity entity = goodsEntities.get(position);
		ImageLoader.getInstance().displayImage(
				ApiHelper.getImgUrl(entity.getThumb()), holder.img, options);
		holder.title.setText(entity.getName());
		holder.price.setText("¥ "
				+ entity.getNowPrice());
		holder.num.setText("出价" + entity.getBidTimes()+"次");
		
		// Copied to finals for the listener. Each bind sets a new listener, so a recycled view
		// opens its current item.
		final String goodsId = entity.getId();
		final String specialId = entity.getSpecialId();
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HomeAuctionDetailActivity.class);
				intent.putExtra("goods_id", goodsId).putExtra("specialId", specialId);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		TextView num;

	}
}
