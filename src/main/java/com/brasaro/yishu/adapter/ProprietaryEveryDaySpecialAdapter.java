/*
 * Binds a list of ProprietaryMallEntity goods to ListView rows, each with an image, a name, a
 * price and a buy button. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * then rebinds every field and listener for the current item. The button's click path first sends
 * a logged-out user to LoginActivity. Ask-price goods open the detail screen. Other goods call
 * ApiHelper.createOrder, and a Status of 200 in the reply opens OrderCommitActivity with the order
 * data.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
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
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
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
 * 专属
 */
public class ProprietaryEveryDaySpecialAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so getCount and getView always read its current
     * contents.
     */
    private List<ProprietaryMallEntity> mList;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private Context mContext;

    public ProprietaryEveryDaySpecialAdapter(Context context, List<ProprietaryMallEntity> list) {
        this.mContext = context;
        this.mList = list;
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position is used as the id, so an id follows the row's place in the list, not the
        // goods item.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up only once. The holder rides along in
        // the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the root's layout_* attributes in the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.y_special_and_tt_list_item, null);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsMarketPrice = (TextView) convertView.findViewById(R.id.tv_goods_marketPrice);
            holder.tvGoodsMarketPriceTxt = (TextView) convertView.findViewById(R.id.tv_market_price_tag);
            holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture it. The listener is replaced on
        // every bind, so a recycled button always acts on the item now shown.
        final ProprietaryMallEntity entity = mList.get(position);
        imageLoader.displayImage(ImageTool.getMSizeImageUrl(ApiHelper.getImgUrl(entity.getGoodsImg())), holder.ivImg);
        holder.tvGoodsName.setText(entity.getGoodsName());

        // The cast needs the buy button's background to be a GradientDrawable (a shape drawable).
        // Any other background throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) holder.tvBuy.getBackground();
        myGrad.setColor(mContext.getResources().getColor(R.color.red));

        // INVISIBLE rather than GONE keeps the market-price space, so ask-price rows keep the same
        // layout as priced rows.
        if (entity.isAskPrice()) {
            holder.tvBuy.setText(R.string.ask_instance);
            holder.tvGoodsPrice.setText(Html.fromHtml("<big><big>" + mContext.getString(R.string.ask_price) + "</big></big>"));
            holder.tvGoodsMarketPrice.setVisibility(View.INVISIBLE);
            holder.tvGoodsMarketPriceTxt.setVisibility(View.INVISIBLE);
        } else {
            holder.tvBuy.setText(R.string.attach_to);
            // Only the amount is enlarged. For a price of "99.00" the row shows "¥ 99.00" with
            // 99.00 at about 1.56x. The &nbsp; keeps the symbol on the same line as the amount.
            holder.tvGoodsPrice.setText(Html.fromHtml("\u00A5&nbsp;<big><big>" + entity.getGoodsPrice() + "</big></big>"));
            // These views must be made VISIBLE again, because a recycled row may come from an
            // ask-price item that hid them.
            holder.tvGoodsMarketPrice.setVisibility(View.VISIBLE);
            holder.tvGoodsMarketPriceTxt.setVisibility(View.VISIBLE);
            holder.tvGoodsMarketPrice.setText("\u00A5" + entity.getGoodsOriPrice());
            // 中划线
            holder.tvGoodsMarketPrice.setPaintFlags(holder.tvGoodsMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs before any branch, so neither the detail screen nor order
                // creation is reached while logged out.
                if (!DataUtil.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    if (entity.isAskPrice()) {
                        mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
                                .putExtra("goodsId",String.valueOf(entity.getGoodsId()))
                                .putExtra("specialId","0"));
                    } else {
                        // A price of 0 (for example "0.00") never creates an order and shows a
                        // busy toast instead. The price string must parse as a double, or
                        // parseDouble throws.
                        if (Double.parseDouble(entity.getGoodsPrice()) != 0.0) {
                            ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    // Only a "data" object whose Status is 200 opens the order
                                    // screen. Any other status falls through with no message.
                                    JSONObject json = JSONUtil.getJSONObject(object, "data", null);
                                    int returnCodes = JSONUtil.getInt(json, "Status", 0);
                                    if (returnCodes == 200) {
                                        Intent intent = new Intent(mContext, OrderCommitActivity.class);
                                        intent.putExtra("goodsId", String.valueOf(entity.getGoodsId()));
                                        intent.putExtra("goodsName", entity.getGoodsName());
                                        intent.putExtra("goodsImage", entity.getGoodsImg());
                                        intent.putExtra("goodsPrice", entity.getGoodsPrice());
                                        intent.putExtra("marketPrice", entity.getGoodsOriPrice());
                                        // Both values come from ResponseDate (0 if missing). For a
                                        // ResponseDate of 1000, orderOverTime is 2800 and bidTime
                                        // is 1000000.
                                        intent.putExtra("orderOverTime", JSONUtil.getLong(json, "ResponseDate", 0L) + 1800L);
                                        intent.putExtra("bidTime", JSONUtil.getLong(json, "ResponseDate", 0L) * 1000L);
                                        // If SONumber is missing, the order id passed on is "0".
                                        intent.putExtra("orderId", JSONUtil.getString(json, "SONumber", "0"));
                                        intent.putExtra("channelId", Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
                                        intent.putExtra("orderType", 2);
                                        intent.putExtra("intentType", 1);
                                        mContext.startActivity(intent);
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    JSONObject json = JSONUtil.getJSONObject(object, "data", null);
                                    int returnCodes = JSONUtil.getInt(json, "StatusCode", 0);
                                    // StatusCode -10 gets its own toast. Every other code,
                                    // including a missing one read as 0, shows the generic
                                    // order-failed toast.
                                    switch (returnCodes) {
                                        case -10:
                                            Utility.showToast(mContext, "抢光啦 ");
                                            break;
                                        default:
                                            Utility.showToast(mContext, "下单失败");
                                            break;
                                    }
                                }
                            }, Constants.UserToken, "0", String.valueOf(entity.getGoodsId()), entity.getGoodsPrice(), "0", 1, Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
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
     * Caches one row's child views so getView finds them without repeated lookups.
     */
    private class ViewHolder {
        private ImageView ivImg;
        private TextView tvGoodsName;
        private TextView tvGoodsMarketPrice;
        private TextView tvGoodsMarketPriceTxt;
        private TextView tvGoodsPrice;
        private TextView tvBuy;
    }

}
