/*
 * Binds a list of MyGoodsEntity auction items to rows of a ListView and reuses each inflated row
 * through a ViewHolder stored in the row's tag. getView reads the item's time type (1, 2 or 3),
 * which decides which views are visible and which labels they carry. It then fills in the title,
 * the price, the time text and a thumbnail loaded through the shared ImageLoader. The adapter
 * holds the caller's list by reference, and setmList swaps it without notifying, so callers must
 * call notifyDataSetChanged themselves.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;

public class MyCollectionPaiAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: getCount, getItem and getView all read it directly, so a
     * change by the owner shows only after the adapter is notified.
     */
    private List<MyGoodsEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageDownload;

    /**
     * Keeps the context, which getView later uses to inflate rows, and grabs the ImageLoader
     * singleton.
     */
    public MyCollectionPaiAdapter(Context context, List<MyGoodsEntity> mList) {
        mContext = context;
        this.mList = mList;
        imageDownload = ImageLoader.getInstance();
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
    public long getItemId(int id) {
        // The row id is simply the position, so ids are not stable when the list is reordered.
        return id;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with a null parent because the ListView attaches the row itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.auction_list_lv_item, null, false);
            holder = new ViewHolder();
            holder.ivImg = (ImageView) view.findViewById(R.id.speshw_detlist_item_img);
            holder.tvTitle = (TextView) view.findViewById(R.id.speshw_detlist_item_title);
            holder.tvTimeTag = (TextView) view.findViewById(R.id.speshw_detlist_item_state);
            holder.tvTime = (TextView) view.findViewById(R.id.speshw_detlist_item_time);
            holder.tvPrice = (TextView) view.findViewById(R.id.speshw_detlist_item_price);
            holder.tvPriceShuoming = (TextView) view.findViewById(R.id.speshw_detlist_item_priceshuoming);
            holder.tvWCShuoming = (TextView) view.findViewById(R.id.speshw_detlist_item_botmtishi);
            holder.tvWCNum = (TextView) view.findViewById(R.id.speshw_detlist_item_num);
            holder.tvChenjiao = (TextView) view.findViewById(R.id.speshw_detlist_item_chengjiao);
            holder.ivChenjiao = (ImageView) view.findViewById(R.id.speshw_detlist_item_over);
            // Caching the holder in the tag lets recycled rows skip the findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyGoodsEntity goodEntity = mList.get(pos);
        // Each case sets the visibility of every toggled view explicitly, because a recycled row
        // still carries the previous item's visibility and labels. A type outside 1 to 3 matches
        // no case and leaves them as they were.
        int timeType = goodEntity.getTimeType();
        switch (timeType) {
            // Type 1 shows the time and price views, with a starting-price label and a count of
            // viewers taken from getSeeCount.
            case 1:
                holder.ivChenjiao.setVisibility(View.GONE);
                holder.tvChenjiao.setVisibility(View.GONE);
                holder.tvTimeTag.setVisibility(View.VISIBLE);
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPriceShuoming.setVisibility(View.VISIBLE);
                holder.tvWCNum.setVisibility(View.VISIBLE);
                holder.tvWCShuoming.setVisibility(View.VISIBLE);
                holder.tvPriceShuoming.setText("起拍价");
                holder.tvWCShuoming.setText("人围观");
                holder.tvWCNum.setText(goodEntity.getSeeCount());
                break;
            // Type 2 shows the deal overlay and the final-price label, and hides the time, the
            // price and the count views.
            case 2:
                holder.ivChenjiao.setVisibility(View.VISIBLE);
                holder.tvChenjiao.setVisibility(View.VISIBLE);
                holder.tvPriceShuoming.setVisibility(View.VISIBLE);
                holder.tvTimeTag.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);
                holder.tvWCNum.setVisibility(View.GONE);
                holder.tvWCShuoming.setVisibility(View.GONE);
                holder.tvPriceShuoming.setText("成交金额");
                break;
            // Type 3 shows the same views as type 1, but labels the price as the current price and
            // shows the bid count from getAuctionCount.
            case 3:
                holder.ivChenjiao.setVisibility(View.GONE);
                holder.tvChenjiao.setVisibility(View.GONE);
                holder.tvTimeTag.setVisibility(View.VISIBLE);
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPriceShuoming.setVisibility(View.VISIBLE);
                holder.tvWCNum.setVisibility(View.VISIBLE);
                holder.tvWCShuoming.setVisibility(View.VISIBLE);
                holder.tvPriceShuoming.setText("当前价");
                holder.tvWCShuoming.setText("次出价");
                holder.tvWCNum.setText(goodEntity.getAuctionCount());
                break;

        }
        // The title is set for every time type, type 2 included.
        holder.tvTitle.setText(goodEntity.getAct_name());

        // Both price strings must be non-empty before parsing, and non-empty values must be
        // numeric or parseDouble throws. If either is empty, whichever price is present is shown.
        // Example: now "0", start "500" shows "¥ 500"; now "800" shows "¥ 800".
        if (timeType == 3) {
            if (!goodEntity.getNowPrice().isEmpty() & !goodEntity.getStart_price().isEmpty()) {
                //如果当前价为空,走起拍价
                if (Double.parseDouble(goodEntity.getNowPrice()) == 0 & Double.parseDouble(goodEntity.getStart_price()) != 0) {
                    holder.tvPrice.setText("¥ " + goodEntity.getStart_price());
                } else {//否则拍卖中显示当前价
                    holder.tvPrice.setText("¥ " + goodEntity.getNowPrice());
                }
            } else {
                // When both prices are empty this shows just "¥ ". Example: now "", start "300"
                // gives "¥ 300".
                holder.tvPrice.setText("¥ " + (goodEntity.getNowPrice().isEmpty() ? goodEntity.getStart_price() : goodEntity.getNowPrice()));
            }
            holder.tvTimeTag.setText("正在进行");
            holder.tvTime.setText("结束时间 " + goodEntity.getEnd_time());
        } else if (timeType == 1) {
            // Type 2 gets no price or time text here; those views are hidden by the switch above.
            holder.tvPrice.setText("¥ " + goodEntity.getStart_price());
            holder.tvTimeTag.setText("即将开拍");
            holder.tvTime.setText("开拍时间 " + goodEntity.getStart_time());

        }

        // The entity's image path goes through ApiHelper.getImgUrl and then
        // ImageTool.getSSizeImageUrl before ImageLoader loads it asynchronously into ivImg.
        ImageLoader.getInstance().displayImage(ImageTool.getSSizeImageUrl(ApiHelper.getImgUrl(goodEntity.getImageUrl())),
                holder.ivImg);
        return view;
    }

    /**
     * Holds the child views found once per inflated row so they can be rebound cheaply.
     */
    private static class ViewHolder {
        ImageView ivImg, ivChenjiao;
        TextView tvTitle, tvTimeTag, tvTime, tvPrice, tvPriceShuoming, tvWCShuoming, tvWCNum, tvChenjiao;
    }

    public List<MyGoodsEntity> getmList() {
        return mList;
    }

    /**
     * Replaces the backing list only; the ListView redraws once the caller calls
     * notifyDataSetChanged.
     */
    public void setmList(List<MyGoodsEntity> mList) {
        this.mList = mList;
    }
}
