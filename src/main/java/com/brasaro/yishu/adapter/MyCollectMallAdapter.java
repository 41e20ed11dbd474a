/*
 * Shows collected items in a RecyclerView with one layout for every row. Each row gets an image, a
 * name, a status line and a price chosen by productType and aucState. setmDatas replaces the whole
 * list and redraws, and taps go to the OnItemClickListener with the bound position and the entity
 * at that position.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

public class MyCollectMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives. setmDatas keeps the passed
     * list object itself, and that list must not be null since getItemCount calls size() on it.
     */
    private ArrayList<YSpecailAndTTEntity> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    private DisplayImageOptions options;

    public MyCollectMallAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the item root's layout attributes apply
        // and RecyclerView attaches the view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_mall_goods_collect_list_item, parent, false);
        return new MallHolder(layout);
    }

    public void setmDatas(ArrayList<YSpecailAndTTEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MallHolder) {
            // Each bind resets the image view to full width and content height, then loads the
            // picture from the URL that ApiHelper.getImgUrl builds.
            final YSpecailAndTTEntity entity = mDatas.get(position);
            ((MallHolder) holder).imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImgUrl()),
                    ((MallHolder) holder).imageView, options);
            ((MallHolder) holder).infoTextView.setText(entity.getGoodsName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener must be set before the first tap, since it is called here
                    // directly.
                    mListener.onItemClick(position, mDatas.get(position));
                }
            });
            //微拍状态
            if (entity.productType == 201) {
                // Only productType 201 gets a status line: aucState 200 shows the bid count and
                // 100 the watcher count. Any other state or type sets empty text, which clears
                // text left over from a recycled holder.
                if (entity.aucState == 200) {
                    ((MallHolder) holder).microAuctionInfo.setText("出价" + entity.bidTimes + "次");
                } else if (entity.aucState == 100)
                    ((MallHolder) holder).microAuctionInfo.setText("围观" + entity.outlookCount + "次");
                else
                    ((MallHolder) holder).microAuctionInfo.setText("");
            } else
                ((MallHolder) holder).microAuctionInfo.setText("");
            //微拍价格
            if (entity.productType == 201) {
                // For productType 201, aucState 300 shows the closed text, 100 the start price,
                // and any other state the higher of nowPrice and startPrice. For example, nowPrice
                // 0 and startPrice 50 give "¥ 50.0", because a double is appended.
                if (entity.aucState == 300) {
                    ((MallHolder) holder).priceTv.setText("已成交");
                } else if (entity.aucState == 100) {
                    ((MallHolder) holder).priceTv.setText("¥ " + entity.startPrice);
                } else {
                    double price =entity.nowPrice>entity.startPrice?entity.nowPrice:entity.startPrice;
                    ((MallHolder) holder).priceTv.setText("¥ " + price);
                }
            } else if (entity.productType == 200)  {
                ((MallHolder) holder).priceTv.setText("¥ " + entity.getGoodsPrice());
            } else {
                // Other product types show the ask-price string when isEnquiry is set; otherwise
                // the text view and price are handed to Utility.proprietaryPriceTvStyle with 14.
                if(entity.isEnquiry){
                    ((MallHolder) holder).priceTv.setText(R.string.ask_price);
                }else {
                    Utility.proprietaryPriceTvStyle(((MallHolder) holder).priceTv, entity.getGoodsPrice(),14 );
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up its child views once, when RecyclerView creates the holder.
     */
    class MallHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView microAuctionInfo;

        public MallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            microAuctionInfo = (TextView) itemView.findViewById(R.id.mall_item_micro_auction_info);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, YSpecailAndTTEntity entity);
    }

}
