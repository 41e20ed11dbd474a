/*
 * Shows recommended products followed by one extra tile. getItemCount reports one row more than
 * the list holds, and onBindViewHolder treats the position equal to the list size as that extra
 * tile. Tapping a product row opens its detail screen. Tapping the extra tile opens the more-list
 * screen for the category set through setCategoryId.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MallGoodsMoreListActivity;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.net.ApiHelper;

import java.util.ArrayList;

public class CommunityCangTuijianAdpater extends RecyclerView.Adapter {
    private ArrayList<OtherEntity>arrayList=new ArrayList<>();
    private Context mContext;

    /**
     * Sent as "catId" when the extra tile is tapped; it stays 0 until setCategoryId is called.
     */
    private int categoryId;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public CommunityCangTuijianAdpater(Context  context) {
        this.mContext=context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CangHolder(LayoutInflater.from(mContext).inflate(R.layout.cangping_tuijian_item, null, false));
    }
    public void setList(ArrayList<OtherEntity>arrayList){
        this.arrayList=arrayList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof CangHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same test as the binding below. With 4 products, positions 0 to 3
                    // are products and position 4 is the extra tile.
                    if(position==arrayList.size()){
                       Intent intent=new Intent(mContext,MallGoodsMoreListActivity.class);
                       intent.putExtra("catId", categoryId);
                        mContext.startActivity(intent);

                    }else {
                        Intent intent=new Intent(mContext,MallGoodsDetailActivity.class);
                        intent.putExtra("ProductId",arrayList.get(position).getId());
                        // enterType is fixed at 1 for every launch from this list.
                        intent.putExtra("enterType",1);
                        mContext.startActivity(intent);
                    }
                }
            });

            if(position==arrayList.size()){
                // Cancels any image load still pending from this view's previous row, so a late
                // result cannot replace the static icon. The text fields are cleared for the same
                // reason.
                ImageLoader.getInstance().cancelDisplayTask(((CangHolder) holder).imageView);
                ((CangHolder) holder).imageView.setImageResource(R.drawable.icon_more_cangpin);
                ((CangHolder) holder).title.setText("");
                ((CangHolder) holder).price.setText("");
            }else {
                ((CangHolder) holder).title.setText(arrayList.get(position).getName());
                ((CangHolder) holder).price.setText("¥ "+arrayList.get(position).getNowPrice());
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(arrayList.get(position).getThumb()),((CangHolder) holder).imageView);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the extra tile, so an empty list still shows one row.
        return arrayList.size()+1;
    }
    class CangHolder extends RecyclerView.ViewHolder{
         TextView title;
         TextView price;
        ImageView imageView;

        public CangHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.cangping_tuijian_title);
            price= (TextView) itemView.findViewById(R.id.cangping_tuijian_price);
            imageView= (ImageView) itemView.findViewById(R.id.cangping_tuijian_img);
        }
    }
}
