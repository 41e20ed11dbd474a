/*
 * Caches the header cell's child views, found once when QuickBuyGridViewAdapter inflates the
 * header and stored as its tag, so later binds skip the lookups.
 */
package com.brasaro.yishu.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.view.CircleProgressView;
import com.brasaro.yishu.view.CustomProgressBar;
import com.brasaro.yishu.view.WaterWaveView;

class ProgressHolder {
	CircleProgressView circleProgressView;
	CustomProgressBar progressBar;
	WaterWaveView waterWaveView;
	TextView waveTextView;
	TextView lockTextView;
	ImageView  wujiaoxing;
	ImageView wujiaoxingYellow;
	ImageView tvInvite;
	ImageView tvRule;
	RelativeLayout progressLayout;
}
