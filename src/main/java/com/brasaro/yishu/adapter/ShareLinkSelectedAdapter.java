/*
 * Adapts the list of already selected link goods for a RecyclerView: setData swaps in the backing
 * list, getItemCount reports its size, and onCreateViewHolder inflates each row at a fixed
 * one-third screen width into a GoodsHolder that caches its title, price, cover and delete views.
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
import com.brasaro.yishu.entity.EntityLinkGoods;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

// 分享链接已选择商品适配器
public class ShareLinkSelectedAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<EntityLinkGoods> goodses = new ArrayList<>();
    // 构造函数
    public ShareLinkSelectedAdapter(Context ctx) {
        this.mContext = ctx;
    }
    public void setData(ArrayList<EntityLinkGoods> list) {
        // Keeps the caller's list itself, not a copy, and triggers no refresh, so the caller must
        // notify the adapter after calling this; passing null makes getItemCount throw.
        goodses = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.agb_share_link_selected_item, parent, false);
        // Width is a third of ScreenHelper's screen width, for example 1080 px gives 360 px per
        // item, so three items span the screen; height wraps the content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ScreenHelper.getScreenWidth(mContext)/3, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new GoodsHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderFirst, int position) {
        if (holderFirst instanceof GoodsHolder) {
        }
    }

    @Override
    public int getItemCount() {
        return goodses.size();
    }


    class GoodsHolder extends BaseRecyclerViewHolder {
        TextView title;
        TextView price;
        ImageView imageView;
        ImageView iSDel;
        public GoodsHolder(Context ctx, View itemView) {
            super(ctx, itemView);
            title = (TextView) itemView.findViewById(R.id.link_goods_title);
            price = (TextView) itemView.findViewById(R.id.link_goods_price);
            iSDel = (ImageView) itemView.findViewById(R.id.iv_del);
            imageView = (ImageView) itemView.findViewById(R.id.iv_link_goods_cover);
        }
    }
}
