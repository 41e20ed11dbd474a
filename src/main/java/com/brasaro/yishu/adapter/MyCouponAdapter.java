/*
 * Shows a list of coupons in a ListView and reuses rows through a holder cached in each row's tag.
 * For each row it writes the discount amount, the name, the validity text and the minimum-spend
 * text. It colours the left panel by discount size and picks a status icon from the coupon's
 * status code.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CouponEntity;

import java.util.ArrayList;

public class MyCouponAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount and getView read it directly.
     */
    private ArrayList<CouponEntity> mCouponEntities;

    public MyCouponAdapter(Context mContext, ArrayList<CouponEntity> mCouponEntities) {
        this.mContext = mContext;
        this.mCouponEntities = mCouponEntities;
    }

    @Override
    public int getCount() {
        return mCouponEntities.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers must look up the clicked coupon in their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCouponHolder holder = null;
        if (view == null) {
            // Inflated with a null parent; the ListView attaches the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.my_coupon_item, null, false);
            holder = new MyCouponHolder();
            holder.leftLayout = (RelativeLayout) view.findViewById(R.id.my_coupon_item_imgtxt_layout);
            holder.imgTxt = (TextView) view.findViewById(R.id.my_coupon_item_bottom);
            holder.title = (TextView) view.findViewById(R.id.my_coupon_item_name);
            holder.time = (TextView) view.findViewById(R.id.my_coupon_item_valid);
            holder.intro = (TextView) view.findViewById(R.id.my_coupon_item_intro);
            holder.tagImg = (ImageView) view.findViewById(R.id.my_coupon_item_tag);
            view.setTag(holder);
        } else {
            holder = (MyCouponHolder) view.getTag();
        }

        // Every text field is rewritten on each bind, so recycled rows show no stale text.
        CouponEntity entity = mCouponEntities.get(i);
        holder.imgTxt.setText("¥ " + entity.getCutValue());
        holder.title.setText(entity.getCouponName());
        holder.time.setText(entity.getValidTime());
        // The minimum-spend line puts the fit value between fixed text, for example 200 gives
        // "购物满¥200使用".
        holder.intro.setText("购物满¥" + entity.getFitValue() + "使用");
        // The panel colour depends on the cut value: up to 50 is blue, 51 to 100 is green and
        // above 100 is yellow. Status 3 overrides any tier with grey. Example: cut 80 with status
        // 1 gives green, and cut 80 with status 3 gives grey.
        if (entity.getCutValue() <= 50) {
            if (entity.getStatus() == 3) {
                holder.leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_grey));
            } else {
                holder.leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_blue));
            }
        } else if (entity.getCutValue() <= 100) {
            if (entity.getStatus() == 3) {
                holder.leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_grey));
            } else {
                holder.leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_green));
            }
        } else {
            if (entity.getStatus() == 3) {
                holder.leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_grey));
            } else {
                holder.leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_yellow));
            }
        }

        // Status 1, 2 and 3 each pick their own tag icon. Any other status leaves the icon a
        // recycled row already had.
        if (entity.getStatus() == 1) {
            holder.tagImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_unused));
        } else if (entity.getStatus() == 2) {
            holder.tagImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_used));
        } else if (entity.getStatus() == 3) {
            holder.tagImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_unvalid));
        }


        return view;
    }

    /**
     * Caches the child views of one coupon row.
     */
    private static class MyCouponHolder {
        TextView imgTxt;
        TextView title;
        TextView time;
        TextView intro;
        ImageView tagImg;
        RelativeLayout leftLayout;
    }
}
