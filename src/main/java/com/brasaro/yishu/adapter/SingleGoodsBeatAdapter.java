/*
 * Binds auction goods rows for a RecyclerView through BaseRecyclerAdapter, in one mode for the
 * whole list set by setStatus. Status 200 shows price, bid count, bid button and a countdown to
 * the end; 100 shows price, watcher count and a countdown to the start; 300 shows a sold label and
 * the end date. Countdowns take the gap between an entity's target time and its getCurTime, minus
 * local time elapsed since staticCurTime. So setStaticCurTime must record
 * System.currentTimeMillis() at the moment those curTime values apply.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.Utility;

public class SingleGoodsBeatAdapter extends BaseRecyclerAdapter<SpecialGoodsEntity> {
    private static final String TAG = "SingleGoodsBeatAdapter";
    private DisplayImageOptions defaultOptions;
    private long staticCurTime;
    /**
     * Reused for every countdown: set() splits the remaining milliseconds into fields, and UTC
     * keeps the time zone from shifting hours; yearDay counts whole days while the remainder is
     * under a year.
     */
    private Time time = new Time(Time.TIMEZONE_UTC);
    /**
     * Any value other than 200, 100 or 300 sets only the image and title.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SingleGoodsBeatAdapter(Context ctx) {
        super(ctx);
        // Memory cache only, one default image for empty, failed and loading states, RGB_565 at
        // two bytes per pixel and integer-factor downsampling to keep list bitmaps small.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.danpingpai_item;
    }

    public long getStaticCurTime() {
        return staticCurTime;
    }

    public void setStaticCurTime(long staticCurTime) {
        this.staticCurTime = staticCurTime;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, SpecialGoodsEntity entity) {
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getHomeImageName()),
                (ImageView) holder.getView(R.id.imageview),
                defaultOptions);
        if (status == 200) {
            ((TextView) holder.getView(R.id.price)).setText(Html.fromHtml("¥&nbsp;<big>" + entity.getHomePrice() + "</big>"));

            ((TextView) holder.getView(R.id.chujia_num)).setText(Html.fromHtml("<big>" + entity.getBidTimes() + "</big>次出价"));
            holder.getView(R.id.weiguan_num).setVisibility(View.GONE);
            holder.getView(R.id.jingpai_btn).setVisibility(View.VISIBLE);
            // Example: if end minus curTime is 90,061,000 ms and 61,000 ms have passed locally,
            // 90,000,000 ms remain, shown as 1 day 01 h 00 min 00 s; hours, minutes and seconds
            // under 10 get a leading zero, days do not. Zero or less shows all zeros.
            if (entity.getDendTime() - entity.getCurTime() - (System.currentTimeMillis() - staticCurTime) > 0) {
                time.set(entity.getDendTime() - entity.getCurTime() - (System.currentTimeMillis() - staticCurTime));
                    ((TextView) holder.getView(R.id.time)).setText(Html
                            .fromHtml("<font color='#dc392e'>距结束 | "
                                    + time.yearDay
                                    + "天"
                                    + (time.hour > 9 ? time.hour : ("0" + time.hour))
                                    + "时"
                                    + (time.minute > 9 ? time.minute : ("0" + time.minute))
                                    + "分"
                                    + (time.second > 9 ? time.second : ("0" + time.second))
                                    + "秒</font>"));
            } else {
                ((TextView) holder.getView(R.id.time)).setText(Html.fromHtml("<font color='#dc392e'>距结束 | 0天0时0分0秒</font>"));
            }

        } else if (status == 100) {
            ((TextView) holder.getView(R.id.price)).setText(Html.fromHtml("¥&nbsp;<big>" + entity.getHomePrice() + "</big>"));

            // Upcoming rows swap the bid count for the watcher count and keep the bid button's
            // space while hiding it.
            holder.getView(R.id.chujia_num).setVisibility(View.GONE);
            holder.getView(R.id.weiguan_num).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.weiguan_num)).setText(Html.fromHtml("围观" + entity.getWeiguanNum() + "人"));
            holder.getView(R.id.jingpai_btn).setVisibility(View.INVISIBLE);
            // Same countdown as above, measured to the start time.
            if (entity.getDstartTime() - entity.getCurTime() - (System.currentTimeMillis() - staticCurTime) > 0) {
                time.set(entity.getDstartTime() - entity.getCurTime() - (System.currentTimeMillis() - staticCurTime));
                ((TextView) holder.getView(R.id.time)).setText(Html
                        .fromHtml("<font color='#42bdad'>距开始 | "
                                + time.yearDay
                                + "天"
                                + (time.hour > 9 ? time.hour : ("0" + time.hour))
                                + "时"
                                + (time.minute > 9 ? time.minute : ("0" + time.minute))
                                + "分"
                                + (time.second > 9 ? time.second : ("0" + time.second))
                                + "秒</font>"));

            } else {
                ((TextView) holder.getView(R.id.time)).setText(Html
                        .fromHtml("<font color='#42bdad'>距开始 | 0天0时0分0秒</font>"));
            }

        } else if (status == 300) {
            ((TextView) holder.getView(R.id.price)).setText("已成交");
            ((TextView) holder.getView(R.id.time)).setText(Html
                    .fromHtml("<font color='#333333'>结束时间 | "
                            + Utility.dataFormat_custom(entity.getDendTime(),
                            "yyyy-MM-dd HH:mm") + "</font>"));

            // Sold rows hide both counters and the bid button, leaving the price label and the end
            // time in year-month-day hour:minute.
            holder.getView(R.id.chujia_num).setVisibility(View.GONE);
            holder.getView(R.id.weiguan_num).setVisibility(View.GONE);
            holder.getView(R.id.jingpai_btn).setVisibility(View.INVISIBLE);
        }
        ((TextView) holder.getView(R.id.goodsname)).setText(entity.getHomeTitle());
    }


}
