/*
 * Adapter for order rows of MyGoodsEntity items. It names one row layout for the base adapter and
 * defines a holder that looks up every text view and the image view of an order row.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.BaseRecyclerAdapter;
import com.brasaro.yishu.adapter.BaseRecyclerViewHolder;
import com.brasaro.yishu.entity.MyGoodsEntity;

public class OrderItemAdapter extends BaseRecyclerAdapter<MyGoodsEntity> {

    public OrderItemAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Every view type maps to the same order row layout, so all rows share one shape.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.agb_store_order_item_layout;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder viewHolder, int position, MyGoodsEntity listItem) {
        if(viewHolder instanceof GBOrderHolder){
        }
    }

    /**
     * Holds the views of one order row.
     */
    class GBOrderHolder extends BaseRecyclerViewHolder{
        TextView orderName, orderBuyer, orderNumber, orderState, orderAction, orderTime, orderNum, orderPrice;
        ImageView orderImage;

        /**
         * Each view is found once, when the holder is built, so binding can set values without
         * searching the row again. Each id must exist in the row layout, or findViewById leaves
         * that field null.
         */
        public GBOrderHolder(Context ctx, View view) {
            super(ctx, view);
            orderNumber = (TextView) view.findViewById(R.id.tvOrderNumber);
            orderTime = (TextView) view.findViewById(R.id.tvOrderTime);
            orderState = (TextView) view.findViewById(R.id.tvOrderState);
            orderName = (TextView) view.findViewById(R.id.tvGoodsName);
            orderNum = (TextView) view.findViewById(R.id.tvGoodsNum);
            orderBuyer = (TextView) view.findViewById(R.id.tvGoodsBuyer);
            orderPrice = (TextView) view.findViewById(R.id.tvPriceTag);
            orderAction = (TextView) view.findViewById(R.id.tvActionMain);
            orderImage = (ImageView) view.findViewById(R.id.ivGoodsPic);
        }
    }
}
