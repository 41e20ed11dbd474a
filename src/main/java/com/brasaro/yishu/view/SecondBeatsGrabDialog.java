/*
 * Dialog presenting a grabbed item. onCreate inflates the layout and finds the item image, the
 * name, two price texts and the pay button, which the host fills in and wires through the getters.
 * Only the dismiss icon gets a listener here, and show starts the light animation.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class SecondBeatsGrabDialog extends Dialog implements View.OnClickListener {
	private ImageView mIvDisMiss = null;

	private ImageView mIvLight = null;
	private Animation progressAnimation = null;

	/**
	 * These fields stay null until onCreate runs, which Dialog does on the first show or create,
	 * so the getters return null if called earlier.
	 */
	private ImageView mIvGoods = null;
	private TextView mTvGoodsName = null;
	private TextView mTvGoodsLuckyPrices = null;
	private TextView mTvGoodsMarketPrices = null;

	private Button mBtnPay = null;

	public SecondBeatsGrabDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_secondbeats_grab);
		initView();
		initEvent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mIvLight = (ImageView) findViewById(R.id.dialog_secondbeats_iv_light);
		mIvDisMiss = (ImageView) findViewById(R.id.dialog_secondbeats_iv_dismiss);
		mIvGoods = (ImageView) findViewById(R.id.dialog_secondbeats_grab_iv_goods);
		mTvGoodsName = (TextView) findViewById(R.id.dialog_secondbeats_grab_tv_goodsname);
		mTvGoodsLuckyPrices = (TextView) findViewById(R.id.dialog_secondbeats_grab_tv_luckyprice);
		mTvGoodsMarketPrices = (TextView) findViewById(R.id.dialog_secondbeats_grab_tv_marketprice);
		mBtnPay = (Button) findViewById(R.id.dialog_secondbeats_grab_btn_pay);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		mIvDisMiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_secondbeats_iv_dismiss:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The getters return plain View, so callers must cast before setting an image or text.
	 */
	public View getIvGoods() {
		return mIvGoods;
	}

	public View getTvGoodsName() {
		return mTvGoodsName;
	}

	public View getTvLuckyPrices() {
		return mTvGoodsLuckyPrices;
	}

	public View getTvMarketPrices() {
		return mTvGoodsMarketPrices;
	}

	/**
	 * No click handler is set on the pay button inside the dialog; the host attaches one through
	 * this getter.
	 */
	public View getBtnPay() {
		return mBtnPay;
	}

	@Override
	public void show() {
		// super.show comes first so that onCreate has already found mIvLight before the animation
		// is started on it.
		super.show();
		// 显示光影
		progressAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.progress_animation);
		mIvLight.startAnimation(progressAnimation);
	}

}
