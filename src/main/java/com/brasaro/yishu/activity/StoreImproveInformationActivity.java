/*
 * Shows the legal-person information screen: it sets the header text and back icon, then lets the
 * user open and close an example panel or leave the screen.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.ArrayList;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 完善法人资料
 */
public class StoreImproveInformationActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private TextView searchButong;
    private ImageView ivBack;
    private TextView sure;
    private RelativeLayout popShili;
    private ImageView ivDelete;
    private ArrayList<String> mAuth;
    private ImageView img1, img2, img3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_store_wanshan_activity);
        // Views are looked up through the base class's $ helper, which the assignments use without
        // casts.
        title = $(R.id.tv_header_title);
        title.setText("完善法人资料");

        searchButong = $(R.id.activity_store_settled_apply_prove_simple);
        sure = $(R.id.tv_header_right);
        ivBack = $(R.id.iv_header_left);
        sure.setText("完成");
        sure.setTextColor(getResources().getColor(R.color.red));
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        // Example panel that the sample link shows and the delete icon hides again.
        popShili = $(R.id.apply_shili_layout);
        ivDelete = $(R.id.apply_store_delete);

        img1 = $(R.id.activity_store_settled_apply_upload_one);
        img2 = $(R.id.activity_store_settled_apply_upload_two);
        img3 = $(R.id.activity_store_settled_apply_upload_three);

        mAuth = new ArrayList<>();


        initEvents();
    }

    /**
     * Only these three views get this listener, so onClick never sees taps on the images or the
     * header's 完成 text.
     */
    private void initEvents() {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        searchButong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back finishes the activity, and the other two cases toggle the
        // example panel's visibility.
        switch (v.getId()) {

            case R.id.iv_header_left:
                finish();
                break;

            case R.id.activity_store_settled_apply_prove_simple://展示示例
                popShili.setVisibility(View.VISIBLE);
                break;

            case R.id.apply_store_delete:
                popShili.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
