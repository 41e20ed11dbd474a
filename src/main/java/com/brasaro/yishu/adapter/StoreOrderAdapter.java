/*
 * RecyclerView adapter for a store's order list of MyGoodsEntity. Each card shows the goods
 * picture, order number, buyer name in red through Html.fromHtml, total price, goods name, a fixed
 * quantity text, creation time and a state label styled by the order's state code. Clicks go to
 * two receivers: the whole card to OnItemClickListener with its position, and the state label and
 * buyer line to CallBackWithStrings with the tag "state" or "buyer" and the position as a string.
 * Both receivers are called without null checks, so they must be set before the list can be
 * tapped.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderAdapter extends RecyclerView.Adapter{
    private ImageLoader imageLoader;
    private Context mContext;
    /**
     * Starts empty, so getItemCount() is 0 before setList; setList keeps the caller's list by
     * reference and redraws every row.
     */
    private List<MyGoodsEntity> goodsEntities = new ArrayList<>();
    private OnItemClickListener mListener;
    private CallBackWithStrings mCallBackWithStrings;

    public StoreOrderAdapter(Context mCtx){
        this.mContext = mCtx;
    }

    public List<MyGoodsEntity> getList() {
        return goodsEntities;
    }
    public void setList(List<MyGoodsEntity> newList) {
        goodsEntities = newList;
        notifyDataSetChanged();
    }
    public CallBackWithStrings getmCallBackWithStrings() {
        return mCallBackWithStrings;
    }

    public void setmCallBackWithStrings(CallBackWithStrings mCallBackWithStrings) {
        this.mCallBackWithStrings = mCallBackWithStrings;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreOrderHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.agb_store_order_item_layout, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates StoreOrderHolder, so this check passes for every holder
        // this adapter makes.
        if (holder instanceof StoreOrderHolder) {
            // The click listeners are replaced on each bind and capture this bind's position;
            // setList refreshes those captured positions by rebinding every row through
            // notifyDataSetChanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must have been called before a row is clicked, since
                    // mListener is used without a null check.
                    mListener.onItemClick(v, position);
                }

            });
            final MyGoodsEntity entity = goodsEntities.get(position);
            if (holder instanceof StoreOrderHolder) {

                // getInstance() is static, so it is resolved by type and the imageLoader field's
                // value is not read; ApiHelper turns the entity's image path into a full URL.
                imageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImageUrl()), ((StoreOrderHolder) holder).ivGoodsPic);
                    ((StoreOrderHolder) holder).tvOrderSn.setText("单号 " + entity.getOrderId());
                    ((StoreOrderHolder) holder).tvBuyer.setText(Html.fromHtml("购买人：<font color='#dc392e'>" + entity.getBuyerName() + "</font>"));
                    ((StoreOrderHolder) holder).tvGoodsPrice.setText("合计 ¥" + entity.getGoodsPrice());
                    ((StoreOrderHolder) holder).tvGoodsName.setText(entity.getGoodsName());
                    ((StoreOrderHolder) holder).tvGoodsNum.setText("数量 1件");
                    ((StoreOrderHolder) holder).tvCreateTime.setVisibility(View.VISIBLE);
                    ((StoreOrderHolder) holder).tvCreateTime.setText(entity.getCreatTime());
                    // The state label is styled by code: 100 and 20 get their fixed texts in white
                    // on the red rectangle drawable. Every other code gets red text on white, with
                    // 5 mapped to a fixed text and the rest showing getOrderFlagName(). Every
                    // branch sets visibility, colours and text, so a recycled holder keeps nothing
                    // from its previous order.
                    if (entity.getOrderState() == 100) {
                        ((StoreOrderHolder) holder).tvOrderState.setVisibility(View.VISIBLE);
                        ((StoreOrderHolder) holder).tvOrderState.setText("查看物流");
                        ((StoreOrderHolder) holder).tvOrderState.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        ((StoreOrderHolder) holder).tvOrderState.setTextColor(Color.WHITE);
                    } else if (entity.getOrderState() == 20) {
                        ((StoreOrderHolder) holder).tvOrderState.setVisibility(View.VISIBLE);
                        ((StoreOrderHolder) holder).tvOrderState.setText("去发货");
                        ((StoreOrderHolder) holder).tvOrderState.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        ((StoreOrderHolder) holder).tvOrderState.setTextColor(Color.WHITE);
                    } else {
                        ((StoreOrderHolder) holder).tvOrderState.setVisibility(View.VISIBLE);
                        ((StoreOrderHolder) holder).tvOrderState.setBackgroundColor(Color.WHITE);
                        ((StoreOrderHolder) holder).tvOrderState.setTextColor(Color.parseColor("#dc392e"));
                        if (entity.getOrderState() == 5) {
                            ((StoreOrderHolder) holder).tvOrderState.setText("待买家付款");
                        } else {
                            ((StoreOrderHolder) holder).tvOrderState.setText(entity.getOrderFlagName());
                        }
                    }

            }
            ((StoreOrderHolder) holder).tvOrderState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position goes out as a decimal string tagged "state", so the third row
                    // sends "state" and "2"; the receiver tells the two label callbacks apart by
                    // this first argument.
                    mCallBackWithStrings.callBackWithStrings("state", "" + position);
                }
            });
            ((StoreOrderHolder) holder).tvBuyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same callback with the tag "buyer"; mCallBackWithStrings must be set before
                    // either label is tapped.
                    mCallBackWithStrings.callBackWithStrings("buyer", ""+position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsEntities.size();
    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int postion);
    }

    class StoreOrderHolder extends BaseRecyclerViewHolder{
        ImageView ivGoodsPic;
        TextView tvGoodsName;
        TextView tvOrderFrom;
        TextView tvCreateTime;
        TextView tvOrderState;
        TextView tvGoodsPrice;
        TextView tvActionMain;
        TextView tvOrderSn;
        TextView tvGoodsNum;
        TextView tvBuyer;

        /**
         * The field names differ from the layout ids: creation time, price, order number and buyer
         * are looked up as tvOrderTime, tvPriceTag, tvOrderNumber and tvGoodsBuyer.
         */
        public StoreOrderHolder(Context ctx, View view) {
            super(ctx, view);
            ivGoodsPic = (ImageView) view.findViewById(R.id.ivGoodsPic);
            tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
            tvOrderState = (TextView) view.findViewById(R.id.tvOrderState);
            tvCreateTime = (TextView) view.findViewById(R.id.tvOrderTime);
            tvGoodsPrice = (TextView) view.findViewById(R.id.tvPriceTag);
            tvActionMain = (TextView) view.findViewById(R.id.tvActionMain);
            tvOrderSn = (TextView) view.findViewById(R.id.tvOrderNumber);
            tvGoodsNum = (TextView) view.findViewById(R.id.tvGoodsNum);
            tvBuyer = (TextView) view.findViewById(R.id.tvGoodsBuyer);
        }
    }
}
