/*
 * Shows newly listed goods in a RecyclerView, using the same item layout as the other goods lists
 * but with the like, collect and share counts hidden. setmData copies the given items into the
 * adapter's own list and redraws. onCreateViewHolder looks up all of a row's views and hides the
 * three counts once, and onBindViewHolder fills the row at an index from the list. A tapped row
 * reports its position and item to the listener, if one was set.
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
import java.util.List;

/**
 * 新品上架
 */
public class MallNewUpAdapter extends RecyclerView.Adapter {
    private OnItemClickListener mListener;
    private List<EntityMallSimple> mData = new ArrayList<EntityMallSimple>();
    private Context context;
    public MallNewUpAdapter(Context ctx) {
        this.context = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the rows until
     * setmData is called again.
     */
    public void setmData(List<EntityMallSimple> entities) {
        this.mData.clear();
        this.mData.addAll(entities);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes have no container to resolve
        // against, and RecyclerView supplies default layout params from its LayoutManager.
        View view = LayoutInflater.from(context).inflate(R.layout.agb_mall_goods_more_item_layout, null);
        // The holder's fields are filled in here rather than in its constructor.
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
        //新品上架不显示点赞，收藏，分享数
        ren.likeCount.setVisibility(View.GONE);
        // Hidden once per holder. Every holder of this adapter is created by this method, so the
        // counts stay hidden on every row even though binding still writes their text.
        ren.collectCount.setVisibility(View.GONE);
        ren.shareCount.setVisibility(View.GONE);
        // The holder is also stored as the view's tag.
        view.setTag(ren);
        return ren;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof RenqiHolder){
            // The click handler is attached only when a listener exists at bind time.
            if (mListener != null) {
                (holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position, mData.get(position));
                    }
                });
            }

            // Image options are chosen per position by the helper. The price text is "¥ " followed
            // by the limit price.
            EntityMallSimple item = mData.get(position);
            ImageLoader.getInstance().displayImage(
                    ApiHelper.getImgUrl(item.getImgUrl()),
                    ((RenqiHolder)holder).imageView, PlaceHolderDrawableHelper.getDisplayImageOptions(position)
            );
            ((RenqiHolder)holder).goodsName.setText(item.getProdName());
            ((RenqiHolder)holder).likeCount.setText(item.getLikeCount() + "");
            ((RenqiHolder)holder).collectCount.setText(item.getCollectCount() + "");
            ((RenqiHolder)holder).shareCount.setText(item.getShareCount() + "");
            ((RenqiHolder)holder).price.setText("¥ " + item.getLimitPrice());
            // Badges are set in both branches so that a recycled row drops the previous item's
            // icons.
            if (mData.get(position).isGenuine()) {
                ((RenqiHolder)holder).zheng.setVisibility(View.VISIBLE);
            }else{
                ((RenqiHolder)holder).zheng.setVisibility(View.GONE);
            }
            if (mData.get(position).isFreeShipp()) {
                ((RenqiHolder)holder).bao.setVisibility(View.VISIBLE);
            }else{
                ((RenqiHolder)holder).bao.setVisibility(View.GONE);
            }
            if (mData.get(position).isSevenReturned()) {
                ((RenqiHolder)holder).tui.setVisibility(View.VISIBLE);
            }else{
                ((RenqiHolder)holder).tui.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the adapter's own list.
        return mData.size();
    }

    /**
     * Fields start null and are assigned by onCreateViewHolder before the first bind.
     */
    class RenqiHolder extends RecyclerView.ViewHolder {
        TextView goodsName;
        ImageView imageView;
        TextView likeCount,collectCount,shareCount;
        TextView price;
        ImageView zheng,bao,tui;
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
