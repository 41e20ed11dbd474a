/*
 * Shows a dialog of activity rules rendered from an HTML string into one TextView, closed by
 * tapping an image. onCreate inflates the layout, then builds the rules text in initData before
 * initView renders it. setDetial later swaps in a second rules text, and works only after onCreate
 * has run, because mTvDetail is assigned only there.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class SecondBeatsRdDialog extends Dialog implements View.OnClickListener {

	/**
	 * Assigned in initView; null until the dialog has been created.
	 */
	TextView mTvDetail;
	private String mDetail = null;
	private ImageView mIvDismiss = null;

	public SecondBeatsRdDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_secondbeats_ruleintroduction);
		// initData must run before initView: mDetail starts null and initView hands it straight to
		// Html.fromHtml.
		initData();
		initView();
	}

	private void initView() {
		mTvDetail = (TextView) findViewById(R.id.dialog_secondbeats_rd_tv_detail);
		mTvDetail.setText(Html.fromHtml(mDetail));
		mIvDismiss = (ImageView) findViewById(R.id.dialog_secondbeats_rd_iv_dismiss);
		mIvDismiss.setOnClickListener(this);
	}

	public void initData() {

		// Written as HTML so the font tag can colour part of the hotline item; Html.fromHtml in
		// initView turns the markup into styled text.
		mDetail = "1、所有宝贝报名可抢，开抢前五分钟截止当场报名，达到规定报名人数即可通关解锁，秒拍超值宝贝 。<br></br>"
				+ "<br>2、用户可分享至各平台（如QQ、微信、新浪微博、短信等），每日可获得最多10个金币（第一次分享获得2个金币；第二次3个金币；第三次5个金币）。<br></br>"
				+ "</br><br>3、邀请好友成功并报名，好友和本人也可同时获得5个金币。<br></br>"
				+ "</br><br>4、金币可在规定的场景、时间段内使用，可以直接抵扣现金或免费兑换礼品等(特殊商品除外)。<br></br>"
				+ "</br><br>5、抢购成功后可在“我的→1元秒拍”中查看已抢到商品。</br>"
				+ "<br></br>" + "<br>6、正品保障，免费包邮。</br><br></br>"
				+ "<br>7、1元秒杀奖品将在七天内发货，不指定发货时间及快递。<br></br>"
				+ "<br>8、禁止使用非法软件，每人仅限参加一次，示例商城有权进行核实，发现一切非法手段一律免除秒杀资格；<br></br>"
				+ "<br>9、此活动为特殊商品不允许做退换货处理；<br></br>"
				+ "<br>10、对于存在不良交易、不良注册、欺诈、作弊、恶意扰乱示例商城任何活动秩序等不良行为的账号及其所有人，将取消参与资格。情节严重者，有权对其行为追究法律责任。<br></br>"
				+ "<br>11、如您在付款有疑问，请立即联系我们，客服热线 ："
				+ "<font color=#F7931E>400-555-0100</font>。</br>"
				+ "<br></br>"
				+ "<br>*最终解释权归示例平台所有</br><br></br>";
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the dismiss image, the only view this dialog registers itself
		// on.
		if (v == mIvDismiss) {
			this.dismiss();
		}
	}

	/**
	 * Replaces the shown text with a different rules list; called before the dialog is created,
	 * mTvDetail is still null and this throws NullPointerException.
	 */
	public void setDetial() {
		String str = "1、参与幸运老虎机，即有机会获得奖品列表中的奖品。<br></br>"
				+ "<br>2、每个用户每天有三次免费摇奖机会，超过三次后通过消耗金币可继续参与。<br></br>"
				+ "</br><br>3、每次抽奖需要消耗您5个金币和1次抽奖机会。<br></br>"
				+ "</br><br>4、摇中的奖品可在“我的奖品”中查看使用。<br></br>"
				+ "</br><br>5、您的抽奖机会仅限当日有效，逾期作废，请您及时使用。</br><br></br>";
		mTvDetail.setText(Html.fromHtml(str));
	}
}
