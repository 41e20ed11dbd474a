/*
 * Builds a full-screen popup with three action labels, a close control and an empty area. All five
 * views report to the single listener passed in, so the caller tells them apart by view id and
 * decides whether to dismiss. The popup itself handles no clicks.
 */
package com.brasaro.yishu.gb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class AddOperatePopup extends PopupWindow {
    private TextView fabu;
    private TextView share;
    private TextView artist;

    public AddOperatePopup(Activity context,View.OnClickListener mOnClickListener) {
        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(
                R.layout.agb_center_share_pop, null);
        fabu = (TextView)view.findViewById(R.id.fabu_left);
        share = (TextView)view.findViewById(R.id.share_right);
        artist = (TextView)view.findViewById(R.id.artist_center);
        view.findViewById(R.id.publish_close).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.empty_area).setOnClickListener(mOnClickListener);
        fabu.setOnClickListener(mOnClickListener);
        share.setOnClickListener(mOnClickListener);
        artist.setOnClickListener(mOnClickListener);

        this.setContentView(view);
        // Full width and height let the empty area cover the rest of the screen, which is why it
        // is also wired to the listener.
        this.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        this.setHeight(FrameLayout.LayoutParams.FILL_PARENT);
        // Focusable, so the popup takes key input such as back; outside touches are also delivered
        // to it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // PopupWindow needs a non-null background drawable to react to outside touches and back
        // presses; this one also tints the screen behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }
}
