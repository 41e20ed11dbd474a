/*
 * Builds a list-item view for a special auction entry. It inflates a layout into this
 * RelativeLayout and exposes the image and text views as public fields for callers to fill.
 */
package com.brasaro.yishu.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class SalerSpecialManager extends RelativeLayout {
    private LayoutInflater inflater;
    public ImageView imageView;
    public TextView status;
    public TextView title;
    public TextView time;
    public TextView bidTimes;
    public TextView weiguan;

    public SalerSpecialManager(LayoutInflater inflater, Context context) {
        super(context);
        this.inflater = inflater;
        // findView uses inflater, so the assignment above must come before this call.
        findView();
    }

    void findView() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view. findViewById on it therefore searches the inflated children.
        View v = inflater.inflate(R.layout.agb_category_special_item_layout, this);
        imageView = (ImageView) v.findViewById(R.id.agb_auction_goods_item_img);
        bidTimes = (TextView) v.findViewById(R.id.agb_auction_goods_item_chujia);
        title = (TextView) v.findViewById(R.id.agb_auction_goods_item_title);
        time = (TextView) v.findViewById(R.id.agb_auction_goods_item_time);
        status = (TextView) v.findViewById(R.id.agb_auction_goods_item_status);
        weiguan = (TextView) v.findViewById(R.id.agb_auction_goods_item_weiguan);
    }
}
