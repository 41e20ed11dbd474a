/*
 * Shows a slot-machine prize dialog whose goods image, name, price and offer views the caller
 * fills in through the getters. onCreate inflates the layout, binds the views, then wires the
 * close icon and the pay button to this class's onClick. The pay button notifies an optional
 * OnReceiveListener and then closes, while the close icon only dismisses. show() also starts a
 * rotation animation on the light view.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.AnimUtils;

public class SlotMachineGrabDialog extends Dialog implements View.OnClickListener {

	private ImageView mIvDisMiss = null;
	private ImageView mIvLight = null;
	private ImageView mIvGoods = null;
	private TextView mTvGoodsName = null;
	private TextView mTvGoodsLuckyPrices = null;
	private TextView mTvGoodsOffer = null;
	private Button mBtnPay = null;

	public SlotMachineGrabDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_slotmachine_grab);
		initView();
		initEvent();
	}

	/**
	 * Returns null until onCreate has run, which Dialog does on the first show(), so callers
	 * should fill in the views after showing the dialog.
	 */
	public ImageView getIvGoods() {
		return mIvGoods;
	}

	public View getTvGoodsName() {
		return mTvGoodsName;
	}

	public View getTvLuckyPrices() {
		return mTvGoodsLuckyPrices;
	}

	public View getBtnPay() {
		return mBtnPay;
	}
	
	public TextView getTvOffer()
	{
		return mTvGoodsOffer;
	}

	/**
	 * 
	 * <p>TODO(初始化控件)</p>     
	 * @return void  返回类型 
	 */
	public void initView() {
		// Binds every view that the getters and initEvent rely on, so it must run after
		// setContentView, as onCreate orders it.
		mIvLight = (ImageView) findViewById(R.id.dialog_slotmachine_iv_light);
		mIvDisMiss = (ImageView) findViewById(R.id.dialog_slotmachine_iv_dismiss);
		mIvGoods = (ImageView) findViewById(R.id.dialog_slotmachine_grab_iv_goods);
		mTvGoodsName = (TextView) findViewById(R.id.dialog_slotmachine_grab_tv_goodsname);
		mTvGoodsLuckyPrices=(TextView) findViewById(R.id.dialog_slotmachine_grab_tv_luckyprice);
		mBtnPay=(Button) findViewById(R.id.dialog_slotmachine_grab_btn_pay);
		mTvGoodsOffer=(TextView) findViewById(R.id.dialog_slotmachine_grab_tv_offer);
	}

	private void initEvent() {
		mIvDisMiss.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_slotmachine_iv_dismiss:
			dismiss();
			break;
		case R.id.dialog_slotmachine_grab_btn_pay:
			// The listener is optional: the dialog dismisses whether or not one is set, and the
			// callback runs while the dialog is still showing.
			if(receiveListener!=null)
			{
				receiveListener.receive();
			}
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public interface  OnReceiveListener
	{
		void receive();
	}
	
	/**
	 * Package-private and null by default; setOnReceiveListener sets it.
	 */
	OnReceiveListener receiveListener;
	public void setOnReceiveListener(OnReceiveListener listener) {
		this.receiveListener = listener;
	}

	@Override
	public void show() {
		// super.show() comes first so that onCreate has bound mIvLight before the animation is
		// started on it.
		super.show();
		AnimUtils.starRotaAnim(getContext(), mIvLight);
	}

}
