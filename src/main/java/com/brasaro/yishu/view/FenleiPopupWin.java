/*
 * Builds a full-screen popup from an inflated layout whose MultipleTextView is filled with the
 * given strings, over a translucent black backdrop. The caller's click listener is attached only
 * to the blank region of that layout. The getter exposes the text view holding the strings.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;

import java.util.ArrayList;

public class FenleiPopupWin extends PopupWindow {

    private MultipleTextView multipleTextView;

    public FenleiPopupWin(ArrayList<String> res, Context context, View.OnClickListener view_clicklistener) {
        LayoutInflater mThis = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mThis.inflate(R.layout.auction_fenlei_popupwin, null);
        multipleTextView = (MultipleTextView) view.findViewById(R.id.fenlei_rl);
        multipleTextView.setTextViews(res);

        // Taps on the text views do not reach this listener; only the blank area triggers it.
        view.findViewById(R.id.fenlei_blank).setOnClickListener(view_clicklistener);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Alpha byte 0xB0 is 176 of 255, so the black backdrop is about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        // Focus lets the popup take key events such as back; outside-touchable with a background
        // set lets outside touches dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public MultipleTextView getMultipleTextView() {
        return multipleTextView;
    }

    /**
     * Replaces only the stored reference; the view already inside the content layout stays as it
     * is.
     */
    public void setMultipleTextView(MultipleTextView multipleTextView) {
        this.multipleTextView = multipleTextView;
    }
}
