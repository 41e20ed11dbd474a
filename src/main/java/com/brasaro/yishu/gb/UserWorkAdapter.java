/*
 * Feeds a RecyclerView with product entries and binds each position either as a product card or,
 * when the first entry is flagged, as a square red-packet banner. setmDatas replaces the whole
 * list and refreshes the view, and onBindViewHolder then reads it by position. Holders are
 * recycled between both looks, so each holder saves its original background size the first time it
 * becomes a banner and restores it when it is next bound as a product. Product taps go to the
 * listener set through setOnItemClickListener, while banner taps open a web page activity
 * directly.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CMSActivityNew;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;
import com.brasaro.yishu.entity.EntityMallSimple;

public class UserWorkAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 until setmDatas runs; setmDatas swaps in the
     * caller's list by reference.
     */
    private ArrayList<EntityMallSimple> mDatas = new ArrayList<>();
    private Context mContext;
    private int TYPE_DATA = 1;
    private OnItemClickListener mListener;
    private DisplayImageOptions options;
    private boolean isRedPacket;
    private String redPacketUrl;
    public interface OnItemClickListener {
        void onItemClick(int position, EntityMallSimple mEntity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The context is used to inflate items, read resources, measure the screen and start the
     * banner activity.
     */
    public UserWorkAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root's layout_ attributes from the XML are not applied and
        // RecyclerView supplies default params; every view type gets this same layout.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.agb_share_work_item, null, false);
        return new MallHolder(layout);
    }

    /**
     * onBindViewHolder reads the red-packet flag and URL from each entity, not from this field or
     * isRedPacket.
     */
    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public boolean isRedPacket() {

        return isRedPacket;
    }

    public void setRedPacket(boolean redPacket) {
        isRedPacket = redPacket;
    }

    public void setmDatas(ArrayList<EntityMallSimple> mDatas) {

        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    class MallHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView like;
        TextView comment;
        TextView share;
        RelativeLayout layoutBg;
        /**
         * normalWidth and normalHeight hold the background size from before the banner resize, and
         * sizeChanged is true while the holder carries the banner size.
         */
        int normalWidth;
        int normalHeight;
        boolean sizeChanged;

        public MallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            like = (TextView) itemView.findViewById(R.id.mall_item_like);
            comment = (TextView) itemView.findViewById(R.id.mall_item_comment);
            share = (TextView) itemView.findViewById(R.id.mall_item_occupy);
            layoutBg = (RelativeLayout) itemView.findViewById(R.id.layout_bg);
        }

    }

    /**
     * Options are built per position so the placeholder drawable can differ by position; images
     * are cached in memory only, decoded as RGB_565 (2 bytes per pixel) and downsampled by an
     * integer factor.
     */
    private static DisplayImageOptions initOptions(int pos) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(PlaceHolderDrawableHelper.getBackgroundDrawable(pos))
                .showImageOnFail(PlaceHolderDrawableHelper.getBackgroundDrawable(pos))
                .showImageOnLoading(PlaceHolderDrawableHelper.getBackgroundDrawable(pos))

                .cacheOnDisk(false).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MallHolder) {
            final EntityMallSimple entity = mDatas.get(position);
            // Only position 0 can become a banner; a flagged entry at any other position is bound
            // as an ordinary product.
            if (position==0 && mDatas.get(position).isRedPacket()) {

                // Half the screen width is used for both sides, so a 1080 px wide screen gives a
                // 540 x 540 banner.
                int width = ScreenHelper.getScreenWidth(mContext)/2;
                ViewGroup.LayoutParams layoutParams = ((MallHolder) holder).layoutBg.getLayoutParams();
                // The size is saved only on the first switch; saving again on a later bind would
                // record the banner size and lose the original.
                if (!((MallHolder) holder).sizeChanged) {
                    ((MallHolder) holder).normalWidth = layoutParams.width;
                    ((MallHolder) holder).normalHeight = layoutParams.height;
                    ((MallHolder) holder).sizeChanged = true;
                }
                layoutParams.width = width;
                layoutParams.height = width;
                ((MallHolder) holder).layoutBg.setLayoutParams(layoutParams);
                ((MallHolder) holder).layoutBg.setVisibility(View.VISIBLE);
                ((MallHolder) holder).layoutBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_works_hongbao));
                ((MallHolder) holder).infoTextView.setVisibility(View.INVISIBLE);
                ((MallHolder) holder).imageView.setVisibility(View.INVISIBLE);
                ((MallHolder) holder).priceTv.setVisibility(View.INVISIBLE);
                ((MallHolder) holder).comment.setVisibility(View.GONE);
                ((MallHolder) holder).like.setVisibility(View.GONE);
                ((MallHolder) holder).share.setVisibility(View.GONE);

                 holder.itemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // The URL is read from the entity at click time, using the position
                         // captured when the view was bound.
                         mContext.startActivity(new Intent(mContext,CMSActivityNew.class).putExtra("Url",mDatas.get(position).getRedPacketUrl())
                                 .putExtra("Title","商家红包活动"));
                     }
                 });

            } else {
                // A recycled banner holder would otherwise keep its square size, so the saved size
                // is restored before product content is bound.
                if (((MallHolder) holder).sizeChanged) {
                    ViewGroup.LayoutParams normalParams = ((MallHolder) holder).layoutBg.getLayoutParams();
                    normalParams.width = ((MallHolder) holder).normalWidth;
                    normalParams.height = ((MallHolder) holder).normalHeight;
                    ((MallHolder) holder).layoutBg.setLayoutParams(normalParams);
                    ((MallHolder) holder).sizeChanged = false;
                }
                ((MallHolder) holder).layoutBg.setVisibility(View.VISIBLE);
                ((MallHolder) holder).layoutBg.setBackgroundColor(mContext.getResources().getColor(R.color.agb_bg_color));
                ((MallHolder) holder).imageView.setVisibility(View.VISIBLE);
                // The image URL is built by ApiHelper from the entity's path, and the position
                // selects the placeholder shown while loading or on failure.
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImgUrl()), ((MallHolder) holder).imageView, initOptions(position));
                ((MallHolder) holder).infoTextView.setVisibility(View.VISIBLE);
                ((MallHolder) holder).infoTextView.setText(entity.getProdName());
                ((MallHolder) holder).priceTv.setVisibility(View.VISIBLE);
                ((MallHolder) holder).priceTv.setText("¥ " + entity.getLimitPrice());
                ((MallHolder) holder).comment.setVisibility(View.GONE);
                ((MallHolder) holder).like.setVisibility(View.GONE);
                ((MallHolder) holder).share.setVisibility(View.GONE);
                // Product taps are forwarded to the registered listener with the bound position
                // and the entity now stored there.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position, mDatas.get(position));
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
