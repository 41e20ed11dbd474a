/*
 * Fills rows of a quick-buy winners list from the QuickBuyListEntity items held by
 * ListBaseAdapter. Each row view keeps a MyHolder in its tag, so child views are looked up only
 * when a row is first inflated and a recycled row is just refilled with the entity at its new
 * position.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.QuickBuyListEntity;

import java.util.List;

/**
 * 抢拍成功名单：商品图（完整地址）、名称、成交价、昵称、手机和下单时间。
 */
public class QuickBuyListAdapter extends ListBaseAdapter<QuickBuyListEntity> {
	private Activity mContext;

	public QuickBuyListAdapter(Activity mContext, List<QuickBuyListEntity> mList) {
		super(mList);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mHolder;
		if (convertView == null) {
			mHolder = new MyHolder();
			// Inflated with a null parent, so layout params from the item XML's root are not
			// applied and the list gives the row its own default params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.quick_buy_list_item, null);
			mHolder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.ivGoodsPic);
			mHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
			mHolder.tvBefore = (TextView) convertView.findViewById(R.id.tvtext);
			mHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			mHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick);
			mHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			mHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			// The holder stored here is what the else branch reads back for recycled rows.
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}
		QuickBuyListEntity entity = mList.get(position);
		mHolder.tvGoodsName.setText(entity.getGoodsName());
		// The label before the price is the same fixed text on every row.
		mHolder.tvBefore.setText("抢到");
		mHolder.tvNick.setText(entity.getNick());
		mHolder.tvPhone.setText(entity.getPhone());
		// The price string is shown as given after a yuan sign, for example "128.00" becomes
		// ￥128.00.
		mHolder.tvPrice.setText("￥" + entity.getPrice());
		mHolder.tvTime.setText(entity.getTime());
		// getPicUrl goes to the image loader unchanged, without ApiHelper.getImgUrl, so the entity
		// must hold a complete address.
		ImageLoader.getInstance().displayImage(entity.getPicUrl(), mHolder.ivGoodsPic);
		return convertView;
	}

	private class MyHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName;
		TextView tvBefore;
		TextView tvPrice;
		TextView tvNick;
		TextView tvPhone;
		TextView tvTime;
	}
}
