/*
 * Binds a list of auction entries to RecyclerView cards. Each card shows a product image, the
 * seller's icon and name, the current or starting price, a bid or viewer count, like and share
 * counts, and a follow toggle. Callers fill the adapter with setmData and can register an
 * OnItemClickListener so card taps reach them. On each bind the seller icon is wired to open
 * BrowseTheUserActivity, and the two follow buttons are wired to ApiHelper requests. The follow
 * buttons flip the entity's followed flag and swap the buttons at once; an error callback flips
 * the flag back and rebinds every row, and users who are not logged in are sent to LoginActivity
 * instead.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MicroAuctionRecommendListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the entries; it is never reassigned, so getItemCount and
     * onBindViewHolder always read a non-null list.
     */
    private List<MicroAuctionDetailEntity> mData = new ArrayList<>();
    /**
     * Options for the product image: a gray placeholder for the empty, failed and loading states,
     * a memory cache only, and RGB_565 to halve per-pixel memory compared with ARGB_8888.
     */
    private DisplayImageOptions defaultOptions;
    /**
     * The same loading rules as defaultOptions, but with the edit icon as the placeholder for the
     * seller avatar.
     */
    private DisplayImageOptions iconOptions;
    /**
     * Right-hand icons for the like count, chosen by isLiked on each bind; every row shares these
     * two Drawable instances.
     */
    private Drawable likedDrawable;
    private Drawable likeDrawable;
    private Context context;

    /**
     * Null until setOnItemClickListener is called; while it is null, binds attach no card click
     * handler.
     */
    private OnItemClickListener mListener;


    public MicroAuctionRecommendListAdapter(Context ctx) {
        context = ctx;


        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray).cacheOnDisk(false)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        iconOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit).cacheOnDisk(false)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        likedDrawable = context.getResources().getDrawable(R.drawable.icon_weipai_like);
        likeDrawable = context.getResources().getDrawable(R.drawable.icon_mall_unlike);

        // setCompoundDrawables draws each drawable within the bounds it already has, so both are
        // sized once here to their minimum size; without this they would have empty bounds and not
        // appear.
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(),
                likedDrawable.getMinimumHeight()); //设置边界
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(),
                likeDrawable.getMinimumHeight()); //设置边界
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the entries into mData instead of keeping the caller's list, then refreshes all rows;
     * passing null makes addAll throw.
     */
    public void setmData(List<MicroAuctionDetailEntity> entities) {
        mData.clear();
        mData.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeipaiHolder(LayoutInflater.from(context).inflate(R.layout.agb_mall_weipai_item_layout, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof WeipaiHolder) {
            // The listener is read at bind time, so a listener set later reaches only rows bound
            // after that.
            if (mListener != null) {
                (((WeipaiHolder) holder).itemView).setOnClickListener(view -> {
                    mListener.onItemClick(position, mData.get(position));
                });
            }
            MicroAuctionDetailEntity item = mData.get(position);
            // Stored image paths are turned into full URLs by ApiHelper.getImgUrl before loading.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(item.getImgUrl()),
                    ((WeipaiHolder) holder).imageView, defaultOptions);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(item.getUserIcon()),
                    ((WeipaiHolder) holder).userIcon, iconOptions);

            ((WeipaiHolder) holder).userIcon.setOnClickListener(view ->
                    context.startActivity(new Intent(context, BrowseTheUserActivity.class)
                            .putExtra("customerId", mData.get(position).getProviderUserId())
                            .putExtra("providerId", mData.get(position).getProviderId())));

            ((WeipaiHolder) holder).goodsName.setText(item.getProdName());
            ((WeipaiHolder) holder).userNmae.setText(item.getUserName());
            ((WeipaiHolder) holder).likeCount.setText(item.getLikeCount() == 0 ? "喜欢" : String.valueOf(item.getLikeCount()));
            // The like count shows its text label when the count is zero and the number otherwise,
            // e.g. 0 shows 喜欢 and 12 shows "12"; the share count works the same way.
            if (item.isLiked()) {
                ((WeipaiHolder) holder).likeCount.setCompoundDrawables(null, null, likedDrawable, null);
            } else {
                ((WeipaiHolder) holder).likeCount.setCompoundDrawables(null, null, likeDrawable, null);
            }
            ((WeipaiHolder) holder).shareCount.setText(item.getShareCount() == 0 ? "分享" : "" + item.getShareCount());
            // Falls back to the start price when no current price is set, e.g. curPrice null and
            // startPrice "200" renders ¥ followed by 200, enlarged twice by the nested big tags.
            String temp;
            if (item.getCurPrice() == null) {
                temp = item.getStartPrice();
            } else {
                temp = item.getCurPrice();
            }
            ((WeipaiHolder) holder).price.setText(Html.fromHtml("¥&nbsp;<big><big>" + temp + "</big></big>"));
            // When aucState is 1 the line shows the bid count after 出价; otherwise it shows the
            // viewer count after 围观, with the number enlarged and in #333333.
            if (item.aucState == 1) {
                ((WeipaiHolder) holder).chujiaTimes.setText(Html.fromHtml("出价&nbsp;<big><big><font color='#333333'>" + item.getBidTimes() + "</font></big></big>&nbsp;次"));
            } else {
                ((WeipaiHolder) holder).chujiaTimes.setText(Html.fromHtml("围观&nbsp;<big><big><font color='#333333'>" + item.getOutlookNum() + "</font></big></big>&nbsp;次"));
            }
            // Both branches set both views because a recycled holder keeps the visibility it had
            // for an earlier row.
            if (item.isFollowed()) {
                ((WeipaiHolder) holder).toCare.setVisibility(View.GONE);
                ((WeipaiHolder) holder).caredCancel.setVisibility(View.VISIBLE);
            } else {
                ((WeipaiHolder) holder).caredCancel.setVisibility(View.GONE);
                ((WeipaiHolder) holder).toCare.setVisibility(View.VISIBLE);
            }

            ((WeipaiHolder) holder).toCare.setOnClickListener(view -> {
                // The entity and the buttons switch to followed before the request is sent. On
                // error a toast is shown and the follow state is switched back.
                if (DataUtil.isLogin()) {
                    mData.get(position).setFollowed(true);
                    ((WeipaiHolder) holder).toCare.setVisibility(View.GONE);
                    ((WeipaiHolder) holder).caredCancel.setVisibility(View.VISIBLE);
                    // The success callback is empty because the followed state was already
                    // switched before the request.
                    ApiHelper.getInstance().attentionObjNew(context, item.getUserId(), "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject response) {
                        }

                        @Override
                        public void errorCallback(JSONObject object) {
                            Utility.showToastError(context, object);
                            // item is the entity captured when the row was bound;
                            // notifyDataSetChanged rebinds every row so the buttons match the
                            // restored flag.
                            item.setFollowed(false);
                            notifyDataSetChanged();
                        }
                    }, 10, 9);
                } else {
                    // Without a login no state changes and no request is sent.
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            });

            ((WeipaiHolder) holder).caredCancel.setOnClickListener(view -> {
                // Mirrors the follow handler: the flag is cleared and the buttons are swapped
                // before cancelAttentionNew is called.
                if (DataUtil.isLogin()) {
                    mData.get(position).setFollowed(false);
                    ((WeipaiHolder) holder).toCare.setVisibility(View.VISIBLE);
                    ((WeipaiHolder) holder).caredCancel.setVisibility(View.GONE);
                    ApiHelper.getInstance().cancelAttentionNew(context, item.getUserId(), "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject response) {
                        }

                        @Override
                        public void errorCallback(JSONObject object) {
                            Utility.showToastError(context, object);
                            // On error the flag goes back to followed and all rows are rebound,
                            // which shows the cancel button again.
                            item.setFollowed(true);
                            notifyDataSetChanged();
                        }
                    }, 10);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds a card's child views, looked up once per inflated card so that binds skip
     * findViewById.
     */
    class WeipaiHolder extends RecyclerView.ViewHolder {

        TextView goodsName;
        TextView userNmae;
        RoundedImageView userIcon;
        ImageView imageView;
        TextView toCare;
        TextView caredCancel;
        TextView price;
        TextView chujiaTimes;
        TextView likeCount;
        TextView shareCount;

        public WeipaiHolder(View view) {
            super(view);
            goodsName = (TextView) view.findViewById(R.id.title);
            userNmae = (TextView) view.findViewById(R.id.user_name);
            userIcon = (RoundedImageView) view.findViewById(R.id.weipai_icon);
            imageView = (ImageView) view.findViewById(R.id.imageview);

            // toCare is the button shown while not followed and caredCancel the one shown while
            // followed, as set in onBindViewHolder.
            toCare = (TextView) view.findViewById(R.id.weipai_care_btn);
            caredCancel = (TextView) view.findViewById(R.id.weipai_to_care_btn);
            price = (TextView) view.findViewById(R.id.price);
            chujiaTimes = (TextView) view.findViewById(R.id.chujia);
            likeCount = (TextView) view.findViewById(R.id.like);
            shareCount = (TextView) view.findViewById(R.id.share);
        }
    }

    /**
     * Receives the bound position and its entity when a card is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, MicroAuctionDetailEntity item);
    }

}
