/*
 * Binds auction items to list rows showing a live countdown, a price and a counter, in one of
 * three states: not yet started, running, or ended. Remaining time is each entity's start or end
 * time minus its server-side current time, less the local time elapsed since staticCurTime.
 * setStaticCurTime must therefore be given the local clock reading taken when those server times
 * were received. Row clicks are forwarded, with position and entity, to the listener set through
 * setOnItemClickListener.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.BaseRecyclerViewHolder;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

public class HomeAuctionCommentListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private ArrayList<SpecialGoodsEntity> specialGoodsEntities = new ArrayList<SpecialGoodsEntity>();
	/**
	 * One reused Time in UTC, so setting it from a millisecond span yields that span's days,
	 * hours, minutes and seconds without a timezone offset.
	 */
	private Time time;
	/**
	 * Local System.currentTimeMillis() value that matches the moment the entities' curTime was
	 * valid; 0 until setStaticCurTime is called.
	 */
	private long staticCurTime;
	private String keyId;
	private int type;
	private OnItemClickListener mListener;
	private DisplayImageOptions options;
	// 点击回调接口
	public static interface OnItemClickListener {
		void onItemClick(int position, SpecialGoodsEntity entity);
	}

	public HomeAuctionCommentListAdapter(Context context) {
		this.mContext = context;
		this.time = new Time(Time.TIMEZONE_UTC);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在内存中
				.showImageForEmptyUri(R.drawable.img_default_gray)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_default_gray)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.img_default_gray)
				// 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * The caller's list is kept by reference, not copied; null keeps the current list but still
	 * triggers a full redraw.
	 */
	public void setmDatas(ArrayList<SpecialGoodsEntity> specials) {
		if (specials != null)
			this.specialGoodsEntities = specials;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(
				R.layout.agb_home_auction_commom_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		if (holder instanceof ViewHolder) {
			final SpecialGoodsEntity entity = specialGoodsEntities.get(position);
			((ViewHolder) holder).tvTitle.setText(entity.getName());
			// Example: startTime 1,000,000, curTime 900,000, and 40,000 ms passed locally since
			// staticCurTime gives 60,000 ms, shown as 0天00时01分00秒. Fields under 10 get a leading
			// zero, and yearDay equals whole days only while the span is under 365 days.
			if (entity.getStartTime() - entity.getCurTime()
					- (System.currentTimeMillis() - staticCurTime) > 0) {
				// 这段代码是计算开始时间和现在时间的差
				time.set(entity.getStartTime() - entity.getCurTime()
						- (System.currentTimeMillis() - staticCurTime));
				((ViewHolder) holder)
						.tvTime.setText(Html.fromHtml("<font color='#42bdad'>距开始 "
										+ time.yearDay
										+ "天"
										+ (time.hour > 9 ? time.hour
												: ("0" + time.hour))
										+ "时"
										+ (time.minute > 9 ? time.minute
												: ("0" + time.minute))
										+ "分"
										+ (time.second > 9 ? time.second
												: ("0" + time.second)) + "秒</font>"));
				((ViewHolder) holder).tvBuy.setVisibility(View.GONE); // 隐藏购买按钮
				((ViewHolder) holder).tvOver.setVisibility(View.GONE);
				((ViewHolder) holder).tvPrice.setVisibility(View.VISIBLE);
				((ViewHolder) holder).tvWCNum.setVisibility(View.VISIBLE);
				((ViewHolder) holder).tvPrice.setText("¥ "
						+ entity.getStartPrice());
				((ViewHolder) holder).tvWCNum.setText(Html.fromHtml("<font color='#AAA9A9'>围观 "
						+ entity.getWeiguanNum() + "人</font>"));

			} else if (entity.getEndTime() - entity.getCurTime()
					- (System.currentTimeMillis() - staticCurTime) > 0) {
				// Started but not ended: counts down to endTime in the same way, shows the buy
				// button, and shows the bid count instead of the watcher count.
				time.set(entity.getEndTime() - entity.getCurTime()
						- (System.currentTimeMillis() - staticCurTime));
				((ViewHolder) holder)
						.tvTime.setText(Html.fromHtml("<font color='#dc392e'>距结束 "
										+ time.yearDay
										+ "天"
										+ (time.hour > 9 ? time.hour
												: ("0" + time.hour))
										+ "时"
										+ (time.minute > 9 ? time.minute
												: ("0" + time.minute))
										+ "分"
										+ (time.second > 9 ? time.second
												: ("0" + time.second)) + "秒</font>"));
				((ViewHolder) holder).tvBuy.setVisibility(View.VISIBLE);
				((ViewHolder) holder).tvOver.setVisibility(View.GONE);
				((ViewHolder) holder).tvPrice.setVisibility(View.VISIBLE);
				((ViewHolder) holder).tvWCNum.setVisibility(View.VISIBLE);
				// Both price strings must be non-empty and parse as numbers. `&` evaluates both
				// sides, and parseDouble throws on non-numeric text. If either string is empty,
				// whichever price is present is shown.
				if (!entity.getNowPrice().isEmpty()
						& !entity.getStartPrice().isEmpty()) {
					// Example: now "0" and start "500" shows ¥ 500, while now "0" and start "0"
					// shows ¥ 0 from the now price.
					if (Double.parseDouble(entity.getNowPrice()) == 0
							& Double.parseDouble(entity.getStartPrice()) != 0) { // 当前价为0时显示起拍价
						((ViewHolder) holder).tvPrice.setText("¥ "
								+ entity.getStartPrice());
					} else
						((ViewHolder) holder).tvPrice.setText("¥ "
								+ entity.getNowPrice());
				} else {
					((ViewHolder) holder).tvPrice.setText("¥ "
							+ (entity.getNowPrice().isEmpty() ? entity.getStartPrice()
									: entity.getNowPrice()));
				}
				((ViewHolder) holder).tvWCNum.setText(Html.fromHtml("<font color='#AAA9A9'>出价 "
						+ entity.getBidTimes() + "次</font>"));
			} else {

				((ViewHolder) holder).tvTime.setText(Html.fromHtml("<font color='#999999'>已结束 "
						+ Utility.dataFormat_custom(entity.getEndTime(),
								"yyyy-MM-dd HH:mm") + "</font>"));
				((ViewHolder) holder).tvBuy.setVisibility(View.GONE);
				((ViewHolder) holder).tvOver.setVisibility(View.VISIBLE);
				((ViewHolder) holder).tvPrice.setText("已成交");
				((ViewHolder) holder).tvWCNum.setVisibility(View.GONE);
			}
			// The badge is set in both branches because row views are recycled, and a stale
			// visibility would otherwise carry over.
			if (entity.isRebaseStatus()) {
				((ViewHolder) holder).ivYongjin.setVisibility(View.VISIBLE);
			} else {
				((ViewHolder) holder).ivYongjin.setVisibility(View.GONE);
			}

			((ViewHolder) holder).tvTitle.setText(entity.getName());
			// The thumbnail passes through ImageTool.getMSizeImageUrl and then ApiHelper.getImgUrl
			// to form the URL, which is loaded with the shared placeholder and caching options.
			ImageLoader.getInstance().displayImage(
					ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity
							.getThumb())), ((ViewHolder) holder).ivImg,
					options);

			// A new listener is attached on each bind, capturing this bind's position and entity;
			// mListener must be set before any row is clicked.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onItemClick(position, entity);
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		return specialGoodsEntities.size();
	}

	/**
	 * Holds one row's views, looked up once when the row is inflated.
	 */
	private class ViewHolder extends BaseRecyclerViewHolder {
		ImageView ivImg;// 图片
		TextView tvTitle;// 标题
		TextView tvTime;// 时间
		TextView tvPrice;// 价格
		TextView tvWCNum;// 围观

		TextView tvBuy;// 购买按钮
		TextView tvOver;// 已结束
		ImageView ivYongjin;// 佣金标志

		public ViewHolder(Context ctx, View view) {
			super(ctx, view);
			ivImg = (ImageView) view.findViewById(R.id.mall_item_img);
			tvTitle = (TextView) view.findViewById(R.id.mall_item_title_price);
			tvTime = (TextView) view.findViewById(R.id.mall_item_time);
			tvPrice = (TextView) view.findViewById(R.id.mall_item__price);
			tvWCNum = (TextView) view.findViewById(R.id.mall_item_chujia_num);

			tvBuy = (TextView) view.findViewById(R.id.mall_item_buy);
			tvOver = (TextView) view.findViewById(R.id.mall_item_over);
			ivYongjin = (ImageView) view
					.findViewById(R.id.mall_item_share_backmoney);
		}
	}

	public long getStaticCurTime() {
		return staticCurTime;
	}

	/**
	 * Rows already bound keep their text until they are bound again, since this setter does not
	 * notify the adapter.
	 */
	public void setStaticCurTime(long staticCurTime) {
		this.staticCurTime = staticCurTime;
	}

}
