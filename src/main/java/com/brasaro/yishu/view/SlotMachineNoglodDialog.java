/*
 * Shows a slot-machine notice from the noglod layout with a close icon and a share button, both
 * routed to onClick by view id. Close only dismisses; share dismisses and then notifies an
 * optional OnSetShare listener so the caller can start sharing. The title, logo and content views
 * are bound but never changed here, so their content comes from the layout. show() starts the
 * rotation animation on the light view.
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
 * TODO(没有金币弹出框)
 * 
 */
public class SlotMachineNoglodDialog extends Dialog implements View.OnClickListener {

    // 光晕
    private ImageView mIvLight = null;
    // 标题图
    private ImageView mIvTitle = null;
    // 关闭按钮
    private ImageView mIvDismiss = null;

    private ImageView mIvLogo = null;
    // 内容
    private TextView mTvContent = null;

    private Button mBtnshare = null;
    // 旋转动画
    private Animation progressAnimation = null;

    public SlotMachineNoglodDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up ids with the twobtn prefix in this layout, so those ids must exist in
        // dialog_slotmachine_noglod for findViewById to return the views.
        setContentView(R.layout.dialog_slotmachine_noglod);
        initView();
        initEvent();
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
        mIvLight = (ImageView) findViewById(R.id.dl_slotmachine_twobtn_iv_light);
        mIvTitle = (ImageView) findViewById(R.id.dl_slotmachine_iv_twobtn_title);
        mIvDismiss = (ImageView) findViewById(R.id.dl_slotmachine_iv_twobtn_dismiss);
        mIvLogo = (ImageView) findViewById(R.id.dl_slotmachine_twobtn_iv_logo);
        mTvContent = (TextView) findViewById(R.id.dl_slotmachine_twobtn_tv_content);

        mBtnshare =(Button) findViewById(R.id.dl_slotmachine_twobtn_btn_share);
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
        mIvDismiss.setOnClickListener(this);
        mBtnshare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dl_slotmachine_iv_twobtn_dismiss:
            dismiss();
            break;
        case R.id.dl_slotmachine_twobtn_btn_share:
        	// Dismissal happens before the listener runs, the reverse of the pay button's order in
        	// SlotMachineGrabDialog.
        	dismiss();
        	 if(shareListener!=null)
             { 
             	shareListener.setShare();
             }
        	
			break;

        default:
            break;
        }

    }

    @Override
    public void show() {
        super.show();
        // super.show() runs first so that onCreate has bound mIvLight before the animation starts.
        AnimUtils.starRotaAnim(getContext(), mIvLight);
    }
    
    /**
     * 
    * <p>TODO(分享的监听事件)</p>     
    * @return void  返回类型 
     */
    public interface  OnSetShare
    {
    	void setShare();
    }
    
    /**
     * Package-private and null by default; without a listener, the share button only closes the
     * dialog.
     */
    OnSetShare shareListener;
    public void setOnSetShare(OnSetShare listener)
    {
    	shareListener=listener;
    }
    

}
