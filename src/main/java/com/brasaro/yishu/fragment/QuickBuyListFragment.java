/*
 * Shows one special's quick-buy goods in a two-column, pull-to-refresh grid and loads them from
 * the server ten per page. The arguments read in onCreate fix the special id and the auction
 * state. showData loads page 1 the first time the built view becomes visible. Header pulls reload
 * the list and footer pulls append to it, both through seckGoods, whose callbacks use flag and
 * newFlag to tell which kind of load they finish. A one-second timer started in onStart posts to
 * handler, which redraws the grid on each tick and every thirtieth tick refreshes the sign-up
 * count while isCanTask allows it.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyGridViewAdapter;
import com.brasaro.yishu.entity.QuickGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.SecondBeatsRdDialog;
import com.brasaro.yishu.view.SecondBeatsUnlockDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.net.HttpUtil;
import java.util.HashMap;

public class QuickBuyListFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
										PullToRefreshView.OnHeaderRefreshListener{
	/**
	 * Root view inflated in onCreateView; initView looks up every child view from it, so it must
	 * be set first.
	 */
	private View ret;
	private Context mContext;
	
	private String startTime;
	private String endTime;
	private String curTime;
	/**
	 * Cleared by every timer tick and set by handler once 30 ticks are counted; together with
	 * isCanTask it decides whether signUpCount runs.
	 */
	private boolean isTimeToApi;
	/**
	 * False while a list load is in flight and after the fragment is hidden; only a successful
	 * list response sets it back to true.
	 */
	private boolean isCanTask;
	private int curTempNum;
	private int curNeedNum;
	private int needSignNum;
	/**
	 * Latest sign-up count; before each update the broadcast receiver and signUpCount shift the
	 * old value into curSignNum.
	 */
	private int newSignCount;
	private int curSignNum;
	private int curTemp;
	private int wave;
	private long staticCurTimeList;
	private long staticSpecialCurTime;
	private int userId;
	private int auctionState;
	private int id;
	/**
	 * flag marks a footer (next page) load and newFlag a header (reload) load; the seckGoods
	 * callbacks read and clear them.
	 */
	boolean flag,newFlag;
	private int specialId;
	
	private LinearLayout mEmpty;
	private ImageView emptyImg;
	private TextView emptyTv;
	private Dialog dialog;
	
	public static final String VISIBLE_ACTION = "com.brasaro.yishu.activity.visible";
	public static final String GONE_ACTION = "com.brasaro.yishu.activity.gone";
	
	private GridView mGridView;
	private int index = 0;
	private ArrayList<QuickGoodsEntity> entities = new ArrayList<QuickGoodsEntity>();
	private QuickBuyGridViewAdapter adapter;
	/**
	 * Ticks since the last count refresh; it is incremented on the timer thread and reset in
	 * handler.
	 */
	private int mTimeCount = 0;
	/**
	 * Set once the view is built and cleared by showData, so the first load runs once per view
	 * creation.
	 */
	private boolean isInit;
	private PullToRefreshView pullToRefreshView;
	/**
	 * One-based page number; a footer pull increments it before the request, and a failed request
	 * rolls it back.
	 */
	private int page=1;
	private Timer timer;
	//倒计时任务, scheduled in onStart
		private TimerTask task;
	
	public QuickBuyListFragment(){
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required: without them getArguments returns null and the next line throws.
		Bundle data = getArguments();//得到传入的参数Bundle
		startTime = data.getString("startTime");
		endTime   = data.getString("endTime");
		curTime   = data.getString("curTime");
		// A value of 2 makes showData show the expired state instead of loading goods.
		auctionState  = data.getInt("acutionState");
		staticSpecialCurTime = data.getLong("staticCurTime");
		specialId             = data.getInt("specialId");
		timer = new Timer();
		mContext = getActivity();
		//注册广播
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.brasaro.yishu.fragment");
		// Registered on the activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(mBroadcastReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ret = inflater.inflate(R.layout.quickbuy_fragment_new, container, false);
		initView();
		initData();
		initListener();
		// Set last, so a showData call from setUserVisibleHint before the view exists does
		// nothing.
		isInit = true;
		return ret;
	}
	
	private void initListener() {

	}

	//初始化控件
	private void initView() {
		mGridView = (GridView) ret.findViewById(R.id.ql_gridview);
		mEmpty = (LinearLayout) ret.findViewById(R.id.ql_tishi_layout);
		emptyImg = (ImageView) ret.findViewById(R.id.disconnection_iv_logo);
		emptyTv  = (TextView) ret.findViewById(R.id.disconnection_tv_title);
		pullToRefreshView = (PullToRefreshView) ret.findViewById(R.id.ql_pulltorefresh);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
	}
	
	//初始化数据
	private void initData() {
		//设置GridView的宽高
		DisplayMetrics dm = new DisplayMetrics();   
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
        float density = dm.density;
        int defaultWidth = (int)(screenWidth-16*density)/2;
		// The grid takes the full screen width in pixels; the same width goes to the adapter.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mGridView.setLayoutParams(params); 
		//设置列数
		mGridView.setNumColumns(2);
		mGridView.setVisibility(View.INVISIBLE);
		adapter = new QuickBuyGridViewAdapter(getActivity(),entities,screenWidth,mGridView);
		mGridView.setAdapter(adapter);
		if(timer!=null)
			timer.cancel();
		
		timer = new Timer();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the page the user sees loads here; hidden pages load later through
		// setUserVisibleHint.
		if(getUserVisibleHint()){
			showData();
		}
	}
	//秒杀获取商品信息
	private void seckGoods(final Context     context,
								int page, 
								int count, 
								int specialId){
		// A dialog is made on every call but shown only for an empty list, so pulls over existing
		// data show none; each callback branch dismisses it.
		dialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载…");
		if(entities.size() == 0)
			dialog.show();
		// Stops count refreshes from the timer until this load succeeds.
		isCanTask = false;
		ApiHelper.getInstance().activityGoods(context, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject json) {
				staticCurTimeList = System.currentTimeMillis();
				try {
					if(json.getBoolean("result")){
						JSONArray array = json.getJSONArray("data");
						//如果是下拉刷新则清空队列
						if(newFlag){
							entities.clear();
						}
						newSignCount = json.getInt("sign_count");
						wave = json.getInt("wave");
						for(int i=0;i<array.length();i++){
							JSONObject item = array.getJSONObject(i);
							QuickGoodsEntity entity = new QuickGoodsEntity();
							entity.parseJson(item);
							entities.add(entity);
							// needSignNum comes from the unlock number of the last item in this
							// page.
							if(i==array.length()-1){
								needSignNum = entity.getUnlocknum();
							}
						}
						// Only the first entity carries the response time.
						if(entities.size()!=0)
							//将静态时间加入第一个商品信息
						entities.get(0).setStaticCurTime(staticCurTimeList);
						// Checks the total list, not this page: a first page of 7 items disables
						// pulling up, while 10 + 3 after a footer load does not.
						if(entities.size()<10){
							pullToRefreshView.disableScroolUp();
						}
						if(newFlag){
							pullToRefreshView.onHeaderRefreshComplete();
							Utility.showToastCenter(mContext, "已是最新数据");
							newFlag = false;					
						}
						if(flag){
							pullToRefreshView.onFooterRefreshComplete();
							Utility.showToastCenter(getActivity(), "加载了"+array.length()+"条新数据");
							flag = false;
						}
						if(dialog!=null)
							dialog.dismiss();
						mGridView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						// The list is in, so the ticks may refresh the sign-up count again.
						isCanTask = true;
					}else{
						if(dialog!=null)
							dialog.dismiss();
						if(flag){
							Utility.showToastCenter(getActivity(), "数据已全部加载完毕");
							pullToRefreshView.onFooterRefreshComplete();
							pullToRefreshView.disableScroolUp();
							flag = false;
						}else if(newFlag){
							pullToRefreshView.onHeaderRefreshComplete();
							newFlag = false;
						}
						mGridView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					if(dialog!=null)
						dialog.dismiss();
					mGridView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					e.printStackTrace();
				}
				// Runs after every branch above, including a JSON failure, and replaces the grid
				// with the empty view when nothing is loaded.
				if(entities.size()==0){
					mGridView.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
					emptyImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_coffee));
					emptyTv.setText("吆,内容是空的...");
				}
			}
			
			@Override
			public void errorCallback(JSONObject alertObj) {
				if(dialog!=null)
					dialog.dismiss();
				// Undoes the page++ from onFooterRefresh: if page 2 fails, page goes back to 1 and
				// the next pull asks for page 2 again.
				if(flag){
					QuickBuyListFragment.this.page--;
					pullToRefreshView.onFooterRefreshComplete();
					flag = false;
				}else if(newFlag){
					pullToRefreshView.onHeaderRefreshComplete();
					newFlag = false;
				}
				Utility.showToastCenter(getActivity(), "网络不给力哦！");
			}
		},specialId + "", page,count);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {	
			showData();
		}else {
			// Hiding stops count refreshes; showing again does not restore them, since showData
			// acts only once per view.
			isCanTask = false;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStop cancels the timer and the task, so every start ticks once a second on new ones.
		if(timer!=null)
			timer.cancel();
		timer = new Timer();
		// Runs on the timer thread and only changes counters and posts message 1, so all view work
		// happens on the handler's thread.
		task = new TimerTask() {
			@Override
			public void run() {
				isTimeToApi = false;
				mTimeCount++;
				handler.obtainMessage(1).sendToTarget();
			}
		};
		// No delay, so the first tick comes at once and then one tick each second.
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void onStop() {
		super.onStop();
		if(timer!=null)
			timer.cancel();
		// Both are cancelled so no tick posts to handler while the fragment is stopped.
		if(task!=null)
			task.cancel();
	}
	
	//Fragment显示时候，加载数据
	private void showData(){
		if(isInit){
			isInit = false;
			if(auctionState == 2){
				//假如拍场已经结束
				emptyImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_nothappy));
				emptyTv.setText("吆，过期了");
				mEmpty.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
			}else
			{
				// Loads page 1 only when nothing is cached; otherwise the grid is only shown and
				// redrawn.
				if(entities.size()==0){
					page = 1;
					seckGoods(getActivity(),page,10,specialId);
				}else{
					mGridView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
					
			}
		}
	}
	
	//注册广播来接收报名人数
	private  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//秒杀
			if(intent.getAction().equals("com.brasaro.yishu.fragment")){
				LogUtil.e("QuickBuy----", specialId+"");
				LogUtil.e("QuickBuyfrom----", intent.getIntExtra("id", 0)+"");
				// Both extras default to 0 when absent; only broadcasts for this special change
				// the counts.
				if(specialId == intent.getIntExtra("id", 0)){
					//显示后的值
					curSignNum  = newSignCount;
					//从广播中得到新的人数count
					newSignCount = intent.getIntExtra("count", 0);
				}
			}
		}
	};	
	//改变控件状态
	private void chageState(int wave,
							int signNum, 
							int curNum, 
							int curNeedNum, 
							int allNeedNum){
		
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		flag = true;
		// The page is advanced before the request; errorCallback undoes it if the request fails.
		page++;
		seckGoods(getActivity(), page, 10,specialId);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A reload always starts again from page 1.
		page = 1;
		newFlag = true;
		seckGoods(getActivity(), page, 10,specialId);
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Redraws the whole grid on every one-second tick.
				adapter.notifyDataSetChanged();
				//定时改变状态
				if(mTimeCount>=30){
					mTimeCount = 0;
					isTimeToApi = true;
				}
				if(isCanTask){
					if(isTimeToApi){
						//获取秒杀详情的人数
						signUpCount(mContext,specialId);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * On success, moves the shown count into curSignNum and stores the integer "data" as
	 * newSignCount; errors leave both counts unchanged.
	 */
	private void signUpCount(Context context,int specialId) {
		ApiHelper.getInstance().signUpCount(context, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject json) {
				try {
					if(json.getBoolean("result")){
						//显示后的值
						curSignNum = newSignCount;
						newSignCount = json.getInt("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void errorCallback(JSONObject alertObj) {

			}
		},specialId + "");		
	}
	//处理点击之类的事件
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The invite id opens the unlock dialog with an empty map, and the rule id opens the
			// rules dialog; other ids do nothing.
			switch (v.getId()) {
			//邀请
			case R.id.qb_yaoqing:
				SecondBeatsUnlockDialog unlockDialog = new SecondBeatsUnlockDialog(mContext,R.style.progressDialog, new HashMap<String, String>());
				unlockDialog.show();
				break;
			//规则
			case R.id.qb_guize:
				SecondBeatsRdDialog rdDialog = new SecondBeatsRdDialog(mContext,R.style.progressDialog);
				rdDialog.show();
				break;
			default:
				break;
			}
		}
	};
}
