/*
 * Displays a one-button slot-machine notice for a spin with no prize. It reuses the one-button
 * layout of SlotMachineNoCountDialog but applies its own logo, title image and texts in onCreate.
 * The button dismisses the dialog and then calls an optional OnNoPrizeClick listener, so the
 * caller can trigger another spin; the close icon only dismisses. The setters replace the defaults
 * but need onCreate to have bound the views, and show() starts the rotation animation on the light
 * view.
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
public class SlotMachineNoPrizesDialog extends Dialog implements View.OnClickListener {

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

    /**
     * Null until setOnNoPrizeClikc is called; with no listener set, the main button only closes
     * the dialog.
     */
    private  OnNoPrizeClick  noPrizeClickListener=null;
    
    public SlotMachineNoPrizesDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slotmachine_onebutton);
        initView();
        initEvent();
        // Applied after initView so the fields are bound; unlike the daily-limit dialog, this one
        // also replaces the logo.
        setImageLogo(R.drawable.img_slotmachine_noprize_logo);
        setImageTitle(R.drawable.icon_slotmachine_title_noprize);
        setTvContext("亲，换个姿势再战吧~~");
        setBtnContent("再摇一次");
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

    /**
     * Exposes the main button so callers can change it directly; it is null until onCreate has run
     * on the first show().
     */
    public Button getButton() {
        return mTvBtn;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBtn) {
            // Dismiss runs before the callback, so whatever the listener starts begins with this
            // dialog already closing.
            dismiss();
            if(noPrizeClickListener!=null)
            { 
            	noPrizeClickListener.NoPrizeClikc();
            }
        }

        // Both checks are always evaluated, but at most one can match because the two fields hold
        // different views.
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
        AnimUtils.starRotaAnim(getContext(), mIvLight);
    }
    
    
    /**
     * 
    * <p>TODO(再摇一次监听事件)</p>     
    * @return void  返回类型 
     */
    public interface  OnNoPrizeClick
    {
    	void NoPrizeClikc();
    }
    
    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnNoPrizeClikc(OnNoPrizeClick listener)
    {
    	noPrizeClickListener=listener;
    }
    
}
