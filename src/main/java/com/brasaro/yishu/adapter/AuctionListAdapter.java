/*
 * Binds a list of auction goods to list rows, choosing labels, prices and visibility from each
 * item's auction state code and showing a live countdown or start date. Remaining time is measured
 * against the first item's server time plus the local time elapsed since staticCurTime was
 * captured. When a countdown runs out, the item's state is changed to 13 in place and the list is
 * refreshed. One shared click listener handles the earn badge on each row and the buttons of the
 * share popup it opens. The badge click must come first, because it sets the target item, link,
 * popup and share helper that the popup buttons then use.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.SMSContentObserver;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are built from specialGoodsEntities by index; getItem and getItemId return fixed values, so
 * callers needing an item should read getList() instead.
 */
public class AuctionListAdapter extends BaseAdapter
{

    /**
     * Caches each row's child views so recycled rows skip findViewById; filled once per inflated
     * view and stored as the view's tag.
     */
    private static class ViewHolder
    {
        ImageView ivImg;
        TextView tvTitle;
        
        TextView tvTimeTag;
        TextView tvTime;
        TextView tvPrice;
        TextView tvWCNum;
        
        TextView tvPriceShuoming;
        TextView tvWCShuoming;
        TextView tvChenjiao;
        ImageView ivChenjiao;
        
        TextView tvEarn;
    }
    
    /**
     * Icon drawn left of the earn badge text, sized once in the constructor to 10dp square;
     * setCompoundDrawables needs these bounds to draw it.
     */
    private Drawable yellowDrawableWithMoney;

    private Context mContext;

    /**
     * Backing list, not copied; index 0 also supplies the server time that every row's countdown
     * is measured from.
     */
    private ArrayList<SpecialGoodsEntity> specialGoodsEntities;

    /**
     * A single Time object in UTC, reused for every row to split a remaining duration into day,
     * hour, minute and second fields.
     */
    private Time time;
    /**
     * Images are cached in memory only, decoded as RGB_565, and the gray placeholder is shown
     * while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions options;//ImageLoader 图片显示的选项

    //本地基准时间，用于计算从创建起已流逝的时间
    private long staticCurTime;

    /**
     * Passed on to the SMS observer created when sharing by text message; left null by the
     * two-argument constructor.
     */
    private Handler mHandler;
    
    /**
     * Records the local clock as the countdown baseline, so it should be created when the first
     * item's curTime is fresh.
     */
    public AuctionListAdapter(Context context, ArrayList<SpecialGoodsEntity> specialGoodsEntities)
    {
        mContext = context;
        this.specialGoodsEntities = specialGoodsEntities;
        time = new Time(Time.TIMEZONE_UTC);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray).showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        staticCurTime = System.currentTimeMillis();
        yellowDrawableWithMoney = context.getResources().getDrawable(R.drawable.icon_yellow_share);
        yellowDrawableWithMoney.setBounds(0, 0, ScreenHelper.dip2px(context, 10.0F),
                ScreenHelper.dip2px(context, 10.0F));
        
        // The same listener instance is attached to each row's earn badge and later to the share
        // popup, so all of them share the outer fields.
        myOnClickListener = new MyOnClickListener();
    }
    
    //for sms reader
    private boolean smsContentObserverFind = false;
    /**
     * Stored and returned only; nothing in this adapter reads it.
     */
    private int type;
    /**
     * Picks the last number in the share link: 1 gives 70, any other value gives 38.
     */
    private int artistType;
    public boolean isSmsContentObserverFind()
    {
        return smsContentObserverFind;
    }
    public void setSmsContentObserverFind(boolean smsContentObserverFind)
    {
        this.smsContentObserverFind = smsContentObserverFind;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public void setArtistType(int artistType){
    	this.artistType = artistType;
    }
    
    /**
     * Use this form when SMS sharing is needed, since the handler reaches the SMS observer.
     */
    public AuctionListAdapter(Context context, ArrayList<SpecialGoodsEntity> specialGoodsEntities,
            Handler mHandler)
    {
        this(context, specialGoodsEntities);
        this.mHandler = mHandler;
    }

    /**
     * Replaces the list reference and redraws; the countdown baseline is not reset here, see
     * setStaticCurTime.
     */
    public void setList(ArrayList<SpecialGoodsEntity> specialGoodsEntities)
    {
        this.specialGoodsEntities = specialGoodsEntities;
        notifyDataSetChanged();
    }

    public ArrayList<SpecialGoodsEntity> getList()
    {
        return this.specialGoodsEntities;
    }

    @Override
    public int getCount()
    {
        return specialGoodsEntities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Binds one row: sets visibility and labels by state, then the time text, then the price, then
     * the earn badge, then loads the thumbnail.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // Only a fresh view gets its holder and the badge click listener; recycled views reuse
        // both from the tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.auction_list_lv_item, null,
                    false);

            viewHolder = new ViewHolder();

            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.speshw_detlist_item_img);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.speshw_detlist_item_title);
            viewHolder.tvTimeTag = (TextView) convertView.findViewById(R.id.speshw_detlist_item_state);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.speshw_detlist_item_time);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.speshw_detlist_item_price);
            viewHolder.tvPriceShuoming = (TextView) convertView
                    .findViewById(R.id.speshw_detlist_item_priceshuoming);
            viewHolder.tvWCShuoming = (TextView) convertView
                    .findViewById(R.id.speshw_detlist_item_botmtishi);
            viewHolder.tvWCNum = (TextView) convertView.findViewById(R.id.speshw_detlist_item_num);
            viewHolder.tvChenjiao = (TextView) convertView
                    .findViewById(R.id.speshw_detlist_item_chengjiao);
            viewHolder.ivChenjiao = (ImageView) convertView
                    .findViewById(R.id.speshw_detlist_item_over);
            viewHolder.tvEarn = (TextView) convertView.findViewById(R.id.speshw_detlist_item_earnmoney);
            if(viewHolder.tvEarn != null){
                viewHolder.tvEarn.setOnClickListener(myOnClickListener);
            }

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 复用的条目也要指向当前位置
        if(viewHolder.tvEarn != null){
        	// The listener reads this tag to find the item, so it must be refreshed on every bind,
        	// not only on inflation.
        	viewHolder.tvEarn.setTag(position);
        }

        // Items are read by position with no copy; the state change further down writes back into
        // this same object.
        SpecialGoodsEntity specialGoodsEntity = specialGoodsEntities.get(position);

        // States not listed keep whatever visibility and text the recycled view last had.
        switch (specialGoodsEntity.getAuctionSate())
        {
            // State 3 shows a fixed price and a view count, with no time fields.
            case 3:
                viewHolder.ivChenjiao.setVisibility(View.GONE);
                viewHolder.tvChenjiao.setVisibility(View.GONE);
                viewHolder.tvTimeTag.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvWCNum.setVisibility(View.VISIBLE);
                viewHolder.tvWCShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setText("一口价");
                viewHolder.tvWCShuoming.setText("次围观");
                viewHolder.tvPrice.setText("¥ " + specialGoodsEntity.getmPrice());
                viewHolder.tvWCNum.setText("" + specialGoodsEntity.getWeiguanNum());
                break;

            // States 13 and 23 show the finished badge and only the deal-price label; no price or
            // count is set.
            case 23:
            case 13:
                viewHolder.ivChenjiao.setVisibility(View.VISIBLE);
                viewHolder.tvChenjiao.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvTimeTag.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.tvPrice.setVisibility(View.GONE);
                viewHolder.tvWCNum.setVisibility(View.GONE);
                viewHolder.tvWCShuoming.setVisibility(View.GONE);
                viewHolder.tvPriceShuoming.setText("成交金额");
                break;

            // States 11 and 21 show time, price and the bid count; the price text itself is set
            // further down.
            case 11:
            case 21:
                viewHolder.ivChenjiao.setVisibility(View.GONE);
                viewHolder.tvChenjiao.setVisibility(View.GONE);
                viewHolder.tvTimeTag.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvWCNum.setVisibility(View.VISIBLE);
                viewHolder.tvWCShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setText("当前价");
                viewHolder.tvWCShuoming.setText("次出价");
                viewHolder.tvWCNum.setText("" + specialGoodsEntity.getBidTimes());
                break;

            // States 12 and 22 show time, the start price label and the view count.
            case 12:
            case 22:
                viewHolder.ivChenjiao.setVisibility(View.GONE);
                viewHolder.tvChenjiao.setVisibility(View.GONE);
                viewHolder.tvTimeTag.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvWCNum.setVisibility(View.VISIBLE);
                viewHolder.tvWCShuoming.setVisibility(View.VISIBLE);
                viewHolder.tvPriceShuoming.setText("起拍价");
                viewHolder.tvWCShuoming.setText("人围观");
                viewHolder.tvWCNum.setText("" + specialGoodsEntity.getWeiguanNum());
                break;
            default:
                break;
        }

        // 艺术品标题
        viewHolder.tvTitle.setText(specialGoodsEntity.getName());

        // States 3, 13 and 23 get no time text at all; state 12 shows the start date rather than a
        // countdown; every other state, including unknown ones, gets a countdown.
        if (specialGoodsEntity.getAuctionSate() == 12 || specialGoodsEntity.getAuctionSate() == 13
                || specialGoodsEntity.getAuctionSate() == 23
                || specialGoodsEntity.getAuctionSate() == 3)
        {
            if (specialGoodsEntity.getAuctionSate() == 12)
            {
                // Remaining = startTime − first item's curTime − local ms elapsed since
                // staticCurTime. E.g. start 1,000,000, curTime 900,000, 10,000 ms elapsed gives
                // 90,000 > 0, so the item is still upcoming.
                if ((specialGoodsEntity.getStartTime()
                        - specialGoodsEntities.get(0).getCurTime()
                        - (System.currentTimeMillis() - staticCurTime) > 0))
                {
                    // 即将开始
                    viewHolder.tvTimeTag.setText("即将开始");
                    viewHolder.tvTime.setText("开拍时间 "
                            + Utility.dataFormat_custom(specialGoodsEntity.getStartTime(),
                                    "yyyy-MM-dd HH:mm"));
                }
                else
                {
                    // Same formula against endTime; a positive result means the auction has
                    // started but not ended.
                    if ((specialGoodsEntity.getEndTime()
                            - specialGoodsEntities.get(0).getCurTime()
                            - (System.currentTimeMillis() - staticCurTime) > 0))
                    {
                        // 正在进行
                        viewHolder.tvTimeTag.setText("正在进行");
                        viewHolder.tvTime.setText("开拍时间 "
                                + Utility.dataFormat_custom(specialGoodsEntity.getStartTime(),
                                        "yyyy-MM-dd HH:mm"));
                    }
                    else
                    {
                        // 已结束，改为成交状态
                        specialGoodsEntity.setAuctionSate(13);
                        // Rebinding lets the state 13 layout from the switch above take effect;
                        // the current pass leaves this row's time text unchanged.
                        this.notifyDataSetChanged();
                    }
                }
            }
        }
        else
        {
            // 判断开始时间和结束时间，显示倒计时
            if ((specialGoodsEntity.getStartTime()
                    - specialGoodsEntities.get(0).getCurTime()
                    - (System.currentTimeMillis() - staticCurTime) > 0))
            {
                // The remaining milliseconds are loaded into the shared Time instance, which is
                // set to UTC. The day, hour, minute and second fields read below come from that
                // instance, so rows must be bound one at a time on a single thread.
                time.set(specialGoodsEntity.getStartTime()
                        - specialGoodsEntities.get(0).getCurTime()
                        - (System.currentTimeMillis() - staticCurTime));

                // Worked example: 90,000 ms remaining gives yearDay 0, hour 0, minute 1, second
                // 30, shown as "0天00时01分30秒". Fields below 10 get a leading zero. yearDay counts
                // from 0, so the day figure is correct only for durations under one year.
                viewHolder.tvTime.setText("距开始 " + time.yearDay + "天"
                        + (time.hour > 9 ? time.hour : "0" + time.hour) + "时"
                        + (time.minute > 9 ? time.minute : "0" + time.minute) + "分"
                        + (time.second > 9 ? time.second : "0" + time.second) + "秒");

                viewHolder.tvTimeTag.setText("即将开始");
            }
            else
            {
                if ((specialGoodsEntity.getEndTime()
                        - specialGoodsEntities.get(0).getCurTime()
                        - (System.currentTimeMillis() - staticCurTime) > 0))
                {
                    // Same split as the start countdown, here for time left until endTime.
                    time.set(specialGoodsEntity.getEndTime()
                            - specialGoodsEntities.get(0).getCurTime()
                            - (System.currentTimeMillis() - staticCurTime));

                    viewHolder.tvTime.setText("距结束 " + time.yearDay + "天"
                            + (time.hour > 9 ? time.hour : "0" + time.hour) + "时"
                            + (time.minute > 9 ? time.minute : "0" + time.minute) + "分"
                            + (time.second > 9 ? time.second : "0" + time.second) + "秒");
                    viewHolder.tvTimeTag.setText("正在进行");
                }
                else
                {
                    // 已结束，改为成交状态
                    specialGoodsEntity.setAuctionSate(13);
                    // Any state that reaches this point with an expired end time is switched to
                    // 13, so the next bind uses the finished layout.
                    this.notifyDataSetChanged();
                }

            }

        }

        // Only states 11, 21 and 22 pick between current and start price; state 22 also gets this
        // price text even though its label reads start price.
        if (specialGoodsEntity.getAuctionSate() == 11
                || specialGoodsEntity.getAuctionSate() == 21
                || specialGoodsEntity.getAuctionSate() == 22)
        {// 当前价格

            // Both strings must be non-empty before parsing; parseDouble throws
            // NumberFormatException on text that is not a number.
            if (!specialGoodsEntity.getNowPrice().isEmpty()
                    & !specialGoodsEntity.getStartPrice().isEmpty())
            {
                // 当前价为0且起拍价不为0时，显示起拍价
                if (Double.parseDouble(specialGoodsEntity.getNowPrice()) == 0
                        & Double.parseDouble(specialGoodsEntity.getStartPrice()) != 0)
                {
                    // E.g. nowPrice "0" and startPrice "500" shows "¥ 500"; nowPrice "1200" shows
                    // "¥ 1200".
                    viewHolder.tvPrice.setText("¥ " + specialGoodsEntity.getStartPrice());
                }
                else
                {
                    viewHolder.tvPrice.setText("¥ " + specialGoodsEntity.getNowPrice());
                }

            }
            else
            {
                // If nowPrice is empty the start price is shown, otherwise nowPrice; an empty
                // start price then yields just "¥ ".
                viewHolder.tvPrice.setText("¥ " + (specialGoodsEntity.getNowPrice().isEmpty()
                        ? specialGoodsEntity.getStartPrice() : specialGoodsEntity.getNowPrice()));
            }
        }
        else if (specialGoodsEntity.getAuctionSate() == 12)
        {// 起拍价
            // State 12 always shows the start price, whatever the current price is.
            viewHolder.tvPrice.setText("¥ " + specialGoodsEntity.getStartPrice());

        }
        
        //判断是否赚钱分享
        if(specialGoodsEntity.isRebaseStatus()){
			// The badge appears only when rebate sharing is on and the amount is at least 1; e.g.
			// 0.5 hides it.
			if(  specialGoodsEntity.getRebaseMoney() >= 1){
				viewHolder.tvEarn.setVisibility(View.VISIBLE);
				// Style is reapplied on each bind, since the recycled view may have been hidden by
				// another row.
				viewHolder.tvEarn.setCompoundDrawables(yellowDrawableWithMoney, null, null, null);
				viewHolder.tvEarn.setText("赚¥"+specialGoodsEntity.getRebaseMoney());
				viewHolder.tvEarn.setTextColor(Color.rgb(245, 163, 53));
				viewHolder.tvEarn.setGravity(Gravity.CENTER);
				viewHolder.tvEarn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				
			}else{
				viewHolder.tvEarn.setVisibility(View.GONE);
			}
        }else{
        	viewHolder.tvEarn.setVisibility(View.GONE);
        }
        

        // The thumbnail is converted to its small-size URL before the API prefix is added; the
        // image options set above apply.
        ImageLoader.getInstance().displayImage(
                ApiHelper.getImgUrl(ImageTool.getSSizeImageUrl(specialGoodsEntity.getThumb())),
                viewHolder.ivImg, options);

        return convertView;
    }

    /**
     * Baseline local time that countdowns subtract from the current clock.
     */
    public long getStaticCurTime()
    {
        return staticCurTime;
    }

    /**
     * Every countdown depends on the pair of this value and the first item's curTime; changing one
     * without the other shifts all rows by the difference.
     */
    public void setStaticCurTime(long staticCurTime)
    {
        this.staticCurTime = staticCurTime;
    }
    
    private MyOnClickListener myOnClickListener;
    /**
     * Share type code sent with each share report.
     */
    private final int SHARE_TYPE = 1;
    /**
     * Handles both the badge click, which prepares and opens the share popup, and the popup's
     * buttons, which close it and share through shareBackTool.
     */
    private class MyOnClickListener implements View.OnClickListener{
    	/**
    	 * Set only by the badge click, so a popup button needs that click to have come first.
    	 */
    	ShareWithCallBack shareBackTool;
    	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_pyq:
				shareWin.dismiss();
				shareBackTool.shareToWechatMoments();
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				shareBackTool.shareToWechat();
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				shareBackTool.shareToSina();
				break;
			case R.id.share_qq:
				shareWin.dismiss();
				shareBackTool.shareToQQ();
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				shareBackTool.shareToQzone();
				break;
			// SMS sharing also watches the message store so the observer can react once the text
			// is written.
			case R.id.share_shortmsg:
				shareWin.dismiss();
				shareBackTool.shareToSMS();
				smsContentObserverFind = false;
                // Any earlier observer is unregistered first, so at most one stays registered
                // through this field.
                if(smsContentObserver != null){
                	mContext.getContentResolver().unregisterContentObserver(smsContentObserver);
                	smsContentObserver = null;
                }
				// The observer gets the current link and the handler from the three-argument
				// constructor.
				smsContentObserver = new SMSContentObserver(mContext,mHandler,shareUrl);
				mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms"),true, smsContentObserver);
				break;
			case R.id.share_delete:
				shareWin.dismiss();
				break;
			case R.id.speshw_detlist_item_earnmoney:
				// The row position comes from the tag set in getView; the item is saved in a field
				// so the share callback can read it later.
				entity = specialGoodsEntities.get((Integer)v.getTag());
				
				// Logged-in users put their user id in the link; otherwise 0 is used. The link
				// also holds the special id, the item id and 70 or 38 from artistType.
				if (DataUtil.isLogin())
				{
					shareUrl = "http://m.yishu.com/paimai/goods-" + entity.getSpecialId() + "-"
							+ entity.getId() + "-" + SharedHelper.getInstance(mContext).getUserId() + "-" +(artistType==1?70:38)+ ".html";
				}
				else
				{
					shareUrl = "http://m.yishu.com/paimai/goods-" + entity.getSpecialId() + "-"
							+ entity.getId() + "-" + 0 + "-" +(artistType!=1?38:70)+ ".html";
				}
				keyId = entity.getId();
				// The context is cast to Activity, so this adapter must be built with an Activity
				// for sharing to work. The popup gets this same listener, which sends its buttons
				// back into this switch.
				shareWin = new SharePopupWindow((Activity) mContext,myOnClickListener);
				shareWin.showAtLocation(v, Gravity.CENTER, 0, 0);
				// Share content: item name, empty body, full-size image URL and the link built
				// above.
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("title", entity.getName());
				hashMap.put("content", "");
				hashMap.put("image",ApiHelper.getImgUrl(entity.getThumb()));
				hashMap.put("url", shareUrl);
				// A new share helper is created on each badge click; its callback reports the
				// finished share to the server.
				shareBackTool = new ShareWithCallBack(mContext,
						new CallBackWithStrings()
						{

							@Override
							public void callBackWithStrings(String... strings)
							{
								//分享上传
								if (DataUtil.isLogin())
								{
									// Reports the share with user id, or "0" when logged out, the
									// share type, item id, special id, the first string from the
									// callback, and the current time as yyyy-MM-dd HH:mm:ss.
									ApiHelperUtil.customerShare(mContext,
											SharedHelper.getInstance(mContext).getUserId(),
											SHARE_TYPE, keyId, entity.getSpecialId(), strings[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
								}
								else
								{
									ApiHelperUtil.customerShare(mContext, "0", SHARE_TYPE, keyId,
											entity.getSpecialId(), strings[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
								}
								
							}
							
						}
						, hashMap);
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * Popup from the most recent badge click; each share button dismisses it.
     */
    SharePopupWindow shareWin = null;
    ShareEntity shareEntity;
    /**
     * Item chosen by the most recent badge click; the share callback reads it when it fires.
     */
    SpecialGoodsEntity entity;
    ShareTool shareSDKTool = null;
    /**
     * Item id used in the share report, copied when the popup opens.
     */
    private String keyId;
    /**
     * Link for the most recent share; also handed to the SMS observer.
     */
    String shareUrl = "";
    /**
     * Current SMS observer, replaced each time SMS sharing is chosen.
     */
    public SMSContentObserver smsContentObserver;
    
}
