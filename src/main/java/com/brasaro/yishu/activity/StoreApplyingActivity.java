/*
 * Shows store entry application progress in one of two states chosen by the "ApplyStatus" extra.
 * onCreate reads the extras, then looks up the views, fills them and attaches listeners, in that
 * order, since initData and initEvents use the fields set by initViews. Status 1, also used when
 * the extra is absent, shows the failure title, the rejection reasons, a fixed applicant summary
 * and a modify link; any other value shows the in-review title with those hidden. Only the back
 * arrow has a click action.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**入驻进度
 */

public class StoreApplyingActivity extends BaseActivity implements View.OnClickListener{

    private int type;// 1-入驻失败，其他-审核中
    private int applyType;

    private ImageView ivBack;
    private  TextView modify,applyFailReason,applyInfo;
    private TextView applyTxt1;
    private TextView applyTxt2;
    private TextView applyTxt3;
    private TextView applyTxt4;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private LinearLayout applyFaidReasonAbove;
    private TextView title;
    private TextView applyStatusTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_applying);
        // Both extras default to 1, so an intent without ApplyStatus shows the failed state.
        type=getIntent().getIntExtra("ApplyStatus",1);
        applyType=getIntent().getIntExtra("ApplyType",1);
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        title=$(R.id.tv_header_title);
        applyStatusTxt=$(R.id.apply_ing_text);
        applyFailReason=$(R.id.tv_header_title);
        applyFaidReasonAbove=$(R.id.apply_weitongguoyuanyin_title);
        applyFailReason=$(R.id.apply_weitongguoyuanyin);
        applyInfo=$(R.id.apply_ing_info);
        applyTxt1=$(R.id.apply_ing_1);
        applyTxt2=$(R.id.apply_ing_2);
        applyTxt3=$(R.id.apply_ing_3);
        applyTxt4=$(R.id.apply_ing_4);
        modify=$(R.id.apply_ing_xiugai);
        ivBack= $(R.id.iv_header_left);
        imageView1=$(R.id.apply_ing_img1);
        imageView2=$(R.id.apply_ing_img2);
        imageView3=$(R.id.apply_ing_img3);
        imageView4=$(R.id.apply_ing_img4);

    }

    /**
     *type 1--入驻失败（修改信息） 其他--审核中
      */
    private void initData() {
        // Status 1 shows the failure reasons and modify link; any other value hides them with GONE
        // so they take no space.
        if(type==1){
            applyFaidReasonAbove.setVisibility(View.VISIBLE);
            applyFailReason.setVisibility(View.VISIBLE);
            modify.setVisibility(View.VISIBLE);
            title.setText("入驻失败");
            applyFailReason.setText("1、联系人信息填写有误\n2、身份证信息与申请人信息不相符");
            // Html.fromHtml turns each <br/> into a line break and &nbsp; into a space.
            applyInfo.setText(Html.fromHtml("主营品类  玉石   和田玉<br/>&nbsp;联系人  张三<br/>"));

        }else{
            applyFaidReasonAbove.setVisibility(View.GONE);
            applyFailReason.setVisibility(View.GONE);
            modify.setVisibility(View.GONE);
            title.setText("审核中");
        }

    }

    private void initEvents() {
        ivBack.setOnClickListener(this);
        modify.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow has a case; taps on the modify link reach default and do nothing.
        switch (v.getId()){
            case R.id.iv_header_left:
                finish();
                break;
            default:
                break;
        }

    }
}
