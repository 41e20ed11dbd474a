/*
 * Feeds a home-screen RecyclerView with one flat list built from a goods list (mDatas) and a
 * specials list (mSpecials). getItemViewType maps each adapter position to a title row, a goods
 * cell, a special card or the loading footer. getItemCount, getRealAuctionPos and
 * getRealSpecialPos assume the same layout, so all four must change together. Callers fill the
 * lists through setmDatas or addDatas and get taps through the listener, tagged 1 for the "more"
 * cell, 2 for a goods item and 3 for a special.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.TimeTool;

import java.util.ArrayList;
import java.util.Date;

/**
 * 首页精选专场和精选单品 adapter
 */
public class HomeRemenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;

    private Context mContext;

    /**
     * View type codes matched in onCreateViewHolder; TYPE_LITTLE_TITLE being 0 means the super
     * fallback in getItemViewType also yields a title.
     */
    private int TYPE_LITTLE_TITLE = 0x0;
    private int TYPE_GOODS = 0x1;
    private int TYPE_SPECIAL = 0x2;
    private int TYPE_FOOTER = 0x3;

    /**
     * Must be set before any row is tapped, since every click handler calls it without a null
     * check.
     */
    private OnItemClickListener mListener;

    private ArrayList<SpecialEntity> mSpecials = new ArrayList<>();
    private ArrayList<SpecialGoodsEntity> mDatas = new ArrayList<>();

    /**
     * Shared by all image loads: one placeholder while loading, on an empty URI and on failure,
     * memory-only caching, RGB_565 bitmaps and integer subsampling.
     */
    DisplayImageOptions defaultOptions;

    /**
     * Replaced each time a footer holder is created so getFooterView returns the latest one; it
     * stays null until the footer row has been created.
     */
    private LoadingMoreFooter footerView;

    public interface OnItemClickListener {
        void onItemClick(int position, Object o, int type);
    }

    public HomeRemenAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside the four codes, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_LITTLE_TITLE) {
            viewHolder = new HomeHeaderHolder(mLayoutInflater.inflate(R.layout.agb_auction_small_header_item_layout, parent, false));
        } else if (viewType == TYPE_GOODS) {
            viewHolder = new HomeAuctionHolder(mLayoutInflater.inflate(R.layout.agb_auction_goods_item_layout, parent, false));
        } else if (viewType == TYPE_SPECIAL) {
            viewHolder = new HomeSpecialHolder(mLayoutInflater.inflate(R.layout.agb_auction_special_item_layout, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            footerView = new LoadingMoreFooter(mContext);
            viewHolder = new FooterViewHolder(mContext, footerView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeHeaderHolder) {
            // With goods, position 0 is the goods title and position mDatas.size()+1 the specials
            // title; with no goods the only title is at 0 and takes the specials branch, so the
            // empty layout shows only above the specials title.
            if (position == 0 && mDatas.size() > 0) {   // this is精选单品title
                ((HomeHeaderHolder) holder).empty.setVisibility(View.GONE);
                ((HomeHeaderHolder) holder).title.setText("精选单品");
            } else {    // 精选专场
                ((HomeHeaderHolder) holder).empty.setVisibility(View.VISIBLE);
                ((HomeHeaderHolder) holder).title.setText("精选专场");
            }
        } else if (holder instanceof HomeAuctionHolder) {
            // Layout position minus the leading title, e.g. layout position 1 maps to mDatas index
            // 0.
            final int pos = getRealAuctionPos(holder);

            ((HomeAuctionHolder) holder).more.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            ((HomeAuctionHolder) holder).more.setPadding(0,1,0,1);
            // Layout position 9 is the tenth goods cell and becomes the "more" tile: only the more
            // image shows and a tap reports type 1 with a null entity. The texts set below for it
            // come from mDatas index 8 but stay hidden.
            if (position == 9) { // 九宫格中最后一个item是“更多”
                ((HomeAuctionHolder) holder).more.setVisibility(View.VISIBLE);
                ((HomeAuctionHolder) holder).imageView.setVisibility(View.GONE);
                ((HomeAuctionHolder) holder).bidTimes.setVisibility(View.GONE);
                ((HomeAuctionHolder) holder).title.setVisibility(View.GONE);
                ((HomeAuctionHolder) holder).price.setVisibility(View.GONE);
                ((HomeAuctionHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position,null,1);
                    }
                });
            } else {
                ((HomeAuctionHolder) holder).more.setVisibility(View.GONE);
                ((HomeAuctionHolder) holder).imageView.setVisibility(View.VISIBLE);
                ((HomeAuctionHolder) holder).bidTimes.setVisibility(View.VISIBLE);
                ((HomeAuctionHolder) holder).title.setVisibility(View.VISIBLE);
                ((HomeAuctionHolder) holder).price.setVisibility(View.VISIBLE);
                ((HomeAuctionHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(pos, mDatas.get(pos), 2);
                    }
                });
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(mDatas.get(pos).getHomeImageName()), ((HomeAuctionHolder) holder).imageView, defaultOptions);
            }

            ((HomeAuctionHolder) holder).price.setText("¥ " + mDatas.get(pos).getHomePrice());
            ((HomeAuctionHolder) holder).title.setText(mDatas.get(pos).getHomeTitle());
            ((HomeAuctionHolder) holder).bidTimes.setText(mDatas.get(pos).getBidTimes() + "次出价");
        } else if (holder instanceof HomeSpecialHolder) {
            // With goods, specials follow the title, all goods and the second title; e.g. with 9
            // goods the first special sits at layout position 11 and maps to index 0.
            final int pos = getRealSpecialPos(holder);
            final SpecialEntity entity = mSpecials.get(pos);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, entity,3);
                }
            });
            ((HomeSpecialHolder) holder).title.setText(entity.getName());
            // The remaining rows use Html.fromHtml to show counts in black enlarged text and a
            // fixed status; the end time wraps getEndTime() in a Date, so it is read as epoch
            // milliseconds, then TimeTool.getTime formats it.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getThumb()), ((HomeSpecialHolder) holder).imageView, defaultOptions);
            ((HomeSpecialHolder) holder).weiguan.setText(Html.fromHtml("<font color='black'><big>" + entity.getSpeHits() + "</big></font>人围观"));
            ((HomeSpecialHolder) holder).bidTimes.setText(Html.fromHtml("<font color='black'><big>" + entity.getBidTimes() + "</big></font>次出价"));
            ((HomeSpecialHolder) holder).status.setText(Html.fromHtml("专场状态：<font color='#dc392e'>拍卖进行中</font>"));
            ((HomeSpecialHolder) holder).time.setText(Html.fromHtml("结拍时间：<font color='#000000'>" + TimeTool.getTime(new Date(entity.getEndTime())) + "</font>"));
        } else if (holder instanceof FooterViewHolder) {
            // The footer is always the last row, so it keeps its space but stays invisible while
            // fewer than 15 rows precede it; e.g. 3 goods and 8 specials put it at 13 and hide it.
            if (position < 15) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                ((FooterViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回拍品的真实下标
     *
     * @param holder 拍品holder
     * @return 拍品的index
     */
    private int getRealAuctionPos(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - 1;
    }

    /**
     * 返回专场的真实下标
     *
     * @param holder 专场holder
     * @return 专场的index
     */
    private int getRealSpecialPos(RecyclerView.ViewHolder holder) {
        // Subtracts both titles and all goods when goods exist, otherwise only the single title.
        if (mDatas.size() > 0)
            return holder.getLayoutPosition() - 2 - mDatas.size();
        else
            return holder.getLayoutPosition() - 1;
    }


    /**
     * Appends a page of specials; a null list still triggers a full refresh.
     */
    public void addDatas(ArrayList<SpecialEntity> list) {
        if (list != null) {
            mSpecials.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Each list is replaced only when its argument is non-null, so passing null for one keeps its
     * current contents.
     */
    public void setmDatas(ArrayList<SpecialEntity> specials, ArrayList<SpecialGoodsEntity> list) {
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }

        if (specials != null) {
            mSpecials.clear();
            mSpecials.addAll(specials);
        }

        notifyDataSetChanged();
    }

    // 清空数据
    public void clearDatas() {
        // Does not notify, so the RecyclerView keeps showing the old rows until a later notify
        // call.
        mSpecials.clear();
        mDatas.clear();
    }

    /**
     * Goods add a second title, hence 3 extra rows instead of 2; e.g. 9 goods and 4 specials give
     * 16 rows, 0 goods and 4 specials give 6.
     */
    @Override
    public int getItemCount() {
        // counting the titles and the footer
        return mDatas.size() > 0 ? mSpecials.size() + mDatas.size() + 3 : mSpecials.size() + mDatas.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 9 goods and 4 specials: 0 title, 1 to 9 goods, 10 title, 11 to 14 specials, 15
        // footer; without goods: 0 title, 1 to m specials, m+1 footer.
        if (mDatas.size() > 0) {
            // if 精选单品 is not empty,then there are two titles plus the footer
            if (position == 0) return TYPE_LITTLE_TITLE;
            else if (position < mDatas.size() + 1) return TYPE_GOODS;
            else if (position == mDatas.size() + 1) return TYPE_LITTLE_TITLE;
            else if (position < mSpecials.size() + mDatas.size() + 2) return TYPE_SPECIAL;
            else if (position == mSpecials.size() + mDatas.size() + 2) return TYPE_FOOTER;
        } else {
            if (position == 0)
                return TYPE_LITTLE_TITLE;
            else if (position < mSpecials.size() + 1)
                return TYPE_SPECIAL;
            else if (position == mSpecials.size() + 1)
                return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    class HomeAuctionHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView bidTimes;
        TextView title;
        TextView price;
        ImageView more;

        public HomeAuctionHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.agb_auction_goods_item_img);
            bidTimes = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_chujia);
            title = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_title);
            price = (TextView) itemView.findViewById(R.id.agb_auction_goods_item_price);
            more = (ImageView) itemView.findViewById(R.id.agb_auction_goods_item_more);
        }
    }

    /**
     * Reuses the goods-item view IDs, so the special layout must define them as well.
     */
    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView bidTimes;
        TextView title;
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

    class HomeHeaderHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private LinearLayout empty;

        public HomeHeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.agb_auction_header_title);
            empty = (LinearLayout) itemView.findViewById(R.id.agb_auction_header_occupy);
        }
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
