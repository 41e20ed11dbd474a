/*
 * Shows auction items in a RecyclerView. Each row gets a name, an image, a price, a count line and
 * a closed tag chosen by getTimeType. setmDatas swaps in a new list and redraws, clearDatas
 * empties the current list in place, and taps go to the OnItemClickListener with the bound
 * position and entity.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;

import java.util.ArrayList;

public class MyCollectPaiAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Starts empty. setmDatas keeps the caller's list object itself, so clearDatas also empties
     * that same list.
     */
    private ArrayList<MyGoodsEntity> mSpecials = new ArrayList<>();
    private OnItemClickListener mListener;

    public MyCollectPaiAdapter(Context ctx) {
        mLayoutInflater = LayoutInflater.from(ctx);
        mContext = ctx;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeSpecialHolder(mLayoutInflater.inflate(R.layout.agb_search_auction_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof HomeSpecialHolder) {
            final MyGoodsEntity entity = mSpecials.get(pos);
            // Final copies let the anonymous listener capture the bound position and entity.
            final int position = pos;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener must be set before a tap, as it is called without a check.
                    mListener.onItemClick(position, entity);
                }
            });

            ((HomeSpecialHolder) holder).infoTextView.setText(entity.getAct_name());
            // Loaded with the ImageLoader's default display options, since none are passed here.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImageUrl()), ((HomeSpecialHolder) holder).imageView);
            // timeType 3 shows the current price and bid count, and 1 the current price and
            // watcher count. Type 2 shows the closed tag and closed text with an empty count line.
            // Types 3 and 1 hide the tag again, because a recycled holder may still show it from a
            // type-2 row.
            if (entity.getTimeType() == 3) {
                ((HomeSpecialHolder) holder).priceTv.setText("¥ "+entity.getNowPrice());
                ((HomeSpecialHolder) holder).bidTimes.setText("出价" + entity.getAuctionCount() + "次");
                ((HomeSpecialHolder) holder).overTag.setVisibility(View.GONE);
                ((HomeSpecialHolder) holder).bottomLayout.setVisibility(View.VISIBLE);
            } else if (entity.getTimeType() == 1) {
                ((HomeSpecialHolder) holder).priceTv.setText("¥ "+entity.getNowPrice());
                ((HomeSpecialHolder) holder).bidTimes.setText("围观" + entity.getSeeCount() + "人");
                ((HomeSpecialHolder) holder).overTag.setVisibility(View.GONE);
                ((HomeSpecialHolder) holder).bottomLayout.setVisibility(View.VISIBLE);
            } else if (entity.getTimeType() == 2) {
                ((HomeSpecialHolder) holder).overTag.setVisibility(View.VISIBLE);
                ((HomeSpecialHolder) holder).bottomLayout.setVisibility(View.VISIBLE);
                ((HomeSpecialHolder) holder).priceTv.setText("已成交");
                ((HomeSpecialHolder) holder).bidTimes.setText("");
            }


        }
    }

    public void setmDatas(ArrayList<MyGoodsEntity> specials) {
        // A null list is ignored and the old list stays, but the view still redraws.
        if (specials != null)
            mSpecials = specials;
        notifyDataSetChanged();
    }

    public ArrayList<MyGoodsEntity> getList() {
        return mSpecials;
    }

    /**
     * Does not notify, so the RecyclerView keeps showing the old rows until a notify or a
     * setmDatas call.
     */
    public void clearDatas() {
        mSpecials.clear();
    }

    @Override
    public int getItemCount() {
        return mSpecials.size();
    }

    /**
     * Looks up its child views once, when RecyclerView creates the holder.
     */
    class HomeSpecialHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView bidTimes, overTag;//出价次数
        LinearLayout bottomLayout;

        public HomeSpecialHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            bidTimes= (TextView) itemView.findViewById(R.id.bid_times);
            overTag= (TextView) itemView.findViewById(R.id.over_tag);
            bottomLayout= (LinearLayout) itemView.findViewById(R.id.bottom_layout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, MyGoodsEntity mSpecial);
    }

}
