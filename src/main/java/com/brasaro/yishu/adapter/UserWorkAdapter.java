/*
 * Lists a user's works in a RecyclerView from EntityMallSimple items, where the first item may
 * instead be drawn as a red-packet tile. At position 0 with isRedPacket true, the card's
 * background becomes a square half the screen wide showing the red-packet drawable, its content is
 * hidden, and a click opens CMSActivityNew with that item's red-packet URL. Every other item shows
 * an image, name, price and auction line, and a click goes to the registered listener. Because
 * holders are recycled between the two layouts, each holder remembers its original background
 * size, and both branches reset the visibility of all views they use.
 */
package com.brasaro.yishu.adapter;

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
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

public class UserWorkAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClickListener mListener;
    private DisplayImageOptions options;
    private ArrayList<EntityMallSimple> mDatas = new ArrayList<EntityMallSimple>();
    /**
     * These fields are only stored and returned by their accessors; binding reads the red-packet
     * URL and flag from each entity.
     */
    private String redPacketUrl;
    private boolean isRedPacket;

    public UserWorkAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, EntityMallSimple data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // With no parent given, the XML root's layout params are not applied at inflate time.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.agb_share_work_item, null, false);
        return new MallHolder(layout);
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public boolean isRedPacket() {
        return isRedPacket;
    }

    public void setRedPacket(boolean isRedPacket) {
        this.isRedPacket = isRedPacket;
    }

    public void setmDatas(ArrayList<EntityMallSimple> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Same scheme as the other adapters: a per-position placeholder for the empty, failed and
     * loading states, a memory-only cache, RGB_565 decoding and integer subsampling.
     */
    private static DisplayImageOptions initOptions(int pos) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(PlaceHolderDrawableHelper.getBackgroundDrawable(pos))
                .showImageOnFail(PlaceHolderDrawableHelper.getBackgroundDrawable(pos))
                .showImageOnLoading(PlaceHolderDrawableHelper.getBackgroundDrawable(pos))
                .cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MallHolder) {
            EntityMallSimple entity = mDatas.get(position);
            // Only the first position can become the tile; a red-packet entity anywhere else goes
            // through the normal branch.
            if (position == 0 && mDatas.get(position).isRedPacket()) {
                // The tile's side is half the screen width in pixels, e.g. a 1080-pixel-wide
                // screen gives a 540 by 540 tile.
                int width = ScreenHelper.getScreenWidth(mContext) / 2;
                ViewGroup.LayoutParams layoutParams = ((MallHolder) holder).layoutBg.getLayoutParams();
                // The first time a holder becomes the tile, its inflated width and height are
                // recorded so the normal branch can restore them. Later tile binds skip this step,
                // so the saved size is never overwritten with the tile size.
                if (!((MallHolder) holder).sizeSaved) {
                    ((MallHolder) holder).savedWidth = layoutParams.width;
                    ((MallHolder) holder).savedHeight = layoutParams.height;
                    ((MallHolder) holder).sizeSaved = true;
                }
                // The params object is changed in place and then passed back to setLayoutParams,
                // which requests a new layout with the square size.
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
                    public void onClick(View v) {
                        // The Url extra comes from the clicked entity, not from the adapter's
                        // redPacketUrl field, and the Title extra is a fixed string.
                        mContext.startActivity(new Intent(mContext, CMSActivityNew.class)
                                .putExtra("Url", mDatas.get(position).getRedPacketUrl())
                                .putExtra("Title", "商家红包活动"));
                    }
                });
            } else {
                // This restores the size saved the last time this holder was a tile; holders that
                // were never tiles keep their inflated size untouched.
                if (((MallHolder) holder).sizeSaved) {
                    ViewGroup.LayoutParams layoutParams = ((MallHolder) holder).layoutBg.getLayoutParams();
                    layoutParams.width = ((MallHolder) holder).savedWidth;
                    layoutParams.height = ((MallHolder) holder).savedHeight;
                    ((MallHolder) holder).layoutBg.setLayoutParams(layoutParams);
                }
                ((MallHolder) holder).layoutBg.setVisibility(View.VISIBLE);
                ((MallHolder) holder).layoutBg.setBackgroundColor(mContext.getResources().getColor(R.color.agb_bg_color));
                ((MallHolder) holder).imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImgUrl()), ((MallHolder) holder).imageView, initOptions(position));
                ((MallHolder) holder).infoTextView.setVisibility(View.VISIBLE);
                ((MallHolder) holder).infoTextView.setText(entity.getProdName());
                ((MallHolder) holder).priceTv.setVisibility(View.VISIBLE);
                ((MallHolder) holder).priceTv.setText("¥ " + entity.getLimitPrice());
                ((MallHolder) holder).comment.setVisibility(View.GONE);
                ((MallHolder) holder).like.setVisibility(View.GONE);
                ((MallHolder) holder).share.setVisibility(View.GONE);
                // For productType 201, the auction line shows a view count when aucState is 2 and
                // a bid count otherwise. Every other product type gets an empty string, so a
                // recycled holder never keeps stale auction text.
                if (entity.productType == 201) {
                    if (entity.aucState == 2) {
                        ((MallHolder) holder).microAuction.setText("围观" + entity.outlookCount + "次");
                    } else {
                        ((MallHolder) holder).microAuction.setText("出价" + entity.bidTimes + "次");
                    }
                } else {
                    ((MallHolder) holder).microAuction.setText("");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, and the entity is read from
                        // mDatas when the click happens.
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

    class MallHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView like;
        TextView comment;
        TextView share;
        TextView microAuction;
        RelativeLayout layoutBg;
        /**
         * Once sizeSaved is set it stays true for the holder's lifetime, and savedWidth and
         * savedHeight hold meaningful values only after that.
         */
        boolean sizeSaved;
        int savedWidth;
        int savedHeight;

        public MallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            like = (TextView) itemView.findViewById(R.id.mall_item_like);
            comment = (TextView) itemView.findViewById(R.id.mall_item_comment);
            share = (TextView) itemView.findViewById(R.id.mall_item_occupy);
            microAuction = (TextView) itemView.findViewById(R.id.mall_item_micro_auction_info);
            // This layout is what gets resized and given either the red-packet drawable or the
            // plain background colour.
            layoutBg = (RelativeLayout) itemView.findViewById(R.id.layout_bg);
        }
    }
}
