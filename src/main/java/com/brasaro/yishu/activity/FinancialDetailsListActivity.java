/*
 * Lists fund detail entries page by page in a pull-to-refresh list, and a tap opens
 * FinanciaDetailsActivity for the chosen entry. Pulling down resets to page 1 and clears the rows;
 * pulling up moves to the next page. getData requests the current page and appends the parsed rows
 * to entities, a list the adapter also holds, so notifyDataSetChanged shows them. footerFlag and
 * headerFlag record which gesture started a request, so the callback can end that indicator and
 * clear the flag.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.FinancialDetailAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.FinancialDetailEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 
 * 描述：资金明细
 */
public class FinancialDetailsListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private ListView lvDetail;
	private ImageView ivBack;
	private TextView tvTitle; 
	private FinancialDetailAdapter adapter;
	private ArrayList<FinancialDetailEntity> entities;
	private PullToRefreshView pullToRefreshView;
	private boolean footerFlag;
	private boolean headerFlag;
	/**
	 * Starts at 1, goes up by one on each pull-up and comes back down by one when that pull-up
	 * fails.
	 */
	private int page = 1;
	private DisconnectionView mEmpty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_details_list);
		initView();
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		headerFlag = true;
		page = 1;
		// Cleared before the request returns; the adapter is notified at once.
		entities.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		footerFlag = true;
		page++;
		getData();
	}

	private void initView() {
		lvDetail = (ListView) findViewById(R.id.lvFinancialDet);
		lvDetail.setOnItemClickListener(this);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("资金明细");
		mEmpty = (DisconnectionView) findViewById(R.id.lvEmpty);
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.pulltorefresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// The adapter gets this same list, so adding to or clearing entities changes what the list
		// shows once notifyDataSetChanged is called.
		entities = new ArrayList<FinancialDetailEntity>();
		adapter = new FinancialDetailAdapter(this, entities);
		lvDetail.setAdapter(adapter);
	}
	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ivBack:
			finish();
			break;

		default:
			break;
		}
	}

	private void getData() {
		Utility.showProgressDialog(this, "正在加载");
		// Takes the user id from Constants.UserId. page is read at call time, so the caller sets
		// it before calling getData.
		ApiHelper.getInstance().getFinancialDetailsList(this, Constants.UserId,Constants.UserToken,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject json) {
						Utility.dismissProgressDialog();
						JSONObject jObject = JSONUtil.getJSONObject(json, "data", null);
						JSONArray dataArray = JSONUtil.getJSONArray(jObject, "DataList", null);
						if (dataArray != null && dataArray.length() > 0) {
							ParseJsonUtils.parseFinaniciaDetailList(dataArray,
									new EntityCallBack<FinancialDetailEntity>() {
								
								@Override
								public void getResult(
										LinkedList<FinancialDetailEntity> result) {
									if(result != null && result.size() > 0){
										mEmpty.setVisibility(View.GONE);
										entities.addAll(result);
										// This tests the total row count, not the page size. With
										// 7 rows on page 1, pull-up is turned off at once. With 10
										// and then 3 rows, the total of 13 keeps pull-up on until
										// an empty page arrives.
										if(entities.size() < 10){
											pullToRefreshView.disableScroolUp();
										}
										// The footer flag is checked first, so if both flags are
										// set only the footer indicator is completed here.
										if(footerFlag){
											pullToRefreshView.onFooterRefreshComplete();
											footerFlag = false;
										} else if(headerFlag){
											pullToRefreshView
											.onHeaderRefreshComplete();
											headerFlag = false;
										}
									}
									// Runs even when the parsed result is empty, so the list
									// redraws after every parse.
									adapter.notifyDataSetChanged();
								}
							});
						}else{
							// An empty page shows the empty view only when no rows are listed.
							lvDetail.setEmptyView(mEmpty);
							if(entities.isEmpty()){
								mEmpty.setVisibility(View.VISIBLE);
							}
							// An empty page after a pull-up means no more data: the user gets a
							// toast and pull-up is turned off.
							if(footerFlag){
								Utility.showToast(FinancialDetailsListActivity.this, "数据已全部加载完毕");
								pullToRefreshView.onFooterRefreshComplete();
								pullToRefreshView.disableScroolUp();
								footerFlag = false;
							}else
							if(headerFlag){
								pullToRefreshView.onHeaderRefreshComplete();
								headerFlag = false;
							}
						}
					}

					@Override
					public void errorCallback(JSONObject json) {
						Utility.dismissProgressDialog();
						Utility.showToastError(FinancialDetailsListActivity.this, json);
						// A failed pull-up asks for the same page again next time.
						if(footerFlag){
							pullToRefreshView.onFooterRefreshComplete();
							footerFlag = false;
							page--;
						} else
						if(headerFlag){
							pullToRefreshView.onHeaderRefreshComplete();
							headerFlag = false;
						}
					}
				},page);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, FinanciaDetailsActivity.class);
		// arg2 indexes the adapter's list, and the entity is passed as Serializable under the key
		// FinanciaDetailsActivity reads.
		intent.putExtra("detailEntity",(Serializable)adapter.getmList().get(arg2));
		startActivity(intent);
	}

}
