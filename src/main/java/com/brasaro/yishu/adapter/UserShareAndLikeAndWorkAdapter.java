/*
 * Shows a user's collected items in a RecyclerView, one card per EntityLike, from a list that
 * setmDatas swaps in whole. Binding loads each item's image through the shared ImageLoader, using
 * placeholders picked by position, and sets the title. It then lays out the same card one of two
 * ways: a price line when collectType is 11, or comment, like and share counts otherwise. A click
 * on a card hands its position and entity to the listener registered through
 * setOnItemClickListener.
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
import com.brasaro.yishu.entity.EntityLike;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

public class UserShareAndLikeAndWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mListener;
    private DisplayImageOptions options;
    private ArrayList<EntityLike> mDatas = new ArrayList<EntityLike>();
    /**
     * These are the values getItemViewType returns, but onCreateViewHolder inflates the same card
     * layout whatever type it is given.
     */
    private int TYPE_DATA = 1;
    private int TYPE_FOOTER = 2;

    public UserShareAndLikeAndWorkAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, EntityLike data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflating against the parent without attaching gives the card the RecyclerView's layout
        // params, while leaving the RecyclerView to add the view itself.
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agb_share_work_item, parent, false);
        return new MallHolder(layout);
    }

    /**
     * Fresh options are built on every bind so each position gets its own placeholder from
     * PlaceHolderDrawableHelper for an empty URI, a failed load and the loading state. Images are
     * cached in memory only, decoded as RGB_565 (two bytes per pixel) and subsampled by an integer
     * factor.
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

    public void setmDatas(ArrayList<EntityLike> mDatas) {
        // The list is kept by reference, so later changes the caller makes to it appear on the
        // next bind. Every row is then redrawn.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        if (holder instanceof MallHolder) {
            EntityLike entity = mDatas.get(position);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImgPath()), ((MallHolder) holder).imageView, initOptions(position));
            ((MallHolder) holder).infoTextView.setText(entity.getTitle());
            // Each branch sets the visibility of priceTv, comment, like and share, because a
            // recycled holder may still be showing the other layout.
            if (entity.getCollectType() == 11) {
                ((MallHolder) holder).priceTv.setVisibility(View.VISIBLE);
                // For productType 3, an enquiry item shows the ask-price string in place of a
                // number, and other items get Utility.proprietaryPriceTvStyle at size 14. Any
                // other product type shows the yuan sign, a space and the raw price, e.g. a price
                // of 120 becomes "¥ 120".
                if (entity.getProductType() == 3 && entity.isEnquiry()) {
                    // 询价
                    ((MallHolder) holder).priceTv.setText(R.string.ask_price);
                } else if (entity.getProductType() == 3) {
                    Utility.proprietaryPriceTvStyle(((MallHolder) holder).priceTv, entity.getPrice(), 14);
                } else {
                    ((MallHolder) holder).priceTv.setText("¥ " + entity.getPrice());
                }
                ((MallHolder) holder).comment.setVisibility(View.GONE);
                ((MallHolder) holder).like.setVisibility(View.GONE);
                ((MallHolder) holder).share.setVisibility(View.GONE);
            } else {
                ((MallHolder) holder).priceTv.setVisibility(View.GONE);
                ((MallHolder) holder).comment.setVisibility(View.VISIBLE);
                ((MallHolder) holder).like.setVisibility(View.VISIBLE);
                ((MallHolder) holder).share.setVisibility(View.VISIBLE);
                ((MallHolder) holder).comment.setText(entity.getCommentCount() + "");
                ((MallHolder) holder).like.setText(entity.getLikeCount() + "");
                ((MallHolder) holder).share.setText(entity.getShareCount() + "");
            }
            // The handler captures the bound position and reads the entity from mDatas at click
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, mDatas.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are data and the one just past the end is the footer. For
        // example, with 5 items, positions 0 to 4 give TYPE_DATA, 5 gives TYPE_FOOTER and anything
        // larger falls back to the default type. An empty list answers TYPE_FOOTER for every
        // position.
        if (mDatas.size() > 0) {
            if (position < mDatas.size())
                return TYPE_DATA;
            else if (position == mDatas.size())
                return TYPE_FOOTER;
            else
                return super.getItemViewType(position);
        }
        return TYPE_FOOTER;
    }

    class MallHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView like;
        TextView comment;
        TextView share;

        public MallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            like = (TextView) itemView.findViewById(R.id.mall_item_like);
            comment = (TextView) itemView.findViewById(R.id.mall_item_comment);
            // The share count is shown in the view with id mall_item_occupy.
            share = (TextView) itemView.findViewById(R.id.mall_item_occupy);
        }
    }

}
