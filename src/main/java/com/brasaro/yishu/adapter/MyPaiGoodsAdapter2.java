/*
 * Binds a user's bid goods into list rows showing name, bid time, bid price, image, an order-state
 * label with an optional action button, and a return marker. Which state text, color and button
 * appear depends on the page index fixed at construction, so one adapter instance serves a single
 * tab. The list can be swapped with setmList, which does not refresh the view itself.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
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

public class MyPaiGoodsAdapter2 extends BaseAdapter {

	private Context mContext;
	private List<MyGoodsEntity> mList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Tab index chosen by the caller: 0, 1 and 2 each have their own state rules in getView, and
	 * any other value leaves the state views as the row already had them.
	 */
	private int mCurPageIndex;

	public MyPaiGoodsAdapter2(Context context, List<MyGoodsEntity> mList,
			int mCurPageIndex) {
		this.mContext = context;
		this.mList = mList;
		this.imageLoader = ImageLoader.getInstance();

		// The inflater is fetched once here and reused for every newly created row.
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCurPageIndex = mCurPageIndex;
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
			holder.tvFanXian = (TextView) convertView
					.findViewById(R.id.tvFanXian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyGoodsEntity entity = mList.get(position);
		holder.tvGoodsName.setText(entity.getAct_name());
		holder.tvCreateTime.setText(entity.getBid_time());
		holder.tvGoodsPrice.setText("￥" + entity.getBid_price());
		// Here the size conversion runs on the raw image path and the host prefix is added
		// afterwards.
		imageLoader.displayImage(
				"http://res.shop.example"
						+ ImageTool.getSSizeImageUrl(entity.getImageUrl()),
				holder.ivGoodsPic);

		int orderState = entity.getOrderState();
		// Each case sets text, color and action visibility together because rows are recycled; a
		// setting skipped in one case would keep the value left by another row.
		switch (mCurPageIndex) {
		case 0:
			// On tab 0, state 0 offers order confirmation, state 5 offers paying the balance, and
			// any other state shows the processing label with no button.
			if (orderState == 0) {
				holder.tvOrderState.setText("未处理");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tvAction.setVisibility(View.VISIBLE);
				holder.tvAction.setText("确认订单");
			} else if (orderState == 5) {
				holder.tvOrderState.setText("未付款");
				holder.tvAction.setVisibility(View.VISIBLE);
				holder.tvAction.setText("支付余款");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				holder.tvOrderState.setText("处理中");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tvAction.setVisibility(View.GONE);
			}
			break;
		case 1:
			// On tab 1, a needing-pay amount of exactly zero shows an empty label and any other
			// amount shows the invalid label; for example 0.0 gives blank text and 12.5 gives the
			// invalid text.
			if (entity.getNeedPayAmount() == 0.0) {
				holder.tvOrderState.setText("");
			} else {
				holder.tvOrderState.setText("无效");
			}
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.text_ass));
			holder.tvAction.setVisibility(View.GONE);
			break;
		case 2:
			holder.tvOrderState.setText("已付款");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.tvAction.setVisibility(View.GONE);
			break;
		}
		if (entity.isGetBack()) {
			holder.tvFanXian.setVisibility(View.VISIBLE);
		} else {
			holder.tvFanXian.setVisibility(View.GONE);
		}

		return convertView;
	}

	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	/**
	 * Only replaces the reference; callers must call notifyDataSetChanged afterwards for the list
	 * view to redraw.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}

	private class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName;
		TextView tvOrderState;
		TextView tvCreateTime;
		TextView tvGoodsPrice;
		TextView tvFanXian;
		TextView tvAction;
	}

}
