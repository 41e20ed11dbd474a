/*
 * Shows a list of goods that may be auction items (OtherEntity) or mall items
 * (ProprietaryMallEntity), each in the same square-image card. setList and setPList both clear the
 * shared list and copy the new items in, so each call replaces whatever either one loaded before.
 * onBindViewHolder picks the binding by checking each item's class. Tapping the image opens the
 * matching detail screen with the item's ids as extras.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

public class DetailGuessYouLikeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Typed as Object so both entity kinds fit; an item of any other type binds nothing and leaves
     * the recycled card as it was.
     */
    private ArrayList<Object> goodsEntities = new ArrayList<>();
    private DisplayImageOptions options;

    public DetailGuessYouLikeAdapter(Context context) {
        mContext = context;
        // Images are cached in memory only and decoded as RGB_565, which uses two bytes per pixel
        // instead of four for ARGB_8888. They are subsampled by a whole-number factor, and the
        // same gray placeholder is used for an empty URI, a failure and loading.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    public void setList(ArrayList<OtherEntity> goodsEntities) {
        // Clearing before adding replaces rather than appends, and copying keeps later changes to
        // the caller's list out of the adapter.
        this.goodsEntities.clear();
        this.goodsEntities.addAll(goodsEntities);
        notifyDataSetChanged();
    }

    public void setPList(ArrayList<ProprietaryMallEntity> goodsEntities) {
        this.goodsEntities.clear();
        this.goodsEntities.addAll(goodsEntities);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.auction_detail_gv_item, null, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            if (goodsEntities.get(position) instanceof OtherEntity) {
                final OtherEntity entity = (OtherEntity) goodsEntities.get(position);
                // The thumbnail path passes through ImageTool.getMSizeImageUrl before
                // ApiHelper.getImgUrl builds the address to load.
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getThumb())) , ((ViewHolder) holder).img, options);
                ((ViewHolder) holder).title.setText(entity.getName());
                ((ViewHolder) holder).price.setText("¥ " + entity.getNowPrice());
                ((ViewHolder) holder).num.setText("出价" + entity.getBidTimes() + "次");
                ((ViewHolder) holder).num.setPaintFlags(((ViewHolder) holder).num.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                // The ids are copied into final locals so the click listener opens this item even
                // after the holder is rebound.
                final String goodsId = entity.getId();
                final String specialId = entity.getSpecialId();
                ((ViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HomeAuctionDetailActivity.class);
                        intent.putExtra("goods_id", goodsId).putExtra("specialId", specialId);
                        mContext.startActivity(intent);
                    }
                });
            } else if (goodsEntities.get(position) instanceof ProprietaryMallEntity) {
                final ProprietaryMallEntity entity = (ProprietaryMallEntity) goodsEntities.get(position);
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getGoodsImg())) , ((ViewHolder) holder).img, options);
                ((ViewHolder) holder).title.setText(entity.getGoodsName());
                // Ask-price items show a string resource and an empty, unstruck second line. Other
                // items show the current price, with the original price crossed out by ORing in
                // the flag.
                if (entity.isAskPrice()) {
                    ((ViewHolder) holder).price.setText(R.string.ask_price);
                    ((ViewHolder) holder).num.setText("");
                    ((ViewHolder) holder).num.setPaintFlags(((ViewHolder) holder).num.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    ((ViewHolder) holder).price.setText("¥ " + entity.getGoodsPrice());
                    ((ViewHolder) holder).num.setText("¥ " + entity.getGoodsOriPrice());
                    ((ViewHolder) holder).num.setPaintFlags(((ViewHolder) holder).num.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                ((ViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProprietaryMallDetailActivity.class);
                        // The goods id is converted with String.valueOf, so the extra is always a
                        // String whatever type getGoodsId returns.
                        intent.putExtra("goodsId", String.valueOf(entity.getGoodsId()));
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return goodsEntities.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView title;
        TextView price;
        /**
         * num shows the bid count for auction items and the original price or nothing for mall
         * items.
         */
        TextView num;

        public ViewHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.haimai_img);
            // The width and the height both subtract 25dp converted to pixels, so the picture is
            // square: at a screen width of 1080 and density 3 both are (1080-75)/2=502.
            img.setLayoutParams(new LinearLayout.LayoutParams((ScreenHelper.getScreenWidth(mContext) - ScreenHelper.dip2px(mContext, 25.0F)) / 2, (ScreenHelper.getScreenWidth(mContext) - ScreenHelper.dip2px(mContext, 25.0F)) / 2));
            title = (TextView) convertView.findViewById(R.id.haimai_title);
            price = (TextView) convertView.findViewById(R.id.haimai_pri);
            num = (TextView) convertView.findViewById(R.id.haimai_num);
        }
    }
}
