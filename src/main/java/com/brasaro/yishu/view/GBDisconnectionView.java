/*
 * A LinearLayout that inflates a fixed layout into itself and exposes its logo, title, content and
 * button views, so callers can set their images, texts and click handling. Both constructors run
 * init, so creating the view from code and from XML gives it the same children.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class GBDisconnectionView extends LinearLayout {
    private Context mContext = null;
    private ImageView mIvLogo = null;
    private TextView mTvTitle = null;
    private TextView mTvContent = null;
    private TextView a_button = null;

    public GBDisconnectionView(Context context) {
        super(context);
        init(context);
    }

    public GBDisconnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates with this view as root, so the layout's children attach directly to it; the lookups
     * below only work after that. Calling it again adds another copy of the layout.
     */
    public void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.agb_view_disconnection, this);

        mIvLogo = (ImageView) findViewById(R.id.disconnection_iv_logo);
        mTvTitle = (TextView) findViewById(R.id.disconnection_tv_title);
        mTvContent = (TextView) findViewById(R.id.disconnection_tv_content);
        a_button = (TextView) findViewById(R.id.a_button);
    }

    public TextView getA_button() {
        return a_button;
    }

    /**
     * Replaces only the reference that getA_button returns; the button shown in the layout stays
     * the same.
     */
    public void setA_button(TextView a_button) {
        this.a_button = a_button;
    }

    /**
     * Returns null when the inflated layout has no view with this id.
     */
    public ImageView getLogo() {
        if (mIvLogo != null) {
            return mIvLogo;
        } else {
            return null;
        }
    }

    public TextView getTitle() {
        if (mTvTitle != null) {
            return mTvTitle;
        } else {
            return null;
        }
    }

    public TextView getContent() {
        if (mTvContent != null) {
            return mTvContent;
        } else {
            return null;
        }
    }
}
