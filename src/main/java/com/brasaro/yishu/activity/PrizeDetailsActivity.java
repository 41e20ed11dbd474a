/*
 * Shows the details of one prize. initview reads the prize id from the intent and binds the views.
 * It then takes the prize's JSON either from LruCacheUtils under the id key or, if nothing is
 * cached, from ApiHelper while a loading dialog is shown. Either path hands the JSON string to
 * cacheData. cacheData copies the fields of data.Entity into mDetailMap under local keys and then
 * calls updateView to fill the views. Two labels toggle the award rules and the prize description,
 * and each swaps its arrow icon.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LruCacheUtils;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvTitle;
	private ImageView mIvPrizePhoto;
	private TextView mTvPrizeName;
	private TextView mTvPrizePrice;
	private TextView mTvPrizeNum;
	private ImageView mIvOfferLogo;
	private TextView mTvPrizeAward;
	private TextView mTvPrizdeDetial;
	private TextView mTvOffer, mTvReceiveSee, mTvPrizeSee;

	/**
	 * Filled by cacheData and read by updateView, with local keys in place of the JSON names, such
	 * as "price" for MarketPrice.
	 */
	private Map<String, String> mDetailMap;
	/**
	 * Stays -1 when the intent has no gift_id, and is passed as the id argument of getPrizeDetail.
	 */
	private int id = -1;
	/**
	 * Cache key holding the raw gift_id string, not the parsed int.
	 */
	private String lruId = "";
	private Dialog mDialog = null;

	@Override
	public void initview() {
		setContentView(R.layout.activity_prizedetails);
		// Must come first, because the lruId check and getData below depend on the values set
		// here.
		initData();
		// Created before getData can run, since getData shows this dialog.
		mDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载数据请稍后！！");
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mIvPrizePhoto = (ImageView) getViewById(R.id.prizedetails_iv_goodsphoto);
		mTvPrizeName = (TextView) getViewById(R.id.prizedetails_tv_goodsname);
		mTvPrizePrice = (TextView) getViewById(R.id.prizedetails_tv_pay);
		mTvPrizeNum = (TextView) getViewById(R.id.prizedetails_tv_goodsnumsize);
		mIvOfferLogo = (ImageView) getViewById(R.id.prizedetails_iv_offerphoto);
		mTvPrizeAward = (TextView) getViewById(R.id.prizedetails_tv_theaward);
		mTvPrizdeDetial = (TextView) getViewById(R.id.prizedetails_tv_prize);
		mTvOffer = (TextView) getViewById(R.id.prizedetails_tv_offerdetial);
		mTvReceiveSee = (TextView) getViewById(R.id.prizedetails_tv_selectall);
		mTvPrizeSee = (TextView) getViewById(R.id.prizedetails_tv_selectprize);

		setView();
		// An absent or empty gift_id falls back to the key "-1", so all such openings share one
		// cache entry.
		if (StringUtil.isEmpty(lruId)) {
			lruId = "-1";
		}
		// Use the cached response if present, otherwise load from the server
		String lruData = LruCacheUtils.getInstance().getJsonCache(lruId);
		if (!StringUtil.isEmpty(lruData)) {
			cacheData(lruData);
		} else {
			getData(id);
		}
		initEvent();
	}

	public void initData() {
		mDetailMap = new HashMap<String, String>();
		String prizeId = getIntent().getStringExtra("gift_id");
		lruId = prizeId;
		// A gift_id of "12" gives id 12, while lruId keeps the string "12".
		if (!StringUtil.isEmpty(prizeId)) {
			id = Integer.parseInt(prizeId);
		} else {
			id = -1;
		}
	}

	public void setView() {
		mTvTitle.setText("奖品详情");
	}

	public void initEvent() {
		mIvBack.setOnClickListener(this);
		mTvPrizeSee.setOnClickListener(this);
		mTvReceiveSee.setOnClickListener(this);
	}

	/**
	 * Builds each image URL by putting the host in front of the stored relative path. The offer
	 * logo also goes through ImageTool.getSSizeImageUrl and is skipped when its path is empty.
	 */
	public void updateView() {
		ImageLoader.getInstance().displayImage(
				"http://res.demo-cdn.example" + mDetailMap.get("gift_thumb"),
				mIvPrizePhoto);
		if (!StringUtil.isEmpty(mDetailMap.get("offerlogo"))) {
			ImageLoader.getInstance().displayImage(
					ImageTool.getSSizeImageUrl("http://res.demo-cdn.example"
							+ mDetailMap.get("offerlogo")), mIvOfferLogo);
		}
		mTvPrizeName.setText(mDetailMap.get("gift_name"));
		// A price of "99" renders as 价值：￥99, with the amount red and enlarged through
		// Html.fromHtml.
		String mHtmlPrice = "价值：<font color=red><big>￥"
				+ mDetailMap.get("price") + "</big></font>";
		mTvPrizePrice.setText(Html.fromHtml(mHtmlPrice));
		// Stock is always shown as fixed text, not taken from the response.
		mTvPrizeNum.setText("充足");
		// Any GiftType other than "0" puts a fixed platform description under the offer name. Type
		// "0" uses the entity's own OfferDesc instead.
		if (!mDetailMap.get("gift_type").equals("0")) {
			String offerContent = "示例平台(www.demo-site.example)，由示例甲公司、示例乙公司建立，是艺术品领域最具特色是综合服务型平台，是艺术与市场联系的桥梁纽带。示例平台以资讯为基础，内容涵盖书画、珠宝、玉器、钱币、文玩等领域，旨在为广大受众提供业内最权威、最全面的艺术资讯，为艺术创作大师及艺术品经营机构提供最专业、全方位立体化的媒体解决方案。示例平台是目前中国艺术类网站中涵盖范围最广、受众人群最多的资源整合平台，同时也是集艺术品资讯、鉴定、交易、收藏和艺术家服务为一体的综合性交流平台。";
			String mOfferDetial = mDetailMap.get("offer")
					+ "<br></br><font color=#949494><small>" + offerContent
					+ "</small></font>";
			mTvOffer.setText(Html.fromHtml(mOfferDetial));
		} else {
			String mOfferDetial = mDetailMap.get("offer")
					+ "<br></br><font color=#949494><small>"
					+ mDetailMap.get("offercontent") + "</small></font>";
			mTvOffer.setText(Html.fromHtml(mOfferDetial));
		}
		mTvPrizdeDetial.setText(mDetailMap.get("gift_content"));
		// Each rule ends in \r\n, so the four rules appear on separate lines.
		mTvPrizeAward
				.setText("1、中奖后，请在左下方“我的奖品”查看或领取奖品。\r\n 2、请在奖品领取有效期内尽快领取奖品，一旦过期将不能领取。\r\n 3、如中实物奖品，请您谨慎正确填写收件人、联系方式、收货地址。 \r\n4、奖品所有解释权归示例平台所有。");
	}

	/**
	 * Both callbacks dismiss the dialog before doing anything else, so it never stays on screen
	 * after a reply.
	 */
	public void getData(int id) {
		mDialog.show();// 显示加载框
		ApiHelper.getInstance().getPrizeDetail(PrizeDetailsActivity.this,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						mDialog.dismiss();
						// A raw response that carries data.Entity is cached under lruId before parsing,
						// so the next opening of the same prize reads it through cacheData.
						JSONObject dataObject = object.optJSONObject("data");
						// Only responses carrying data.Entity are cached, so a reply without an
						// entity is fetched again the next time.
						if (dataObject != null && dataObject.optJSONObject("Entity") != null) {
							LruCacheUtils.getInstance().addJsonToLruCache(lruId,
									object.toString());
						}
						// Parsed even when not cached. If Entity is missing, cacheData catches the
						// exception and the views stay unchanged.
						cacheData(object.toString());
					}

					@Override
					public void errorCallback(JSONObject object) {
						mDialog.dismiss();
						Utility.showToastError(PrizeDetailsActivity.this,
								object);
					}
				}, id);

	}

	/**
	 * Each field uses "" as the default passed to JSONUtil.getString. getJSONObject throws when
	 * data or Entity is absent.
	 */
	public void cacheData(String data) {
		try {
			JSONObject rootObject = new JSONObject(data)
					.getJSONObject("data").getJSONObject("Entity");
			mDetailMap.put("gift_name",
					JSONUtil.getString(rootObject, "GiftName", ""));
			mDetailMap.put("offercontent",
					JSONUtil.getString(rootObject, "OfferDesc", ""));
			mDetailMap.put("offer",
					JSONUtil.getString(rootObject, "Offer", ""));
			mDetailMap.put("offerlogo",
					JSONUtil.getString(rootObject, "OfferImageUrl", ""));
			mDetailMap.put("gift_type",
					JSONUtil.getString(rootObject, "GiftType", ""));
			mDetailMap.put("gift_thumb",
					JSONUtil.getString(rootObject, "ImageUrl", ""));
			mDetailMap.put("price",
					JSONUtil.getString(rootObject, "MarketPrice", ""));
			mDetailMap.put("gift_content",
					JSONUtil.getString(rootObject, "GiftDesc", ""));
			mDetailMap.put("gift_account",
					JSONUtil.getString(rootObject, "gift_account", ""));
			// Runs only after every key is put, so updateView reads a complete map.
			updateView();

		} catch (JSONException e) {
			// On a parse failure only the stack trace is printed and no view is updated.
			e.printStackTrace();
		}

	}

	/**
	 * Toggles mtv between VISIBLE and GONE. A view that is INVISIBLE matches neither branch and is
	 * left as it is.
	 */
	public void setArrow(TextView mtv, TextView mtvArrow) {
		if (mtv.getVisibility() == View.VISIBLE) {
			mtv.setVisibility(View.GONE);
			// A hidden section shows the up icon on the right of its label, and a shown section
			// shows the down icon.
			mtvArrow.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					PrizeDetailsActivity.this.getResources().getDrawable(
							R.drawable.icon_fenlei_up), null);
		} else if (mtv.getVisibility() == View.GONE) {
			mtv.setVisibility(View.VISIBLE);
			mtvArrow.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					PrizeDetailsActivity.this.getResources().getDrawable(
							R.drawable.icon_fenlei_down), null);
		}
	}

	@Override
	public void onClick(android.view.View v) {
		// The back icon closes the screen. The "see all" label toggles the award rules, and the
		// "see prize" label toggles the prize description.
		switch (v.getId()) {
		case R.id.iv_header_left:
			this.finish();
			break;
		case R.id.prizedetails_tv_selectall:
			setArrow(mTvPrizeAward, mTvReceiveSee);
			break;
		case R.id.prizedetails_tv_selectprize:
			setArrow(mTvPrizdeDetial, mTvPrizeSee);
			break;
		default:
			break;
		}
	}
}
