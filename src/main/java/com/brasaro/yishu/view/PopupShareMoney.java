/*
 * Small wrap-content popup, inflated from popup_share_money_detail_pop, showing a text and a share
 * area. Clicks on the share area go to the caller's listener, while the delete view is handled by
 * this class and only closes the popup.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class PopupShareMoney extends PopupWindow implements View.OnClickListener {


    private TextView title;
    private View shareLayout;

    public PopupShareMoney(Context context, View.OnClickListener mListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_share_money_detail_pop, null);

        title= (TextView) view.findViewById(R.id.share_tv);
        shareLayout= view.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(mListener);
        view.findViewById(R.id.delete).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so touches beyond the popup reach the screen
        // below and do not close it. Only the delete view dismisses it here.
        setFocusable(false);
        setOutsideTouchable(false);
        // Alpha is 0, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        setBackgroundDrawable(dw);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Changes only the reference returned by getTitle, not the view shown in the popup.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }


    /**
     * Only the delete id is handled, since that is the only view registered with this object as
     * its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete:
                dismiss();
                break;
        }
    }
}
