/*
 * Binds auction goods to list rows, each showing a countdown, a price and a rebate tag, and picks
 * one of three row states by comparing the goods' start and end times with an estimated server
 * time. That estimate is the curTime carried by the first list entry plus the local milliseconds
 * elapsed since staticCurTime, which the constructor sets to the current clock. The adapter has no
 * timer of its own, so a row's countdown advances only when getView binds it again. Thumbnails
 * load through the shared ImageLoader with memory-only caching and a gray placeholder.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.format.Time;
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
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.SMSContentObserver;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

/**
 * 出价专场界面Adapter
 */
public class SalerAuctionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SpecialGoodsEntity> specialGoodsEntities;
    private DisplayImageOptions options;
    //倒计时
    private Time time;
    /**
     * Local clock reading used as the time base; the current clock minus this value is the elapsed
     * time added to the first entry's curTime.
     */
    private long staticCurTime;
    public SMSContentObserver smsContentObserver;
    private String keyId;
    private Drawable yellowDrawableWithMoney ;
    private boolean smsContentObserverFind = false;
    private int type;
    private int artistType;
    private Handler mHandler;
    private final int SHARE_TYPE = 1;

    public boolean isSmsContentObserverFind() {
        return smsContentObserverFind;
    }

    public void setSmsContentObserverFind(boolean smsContentObserverFind) {
        this.smsContentObserverFind = smsContentObserverFind;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setArtistType(int artistType) {
        this.artistType = artistType;
    }

    public SalerAuctionAdapter(Context context,
                               ArrayList<SpecialGoodsEntity> sge) {
        mContext = context;
        this.specialGoodsEntities = sge;
        // UTC keeps Time.set from adding a zone offset, so a remaining duration in milliseconds
        // splits directly into yearDay, hour, minute and second; 90,060,000 ms becomes day 1,
        // 01:01:00.
        time = new Time(Time.TIMEZONE_UTC);
        // The same gray drawable covers empty URLs, failed loads and the loading phase; RGB_565
        // and sampled scaling reduce the memory each bitmap takes.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray).showImageOnLoading(R.drawable.img_default_gray)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        //本地时间基准，用于计算倒计时的流逝时间
        setStaticCurTime(System.currentTimeMillis());
        //带返利小视图
        yellowDrawableWithMoney = mContext.getResources().getDrawable(R.drawable.icon_yellow_share);
        yellowDrawableWithMoney.setBounds(0, 0, ScreenHelper.dip2px(mContext, 10), ScreenHelper.dip2px(mContext, 10));

    }

    /**
     * Chains to the two-argument constructor, so options, time base and icon are ready before the
     * Handler is stored.
     */
    public SalerAuctionAdapter(Context context,
                               ArrayList<SpecialGoodsEntity> sge,Handler mHandler) {
        this(context, sge);
        this.mHandler = mHandler;

    }

    /**
     * Swaps in the list by reference and redraws without resetting staticCurTime, so if the new
     * list carries a fresh curTime the base must be reset through setStaticCurTime as well.
     */
    public void setList(ArrayList<SpecialGoodsEntity> sge) {
        this.specialGoodsEntities = sge;
        notifyDataSetChanged();
    }

    public ArrayList<SpecialGoodsEntity> getList() {
        return specialGoodsEntities;
    }

    @Override
    public int getCount() {
        // Reads the list size directly, so the list given to the constructor or setList must be
        // non-null.
        return specialGoodsEntities.size();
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
        ViewHolder hoder;
        // Child views are looked up only for newly inflated rows; recycled rows take the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.agb_home_auction_commom_list_item, null, false);
            hoder = new ViewHolder();
            hoder.ivImg = (ImageView) convertView.findViewById(R.id.mall_item_img);
            hoder.tvTitle = (TextView) convertView.findViewById(R.id.mall_item_title_price);
            hoder.tvTime = (TextView) convertView.findViewById(R.id.mall_item_time);
            hoder.tvPrice = (TextView) convertView.findViewById(R.id.mall_item__price);
            hoder.tvWCNum = (TextView) convertView.findViewById(R.id.mall_item_chujia_num);
            hoder.tvBuy = (TextView ) convertView.findViewById(R.id.mall_item_buy);
            hoder.tvOver = (TextView) convertView.findViewById(R.id.mall_item_over);
            hoder.ivShareTag = (ImageView) convertView.findViewById(R.id.mall_item_share_backmoney);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHolder) convertView.getTag();
        }
        SpecialGoodsEntity specialGoodsEntity = specialGoodsEntities.get(position);

        hoder.tvTitle.setText(specialGoodsEntity.getName());
        // Remaining time to start = startTime − first entry's curTime − local elapsed; with a
        // start 90,061,000 ms after curTime and 1,000 ms elapsed, 90,060,000 ms remain and the row
        // reads 距开始 1天01时01分00秒.
        if ((specialGoodsEntity.getStartTime() - specialGoodsEntities.get(0).getCurTime() -
                (System.currentTimeMillis() - getStaticCurTime())) > 0) {
            time.set(specialGoodsEntity.getStartTime() - specialGoodsEntities.get(0).getCurTime()
                    - (System.currentTimeMillis() - getStaticCurTime()));
            // Hour, minute and second below 10 get a leading zero, so 5 prints as 05; the day
            // count is printed as is.
            hoder.tvTime.setText(Html.fromHtml("<font color='#42bdad'>距开始 " + time.yearDay
                    + "天"
                    + (time.hour > 9 ? time.hour : "0" + time.hour)
                    + "时"
                    + (time.minute > 9 ? time.minute : "0" + time.minute)
                    + "分"
                    + (time.second > 9 ? time.second : "0" + time.second)
                    + "秒</font>"));
            // Each branch sets the visibility of the views it uses, because a recycled row may
            // still carry the state another branch left on it.
            hoder.tvBuy.setVisibility(View.GONE);
            hoder.tvOver.setVisibility(View.GONE);
            hoder.tvPrice.setVisibility(View.VISIBLE);
            hoder.tvWCNum.setVisibility(View.VISIBLE);
            hoder.tvPrice.setText("¥ " + specialGoodsEntity.getStartPrice());
            hoder.tvWCNum.setText(Html.fromHtml("<font color='#AAA9A9'>围观 " + specialGoodsEntity.getWeiguanNum() + "人</font>"));

        } else if ((specialGoodsEntity.getEndTime() - specialGoodsEntities.get(0).getCurTime() -
                (System.currentTimeMillis() - getStaticCurTime())) > 0) {
            // Reached once the start has passed; the same estimate against endTime drives the
            // closing countdown, shown with the buy label and bid count.
            time.set(specialGoodsEntity.getEndTime() - specialGoodsEntities.get(0).getCurTime()
                    - (System.currentTimeMillis() - getStaticCurTime()));
            hoder.tvTime.setText(Html.fromHtml("<font color='#dc392e'>距结束 " + time.yearDay
                    + "天"
                    + (time.hour > 9 ? time.hour : "0" + time.hour)
                    + "时"
                    + (time.minute > 9 ? time.minute : "0" + time.minute)
                    + "分"
                    + (time.second > 9 ? time.second : "0" + time.second)
                    + "秒</font>"));
            hoder.tvBuy.setVisibility(View.VISIBLE);
            hoder.tvOver.setVisibility(View.GONE);
            hoder.tvPrice.setVisibility(View.VISIBLE);
            hoder.tvWCNum.setVisibility(View.VISIBLE);
            // If either price string is empty, whichever price is present is shown. A non-numeric
            // string makes parseDouble throw NumberFormatException.
            if (!specialGoodsEntity.getNowPrice().isEmpty() & !specialGoodsEntity.getStartPrice().isEmpty()) {
                // With both prices present, a zero current price and a non-zero start price shows
                // the start price: now "0", start "500" gives ¥ 500, while now "0", start "0"
                // gives ¥ 0.
                if (Double.parseDouble(specialGoodsEntity.getNowPrice()) == 0 & Double.parseDouble(specialGoodsEntity.getStartPrice()) != 0) {
                    //当前价格等于0时显示起拍价
                    hoder.tvPrice.setText("¥ " + specialGoodsEntity.getStartPrice());
                } else {
                    hoder.tvPrice.setText("¥ " + specialGoodsEntity.getNowPrice());
                }
            } else {
                hoder.tvPrice.setText("¥ " + (specialGoodsEntity.getNowPrice().isEmpty()
                        ? specialGoodsEntity.getStartPrice() : specialGoodsEntity.getNowPrice()));
            }
            hoder.tvWCNum.setText(Html.fromHtml("<font color='#AAA9A9'>出价 " + specialGoodsEntity.getBidTimes() + "次</font>"));
        } else {
            // Once both start and end have passed, the row shows the end time as yyyy-MM-dd HH:mm,
            // replaces the price with 已成交 and hides the count view.
            hoder.tvTime.setText(Html.fromHtml("<font color='#999999'>已结束 " + Utility.dataFormat_custom(specialGoodsEntity.getEndTime(), "yyyy-MM-dd HH:mm") + "</font>"));
            hoder.tvBuy.setVisibility(View.GONE);
            hoder.tvOver.setVisibility(View.VISIBLE);
            hoder.tvPrice.setText("已成交");
            hoder.tvWCNum.setVisibility(View.GONE);
        }

        //返利视图
        if(specialGoodsEntity.isRebaseStatus()){
            // The share tag shows only when rebate status is on and the amount is above zero;
            // every other case hides it, so a recycled row drops a tag it showed before.
            if(specialGoodsEntity.getRebaseMoney() > 0 ){
                //商品设置了返利金额
                hoder.ivShareTag.setVisibility(View.VISIBLE);
            }else{
                hoder.ivShareTag.setVisibility(View.GONE);
            }
        }else{
            hoder.ivShareTag.setVisibility(View.GONE);
        }
        hoder.tvTitle.setText(specialGoodsEntity.getName());

        // The thumb path is mapped to its medium-size variant and then to a full URL before
        // loading.
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(specialGoodsEntity.getThumb())), hoder.ivImg, options);
        return convertView;
    }

    /**
     * Holds the row's child views so rebinding skips findViewById.
     */
    static private class ViewHolder {

        ImageView ivImg,ivShareTag;
        TextView tvTitle, tvTime, tvPrice, tvWCNum, tvBuy,tvOver;

    }

    public long getStaticCurTime() {
        return staticCurTime;
    }

    /**
     * Setting the base to the current clock zeroes the elapsed term, so countdowns restart from
     * the first entry's curTime.
     */
    public void setStaticCurTime(long staticCurTime) {
        this.staticCurTime = staticCurTime;
    }

}
