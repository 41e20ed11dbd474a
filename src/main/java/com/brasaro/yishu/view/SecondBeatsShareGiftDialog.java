/*
 * Shows a share-reward dialog with three coin slots, a total line, a share button and a close
 * image, plus a light image that animates each time the dialog is shown. The share button's clicks
 * go to a listener the caller passes in; the dialog itself handles only the close image.
 * show(int[], String, int) fills the slot amounts and the total, then marks slots red from the
 * left according to num. Getters expose the views so the caller can change them directly, which
 * works only once the dialog has been created.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class SecondBeatsShareGiftDialog extends Dialog implements
		View.OnClickListener {
	private ImageView mIvDisMiss = null;
	private ImageView mIvLight = null;
	private Animation progressAnimation = null;
	private RelativeLayout mRlOne = null, mRlTwo = null, mRlThree = null;
	private Button mBtnShare = null;
	private TextView mTvOneGold = null, mTvTwoGold = null,
			mTvThreeGold = null, mTvGoldTotal;
	/**
	 * Set only by the three-argument constructor; with the other constructors it stays null and
	 * initEvent gives the share button no listener.
	 */
	private View.OnClickListener mClickListener;

	/**
	 * Returns null until onCreate has run initView.
	 */
	public TextView getmTvGoldTotal() {
		return mTvGoldTotal;
	}

	public SecondBeatsShareGiftDialog(Context context) {
		super(context);
	}

	public SecondBeatsShareGiftDialog(Context context, int theme) {
		super(context, theme);
	}

	public SecondBeatsShareGiftDialog(Context context, int theme,
			View.OnClickListener mClickListener) {
		super(context, theme);
		this.mClickListener = mClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_secondbeats_sharegift);
		initView();
		initEvent();
	}

	private void initView() {
		mIvLight = (ImageView) findViewById(R.id.dialog_secondbeats_iv_light);
		mIvDisMiss = (ImageView) findViewById(R.id.dialog_secondbeats_iv_dismiss);
		mRlOne = (RelativeLayout) findViewById(R.id.dialog_secondbeats_share_rl_coinone);
		mRlTwo = (RelativeLayout) findViewById(R.id.dialog_secondbeats_share_rl_cointwo);
		mRlThree = (RelativeLayout) findViewById(R.id.dialog_secondbeats_share_rl_cointhree);
		mBtnShare = (Button) findViewById(R.id.dialog_secondbeats_share_btn_share);
		mTvOneGold = (TextView) findViewById(R.id.dialog_secondbeats_share_tv_oneGold);
		mTvTwoGold = (TextView) findViewById(R.id.dialog_secondbeats_share_tv_twoGold);
		mTvThreeGold = (TextView) findViewById(R.id.dialog_secondbeats_share_tv_threeGold);
		mTvGoldTotal = (TextView) findViewById(R.id.dialog_secondbeats_share_tv_detail);
	}

	private void initEvent() {
		mIvDisMiss.setOnClickListener(this);
		// Share clicks bypass onClick below, so onClick needs only the dismiss case.
		mBtnShare.setOnClickListener(mClickListener);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dialog_secondbeats_iv_dismiss:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public View getShareButton() {
		return mBtnShare;
	}

	public View getShareOneGold() {
		return mTvOneGold;
	}

	public View getShareTwoGold() {
		return mTvTwoGold;
	}

	public View getShareThreeGold() {
		return mTvThreeGold;
	}

	public View getRlOne() {
		return mRlOne;
	}

	public View getRlTwo() {
		return mRlTwo;
	}

	public View getRlThree() {
		return mRlThree;
	}

	@Override
	public void show() {
		// super.show creates the dialog on first call, so mIvLight exists before the animation
		// starts on it.
		super.show();
		// The animation is loaded anew on every show.
		progressAnimation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.progress_animation);
		mIvLight.startAnimation(progressAnimation);
	}

	/**
	 * params needs at least three entries (indexes 0 to 2), or an ArrayIndexOutOfBoundsException
	 * is thrown. For example, params {2, 3, 5} with num 1 sets "金币+2", "金币+3" and "金币+5", then
	 * marks slots one and two red with gold text.
	 */
	public void show(int[] params, String str, int num) {

		// Must come before the setters: showing the dialog the first time runs onCreate, which
		// assigns the views they use.
		this.show();

		mTvOneGold.setText("金币+" + params[0]);
		mTvTwoGold.setText("金币+" + params[1]);
		mTvThreeGold.setText("金币+" + params[2]);

		mTvGoldTotal.setText(str);

		// num 0 marks all three slots, 1 marks the first two, and 2 marks only the first; any
		// other value leaves every slot as it was. Marked slots are never reset, so a later call
		// with a larger num keeps the earlier red backgrounds.
		switch (num) {
		case 0:
			mRlOne.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.icon_coin_red));
			mRlTwo.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.icon_coin_red));
			mRlThree.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.icon_coin_red));
			// Gold text, RGB 219/175/25, set on each slot given the red coin background.
			mTvOneGold.setTextColor(Color.rgb(219, 175, 25));
			mTvTwoGold.setTextColor(Color.rgb(219, 175, 25));
			mTvThreeGold.setTextColor(Color.rgb(219, 175, 25));
			break;
		case 1:
			mRlOne.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.icon_coin_red));
			mRlTwo.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.icon_coin_red));
			mTvOneGold.setTextColor(Color.rgb(219, 175, 25));
			mTvTwoGold.setTextColor(Color.rgb(219, 175, 25));
			break;
		case 2:
			mTvOneGold.setTextColor(Color.rgb(219, 175, 25));
			mRlOne.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.icon_coin_red));
			break;
		}
	}

}
