/*
 * Binds auction-session entries to cards that show a name, a thumbnail and status lines whose
 * content depends on the statusType set through setType. Callers supply the list through
 * setmDatas, which stores it and refreshes the view, and a tap on a card is forwarded to the
 * registered listener with its position and entity. Thumbnails load through Universal Image Loader
 * with one shared set of display options.
 */
package com.brasaro.yishu.gb;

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

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setmDatas is called.
     */
    private ArrayList<SpecialEntity> mSpecials = new ArrayList<>();
    /**
     * Shows one placeholder image for an empty URL, a failure or while loading, caches both in
     * memory and on disk, and decodes as RGB_565 with integer downsampling to use less memory per
     * bitmap.
     */
    private DisplayImageOptions defaultOptions;
    /**
     * Applies to every row; 200, 100 and 300 each select a display branch, and any other value
     * leaves the text fields as inflated or recycled.
     */
    private int statusType;

    public HomeCategoryBeingAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        mContext=ctx;
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses the same card layout.
        return new HomeSpecialHolder(mLayoutInflater.inflate(R.layout.agb_category_special_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeSpecialHolder) {
            final SpecialEntity entity = mSpecials.get(position);
            // The click listener is attached on every bind, so setOnItemClickListener must be
            // called before the user taps a card.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position,entity);
                }
            });
            ((HomeSpecialHolder) holder).title.setText(entity.getName());
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The thumbnail path is first converted to its medium-size variant, then resolved to a
            // full URL.
            imageLoader.displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getThumb())), ((HomeSpecialHolder) holder).imageView,defaultOptions);
            // For 200, the hits, bid count, status and end time are shown; for 100, weiguan shows
            // the status, bidTimes shows the hits, status shows the start time and time is hidden;
            // for 300, status and the formatted end time are shown and bidTimes and time are
            // hidden. Each branch sets visibility itself because recycled holders keep the state
            // of their previous row.
            if(statusType==200){
                ((HomeSpecialHolder) holder).weiguan.setText(Html.fromHtml("<font color='black'><big>"+entity.getSpeHits()+"</big></font>人围观"));
                ((HomeSpecialHolder) holder).bidTimes.setText(Html.fromHtml("<font color='black'><big>"+entity.getBidTimes()+"</big></font>次出价"));
                ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("专场状态："+"<font color='#dc392e'>"+"拍卖进行中"+"</font>"));
                ((HomeSpecialHolder) holder).time.setText(Html.fromHtml("结拍时间："+"<font color='#000000'>"+TimeTool.getTime(new Date(entity.getEndTime()))+"</font>"));
                ((HomeSpecialHolder) holder).bidTimes.setVisibility(View.VISIBLE);
                ((HomeSpecialHolder) holder).time.setVisibility(View.VISIBLE);

            }else if(statusType==100){
                ((HomeSpecialHolder) holder).weiguan.setText(Html.fromHtml("专场状态："+"<font color='#53C2AF'>"+"预拍进行中"+"</font>"));
                ((HomeSpecialHolder) holder).bidTimes.setText(Html.fromHtml("<font color='black'><big>"+entity.getSpeHits()+"</big></font>人围观"));
                ((HomeSpecialHolder) holder).bidTimes.setVisibility(View.VISIBLE);
                ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("开拍时间："+"<font color='#000000'>"+TimeTool.getTime(new Date(entity.getStartTime()))+"</font>"));
                ((HomeSpecialHolder) holder).time.setVisibility(View.GONE);
            }else if(statusType==300){
                ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("专场状态："+"<font color='#dc392e'>"+"已结束"+"</font>"));
                ((HomeSpecialHolder) holder).weiguan.setText(Html.fromHtml("<font color='#9A9A9A'>"+"结束时间 " +
                        Utility.dataFormat_custom(entity.getEndTime(), "yyyy-MM-dd HH:mm")+"</font>"));

                ((HomeSpecialHolder) holder).bidTimes.setVisibility(View.GONE);
                ((HomeSpecialHolder) holder).time.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A null list keeps the current data but still notifies; a non-null list is stored by
     * reference, so the caller's later changes appear on the next notify.
     */
    public void setmDatas(ArrayList<SpecialEntity> specialEntities) {
        if (specialEntities != null) {
            mSpecials = specialEntities;
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, so the new type only shows once rows are bound again.
     */
    public void setType(int type) {
        this.statusType=type;
    }

    /**
     * Empties the list without notifying the view; callers must trigger a refresh themselves.
     */
    public void clearDatas() {
        mSpecials.clear();
    }

    @Override
    public int getItemCount() {
        return mSpecials.size();
    }

    /**
     * Looks up the card's views once so that binding does not repeat findViewById.
     */
    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView bidTimes;
        TextView time;
        TextView status;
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

    /**
     * Stores the single listener that every card tap is forwarded to.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SpecialEntity entity);
    }
}
