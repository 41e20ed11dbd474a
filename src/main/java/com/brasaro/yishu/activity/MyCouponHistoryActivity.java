/*
 * Shows the user's past coupons in one list built from two myCoupon requests, both for page 1,
 * with request types 2 and 3. onCreate opens a progress dialog through getData1, and getData1's
 * success starts getData2. getData1 fills couponEntities and getData2 fills couponEntities2. Only
 * getData2 hands both lists to the adapter, closes the dialog and shows the empty view when both
 * lists are empty, so if the first request fails the chain stops there.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyCouponAdapter2;
import com.brasaro.yishu.entity.CouponEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 历史代金券
 */

public class MyCouponHistoryActivity extends BaseActivity {

	DisconnectionView mEmpty;
	Context mContext;
	private RecyclerView mRecyclerView;
	MyCouponAdapter2 mAdapter;
	/**
	 * Coupons from the type 2 request; the adapter always receives this list together with
	 * couponEntities2, which holds the type 3 results.
	 */
	ArrayList<CouponEntity> couponEntities;
	ArrayList<CouponEntity> couponEntities2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon_history_activity);
		mContext = this;
		((TextView) $(R.id.tv_header_title)).setText(R.string.history_coupon_title);
		mRecyclerView = $(R.id.my_coupon_history_rv);
		mEmpty = $(R.id.empty);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		couponEntities = new ArrayList<>();
		couponEntities2 = new ArrayList<>();
		mAdapter = new MyCouponAdapter2(mContext);
		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setHistory(true);

		// Starts the two-request chain with the global user id as text; only the first page of
		// each type is ever fetched.
		getData1(mContext, String.valueOf(Constants.UserId), 1, 2);

		$(R.id.iv_header_left).setOnClickListener(view -> finish());

	}

	private void getData1(Context context, String uid, int page, int type) {
		Utility.showSmallProgressDialog(mContext, "正在加载数据");
		ApiHelper.getInstance().myCoupon(mContext, type, uid, page, Constants.UserToken, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				// The second request is started here, before this response is parsed, and only on
				// success; its callbacks also close the dialog this method opened.
				getData2(context, uid, 1, 3);
				JSONObject jo = JSONUtil.getJSONObject(object, "data", null);
				JSONArray jsonArray = JSONUtil.getJSONArray(jo, "DataList", null);
				try {
					// Parsed coupons are only appended to couponEntities here; nothing reaches the
					// adapter until getData2 answers.
					ParseJsonUtils.parseMyCoupon(jsonArray, list -> couponEntities.addAll(list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				// On failure getData2 never runs, so the adapter is never given a list and the
				// empty view keeps its layout state.
				Utility.dismissSmallProgressDialog();
				Utility.showToastError(mContext, object);
			}
		});
	}


	final void getData2(Context context, String uid, int page, int type) {
		ApiHelper.getInstance().myCoupon(mContext, type, uid, page, Constants.UserToken, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				JSONObject jo = JSONUtil.getJSONObject(object, "data", null);
				JSONArray jsonArray = JSONUtil.getJSONArray(jo, "DataList", null);
				try {
					ParseJsonUtils.parseMyCoupon(jsonArray, list -> couponEntities2.addAll(list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both lists go to the adapter even when one is empty; for example 0 + 4 coupons
				// still hides the empty view.
				mAdapter.setList(couponEntities, couponEntities2);

				if (couponEntities.size() + couponEntities2.size() == 0) {
					mEmpty.setVisibility(View.VISIBLE);
				} else {
					mEmpty.setVisibility(View.GONE);
				}

			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				// A failed second request still shows whatever the first request loaded, and the
				// empty view follows the same size rule.
				mAdapter.setList(couponEntities, couponEntities2);
				mEmpty.setVisibility(couponEntities.size() + couponEntities2.size() == 0 ? View.VISIBLE : View.GONE);
				Utility.showToastError(mContext, object);
			}
		});
	}
}
