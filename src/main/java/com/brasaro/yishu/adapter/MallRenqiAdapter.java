/*
 * Shows popular goods rows in a RecyclerView, each with an image, name, like, collect and share
 * counts, price and three badge icons. setmData keeps the given list as the data source and
 * redraws. onCreateViewHolder looks up a row's views into a holder, and onBindViewHolder fills the
 * row at an index from the list. A tapped row reports its position and item to the listener, if
 * one was set.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;

import java.util.ArrayList;

/**
 * Compared with MallNewUpAdapter, it keeps the three counts visible and stores the caller's list
 * instead of copying it.
 */
public class MallRenqiAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mListener;
    private ArrayList<EntityMallSimple> mData = new ArrayList<EntityMallSimple>();
    private Context context;

    public MallRenqiAdapter(Context ctx) {
        this.context = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The list object itself becomes the data source, so entities must not be null: getItemCount
     * calls size() on it. Later edits the caller makes to it also reach the rows.
     */
    public void setmData(ArrayList<EntityMallSimple> entities) {
        this.mData = entities;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so RecyclerView gives the view default layout params from its
        // LayoutManager.
        View view = LayoutInflater.from(context).inflate(R.layout.agb_mall_goods_more_item_layout, null);
        RenqiHolder ren = new RenqiHolder(view);
        ren.imageView = (ImageView) view.findViewById(R.id.agb_mall_store_item_img);
        ren.goodsName = (TextView) view.findViewById(R.id.agb_mall_store_item_title);

        ren.imageView = (ImageView) view.findViewById(R.id.agb_mall_store_item_img);
        ren.likeCount = (TextView) view.findViewById(R.id.agb_mall_store_item_deal);
        ren.collectCount = (TextView) view.findViewById(R.id.agb_mall_store_item_haoping);
        ren.shareCount = (TextView) view.findViewById(R.id.agb_mall_store_item_sharenum);
        ren.price = (TextView) view.findViewById(R.id.agb_mall_store_item_price);
        ren.zheng = (ImageView) view.findViewById(R.id.agb_mall_store_item_z);
        ren.bao = (ImageView) view.findViewById(R.id.agb_mall_store_item_b);
        ren.tui = (ImageView) view.findViewById(R.id.agb_mall_store_item_t);
        // The holder is also stored as the view's tag.
        view.setTag(ren);
        return ren;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RenqiHolder) {
            // The click handler is attached only when a listener exists at bind time.
            if (mListener != null) {
                (holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position, mData.get(position));
                    }
                });
            }

            // position lies within 0..getItemCount()-1, so the lookup stays inside mData.
            EntityMallSimple item = mData.get(position);
            ImageLoader.getInstance().displayImage(
                    ApiHelper.getImgUrl(item.getImgUrl()),
                    ((RenqiHolder) holder).imageView, PlaceHolderDrawableHelper.getDisplayImageOptions(position)
            );
            ((RenqiHolder) holder).goodsName.setText(item.getProdName());
            ((RenqiHolder) holder).likeCount.setText(item.getLikeCount() + "");
            ((RenqiHolder) holder).collectCount.setText(item.getCollectCount() + "");
            ((RenqiHolder) holder).shareCount.setText(item.getShareCount() + "");
            ((RenqiHolder) holder).price.setText("¥ " + item.getLimitPrice());
            // Badges are set in both branches because recycled holders keep their earlier
            // visibility.
            if (mData.get(position).isGenuine()) {
                ((RenqiHolder) holder).zheng.setVisibility(View.VISIBLE);
            } else {
                ((RenqiHolder) holder).zheng.setVisibility(View.GONE);
            }
            if (mData.get(position).isFreeShipp()) {
                ((RenqiHolder) holder).bao.setVisibility(View.VISIBLE);
            } else {
                ((RenqiHolder) holder).bao.setVisibility(View.GONE);
            }
            if (mData.get(position).isSevenReturned()) {
                ((RenqiHolder) holder).tui.setVisibility(View.VISIBLE);
            } else {
                ((RenqiHolder) holder).tui.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list setmData last stored.
        return mData.size();
    }

    /**
     * Fields start null and are assigned by onCreateViewHolder.
     */
    class RenqiHolder extends RecyclerView.ViewHolder {
        TextView goodsName;
        ImageView imageView;
        TextView likeCount, collectCount, shareCount;
        TextView price;
        ImageView zheng, bao, tui;

        public RenqiHolder(View view) {
            super(view);

        }

    }

    /**
     * Callback for a row tap, carrying the row's index and its goods item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, EntityMallSimple data);
    }
}
