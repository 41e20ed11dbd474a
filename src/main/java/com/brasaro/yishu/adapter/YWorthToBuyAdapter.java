/*
 * Builds a mixed list screen from three data sets. Row 0 is a five-slot banner of hot images, and
 * row 1 is a horizontal strip of recommended brands, shown only while isShowCommend is true. Every
 * later row pairs two selected goods side by side. getItemViewType maps a position to one of three
 * row kinds, getCount derives the row total from the goods list size, and getView inflates, caches
 * and fills each kind. Clicks on banner and goods images go to one MyClickListener, which reads
 * back the row position each view stores as its tag.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.YSimpleKeyValueEntity;
import com.brasaro.yishu.entity.YSimpleSpecialEntity;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.view.NoScrollGridView;

import java.util.ArrayList;

public class YWorthToBuyAdapter extends BaseAdapter {
	/**
	 * The three type values must stay within 0 to getViewTypeCount() - 1, which ListView requires
	 * for reusing rows by type.
	 */
	private final int TYPE_ONE = 0;
	private final int TYPE_TWO = 1;
	private final int TYPE_THREE = 2;

	/**
	 * This flag decides whether position 1 is the brand strip, and so it shifts every goods row by
	 * one. Change it together with notifyDataSetChanged.
	 */
	private boolean isShowCommend;

	// 5张热图数据
	private ArrayList<YSimpleKeyValueEntity> hotEntities;

	// 推荐品牌数据
	private ArrayList<YSimpleSpecialEntity> commendEntities;

	// 精选商品
	private ArrayList<YSpecailAndTTEntity> selectsGoods;

	// 适配不同机型
	private int mScreenWidth;

	private MyClickListener mListener;
	private AdapterView.OnItemClickListener mGVItemListener;

	private LayoutInflater inflater;

	private YWorthToBuyGVItemAdapter yWorthToBuyGVItemAdapter;

	private ImageLoader mImageLoader;

	private Context mContext;

	private DisplayImageOptions options;
	private DisplayImageOptions options2;


	public YWorthToBuyAdapter(Context context, int screenWidth,
	                          ArrayList<YSimpleKeyValueEntity> hotEntities,
	                          ArrayList<YSimpleSpecialEntity> commendEntities,
	                          ArrayList<YSpecailAndTTEntity> selectsGoods,
	                          MyClickListener listener,
	                          AdapterView.OnItemClickListener mItemClickListener) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mScreenWidth = screenWidth;
		mImageLoader = ImageLoader.getInstance();
		this.hotEntities = hotEntities;
		this.commendEntities = commendEntities;
		this.selectsGoods = selectsGoods;

		// Options for goods pictures: gray drawable placeholders while loading, on failure or for
		// an empty URI, and a 1500 ms fade-in. Images are cached in memory only and decoded as
		// RGB_565, which takes two bytes per pixel.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(false)
			.showImageForEmptyUri(R.drawable.img_default_gray)
			.showImageOnFail(R.drawable.img_default_gray)
			.showImageOnLoading(R.drawable.img_default_gray)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
		// Options for banner pictures: the same caching and decoding, but a flat color placeholder
		// and no fade.
		options2 = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(false)
			.showImageForEmptyUri(R.color.y_default_img_color)
			.showImageOnFail(R.color.y_default_img_color)
			.showImageOnLoading(R.color.y_default_img_color)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
		mListener = listener;
		mGVItemListener = mItemClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the banner. Position 1 is the brand strip only while the flag is
		// on; otherwise it and every later position is a goods row.
		if (position == 0) {
			return TYPE_ONE;
		} else if (position == 1 && isShowCommend) {
			return TYPE_TWO;
		} else {
			return TYPE_THREE;
		}
	}

	public boolean isShowCommend() {
		return isShowCommend;
	}

	public void setShowCommend(boolean isShowCommend) {
		this.isShowCommend = isShowCommend;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		// Goods show two per row, so the goods list size is halved and rounded up. That count then
		// gains one for the banner and one more when the strip is shown. Example: 5 goods give 3
		// rows, which makes 5 positions with the strip and 4 without. 0 goods still leave the
		// banner row.
		int coutSize;
		if (isShowCommend) {
			if (selectsGoods.size() % 2 == 0) {
				coutSize = selectsGoods.size() / 2;
			} else {
				coutSize = selectsGoods.size() / 2 + 1;
			}
			coutSize = coutSize + 2;
		} else {
			if (selectsGoods.size() % 2 == 0) {
				coutSize = selectsGoods.size() / 2;
			} else {
				coutSize = selectsGoods.size() / 2 + 1;
			}
			coutSize = coutSize + 1;
		}
		return coutSize;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		ViewHolder2 viewHolder2 = null;
		ViewHolder3 viewHolder3 = null;
		// Holders are created only when inflating. A reused convertView already has this
		// position's kind, because recycling is keyed on getItemViewType.
		if (convertView == null) {
			switch (getItemViewType(position)) {
				// 热门图片
				case TYPE_ONE:
					viewHolder3 = new ViewHolder3();
					convertView = inflater.inflate(R.layout.y_worth_to_buy_item1, null, false);
					LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.worth_item1_linearlayout);
					// The banner height is two thirds of the width left after 24dp of side
					// padding, and integer division truncates before the multiply. For example, a
					// 1080 px screen where 24dp is 72 px gives (1080 - 72) / 3 * 2 = 672 px.
					linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
						.LayoutParams.MATCH_PARENT, (mScreenWidth - ScreenHelper.dip2px(mContext, 24)) / 3 * 2));
					linearLayout.setPaddingRelative(ScreenHelper.dip2px(mContext, 12), 0, ScreenHelper.dip2px(mContext, 12), 0);
					viewHolder3.img1 = (ImageView) convertView.findViewById(R.id.worth_item1_area1);
					viewHolder3.img2 = (ImageView) convertView.findViewById(R.id.worth_item1_area2);
					viewHolder3.img3 = (ImageView) convertView.findViewById(R.id.worth_item1_area3);
					viewHolder3.img4 = (ImageView) convertView.findViewById(R.id.worth_item1_area4);
					viewHolder3.img5 = (ImageView) convertView.findViewById(R.id.worth_item1_area5);

					convertView.setTag(viewHolder3);
					break;
				// 品牌推荐
				case TYPE_TWO:
					convertView = inflater.inflate(R.layout.y_worth_to_buy_item2, null, false);
					viewHolder2 = new ViewHolder2();
					viewHolder2.gridView = (NoScrollGridView) convertView.findViewById(R.id.worth_to_buy_item2_gridview);
					convertView.setTag(viewHolder2);
					break;
				// 精选商品
				case TYPE_THREE:
					viewHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.y_worth_to_buy_item3, null, false);
					viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.worth_to_buy_item3_left_img);
					viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.worth_to_buy_item3_right_img);
					viewHolder.leftName = (TextView) convertView.findViewById(R.id.worth_to_buy_item3_left_name);
					viewHolder.rightName = (TextView) convertView.findViewById(R.id.worth_to_buy_item3_right_name);
					viewHolder.leftFreeShipping = (ImageView) convertView.findViewById(R.id.worth_to_buy_item3_left_freeshipping);
					viewHolder.rightFreeShipping = (ImageView) convertView.findViewById(R.id.worth_to_buy_item3_right_freeshipping);
					viewHolder.newLeftPrice = (TextView) convertView.findViewById(R.id.worth_to_buy_item3_left_new_price);
					viewHolder.newRightPrice = (TextView) convertView.findViewById(R.id.worth_to_buy_item3_right_new_price);
					viewHolder.title = (TextView) convertView.findViewById(R.id.worth_to_buy_item3_title);
					viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.worth_to_buy_item3_right);
					viewHolder.leftFL = (FrameLayout) convertView.findViewById(R.id.worth_to_buy_item_left_fl);
					viewHolder.rightFL = (FrameLayout) convertView.findViewById(R.id.worth_to_buy_item_right_fl);
					viewHolder.leftOver = (TextView) convertView.findViewById(R.id.buykinds_ad_tv_grab_left);
					viewHolder.rightOver = (TextView) convertView.findViewById(R.id.buykinds_ad_tv_grab_right);

					// Both goods image frames are as tall as half of the screen width minus 44dp.
					// For example, (1080 - 132) / 2 = 474 px where 44dp is 132 px.
					viewHolder.leftFL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.MATCH_PARENT, (mScreenWidth - ScreenHelper.dip2px(mContext, 44)) / 2));
					viewHolder.rightFL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
						.MATCH_PARENT, (mScreenWidth - ScreenHelper.dip2px(mContext, 44)) / 2));

					convertView.setTag(viewHolder);
					break;
			}
		}
		{
			// This pass reads the holder from the tag for both fresh and reused rows. It fills
			// only the banner; the other two kinds are filled in the switch below.
			switch (getItemViewType(position)) {
				// 热门图片
				case TYPE_ONE:
					viewHolder3 = (ViewHolder3) convertView.getTag();
					if (hotEntities.size() > 0) {

						// 有可能出现没有5张的情况。所以只有一个图片的时候也会去筛选出第一张热图显示
						if (hotEntities.size() < 5) {
							int index1 = getNoEmptyItem(1);
							int index2 = getNoEmptyItem(2);
							int index3 = getNoEmptyItem(3);
							int index4 = getNoEmptyItem(4);
							int index5 = getNoEmptyItem(5);
							if (index1 != -1) {
								mImageLoader.displayImage(hotEntities.get(index1).getValue(), viewHolder3.img1,
									options2);
								viewHolder3.img1.setOnClickListener(mListener);
								// The tag carries the row position, which is always 0 for the
								// banner, so a click handler can tell the slots apart only by the
								// view it receives.
								viewHolder3.img1.setTag(position);
							} else {
								mImageLoader.displayImage(null, viewHolder3.img1, options2);
								viewHolder3.img1.setOnClickListener(null);
							}
							if (index2 != -1) {
								mImageLoader.displayImage(hotEntities.get(index2).getValue(), viewHolder3.img2,
									options2);
								viewHolder3.img2.setOnClickListener(mListener);
								viewHolder3.img2.setTag(position);

							} else {
								mImageLoader.displayImage(null, viewHolder3.img2, options2);
								viewHolder3.img2.setOnClickListener(null);
							}
							if (index3 != -1) {
								mImageLoader.displayImage(hotEntities.get(index3).getValue(), viewHolder3.img3,
									options2);
								viewHolder3.img3.setOnClickListener(mListener);
								viewHolder3.img3.setTag(position);

							} else {
								mImageLoader.displayImage(null, viewHolder3.img3, options2);
								viewHolder3.img3.setOnClickListener(null);
							}
							if (index4 != -1) {
								mImageLoader.displayImage(hotEntities.get(index4).getValue(), viewHolder3.img4,
									options2);
								viewHolder3.img4.setOnClickListener(mListener);
								viewHolder3.img4.setTag(position);

							} else {
								mImageLoader.displayImage(null, viewHolder3.img4, options2);
								viewHolder3.img4.setOnClickListener(null);
							}
							if (index5 != -1) {
								mImageLoader.displayImage(hotEntities.get(index5).getValue(), viewHolder3.img5,
									options2);
								viewHolder3.img5.setOnClickListener(mListener);
								viewHolder3.img5.setTag(position);

							} else {
								mImageLoader.displayImage(null, viewHolder3.img5, options2);
								viewHolder3.img5.setOnClickListener(null);
							}
						} else {
							mImageLoader.displayImage(hotEntities.get(0).getValue(), viewHolder3.img1,
								options2);
							mImageLoader.displayImage(hotEntities.get(1).getValue(), viewHolder3.img2,
								options2);
							mImageLoader.displayImage(hotEntities.get(2).getValue(), viewHolder3.img3,
								options2);
							mImageLoader.displayImage(hotEntities.get(3).getValue(), viewHolder3.img4,
								options2);
							mImageLoader.displayImage(hotEntities.get(4).getValue(), viewHolder3.img5,
								options2);
							viewHolder3.img1.setOnClickListener(mListener);
							viewHolder3.img1.setTag(position);
							viewHolder3.img2.setOnClickListener(mListener);
							viewHolder3.img2.setTag(position);
							viewHolder3.img3.setOnClickListener(mListener);
							viewHolder3.img3.setTag(position);
							viewHolder3.img4.setOnClickListener(mListener);
							viewHolder3.img4.setTag(position);
							viewHolder3.img5.setOnClickListener(mListener);
							viewHolder3.img5.setTag(position);
						}
					}
					break;
				// 品牌推荐
				case TYPE_TWO:
					viewHolder2 = (ViewHolder2) convertView.getTag();
					break;
				// 精选商品
				case TYPE_THREE:
					viewHolder = (ViewHolder) convertView.getTag();
					break;
			}
		}


		// 推荐品牌，精选商品进行数据的填充
		switch (getItemViewType(position)) {
			case TYPE_ONE:
				break;
			case TYPE_TWO:
				// The grid gets one column per brand, each 140dp wide with 5dp gaps, and its width
				// is set to the count times 145dp, so all brands sit in a single row. For example,
				// 4 brands make a 580dp grid.
				viewHolder2.gridView.setStretchMode(GridView.NO_STRETCH);

				viewHolder2.gridView.setHorizontalSpacing(ScreenHelper.dip2px(mContext, 5));
				viewHolder2.gridView.setColumnWidth(ScreenHelper.dip2px(mContext, 140));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(commendEntities.size() * ScreenHelper.dip2px(mContext, 145), LinearLayout.LayoutParams.WRAP_CONTENT);
				viewHolder2.gridView.setNumColumns(commendEntities.size());
				viewHolder2.gridView.setLayoutParams(params);
				// The inner adapter is created once and bound to each new grid; later binds of the
				// same grid only refresh it.
				if (yWorthToBuyGVItemAdapter == null) {
					yWorthToBuyGVItemAdapter = new YWorthToBuyGVItemAdapter(mContext, commendEntities);
				}
				if (viewHolder2.gridView.getAdapter() != yWorthToBuyGVItemAdapter) {
					viewHolder2.gridView.setAdapter(yWorthToBuyGVItemAdapter);
				} else {
					yWorthToBuyGVItemAdapter.notifyDataSetChanged();
				}
				viewHolder2.gridView.setOnItemClickListener(mGVItemListener);
				break;
			case TYPE_THREE:

				// The section title shows only on the first goods row: position 2 with the strip,
				// position 1 without.
				if ((position == 2 && isShowCommend) || (position == 1 && !isShowCommend)) {
					viewHolder.title.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title.setVisibility(View.GONE);
				}
				YSpecailAndTTEntity leftEntity;
				YSpecailAndTTEntity rightEntity;
				int selectsGoodsLength = selectsGoods.size();
				int row;
				// row is the goods-row index, and items row*2 and row*2+1 fill the left and right
				// halves. Example with 5 goods and the strip: position 3 gives row 1 and items 2
				// and 3. Position 4 gives row 2, where 2*2+1 equals 5, so only item 4 is placed
				// and the right half is hidden.
				if (isShowCommend) {
					row = position - 2;
				} else {
					row = position - 1;
				}
				leftEntity = null;
				rightEntity = null;
				if (row * 2 + 1 < selectsGoodsLength) {
					leftEntity = selectsGoods.get(row * 2);
					rightEntity = selectsGoods.get(row * 2 + 1);
				} else {
					if (row * 2 + 1 == selectsGoodsLength) {
						leftEntity = selectsGoods.get(row * 2);
					}
				}

				// 左边view
				if (leftEntity != null) {
					mImageLoader.displayImage(ImageTool.getMSizeImageUrl(leftEntity.getImgUrl()), viewHolder.leftImage,
						options);
					viewHolder.leftName.setText(leftEntity.getGoodsName());
					viewHolder.newLeftPrice.setText("\u00a5" + leftEntity.getGoodsPrice());

					// The badges are toggled both ways because the row may be reused from another
					// pair.
					if (leftEntity.isFreeShipping()) {
						viewHolder.leftFreeShipping.setVisibility(View.VISIBLE);
					} else {
						viewHolder.leftFreeShipping.setVisibility(View.GONE);
					}
					if (leftEntity.isSellOut()) {
						viewHolder.leftOver.setVisibility(View.VISIBLE);
					} else {
						viewHolder.leftOver.setVisibility(View.GONE);
					}
				}

				// 右边view
				if (rightEntity != null) {
					// The else branch below hides the right half with INVISIBLE, which keeps its
					// space. It has to be switched back here when a reused row gets a full pair.
					if (viewHolder.rightLayout.getVisibility() == View.INVISIBLE) {
						viewHolder.rightLayout.setVisibility(View.VISIBLE);
					}

					mImageLoader.displayImage(ImageTool.getMSizeImageUrl(rightEntity.getImgUrl()), viewHolder.rightImage,
						options);
					viewHolder.rightName.setText(rightEntity.getGoodsName());
					viewHolder.newRightPrice.setText("\u00a5" + rightEntity.getGoodsPrice());

					if (rightEntity.isFreeShipping()) {
						viewHolder.rightFreeShipping.setVisibility(View.VISIBLE);
					} else {
						viewHolder.rightFreeShipping.setVisibility(View.GONE);
					}
					if (rightEntity.isSellOut()) {
						viewHolder.rightOver.setVisibility(View.VISIBLE);
					} else {
						viewHolder.rightOver.setVisibility(View.GONE);
					}
				} else {
					viewHolder.rightLayout.setVisibility(View.INVISIBLE);
				}

				// Both images carry the same row position, so a click handler can tell the halves
				// apart only by the view passed with it.
				viewHolder.leftImage.setOnClickListener(mListener);
				viewHolder.leftImage.setTag(position);

				viewHolder.rightImage.setOnClickListener(mListener);
				viewHolder.rightImage.setTag(position);
				break;
		}

		return convertView;
	}

	/**
	 * Returns the index of the first hot entry whose type is which + 3, or -1 if there is none.
	 * For example, slot 1 looks for type 4 and slot 5 for type 8.
	 */
	private int getNoEmptyItem(int which) {
		int length = hotEntities.size();
		for (int i = 0; i < length; i++) {
			if (hotEntities.get(i).getType() == which + 3) {
				return i;
			}
		}
		return -1;
	}


	private static class ViewHolder {
		ImageView leftImage;

		ImageView rightImage;

		TextView leftName;
		TextView rightName;

		ImageView leftFreeShipping;
		ImageView rightFreeShipping;

		TextView newLeftPrice;
		TextView newRightPrice;

		TextView title;

		RelativeLayout rightLayout;

		FrameLayout leftFL;
		FrameLayout rightFL;
		TextView leftOver;
		TextView rightOver;
	}

	private static class ViewHolder2 {
		NoScrollGridView gridView;
	}

	/**
	 * The five banner slots, filled by slot number.
	 */
	private static class ViewHolder3 {
		ImageView img1;

		ImageView img2;

		ImageView img3;

		ImageView img4;

		ImageView img5;
	}


	/**
	 * Reads the row position stored as the clicked view's Integer tag and passes it, with the
	 * view, to myOnClick. getView sets that tag on each view it gives this listener.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			myOnClick(position, v);
		}

		public abstract void myOnClick(int position, View v);
	}
}
