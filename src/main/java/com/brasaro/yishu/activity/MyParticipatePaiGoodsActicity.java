/*
 * Shows the signed-in user's auction items on three swipeable pages: in progress, ended and saved.
 * onCreate shows a loading dialog and starts a chain of three requests. Each request's callback
 * posts a handler message on every outcome: success, a false result, a parse exception or a
 * network error. The message's what value (0, 1 or 2) either starts the next request or builds the
 * pages. The three LinkedList fields are filled by these callbacks and then read by the page
 * adapters and the item click listener, so all three must be complete before updateView runs.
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
import com.brasaro.yishu.adapter.MyGlanceGoodsAdapter;
import com.brasaro.yishu.adapter.ViewPagerAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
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

/**
 * 参与的拍品列表
 */
@SuppressLint("CutPasteId")
public class MyParticipatePaiGoodsActicity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity so that the handler can pass it as the click listener for the tab
	 * labels.
	 */
	private MyParticipatePaiGoodsActicity mContext;
	private ImageView ivBack;
	private TextView tvTitle;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private ListView lv;
	private DisconnectionView mEmpty;
	private ViewPagerAdapter viewPagerAdapter;
	private MyGlanceGoodsAdapter adapter;
	private TextView tvDoing, tvDone, tvCollect;
	private Indicator indicator;
	private List<View> pageViews;
	private View view;

	/**
	 * Each list is filled by one request, read by one page adapter, and read by the click listener
	 * for that page.
	 */
	private List<MyGoodsEntity> doingList = null;
	private List<MyGoodsEntity> doneList = null;
	private List<MyGoodsEntity> saveList = null;
	/**
	 * Parsed from the stored user id string when the field is initialised. Only getDataSave sends
	 * it; the other two requests send Constants.UserToken.
	 */
	private int userId = Integer.parseInt(SharedHelper.getInstance(this)
			.getUserId());
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_glance_goods_list_layout_new);
		initView();
		getData();
	}

	private void initView() {
		mContext = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载数据");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDoing = (TextView) findViewById(R.id.tvDoing);
		tvDone = (TextView) findViewById(R.id.tvDone);
		tvCollect = (TextView) findViewById(R.id.tvCollect);

		pageViews = new ArrayList<View>();
		indicator = (Indicator) findViewById(R.id.indicator);
		indicator.setLength(30);

		tvTitle.setText("参与的拍品");
		ivBack.setOnClickListener(this);

		// Created once here. Each fetch method clears its own list before it sends its request, so
		// a repeated load replaces the items instead of adding to them.
		doingList = new LinkedList<MyGoodsEntity>();
		doneList = new LinkedList<MyGoodsEntity>();
		saveList = new LinkedList<MyGoodsEntity>();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The dialog stays up for the whole chain; only handler case 2 dismisses it, after the
		// third request answers.
		progressDialog.show();
		// Only the first request starts here; getdataDone and getDataSave are started from the
		// handler, in that order.
		getDataIng();
	}

	/* 
	 * 拍卖结束的拍品
	 */
	private void getdataDone() {
		doneList.clear();
		ApiHelper.getInstance().myPartedGoods(MyParticipatePaiGoodsActicity.this,
				Constants.UserToken, new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject json) {
						try {
							// getBoolean throws JSONException if "result" is missing, and the
							// catch below still posts message 1. A false result posts it as well,
							// so the chain goes on with doneList empty.
							boolean b = json.getBoolean("result");
							if (b) {
								// 解析数据
								ParseJsonUtils.parseMyPartedGoodsList(json, new EntityCallBack<MyGoodsEntity>() {
									
									@Override
									public void getResult(LinkedList<MyGoodsEntity> linked) {
										if (linked != null && linked.size()>0) {
											doneList.addAll(linked);
										}
										// Message 1 is posted whether or not the parser returned
										// items, so the saved-list request always follows.
										handler.obtainMessage(1,"1").sendToTarget();
									}
								});
							} else {
								handler.obtainMessage(1,"1").sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.obtainMessage(1,"1").sendToTarget();
						}
					}

					@Override
					public void errorCallback(JSONObject alertObj) {
						// A network error also moves the chain forward, so that one failed page
						// cannot leave the loading dialog open.
						handler.obtainMessage(1,"1").sendToTarget();
					}
				});
	}

	/* 
	 * 正在拍卖的拍品
	 */
	private void getDataIng() {
		doingList.clear();
		ApiHelper.getInstance().myPartingGoods(MyParticipatePaiGoodsActicity.this, Constants.UserToken, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject json) {
				try {
					boolean b = json.getBoolean("result");
					if (b) {
						// 解析数据
						ParseJsonUtils.parseMyPartingGoodsList(json, new EntityCallBack<MyGoodsEntity>() {
							@Override
							public void getResult(LinkedList<MyGoodsEntity> linked) {
								if (linked != null && linked.size()>0) {
									doingList.addAll(linked);
								}
								// Message 0 starts the ended-items request; it is posted on every
								// path through this callback.
								handler.obtainMessage(0,"0").sendToTarget();
							}
						});
					} else {
						handler.obtainMessage(0,"0").sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(0,"0").sendToTarget();
				}
			}

			@Override
			public void errorCallback(JSONObject alertObj) {
				handler.obtainMessage(0,"0").sendToTarget();
			}
		});
	}

	/* 
	 * 查询收藏
	 */
	private void getDataSave() {
		saveList.clear();

		// Uses a different callback type from the other two requests; its errorCallback takes no
		// argument.
		ApiHelper.getInstance().myCollectGoods(MyParticipatePaiGoodsActicity.this, userId, new NetConnectionHelp.CallBackResult() {

			@Override
			public void jsonCallback(JSONObject json) {
				try {
					// Unlike the other two requests, this one must first see code 1. Any other
					// code posts message 2 with saveList left empty.
					if (json.getInt("code") == 1) {
						boolean b = json.getBoolean("result");
						if (b) {
							// 解析数据
							ParseJsonUtils.parseMyCollectionPaiList(json,new EntityCallBack<MyGoodsEntity>() {
								@Override
								public void getResult(
										LinkedList<MyGoodsEntity> linked) {
									if (linked != null && linked.size()>0) {
										saveList.addAll(linked);
									}
									handler.obtainMessage(2,"2").sendToTarget();
								}
							});
							
						} else {
							handler.obtainMessage(2,"2").sendToTarget();
						}
					}else {
						handler.obtainMessage(2,"2").sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(2,"2").sendToTarget();
				}
			}

			@Override
			public void errorCallback() {
				handler.obtainMessage(2,"2").sendToTarget();
			}
		});
	}

	// 依次加载进行中、已结束、收藏列表，全部完成后刷新界面
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only msg.what selects the step; the string in msg.obj is not read.
			switch (msg.what) {
			case 0:
				getdataDone();
				break;
			case 1:
				getDataSave();
				break;
			case 2:
				updateView();
				progressDialog.dismiss();
				// The tab listeners are attached only at this point because onClick calls
				// viewPager, which is assigned in updateView.
				tvDoing.setOnClickListener(mContext);
				tvDone.setOnClickListener(mContext);
				tvCollect.setOnClickListener(mContext);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新listView
	 */
	public void updateView() {
		// Page index i maps 0 to in progress, 1 to ended and 2 to saved. onItemClick, onClick and
		// onPageSelected assume the same mapping. Each call appends three more views to pageViews.
		for (int i = 0; i < 3; i++) {
			view = inflater.inflate(R.layout.my_goods_vp_layout, null);
			lv = (ListView) view.findViewById(R.id.lvMyGoods);
			mEmpty = (DisconnectionView) view.findViewById(R.id.goods_empty);
			lv.setEmptyView(mEmpty);
			if (i == 0) {
				adapter = new MyGlanceGoodsAdapter(this, doingList);
			} else if (i == 2) {
				adapter = new MyGlanceGoodsAdapter(this, saveList);
			} else {
				adapter = new MyGlanceGoodsAdapter(this, doneList);
			}
			adapter.setType(i);

			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(MyParticipatePaiGoodsActicity.this,
							AuctionDetailActivity.class);
					// arg2 is the row position. It indexes the list that belongs to the page now
					// shown. For example, on page 2, row 3 reads saveList.get(3).
					int current = viewPager.getCurrentItem();
					// getAct_id returns a string, which Integer.parseInt turns into the int
					// "goods_id" extra for AuctionDetailActivity.
					intent.putExtra(
							"goods_id",
							Integer.parseInt(current == 0 ? doingList
									.get(arg2).getAct_id() : current == 2 ? saveList
									.get(arg2).getAct_id() : doneList.get(arg2)
									.getAct_id()));
					startActivity(intent);

				}
			});
			pageViews.add(view);

		}

		// 初始化viewPager
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		// The adapter is given the pageViews list, so the pages appear in the order 0 to 2 in
		// which the loop added them.
		viewPagerAdapter = new ViewPagerAdapter();
		viewPagerAdapter.setList(pageViews);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		// The page listener is set after the adapter, so the scroll and selection callbacks always
		// find the indicator and tab labels already set up.
		postInit();
	}

	private void postInit() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				viewPager.setCurrentItem(arg0);
				// The selected tab label turns green and the other two turn black; these indices
				// match those that onClick passes to setCurrentItem.
				if (arg0 == 0) {
					tvDoing.setTextColor(getResources().getColor(R.color.green));
					tvDone.setTextColor(getResources().getColor(R.color.black));
					tvCollect.setTextColor(getResources()
							.getColor(R.color.black));
				} else if (arg0 == 1) {
					tvDone.setTextColor(getResources().getColor(R.color.green));
					tvDoing.setTextColor(getResources().getColor(R.color.black));
					tvCollect.setTextColor(getResources()
							.getColor(R.color.black));
				} else if (arg0 == 2) {
					tvCollect.setTextColor(getResources().getColor(
							R.color.green));
					tvDone.setTextColor(getResources().getColor(R.color.black));
					tvDoing.setTextColor(getResources().getColor(R.color.black));
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg1 is the scroll fraction, from 0 to 1, toward page arg0 + 1, so the indicator
				// moves in step with the swipe.
				indicator.scroll(arg0, arg1);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back arrow gets its listener in initView, so it works while loading. The three tab
		// labels respond only once loading is done.
		switch (v.getId()) {
		case R.id.tvDoing:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tvDone:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tvCollect:
			viewPager.setCurrentItem(2);
			break;
		case R.id.ivBack:
			finish();
			break;
		}

	}
}
