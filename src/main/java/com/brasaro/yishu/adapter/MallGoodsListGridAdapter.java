/*
 * Shows a grid of mall goods in a RecyclerView. The caller hands in a goods list with setmDatas,
 * which redraws every row. getItemCount and onBindViewHolder then read that same list, so each row
 * shows the item at its index: image, name, three counts, price and up to three badge icons. A tap
 * on a row goes to the listener from setOnItemClickListener, along with the row's position and its
 * item.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.entity.EntitySizeModel;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;

import java.util.ArrayList;

/**
 * 全部商品
 */
public class MallGoodsListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据源
     */
    private ArrayList<EntityMallSimple> mDatas = new ArrayList<EntityMallSimple>();
    private ArrayList<EntitySizeModel> mSizeModels = new ArrayList<EntitySizeModel>();
    private DisplayImageOptions options;
    /**
     * Must be set before any row is tapped, since the row click handler calls it without checking
     * for null.
     */
    private OnItemClickListener mListener;

    public MallGoodsListGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent lets the item layout's XML layout params resolve.
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new RenqiHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.agb_mall_goods_more_item_layout, parent, false));
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to it appear at the next count or bind. notifyDataSetChanged makes every visible row rebind.
     */
    public void setmDatas(ArrayList<EntityMallSimple> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setSizeModels(ArrayList<EntitySizeModel> sizeModels) {
        mSizeModels = sizeModels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RenqiHolder) {
            // position comes from RecyclerView in the range 0..getItemCount()-1, which is the
            // index range of mDatas.
            EntityMallSimple entity = mDatas.get(position);
            // Image options come per position from the helper, not from the options field. Below,
            // each count has "" appended so that setText receives a String.
            ImageLoader.getInstance().displayImage(
                    ApiHelper.getImgUrl(entity.getImgUrl()),
                    ((RenqiHolder)holder).imageView, PlaceHolderDrawableHelper.getDisplayImageOptions(position)
            );
            ((RenqiHolder) holder).goodsName.setText(entity.getProdName());
            ((RenqiHolder) holder).likeCount.setText(entity.getLikeCount() + "");
            ((RenqiHolder) holder).collectCount.setText(entity.getCollectCount() + "");
            ((RenqiHolder) holder).shareCount.setText(entity.getShareCount() + "");
            ((RenqiHolder) holder).price.setText("¥ " + entity.getLimitPrice());
            // Each badge is set in both branches because a recycled holder keeps the visibility
            // from the item it showed before. GONE also removes the icon's space from the layout.
            if (entity.isGenuine()) {
                ((RenqiHolder) holder).zheng.setVisibility(View.VISIBLE);
            } else {
                ((RenqiHolder) holder).zheng.setVisibility(View.GONE);
            }
            if (entity.isFreeShipp()) {
                ((RenqiHolder) holder).bao.setVisibility(View.VISIBLE);
            } else {
                ((RenqiHolder) holder).bao.setVisibility(View.GONE);
            }
            if (entity.isSevenReturned()) {
                ((RenqiHolder) holder).tui.setVisibility(View.VISIBLE);
            } else {
                ((RenqiHolder) holder).tui.setVisibility(View.GONE);
            }
            (holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched again from mDatas at click time, using the position
                    // captured when the row was bound.
                    mListener.onItemClick(position, mDatas.get(position));
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows whichever list setmDatas last stored.
        return mDatas.size();
    }

    /**
     * Looks up every view once in the constructor, so binding only assigns values.
     */
    class RenqiHolder extends BaseRecyclerViewHolder {
        TextView goodsName;
        ImageView imageView;
        TextView likeCount, collectCount, shareCount;
        TextView price;
        ImageView zheng, bao, tui;

        public RenqiHolder(Context ctx, View view) {
            super(ctx, view);

            goodsName = (TextView) view.findViewById(R.id.agb_mall_store_item_title);
            imageView = (ImageView) view.findViewById(R.id.agb_mall_store_item_img);
            likeCount = (TextView) view.findViewById(R.id.agb_mall_store_item_deal);
            collectCount = (TextView) view.findViewById(R.id.agb_mall_store_item_haoping);
            shareCount = (TextView) view.findViewById(R.id.agb_mall_store_item_sharenum);
            price = (TextView) view.findViewById(R.id.agb_mall_store_item_price);
            zheng = (ImageView) view.findViewById(R.id.agb_mall_store_item_z);
            bao = (ImageView) view.findViewById(R.id.agb_mall_store_item_b);
            tui = (ImageView) view.findViewById(R.id.agb_mall_store_item_t);
        }
    }

    /**
     * Callback for a row tap, carrying the row's index and its goods item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, EntityMallSimple data);
    }

}
