/*
 * Binds a list of YSpecailAndTTEntity items to rows of an adapter view, one row per entity.
 * getView inflates adapter_buyskinds only for a new row, keeps its views in a MyHolder set as the
 * row's tag, and on every call refills the image, name, both prices, free-shipping mark and
 * sold-out mark from the entity at that position. The list is held by reference and replaced
 * through setList, which also asks the view to redraw. Tapping the product image opens
 * YWorthToBuyDetailActivity with that entity's goods and special ids.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.YWorthToBuyDetailActivity;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

/**
 * 值得买
 */
public class YBuyKindsAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start the detail activity from a click.
	 */
	private Context mContext;
	/**
	 * Width in pixels as given by the caller; it only sets the height of each product image.
	 */
	private int mScreenWidth;
	
	private DisplayImageOptions options = null;
	private ArrayList<YSpecailAndTTEntity> mEntities = null;
	
	public YBuyKindsAdapter(Context context,ArrayList<YSpecailAndTTEntity> list,int screenWidth) {
		this.mContext = context;
		this.mEntities = list;
		// One options object shared by every row: memory cache only, the gray placeholder while
		// loading and for empty or failed URLs, two bytes per pixel with no alpha, and a 1500 ms
		// fade whether the bitmap comes from network, disk or memory.
		this.options = new DisplayImageOptions.Builder()
		  .cacheInMemory(true)
		  .cacheOnDisk(false)
		  .showImageForEmptyUri(R.drawable.img_default_gray)
		  .showImageOnFail(R.drawable.img_default_gray)
		  .showImageOnLoading(R.drawable.img_default_gray)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .displayer(new FadeInBitmapDisplayer(1500, true, true, true))
		  .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		  .build();
		mScreenWidth = screenWidth;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it show after the next
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<YSpecailAndTTEntity> list){
		this.mEntities = list;
		notifyDataSetChanged();
	}
	public ArrayList<YSpecailAndTTEntity> getList(){
		return mEntities;
	}
	@Override
	public int getCount() {
		// The list must be non-null by the time the view asks for the count.
		return mEntities.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mHolder = null;
		// A recycled row already holds its MyHolder in the tag, so inflating and the findViewById
		// lookups happen once per row view.
		if (convertView == null) {
			mHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_buyskinds, null);
			  mHolder.mIvGoods = (ImageView) convertView.findViewById(R.id.buykinds_ad_iv_goods);
			  mHolder.mTvGrab = (TextView) convertView.findViewById(R.id.buykinds_ad_tv_grab);
			  mHolder.mTvcanclePrice = (TextView) convertView.findViewById(R.id.buykinds_ad_tv_castprice);
			  // Set once at inflate time, so a recycled row keeps the strike-through; the other
			  // paint flags are kept.
			  mHolder.mTvcanclePrice.setPaintFlags(mHolder.mTvcanclePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			  mHolder.mTvGoodsName = (TextView) convertView.findViewById(R.id.buykinds_ad_tv_goodsname);
			  mHolder.mTvPrice = (TextView) convertView.findViewById(R.id.buykinds_ad_tv_price);
			  mHolder.mTvFreeShipping = (TextView) convertView.findViewById(R.id.buykinds_ad_iv_mail);
			  // Image height is half of the screen width less 44 dp; with a 1080 px screen and 44
			  // dp at 132 px this gives (1080 - 132) / 2 = 474 px.
			  mHolder.mIvGoods
		    	.setLayoutParams(new FrameLayout.LayoutParams(
		    			FrameLayout.LayoutParams.FILL_PARENT, 
		    			(mScreenWidth - ScreenHelper.dip2px(mContext, 44))/2));
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}
		
		// Final so the click listener below captures this position's entity and not whichever
		// entity the row shows later.
		final YSpecailAndTTEntity entity = mEntities.get(position);
		
			 ImageLoader
			   .getInstance()
			   .displayImage(
			     ImageTool.getMSizeImageUrl(entity.getImgUrl()),
			     mHolder.mIvGoods,
			     options);
			 mHolder.mTvGoodsName.setText(mEntities.get(position).getGoodsName());
			 mHolder.mTvPrice.setText("¥"+mEntities.get(position).getGoodsPrice());
			 mHolder.mTvcanclePrice.setText("¥"+mEntities.get(position).getGoodsMarketPrice());
			 if(mEntities.get(position).isFreeShipping()){
				 mHolder.mTvFreeShipping.setVisibility(View.VISIBLE);
				 
			 }else{
				 // INVISIBLE keeps the mark's space in the layout, so rows with and without free
				 // shipping line up the same.
				 mHolder.mTvFreeShipping.setVisibility(View.INVISIBLE); 
			 }
			
			 if (entity.isSellOut()) {
				 mHolder.mTvGrab.setVisibility(View.VISIBLE);
				 
			}else{
				 mHolder.mTvGrab.setVisibility(View.GONE);
			 }
			
		// A new listener replaces the one from the row's previous binding, so a recycled row opens
		// the entity it now shows.
		mHolder.mIvGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, YWorthToBuyDetailActivity.class)
					.putExtra("goodsId", entity.getGoodsId())
					.putExtra("specialId", entity.getSpecialId()));
			}
		});
		return convertView;
	}

	public class MyHolder {

		//商品图
		ImageView mIvGoods;
		//灰色的抢光了
		TextView mTvGrab;
		//没用的价格
		TextView mTvcanclePrice;
		//商品名称
		TextView mTvGoodsName;
		//红色价格
		TextView mTvPrice;
		//免邮
		TextView mTvFreeShipping;

	}
}
