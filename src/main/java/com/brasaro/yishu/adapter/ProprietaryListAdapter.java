/*
 * Feeds ProprietaryMallEntity goods into a RecyclerView grid or list of image, title and price
 * cards. The list starts empty and is replaced by setList, which also triggers a full rebind.
 * Tapping a card opens the goods detail screen.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

/**
 * 专属
 */
public class ProprietaryListAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setList is called.
     */
    private ArrayList<ProprietaryMallEntity> mEntities = new ArrayList<>();
    private DisplayImageOptions options;

    public ProprietaryListAdapter(Context context) {
        this.mContext = context;
        // Images are cached in memory only, with a gray placeholder while loading and for empty or
        // failed URLs. RGB_565 uses 2 bytes per pixel instead of 4. IN_SAMPLE_INT downsamples the
        // decode by an integer factor.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Keeps the given list by reference. A null list would make getItemCount throw.
     */
    public void setList(ArrayList<ProprietaryMallEntity> entities){
        this.mEntities = entities;
        notifyDataSetChanged();
    }

    public ArrayList<ProprietaryMallEntity> getList(){
        return mEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is inflated with a null parent, so its layout_* attributes are not
        // applied.
        return new MyHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.proprietary_mall_item_goods_common, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The adapter is declared without a holder type, so the holder arrives as the base type
        // and must be checked and cast.
        if(holder instanceof MyHolder){
            final ProprietaryMallEntity entity = mEntities.get(position);
            // The size variant is applied to the raw image path before getImgUrl builds the full
            // URL.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getGoodsImg())),
                    ((MyHolder) holder).imageView, options);
            ((MyHolder) holder).title.setText(entity.getGoodsName());
            // The original price is hidden for ask-price goods and made VISIBLE again in the else
            // branch, since a recycled card may carry either state.
            if (entity.isAskPrice()) {
                ((MyHolder) holder).price.setText(mContext.getString(R.string.ask_price));
                ((MyHolder) holder).oriPrice.setVisibility(View.INVISIBLE);
            } else {
                Utility.proprietaryPriceTvStyle(((MyHolder) holder).price,entity.getGoodsPrice(),16);
                Utility.marketProprietaryPriceTvStyle(((MyHolder) holder).oriPrice,entity.getGoodsOriPrice());
                ((MyHolder) holder).oriPrice.setVisibility(View.VISIBLE);
                ((MyHolder) holder).oriPrice.setPaintFlags(((MyHolder) holder).oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The listener is replaced on each bind, so a recycled card opens the detail screen
            // for its current item.
            holder.itemView.setOnClickListener(v->{
                mContext.startActivity(new Intent(mContext,ProprietaryMallDetailActivity.class)
                        .putExtra("goodsId",String.valueOf(entity.getGoodsId()))
                        .putExtra("specialId","0"));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    /**
     * Looks up the card's image and text views once, when the holder is created.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,price,oriPrice;
        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.proprietary_mall_goods_common_img);
            title = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_common_title);
            price = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_common_price);
            oriPrice = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_common_price_ori_price);
        }
    }
}
