/*
 * Binds a list of SpecialEntity records to upcoming auction-special rows in a RecyclerView. Each
 * row shows a thumbnail, a name, a watcher count, a fixed pre-auction status and the start time.
 * Every row is inflated from one layout into a HomeSpecialHolder regardless of view type, and
 * onBindViewHolder fills it from mSpecials at the same index. addDatas appends and setmDatas
 * replaces the list, each then notifying the view, while clearDatas empties it without notifying.
 * Taps go to the listener registered with setOnItemClickListener.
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
import com.brasaro.yishu.util.TimeTool;

import java.util.ArrayList;
import java.util.Date;

public class HomeOtherThirdAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<SpecialEntity> mSpecials = new ArrayList<>();
    /**
     * Built once in the constructor and reused for every image load.
     */
    private DisplayImageOptions defaultOptions;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HomeOtherThirdAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        mContext = ctx;
        // Memory-only caching, RGB_565 decoding and integer downsampling keep bitmaps small; the
        // same placeholder shows while loading, on failure and for an empty URI.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_gb_default_3) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.icon_gb_default_3) // 设置图片在下载期间显示的图片
                .cacheOnDisk(false) // 是否缓存都sd卡
                .cacheInMemory(true) // 是否缓存都内存中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build(); // 构建完成
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // viewType is ignored because getItemViewType is not overridden, so each row uses the same
        // layout.
        return new HomeSpecialHolder(mLayoutInflater.inflate(R.layout
                                .agb_auction_special_third_item_layout,
                                        parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        if (holder instanceof HomeSpecialHolder) {
            SpecialEntity entity = mSpecials.get(position);
            // Captures the bind-time position; the entity is looked up again at tap time, and
            // mListener must already be set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, mSpecials.get(position));
                }
            });
            // Recycled holders need the explicit GONE so that only the holder at position 0 shows
            // the top spacer.
            if (position == 0) {
                ((HomeSpecialHolder)holder).emptyFirst.setVisibility(View.VISIBLE);
            } else {
                ((HomeSpecialHolder)holder).emptyFirst.setVisibility(View.GONE);
            }
            ((HomeSpecialHolder)holder).title.setText(entity.getName());
            // The image URL comes from ApiHelper.getImgUrl on the thumb value. The status and time
            // below are not compared with the current time: every row shows the pre-auction status
            // and its start time, formatted by TimeTool.getTime.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl
                    (entity
                    .getThumb()), ((HomeSpecialHolder) holder)
                    .imageView, defaultOptions);
            ((HomeSpecialHolder) holder).weiguan.setText(Html
                    .fromHtml("<font color='black'><big>" + entity
                            .getSpeHits() + "</big></font>人围观"));
            ((HomeSpecialHolder) holder).status.setText(Html
                    .fromHtml("专场状态：<font color='#42bdad'>预拍进行" +
                            "中</font>"));
            ((HomeSpecialHolder) holder).time.setText(Html.fromHtml(
                    "开拍时间：<font color='#000000'>" + TimeTool.getTime
                            (new Date
                                    (entity.getStartTime())) + "</font>"));
        }
    }

    /**
     * 添加更多数据
     */
    public void addDatas(ArrayList<SpecialEntity> specials) {
        // A null batch is ignored, but the view is still refreshed.
        if (specials != null) {
            mSpecials.addAll(specials);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void setmDatas(ArrayList<SpecialEntity> specials) {
        if (specials != null) {
            // Stores the caller's list by reference, so it is shared: clearDatas here would also
            // empty the caller's list.
            mSpecials = specials;
        }
        notifyDataSetChanged();
    }

    /**
     * No notify call follows, so the adapter signals the change only at the next addDatas or
     * setmDatas.
     */
    public void clearDatas() {
        mSpecials.clear();
    }

    @Override
    public int getItemCount() {
        return mSpecials.size();
    }

    /**
     * Holds child views found once at inflation time for reuse on each bind.
     */
    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView time;
        TextView status;
        TextView setTx;
        TextView weiguan;
        View emptyFirst;

        public HomeSpecialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.agb_auction_goods_item_img);
            status = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_status);
            title = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_title);
            time = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_time);
            weiguan = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_weiguan);
            setTx = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_set_tx);
            emptyFirst = itemView.findViewById(R.id.empty_occupy);
        }
    }

    /*********************************
     * Event 事件
     *******************************/
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Set this before rows can be tapped; the click handler calls it directly.
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SpecialEntity entity);
    }
}
