/*
 * Shows a full-screen notice popup with two buttons. The popup handles imply_btn itself and only
 * dismisses, while imply_btn2 goes to the caller's listener, which must dismiss the popup if
 * needed.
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

public class CommonImplyPopup extends PopupWindow implements View.OnClickListener{
    private TextView btn;
    private TextView title;
    private TextView btn1;

    public CommonImplyPopup(Activity context,View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(
                R.layout.agb_common_imply_pop, null);
        btn = (TextView)view.findViewById(R.id.imply_btn);
        btn1 = (TextView)view.findViewById(R.id.imply_btn2);
        btn.setOnClickListener(this);
        // The caller's listener receives only this second button.
        btn1.setOnClickListener(onClickListener);

        this.setContentView(view);
        this.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        this.setHeight(FrameLayout.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        // Unlike AddOperatePopup, outside touch is not enabled here.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Shows the popup below anchor at the given offsets through the three-argument PopupWindow
     * method.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff,String qualityName,String fieldName) {
        showAsDropDown(anchor,xoff,yoff);
    }

    @Override
    public void onClick(View v) {
        // Only imply_btn is wired to this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.imply_btn:
                this.dismiss();
                break;

        }
    }
}
