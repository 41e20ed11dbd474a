/*
 * Lists orders for after-sale service in one of two modes fixed at construction. APPLYREFUND rows
 * offer a refund request, and REFUNDRECORD rows show a refund status and a details button. Each
 * row is a map of string fields read by key, and both modes share one layout and holder. The
 * caller's click listener goes on every row's button with the row position as the button's tag, so
 * the listener can find the row through getList.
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

public class AfterSaleServiceAdapter extends BaseAdapter {
	private List<Map<String, String>> mDataList;

	private Context mContext;

	/**
	 * One listener is shared by every row's button. If it is null, the buttons get no handler.
	 */
	private View.OnClickListener mOnclick = null;

	public enum AfterServiceState {
		APPLYREFUND, REFUNDRECORD
	}

	/**
	 * Set only in the constructor, so the mode stays the same for the adapter's life.
	 */
	private AfterServiceState mState;

	public AfterSaleServiceAdapter(Context context,
			List<Map<String, String>> list, AfterServiceState afterServiceState,
			View.OnClickListener onclick) {
		super();
		this.mContext = context;
		mDataList = list;
		mState = afterServiceState;
		mOnclick = onclick;
	}

	/**
	 * Replaces the list reference without copying it, then redraws all rows.
	 */
	public void setList(List<Map<String, String>> list) {
		mDataList = list;
		this.notifyDataSetChanged();
	}

	public List<Map<String, String>> getList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mHolder;
		if (convertView == null) {
			mHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_aftersaleservice, null);
			mHolder.mIvGoods = (ImageView) convertView
					.findViewById(R.id.afterservice_ad_iv_goods);
			mHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.afterservice_ad_tv_time);
			mHolder.mTvGoodsName = (TextView) convertView
					.findViewById(R.id.afterservice_ad_tv_goodsname);
			mHolder.mTvPrice = (TextView) convertView
					.findViewById(R.id.afterservice_ad_tv_price);
			mHolder.mTvState = (TextView) convertView
					.findViewById(R.id.afterservice_ad_tv_state);
			mHolder.mTvBtn = (TextView) convertView
					.findViewById(R.id.afterservice_ad_tv_btn);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}
		// Both branches set the name, image, price, time, button text, listener and tag, so a
		// recycled row keeps no values from another position.
		if (mState == AfterServiceState.APPLYREFUND) {
			mHolder.mTvState.setVisibility(View.GONE);
			mHolder.mTvGoodsName.setText(mDataList.get(position).get(
					"ProductName"));
			ImageLoader.getInstance().displayImage(ImageTool.getSSizeImageUrl(mDataList.get(position)
							.get("ImageName")), mHolder.mIvGoods);
			String htmlprice = "拍下价<font color=#dc392e>￥"
					+ mDataList.get(position).get("LastPrice") + "</font>";
			mHolder.mTvPrice.setText(Html.fromHtml(htmlprice));
			// The request mode reads the "UnixSODate" key, while the record mode reads "SODate".
			mHolder.mTvTime
					.setText("拍下时间:" + mDataList.get(position).get("UnixSODate"));
			mHolder.mTvBtn.setText("申请退款");
			mHolder.mTvBtn.setOnClickListener(mOnclick);
			// The tag is the boxed Integer position, which the listener uses to pick the row.
			mHolder.mTvBtn.setTag(position);
		} else {
			mHolder.mTvState.setVisibility(View.VISIBLE);
			mHolder.mTvGoodsName.setText(mDataList.get(position).get(
					"ProductName"));
			ImageLoader.getInstance().displayImage(ImageTool.getSSizeImageUrl(mDataList.get(position)
							.get("ImageName")), mHolder.mIvGoods);
			String htmlprice = "拍下价<font color=#dc392e>￥"
					+ mDataList.get(position).get("LastPrice") + "</font>";
			mHolder.mTvPrice.setText(Html.fromHtml(htmlprice));
			mHolder.mTvTime.setText("拍下时间:"
					+ mDataList.get(position).get("SODate"));
			mHolder.mTvBtn.setText("查看详情");
			mHolder.mTvBtn.setOnClickListener(mOnclick);
			mHolder.mTvBtn.setTag(position);
			// A RmaStatus of "30" shows as refunded in green, and any other value shows as in
			// progress in red. If the key is missing, get returns null and this equals call
			// throws.
			if (mDataList.get(position).get("RmaStatus").equals("30")) {
				mHolder.mTvState.setTextColor(mContext.getResources().getColor(
						R.color.green));
				mHolder.mTvState.setText("已退款");
			} else {
				mHolder.mTvState.setTextColor(mContext.getResources().getColor(
						R.color.red));
				mHolder.mTvState.setText("退款中");
			}
		}

		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	public static class MyHolder {
		ImageView mIvGoods;

		TextView mTvTime, mTvGoodsName, mTvPrice, mTvState, mTvBtn;
	}

}
