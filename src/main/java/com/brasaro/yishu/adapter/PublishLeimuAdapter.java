/*
 * Shows category entries as selectable labels in a RecyclerView, styling an entry red when its
 * entity reports isSelect and neutral otherwise, and passing taps with their position to the
 * listener from setOnItemClickListener. Selection state lives in the entities; the adapter only
 * draws it.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishLeimuAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private OnItemClickListener mClickListener;
	private List<CateEntity> mEntities = new ArrayList<>();
	/**
	 * Starts at -1; only its getter and setter touch it, and drawing never reads it.
	 */
	private int last_item = -1;

	public PublishLeimuAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the items into the adapter's own list, so later changes to listData are not seen; a
	 * null argument leaves the current items in place.
	 */
	public void setList(List<CateEntity> listData) {
		if (listData != null) {
			mEntities.clear();
			mEntities.addAll(listData);
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CouponHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.mall_filter_item, null, false));
	}

	public int getLast_item() {
		return last_item;
	}

	public void setLast_item(int last_item) {
		this.last_item = last_item;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof CouponHolder) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mClickListener is read without a null check, so it must be set before any
					// item is tapped; the position is the one captured at bind time.
					mClickListener.onItemClick(v, position);
				}
			});
			((CouponHolder) holder).title.setText(mEntities.get(position).getName());
			// Both branches set background and text color, so a recycled holder never keeps the
			// previous item's style.
			if (mEntities.get(position).isSelect()) {
				((CouponHolder) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
				((CouponHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				((CouponHolder) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_rect_bg_bold));
				((CouponHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.half_black));
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}

	private class CouponHolder extends BaseRecyclerViewHolder {
		TextView title;

		public CouponHolder(Context ctx, View view) {
			super(ctx, view);
			title = (TextView) view.findViewById(R.id.filter_item);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemCount() {
		return mEntities.size();
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
