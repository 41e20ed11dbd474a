/*
 * Shows the auction-won screen: it reads the order id, goods id and goods type from the Intent,
 * plays a frame animation and shows a deposit notice with part of its text in red. Paying opens
 * OrderCommitActivity with those values; the back arrow and cancel just close the page.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 竞拍成功页面
 * 
 */
public class BidGetAuctionActivity extends BaseActivity {
	private ImageView headLeft;
	private TextView headTitle;
	private Button toPay;
	private ImageView iv_success;
	private TextView tvGongX;
	private TextView tvBaoZJ;
	private String depositTip = "您的200元保证金已从您的账户扣除，请您在48小时内支付余款";

	/**
	 * Defaults are kept only when the Intent has no extras; with extras but a missing key,
	 * getStringExtra gives null.
	 */
	private String orderId = "";
	private String goodsId = "";
	private int goodsType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_bid_get_auction_activity);

		if (getIntent().getExtras() != null) {
			orderId = getIntent().getStringExtra("order_id");
			goodsId = getIntent().getStringExtra("goods_id");
			goodsType = getIntent().getIntExtra("goods_type", -1);
		}

		headLeft = (ImageView) findViewById(R.id.iv_header_left);
		headTitle = (TextView) findViewById(R.id.tv_header_title);
		iv_success = (ImageView) findViewById(R.id.iv_bidhistory_success);
		toPay = (Button) findViewById(R.id.bid_lijizhifu);
		toPay.setOnClickListener(mClickListener);
		headTitle.setText("出价记录");
		headLeft.setOnClickListener(mClickListener);

		findViewById(R.id.bid_quxiao).setOnClickListener(mClickListener);

		tvGongX = (TextView) findViewById(R.id.bid_gongxi);
		tvGongX.setTypeface(null, Typeface.BOLD);

		tvBaoZJ = (TextView) findViewById(R.id.bid_baozhengjin);
		SpannableString span = new SpannableString(depositTip);
		// Colours characters 21 through 24 of depositTip red; if the text changes, these offsets
		// must be moved too.
		span.setSpan(new ForegroundColorSpan(Color.RED), 21, 25,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvBaoZJ.append(span);
		// The layout's image must hold an AnimationDrawable, or this cast throws.
		AnimationDrawable frameAnimation = (AnimationDrawable) iv_success
				.getDrawable();
		frameAnimation.start();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bid_lijizhifu:
				Intent intent = new Intent();
				intent.setClass(BidGetAuctionActivity.this,
						OrderCommitActivity.class);
				// The keys here ("orderId", "goodsId", "type") differ from the ones read in
				// onCreate.
				intent.putExtra("orderId", orderId);
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("type", goodsType);
				startActivity(intent);
				// Closing after starting the order page means back from it skips this screen.
				finish();
				break;
			case R.id.iv_header_left:
			case R.id.bid_quxiao:
				finish();
				break;

			default:
				break;
			}
		}
	};
}
