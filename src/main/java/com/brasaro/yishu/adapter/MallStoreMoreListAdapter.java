/*
 * Shows a ranked list of stores in a RecyclerView, one row per EntityStore. Each row has a rank
 * label, the store image loaded through Universal Image Loader, sales, rating and share figures,
 * and badge icons switched by the entity's flags. The caller passes the whole list to setmData,
 * which replaces the backing list and redraws the rows. getItemCount and onBindViewHolder then
 * read that same list by position. A listener set through setOnItemClickListener receives the
 * position and entity of a tapped row.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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

public class MallStoreMoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setmData is first called.
     */
    private ArrayList<EntityStore> mData = new ArrayList<EntityStore>();
    private Context context;
    /**
     * Built once in the constructor and reused for every image request, so all rows share one set
     * of placeholder and caching rules.
     */
    private DisplayImageOptions options;

    public MallStoreMoreListAdapter(Context context) {
        this.context = context;

        // One default drawable covers an empty URI, a failed load and the loading state. Images
        // are cached in memory only, decoded as RGB_565 (two bytes per pixel instead of four for
        // ARGB_8888), and shrunk by an integer sample factor to save memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Null until setOnItemClickListener is called. Rows bound while it is null get no click
     * handler, so set the listener before data arrives.
     */
    private MallStoreMoreListAdapter.OnItemClickListener mListener;

    //声明item Touch回掉接口
    public interface OnItemClickListener {
        public void onItemClick(int position, EntityStore entity);
    }

    public void setOnItemClickListener(MallStoreMoreListAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller's later edits to it appear
     * only after another notify call. notifyDataSetChanged rebinds all visible rows.
     */
    public void setmData(ArrayList<EntityStore> datas){
        this.mData = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every position uses this one layout and holder
        // type.
        return new JingxuanHolder(context, LayoutInflater.from(context).inflate(R.layout.agb_mall_store_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof JingxuanHolder) {
            // The click handler is attached only if a listener exists at bind time. It captures
            // the position passed to this bind.
            if (mListener != null) {
                ((JingxuanHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position, mData.get(position));
                    }
                });

            }

            // The entity's image path is passed through ApiHelper.getImgUrl before loading, using
            // the options built in the constructor.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(mData.get(position).getProviderImg()),
                    ((JingxuanHolder) holder).storeImage, options);
            ((JingxuanHolder)holder).storeName.setText(mData.get(position).getProviderName());
            ((JingxuanHolder)holder).topInfo.setText("精选商家Top" + String.valueOf(position + 1));
            ((JingxuanHolder)holder).dealCount.setText("成交额¥" + mData.get(position).getSalerAmount());
            ((JingxuanHolder)holder).haopingCount.setText("好评率" + mData.get(position).getGoodValue());
            ((JingxuanHolder)holder).shareCount.setText("分享数" + mData.get(position).getShareCount());
            // Each badge is set to VISIBLE or GONE on every bind because a recycled holder keeps
            // the visibility from the row it showed before.
            if(mData.get(position).isBao()) {
                ((JingxuanHolder) holder).bao.setVisibility(View.VISIBLE);
            } else {
                ((JingxuanHolder) holder).bao.setVisibility(View.GONE);
            }
            if(mData.get(position).isShi()) {
                ((JingxuanHolder) holder).shi.setVisibility(View.VISIBLE);
            } else {
                ((JingxuanHolder)holder).shi.setVisibility(View.GONE);
            }
            if(mData.get(position).isDian()) {
                ((JingxuanHolder)holder).dian.setVisibility(View.VISIBLE);
            } else {
                ((JingxuanHolder)holder).dian.setVisibility(View.GONE);
            }

            // Both red packet images follow the same flag, so they appear and disappear together.
            if (mData.get(position).isRedPacketProvider()) {
                ((JingxuanHolder)holder).redPacketTop.setVisibility(View.VISIBLE);
                ((JingxuanHolder)holder).redPacketBottom.setVisibility(View.VISIBLE);
            } else {
                ((JingxuanHolder)holder).redPacketTop.setVisibility(View.GONE);
                ((JingxuanHolder)holder).redPacketBottom.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's child views once, in the constructor, so binding does not repeat
     * findViewById.
     */
    class JingxuanHolder extends BaseRecyclerViewHolder {
        TextView topInfo;
        TextView storeName;
        ImageView storeImage;
        TextView dealCount;
        TextView haopingCount;
        TextView shareCount;
        ImageView bao;
        ImageView shi;
        ImageView dian;
        ImageView redPacketBottom;
        ImageView redPacketTop;

        public JingxuanHolder(Context context, View itemView) {
            super(context, itemView);

            this.topInfo = (TextView) itemView.findViewById(R.id.agb_mall_store_item_top);
            this.storeName = (TextView) itemView.findViewById(R.id.agb_mall_store_item_title);
            this.storeImage = (ImageView) itemView.findViewById(R.id.agb_mall_store_item_img);
            this.dealCount = (TextView) itemView.findViewById(R.id.agb_mall_store_item_deal);
            this.haopingCount = (TextView) itemView.findViewById(R.id.agb_mall_store_item_haoping);
            this.shareCount = (TextView) itemView.findViewById(R.id.agb_mall_store_item_sharenum);
            this.shi = (ImageView) itemView.findViewById(R.id.agb_mall_store_item_b);
            this.bao = (ImageView) itemView.findViewById(R.id.agb_mall_store_item_z);
            this.dian = (ImageView) itemView.findViewById(R.id.agb_mall_store_item_t);
            this.redPacketBottom = (ImageView) itemView.findViewById(R.id.agb_mall_store_item_redpacket_tag);
            this.redPacketTop = (ImageView) itemView.findViewById(R.id.agb_mall_store_item_redpacket_img);
        }
    }

}
