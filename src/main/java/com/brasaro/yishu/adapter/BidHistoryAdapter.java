/*
 * Shows a bid history list in a RecyclerView. setList swaps in the records and refreshes.
 * onCreateViewHolder inflates one row layout and wraps it in ViewHolder. onBindViewHolder fills
 * the name, price, time and two status markers from the record at each position. The first row is
 * styled apart from the rest, so the list must be ordered with the row to highlight first.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.BidRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class BidHistoryAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setList is called.
     */
    private List<BidRecordEntity>objects=new ArrayList<>();

    public BidHistoryAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setList(List<BidRecordEntity> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.auction_bid_record_item, null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            BidRecordEntity entity= objects.get(position);
            ((ViewHolder) holder).tv_name.setText(entity.getName());
            ((ViewHolder) holder).tv_price.setText("¥ "+entity.getPrice());

            // Row 0 gets the red background and its own label, and every other row gets the grey
            // background and the second label, so reordering the list moves the highlight.
            if(position==0){
                ((ViewHolder) holder).iv.setText("领先");
                ((ViewHolder) holder).iv.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg)));
            }else {
                ((ViewHolder) holder).iv.setText("淘汰");
                ((ViewHolder) holder).iv.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.grey_stroke_grey_solid_rect_bg)));
            }
            // Types 1 and 3 hide the icon with INVISIBLE, which keeps its space in the row. Type 2
            // shows it, red on row 0 and grey elsewhere. Any other type value leaves the icon as
            // the recycled view last had it.
            if(entity.getType()==1||entity.getType()==3){
                ((ViewHolder) holder).daili.setVisibility(View.INVISIBLE);
            }else if(entity.getType()==2){
                ((ViewHolder) holder).daili.setVisibility(View.VISIBLE);
                if(position==0){
                    ((ViewHolder) holder).daili.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_agb_dai_red));
                }else {
                    ((ViewHolder) holder).daili.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_agb_dai_gray));
                }
            }

            ((ViewHolder) holder).tv_date.setText(entity.getTime());
        }

    }


    @Override
    public int getItemCount() {
        return objects.size();
    }


    /**
     * Looks up each row view once, when the holder is created, so binding only sets values.
     */
    class ViewHolder extends BaseRecyclerViewHolder {

        TextView tv_name;
        TextView tv_price;
        TextView tv_date;
        TextView iv;
        ImageView daili;


        public ViewHolder(Context ctx, View view) {
            super(ctx, view);
            iv= (TextView) view.findViewById(R.id.tv_item_bidhistory_img);
            tv_name= (TextView) view.findViewById(R.id.tv_item_bidhistory_name);
            tv_price= (TextView) view.findViewById(R.id.tv_item_bidhistory_price);
            tv_date= (TextView) view.findViewById(R.id.tv_item_bidhistory_date);
            daili= (ImageView) view.findViewById(R.id.tv_item_bidhistory_daili);
        }
    }
}
