/*
 * Builds one product cell for QuickBuyGridViewAdapter by inflating the quick-buy item layout into
 * this FrameLayout. It caches the title, price, image, buy button and lock overlay views, which
 * the adapter fills on each bind. The old price is struck through once, at construction.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

class QuickBuyItemView extends FrameLayout {
    ImageView img;
    TextView oldPri;
    TextView newPri;
    TextView title;
    ImageView buy;

    TextView unLockNum;
    ImageView lock;
    ImageView lockHandler;
    RelativeLayout lockLayout;
    private LayoutInflater inflater;
    /**
     * The inflater is kept in a field before findView runs, because findView inflates through it.
     */
    public QuickBuyItemView(LayoutInflater inflater, Context context) {
        super(context);
        this.inflater = inflater;
        findView();
    }

    void findView() {

        // With this as the root, the layout attaches to the frame, and the returned view is the
        // frame itself.
        View convertView = inflater.inflate(
                R.layout.quickbuy_gv_item , this);
        title = (TextView) convertView.findViewById(R.id.gv_title);
        oldPri = (TextView) convertView.findViewById(R.id.gv_old_pri);
        newPri = (TextView) convertView.findViewById(R.id.gv_new_pri);
        img = (ImageView) convertView.findViewById(R.id.gv_img);
        buy = (ImageView) convertView.findViewById(R.id.gv_buy);
        // Strike-through is added to the existing paint flags, keeping the other defaults.
        oldPri.setPaintFlags(oldPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间线

        unLockNum = (TextView) convertView.findViewById(R.id.gv_img_lock_tv);
        lockHandler = (ImageView) convertView.findViewById(R.id.gv_img_over_lock_handler);
        lockLayout = (RelativeLayout) convertView.findViewById(R.id.gv_img_over_layout);
    }
}
