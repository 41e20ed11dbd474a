/*
 * Shows the confirmation page after a settlement application. The header back arrow and the OK
 * button both call onBackPressed to leave the screen. initView looks up the views, sets the header
 * title and puts a 12dp icon to the right of the try_ text.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ScreenHelper;

/**
 * 入驻申请成功页面
 */
public class StoreSettledSucActivity extends Activity implements View.OnClickListener{

    private Context context;
    private TextView try_,name,ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_settled_suc);
        context = this;

        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The OK button is the only view handled here, and it leaves the screen as the back
            // key would.
            case R.id.activity_store_settled_suc_ok :
                onBackPressed();
                break;
        }
    }

    private void initView(){
        findViewById(R.id.iv_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.store_settled_suc));
        try_ = (TextView) findViewById(R.id.activity_store_settled_suc_try);
        name = (TextView) findViewById(R.id.activity_store_settled_suc_name);
        ok = (TextView) findViewById(R.id.activity_store_settled_suc_ok);
        try_.setOnClickListener(this);
        ok.setOnClickListener(this);
        setRightDrawable(try_,R.drawable.icon_back);
    }

    /**
     * The drawable is placed on the right, and its bounds are set to a 12dp square first because
     * setCompoundDrawables does not size it. context is set in onCreate before initView, so the
     * check passes there.
     */
    public void setRightDrawable(TextView view , @DrawableRes int drawableId){
        if(context != null) {
            Drawable drawable = context.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, ScreenHelper.dip2px(context,12), ScreenHelper.dip2px(context,12));
            view.setCompoundDrawables(null,null,drawable,null); //设置右图标
        }
    }
}
