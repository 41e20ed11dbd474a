/*
 * Binds MyGoodsEntity records to recycled rows of the my_pai_goods_item layout. Each row shows the
 * name, creation time, price, a payment deadline and a small-size image. The order state alone
 * picks the status label, its color, and whether the action view appears and with which caption.
 * The list is held by reference and can be swapped through setmList. Child views are cached in a
 * ViewHolder stored as the row's tag.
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
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;

public class MyLimitPaiGoodsAdapter extends BaseAdapter {

	public MyLimitPaiGoodsAdapter(Context mContentext, List<MyGoodsEntity> mList) {
		super();
		this.mContext = mContentext;
		this.mList = mList;
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Context mContext;
	private List<MyGoodsEntity> mList;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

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
		ViewHolder holder = null;
		// A fresh row is inflated once and its children are kept in the holder tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_pai_goods_item, null);
			holder.ivGoodsPic = (ImageView) convertView
					.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tvGoodsName);
			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvTime);
			holder.tvGoodsPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			holder.tvAction = (TextView) convertView
					.findViewById(R.id.tvAction);
			holder.mTvEndTime=(TextView) convertView.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyGoodsEntity entity = mList.get(position);
		holder.tvGoodsName.setText(entity.getGoodsName());
		holder.tvCreateTime.setText(entity.getCreatTime());
		holder.tvGoodsPrice.setText("￥"+entity.getGoodsPrice());
		// Html.fromHtml renders the font tag, so the deadline value shows in black after the plain
		// label text.
		holder.mTvEndTime.setText(Html.fromHtml("付款截止时间："+"<font color=black >"+entity.getFailPayTime()+"</font>"));
		// The stored image path goes through ImageTool.getSSizeImageUrl, and the result is
		// appended to the fixed host prefix.
		imageLoader.displayImage("http://res.example/" + ImageTool.getSSizeImageUrl( entity.getImageUrl() ), 
				holder.ivGoodsPic);
		int orderState = entity.getOrderState();
		// States 0 and 5 show the action with a label of their own; 10 and -100 hide it. Any other
		// value clears the label and hides the action.
		switch (orderState) {
		case 0:
			holder.tvOrderState.setText("未处理");
			holder.tvOrderState.setTextColor(mContext.getResources()
					.getColor(R.color.red));
			// Visibility and caption are both set in each showing case because a recycled row may
			// come from one whose action was hidden or had another caption.
			holder.tvAction.setVisibility(View.VISIBLE);
			holder.tvAction.setText("确认订单");
			break;
		case 5:
			holder.tvOrderState.setText("未付款");
			holder.tvAction.setVisibility(View.VISIBLE);
			holder.tvAction.setText("支付余款");
			holder.tvOrderState.setTextColor(mContext.getResources()
					.getColor(R.color.red));
			break;
		case 10:
			holder.tvOrderState.setText("已付款");
			holder.tvOrderState.setTextColor(mContext.getResources()
					.getColor(R.color.green));
			holder.tvAction.setVisibility(View.GONE);
			break;
		case -100:
			holder.tvOrderState.setText("无效");
			holder.tvOrderState.setTextColor(mContext.getResources()
					.getColor(R.color.text_ass));
			holder.tvAction.setVisibility(View.GONE);
			break;
		// The color is left unchanged here; with the label empty, it has no visible effect.
		default:
			holder.tvOrderState.setText("");
			holder.tvAction.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName, tvOrderState, tvAction, tvCreateTime,tvGoodsPrice,mTvEndTime;

	}

	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference that getCount and getView read.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}

}
