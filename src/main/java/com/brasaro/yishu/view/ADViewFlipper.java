/*
 * A ViewFlipper subclass with no added behaviour; each of its three constructors hands the context
 * and attributes to the superclass so it can be built in code or inflated from layout XML.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ADViewFlipper extends ViewFlipper {

    public ADViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADViewFlipper(Context context) {
        super(context);
    }

    public ADViewFlipper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
