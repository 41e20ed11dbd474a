/*
 * Binds auction special sessions to list rows, where each row is a SalerSpecialManager view
 * created once, kept in a SalerItemViewHolder tag and reused when recycled. One listAdapterType
 * value, defaulting to 1, picks the layout for every row: 1 for a running auction with watchers,
 * bids and closing time, 2 for a preview with watcher count and opening time, and any other value
 * for an ended session. The same text views change role between modes, so each mode rewrites their
 * text and visibility. Title and thumbnail are set in every mode.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SalerSpecialManager;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.SMSContentObserver;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.Date;

public class SalerSpecialAdapter extends BaseAdapter {
	private Handler mHandler;
	private Context mContext;
	private ArrayList<SpecialEntity> entities;
	private Drawable greyDrawable;
	private Drawable yellowDrawableWithMoney ;
	private Time time;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private String likeNum;
	private String[] num;
	private String keyId;
	SharedPreferences sp;
	private PopupWindow shareWin;
	private ShareEntity shareEntity;
	private ShareTool shareSDKTool;
	/**
	 * Mode shared by all rows; a change through setListAdapterType shows only on rows bound
	 * afterwards.
	 */
	private int listAdapterType = 1;
	private long staticCurTime;
	public SMSContentObserver smsContentObserver;
	private boolean smsContentObserverFind = false;
	private final int SHARE_TYPE = 3;
	
	public boolean isSmsContentObserverFind() {
		return smsContentObserverFind;
	}

	public void setSmsContentObserverFind(boolean smsContentObserverFind) {
		this.smsContentObserverFind = smsContentObserverFind;
	}
	
	public long getStaticCurTime() {
		return staticCurTime;
	}

	public void setStaticCurTime(long staticCurTime) {
		this.staticCurTime = staticCurTime;
	}

	public SalerSpecialAdapter(Context context,
			ArrayList<SpecialEntity> entities, Handler mHandler) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.entities = entities;
		sp = mContext.getSharedPreferences("special_praise",
				Context.MODE_APPEND);
		time = new Time("GMT+8");
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false).showImageForEmptyUri(R.drawable.img_default_gray)
				.showImageOnFail(R.drawable.img_default_gray).showImageOnLoading(R.drawable.img_default_gray)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		greyDrawable = mContext.getResources().getDrawable(R.drawable.home_fenxiang);
		// The grey icon keeps its own minimum size, while the rebate icon below is fixed at 16dp
		// square for the screen density.
		greyDrawable.setBounds(0, 0, greyDrawable.getMinimumWidth(),greyDrawable.getMinimumHeight());
		//带返利小视图
		yellowDrawableWithMoney = mContext.getResources().getDrawable(R.drawable.icon_yellow_share);
		yellowDrawableWithMoney.setBounds(0, 0, ScreenHelper.dip2px(mContext, 16), ScreenHelper.dip2px(mContext, 16));
		this.mHandler = mHandler;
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
		SalerItemViewHolder hoder;
		// New rows build a SalerSpecialManager that becomes the row view itself; the holder keeps
		// a typed reference to it, so recycled rows reach its child views through the tag.
		if (convertView == null) {
			hoder = new SalerItemViewHolder();
			SalerSpecialManager itemview = new SalerSpecialManager(inflater,mContext);
			convertView = itemview;
			hoder.itemView = itemview;
			convertView.setTag(hoder);
		} else {
			hoder = (SalerItemViewHolder) convertView.getTag();
		}
		final SalerSpecialManager itemview = hoder.itemView;
		final SpecialEntity specialEntity = entities.get(position);
		
		if (listAdapterType == 1) {
			// Mode 1 turns bidTimes and time back on, because a row recycled from the ended layout
			// arrives with both hidden.
			itemview.bidTimes.setVisibility(View.VISIBLE);
			itemview.time.setVisibility(View.VISIBLE);
			itemview.weiguan.setText(Html.fromHtml("<font color='black'><big>"
					+ specialEntity.getHits()
					+ "</big></font>人围观"));
			itemview.bidTimes.setText(Html.fromHtml("<font color='black'><big>"
					+ specialEntity.getBidTimes()
					+ "</big></font>次出价"));
			itemview.status.setText(Html.fromHtml("专场状态：<font color='#dc392e'>拍卖进行中</font>"));
			// The end time is a millisecond timestamp, wrapped in a Date for TimeTool to format.
			itemview.time.setText(Html.fromHtml("结拍时间：<font color='#000000'>"
					+ TimeTool.getTime(new Date(specialEntity.getEndTime()))
					+ "</font>"));

		} else if (listAdapterType == 2) {
			// In preview mode weiguan carries the status text, bidTimes carries the watcher count
			// from getSpeHits, and status carries the opening time.
			itemview.weiguan.setText(Html.fromHtml("专场状态：<font color='#53C2AF'>预拍进行中</font>"));
			itemview.bidTimes.setVisibility(View.VISIBLE);
			itemview.bidTimes.setText(Html.fromHtml("<font color='black'><big>"
					+ specialEntity.getSpeHits()
					+ "</big></font>人围观"));

			itemview.status.setText(Html.fromHtml("开拍时间：<font color='#000000'>"
					+ TimeTool.getTime(new Date(specialEntity.getStartTime()))
					+ "</font>"));

			// The closing-time view has no role in preview mode.
			itemview.time.setVisibility(View.GONE);
		} else {
			// Any mode other than 1 or 2 is treated as ended: status reads 已结束, weiguan shows the
			// end time as yyyy-MM-dd HH:mm, and both the count and time views are hidden.
			itemview.status.setText(Html.fromHtml("专场状态：<font color='#dc392e'>已结束</font>"));
			itemview.weiguan.setText(Html.fromHtml("<font color='#9A9A9A'>结束时间 "
							+ Utility.dataFormat_custom(specialEntity.getEndTime(),"yyyy-MM-dd HH:mm") + "</font>"));
			itemview.bidTimes.setVisibility(View.GONE);
			itemview.time.setVisibility(View.GONE);
		}
		itemview.title.setText(specialEntity.getName());
		ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(specialEntity.getThumb())), itemview.imageView, options);
		return convertView;
	}

	public int getListAdapterType() {
		return listAdapterType;
	}

	/**
	 * Only stores the mode; visible rows redraw in the new mode after notifyDataSetChanged.
	 */
	public void setListAdapterType(int listAdapterType) {
		this.listAdapterType = listAdapterType;
	}
}
