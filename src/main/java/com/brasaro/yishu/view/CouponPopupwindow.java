/*
 * Builds a full-size popup from the coupon_popup layout whose confirm button reports to the
 * caller's listener. It keeps the inflated view so the title and subtitle can be looked up and
 * filled in after construction.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class CouponPopupwindow extends PopupWindow {

    /**
     * Root of the inflated layout; getTitle and getSubTitle search it on every call instead of
     * caching the views.
     */
    View view;
    public CouponPopupwindow(Activity context,View.OnClickListener mClickListener) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.coupon_popup, null);

        // 设置按钮监听
        view.findViewById(R.id.bt_popup_auction_sure).setOnClickListener(mClickListener);

        // 设置SelectPicPopupWindow的View
        this.setContentView(view);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(-1);

        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(-1);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * findViewById returns null if the layout has no view with this id.
     */
    public TextView getTitle(){
        return (TextView) view.findViewById(R.id.popup_title);
    }

    public TextView getSubTitle(){
        return (TextView) view.findViewById(R.id.popup_sub_title);
    }

}
