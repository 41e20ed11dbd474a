/*
 * Fills a ListView with the coupons offered for an order, one recycled row per CouponEntity.
 * getView inflates a row once, keeps its views in a CouponHolder through the view tag, and on
 * reuse only rebinds them. An entity with an empty coupon code is drawn as a row that hides the
 * coupon details and shows the "nouse" view instead.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CouponEntity;

import java.util.ArrayList;

public class CouponOrderAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<CouponEntity> mEntities;

    public CouponOrderAdapter(Activity context, ArrayList<CouponEntity> entities) {
        mContext = context;
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_in_order_item, null, false);
            holder = new CouponHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_coupon_txt);
            holder.time = (TextView) convertView.findViewById(R.id.item_coupon_time);
            holder.check = (ImageView) convertView.findViewById(R.id.item_coupon_select);
            holder.nouse = (TextView) convertView.findViewById(R.id.item_coupon_nouse);
            holder.img = (ImageView) convertView.findViewById(R.id.item_coupon_img);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }

        CouponEntity entity = mEntities.get(position);
        // getCouponCode must not return null here. Both branches set all four visibilities because
        // a recycled row may carry the other state. INVISIBLE keeps each hidden view's space in
        // the layout.
        if (!entity.getCouponCode().isEmpty()) {
            holder.time.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.nouse.setVisibility(View.INVISIBLE);
            // The title joins base money and coupon money, so base 100 and coupon 10 give
            // "满100减10".
            holder.title.setText("满" + entity.getBaseMoney() + "减" + entity.getCouponMoney());
            holder.time.setText(entity.getValidTime());
        } else {
            holder.nouse.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
            holder.img.setVisibility(View.INVISIBLE);
        }
        // The check mark is set for every row, coupon or not, so a reused row never keeps a stale
        // mark.
        if (entity.isChecked())
            holder.check.setVisibility(View.VISIBLE);
        else
            holder.check.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * Holds the row views found at inflate time, so reuse skips findViewById.
     */
    private static class CouponHolder {
        ImageView check;
        TextView title;
        TextView time;
        TextView nouse;
        ImageView img;
    }
}
