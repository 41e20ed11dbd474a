/*
 * Shows contract_layout in a full-screen, focusable PopupWindow over the same 69-percent-opaque
 * black backdrop, sending clicks on its cancel and sign views to the caller's listener. That
 * listener must tell the two apart by id and dismiss the popup itself, since this class does
 * nothing else on either click.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;

public class ContractPopupwindow extends PopupWindow {

    public ContractPopupwindow(Activity context, View.OnClickListener mClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contract_layout, null);
        view.findViewById(R.id.contract_cancel).setOnClickListener(mClickListener);
        view.findViewById(R.id.contract_sign).setOnClickListener(mClickListener);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
    }
}
