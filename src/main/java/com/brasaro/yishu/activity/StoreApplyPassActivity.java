/*
 * Shows the approved store application screen. onCreate loads the layout and calls initView, which
 * wires the header back arrow, sets the header title from a string resource and looks up the
 * category, method, content, time and agree views; the agree tap has an empty handler.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class StoreApplyPassActivity extends Activity {
    private Context context;
    private TextView sort,method,agree,content,time;
    private EditText second;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_apply_pass);
        context = this;
        initView();
    }
    private  void initView(){

        // The header back arrow calls onBackPressed, so it acts like the system back key.
        findViewById(R.id.iv_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.store_apply_pass));

        sort=(TextView)findViewById(R.id.activity_store_apply_pass_sort_); //经营品类
        method=(TextView)findViewById(R.id.activity_store_apply_pass_method_); //经营方式
        second=(EditText)findViewById(R.id.activity_store_apply_pass_second_);
        content=(TextView) findViewById(R.id.activity_store_apply_pass_content);
        time=(TextView)findViewById(R.id.activity_store_apply_pass_time);//申请通过的时间
         agree=(TextView)findViewById(R.id.activity_store_settled_apply_agree); //同意入驻
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
