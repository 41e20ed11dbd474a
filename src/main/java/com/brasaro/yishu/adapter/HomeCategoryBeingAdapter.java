/*
 * Lists auction specials in one layout whose text depends on a status code set from outside.
 * setType stores the code and setmDatas supplies the list; onBindViewHolder then writes the title
 * and image and chooses, by that code, what the status, time, watcher and bid views show. Because
 * setType does not refresh rows, it has to be called before setmDatas or before another notify to
 * take effect on screen.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.Date;

public class HomeCategoryBeingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, SpecialEntity special);
    }

    /**
     * Replaced by setmDatas with the caller's own list and emptied in place by clearDatas.
     */
    private ArrayList<SpecialEntity> mSpecials = new ArrayList<>();
    private OnItemClickListener mListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays 0 if setType is never called; for 0 or any unlisted value, rows get only a title, an
     * image and a click listener.
     */
    private int statusType;  // 100为预购 200为正在拍卖   300为已经结束
    private Context mContext;
    private DisplayImageOptions defaultOptions;

    /**
     * Same image settings as the other home adapters: one placeholder for loading, empty URI and
     * failure, memory-only cache, RGB_565 and integer subsampling.
     */
    public HomeCategoryBeingAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_gb_default_3) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_gb_default_3) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.icon_gb_default_3) // 设置图片在加载前显示的图片
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
                .build(); // 创建配置过得DisplayImageOption对象
    }

    /**
     * Only one view type exists, so every position gets this holder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.agb_category_special_item_layout, parent, false);
        return new HomeSpecialHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof HomeSpecialHolder) {
            final SpecialEntity entity = mSpecials.get(pos);
            // The entity is captured when the row is bound, so a tap reports the item that was
            // shown; mListener is called without a null check and must be set first.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(pos, entity);
                }
            });
            ((HomeSpecialHolder) holder).title.setText(entity.getName());
            // The thumb name goes through getMSizeImageUrl before getImgUrl builds the full
            // address.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getThumb())),
                    ((HomeSpecialHolder) holder).imageView, defaultOptions);
            // For 200 the four views show watchers and bids as enlarged black numbers, a red
            // in-progress status and the end time. For 100 the same views are reused differently:
            // weiguan carries the pre-auction status, bidTimes carries the watcher count, status
            // carries the start time, and time is hidden. For 300 status shows ended, weiguan
            // shows the end time formatted as yyyy-MM-dd HH:mm, and bidTimes and time are hidden.
            if (statusType == 200) {
                ((HomeSpecialHolder) holder).weiguan.setText(
                        Html.fromHtml("<font color='black'><big>" + entity.getSpeHits() + "</big></font>人围观"));
                ((HomeSpecialHolder) holder).bidTimes.setText(
                        Html.fromHtml("<font color='black'><big>" + entity.getBidTimes() + "</big></font>次出价"));
                ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("专场状态：<font color='#dc392e'>拍卖进行中</font>"));
                ((HomeSpecialHolder) holder).time.setText(
                        Html.fromHtml("结拍时间：<font color='#000000'>" + TimeTool.getTime(new Date(entity.getEndTime()))
                                + "</font>"));
            } else if (statusType == 100) {
                ((HomeSpecialHolder) holder).weiguan.setText(Html.fromHtml("专场状态：<font color='#53C2AF'>预拍进行中</font>"));
                ((HomeSpecialHolder) holder).bidTimes.setText(
                        Html.fromHtml("<font color='black'><big>" + entity.getSpeHits() + "</big></font>人围观"));
                ((HomeSpecialHolder) holder).status.setText(
                        Html.fromHtml("开拍时间：<font color='#000000'>" + TimeTool.getTime(new Date(entity.getStartTime()))
                                + "</font>"));
                ((HomeSpecialHolder) holder).time.setVisibility(View.GONE);
            } else if (statusType == 300) {
                ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("专场状态：<font color='#dc392e'>已结束</font>"));
                ((HomeSpecialHolder) holder).weiguan.setText(
                        Html.fromHtml("<font color='#9A9A9A'>结束时间 " + Utility.dataFormat_custom(entity.getEndTime(),
                                "yyyy-MM-dd HH:mm") + "</font>"));
                ((HomeSpecialHolder) holder).bidTimes.setVisibility(View.GONE);
                ((HomeSpecialHolder) holder).time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null argument keeps the current list but still refreshes the rows.
     */
    public void setmDatas(ArrayList<SpecialEntity> specials) {
        if (null != specials)
            mSpecials = specials;
        notifyDataSetChanged();
    }

    /**
     * Only stores the code; rows already on screen keep the old text until the next notify.
     */
    public void setType(int statusType) {
        this.statusType = statusType;
    }

    /**
     * Clears without notifying, and because setmDatas keeps the caller's list, this also empties
     * that list.
     */
    public void clearDatas() {
        mSpecials.clear();
    }

    @Override public int getItemCount() {
        return mSpecials.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Fields are reused per status, so each view's label follows the statusType branch, not its
     * name.
     */
    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView bidTimes;// 出价次数
        TextView title; // 专场名称
        TextView time;  // 结拍时间
        TextView status;// 专场状态
        TextView weiguan;

        public HomeSpecialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.agb_auction_goods_item_img);
            bidTimes = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_chujia);
            title = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_title);
            time = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_time);
            status = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_status);
            weiguan = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_weiguan);
        }
    }
}
