/*
 * Binds a list of string maps describing goods reminders to list rows, each showing an HTML-styled
 * message, a formatted time, an unread dot and an asynchronously loaded image. Callers swap data
 * through setList or setRedNotify, both of which call notifyDataSetChanged so the list redraws.
 * setReadBoolean only stores its flag and does not trigger a redraw. Rows are recycled, with their
 * child views cached in a MyHolder tag so each is looked up once per inflated row.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.Utility;

import java.util.List;
import java.util.Map;

public class GoodsRemindAdapter extends BaseAdapter {
	private List<Map<String, String>> mList;
	private Context mContext;
	private DisplayImageOptions options = null;
	private boolean isRefresh = false;

	public GoodsRemindAdapter(Context context, List<Map<String, String>> list) {
		isRefresh = false;
		mList = list;
		mContext = context;
		// Images are kept in the memory cache only and share one gray placeholder for empty,
		// failed and in-progress loads. They fade in over 1500 ms and decode as RGB_565 with
		// subsampling to reduce bitmap memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.img_default_gray)
				.showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray)
				.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/** 设置List并重置已读状态 */
	public void setList(List<Map<String, String>> list) {
		// Replacing the list through this method always clears the flag to false.
		isRefresh = false;
		mList = list;
		notifyDataSetChanged();
	}

	/** 设置已读标记 **/
	public void setReadBoolean(boolean isRefresh) {
		// No notifyDataSetChanged here, so visible rows are not redrawn until the next layout
		// pass.
		this.isRefresh = isRefresh;
	}

	/** 设置列表和已读标记后刷新 */
	public void setRedNotify(boolean isRefresh, List<Map<String, String>> list) {
		mList = list;
		this.isRefresh = isRefresh;
		notifyDataSetChanged();
	}

	public List<Map<String, String>> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null, since the adapter calls size on it directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_goods_mm, null);
			holder.mTvTime = (TextView) convertView
					.findViewById(R.id.adapter_mm_tv_time);
			holder.mTvGoodsName = (TextView) convertView
					.findViewById(R.id.adapter_mm_goods_tv_detail);
			holder.mTvDetail = (TextView) convertView
					.findViewById(R.id.adapter_mm_goods_tv_seedetail);
			holder.mIvGoods = (ImageView) convertView
					.findViewById(R.id.adapter_mm_goods_iv_goods);
			holder.mIvGoodsRed = convertView
					.findViewById(R.id.adapter_mm_goods_iv_goods_red);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Name and Message come straight from the map, so a missing key is concatenated as the
		// text "null".
		String goodsName = "您提醒的商品<font color=black>【"
				+ mList.get(position).get("Name") + "】</font>"
				+ mList.get(position).get("Message");
		holder.mTvGoodsName.setText(Html.fromHtml(goodsName));
		// PlanTime is read as seconds and scaled to milliseconds, so "90" becomes 90000. A missing
		// or non-numeric value throws NumberFormatException.
		holder.mTvTime.setText(Utility.dataFormat_custom(
				Long.parseLong(mList.get(position).get("PlanTime")) * 1000,
				"yyyy-MM-dd HH:mm"));

		// Only "false", in any letter case, shows the dot; every other value hides it. A missing
		// IsRead key throws NullPointerException.
		if (mList.get(position).get("IsRead").equalsIgnoreCase("false")) {
			// 未读
			holder.mIvGoodsRed.setVisibility(View.VISIBLE);
		} else {
			holder.mIvGoodsRed.setVisibility(View.GONE);
		}
		// The image URL is the fixed host prefix plus ImageName, passed through
		// ImageTool.getMSizeImageUrl.
		ImageLoader.getInstance().displayImage(
				ImageTool.getMSizeImageUrl("http://res.shop.example"
						+ mList.get(position).get("ImageName")),
				holder.mIvGoods, options);
		return convertView;
	}

	/**
	 * Caches a row's child views and is stored as the row's tag.
	 */
	public class MyHolder {
		TextView mTvTime, mTvGoodsName, mTvDetail;
		/** 消息状态 **/
		View mIvGoodsRed;
		/** 图片 **/
		ImageView mIvGoods;
	}

}
