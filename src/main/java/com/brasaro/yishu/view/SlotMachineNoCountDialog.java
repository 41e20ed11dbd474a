/*
 * Displays a one-button slot-machine notice whose default title image and texts, applied in
 * onCreate, say the day's draws are used up and invite the user back tomorrow. onCreate inflates
 * the shared one-button layout, binds the views and wires both the button and the close icon to
 * dismiss, then applies those defaults. The public setters can replace the logo, title, content
 * and button text, but only after that point, because the view fields stay null until onCreate
 * runs. show() also starts the rotation animation on the light view.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.AnimUtils;

/**
 * 
 * TODO(神器的二次提示框)
 * 
 */
public class SlotMachineNoCountDialog extends Dialog implements View.OnClickListener {

    // LOGO
    private ImageView mIvLogo = null;
    // 标题图
    private ImageView mIvTitle = null;
    // 按钮
    private Button mTvBtn = null;
    // 关闭按钮
    private ImageView mIvDismiss = null;
    // 内容
    private TextView mTvContent = null;
    // 光晕
    private ImageView mIvLight = null;
    // 旋转动画
    private Animation progressAnimation = null;

    public SlotMachineNoCountDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slotmachine_onebutton);
        initView();
        initEvent();
        // Defaults are applied after initView so the fields are bound. A setter called before the
        // first show() would dereference a null field. Any setter called after show() overrides
        // these defaults.
        setImageTitle(R.drawable.icon_slotmachine_title_boom);
        setTvContext("亲，你今日抽奖已达上限，请明天再来~");
        setBtnContent("明天再玩");
    }

    /**
     * 
     * <p>
     * TODO(初始化控件)
     * </p>
     * 
     * @return void 返回类型
     */
    private void initView() {
        mIvLogo = (ImageView) findViewById(R.id.dl_slotmachine_onebtn_iv_logo);
        mIvTitle = (ImageView) findViewById(R.id.dl_slotmachine_iv_onebtn_title);
        mTvBtn = (Button) findViewById(R.id.dl_slotmachine_onebtn_btn_return);
        mIvDismiss = (ImageView) findViewById(R.id.dl_slotmachine_iv_onebtn_dismiss);
        mTvContent = (TextView) findViewById(R.id.dl_slotmachine_onebtn_tv_content);
        mIvLight = (ImageView) findViewById(R.id.dl_slotmachine_onebtn_iv_light);
    }

    /**
     * 
     * <p>
     * TODO(指定事件)
     * </p>
     * 
     * @return void 返回类型
     */
    private void initEvent() {
        mTvBtn.setOnClickListener(this);
        mIvDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both controls just close the dialog; identity comparison works because these are the
        // exact view instances bound in initView.
        if (v == mTvBtn) {
            dismiss();
        }

        if (v == mIvDismiss) {
            dismiss();
        }
    }

    /**
     * 
     * <p>
     * TODO(设置LOGO图)
     * </p>
     * 
     * @return void 返回类型
     */
    public void setImageLogo(int id) {
        // onCreate sets no logo here, so the logo shows whatever the layout provides unless this
        // is called.
        mIvLogo.setImageResource(id);
    }

    /**
     * 
     * <p>
     * TODO(设置按钮)
     * </p>
     * 
     * @return void 返回类型
     */
    public void setBtnContent(String text) {
        mTvBtn.setText(text);
    }

    /**
     * 
     * <p>
     * TODO(设置标题图)
     * </p>
     * 
     * @return void 返回类型
     */
    public void setImageTitle(int id) {
        mIvTitle.setImageResource(id);
    }

    /**
     * 
     * <p>
     * TODO(设置内容)
     * </p>
     * 
     * @return void 返回类型
     */
    public void setTvContext(String text) {
        mTvContent.setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show() so that mIvLight has been bound by onCreate on
        // the first showing.
        AnimUtils.starRotaAnim(getContext(), mIvLight);
    }

}
