/*
 * Binds a list of quick-buy goods to grid cells, showing the image, title, struck-through market
 * price, sale price, a buy-button icon and a lock overlay. The buy icon depends on the
 * adapter-wide specialState, set through setSpecialState. The overlay depends on each entity's
 * isLock, isNeedUnlock and isUnlocking flags. When an entity needs unlocking, getView plays a
 * one-second rotation, then changes those flags and calls notifyDataSetChanged so that the next
 * binding hides the overlay.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.QuickGoodsEntity;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.Rotate3D;

import java.util.ArrayList;

public class QBGridViewAdapter extends BaseAdapter {
	private ArrayList<QuickGoodsEntity> entities;
	private LayoutInflater inflater;
	private Context mContext;
	private DisplayImageOptions options;
	private View.OnClickListener mClickListener;
	/**
	 * Selects the buy-icon branch in getView: 0, 1 and 2 each choose a drawable, and any other
	 * value, including the starting -1, leaves the icon as the recycled cell had it. The field is
	 * public, so it can be written without going through setSpecialState.
	 */
	public int specialState = -1;


	public QBGridViewAdapter(Context context,
			ArrayList<QuickGoodsEntity> entities, View.OnClickListener mClickListener) {
		this.mContext = context;
		this.entities = entities;
		this.inflater = LayoutInflater.from(context);
		// One option set is shared by every cell. Images are cached in memory only and decoded as
		// RGB_565, which uses two bytes per pixel. They are downsampled by an integer sample
		// factor and faded in over 1500 ms. The gray placeholder shows while loading, on failure
		// and for an empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.img_default_gray)
				// 设置图片Uri为空或是错误的时候显示的图片，默认为null
				.showImageOnFail(R.drawable.img_default_gray)
				// 设置图片加载或解码过程中发生错误显示的图片，默认为null
				.showImageOnLoading(R.drawable.img_default_gray)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new FadeInBitmapDisplayer(1500, true, true, true))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		this.mClickListener = mClickListener;
	}
	
	
	
	public int getSpecialState() {
		return specialState;
	}



	public void setSpecialState(int specialState) {
		this.specialState = specialState;
	}



	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QBGVViewHolder viewHolder;
		// Views are looked up and listeners attached only when a cell is first inflated; a
		// recycled cell reuses the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new QBGVViewHolder();
			convertView = inflater.inflate(R.layout.quickbuy_gv_item, null,
					false);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.gv_title);
			viewHolder.oldPri = (TextView) convertView
					.findViewById(R.id.gv_old_pri);
			viewHolder.newPri = (TextView) convertView
					.findViewById(R.id.gv_new_pri);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.gv_img);
			viewHolder.buy = (ImageView) convertView.findViewById(R.id.gv_buy);
			// The strike-through flag is added once per inflated view and stays set when the view
			// is recycled.
			viewHolder.oldPri.setPaintFlags(viewHolder.oldPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			viewHolder.unLockNum = (TextView) convertView.findViewById(R.id.gv_img_lock_tv);
			viewHolder.lockHandler = (ImageView) convertView.findViewById(R.id.gv_img_over_lock_handler);
			viewHolder.lockLayout = (RelativeLayout) convertView.findViewById(R.id.gv_img_over_layout);
			viewHolder.lockHandlered = (ImageView) convertView.findViewById(R.id.gv_img_over_lock_handlered);

			// The tag carries the position at which the cell was inflated and is available to the
			// shared click listener.
			viewHolder.img.setTag(position);
			viewHolder.buy.setTag(position);
			viewHolder.img.setOnClickListener(mClickListener);
			viewHolder.buy.setOnClickListener(mClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QBGVViewHolder) convertView.getTag();
		}
		final QuickGoodsEntity entity = entities.get(position);
		
		// In state 0 the icon shows whether stock remains (goodsNum above zero). State 1 always
		// shows the grey icon. In state 2 the icon follows the entity's isLock flag.
		if (specialState == 0) {
			if(entity.goodsNum > 0){
				viewHolder.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.quick_buy_qiang));
			} else {
				viewHolder.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_over));
			}
		} else if (specialState == 1){
			viewHolder.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));
		} else if (specialState == 2){
			if(entities.get(position).isLock){
				viewHolder.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_over));
			} else {
				viewHolder.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));
			}
		}
		
		// isUnlocking is set first so that rebinds during the one-second animation do not start it
		// again. The flag lives on the entity, not on the recycled view.
		if(entity.isNeedUnlock && !entity.isUnlocking) {
			entity.isUnlocking = true;
			Rotate3D rotate = new Rotate3D();
			rotate.setDuration(1000);
			viewHolder.lockHandler.startAnimation(rotate);
			viewHolder.unLockNum.setText("已经解锁");
			final ImageView mImageView = viewHolder.lockHandler;
			// The Handler is created on the thread running getView, so the callback runs there
			// too. After 1000 ms, matching the animation length, isNeedUnlock becomes false and
			// isLock becomes true. The rebind triggered by notifyDataSetChanged then reaches the
			// branch that hides lockLayout.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mImageView.setVisibility(View.INVISIBLE);
					mImageView.setVisibility(View.VISIBLE);
					entity.isNeedUnlock = false;
					entity.isLock = true;
					notifyDataSetChanged();
				}
			}, 1000);
			
		} 
		
		ImageLoader.getInstance().displayImage(
				ImageTool.getMSizeImageUrl(entity.img), viewHolder.img, options);
		viewHolder.title.setText(entity.name);
		viewHolder.oldPri.setText("￥" + entity.marketPrice);
		viewHolder.newPri.setText("￥" + entity.killPrice);
		
		if(entity.isNeedUnlock) {
			viewHolder.unLockNum.setText("已经解锁");
		} else {
			// The suffix after the count is six characters long, so the two spans split the number
			// from the text. For unlocknum 12 the string has 8 characters: characters 0–2 get
			// styleQbLockNum and characters 2–8 get styleQbLockTxt.
			String str = entity.unlocknum + "人报名可解锁";
			SpannableStringBuilder style = new SpannableStringBuilder(str); 
			style.setSpan(new TextAppearanceSpan(mContext, R.style.styleQbLockNum), 0, str.length()-6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
			style.setSpan(new TextAppearanceSpan(mContext, R.style.styleQbLockTxt), str.length()-6, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.unLockNum.setText(style);
		}
			
		// Reset on every bind because a recycled cell may still carry visibilities from another
		// entity.
		viewHolder.lockHandler.setVisibility(View.VISIBLE);
		viewHolder.lockHandlered.setVisibility(View.GONE);
		
		// The overlay is hidden only once unlocking has finished; during the animation
		// isNeedUnlock is still true, so the overlay stays visible.
		if(entity.isLock && !entity.isNeedUnlock) {
			viewHolder.lockLayout.setVisibility(View.GONE);
		} else {
			viewHolder.lockLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	static class QBGVViewHolder {
		TextView title; // 商品名称
		TextView oldPri; // 原价
		TextView newPri; // 现价

		ImageView img;
		ImageView buy; // 是否抢光或过期
		ImageView lock;// 是否解锁
		RelativeLayout lockLayout; //锁布局
		ImageView lockHandler; //锁与动画的转换
		ImageView lockHandlered;//锁
		TextView unLockNum; // 可解锁数量
	}
}
