/*
 * Binds auction goods to recycler rows in one of three states: not yet started, bidding open or
 * ended. The state comes from comparing each item's start and end times with its server time
 * advanced by the local time elapsed since staticCurTime. The first two states show a day, hour,
 * minute and second countdown built from one shared UTC Time object; the ended state shows the end
 * date and a sold label. With staticCurTime left at zero, the elapsed term is the whole current
 * clock, so every item falls into the ended state.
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
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.Utility;

public class HomeAuctionCommentListAdapter extends
        BaseRecyclerAdapter<SpecialGoodsEntity> {

    /**
     * Reused on every bind; setting it to a duration in milliseconds under UTC yields day-of-year,
     * hour, minute and second fields, e.g. 90,061,000 ms gives yearDay 1, hour 01, minute 01,
     * second 01.
     */
    private Time time = new Time(Time.TIMEZONE_UTC);

    public HomeAuctionCommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.agb_home_auction_commom_list_item;
    }

    /**
     * Local clock reading paired with the items' curTime; the time elapsed since it is subtracted
     * in each remaining-time check.
     */
    private long staticCurTime;

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position,
                         SpecialGoodsEntity item) {
        ((TextView) holder.getView(R.id.mall_item_title_price)).setText(item
                .getName());
        // Remaining time to start is start minus server time minus local elapsed time, e.g. start
        // 10,000,000, curTime 9,000,000 and 400,000 ms elapsed leave 600,000 ms, shown as
        // 0天00时10分00秒.
        if (item.getStartTime()
                - item.getCurTime()
                - (System.currentTimeMillis()
                - staticCurTime) > 0) {// 预售
            time.set(item.getStartTime() - item.getCurTime()
                    - (System.currentTimeMillis() - staticCurTime));
            ((TextView) holder.getView(R.id.mall_item_time))
                    .setText(Html
                            .fromHtml("<font color='#42bdad'>距开始 "
                                    + time.yearDay
                                    + "天"
                                    + (time.hour > 9 ? time.hour
                                    : ("0" + time.hour))
                                    + "时"
                                    + (time.minute > 9 ? time.minute
                                    : ("0" + time.minute))
                                    + "分"
                                    + (time.second > 9 ? time.second
                                    : ("0" + time.second)) + "秒</font>"));
            holder.getView(R.id.mall_item_buy).setVisibility(View.GONE);
            holder.getView(R.id.mall_item_over).setVisibility(View.GONE);
            holder.getView(R.id.mall_item__price).setVisibility(View.VISIBLE);
            holder.getView(R.id.mall_item_chujia_num).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.mall_item__price))
                    .setText("¥ " + item.getStartPrice());
            ((TextView) holder.getView(R.id.mall_item_chujia_num)).setText(Html
                    .fromHtml("<font color='#AAA9A9'>围观 "
                            + item.getWeiguanNum() + "人</font>"));
        } else if (item.getEndTime()
                - item.getCurTime()
                - (System.currentTimeMillis()
                - staticCurTime) > 0) {// 正在拍卖
            // Bidding open: the same countdown runs toward the end time, and the buy button is
            // shown.
            time.set(item.getEndTime() - item.getCurTime()
                    - (System.currentTimeMillis() - staticCurTime));
            ((TextView) holder.getView(R.id.mall_item_time))
                    .setText(Html
                            .fromHtml("<font color='#dc392e'>"
                                    + "距结束 "
                                    + time.yearDay
                                    + "天"
                                    + (time.hour > 9 ? time.hour
                                    : ("0" + time.hour))
                                    + "时"
                                    + (time.minute > 9 ? time.minute
                                    : ("0" + time.minute))
                                    + "分"
                                    + (time.second > 9 ? time.second
                                    : ("0" + time.second)) + "秒</font>"));
            holder.getView(R.id.mall_item_buy).setVisibility(View.VISIBLE);
            holder.getView(R.id.mall_item_over).setVisibility(View.GONE);
            holder.getView(R.id.mall_item__price).setVisibility(View.VISIBLE);
            // The bid count set further down overwrites the viewer text set just below.
            holder.getView(R.id.mall_item_chujia_num).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.mall_item_chujia_num)).setText(Html
                    .fromHtml("<font color='#AAA9A9'>围观 "
                            + item.getWeiguanNum() + "人</font>"));
            // 当前最高价
            if (!item.getNowPrice().isEmpty() & !item.getStartPrice().isEmpty()) {
                // With both prices present, a zero current price and a nonzero start price show
                // the start price, and any other pair shows the current price; a non-numeric price
                // makes parseDouble throw. If a price is empty, the start price is shown only when
                // the current price is the empty one.
                if (Double.parseDouble(item.getNowPrice()) == 0
                        & Double.parseDouble(item.getStartPrice()) != 0) {
                    ((TextView) holder.getView(R.id.mall_item__price))
                            .setText("¥ " + item.getStartPrice());
                } else {
                    ((TextView) holder.getView(R.id.mall_item__price))
                            .setText("¥ " + item.getNowPrice());
                }
            } else {
                ((TextView) holder.getView(R.id.mall_item__price))
                        .setText("¥ " + (item.getNowPrice().isEmpty() ? item.getStartPrice() : item.getNowPrice()));
            }
            // 出价次数
            ((TextView) holder.getView(R.id.mall_item_chujia_num)).setText(Html
                    .fromHtml("<font color='#AAA9A9'>"
                            + "出价 "
                            + item.getBidTimes() + "次"
                            + "</font>"));
        } else {// 已拍卖
            ((TextView) holder.getView(R.id.mall_item_time))
                    .setText(Html
                            .fromHtml("<font color='#999999'>已结束 "
                                    + Utility.dataFormat_custom(item.getEndTime(), "yyyy-MM-dd HH:mm")
                                    + "</font>"));
            // Ended: the end time is shown as a date, the buy button and counter are hidden and
            // the price text becomes the sold label.
            holder.getView(R.id.mall_item_buy).setVisibility(View.GONE);
            holder.getView(R.id.mall_item_over).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.mall_item__price)).setText("已成交");
            holder.getView(R.id.mall_item_chujia_num).setVisibility(View.GONE);
        }// 判断返现赠品是否有无
        // The rebate badge is set both ways because rows are recycled.
        if (item.isRebaseStatus()) {
            holder.getView(R.id.mall_item_share_backmoney).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.mall_item_share_backmoney).setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(item.getThumb())),
                (ImageView) holder.getView(R.id.mall_item_img), options);
    }

    /**
     * Images are cached in memory only, decoded as RGB_565 at two bytes per pixel, and subsampled
     * by an integer factor; loading, empty and failed loads all show the gray placeholder.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .showImageForEmptyUri(R.drawable.img_default_gray)
            .showImageOnFail(R.drawable.img_default_gray)
            .showImageOnLoading(R.drawable.img_default_gray)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public long getStaticCurTime() {
        return staticCurTime;
    }

    /**
     * Countdowns are right when this holds the local clock reading taken as the items' curTime
     * values were received.
     */
    public void setStaticCurTime(long staticCurTime) {
        this.staticCurTime = staticCurTime;
    }

}
