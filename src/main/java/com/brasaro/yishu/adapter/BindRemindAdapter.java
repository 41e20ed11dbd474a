/*
 * Lists outbid reminders, one row per map, binding the goods image, a styled message naming the
 * goods and the other bidder, and the order number into a recycled row layout. Rows are inflated
 * once in getView and then reused through the MyHolder tag. setList swaps the whole data list and
 * refreshes the view.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;

import java.util.List;
import java.util.Map;

public class BindRemindAdapter extends BaseAdapter {
	/**
	 * Each map is read by the keys goods_img, goods_name, uname and goods_sn; a missing key puts
	 * the text null into the row.
	 */
	List<Map<String, String>> bindList;
	private Context mContext;
	private DisplayImageOptions options = null;

	public BindRemindAdapter(Context context, List<Map<String, String>> bindList) {
		this.bindList = bindList;
		this.mContext = context;
	}

	/**
	 * Replaces the list reference rather than copying it, then asks the attached view to redraw
	 * every row.
	 */
	public void setList(List<Map<String, String>> list) {
		this.bindList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bindList.size();
	}

	@Override
	public Object getItem(int position) {
		return bindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyHolder myHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are cached in the tag.
		if (null == convertView) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bindremind_item, null);
			myHolder.mIvPoto = (ImageView) convertView
					.findViewById(R.id.item_bindremind_iv_photo);
			myHolder.mTvdetail = (TextView) convertView
					.findViewById(R.id.item_bindremind_tv_detail);
			myHolder.mTvdetailInfo = (TextView) convertView
					.findViewById(R.id.item_bindremind_tv_seedetail);
			myHolder.mTvgoodOrder = (TextView) convertView
					.findViewById(R.id.item_bindremind_tv_goodorder);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		// The image path from the map is appended to a fixed site base to form the full URL.
		String imgUlr = "http://www.artmall.example/"
				+ bindList.get(position).get("goods_img");
		ImageLoader.getInstance().displayImage(imgUlr, myHolder.mIvPoto);
		// Html.fromHtml renders the goods name in black inside brackets, followed by the name of
		// the bidder who got ahead.
		String str = "你出价的" + "<font color=black >【"
				+ bindList.get(position).get("goods_name") + "】</font>" + "已被"
				
				 + bindList.get(position).get("uname") + "抢先啦！";
		myHolder.mTvdetail.setText(Html.fromHtml(str));
		myHolder.mTvgoodOrder.setText("订单号："
				+ bindList.get(position).get("goods_sn"));
		return convertView;
	}

	public class MyHolder {
		ImageView mIvPoto;
		TextView mTvdetail;
		TextView mTvdetailInfo;
		TextView mTvgoodOrder;
	}
}
