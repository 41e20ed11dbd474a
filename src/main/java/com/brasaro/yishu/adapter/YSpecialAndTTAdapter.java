/*
 * Binds each special-sale goods entry from the supplied list to a recycled row with image, name,
 * struck-through market price, current price and a buy button. The button's label and background
 * color follow the entry's sold-out flag. Tapping the button on an available item sends a
 * logged-out user to the login screen. Otherwise it asks ApiHelper to create an order, and when
 * the response's data carries status 200 it opens the order commit screen with the goods fields
 * and server-derived timing values. Error responses become a toast, with a distinct message for
 * status code -10.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.List;

import org.json.JSONObject;

/**
 * 特卖ADAPTER
 */
public class YSpecialAndTTAdapter extends BaseAdapter {

    /**
     * Used for inflating, resources, toasts and starting activities from rows and callbacks.
     */
    private Context mContext;
    /**
     * Kept as passed; getCount, getItem, getView and the click listener all read this list
     * directly, so it must be non-null.
     */
    private List<YSpecailAndTTEntity> mList;
    /**
     * Singleton image loader obtained once in the constructor and shared by every row.
     */
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public YSpecialAndTTAdapter(Context mContext, List<YSpecailAndTTEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;

        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever items are inserted or
        // removed before a row.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a fresh row is inflated; recycled rows take the
        // holder stored in their tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.y_special_and_tt_list_item, null);

            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsMarketPrice = (TextView) convertView.findViewById(R.id.tv_goods_marketPrice);
            holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final YSpecailAndTTEntity entity = mList.get(position);

        // The entity's image path is appended to a fixed host, and ImageTool maps the result to a
        // small-size image URL before it is loaded asynchronously into the row image.
        imageLoader.displayImage(ImageTool.getSSizeImageUrl("http://res.artshop.example" +
                        entity.getImgUrl())
                , holder.ivImg);

        holder.tvGoodsName.setText(entity.getGoodsName());
        holder.tvGoodsMarketPrice.setText("¥" + entity.getGoodsMarketPrice());
        // OR-ing in the strike-through flag keeps the text view's other paint flags intact.
        holder.tvGoodsMarketPrice.setPaintFlags(holder.tvGoodsMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvGoodsPrice.setText("¥" + entity.getGoodsPrice());

        // mutate() gives this row's button its own drawable state, so recoloring it does not
        // recolor other rows sharing the same background resource; the cast requires that
        // background to be a GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable) holder.tvBuy.getBackground().mutate();

        // Both branches set text and color, so a recycled row never keeps the previous item's
        // sold-out look.
        if (entity.isSellOut()) {
            holder.tvBuy.setText("卖光了…");
            myGrad.setColor(mContext.getResources().getColor(R.color.y_grey_button));
        } else {
            holder.tvBuy.setText("立即购买");
            myGrad.setColor(mContext.getResources().getColor(R.color.y_red_price));
        }

        // A new listener replaces the previous one on every bind and captures this row's position
        // and entity.
        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mList.get(position).isSellOut()) {
                    // Login state is checked at click time rather than when the row is bound.
                    if (!DataUtil.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // The price string is parsed as a double: a zero price shows a busy toast
                        // instead of ordering, and a non-numeric string throws
                        // NumberFormatException.
                        if (Double.parseDouble(entity.getGoodsPrice()) != 0) {

                            ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject json) {
                                    // Only a Status of 200 inside the nested data object opens the
                                    // order screen; any other value, including the default 0, does
                                    // nothing.
                                    JSONObject data = JSONUtil.getJSONObject(json, "data", null);
                                    if (JSONUtil.getInt(data, "Status", 0) == 200) {
                                        Intent intent = new Intent(mContext, OrderCommitActivity.class);
                                        intent.putExtra("specialId", entity.getSpecialId());
                                        intent.putExtra("goodsId", entity.getGoodsId());
                                        intent.putExtra("goodsName", entity.getGoodsName());
                                        intent.putExtra("goodsImage", entity.getImgUrl());
                                        intent.putExtra("goodsPrice", entity.getGoodsPrice());
                                        intent.putExtra("marketPrice", entity.getGoodsMarketPrice());
                                        // The deadline adds 1800 to the server ResponseDate, while
                                        // bidTime scales the same value by 1000; for example,
                                        // ResponseDate 1000 gives orderOverTime 2800 and bidTime
                                        // 1000000.
                                        intent.putExtra("orderOverTime",
                                                JSONUtil.getLong(data, "ResponseDate", 0L) + 1800L);
                                        intent.putExtra("bidTime", JSONUtil.getLong(data, "ResponseDate", 0L) * 1000L);
                                        // The order number falls back to the string "0" when
                                        // SONumber is absent.
                                        intent.putExtra("orderId", JSONUtil.getString(data, "SONumber", "0"));
                                        intent.putExtra("channelId", Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
                                        intent.putExtra("orderType", 2);

                                        intent.putExtra("intentType", 1);

                                        mContext.startActivity(intent);
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject json) {
                                    JSONObject data = JSONUtil.getJSONObject(json, "data", null);

                                    // Only StatusCode -10 gets its own toast; every other code,
                                    // including the default 0 when the field is missing, gets the
                                    // generic order-failed toast.
                                    int result = JSONUtil.getInt(data, "StatusCode", 0);
                                    switch (result) {
                                        case -10:
                                            Utility.showToast(mContext, "抢光啦 ");
                                            break;
                                        default:
                                            Utility.showToast(mContext, "下单失败");
                                            break;
                                    }
                                }

                            }, Constants.UserToken, "0", entity.getGoodsId(), entity.getGoodsPrice()
                                    , entity.getSpecialId(), 1, Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
                        } else {
                            Utility.showToast(mContext, "系统繁忙暂时无法下单");
                        }

                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Holds one row's child views and is stored as the row's tag so recycled rows can reuse it.
     */
    private class ViewHolder {
        private ImageView ivImg;
        private TextView tvGoodsName;
        private TextView tvGoodsMarketPrice;
        private TextView tvGoodsPrice;
        private TextView tvBuy;
    }

}
