/*
 * Shows search results as one kind of grid cell, one per SpecialGoodsEntity, binding each by its
 * adapter position. The value passed to setType decides, for every cell at once, whether the
 * bottom area shows price with bid count, price with watcher count, or is replaced by the over
 * tag. The caller's list is kept by reference, so getList, clearDatas and the caller all act on
 * the same list.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;

import java.util.ArrayList;

public class HomeSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private OnItemClickListener mListener;

    private ArrayList<SpecialGoodsEntity> mSpecials = new ArrayList<>();

    private DisplayImageOptions defaultOptions;

    /**
     * Read on every bind; only 21, 22 and 23 change the cell, so set it before setmDatas triggers
     * the refresh.
     */
    private int statusType;

    public void setType(int type) {
        statusType = type;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SpecialGoodsEntity entity);
    }

    /**
     * Image options: one placeholder while loading, on empty URI and on failure, memory-only
     * cache, RGB_565 bitmaps, integer subsampling.
     */
    public HomeSearchResultAdapter(Context context) {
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
        // Only one cell type exists, so viewType is ignored.
        return new HomeSpecialHolder(mLayoutInflater.inflate(R.layout.agb_search_auction_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof HomeSpecialHolder) {
            final SpecialGoodsEntity entity = mSpecials.get(pos);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, entity);
                }
            });
            ((HomeSpecialHolder) holder).infoTextView.setText(entity.getName());
            // The thumb name goes through ImageTool.getMSizeImageUrl before ApiHelper.getImgUrl
            // builds the URL that is loaded.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getThumb())), ((HomeSpecialHolder) holder).imageView, defaultOptions);
            // For any other statusType nothing below runs, so a recycled cell keeps the texts and
            // visibility of its last bind.
            if (statusType == 21) {
                ((HomeSpecialHolder) holder).priceTv.setText("¥ " + entity.getNowPrice());
                ((HomeSpecialHolder) holder).bidTimes.setText("出价" + entity.getBidTimes() + "次");
                ((HomeSpecialHolder) holder).overTag.setVisibility(View.GONE);
                ((HomeSpecialHolder) holder).bottomLayout.setVisibility(View.VISIBLE);
            } else if (statusType == 22) {
                ((HomeSpecialHolder) holder).priceTv.setText("¥ " + entity.getNowPrice());
                ((HomeSpecialHolder) holder).bidTimes.setText("围观" + entity.getWeiguanNum() + "人");
                ((HomeSpecialHolder) holder).overTag.setVisibility(View.GONE);
                ((HomeSpecialHolder) holder).bottomLayout.setVisibility(View.VISIBLE);
            } else if (statusType == 23) {
                ((HomeSpecialHolder) holder).overTag.setVisibility(View.VISIBLE);
                ((HomeSpecialHolder) holder).bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the passed list itself, not a copy; a null argument keeps the old list but still
     * refreshes.
     */
    public void setmDatas(ArrayList<SpecialGoodsEntity> specials) {
        if (specials != null) {
            mSpecials = specials;
        }
        notifyDataSetChanged();
    }

    public ArrayList<SpecialGoodsEntity> getList() {
        return mSpecials;
    }

    // 清空数据
    public void clearDatas() {
        // Clears the list shared with the caller and does not notify the view.
        mSpecials.clear();
    }

    @Override
    public int getItemCount() {
        return mSpecials.size();
    }

    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;  // 商品信息
        TextView priceTv;   // 价格
        TextView bidTimes;  // 出价次数/围观次数
        TextView overTag;   // 已拍卖,若无需显示就visibility=gone
        LinearLayout bottomLayout;

        public HomeSpecialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            bidTimes = (TextView) itemView.findViewById(R.id.bid_times);
            overTag = (TextView) itemView.findViewById(R.id.over_tag);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
