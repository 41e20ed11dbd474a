/*
 * Shows a list of auction specials that are all displayed as ended, with a spacer above the first
 * row. Callers fill it with setmDatas or append with addDatas, and onBindViewHolder writes title,
 * image, an ended status and a formatted end time for each item. Item clicks go to a listener
 * registered with setOnItemClickListener.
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

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

public class HomeOtherForthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, SpecialEntity special);
    }

    private ArrayList<SpecialEntity> mSpecials = new ArrayList<>();
    private OnItemClickListener mListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * One placeholder for loading, empty URI and failure; images are cached in memory only, as
     * RGB_565 and subsampled.
     */
    private DisplayImageOptions defaultOptions;

    public HomeOtherForthAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_gb_default_3) // 设置图片Uri为空或是错误的时候显示的图片
                                                          .showImageOnFail(R.drawable.icon_gb_default_3) // 设置图片加载/解码过程中错误时候显示的图片
                                                          .showImageOnLoading(
                                                                  R.drawable.icon_gb_default_3) // 设置图片在加载前显示的图片
                                                          .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                                                          .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                                                          .imageScaleType(
                                                                  ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
                                                          .build(); // 创建配置过得DisplayImageOption对象
    }

    /**
     * A single layout serves every position; there is no footer row in this adapter.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.agb_auction_special_forth_item_layout, parent, false);
        return new HomeSpecialHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeSpecialHolder) {
            final SpecialEntity entity = mSpecials.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(position, entity);
                }
            });
            // The spacer shows only on the first row; other rows set it to GONE because a recycled
            // holder may still have it visible.
            if (position == 0) {
                ((HomeSpecialHolder) holder).emptyFirst.setVisibility(View.VISIBLE);
            } else {
                ((HomeSpecialHolder) holder).emptyFirst.setVisibility(View.GONE);
            }
            // This second listener replaces the one set above, so a tap reads the item from
            // mSpecials at click time using the position captured at bind; mListener must be set
            // before a tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(position, mSpecials.get(position));
                }
            });
            ((HomeSpecialHolder) holder).title.setText(entity.getName());
            // Unlike the category adapter, the thumb name is passed to getImgUrl directly, without
            // getMSizeImageUrl.
            ImageLoader.getInstance()
                    .displayImage(ApiHelper.getImgUrl(entity.getThumb()), ((HomeSpecialHolder) holder).imageView,
                            defaultOptions);
            ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("专场状态：<font color='#dc392e'>已结束</font>"));
            ((HomeSpecialHolder) holder).endTime.setText(
                    Html.fromHtml("<font color='#9A9A9A'>结束时间 " + Utility.dataFormat_custom(entity.getEndTime(),
                            "yyyy-MM-dd HH:mm") + "</font>"));
        }
    }

    /**
     * Appends to the current list for further pages; a null argument adds nothing but still
     * refreshes.
     */
    public void addDatas(ArrayList<SpecialEntity> specials) {
        if (null != specials)
            mSpecials.addAll(specials);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with the caller's own list; a null argument keeps the current one.
     */
    public void setmDatas(ArrayList<SpecialEntity> specials) {
        if (null != specials)
            mSpecials = specials;
        notifyDataSetChanged();
    }

    /**
     * Clears in place without notifying, so the view changes only after a later refresh, and a
     * list passed to setmDatas is emptied as well.
     */
    public void clearDatas() {
        mSpecials.clear();
    }

    @Override public int getItemCount() {
        return mSpecials.size();
    }

    private LoadingMoreFooter footerView;

    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView status;  // 专场状态
        TextView title; // 专场名称
        TextView endTime;// 结束时间
        /**
         * Spacer view that is visible only on position 0.
         */
        View emptyFirst;

        public HomeSpecialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.agb_auction_goods_item_img);
            status = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_status);
            title = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_title);
            endTime = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_endtime);
            emptyFirst = itemView.findViewById(R.id.empty_occupy);
        }
    }
}
