/*
 * Binds a list of followed shops to ListView rows and lets each row follow or unfollow its shop
 * through ApiHelper. mType picks the mode. With 0, every row shows as followed with an unfollow
 * control, and a row is removed from mList once its unfollow succeeds. Any other value toggles the
 * follow and unfollow controls in place from each entity's isCaring flag. getView recycles rows
 * through a ViewHolder kept in the view tag, and tags the click area with the bound entity so
 * network callbacks can tell whether the row still shows the same shop. isAllRefresh starts true
 * and is set false only after such a removal; outside code reads it through the getter.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyCareShopEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.NoScrollGridView;

import java.util.List;

import org.json.JSONObject;

public class MyCareShopAdapter extends BaseAdapter{

	private Context mContext;
	private List<MyCareShopEntity> mList;
	/**
	 * Read both in getView and in the click handler: 0 selects the unfollow-only list, and any
	 * other value selects the toggling list.
	 */
	private int mType;
	private boolean isAllRefresh = true;
	private DisplayImageOptions options;
    /**
     * Read once at construction, so every later follow or unfollow request sends this value even
     * if the stored user id changes afterwards.
     */
    private String uid;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * A single drawable instance shared by the follow text of every row.
     */
    private Drawable careDrawable;

    public MyCareShopAdapter(Context context, List<MyCareShopEntity> ls, int type) {
        mContext = context;
        mList = ls;
        mType = type;
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        uid = SharedHelper.getInstance(mContext).getUserId();
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here once to a
        // 15dp square, converted to pixels for the screen density.
        careDrawable = mContext.getResources().getDrawable(R.drawable.speshw_item_xihuan);
        careDrawable.setBounds(0, 0, ScreenHelper.dip2px(mContext, 15f), ScreenHelper.dip2px(mContext, 15f));
        // Caches in memory only and uses the same placeholder for an empty URI, a failure and
        // while loading; RGB_565 takes 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes
        // downscaled by a whole-number sample factor.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.icon_default_saler)
                .showImageOnFail(R.drawable.icon_default_saler)
                .showImageOnLoading(R.drawable.icon_default_saler)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

	public boolean isAllRefresh() {
		return isAllRefresh;
	}

	public void setAllRefresh(boolean isAllRefresh) {
		this.isAllRefresh = isAllRefresh;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row: inflate it, look up its child views once and keep
		// them in the tag. A recycled row reuses that holder, so every view state below must be
		// set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_care_saler_item_layout, null);
			holder.ivShopIcon = (CircleImage)convertView.findViewById(R.id.ivShopIcon);
			holder.tvShopName =(TextView)convertView.findViewById(R.id.tvShopName);
			holder.tvSpecialNum = (TextView)convertView.findViewById(R.id.tvSpecialNum);
			holder.tvGoodsNum =(TextView)convertView.findViewById(R.id.tvGoodsNum);
			holder.tvCareShop = (TextView)convertView.findViewById(R.id.tvCareShop);
            holder.tvCancelCareShop = (TextView)convertView.findViewById(R.id.tvCancelCareShop);
			holder.rlShopImgs = (NoScrollGridView)convertView.findViewById(R.id.rlShopImgs);
			holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			holder.botLine = convertView.findViewById(R.id.bottom_line);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.middleLine = convertView.findViewById(R.id.line);
            holder.middleLine2 = convertView.findViewById(R.id.line2);
            // Set only at inflation because the drawable is the same for every row.
            holder.tvCareShop.setCompoundDrawables(careDrawable, null, null, null);
			holder.rlCareShop = (RelativeLayout)convertView.findViewById(R.id.rlCareShop);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

        final MyCareShopEntity careShopEntity = mList.get(position);
		// The URL is a fixed host prefix joined to what ImageTool.getSSizeImageUrl returns for the
		// icon; until it loads, or if it fails, the placeholder from options shows.
		imageLoader.displayImage("http://res.images.example"+ImageTool.getSSizeImageUrl(careShopEntity.getIcon()),
                holder.ivShopIcon, options);
		holder.tvShopName.setText(careShopEntity.getName());
		holder.tvSpecialNum.setText(careShopEntity.getSpecialNum());
		holder.tvGoodsNum.setText(careShopEntity.getGoodsNum());

        // Mode 0 always shows the unfollow control; other modes choose by isCaring. The image-grid
        // block further down runs later and sets rlShopImgs, botLine, middleLine and middleLine2
        // again, so it decides their final state.
        if (mType == 0) {
            holder.rlShopImgs.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.tvCareShop.setVisibility(View.INVISIBLE);
            holder.tvCancelCareShop.setVisibility(View.VISIBLE);
            holder.botLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.middleLine.setVisibility(View.INVISIBLE);
            holder.middleLine2.setVisibility(View.VISIBLE);
        }else {
            holder.rlShopImgs.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.middleLine2.setVisibility(View.INVISIBLE);
            holder.middleLine.setVisibility(View.VISIBLE);
            if (careShopEntity.isCaring()) {
                holder.tvCareShop.setVisibility(View.INVISIBLE);
                holder.tvCancelCareShop.setVisibility(View.VISIBLE);
            }else {
                holder.tvCareShop.setVisibility(View.VISIBLE);
                holder.tvCancelCareShop.setVisibility(View.INVISIBLE);
            }
            holder.middleLine.setBackgroundColor(mContext.getResources().getColor(R.color.item_line));
        }

		// The tag is refreshed on every bind. A callback comparing v.getTag() with its own entity
		// therefore sees a mismatch once the row has been recycled for another shop, and leaves
		// that row's controls alone.
		holder.rlCareShop.setTag(careShopEntity);
		holder.rlCareShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
                // These lookups search only under the clicked view, so both text views must sit
                // inside rlCareShop in the layout.
                final TextView careShop = (TextView)v.findViewById(R.id.tvCareShop);
                final TextView cancleCareShop = (TextView) v.findViewById(R.id.tvCancelCareShop);
                // Blocks further taps until the request finishes; every callback of both requests
                // makes the view clickable again.
                v.setClickable(false);
				// In mode 0 a click always unfollows, since every row there is shown as followed.
				if (careShopEntity.isCaring() || mType == 0) {
                    ApiHelper.getInstance().cancelAttention(mContext,
                            careShopEntity.getId()+"",
                            uid,
                            Constants.UserToken,
                            new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonObject) {
                                    v.setClickable(true);
                                    // Mode 0 drops the shop from the list and clears isAllRefresh
                                    // before notifying, so the ListView rebinds without that row.
                                    if (mType == 0){
                                        // remove by entity: the bound position may be stale after earlier removals
                                        mList.remove(careShopEntity);
                                        Utility.showToast(mContext, "取消成功");
                                        isAllRefresh = false;
                                        notifyDataSetChanged();
                                    }else {
                                        // Touches the controls only if this row still shows the
                                        // same shop. The entity's flag is updated either way, so
                                        // the next bind of that shop shows the new state.
                                        if (v.getTag() == careShopEntity) {
                                            careShop.setVisibility(View.VISIBLE);
                                            cancleCareShop.setVisibility(View.INVISIBLE);
                                        }
                                        careShopEntity.setCaring(false);
                                        Utility.showToast(mContext, "已取消关注");
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject jsonObject) {
                                    v.setClickable(true);
                                    Utility.showToastError(mContext, jsonObject);
                                }
                            }, 4);
                }else {
                    ApiHelper.getInstance().attentionObj(mContext, careShopEntity.getId()+"", uid, Constants.UserToken,
                            new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject jsonObject) {
                            v.setClickable(true);
                            Utility.showToast(mContext, "关注成功");
                            // Same identity check as for unfollow. For example, if the row was
                            // scrolled and rebound to another shop before the reply, only
                            // careShopEntity's flag changes and the other shop's controls stay as
                            // they are.
                            if (v.getTag() == careShopEntity) {
                                careShop.setVisibility(View.INVISIBLE);
                                cancleCareShop.setVisibility(View.VISIBLE);
                            }
                            careShopEntity.setCaring(true);
                        }

                        @Override
                        public void errorCallback(JSONObject jsonObject) {
                            // A failed follow only re-enables the view; the controls and the
                            // isCaring flag stay as they were.
                            v.setClickable(true);
                        }
                    }, 4, 4);
                }
			}
		});
		// A non-null image list shows the grid with a GridImageAdapter built anew on each bind.
		// With no images, the grid and botLine are removed from layout whatever the mode.
		if (careShopEntity.getImgs() != null) {
			holder.rlShopImgs.setVisibility(View.VISIBLE);
            holder.botLine.setVisibility(View.VISIBLE);
            holder.middleLine.setVisibility(View.INVISIBLE);
            holder.middleLine2.setVisibility(View.VISIBLE);
			GridImageAdapter mAdapter = new GridImageAdapter(mContext,mList.get(position).getImgs());
			holder.rlShopImgs.setAdapter(mAdapter);
			// The grid is made not clickable, not pressed and disabled, so it does not react to
			// presses itself.
			holder.rlShopImgs.setClickable(false);
			holder.rlShopImgs.setPressed(false);
			holder.rlShopImgs.setEnabled(false);
		}else {
            holder.middleLine2.setVisibility(View.INVISIBLE);
            holder.middleLine.setVisibility(View.VISIBLE);
            holder.botLine.setVisibility(View.GONE);
			holder.rlShopImgs.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row; it is stored in and read back from
	 * the row's tag.
	 */
	private class ViewHolder{
		CircleImage ivShopIcon;
		TextView tvShopName;
		TextView tvSpecialNum;
		TextView tvGoodsNum;
		TextView tvCareShop;
        TextView tvCancelCareShop;
		RelativeLayout rlCareShop;
		NoScrollGridView rlShopImgs;
		View bottomLine;
		View botLine;
        View topLine;
        View middleLine;
        View middleLine2;
	}

	public List<MyCareShopEntity> getmList() {
		return mList;
	}

	/**
	 * Swaps the list reference without notifying, so the ListView shows the new list only after a
	 * notifyDataSetChanged call.
	 */
	public void setmList(List<MyCareShopEntity> mList) {
		this.mList = mList;
	}
}
