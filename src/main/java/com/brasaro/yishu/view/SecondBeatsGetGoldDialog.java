/*
 * Reward dialog that shows the coin count given at construction as coloured HTML text, plays a
 * gold GIF loaded from assets, and spins a light image while it is visible. onCreate builds the
 * content, show starts the animation, and dismiss clears it.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SecondBeatsGetGoldDialog extends Dialog {
	private TextView mTvGold = null;
	/**
	 * Read only in initView during onCreate, so the text always reflects the constructor's count.
	 */
	private int mCount;

	private GifImageView gifImageView;
	private GifDrawable gifDrawable;

	private ImageView mIvLight = null;
	private Animation progressAnimation = null;

	public SecondBeatsGetGoldDialog(Context context, int theme, int count) {
		super(context, theme);
		mCount = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_secondbeats_getgold);
		initView();
		initEvent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mIvLight = (ImageView) findViewById(R.id.dialog_secondbeats_iv_light);

		mTvGold = (TextView) findViewById(R.id.dialog_secondbeats_getgold_tv_gold);
		// For a count of 50 this renders 恭喜你获得 in white followed by 50金币 in orange.
		String html = "<font color=\"#ffffff\">恭喜你获得</font>" + "<font color=\"#F09C0F\">" + mCount + "金币</font>";
		mTvGold.setText(Html.fromHtml(html));
		gifImageView = (GifImageView) findViewById(R.id.gif_img);
		// If the asset cannot be opened, the trace is printed and gifDrawable stays null, so the
		// image view receives null and shows no GIF.
		try {
			gifDrawable = new GifDrawable(getContext().getAssets(), "icon_gold_gif.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		gifImageView.setImageDrawable(gifDrawable);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

	}

	public TextView getTvGold() {
		return mTvGold;
	}

	@Override
	public void dismiss() {
		// Guards against a dismiss that happens before onCreate has found the view.
		if (mIvLight != null) {
			mIvLight.clearAnimation();
		}
		super.dismiss();
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first showing, so mIvLight is found before the animation
		// starts; a new animation is loaded on each show.
		super.show();
		// 显示光影
		progressAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_animation);
		mIvLight.startAnimation(progressAnimation);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
