/*
 * Asks whether to spend coins on another spin once the free spins are used up, using the
 * two-button layout with a fixed HTML message set in initEvent. The mBtnOne button notifies an
 * optional OnAgainPrizeClick listener and then dismisses. The mBtnTwo button and the close icon
 * only dismiss. show(boolean) shows the dialog and then hides or reveals the title image, and
 * every show starts the rotation animation on the light view.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.AnimUtils;

/**
 * 
 * TODO(金币抽奖的对话框)
 * 
 */
public class SlotMachinePayGlodDialog extends Dialog implements View.OnClickListener {

    // 光晕
    private ImageView mIvLight = null;
    // 标题图
    private ImageView mIvTitle = null;
    // 关闭按钮
    private ImageView mIvDismiss = null;

    private ImageView mIvLogo = null;
    // 内容
    private TextView mTvContent = null;
    // 再摇一次
    private Button mBtnOne = null;
    // 明天再来
    private Button mBtnTwo = null;
  
    public SlotMachinePayGlodDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slotmachine_twobtn);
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
        mBtnOne = (Button) findViewById(R.id.dl_slotmachine_twobtn_btn_return);
        mBtnTwo = (Button)findViewById(R.id.dl_slotmachine_twobtn_btn_nextday);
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
        mBtnTwo.setOnClickListener(this);
        mBtnOne.setOnClickListener(this);
        // Html.fromHtml turns the br markup into line breaking and the font tag into a coloured
        // span around the 5 so that the count stands out. The text is fixed here, and no setter
        // changes it.
        String html = "3次免费机会已抽完<br></br>确认消耗<font color=#f7931e>5</font>个金币，再摇一次吗？";
        mTvContent.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dl_slotmachine_iv_twobtn_dismiss:
            dismiss();
            break;
        case R.id.dl_slotmachine_twobtn_btn_return:// 2次摇奖
        	// The listener is called while the dialog is still showing, and the dialog is
        	// dismissed afterwards; with no listener set, the button only closes the dialog.
        	if(againPrizeClickListener!=null)
            { 
        		againPrizeClickListener.AgainPrizeClikc();
            }
            dismiss();
            break;

        case R.id.dl_slotmachine_twobtn_btn_nextday://明天再来
        	dismiss();	
			break;
        default:
            break;
        }

    }

    /**
     * show() runs first because mIvTitle is only bound once onCreate runs on the first show.
     * INVISIBLE keeps the title's space in the layout, so show(false) leaves a blank area where
     * the title was.
     */
    public void show(boolean isShow) {
        show();
        if (isShow) {
            mIvTitle.setVisibility(View.VISIBLE);
        } else {
            mIvTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        AnimUtils.starRotaAnim(getContext(), mIvLight);
    }
    
    public interface OnAgainPrizeClick
    {
    	void AgainPrizeClikc();
    }
    
    /**
     * Package-private and null until setOnAgainPrizeClick is called.
     */
    OnAgainPrizeClick againPrizeClickListener;
    public void setOnAgainPrizeClick(OnAgainPrizeClick listener)
    {
    	againPrizeClickListener=listener;
    }

}
