/*
 * Shows the shipping progress of one order: a goods summary taken from the serialized
 * MyGoodsEntity extra, then a carrier and waybill header and a list of tracking events. These come
 * from ApiHelper.queryExpressInfo, called with the orderId extra and the user token. The response
 * callback fills the list header and appends each event to entities, the list that
 * LogisticsAdapter was built with, then notifies the adapter. When the event array is missing or
 * empty, it shows a toast and an empty view instead. The back icon finishes the activity.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.LogisticsAdapter;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.entity.YSimpleKeyValueEntity;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.LogisticsHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuActivity extends BaseActivity implements View.OnClickListener {

	private ListView mLogisticsListView = null;
	private ImageView mIvGoodsPhoto = null;
	private View mFailedHeader;
	private TextView mFailedTv;
	private TextView mTvTime = null;
	private TextView mTvGoodsName = null;
	private TextView mTvGoodsMarketMoney = null;
	private TextView mTvGoodsprice = null;
	private Dialog mDialog = null;
	private LogisticsHeaderView mHeaderView = null;
	private View mEmpty = null;

	private LogisticsAdapter mAdapter = null;
	private List<Map<String, String>> mLogisticsList = null;
	/**
	 * Order key sent to queryExpressInfo. It comes straight from the "orderId" intent extra, so it
	 * is null if the caller did not set one.
	 */
	private String orderId = null;
	private MyGoodsEntity mGoodsEntity = null;
	private String mKdName = "";
	private String expressInfo = "";
	/**
	 * The same list instance is handed to LogisticsAdapter, so appending here and then calling
	 * notifyDataSetChanged is what makes new rows appear.
	 */
	private ArrayList<YSimpleKeyValueEntity> entities;

	private TextView mTvContent = null;
	private TextView mTvorderNum = null;

	@Override
	public void initview() {
		setContentView(R.layout.wu_liu_activity);

		// mKdName and expressInfo read here are overwritten by ShipViaName and WayBillCode in the
		// query response, which falls back to "" when those keys are absent.
		orderId = getIntent().getStringExtra("orderId");
		mKdName = getIntent().getStringExtra("wuliuName");
		expressInfo = getIntent().getStringExtra("wuliuNumber");
		mGoodsEntity = (MyGoodsEntity) getIntent().getSerializableExtra("entity");

		mDialog = CustomProgressDialog.createLoadingDialog(WuLiuActivity.this, "加载数据中!");
		entities = new ArrayList<>();
		TextView mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		ImageView mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTime = (TextView) getViewById(R.id.commit_time);
		mIvGoodsPhoto = (ImageView) getViewById(R.id.d_goods_img);
		mTvGoodsName = (TextView) getViewById(R.id.d_goods_name);
		mTvGoodsMarketMoney = (TextView) getViewById(R.id.d_goods_mp);
		mTvGoodsprice = (TextView) getViewById(R.id.d_goods_gp);
		mLogisticsListView = (ListView) getViewById(R.id.Logistics_listview);
		mEmpty = getViewById(R.id.logistics_empty);

		mTvContent = (TextView) findViewById(R.id.headview_logistics_content);
		mTvorderNum = (TextView) findViewById(R.id.headview_logistics_order);
		
		mFailedHeader = findViewById(R.id.failed_header);
		mFailedTv = (TextView) findViewById(R.id.failed_wuliu_tv);
		// Html.fromHtml turns the br tags into line breaks and the font tag into coloured text
		// inside the TextView.
		mFailedTv.setText(Html.fromHtml("很抱歉！<br/>系统未能从第三方物流平台查询到当前订单物流信息，<br/>给您带来的不便，我们感到非常抱歉！<br/>如有疑问可致电<font color='#dc392e'>400-000-0000</font>资讯客服。"));
		// Must run after the goods views above are looked up, because it writes into them.
		getIntentInfo();
		mTvTitle.setText("查看物流");
		mIvBack.setOnClickListener(this);
		mHeaderView = new LogisticsHeaderView(this);
		mLogisticsList = new ArrayList<Map<String, String>>();

		mAdapter = new LogisticsAdapter(entities, this);

		// The header is added before setAdapter, since older Android ListView versions throw if a
		// header is added after the adapter is set.
		mLogisticsListView.addHeaderView(mHeaderView);
		mLogisticsListView.setAdapter(mAdapter);

		Utility.showProgressDialog(this, "加载中……");

		ApiHelper.getInstance().queryExpressInfo(this, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject jObject) {
				Utility.dismissProgressDialog();
				JSONObject dataJSONObject = JSONUtil.getJSONObject(jObject, "data", null);
				mKdName = JSONUtil.getString(dataJSONObject, "ShipViaName", "");
				expressInfo = JSONUtil.getString(dataJSONObject, "WayBillCode", "");

				// Three header cases: carrier and waybill both present give "sent by <carrier>"
				// plus "<carrier>:<code>"; only a waybill gives "订单号：<code>"; anything else blanks
				// both lines.
				if (!mKdName.isEmpty() && !expressInfo.isEmpty()) {
					mHeaderView.getTvContent().setText("您的快递已经由" + mKdName + "寄出，请主人耐心等待。");
					mHeaderView.getTvNum().setText(mKdName + ":" + expressInfo);
				} else if (mKdName.isEmpty() && !expressInfo.isEmpty()) {
					mHeaderView.getTvContent().setText("");
					mHeaderView.getTvNum().setText("订单号：" + expressInfo);
				} else {
					mHeaderView.getTvContent().setText("");
					mHeaderView.getTvNum().setText("");
				}
				try {
					// The tracking events sit in a second "data" array nested inside the outer
					// "data" object.
					JSONArray mjsonArray = JSONUtil.getJSONArray(dataJSONObject, "data", null);
					boolean isHave = mjsonArray != null && mjsonArray.length() > 0 ? true : false;

					if (isHave) {

						for (int i = 0; i < mjsonArray.length(); i++) {
							YSimpleKeyValueEntity entity = new YSimpleKeyValueEntity();
							JSONObject mObject = mjsonArray.getJSONObject(i);
							entity.setName(JSONUtil.getString(mObject, "context", ""));
							// Each event's text becomes the entity name and its UnixTime string
							// becomes the value, both defaulting to "" when absent.
							entity.setValue(JSONUtil.getString(mObject, "UnixTime", ""));
							entities.add(entity);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// With no events, the server message decides the path. Any message other
						// than the carrier-network-error text is shown as a toast, and the
						// layout's own content and order views get the same three-case text as the
						// list header.
						if (!JSONUtil.getString(dataJSONObject, "message", "").equals("快递公司网络异常，请稍后查询.")) {
							Utility.showToast(WuLiuActivity.this,
									JSONUtil.getString(dataJSONObject, "message", ""));
							mLogisticsListView.setEmptyView(mEmpty);

							if (!mKdName.isEmpty() && !expressInfo.isEmpty()) {
								mTvContent.setText("您的快递已经由" + mKdName + "寄出，请主人耐心等待。");
								mTvorderNum.setText(mKdName + ":" + expressInfo);
							} else if (mKdName.isEmpty() && !expressInfo.isEmpty()) {
								mTvContent.setText("");
								mTvorderNum.setText("订单号：" + expressInfo);
							} else {
								mTvContent.setText("");
								mTvorderNum.setText("");
							}
						} else {

							// For the carrier-network-error message, only the adapter is
							// refreshed, and no toast or empty view is shown.
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void errorCallback(JSONObject jObject) {
				Utility.dismissProgressDialog();
				Utility.showToastError(WuLiuActivity.this, jObject);
			}
		}, orderId, Constants.UserToken);
	}

	/**
	 * Copies the goods summary into the top views. Each text is set only when non-empty. A null
	 * mGoodsEntity leaves the layout defaults.
	 */
	private void getIntentInfo() {
		if (mGoodsEntity != null) {
			if (!mGoodsEntity.getBid_time().isEmpty()) {
				mTvTime.setText(mGoodsEntity.getBid_time());
			}
			if (!mGoodsEntity.getGoodsName().isEmpty()) {
				mTvGoodsName.setText(mGoodsEntity.getGoodsName());
			}
			if (!mGoodsEntity.getGoodsPriceMark().isEmpty()) {
				mTvGoodsMarketMoney.setText("市场价：¥ " + mGoodsEntity.getGoodsPriceMark());
			} else {
				// INVISIBLE rather than GONE keeps the market-price slot's space, so the other
				// goods views do not shift.
				mTvGoodsMarketMoney.setVisibility(View.INVISIBLE);
			}
			if (!mGoodsEntity.getNowPrice().isEmpty()) {
				mTvGoodsprice.setText("¥ " + mGoodsEntity.getNowPrice());
			}
			if (!mGoodsEntity.getImageUrl().isEmpty()) {
				// The stored image path is prefixed with the resource host and passed through
				// ImageTool.getSSizeImageUrl before ImageLoader loads it into the photo view.
				ImageLoader.getInstance().displayImage(
						ImageTool.getSSizeImageUrl("http://res.example" + mGoodsEntity.getImageUrl()), mIvGoodsPhoto);
			}
		}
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
