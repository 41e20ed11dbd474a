/*
 * Shows a swipeable banner of news items, each an image with a title, and can advance it on its
 * own. setList builds a new HeadPagerAdapter, and that adapter also stores the item count used to
 * wrap around. startAutiViewpager schedules a timer whose background ticks post a message to the
 * handler, and the handler turns the page on the thread that built this view. Drags, page changes
 * and taps come back from the inner pager through the three listener interfaces; page changes go
 * on to a SelectPager, and a tap opens a detail screen.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HeadLineNewsDetailActivity;
import com.brasaro.yishu.util.ImageTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HeadNewsViewpager extends RelativeLayout implements ViewPager.OnPageChangeListener,
		InformationVierPager.OnLeftRightTcouthListener, InformationVierPager.OnSingleTouchListener {

	private Context mContext;
	private InformationVierPager mHeadPager = null;
	private LinearLayout mHeadLinear = null;
	/**
	 * Starts empty so leftTcouth and onSingleTouch can read its size before setList is called;
	 * with zero items leftTcouth compares the current item against -1 and so keeps the gesture.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private SelectPager mSelectPager = null;
	private Timer mTimer = null;
	/**
	 * Page count for the auto-advance wrap. It is zero until an adapter is built, and the
	 * HeadPagerAdapter constructor then sets it from the list size.
	 */
	private int count;
	public HeadNewsViewpager(Context context) {
		super(context);
		count=0;
		initView(context);
	}

	public HeadNewsViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		count=0;
		initView(context);
	}

	public HeadNewsViewpager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		count=0;
		initView(context);
	}

	public void setList(List<Map<String, String>> list) {
		this.mList = list;
		// Each call builds a new adapter, which also resets count to the new list's size.
		mHeadPager.setAdapter(new HeadPagerAdapter(mContext, mList));
	}
	
	public void initView(Context context){
		this.mContext=context;
		LayoutInflater.from(context).inflate(R.layout.view_lead_newspager,this);
		
		mHeadPager=(InformationVierPager) findViewById(R.id.view_head_pager);
		mHeadLinear=(LinearLayout) findViewById(R.id.view_head_titlelinear);
		
		mHeadPager.setOnPageChangeListener(this);
		mHeadPager.setOnLeftRightTcouthListener(this);
		mHeadPager.setOnSingleTouchListener(this);
	}
	
	public LinearLayout getHeadLinear(){
		return mHeadLinear!=null?mHeadLinear:null;
	}
	/**
	 * Builds one page view per map, reading the image path from key "ImageSrc" and the title from
	 * key "Title".
	 */
	public class HeadPagerAdapter extends PagerAdapter{
		private List<Map<String, String>> mInfoList = null;
		private Context mContext;
		private DisplayImageOptions options;
		public HeadPagerAdapter(Context context, List<Map<String, String>> picList) {
			super();
			mInfoList = picList;
			this.mContext = context;
			count=picList.size();
			// Images are cached only in memory and decoded as RGB_565 at two bytes per pixel. The
			// gray placeholder shows while loading, on failure or for an empty URI, and images
			// fade in over 1500 ms whether they came from network, disk or memory.
			options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)			
						.cacheOnDisk(false)
						.showImageForEmptyUri(R.drawable.img_default_gray)
						.showImageOnFail(R.drawable.img_default_gray)
						.showImageOnLoading(R.drawable.img_default_gray)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(1500,true,true,true))
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.build();
		}
		@Override
		public int getCount() {
			return mInfoList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==(View)arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View mView=LayoutInflater.from(mContext).inflate(R.layout.item_information_image_index, null);
			ImageView mIvPhoto=(ImageView) mView.findViewById(R.id.iv_item_information_image_index);
			// The image URL is a fixed host prefix plus the item's "ImageSrc" path, passed through
			// ImageTool.getMSizeImageUrl before loading.
			ImageLoader.getInstance().displayImage(ImageTool.getMSizeImageUrl("http://res.artmall.example"+mInfoList.get(position).get("ImageSrc")), mIvPhoto, options);
			TextView mTvLabel=(TextView) mView.findViewById(R.id.tv_item_information_image_index);
			mTvLabel.setText(mList.get(position).get("Title"));
			((ViewPager) container).addView(mView, 0);
			return mView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
	/****Viewpager轮播****/
	public void startAutiViewpager(){
		// Daemon timer, first tick after 3000 ms, then every 3000 ms. java.util.Timer accepts a
		// given task only once, so each start wraps the shared task in a new TimerTask.
		if(mTimer!=null){
			mTimer.cancel();
		}
		mTimer=new Timer(true);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, 3000, 3000);
	}
	
	public void endAutoViewpager(){
		if(mTimer!=null){
			mTimer.cancel();
		}
	}
	TimerTask task=new TimerTask() {
		@Override
		public void run() {
			// Runs on the timer thread, so it only posts message 1 and leaves the page change to
			// the handler.
			Message message=mHadnler.obtainMessage();
			message.what=1;
			mHadnler.sendMessage(message);
		}
	};
	/**
	 * Built with the no-argument constructor while this view is being constructed, so it handles
	 * messages on the Looper of the thread that created the view.
	 */
	Handler mHadnler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			 // Moves one page forward and wraps after the last. With count 4 and current item 3,
			 // page becomes 4, equals count, and resets to 0.
			 int page=mHeadPager.getCurrentItem() + 1;
	         if (page == count) {
	                page = 0;
	            } 
	           mHeadPager.setCurrentItem(page,true);
		};
	};

	/**
	 * Viewpager滑动改变效果
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		if(mSelectPager!=null){
			mSelectPager.checkPoint(arg0);
		}
	}
	
	
	public interface SelectPager{
		public void checkPoint(int position);
	}
	
	public void setOnSelect(SelectPager selectPager){
		this.mSelectPager=selectPager;
	}
	/**
	 * viewpage滑动
	 */
	@Override
	public boolean leftTcouth(float distanceX) {
		// Returns false, so the parent may take the drag, only when the last page is showing and
		// the finger moves left (distanceX below zero). For example, with 3 items on item 2 and
		// distanceX -15 the result is false. Every other case returns true.
		if (mHeadPager.getCurrentItem() == mList.size() - 1
				&& distanceX < 0) {
			return false;
		}
		return true;
	}

	@Override
	public boolean rightTcouth() {
		return false;
	}

	@Override
	public void onSingleTouch() {
		Intent mIntent=new Intent();
		mIntent.setClass(mContext, HeadLineNewsDetailActivity.class);
		mIntent.putExtra("position", mHeadPager.getCurrentItem());
		// The cast throws unless the list's runtime type implements Serializable.
		mIntent.putExtra("bannerlist", (Serializable)mList);
		mIntent.putExtra("type", "banner");
		mContext.startActivity(mIntent);
	}

}
