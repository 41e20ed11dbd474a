/*
 * Lists featured stores in a RecyclerView, one row per EntityStore. setmData replaces and addData
 * appends to the adapter's own list, and each is followed by a full redraw. onBindViewHolder fills
 * the row at an index from that list with a logo, a bold name, a rank label, turnover, rating and
 * share count, plus badge and red-packet icons. setOnItemClickListener both stores the click
 * callback and builds the image options used for logos, so it must be called before rows are bound
 * for those options to apply.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityStore;
import com.brasaro.yishu.net.ApiHelper;

import java.util.ArrayList;

/**
 * 精选商店列表
 */
public class MallJingXuanAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Null until setOnItemClickListener runs.
     */
    private DisplayImageOptions defaultOptions;
    /**
     * Owned by the adapter: entries from callers' lists are copied in, and the lists themselves
     * are never kept.
     */
    private ArrayList<EntityStore> mData = new ArrayList<EntityStore>();
    private OnItemClickListener mListener;
    private int TYPE_DATA = 1;

    public MallJingXuanAdapter(Context ctx) {
        this.context = ctx;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        // One placeholder drawable serves for an empty URI, a failed load and loading in progress.
        // Images are cached in memory only, decoded as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888), and scaled down by a whole-number sample size.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }
    /**
     * Clears and then copies, so the caller can change its list later without affecting the rows.
     * An empty list leaves zero rows.
     */
    public void setmData(ArrayList<EntityStore> entities) {
        this.mData.clear();
        this.mData.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items. For example, with 10 stores held and 10 more added, rows
     * 10..19 are the new ones and their rank labels continue from Top11 to Top20.
     */
    public void addData(ArrayList<EntityStore> entities) {
        this.mData.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent lets the XML layout params resolve. RecyclerView attaches
        // the view itself, hence attachToRoot false.
        return new JingxuanHolder(context, LayoutInflater.from(context).inflate(R.layout.agb_mall_store_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof JingxuanHolder){
            // The click handler is attached only when a listener exists. Rows bound before one is
            // set get no handler until they are bound again.
            if (mListener != null) {
                ((JingxuanHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position, mData.get(position));
                    }
                });
            }

            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(mData.get(position).getProviderImg()),
                    ((JingxuanHolder)holder).storeImage,defaultOptions);
            // Fake bold is switched on for the name on every bind, and the flag stays on the
            // recycled view. The rank label uses position+1, so position 0 reads Top1 and position
            // 4 reads Top5.
            TextPaint tp = ((JingxuanHolder)holder).storeName.getPaint();
            tp.setFakeBoldText(true);
            ((JingxuanHolder)holder).storeName.setText(mData.get(position).getProviderName());
            ((JingxuanHolder)holder).topInfo.setText("精选商家Top"+(position+1));
            ((JingxuanHolder)holder).dealCount.setText("成交额¥"+mData.get(position).getSalerAmount());
            ((JingxuanHolder)holder).haopingCount.setText("好评率"+mData.get(position).getGoodValue());
            ((JingxuanHolder)holder).shareCount.setText("分享数"+mData.get(position).getShareCount());

            // Each icon is set to VISIBLE or GONE in both branches so that a recycled row never
            // keeps the previous store's badges.
            if (mData.get(position).isBao()) {
                ((JingxuanHolder) holder).bao.setVisibility(View.VISIBLE);
            }else{
                ((JingxuanHolder) holder).bao.setVisibility(View.GONE);
            }
            if (mData.get(position).isShi()) {
                ((JingxuanHolder) holder).shi.setVisibility(View.VISIBLE);
            }else{
                ((JingxuanHolder) holder).shi.setVisibility(View.GONE);
            }
            if (mData.get(position).isDian()) {
                ((JingxuanHolder) holder).dian.setVisibility(View.VISIBLE);
            }else{
                ((JingxuanHolder) holder).dian.setVisibility(View.GONE);
            }
            // Both red-packet images follow the one flag, so they always show or hide together.
            if (mData.get(position).isRedPacketProvider()) {
                ((JingxuanHolder) holder).redPacketTop.setVisibility(View.VISIBLE);
                ((JingxuanHolder) holder).redPacketBottom.setVisibility(View.VISIBLE);
            }else{
                ((JingxuanHolder) holder).redPacketTop.setVisibility(View.GONE);
                ((JingxuanHolder) holder).redPacketBottom.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the adapter's own list, which is never null.
        return mData.size();
    }

    /**
     * Looks up every row view once in the constructor, so binding only assigns values.
     */
    class JingxuanHolder extends BaseRecyclerViewHolder {
        TextView topInfo,storeName;
        ImageView storeImage;
        TextView dealCount,haopingCount,shareCount;
        ImageView shi,bao,dian,redPacketBottom,redPacketTop;
        public JingxuanHolder(Context ctx, View view) {
            super(ctx, view);
            topInfo = (TextView) view.findViewById(R.id.agb_mall_store_item_top);
            storeName = (TextView) view.findViewById(R.id.agb_mall_store_item_title);
            storeImage = (ImageView) view.findViewById(R.id.agb_mall_store_item_img);
            dealCount = (TextView) view.findViewById(R.id.agb_mall_store_item_deal);
            haopingCount = (TextView) view.findViewById(R.id.agb_mall_store_item_haoping);
            shareCount = (TextView) view.findViewById(R.id.agb_mall_store_item_sharenum);
            // shi takes the view with id ending _b, bao the one ending _z, and dian the one ending
            // _t.
            shi = (ImageView) view.findViewById(R.id.agb_mall_store_item_b);
            bao = (ImageView) view.findViewById(R.id.agb_mall_store_item_z);
            dian = (ImageView) view.findViewById(R.id.agb_mall_store_item_t);
            redPacketBottom = (ImageView) view.findViewById(R.id.agb_mall_store_item_redpacket_tag);
            redPacketTop = (ImageView) view.findViewById(R.id.agb_mall_store_item_redpacket_img);

        }
    }
    /**
     * Callback for a row tap, carrying the row's index and its store.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, EntityStore data);
    }
}
