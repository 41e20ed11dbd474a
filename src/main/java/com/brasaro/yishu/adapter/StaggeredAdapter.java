/*
 * Fills a staggered grid with mall goods cards from EntityMallSimple items: an image whose view
 * takes the item's ratio, the product name, like, collect and share counts, a price, and three
 * badge icons toggled by the item's flags. getView reuses rows through a holder kept in the view
 * tag and logs whether each row was newly inflated or recycled. addItemLast swaps in the caller's
 * list without calling notifyDataSetChanged, so the grid picks up the new items only once the
 * adapter is notified.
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
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;
import com.brasaro.yishu.view.DynamicHeightImageView;

import java.util.ArrayList;

public class StaggeredAdapter extends BaseAdapter {

	private static final String TAG = "StaggeredAdapter";
	/**
	 * Starts as an empty list, so getCount() returns 0 until addItemLast supplies data.
	 */
	private ArrayList<EntityMallSimple> mInfos;
	private Context mContext;

	public StaggeredAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInfos = new ArrayList<EntityMallSimple>();

	}

	@Override
	public View getView(int position, View itemView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (itemView == null) {
			itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.agb_mall_goods_more_item_layout, null, false);
			holder = new ViewHolder();
			holder.imageView = (DynamicHeightImageView) itemView
					.findViewById(R.id.agb_mall_store_item_img);
			holder.goodsName = (TextView) itemView
					.findViewById(R.id.agb_mall_store_item_title);
			holder.imageView = (DynamicHeightImageView) itemView
					.findViewById(R.id.agb_mall_store_item_img);
			holder.likeCount = (TextView) itemView
					.findViewById(R.id.agb_mall_store_item_deal);
			holder.collectCount = (TextView) itemView
					.findViewById(R.id.agb_mall_store_item_haoping);
			holder.shareCount = (TextView) itemView
					.findViewById(R.id.agb_mall_store_item_sharenum);
			holder.price = (TextView) itemView
					.findViewById(R.id.agb_mall_store_item_price);
			holder.zheng = (ImageView) itemView
					.findViewById(R.id.agb_mall_store_item_z);
			holder.bao = (ImageView) itemView
					.findViewById(R.id.agb_mall_store_item_b);
			holder.tui = (ImageView) itemView
					.findViewById(R.id.agb_mall_store_item_t);
			itemView.setTag(holder);
			LogUtil.i(TAG, "getView:null " + position);
		} else {
			holder = (ViewHolder) itemView.getTag();
			LogUtil.i(TAG, "getView: " + position);
		}
		EntityMallSimple item = mInfos.get(position);
		// The ratio is set on every bind because a recycled image view still carries the ratio of
		// the item it showed before.
		holder.imageView.setRatio(item.getRatio());
		// ApiHelper resolves the image path to a full URL, and PlaceHolderDrawableHelper picks the
		// display options by position.
		ImageLoader.getInstance().displayImage(
				ApiHelper.getImgUrl(item.getImgUrl()), holder.imageView,
				PlaceHolderDrawableHelper.getDisplayImageOptions(position));
		holder.goodsName.setText(item.getProdName());
		// Concatenating with an empty string turns each count into text before it is set.
		holder.likeCount.setText(item.getLikeCount() + "");
		holder.collectCount.setText(item.getCollectCount() + "");
		holder.shareCount.setText(item.getShareCount() + "");
		holder.price.setText("¥ " + item.getLimitPrice());
		// Each badge is set to VISIBLE or GONE on every bind, so a recycled row never keeps a
		// badge from its previous item; GONE also frees the badge's space.
		if (item.isGenuine()) {
			holder.zheng.setVisibility(View.VISIBLE);
		} else {
			holder.zheng.setVisibility(View.GONE);
		}
		if (item.isFreeShipp()) {
			holder.bao.setVisibility(View.VISIBLE);
		} else {
			holder.bao.setVisibility(View.GONE);
		}
		if (item.isSevenReturned()) {
			holder.tui.setVisibility(View.VISIBLE);
		} else {
			holder.tui.setVisibility(View.GONE);
		}
		return itemView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	/**
	 * Replaces the whole list rather than appending, and keeps the caller's list by reference
	 * without notifying the view.
	 */
	public void addItemLast(ArrayList<EntityMallSimple> datas) {
		mInfos = datas;
	}

	static final class ViewHolder {
		DynamicHeightImageView imageView;
		TextView goodsName;
		TextView likeCount;
		TextView collectCount;
		TextView shareCount;
		TextView price;
		ImageView zheng;
		ImageView bao;
		ImageView tui;
	}
}
