/*
 * Shows the user's auction goods on two swipeable pages, in progress and finished. onCreate lays
 * out the screen, shows the loading dialog and asks for the in-progress list. That reply, success
 * or error, posts what=0 to the handler, which then asks for the finished list. Its reply posts
 * what=1, which builds both pages, dismisses the dialog and enables the tab clicks. The two
 * requests are chained, so the pages are built only after both lists have been filled. Tapping a
 * row opens MicroAuctionDetailActivity when its specialId is "-1", and HomeAuctionDetailActivity
 * otherwise.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyParticipateBidGoodsAdapter;
import com.brasaro.yishu.adapter.ViewPagerAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Suppresses the lint check on repeated findViewById lookups, which updateView makes with the same
 * ids on each inflated page.
 */
@SuppressLint("CutPasteId")
public class MyParticipatePaiGoodsActivity extends BaseActivity implements
		View.OnClickListener {
	
	private LayoutInflater inflater;
	private Dialog progressDialog;
	
	PullToRefreshView mPull;
	private ListView lv;
	private DisconnectionView mEmpty;
	private MyParticipateBidGoodsAdapter adapter;
	/**
	 * Both lists are shared with the page adapters and read by the row click listener, so a row
	 * position indexes straight into one of them.
	 */
	private List<MyGoodsEntity> doingList = null;
	private List<MyGoodsEntity> doneList = null;
	
	private Indicator indicator;
	private ImageView ivBack;
	private TextView tvTitle,tvDoing,tvDone;
	/**
	 * Used as the Intent context and, in the handler, as the click listener for the two tabs.
	 */
	private MyParticipatePaiGoodsActivity mContext;
	private ViewPagerAdapter viewPagerAdapter;
	private ViewPagerFixed viewPager;
	private List<View> pageViews;
	/**
	 * mPull, lv, mEmpty, adapter and view are overwritten on each pass of the loop in updateView,
	 * so afterwards they refer only to the second (finished) page.
	 */
	private View view;

	

	@Override
	// 监听所有的点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDoing:
			viewPager.setCurrentItem(0);
			
			break;
		case R.id.tvDone:
			viewPager.setCurrentItem(1);
			
			break;
		case R.id.ivBack:
			finish();
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_glance_goods_list_layout_new);
		initView();
		getData();
	}

	private void initView() {
		mContext = this;
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载数据");
		ivBack=(ImageView)findViewById(R.id.ivBack);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvDoing=(TextView)findViewById(R.id.tvDoing);
		tvDone=(TextView)findViewById(R.id.tvDone);
		
		pageViews = new ArrayList<View>();
		
		indicator = (Indicator) findViewById(R.id.indicator);
		indicator.setLength(60);
		tvTitle.setText("参与的拍品");
		ivBack.setOnClickListener(this);

		// Created once and only cleared before each fetch, because the adapters keep references to
		// these same list objects.
		doingList=new LinkedList<MyGoodsEntity>();
		doneList=new LinkedList<MyGoodsEntity>();
	}

	private void getData() {
		// The dialog stays up across both chained requests and is dismissed only in handler case
		// 1.
		progressDialog.show();
		getDataIng();
	}
	
	private void getdataDone() {
		// Both callbacks send what=1, so the pages are built even when this request fails; a null
		// or empty result leaves doneList empty and that page shows its empty view.
		doneList.clear();
		ApiHelper.getInstance().myPartedGoods(this, Constants.UserToken, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject obj) {

				ParseJsonUtils.parseMyPartedGoodsList(obj, new EntityCallBack<MyGoodsEntity>() {
					@Override
					public void getResult(LinkedList<MyGoodsEntity> result) {
						if(result!=null && result.size()>0){
							doneList.addAll(result);
						}
						handler.obtainMessage(1, "1").sendToTarget();
					}
				});
			}
			
			@Override
			public void errorCallback(JSONObject obj) {
				handler.obtainMessage(1, "1").sendToTarget();
				
			}
		});
	}
	
	
	private void getDataIng() {
		// Both callbacks send what=0, so the finished-list request always follows, whether this
		// one succeeds or fails.
		doingList.clear();
		ApiHelper.getInstance().myPartingGoods(this, Constants.UserToken, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject obj) {
				ParseJsonUtils.parseMyPartingGoodsList(obj, new EntityCallBack<MyGoodsEntity>() {
					@Override
					public void getResult(LinkedList<MyGoodsEntity> result) {
						if(result!=null && result.size()>0){
							doingList.addAll(result);
						}
						handler.obtainMessage(0, "0").sendToTarget();
					}
				});
			}
			
			@Override
			public void errorCallback(JSONObject obj) {
				handler.obtainMessage(0, "0").sendToTarget();
			}
		});
	}

	
	
	public void updateView() {
		// Index 0 builds the in-progress page from doingList and index 1 the finished page from
		// doneList; setType(i) passes the same index to the adapter.
		for (int i = 0; i < 2; i++) {
			view = inflater.inflate(R.layout.my_goods_vp_layout, null);
			mPull = (PullToRefreshView) view.findViewById(R.id.fragment_message_pull);
			// Pulling is disabled in both directions, so each page is a plain list with no
			// refresh.
			mPull.disableScroolUp();
			mPull.disableScroolDown();
			lv = (ListView) view.findViewById(R.id.lvMyGoods);
			mEmpty=(DisconnectionView)view.findViewById(R.id.goods_empty);
			lv.setEmptyView(mEmpty);
			if(i == 0){
				adapter = new MyParticipateBidGoodsAdapter(this, doingList);
			}else{
				adapter = new MyParticipateBidGoodsAdapter(this, doneList);
			}
			adapter.setType(i);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
					// The list is picked from the pager's current page rather than from the loop
					// index. For example, on page 1, tapping row 2 reads doneList.get(2).
					int type=viewPager.getCurrentItem();
					String specialId;
					if(type==0){
						specialId=doingList.get(arg2).getSpecialId();
					}else{
						specialId=doneList.get(arg2).getSpecialId();
					}
					
					String goodsId;
					if(type==0){
						goodsId=doingList.get(arg2).getAct_id();
					}else{
						goodsId=doneList.get(arg2).getAct_id();
					}
					
					if(specialId.equals("-1")){
						startActivity(new Intent(mContext,MicroAuctionDetailActivity.class).putExtra("ProductId", goodsId).putExtra("enterType", 1));
					}else{
						Intent intent=new Intent(MyParticipatePaiGoodsActivity.this, HomeAuctionDetailActivity.class);
						intent.putExtra("goods_id", goodsId).putExtra("specialId", specialId);
						startActivity(intent);
					}
				}
			});
			pageViews.add(view);
		}

		// The pager is looked up only after both pages are in pageViews, which the adapter then
		// shows in that order.
		viewPager = (ViewPagerFixed) findViewById(R.id.viewpagerLayout);
		viewPagerAdapter = new ViewPagerAdapter();
		viewPagerAdapter.setList(pageViews);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		postInit();
	}
	
	
	private void postInit() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				viewPager.setCurrentItem(arg0);
				if(arg0==0){
					tvDoing.setTextColor(getResources().getColor(R.color.red));
					tvDone.setTextColor(getResources().getColor(R.color.black));
				}else if(arg0==1){
					tvDone.setTextColor(getResources().getColor(R.color.red));
					tvDoing.setTextColor(getResources().getColor(R.color.black));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Moves the indicator with the scroll position and offset; halfway from page 0 to
				// page 1 gives (0, 0.5).
				indicator.scroll(arg0, arg1);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	
	/**
	 * Created on the activity's thread, so messages run there and can touch views; what 0 marks
	 * the in-progress reply and what 1 the finished reply.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getdataDone();
				break;
			case 1:
				// mPull is null until updateView has run once.
				if (mPull != null) {
					mPull.onHeaderRefreshComplete();
				}
				updateView();
				progressDialog.dismiss();
				// Tab listeners are set only here, after viewPager exists, so onClick never
				// reaches a null pager.
				tvDoing.setOnClickListener(mContext);
				tvDone.setOnClickListener(mContext);
			break;
			default:
				break;
			}
		}
	};

}
