/*
 * Shows the user's promotion commission: a list header with two totals and a pull-to-refresh list
 * of rebate orders, fetched 15 per page through getRebateOrder. initview builds the list, adapter
 * and loading dialog, wires the listeners, then loads page 1 with the dialog shown. Pulling down
 * reloads page 1 and replaces the rows; pulling up requests the page held in the page field and
 * appends its rows. The page field, the adapter's list and the pull view's refresh state are
 * shared between the refresh handlers and the request callbacks.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyExtensionAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.MyExtensionHeadView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExtensionActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ListView mListView=null;//listview 对象
	private PullToRefreshView mPull=null;//刷新控件
	private MyExtensionHeadView mHeadView=null;//自定义的listview头部视图对象
	private ImageView mIvBack=null;//返回按钮
	private ImageView mIvRight=null;//推广规则按钮
	private Dialog mDialog=null;
	/**
	 * Next page for a footer pull. It starts at 2 because the first load fetches page 1;
	 * onFooterRefresh requests it and then increments it, onHeaderRefresh resets it to 2, and a
	 * failed footer load sets it back to the failed page.
	 */
	private int page=2;
	private MyExtensionAdapter mAdapter=null;//adapter对象
	private TextView mTvTiTle=null;
	private List<Map<String, String>> mList=null;
	
	@Override
	public void initview() {
		setContentView(R.layout.activity_myextension);
		// Must run before setView, which hands mAdapter to the list.
		initData();
		mHeadView=new MyExtensionHeadView(this);
		mListView=(ListView) getViewById(R.id.myextendsion_listview);
		mPull=(com.brasaro.yishu.view.PullToRefreshView) getViewById(R.id.myextension_pull);
		mIvBack=(ImageView) getViewById(R.id.iv_header_left);
		mIvRight=(ImageView) getViewById(R.id.iv_header_right);
		// Created before getData so the first call can show it.
		mDialog=CustomProgressDialog.createLoadingDialog(this, "正在加载数据！！！");
		mTvTiTle=(TextView) getViewById(R.id.tv_header_title);
		setView();
		initEvent();
		getData(1, 15, true);
	}

	private void initData() { 
		mList=new ArrayList<Map<String,String>>();
		mAdapter=new MyExtensionAdapter(this, mList); 
	}

	private void setView() {
		mTvTiTle.setText("推广佣金");
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter);
		mIvRight.setImageResource(R.drawable.icon_extendsion);
	}

	private void initEvent() {
		mIvBack.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mPull.setOnHeaderRefreshListener(this);
		mPull.setOnFooterRefreshListener(this);
	}
	/**
	 * 加载推广订单
	 * @param page
	 * @param pageSize
	 * @param isShow 是否显示加载对话框
	 */
	public void getData(int page,int pageSize,final boolean isShow){
		if(isShow)
		mDialog.show();
		ApiHelper.getInstance().getRebateOrder(getApplicationContext(), Constants.UserToken, page, pageSize,  new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				if(mDialog.isShowing())
				mDialog.dismiss();
				// isShow false means the call came from a pull, so page 1 ends a header refresh
				// and any other page ends a footer refresh; the initial load with the dialog
				// touches neither.
				if(!isShow&&page==1)
					mPull.onHeaderRefreshComplete();
				if(!isShow&&page!=1)
					mPull.onFooterRefreshComplete();
				JSONObject mobject=JSONUtil.getJSONObject(object, "data", null);
				// Both totals are updated on every successful response, before the order list is
				// checked.
				mHeadView.setAllGet(JSONUtil.getString(mobject, "Rebated", ""));
				mHeadView.setExtimate(JSONUtil.getString(mobject, "Rebating", ""));
				JSONArray mRootArray=JSONUtil.getJSONArray(mobject, "RebateOrderList", null);
				// A missing or empty order list returns here, leaving the adapter's rows as they
				// were, even for page 1.
				if(mRootArray==null||mRootArray.length()==0)
					return ;
				List<Map<String,String>> dataList=new ArrayList<Map<String,String>>();
				for (int i = 0; i < mRootArray.length(); i++) {
					try {
						JSONObject mRootObject=mRootArray.getJSONObject(i);
						Map<String,String>map=new HashMap<String, String>();
						// Each order becomes a string map; some fields default to "-1" and the
						// rest to an empty string when absent.
						map.put("ProdId",JSONUtil.getString(mRootObject, "ProdId", "-1"));
						map.put("PromotionId", JSONUtil.getString(mRootObject, "PromotionId", "-1"));
						map.put("ImageName", JSONUtil.getString(mRootObject, "ImageName", ""));
						map.put("Quantity", JSONUtil.getString(mRootObject, "Quantity", "-1"));
						map.put("ProductType", JSONUtil.getString(mRootObject, "ProductType", "-1"));
						map.put("StatusName", JSONUtil.getString(mRootObject, "StatusName", ""));
						map.put("ProductName", JSONUtil.getString(mRootObject, "ProductName", ""));
						map.put("SONumber", JSONUtil.getString(mRootObject, "SONumber", ""));
						map.put("RebateStatus", JSONUtil.getString(mRootObject, "RebateStatus", ""));
						map.put("UnitPrice", JSONUtil.getString(mRootObject, "UnitPrice", "-1"));
						map.put("Rebate", JSONUtil.getString(mRootObject, "Rebate", ""));
						map.put("ShippingContactWith", JSONUtil.getString(mRootObject, "ShippingContactWith", ""));
						dataList.add(map);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Page 1 replaces the rows; later pages append to the adapter's current list, so
				// 15 rows plus a page of 7 gives 22.
				if(page==1){
					mAdapter.setList(dataList);
				}else{
					List<Map<String,String>>madList=mAdapter.getList();
					madList.addAll(dataList);
					mAdapter.setList(madList);
				}
				
			}
			
			@Override
			public void errorCallback(JSONObject object) {
				if(mDialog.isShowing())
					mDialog.dismiss();
					if(!isShow&&page==1)
					mPull.onHeaderRefreshComplete();
					if(!isShow&&page!=1){
					mPull.onFooterRefreshComplete();
					// The parameter page shadows the field, so the field is named explicitly;
					// after a failed footer load of page 3 the field, already 4, is set back to 3
					// so the next pull retries it.
					MyExtensionActivity.this.page = page;
					}
				Utility.showToastError(MyExtensionActivity.this, object);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v==mIvBack)
			finish();
		if(v==mIvRight){
			startActivity(new Intent(this, ExtendsionRuleActivity.class));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the current page, then advances the counter before the response arrives.
		getData(page, 15, false);
		page++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData(1, 15, false);
		page=2;
	}
}
