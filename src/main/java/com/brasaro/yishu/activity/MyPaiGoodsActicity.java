/*
 * Shows the user's auction items on three swipeable pages: awaiting payment, paid, and a third
 * page for order state 3. On each resume it fetches the item list from the server and splits it
 * into three lists by order state. It then posts message 91 to the handler, which rebuilds the
 * pages through updateView. Failures post message 81, which only closes the loading dialog.
 * CurrentItem remembers the selected page, so a rebuild reopens the tab last shown.
 */
package com.brasaro.yishu.activity;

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
import com.brasaro.yishu.adapter.MyPaiGoodsAdapter;
import com.brasaro.yishu.adapter.ViewPagerAdapter;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.Indicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;

public class MyPaiGoodsActicity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle,tvWaitPay,tvPay,tvDisablePay;
	private LayoutInflater inflater;
	private View view;
	// 传到适配器上的集合，用于数据的展示
	private List<View> pageViews;
	private MyPaiGoodsAdapter adapter;
	private ListView lv;
	private ViewPager viewPager;// 整个布局
	private ViewPagerAdapter viewPagerAdapter;
	private Indicator indicator;// 作用图形
	private MyPaiGoodsActicity mContext;
	private int userId=0;
	private WangyinPayEntity payEntity;
	private ALiPayEntity aLiPayEntity;
	private List<MyGoodsEntity> waitPayList,paiedList,disablePayList;
	private Dialog progressDialog;
	private DisconnectionView mEmpty;
	/**
	 * Index of the page last selected in onPageSelected; updateView restores it after each
	 * rebuild, so a reload stays on the same tab.
	 */
	private int CurrentItem = 0;
	
	/**
	 * Created as a field while the activity is built, so its messages are handled on the thread
	 * that built the activity. The text passed in obj is never read.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 91:
				updateView();
				progressDialog.dismiss();
				// The tab labels only get click listeners after a successful load, because onClick
				// calls viewPager, and viewPager is only assigned in updateView.
				tvWaitPay.setOnClickListener(mContext);
				tvPay.setOnClickListener(mContext);
				tvDisablePay.setOnClickListener(mContext);
				break;
			case 81:
				progressDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pai_goods_list_layout_new);
		initView();
		// Assigned after initView; only the handler reads it, and that happens after a load has
		// finished.
		mContext=MyPaiGoodsActicity.this;
	}
	private void getData(){
		progressDialog.show();
		// Results come back only through handler messages, so all view changes happen in
		// handleMessage.
		ApiHelper.getInstance().myPaiGoods(this, 1, Constants.UserToken, 0, 1000, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject result) {
				try {
					// A false "result" flag is treated like a network error: the dialog closes and
					// the pages built earlier stay as they were.
					if (result.getBoolean("result")) {
						ParseJsonUtils.parseMyPaiGoodsList(result, new EntityCallBack<MyGoodsEntity>() {

							@Override
							public void getResult(LinkedList<MyGoodsEntity> list) {
								// New lists, so a reload does not append duplicates to the previous
								// result, while the pages shown keep their lists until updateView.
								waitPayList=new LinkedList<MyGoodsEntity>();
								paiedList=new LinkedList<MyGoodsEntity>();
								disablePayList=new LinkedList<MyGoodsEntity>();
								// A null or empty list still leads to message 91, so all three
								// pages are rebuilt and show their empty views.
								if(list!=null&&list.size()>0){
									for (MyGoodsEntity myGoodsEntity : list) {
										// States 0 and 1 both go to the waiting page, 2 to the
										// paid page and 3 to the third page; any other state is
										// dropped. For example, states 0, 2, 1 and 5 give two
										// waiting items, one paid item and none on the third page.
										switch (myGoodsEntity.getOrderState()) {
										case 0:
											waitPayList.add(myGoodsEntity);
											break;
										case 1:
											waitPayList.add(myGoodsEntity);
											break;
										case 2:
											paiedList.add(myGoodsEntity);
											break;
										case 3:
											disablePayList.add(myGoodsEntity);
											break;
										}	
									}
								}
								handler.obtainMessage(91, "加载成功.").sendToTarget();					
							}
						});						
					} else {
						handler.obtainMessage(81, "").sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(81, "数据解析失败.").sendToTarget();
				}
			}

			@Override
			public void errorCallback(JSONObject alertObj) {
				handler.obtainMessage(81, "").sendToTarget();
			}
		});
	}
	/**
	 * 初始化
	 */
	private void initView() {
		// The stored user id must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException otherwise.
		userId=Integer.parseInt(SharedHelper.getInstance(this).getUserId());
		progressDialog=CustomProgressDialog.createLoadingDialog(this, "正在加载数据");
		ivBack=(ImageView)findViewById(R.id.ivBack);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvWaitPay=(TextView)findViewById(R.id.tvWaitPay);
		tvPay=(TextView)findViewById(R.id.tvPay);
		tvDisablePay=(TextView)findViewById(R.id.tvDisablePay);
		
		tvTitle.setText("我的拍品");
		ivBack.setOnClickListener(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageViews = new ArrayList<View>();
		indicator = (Indicator) findViewById(R.id.indicator);
		indicator.setLength(30);
		// Start with empty lists so they are never null before the first load finishes.
		waitPayList=new LinkedList<MyGoodsEntity>();
		paiedList=new LinkedList<MyGoodsEntity>();
		disablePayList=new LinkedList<MyGoodsEntity>();
	}
		
	public void updateView() {
		// 每次刷新都重新生成三个页面
		pageViews.clear();
		// Page indices 0, 1 and 2 must match the tab indices used in onClick, onPageSelected and
		// onItemClick.
		for (int i = 0; i < 3; i++) {
			view = inflater.inflate(R.layout.my_goods_vp_layout, null);
			lv = (ListView) view.findViewById(R.id.lvMyGoods);
			mEmpty=(DisconnectionView)view.findViewById(R.id.goods_empty);
			lv.setEmptyView(mEmpty);
			if(i==0){
				adapter=new MyPaiGoodsAdapter(this, waitPayList);					
			}else if(i==1){
				adapter=new MyPaiGoodsAdapter(this, paiedList);	
			}else{
				adapter=new MyPaiGoodsAdapter(this, disablePayList);	
			}
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// The list is chosen by the pager's current page, not by the ListView that was
					// clicked, and position indexes into that list. Clicks on page 2 do nothing.
					switch (viewPager.getCurrentItem()) {
					case 0:
						payEntity = new WangyinPayEntity();
						aLiPayEntity=new ALiPayEntity();
						MyGoodsEntity mEntity=waitPayList.get(position);
						// On the waiting page, state 0 goes to order commit with both payment
						// descriptions filled in, and state 1 opens the order detail.
						if(mEntity.getOrderState()==0){
							payEntity.setOrderId(mEntity.getOrderId()+"");
							payEntity.setOrderSn(mEntity.getAct_sn());
							payEntity.setTotalFee(mEntity.getBid_price());
							payEntity.setuId(SharedHelper.getInstance(MyPaiGoodsActicity.this).getUserId());
							payEntity.setType(0);				
							aLiPayEntity.setBody(mEntity.getAct_sn());
							aLiPayEntity.setSubject(mEntity.getAct_name());
							aLiPayEntity.setOrderId(mEntity.getOrderId()+"");
							aLiPayEntity.setPrice(mEntity.getBid_price());
							aLiPayEntity.setType(0);
							// Both payment descriptions carry the same order id and bid price,
							// with type 0.
							MyPaiGoodsActicity.this.startActivity((new Intent(MyPaiGoodsActicity.this, OrderCommitActivity.class)).putExtra("payEntity", payEntity).putExtra("myPaiGoods", mEntity).putExtra("type", 0).putExtra("aLiPayEntity", aLiPayEntity));					
						}else{
							MyPaiGoodsActicity.this.startActivity((new Intent(MyPaiGoodsActicity.this, OrderDetailActivity.class)).putExtra("order_id", mEntity.getOrderId()).putExtra("type", 0));	
						}
						break;
					case 1:
						MyPaiGoodsActicity.this.startActivity((new Intent(MyPaiGoodsActicity.this, OrderDetailActivity.class)).putExtra("order_id", paiedList.get(position).getOrderId()).putExtra("type", 0));
						break;
					}
					
				}
			});
			pageViews.add(view);
		}
		// A new adapter is built on every refresh, so the pager always shows the freshly inflated
		// pages.
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPagerAdapter = new ViewPagerAdapter();
		viewPagerAdapter.setList(pageViews);
		viewPager.setAdapter(viewPagerAdapter);// 为viewpager布局加适配器
		// Reopens the tab the user was on before the reload, or page 0 the first time.
		viewPager.setCurrentItem(CurrentItem);
		// Runs after the adapter is set; each refresh installs a new page listener in place of the
		// old one.
		postInit();
	}

	private void postInit() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the indicator along with the swipe offset, so it tracks partial swipes as
				// well as finished ones.
				indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				viewPager.setCurrentItem(position);
				CurrentItem=position;
				// Only the selected tab label turns green; the other two are set to black.
				if (position == 0) {
					// 设置目前被选择项目的字体颜色
					tvWaitPay.setTextColor(getResources().getColor(R.color.green));
					tvPay.setTextColor(getResources().getColor(R.color.black));
					tvDisablePay.setTextColor(getResources().getColor(R.color.black));
				} else if (position == 1) {
					tvPay.setTextColor(getResources().getColor(R.color.green));
					tvWaitPay.setTextColor(getResources().getColor(R.color.black));
					tvDisablePay.setTextColor(getResources().getColor(R.color.black));
				} else if(position == 2) {
					tvDisablePay.setTextColor(getResources().getColor(R.color.green));
					tvWaitPay.setTextColor(getResources().getColor(R.color.black));
					tvPay.setTextColor(getResources().getColor(R.color.black));
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvPay:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tvWaitPay:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tvDisablePay:
			viewPager.setCurrentItem(2);
			break;
		case R.id.ivBack:
			this.finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		// Runs before super.onResume on every resume, so returning from order commit or order
		// detail reloads the lists. progressDialog already exists here because onCreate has run
		// initView.
		getData();
		super.onResume();
	}
}
