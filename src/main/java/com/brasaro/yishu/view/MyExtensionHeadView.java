/*
 * Header view that inflates its layout into itself and lets callers set the text of its two text
 * views, one through setAllGet and one through setExtimate.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class MyExtensionHeadView extends LinearLayout{
    
    
    private TextView mTvAllGet = null;
    private TextView mTvExtimate = null;
    
    public MyExtensionHeadView(Context context) {
        super(context);
        initView(context);
    }

    public MyExtensionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public MyExtensionHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * Runs in every constructor, so both views are found before any setter can be called.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.headview_myextension, this);
        mTvAllGet=(TextView) findViewById(R.id.myextension_hv_tv_allgetnum);
        mTvExtimate=(TextView) findViewById(R.id.myextension_hv_tv_estimategetnum);
    }
    
    /**
     * Replaces the text of the view with id myextension_hv_tv_allgetnum.
     */
    public void setAllGet(String str){
        mTvAllGet.setText(str);
    }
    
    public void setExtimate(String str){
        mTvExtimate.setText(str);
    }

}
