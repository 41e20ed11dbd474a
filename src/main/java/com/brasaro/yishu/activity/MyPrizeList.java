/*
 * Shows the user's prizes in a pull-to-refresh list fetched page by page. Each onResume checks the
 * login state: if the user is logged out it opens LoginActivity, and otherwise it resets to page 1
 * and loads. A header pull reloads from page 1, and a footer pull asks for the next page.
 * headerFlag and footerFlag record which pull is pending, so the reply can end the matching
 * animation. Replies append to mList, which the adapter shares.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyPrizeAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyPrizeEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class MyPrizeList extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private DisconnectionView mEmpty;
	private PullToRefreshView mPull;
	private ListView lvPrize;
	private List<MyPrizeEntity> mList;
	private Dialog progressDialog;
	private MyPrizeAdapter adapter;
	private Context context;
	private String uid = "";
	/**
	 * Set by the pull callbacks and cleared when the reply arrives; if both are set, the footer is
	 * handled first.
	 */
	private boolean headerFlag, footerFlag;
	/**
	 * Page number sent with each request, starting at 1. It is raised before a footer request and
	 * lowered again if that request fails, so the same page is asked for on the next pull.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_prize_list);
		context = MyPrizeList.this;
		initView();
	}

	private void initView() {
		mEmpty = (DisconnectionView) findViewById(R.id.lvEmpty);
		mPull = (PullToRefreshView) findViewById(R.id.my_prize_pull);
		lvPrize = (ListView) findViewById(R.id.lv_prize);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		
		tvTitle.setText("我的奖品");
		progressDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载数据");
		
		ivBack.setOnClickListener(this);
		mPull.setOnHeaderRefreshListener(this);
		mPull.setOnFooterRefreshListener(this);
		// Shared with the adapter, so it is cleared and refilled, never replaced.
		mList = new ArrayList<MyPrizeEntity>();
		adapter = new MyPrizeAdapter(context, mList);
		lvPrize.setAdapter(adapter);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		headerFlag = true;
		page = 1;
		// Clearing before the request makes the page-1 reply replace the old rows instead of
		// adding to them.
		mList.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		footerFlag = true;
		// After pages 1 and 2 have loaded this asks for page 3; a failure sets page back to 2.
		page++;
		getData();
	}


	private void getData() {
		progressDialog.show();
		ApiHelper.getInstance().getMyPrizeList(MyPrizeList.this, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject obj) {
				try {
					// The dialog is dismissed first in both callbacks, so it closes whatever the
					// reply holds.
					if (progressDialog != null)
						progressDialog.dismiss();
					// getBoolean throws JSONException when "result" is missing or not a boolean,
					// which the catch below handles like a failed request.
					boolean result = obj.getBoolean("result");
					if (result) {
						ParseJsonUtils.parseMyPrizeList(obj,new  EntityCallBack<MyPrizeEntity>() {
							@Override
							public void getResult(LinkedList<MyPrizeEntity> result) {
								if (result != null && result.size() > 0) {
									mList.addAll(result);
									// Counts only this reply, not the accumulated list. For
									// example, a page of 12 entries is under 20, so
									// disableScroolUp() is called.
									if (result.size() < 20) {
										mPull.disableScroolUp();
									}
									if (footerFlag) {
										mPull.onFooterRefreshComplete();
										footerFlag = false;
									} else if (headerFlag) {
										mPull.onHeaderRefreshComplete();
										headerFlag = false;
									}
								} else {
									// An empty page shows the empty view; after a footer pull,
									// further upward paging is also switched off.
									lvPrize.setEmptyView(mEmpty);
									mEmpty.setVisibility(View.VISIBLE);
									if (footerFlag) {
										mPull.onFooterRefreshComplete();
										mPull.disableScroolUp();
										footerFlag = false;
									} else if (headerFlag) {
										mPull.onHeaderRefreshComplete();
										headerFlag = false;
									}
								}
								// Runs after every parsed reply, so the list redraws whether rows
								// were added or not.
								adapter.notifyDataSetChanged();
							}
						});
					} else {
						// A reply with result false leaves mList unchanged and only ends the
						// pending pull.
						if (footerFlag) {
							mPull.onFooterRefreshComplete();
							page--;
							footerFlag = false;
						} else if (headerFlag) {
							mPull.onHeaderRefreshComplete();
							headerFlag = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utility.showToast(context, "服务器异常");
					if (footerFlag) {
						mPull.onFooterRefreshComplete();
						page--;
						footerFlag = false;
					} else if (headerFlag) {
						mPull.onHeaderRefreshComplete();
					}
				}
			}

			@Override
			public void errorCallback(JSONObject obj) {
				if (progressDialog != null)
					progressDialog.dismiss();
				Utility.showToast(context, "服务器异常");
				if (footerFlag) {
					mPull.onFooterRefreshComplete();
					page--;
					footerFlag = false;
				} else if (headerFlag) {
					mPull.onHeaderRefreshComplete();
				}
			}
		}, Constants.UserId, page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Forwards each activity result to the object returned by the adapter share tool's
		// getmTencent(), but only when the adapter has a share tool.
		if (adapter.getGoldShareTool() != null) {
			adapter.getGoldShareTool().getmTencent()
					.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		uid = SharedHelper.getInstance(this).getUserId();
		// Runs on every resume, so coming back from LoginActivity after signing in loads page 1.
		if (!DataUtil.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// Resets like a header refresh but without setting headerFlag, so the reply ends no
			// pull animation.
			page = 1;
			mList.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
	}
}
