/*
 * Drives a home-page list of auction goods that can be shown either as full-width rows or as a
 * two-column grid, always followed by one loading footer. The fragment_type string decides the
 * view type of each position, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * fills it from mDatas. Callers set the mode with setFragment_type, supply goods with setmDatas
 * and register a click callback, and can reach the footer through getFooterView to show loading
 * state.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

public class HomeAuctionListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the position captured when the row was bound and the goods item read from mDatas at
     * the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, SpecialGoodsEntity goods);
    }

    private DisplayImageOptions options;
    private ArrayList<SpecialGoodsEntity> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Holds "list" or "grid" and selects the row layout; rows start in list mode.
     */
    private String fragment_type = "list";
    private Context mContext;

    /**
     * Every image shares one placeholder while loading, for an empty URI and on failure; images
     * are cached in memory only, decoded as RGB_565 and subsampled by a power of two, which keeps
     * bitmap memory low in a long scrolling list.
     */
    public HomeAuctionListGridAdapter(Context context) {
        this.mContext = context;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_gb_default_3) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_gb_default_3) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.icon_gb_default_3) // 设置图片在加载前显示的图片
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build(); // 创建配置过得DisplayImageOption对象
    }

    /**
     * The view type of every row depends on this value, so all rows are refreshed to rebuild them
     * with the other layout.
     */
    public void setFragment_type(String fragment_type) {
        this.fragment_type = fragment_type;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Type 0 is a list row, 1 a grid row and 2 the footer, which sits at position mDatas.size(),
     * the extra slot added by getItemCount. With 5 items in grid mode, positions 0 to 4 give 1 and
     * position 5 gives 2.
     */
    @Override public int getItemViewType(int position) {
        int type = 2;
        if (fragment_type.equals("list")) {
            type = position < mDatas.size() ? 0 : 2;
        } else if (fragment_type.equals("grid")) {
            type = position < mDatas.size() ? 1 : 2;
        } else {
            // Any other mode defers to the base adapter's type.
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * Reassigned each time a footer holder is created, so it is null until the footer is first
     * laid out and afterwards points at the newest one.
     */
    private LoadingMoreFooter footerView;

    public LoadingMoreFooter getFooterView() {
        return footerView;
    }


    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHoldr = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_home_auction_list_item, parent, false);
            viewHoldr = new HomeListHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_home_auction_grid_item, parent, false);
            viewHoldr = new HomeGridHolder(view);
        } else if (viewType == 2) {
            // The footer is built in code from the stored context, not inflated from a layout.
            footerView = new LoadingMoreFooter(mContext);
            viewHoldr = new FooterViewHolder(mContext, footerView);
        }
        return viewHoldr;
    }


    /**
     * Keeps the caller's list itself rather than a copy, then refreshes every row.
     */
    public void setmDatas(ArrayList<SpecialGoodsEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeGridHolder) {
            final SpecialGoodsEntity entity = mDatas.get(position);
            // Makes the grid image as tall as half the screen width less 4dp in pixels, so on a
            // 1080px-wide screen it is 540px minus that margin, giving a roughly square cell in
            // two columns.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenHelper.getScreenWidth(mContext) / 2 - ScreenHelper.dip2px(mContext,
                                    4.0F));
            ((HomeGridHolder) holder).imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(
                    ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getHomeImageName())),
                    ((HomeGridHolder) holder).imageView, options);
            ((HomeGridHolder) holder).infoTextView.setText(entity.getHomeTitle());
            ((HomeGridHolder) holder).priceTv.setText("¥ " + entity.getHomePrice());
            ((HomeGridHolder) holder).bidTimes.setText("出价" + entity.getBidTimes() + "次");
            // The position is captured at bind time, but the item is read from mDatas when tapped;
            // mListener is called without a null check, so a listener must be set before rows can
            // be tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(position, mDatas.get(position));
                }
            });
        } else if (holder instanceof HomeListHolder) {
            final SpecialGoodsEntity entity = mDatas.get(position);
            ImageLoader.getInstance().displayImage(
                    ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getHomeImageName())),
                    ((HomeListHolder) holder).imageView, options);
            ((HomeListHolder) holder).infoTextView.setText(entity.getHomeTitle());
            ((HomeListHolder) holder).priceTv.setText("¥ " + entity.getHomePrice());
            ((HomeListHolder) holder).chujiaNum.setText("出价" + entity.getBidTimes() + "次");
            // Same click handling as the grid row: bind-time position, tap-time item lookup.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mListener.onItemClick(position, mDatas.get(position));
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            // The footer's position equals the item count, so with 6 items (footer at position 6)
            // it is invisible but keeps its space, while with 12 items (position 12) it shows.
            if (position < 10) { // 表示是加载器所占的空间
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * One more than the data size for the footer, so an empty list still yields a single footer
     * row.
     */
    @Override public int getItemCount() {
        return mDatas.size() + 1;
    }

    class HomeListHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView chujiaNum;
        TextView btn;

        public HomeListHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            chujiaNum = (TextView) itemView.findViewById(R.id.mall_item_chujia_num);
            btn = (TextView) itemView.findViewById(R.id.mall_item_btn);
        }
    }

    /**
     * Looks up the same image, title and price ids as the list holder, but the bid count sits
     * under a different id.
     */
    class HomeGridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView bidTimes;

        public HomeGridHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            bidTimes = (TextView) itemView.findViewById(R.id.bid_times);
        }
    }

    /**
     * Wraps the LoadingMoreFooter created in onCreateViewHolder.
     */
    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(Context ctx, View itemView) {
            super(ctx, itemView);
        }
    }
}
