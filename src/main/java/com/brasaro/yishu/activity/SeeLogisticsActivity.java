/*
 * Shows the tracking history of one shipment. Intent extras supply the waybill number, carrier
 * code, item image, carrier name and signed-for flag. initview reads these, finds the views and
 * starts the getSeeLogistics request. It then fills the header, image and status right away. The
 * success callback turns data.DataList into rows of context text and formatted time and hands them
 * to the adapter. The adapter starts empty, so until rows arrive, or if none do, the ListView
 * shows the DisconnectionView.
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
import com.brasaro.yishu.adapter.SeeLogisticsAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看物流
 * 
 */
public class SeeLogisticsActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener {

	private String logisticsCode = null;//物流号码
	private String code = null;//物流公司
	private String mImageUrl = null;//商品图片地址
	private String mShipViaName = null;//物流公司
	/**
	 * Chooses the status text only; it is read once from the intent and never changes on this
	 * screen.
	 */
	private boolean isReceive = false;//是否签收
	private ListView mListView = null;//列表
	private DisconnectionView mEmpty = null;
	private Dialog mDialog = null;
	private SeeLogisticsAdapter mAdapter = null;
	private ImageView mIvgoods = null;//商品图片

	// 控件
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private TextView mTvState = null;//物流状态
	private TextView mTvName = null;//物流公司

	@Override
	public void initview() {
		setContentView(R.layout.activity_seelogistics);
		// Must run first: it fills logisticsCode and code for getData and creates mAdapter, which
		// setView attaches.
		initData();
		mListView = (ListView) getViewById(R.id.seelogistics_listview);
		mIvgoods = (ImageView) getViewById(R.id.seelogistics_iv_goods);
		mEmpty = (DisconnectionView) getViewById(R.id.seelogistics_empty);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mTvState = (TextView) getViewById(R.id.seelogistics_tv_state);// 物流状态
		mTvName = (TextView) getViewById(R.id.seelogistics_tv_source);// 物流名称

		// The dialog must exist before getData, which shows it immediately.
		mDialog = CustomProgressDialog.createLoadingDialog(
				SeeLogisticsActivity.this, "正在加载请稍后！");
		getData(logisticsCode,code);
		setView();
		initEvent();
	}

	/**
	 * 设置界面
	 * 
	 */
	private void setView() {
		// The image address passed in the intent is first mapped through
		// ImageTool.getSSizeImageUrl, then loaded into the goods image view.
		ImageLoader.getInstance().displayImage(
				ImageTool.getSSizeImageUrl(mImageUrl), mIvgoods);
		// The empty view stays visible while the adapter holds no rows, which covers both the wait
		// and an empty result.
		mListView.setEmptyView(mEmpty);
		mListView.setAdapter(mAdapter);
		mTvTitle.setText("查看物流");
		// Html.fromHtml renders the font tag, so only the status word is colored: green when
		// signed for, red while in delivery.
		if (isReceive) {// 已签收的显示
			String html = "物流状态：<font color=#22AC38>" + "已签收" + "</font>";
			mTvState.setText(Html.fromHtml(html));
		} else {// 配送中的显示
			String html = "物流状态：<font color=#EA3D4A>" + "配送中" + "</font>";
			mTvState.setText(Html.fromHtml(html));
		}
		mTvName.setText("承运来源：" + mShipViaName);
	}

	// 绑定事件
	private void initEvent() {
		mIvBack.setOnClickListener(this);

	}

	private void initData() {
		logisticsCode = getIntent().getStringExtra("wayBillCode");
		code = getIntent().getStringExtra("shiViaKD100Id");
		mImageUrl = getIntent().getStringExtra("mImageUrl");
		mShipViaName = getIntent().getStringExtra("shipViaName");
		isReceive = getIntent().getBooleanExtra("isReceive", false);
		mAdapter = new SeeLogisticsAdapter(getApplicationContext(),
				new ArrayList<Map<String, String>>());
	}

	private void getData(String logcode, String code) {
		mDialog.show();

		ApiHelper.getInstance().getSeeLogistics(getApplicationContext(),
				logcode, code, new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						// Dismissing only a showing dialog keeps the callback from acting on one
						// that is already closed.
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						setJsonList(object);

					}

					@Override
					public void errorCallback(JSONObject object) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}

						Utility.showToastError(SeeLogisticsActivity.this, object);

					}

				});

	}

	/**
	 * 设置内容
	 * 
	 */
	private void setJsonList(JSONObject object) {
		// When this yields null, the adapter keeps the list it already had.
		JSONArray mRootArray = JSONUtil.getJSONArray(
				JSONUtil.getJSONObject(object, "data", null), "DataList", null);
		if (mRootArray != null) {
			List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
			for (int i = 0; i < mRootArray.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				try {
					JSONObject mRootObject = mRootArray.getJSONObject(i);
					map.put("context",
							JSONUtil.getString(mRootObject, "context", ""));
					// UnixTime is taken as seconds and multiplied by 1000 to get milliseconds for
					// Utility.dataFormat. For example, "1500000000" becomes 1500000000000. A
					// missing value falls back to "0", which is time 0.
					String time = Utility.dataFormat(Long.parseLong(JSONUtil
							.getString(mRootObject, "UnixTime", "0")) * 1000);
					map.put("UnixTime", time);
					mList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Replaces the adapter's list as a whole, so the rows of one response are not added to
			// those of an earlier one.
			mAdapter.setList(mList);
		}
	}

	@Override
	public void onClick(View v) {
		// Compares by reference with the stored header icon, so only that view closes the screen.
		if (v == mIvBack) {
			this.finish();
		}

	}

}
