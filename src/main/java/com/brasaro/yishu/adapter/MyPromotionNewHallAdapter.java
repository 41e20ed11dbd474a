/*
 * Binds a list of promotion items, each a map of strings, to RecyclerView rows that show an image,
 * a name, a commission, the current price and a countdown label. The countdown is worked out from
 * the item's server time plus the local time that has passed since staticCurTime. The caller must
 * therefore supply the local clock reading that matches the server time. setTime runs only from
 * onBindViewHolder, so the label changes only when rows are rebound. Taps on the commission area
 * go to the listener given at construction, with the row position in the view's tag. Whole-row
 * taps go to the optional OnItemClickListener.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;
import java.util.Map;

public class MyPromotionNewHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	private Context context;
	private List<Map<String, String>> mDataList;
	private View.OnClickListener mOnClick;
	private DisplayImageOptions options;
	/**
	 * A single Time instance reused by setTime; it holds only the value from the most recent call.
	 */
	private Time time;
	/**
	 * Local clock reading paired with the items' servertime; the constructor sets it to the
	 * construction time until setStaticCurTime replaces it.
	 */
	private long staticCurTime;
	
	public MyPromotionNewHallAdapter(Context context,List<Map<String, String>> list,View.OnClickListener onClickListener){
		this.context = context;
		this.mDataList = list;
		// UTC keeps a duration's fields free of any local offset, so a span of N milliseconds
		// reads as days, hours, minutes and seconds after the epoch.
		time = new Time(Time.TIMEZONE_UTC);
		staticCurTime = System.currentTimeMillis();
		// Images are cached in memory only and decoded as RGB_565. One placeholder covers empty,
		// failed and loading states.
		options = new DisplayImageOptions.Builder() 
	     .cacheInMemory(true) 
	     .cacheOnDisk(false) 
	     .showImageForEmptyUri(R.drawable.img_default_gray_small) 
	     .showImageOnFail(R.drawable.img_default_gray_small) 
	     .showImageOnLoading(R.drawable.img_default_gray_small) 
	     .bitmapConfig(Bitmap.Config.RGB_565) 
	     .imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
	     .build();
		this.mOnClick = onClickListener;
	}

	public void setList(List<Map<String, String>> list){
		mDataList = list;
		this.notifyDataSetChanged();
	}
	public void setStaticCurTime(long staticCurTime){
		this.staticCurTime = staticCurTime;
	}
	public List<Map<String, String>> getList(){
		return mDataList;
	}
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int arg1) {		
		// attachToRoot is false because RecyclerView attaches the row itself.
		View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mypromotionhall,parent, false);   
	    return new MyHolder(layout);
	}

	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		Map<String, String> mData = mDataList.get(position);     
        //绑定数据  
        
        
        ImageLoader.getInstance().displayImage(ImageTool.getMSizeImageUrl("http://res.shop.example" + mData.get("ImageName")), ((MyHolder) holder).mIvGoods, options);
        ((MyHolder) holder).mTvGoodsName.setText(mData.get("Name"));
        // The rebate is wrapped in a font tag and rendered through Html.fromHtml, so only the
        // amount is drawn in the accent color.
        String html = "推广佣金：<font color=#EA3D4A>￥" + mData.get("Rebate") + "</font>";
        ((MyHolder) holder).mTvCommssion.setText(Html.fromHtml(html));
        ((MyHolder) holder).mTvNowPrice.setText("当前价格：" + mData.get("CurrentPrice"));
        ((MyHolder) holder).mTvTimer.setText("未开始");
        
        // Runs after the fixed label above and overwrites it with the countdown or the ended text.
        setTime(mData,holder);    
        
        ((MyHolder) holder).mRlGetCommission.setTag(position);
        ((MyHolder) holder).mRlGetCommission.setOnClickListener(mOnClick);
        
        //如果设置了回调，则调用该回调  
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
                if(mListener != null){  
                	// Reports the position captured at bind time, not a position looked up at
                	// click time.
                	mListener.onItemClick(position);    
                }  
            }  
        });   
		
	}  
	
	

	@Override
	public int getItemCount() {
		return mDataList.size();
	}
	
	private class MyHolder extends RecyclerView.ViewHolder{
		private ImageView mIvGoods;
		private TextView mTvTimer;
		private TextView mTvCommssion;
		private TextView mTvNowPrice;
		private TextView mTvGoodsName;
		private RelativeLayout mRlGetCommission;
		public MyHolder(View itemView) {
			super(itemView);
			mIvGoods = (ImageView) itemView.findViewById(R.id.mypromotionhall_ad_iv_goods);
			mTvTimer = (TextView) itemView.findViewById(R.id.mypromotionhall_ad_tv_timer);
			mTvCommssion = (TextView) itemView.findViewById(R.id.mypromotionhall_ad_tv_commssion);
			mTvNowPrice = (TextView) itemView.findViewById(R.id.mypromotionhall_ad_tv_nowprice);
			mTvGoodsName = (TextView) itemView.findViewById(R.id.mypromotionhall_ad_tv_goodsname);
			mRlGetCommission = (RelativeLayout) itemView.findViewById(R.id.mypromotionhall_ad_rl_getcommssion);
		}
	}
	
	/**
	 * Remaining time is target minus (servertime + local time passed since staticCurTime).
	 * StartTime and EndTime are multiplied by 1000 and servertime is not, so servertime must
	 * already be in those scaled units. A missing or non-numeric field makes Long.parseLong throw
	 * NumberFormatException.
	 */
	private void setTime(Map<String, String> data,RecyclerView.ViewHolder holder){
		long startTime = Long.parseLong(data.get("StartTime"))*1000;
		long endTime = Long.parseLong(data.get("EndTime"))*1000;
		long serviceTime = Long.parseLong(data.get("servertime"));
		// A positive value means the item has not started yet. A value of exactly zero falls
		// through to the end-time check.
		if((startTime - serviceTime - (System.currentTimeMillis() - this.staticCurTime))>0){
			// Time.yearDay starts at 0, so it gives whole days only for spans under one year.
			// Example: 90,061,000 ms gives yearDay 1, hour 1, minute 1, second 1, rendered as
			// 1天01时01分01秒.
			time.set(startTime - serviceTime - (System.currentTimeMillis()-this.staticCurTime));
			((MyHolder) holder).mTvTimer.setText("距开始：" + time.yearDay + "天" + (time.hour > 9 ? time.hour :("0" + time.hour)) + "时"
					+ (time.minute> 9 ? time.minute:("0" + time.minute)) + "分"
					+ (time.second> 9 ? time.second:("0" + time.second)) + "秒");
			
		}else if((endTime - serviceTime -(System.currentTimeMillis() - this.staticCurTime))>0){
			
			// The start has passed, so the countdown now targets EndTime, using the same
			// elapsed-time correction.
			time.set(endTime - serviceTime - (System.currentTimeMillis() - this.staticCurTime));
			((MyHolder) holder).mTvTimer.setText("距结束： "+ time.yearDay + "天" + (time.hour> 9 ? time.hour:("0" + time.hour) )+ "时"
					+ (time.minute> 9 ? time.minute:("0" + time.minute)) + "分"
					+ (time.second> 9 ? time.second:("0" + time.second)) + "秒");
			
		}else{
			((MyHolder) holder).mTvTimer.setText("已结束");
		}
	}
	
	 /** 
	    * RecyclerView的Item点击接口 
	    */  
	   public interface OnItemClickListener{  
	       void onItemClick(int position);  
	   }  
	   /**
	    * Null until setOnItemClickListener is called; while null, row taps are ignored.
	    */
	   OnItemClickListener mListener;  
	   /** 
	    * 为RecyclerView的Item添加点击事件 
	    * @param listener 
	    */  
	   public void setOnItemClickListener(OnItemClickListener listener) {  
	       mListener = listener;  
	   }

	 
}
