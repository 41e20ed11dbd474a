/*
 * Binds a list of ArtistEntity records to auction-special rows in a RecyclerView. Each row shows a
 * thumbnail, a name, watcher and bid counts, a sale status with its time, and an artist-type tag.
 * Callers fill the list through addDatas, which appends, or setmDatas, which replaces it, and both
 * then notify the view; clearDatas empties it without notifying. getItemViewType reports
 * TYPE_SPECIAL for every position, so onCreateViewHolder inflates a HomeSpecialHolder for each
 * row, and onBindViewHolder fills it from mSpecials at the same index. A row tap is passed to the
 * listener set with setOnItemClickListener.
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
import com.brasaro.yishu.entity.ArtistEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.TimeTool;

import java.util.ArrayList;
import java.util.Date;

public class HomeOtherSecondAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {
    /**
     * View type returned by getItemViewType for every position; onCreateViewHolder compares
     * against it to pick the row layout.
     */
    private int TYPE_SPECIAL = 1;

    private ArrayList<ArtistEntity> mSpecials = new ArrayList<>();
    /**
     * Image options shared by all rows: built once in the constructor and passed to each
     * displayImage call.
     */
    DisplayImageOptions defaultOptions;
    private LoadingMoreFooter footerView;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HomeOtherSecondAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        mContext = ctx;
        // One placeholder drawable covers an empty URI, a failure and loading. Images are cached
        // in memory only, not on disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888) and downsampled by an integer factor to lower memory use.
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
        // Only TYPE_SPECIAL gets a layout; since getItemViewType returns nothing else, each row is
        // a HomeSpecialHolder.
        if (viewType == TYPE_SPECIAL) {
            return new HomeSpecialHolder(mLayoutInflater.inflate(R.layout
                            .agb_auction_special_second_item_layout, parent,
                    false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeSpecialHolder) {
            ArtistEntity entity = mSpecials.get(position);
            // The listener captures the bind-time position and reads the entity from mSpecials
            // when tapped, so it reports whatever sits at that index at click time; mListener must
            // be set before any tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, mSpecials.get(position));
                }
            });
            // The spacer view is shown only for the first row. The else branch is needed because
            // holders are recycled: without it, a holder first bound at position 0 would keep the
            // spacer at later positions.
            if (position == 0) {
                ((HomeSpecialHolder)holder).emptyFirst.setVisibility(View.VISIBLE);
            } else {
                ((HomeSpecialHolder)holder).emptyFirst.setVisibility(View.GONE);
            }
            ((HomeSpecialHolder)holder).title.setText(entity.getName());
            // ApiHelper.getImgUrl turns the thumb value into the URL that ImageLoader fetches,
            // showing the shared placeholder until it loads; the counts below are wrapped in Html
            // so the number appears larger and black before its suffix.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl
                    (entity
                    .getThumb()), ((HomeSpecialHolder) holder)
                    .imageView, defaultOptions);
            ((HomeSpecialHolder) holder).weiguan.setText(Html
                    .fromHtml("<font color='black'><big>" + entity
                            .getSpeHits() + "</big></font>人围观"));
            ((HomeSpecialHolder) holder).bidTimes.setText(Html
                    .fromHtml("<font color='black'><big>" + entity
                            .getBidTimes() + "</big></font>次出价"));
            // Running means start < cur < end and shows the end time. Upcoming means start > cur
            // and shows the start time. Any other case, such as an ended sale or a time equal to
            // cur, clears both status and time.
            if (entity.getStartTime() < entity.getCurTime() &&
                    entity.getEndTime() > entity.getCurTime()) {
                ((HomeSpecialHolder) holder).status.setText(Html
                        .fromHtml("专场状态：<font color='#dc392e'>拍卖进行" +
                                "中</font>"));
                ((HomeSpecialHolder) holder).time.setText(Html.fromHtml(
                        "结拍时间：<font color='#000000'>" + TimeTool
                                .getTime(new Date(entity
                                        .getEndTime
                        ()))
                                + "</font>"));
            } else if (entity.getStartTime() > entity.getCurTime()) {
                ((HomeSpecialHolder) holder).status.setText(Html
                        .fromHtml("专场状态：<font color='#42bdad'>预拍进行" +
                                "中</font>"));
                ((HomeSpecialHolder) holder).time.setText(Html.fromHtml(
                        "开拍时间：<font color='#000000'>" + TimeTool.getTime
                                (new Date(entity.getStartTime()))
                                + "</font>"));
            } else {
                ((HomeSpecialHolder) holder).status.setText("");
                ((HomeSpecialHolder) holder).time.setText("");
            }

            ((HomeSpecialHolder) holder).artistTag.setText(entity
                    .getAuthorTypeName());
            // The tag background is chosen by the first substring that matches, in this order. For
            // example, a name containing both 国家 and 名家 gets the 国家 drawable, and a name matching
            // none gets the generic artist background.
            if (entity.getAuthorTypeName().contains("国家")) {
                ((HomeSpecialHolder) holder).artistTag
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_home_guojia));
            } else if (entity.getAuthorTypeName().contains("省市")) {
                ((HomeSpecialHolder) holder)
                        .artistTag
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_home_shengshi));
            } else if (entity.getAuthorTypeName().contains("海派")) {
                ((HomeSpecialHolder) holder)
                        .artistTag
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_home_haipai));
            } else if (entity.getAuthorTypeName().contains("名家")) {
                ((HomeSpecialHolder) holder)
                        .artistTag
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_home_mingjia));
            } else {
                ((HomeSpecialHolder) holder).artistTag
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable
                                        .icon_other_artist_gb));
            }
        } else if (holder instanceof FooterViewHolder) {
            // The footer stays hidden while position is below 10 but keeps its space (INVISIBLE,
            // not GONE); for example, position 9 hides it and position 10 shows it.
            if (position < 10) {
                ((FooterViewHolder) holder).itemView.setVisibility(View.INVISIBLE);
            } else {
                ((FooterViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加更多数据
     */
    public void addDatas(ArrayList<ArtistEntity> specials) {
        // A null batch adds nothing but still triggers a full refresh.
        if (specials != null) {
            mSpecials.addAll(specials);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void setmDatas(ArrayList<ArtistEntity> specials) {
        if (specials != null) {
            // Keeps the caller's list itself rather than a copy, so later changes to that list, or
            // a later clearDatas here, act on the same object.
            mSpecials = specials;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the RecyclerView; the adapter signals the change only
     * through a later addDatas or setmDatas call, which do notify.
     */
    public void clearDatas() {
        mSpecials.clear();
    }

    @Override
    public int getItemCount() {
        // The count is the list size alone; no extra footer row is added.
        return mSpecials.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_SPECIAL;
    }

    /****************************
     * 底部
     ******************************************/
    class FooterViewHolder extends BaseRecyclerViewHolder {
        public FooterViewHolder(Context ctx, View view) {
            super(ctx, view);
        }
    }

    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    /**
     * Caches the row's child views once per inflated layout so that binding does not repeat
     * findViewById lookups.
     */
    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView bidTimes;
        TextView time;
        TextView artistTag;
        TextView status;
        TextView weiguan;
        View emptyFirst;

        public HomeSpecialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.agb_auction_goods_item_img);
            bidTimes = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_chujia);
            title = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_title);
            time = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_time);
            artistTag = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_tag);
            status = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_status);
            weiguan = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_weiguan);
            emptyFirst = itemView.findViewById(R.id.empty_occupy);
        }
    }

    /*********************************
     * Event 事件
     *******************************/
    private OnItemClickListener mListener;

    /**
     * Call this before rows can be tapped, since each row's click handler calls mListener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArtistEntity entity);
    }
}
