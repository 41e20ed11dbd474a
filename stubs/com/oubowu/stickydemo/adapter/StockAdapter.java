// Replacement for the sticky demo's StockAdapter (rows built in code): date header rows and viewed-product rows that open the goods page.
package com.oubowu.stickydemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oubowu.stickydemo.entitiy.StickyHeadEntity;
import com.oubowu.stickydemo.entitiy.StockEntity;

import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 2;

    /** Server time the rows' start and end times are compared with. */
    public long serverTime;
    private List<StickyHeadEntity<StockEntity.StockInfo>> data;
    private final Context mContext;

    public StockAdapter(List<StickyHeadEntity<StockEntity.StockInfo>> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    public List<StickyHeadEntity<StockEntity.StockInfo>> getData() {
        return data;
    }

    public void setData(List<StickyHeadEntity<StockEntity.StockInfo>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    private int dp(int v) {
        return (int) (v * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            TextView head = new TextView(mContext);
            head.setPadding(dp(12), dp(8), dp(12), dp(8));
            head.setBackgroundColor(0xfff2f2f2);
            head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(head) {
            };
        }
        return new GoodsHolder(new LinearLayout(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StockEntity.StockInfo info = data.get(position).getData();
        if (!(holder instanceof GoodsHolder)) {
            ((TextView) holder.itemView).setText(info.stickyHeadName);
            return;
        }
        GoodsHolder h = (GoodsHolder) holder;
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(info.thumb), h.thumb);
        h.name.setText(info.name);
        h.price.setText(info.isEnquiry ? "询价" : "¥" + info.nowPrice);
        if (info.productType == 201) {
            h.state.setText(serverTime < info.startTime ? "未开始" : serverTime < info.endTime ? "进行中" : "已结束");
        } else {
            h.state.setText("");
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (info.productType == 3) {
                    intent = new Intent(mContext, ProprietaryMallDetailActivity.class).putExtra("goodsId", info.id);
                } else if (info.productType == 200) {
                    intent = new Intent(mContext, MallGoodsDetailActivity.class).putExtra("ProductId", info.id);
                } else if (info.productType == 201) {
                    intent = new Intent(mContext, MicroAuctionDetailActivity.class).putExtra("ProductId", info.id);
                }
                if (intent != null) mContext.startActivity(intent);
            }
        });
    }

    private class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView price;
        final TextView state;

        GoodsHolder(LinearLayout row) {
            super(row);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(dp(12), dp(10), dp(12), dp(10));
            row.setGravity(Gravity.CENTER_VERTICAL);
            thumb = new ImageView(mContext);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(dp(80), dp(80)));
            LinearLayout text = new LinearLayout(mContext);
            text.setOrientation(LinearLayout.VERTICAL);
            text.setPadding(dp(10), 0, 0, 0);
            name = new TextView(mContext);
            price = new TextView(mContext);
            price.setTextColor(0xffe03a3a);
            state = new TextView(mContext);
            text.addView(name);
            text.addView(price);
            text.addView(state);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
