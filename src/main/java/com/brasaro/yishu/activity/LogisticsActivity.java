/*
 * Shows a single product's name, two prices and image, all read as string extras ("goodsName",
 * "goodsMP", "goodsBP", "goodsImg") from the launching Intent, under a fixed header title. The
 * back arrow closes the screen, and initView hands over to initData once the views are found.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;

	private TextView goodsName, goodsMp, goodsBp;
	private ImageView goodsImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_logistics);
		this.initView();
	}

	/**
	 * 控件初始化
	 * 
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_header_left);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);

		goodsBp = (TextView) findViewById(R.id.d_goods_gp);
		goodsImg = (ImageView) findViewById(R.id.d_goods_img);
		goodsMp = (TextView) findViewById(R.id.d_goods_mp);
		goodsName = (TextView) findViewById(R.id.d_goods_name);

		iv_back.setOnClickListener(this);
		// Runs after every view is found, because initData writes straight into them.
		this.initData();
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		tv_title.setText("网银在线");

		goodsName.setText(this.getIntent().getStringExtra("goodsName"));
		// A missing extra makes getStringExtra return null, which string concatenation prints as
		// "￥null".
		goodsMp.setText("￥" + this.getIntent().getStringExtra("goodsMP"));
		goodsBp.setText("￥" + this.getIntent().getStringExtra("goodsBP"));

		// While loading and on failure the image shows icon_recharge_fail; for an empty URI it
		// shows icon_recharge_succee; loaded images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_recharge_fail)
				.showImageForEmptyUri(R.drawable.icon_recharge_succee).showImageOnFail(R.drawable.icon_recharge_fail)
				.cacheInMemory().cacheOnDisc().build();
		ImageLoader.getInstance()
				.displayImage(this.getIntent().getStringExtra("goodsImg"), goodsImg, options);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		default:
			break;
		}
	}
}
