/*
 * Shows a list of rebate records, each a string map, as rows with a product image, product name,
 * buyer, rebate amount in an accent color and rebate status. The list is held by reference:
 * setList swaps it and refreshes the view, and getView reuses recycled rows through a holder
 * stored as the view tag.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;
import java.util.Map;

/** 推广
 */
public class MyExtensionAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, String>> mList;
	
	public MyExtensionAdapter(Context mContext, List<Map<String, String>> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	
	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the attached list view redraws
	 * with the new count and rows.
	 */
	public void setList(List<Map<String, String>> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	public List<Map<String, String>> getList() {
		return mList;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mHolder = null;
		// Only a freshly inflated row looks up its child views; recycled rows get the cached
		// holder back from the tag, so the tag must always be a MyHolder.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_myextension, null);
			mHolder = new MyHolder();
			mHolder.mIvGoods = (ImageView) convertView.findViewById(R.id.myextension_ad_iv_goods);
			mHolder.mTvGoodsName = (TextView) convertView.findViewById(R.id.myextension_ad_tv_goodsname);
			mHolder.mTvGetHum = (TextView) convertView.findViewById(R.id.myextension_ad_tv_gethum);
			mHolder.mTvgetMoney = (TextView) convertView.findViewById(R.id.myextension_ad_tv_getmoney);
			mHolder.mTvLable = (TextView) convertView.findViewById(R.id.myextension_ad_tv_lable);
			convertView.setTag(mHolder);
		}else {
			mHolder = (MyHolder) convertView.getTag();
		}
		Map<String, String> map = mList.get(position);
		// The host prefix is joined to ImageName first, and ImageTool then converts the full path
		// to the small-size image URL.
		ImageLoader.getInstance().displayImage(ImageTool.getSSizeImageUrl("http://res.shop.example" + map.get("ImageName")), mHolder.mIvGoods);
		mHolder.mTvGoodsName.setText(map.get("ProductName"));
		mHolder.mTvGetHum.setText("购买人:" + map.get("ShippingContactWith"));
		// Rebate is wrapped in a font tag and parsed by Html.fromHtml so only the amount takes the
		// accent color; a missing Rebate key is concatenated as the text null.
		String temp = "返利金额 <font  color=#f58c00> ￥" + map.get("Rebate") + "</font>";
		mHolder.mTvgetMoney.setText(Html.fromHtml(temp));
		mHolder.mTvLable.setText(map.get("RebateStatus"));
		return convertView;
	}
	
	public static class MyHolder {
		ImageView mIvGoods;
		TextView mTvGoodsName, mTvGetHum, mTvgetMoney, mTvLable;
	}

}
