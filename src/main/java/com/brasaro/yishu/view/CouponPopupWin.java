/*
 * Shows a list of coupons in a full-size popup. The constructor inflates popup_coupon, binds a
 * CouponOrderAdapter over the given entities to its ListView, and sends clicks on coupon_ll to the
 * caller's listener. The list and adapter are kept in fields so callers can reach them after
 * construction through the getters.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CouponOrderAdapter;
import com.brasaro.yishu.entity.CouponEntity;

import java.util.ArrayList;

public class CouponPopupWin extends PopupWindow {

    private TextView title;
    private ListView mListView;
    private CouponOrderAdapter mAdapter;

    public CouponPopupWin(Activity context,View.OnClickListener mClickListener, ArrayList<CouponEntity> entities) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_coupon, null);

        title=(TextView)view.findViewById(R.id.coupon_title);

        mListView=(ListView)view.findViewById(R.id.coupon_lv);

        // The adapter is created once from the entities passed in, and getmAdapter returns it
        // unless setmAdapter replaces the field.
        mAdapter=new CouponOrderAdapter(context,entities);

        mListView.setAdapter(mAdapter);

        // 设置按钮监听
        view.findViewById(R.id.coupon_ll).setOnClickListener(mClickListener);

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
        this.setOutsideTouchable(true);
        // The width and height of -1 are MATCH_PARENT, so the popup fills its parent. A background
        // set together with outside touchable lets PopupWindow dismiss the popup on a touch
        // outside its content.
        this.setBackgroundDrawable(dw);
    }

    public ListView getmListView() {
        return mListView;
    }

    /**
     * Replaces only the stored reference; the ListView already in the popup's content keeps
     * showing the constructor's adapter.
     */
    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    public CouponOrderAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Replaces only the field; the ListView still holds the adapter set in the constructor.
     */
    public void setmAdapter(CouponOrderAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }
}
