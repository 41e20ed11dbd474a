/*
 * Binds a list of QuickBuyListEntity records to list rows, each showing the goods picture, goods
 * name, a fixed prefix label, price, nickname, phone and a minute-precision timestamp. The list is
 * held by reference: setList swaps it in and triggers a redraw. getView reuses recycled rows
 * through a holder stored in the view tag, so the child lookups run only when a row is first
 * inflated.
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
import com.brasaro.yishu.entity.QuickBuyListEntity;
import com.brasaro.yishu.util.Utility;

import java.util.List;

public class SlotMachineLdListAdapter extends BaseAdapter {
	Context mContext;
	List<QuickBuyListEntity> mList = null;

	public SlotMachineLdListAdapter(Context mContext,
			List<QuickBuyListEntity> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	public void setList(List<QuickBuyListEntity> newList) {
		mList = newList;
		notifyDataSetChanged();
	}

	public List<QuickBuyListEntity> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null before the list view first asks for its count, since size() is
		// called on it directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow its entity when setList reorders
		// the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mHolder;
		// A null convertView means no recycled row is available, so the child views are looked up
		// once and cached in the tag for later reuse.
		if (convertView == null) {
			mHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.quick_buy_list_item, null);
			mHolder.ivGoodsPic = (ImageView) convertView
					.findViewById(R.id.ivGoodsPic);
			mHolder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tvGoodsName);
			mHolder.tvBefore = (TextView) convertView.findViewById(R.id.tvtext);
			mHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			mHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick);
			mHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			mHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}
		QuickBuyListEntity entity = mList.get(position);
		mHolder.tvGoodsName.setText(entity.getGoodsName());
		mHolder.tvBefore.setText("抽到");
		mHolder.tvNick.setText(entity.getNick());
		mHolder.tvPhone.setText(entity.getPhone());
		mHolder.tvPrice.setText("￥" + entity.getPrice());
		// getTime() must hold whole seconds as a decimal string, which is turned into
		// milliseconds: "1500000000" becomes 1500000000000. A non-numeric value makes parseLong
		// throw NumberFormatException.
		long dateL = Long.parseLong(entity.getTime()) * 1000;
		// 精确到分
		mHolder.tvTime.setText((Utility.dataFormat_custom(dateL,
				"yyyy年MM月dd日  HH:mm")));
		// The host prefix has no trailing slash, so getPicUrl() must supply the leading slash of
		// the path.
		ImageLoader.getInstance().displayImage(
				"http://res.imagehost.example" + entity.getPicUrl(), mHolder.ivGoodsPic);
		return convertView;
	}

	public class MyHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName;
		TextView tvBefore;
		TextView tvPrice;
		TextView tvNick;
		TextView tvPhone;
		TextView tvTime;
	}
}
