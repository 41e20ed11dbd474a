/*
 * Static helpers that start one-shot animations on a given view. Some load XML view animations
 * from resources to rotate, show or hide a view. Others use property animators to spin a view, or
 * to shrink, fade and lift it before hiding it. Each call starts its animation at once and keeps
 * no state between calls.
 */
package com.brasaro.yishu.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class AnimUtils {
	// 旋转动画
	public static void starRotaAnim(Context context, final View mView) {
		// The loaded view animation only changes how the view is drawn; its real position, size
		// and visibility properties stay as they were.
		Animation mAphaAn = AnimationUtils.loadAnimation(context, R.anim.progress_animation);
		mView.startAnimation(mAphaAn);
	}
	
	public static void starRoate(final View mView){
		// With one value given, 360 is the end value. Each frame's float goes straight into
		// setRotation, so after 1000 ms the view rests at 360 degrees, which draws the same as 0.
		ValueAnimator mValue = ValueAnimator.ofFloat(360);
		mValue.setDuration(1000);
		mValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				float vale=(Float) arg0.getAnimatedValue();
				mView.setRotation(vale);
			}
		});
		mValue.start();
	}

	// 显示动画

	public static void starVisibleAnim(Context context, final View mView) {
		Animation mAphaAn = AnimationUtils.loadAnimation(context,
				R.anim.push_bottom_in);
		// All three callbacks are empty, so the view's visibility stays whatever the caller set
		// before or after starting.
		mAphaAn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		mView.startAnimation(mAphaAn);
	}

	// 消失动画
	public static void starGoneAnim(final View mView) {
		// Scale and alpha run together from 1 to 0 while TranslationY runs from 0 to -100 pixels,
		// both over 1000 ms, so the view shrinks, fades and rises at once.
		AnimatorSet anim = new AnimatorSet();
		ValueAnimator mValue = ValueAnimator.ofFloat(1.0f, 0f);
		mValue.setDuration(1000);
		mValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float vale = (Float) animation.getAnimatedValue();
				mView.setScaleX(vale);
				mView.setAlpha(vale);
				mView.setScaleY(vale);
			}
		});
		anim.play(mValue)
				.with(ObjectAnimator.ofFloat(mView, "TranslationY", new float[] {
						0, -100 }).setDuration(1000));
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The view is marked GONE only when the whole set ends. Alpha and scale stay at 0
				// and translation at -100, so code that shows this view again must reset them.
				mView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		anim.start();
	}

	public static void starTwoGoneAnim(Context context, final TextView mView) {
		Animation mAphaAn = AnimationUtils.loadAnimation(context,
				R.anim.gone_anim);
		mAphaAn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// At the end the view is left VISIBLE with empty text rather than hidden, so it
				// still takes up its layout space.
				mView.setVisibility(View.VISIBLE);
				mView.setText("");
			}
		});
		mView.startAnimation(mAphaAn);

	}

	/**
	 * Plays R.anim.visiable_anim on the view; the listener does nothing, so any visibility change
	 * before or after is up to the caller.
	 */
	public static void starTwoVisiableAnim(Context context, final View mView) {
		Animation mAphaAn = AnimationUtils.loadAnimation(context,
				R.anim.visiable_anim);
		mAphaAn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		mView.startAnimation(mAphaAn);

	}

}
