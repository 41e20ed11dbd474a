/*
 * Shows a paged prize-winner list. The first page loads behind a progress dialog, a pull-down
 * reloads page 1 and replaces the list, and a pull-up requests the next page and appends it. The
 * field pager holds the next page to ask for, and allPager holds the server's TotalPage, which is
 * -1 until a reply supplies it. getData's isShow flag decides whether the dialog or the pull
 * widget's indicator is closed when the reply arrives.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.SlotMachineLdListAdapter;
import com.brasaro.yishu.entity.QuickBuyListEntity;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotMachineLdListActivity extends BaseActivity implements
		View.OnClickListener, 
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener{
	private ListView mListView = null;  //列表控件
	private ImageView mIvBack = null;   //后退键
	private TextView mTvTitle = null;   //标题
	private PullToRefreshView mPull = null;  //下拉刷新控件
	/**
	 * Starts at 2 because page 1 is fetched by initview and by every pull-down refresh.
	 */
	private int pager = 2;    //页标
	private int allPager = -1; //总页数
	private List<QuickBuyListEntity> mList = null;  //数据集合
	private Dialog mDialog = null;  //进度条
	private SlotMachineLdListAdapter mAdapter = null;  //自定义数据适配器
	
	@Override
	public void initview() {
		//布局
		setContentView(R.layout.activity_slotmachine_ldlist);
		//初始化数据
		initData();
		//初始化控件
		mListView = (ListView) getViewById(R.id.slotmachine_ldlist_listview);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mPull = (PullToRefreshView) getViewById(R.id.sm_list_pull);
		
		mTvTitle.setText("中奖名单");
		mDialog = CustomProgressDialog.createLoadingDialog(this,"正在 加载数据!");
		
		mAdapter = new SlotMachineLdListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		//初始化事件
		initEvent();
		//获取数据
		getData(1,true);
		
	}
	//初始化事件处理
	public void initEvent() {
		//后退键
		mIvBack.setOnClickListener(this);
		//下拉刷新
		mPull.setOnHeaderRefreshListener(this);
		//上拉加载
		mPull.setOnFooterRefreshListener(this);
	}
	//单击实现处理
	@Override
	public void onClick(View v) {
		//后退键
		if(v == mIvBack)
			finish();
	}
	//初始化数据
	public void initData() {
		mList = new ArrayList<QuickBuyListEntity>();
	}
	//获取网络数据
	public void getData(final int pager,final boolean isShow) {
		if(isShow)
			mDialog.show();
		ApiHelper.getInstance().getPrizePersonList(this,
				new HttpUtil.CallBackResultPost() {
					
					@Override
					public void jsonCallback(JSONObject object) {
						if(mDialog.isShowing())
							mDialog.dismiss();
						// Loads started by a pull (isShow false) end the matching indicator: page
						// 1 comes from a pull-down, and any later page comes from a pull-up.
						if(!isShow && pager == 1)
							mPull.onHeaderRefreshComplete();
						if(!isShow && pager > 1)
							mPull.onFooterRefreshComplete();
						// A reply without a "data" object leaves the list unchanged.
						JSONObject mobject = JSONUtil.getJSONObject(object, "data", null);
						
						if(mobject != null){
							List<QuickBuyListEntity> mQuickList = new ArrayList<QuickBuyListEntity>();
							// Stored for onFooterRefresh. It stays -1 when TotalPage is absent,
							// and that blocks any further paging.
							allPager = JSONUtil.getInt(mobject, "TotalPage", -1);
							try {
								JSONArray rootArray = mobject.getJSONArray("DataList");
								for (int i = 0; i < rootArray.length(); i++) {
									QuickBuyListEntity mEntity = new QuickBuyListEntity();
									JSONObject rootObject = (JSONObject) rootArray.get(i);
									
									mEntity.setGoodsName(JSONUtil.getString(rootObject, "GiftName", ""));
									mEntity.setPicUrl(JSONUtil.getString(rootObject, "ImageUrl", ""));
									mEntity.setPhone(JSONUtil.getString(rootObject, "Phone", ""));
									mEntity.setNick(JSONUtil.getString(rootObject, "NickName", ""));
									mEntity.setPrice(JSONUtil.getString(rootObject, "MarketPrice", ""));
									// Missing fields default to empty strings, except CreateTime,
									// which defaults to "0".
									mEntity.setTime(JSONUtil.getString(rootObject, "CreateTime", "0"));
									mQuickList.add(mEntity);
								}
								// Page 1 replaces the adapter list. Later pages are appended to
								// the adapter's own list, which is then set back so the adapter
								// redraws.
								if (pager == 1)
									mAdapter.setList(mQuickList);
								else {
									mAdapter.getList().addAll(mQuickList);
									mAdapter.setList(mAdapter.getList());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void errorCallback(JSONObject object) {
						if(!isShow && pager == 1)
							mPull.onHeaderRefreshComplete();
						if(!isShow && pager > 1)
							mPull.onFooterRefreshComplete();
						if(mDialog.isShowing())
							mDialog.dismiss();
						// Rewinds the next-page counter to the failed page so the next pull-up
						// retries it. For example, pager is 4 after page 3 was requested, and a
						// failure sets it back to 3.
						if(pager > 1)
							SlotMachineLdListActivity.this.pager = pager;
						Utility.showToastError(SlotMachineLdListActivity.this, object);
					}
				}, pager);
	}
	//上拉加载事件处理
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With TotalPage 3, pager 2 requests page 2 and becomes 3, then page 3 is requested and
		// pager becomes 4. The next pull-up only closes the indicator, because 4 > 3.
		if(allPager == -1 || pager > allPager)
			mPull.onFooterRefreshComplete();
		else{
			getData(pager,false);
			pager++;
		}
	}
	//下拉刷新事件处理
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the following pull-up asks for page 2 again.
		pager = 2;
		getData(1,false);
	}

}
