/*
 * Shows one flash-sale special as a two-column grid of goods, with a header of progress views
 * tracking how many sign-ups have unlocked how many tiers ("waves"). onCreate reads the special's
 * timing and state from the arguments and registers a receiver for per-special broadcasts.
 * onCreateView builds the views once, and each call to initData rebuilds the adapter and restarts
 * a one-second timer. showData, called from onResume or when the fragment becomes visible, loads
 * the list through seckGoods, whose callback posts message -1 so firstShow draws the header. Timer
 * ticks go to the main-thread handler, which polls signUpCount about every 30 seconds until five
 * minutes before start; new counts from a poll or a broadcast pass through toChageState, which
 * marks entities unlocked and animates the header. Tapping buy creates an order, and the result
 * reaches the handler as message 2, which opens the payment dialog.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.QuickBuyDetailActivity;
import com.brasaro.yishu.activity.QuickBuyListActivity;
import com.brasaro.yishu.adapter.QBGridViewAdapter;
import com.brasaro.yishu.entity.QuickGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleProgressView;
import com.brasaro.yishu.view.CustomProgressBar;
import com.brasaro.yishu.view.NoScrollGridView;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.SecondBeatsGrabDialog;
import com.brasaro.yishu.view.SecondBeatsRdDialog;
import com.brasaro.yishu.view.SecondBeatsUnlockDialog;
import com.brasaro.yishu.view.WaterWaveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both pull-to-refresh directions are disabled in initView. This class is also the click listener
 * the adapter uses for grid item views, whose tag is read as an index into entities.
 */
public class QBListFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

	private Context mContext;
	/**
	 * Sent from the scroll view's touch listener when the finger moves up; VISIBLE_ACTION is sent
	 * when it moves down.
	 */
	public static final String GONE_ACTION = "com.brasaro.yishu.activity.gone";
	public static final String VISIBLE_ACTION = "com.brasaro.yishu.activity.visible";
	/**
	 * Sent after each sign-up poll, with this fragment's mIndex and the new count as extras.
	 */
	public static final String NEWSIGN_ACTION = "com.brasaro.yishu.activity.sign";
	private ScrollView scrollView;
	private ImageView tvInvite;
	private ImageView tvRule;
	private NoScrollGridView mGridView;

	private QBGridViewAdapter adapter;
	/**
	 * Shared with the adapter. Entity at index i belongs to wave i + 1, because toChageState reads
	 * entities.get(wave - 1).
	 */
	private ArrayList<QuickGoodsEntity> entities = new ArrayList<QuickGoodsEntity>();

	/**
	 * Set to true by every onCreateView and cleared by showData, so the list is loaded or redrawn
	 * only once per view creation.
	 */
	private boolean isInit;

	private CircleProgressView circleProgressView;
	private WaterWaveView waterWaveView;
	private CustomProgressBar progressBar;
	/**
	 * Unlock threshold of the last entity in the response, which is the sign-up count needed to
	 * unlock every tier.
	 */
	private int needSignNum;
	private LinearLayout progressLayout;
	private LinearLayout mEmpty;
	private ImageView emptyImg;
	private TextView emptyTv;

	private PullToRefreshView pullToRefreshView;
	private ImageView wujiaoxingYellow;
	private TextView waveTextView;
	private TextView lockTextView;
	/**
	 * startTime and curTime come from the arguments; their difference is the time left before
	 * start at the moment staticSpecialCurTime was taken.
	 */
	private long startTime, curTime;
	/**
	 * staticCurTimeList is the local clock when the list response arrived; it is stamped on the
	 * first entity.
	 */
	private long staticCurTimeList, staticSpecialCurTime;
	/**
	 * In this code, 0 lets buy create an order, 1 shows a not-started toast, and 2 means expired.
	 */
	private int auctionState;

	private Timer timer;
	private TimerTask task;

	/**
	 * isTimeToApi is cleared on every timer tick and set by the handler after 30 ticks. isCanTask
	 * is enabled once the list has loaded and is disabled near start time.
	 */
	private boolean isTimeToApi;
	private boolean isCanTask;

	private String specialId;

	// 根视图
	private View ret;

	// 当前关解锁所需人数
	private int curNeedNum;

	// 上次和最新的报名数
	private int curSignNum;
	private int newSignCount;
	// 当前关数
	private int wave;

	private String userId = "";
	private int mIndex;

	// true表示下拉刷新，需清空旧列表
	boolean newFlag;
	// true表示上拉刷新，false表示其他情况
	boolean flag;

	/**
	 * -1 means no previous touch position is known.
	 */
	private float mLastY = -1;
	/**
	 * Incremented on the Timer thread and read and reset by the main-thread handler.
	 */
	private int mTimeCount = 0;

	private int page = 1;

	/**
	 * Share content fetched once by the invite button and reused for later unlock dialogs.
	 */
	private HashMap<String, String> inviteMap;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Keys must match the sender's spelling, including "acutionState".
		startTime = bundle.getLong("startTime");
		curTime = bundle.getLong("curTime");
		auctionState = bundle.getInt("acutionState");
		staticSpecialCurTime = bundle.getLong("staticCurTime");
		specialId = bundle.getString("specialId");
		mIndex = bundle.getInt("mIndex");

		mContext = getActivity();

		// Each action carries an "id" extra, and the receiver reacts only when it equals
		// specialId.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.brasaro.yishu.fragment");
		mFilter.addAction("com.brasaro.yishu.fragment.state.during");
		mFilter.addAction("com.brasaro.yishu.fragment.state.over");
		// Registered here and unregistered in onDestroy, so the receiver follows the fragment's
		// lifetime rather than its view's.
		getActivity().registerReceiver(mBroadcastReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		// ret is reused across onCreateView calls, so it is removed from its old parent before the
		// fragment goes away.
		if (ret != null && ret.getParent() != null) {
			((ViewGroup) ret.getParent()).removeView(ret);
		}
		super.onDestroy();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 使用保留的旧ret
		if (ret == null) {
			ret = inflater.inflate(R.layout.quickbuy_fragment, container, false);
			initView();
			initListener();
		}
		initData();

		isInit = true;
		return ret;
	}

	private void initListener() {
		tvInvite.setOnClickListener(mClickListener);

		tvRule.setOnClickListener(mClickListener);

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// After a reset, the first event seeds mLastY, so the first MOVE gives a delta of
				// 0 and sends no broadcast.
				if (mLastY == -1) {
					mLastY = event.getRawY();
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					final float deltaY = event.getRawY() - mLastY;
					mLastY = event.getRawY();
					// A negative delta means the finger moved up the screen.
					if (deltaY < 0) {
						Intent mGoneIntent = new Intent();
						mGoneIntent.setAction(GONE_ACTION);
						getActivity().sendBroadcast(mGoneIntent);
					} else if (deltaY > 0) {
						Intent mVisiBleIntent = new Intent();
						mVisiBleIntent.setAction(VISIBLE_ACTION);
						getActivity().sendBroadcast(mVisiBleIntent);
					}
					break;
				default:
					// UP, CANCEL and other actions reset the tracking so the next gesture starts
					// fresh.
					mLastY = -1;
					break;
				}

				// Returning false leaves the event to the ScrollView, so scrolling still works.
				return false;
			}
		});
	}

	private void initView() {
		scrollView = (ScrollView) ret.findViewById(R.id.qb_scrollview);

		tvInvite = (ImageView) ret.findViewById(R.id.qb_yaoqing);

		tvRule = (ImageView) ret.findViewById(R.id.qb_guize);

		mGridView = (NoScrollGridView) ret.findViewById(R.id.ql_gridview);

		progressLayout = (LinearLayout) ret.findViewById(R.id.qb_header);
		// The header and its three progress views stay hidden until handler message -1 shows them
		// after the list loads.
		progressLayout.setVisibility(View.INVISIBLE);
		circleProgressView = (CircleProgressView) ret.findViewById(R.id.qb_circleProgressView);
		waterWaveView = (WaterWaveView) ret.findViewById(R.id.qb_waterProgressView);
		progressBar = (CustomProgressBar) ret.findViewById(R.id.qb_progressbar);

		circleProgressView.setVisibility(View.INVISIBLE);
		waterWaveView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		waveTextView = (TextView) ret.findViewById(R.id.qb_dijiguan);
		lockTextView = (TextView) ret.findViewById(R.id.qb_jiesuotishi);
		wujiaoxingYellow = (ImageView) ret.findViewById(R.id.qb_wujiaoxing_yellow);

		mEmpty = (LinearLayout) ret.findViewById(R.id.ql_tishi_layout);
		emptyImg = (ImageView) ret.findViewById(R.id.disconnection_iv_logo);
		emptyTv = (TextView) ret.findViewById(R.id.disconnection_tv_title);

		// 禁用上拉和下拉刷新
		pullToRefreshView = (PullToRefreshView) ret.findViewById(R.id.ql_pulltorefresh);
		// With both directions disabled, onHeaderRefresh and onFooterRefresh fire only if the view
		// is enabled again elsewhere.
		pullToRefreshView.disableScroolDown();
		pullToRefreshView.disableScroolUp();
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
	}

	private void initData() {

		DisplayMetrics dm = new DisplayMetrics();
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Leaves a margin of 16dp. Example: 480px at density 1.5 gives 480 - 24 = 456, so each
		// column is 228px.
		int gridviewWidth = (int) (screenWidth - (16 * density));
		int itemWidth = gridviewWidth / 2;

		// The grid itself spans the full screen width, but NO_STRETCH keeps each of the two
		// columns at itemWidth.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setNumColumns(2);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setVisibility(View.INVISIBLE);

		// A new adapter is built on each initData over the same entities list, with this fragment
		// as its click listener.
		adapter = new QBGridViewAdapter(getActivity(), entities, this);
		adapter.setSpecialState(auctionState);
		mGridView.setAdapter(adapter);

		// grid自己的定时器
		timer = new Timer();
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			task = new TimerTask() {
				// Runs on the Timer thread. It only touches counters and hands the UI work to the
				// handler through message 1.
				public void run() {
					isTimeToApi = false;
					mTimeCount++;
					handler.obtainMessage(1).sendToTarget();
				}
			};
			timer.schedule(task, 0, 1000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// setUserVisibleHint also calls showData; the isInit guard keeps the two paths from
		// loading twice.
		if (getUserVisibleHint()) {
			showData();
		}

	}

	/**
	 * 请求秒杀商品列表
	 * 
	 * @param context
	 * @param page
	 * @param count
	 * @param specialId
	 */
	private void seckGoods(Context context, int page, int count, String specialId) {
		// The dialog is dismissed in both the success and the error callback.
		Utility.showProgressDialog(mContext, "正在加载…");
		ApiHelper.getInstance().activityGoods(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {

				staticCurTimeList = System.currentTimeMillis();
				Utility.dismissProgressDialog();
				try {
					// A response with no "data" object throws JSONException, and the catch below
					// shows the grid anyway.
					if (object.getJSONObject("data").getInt("Status") == 200) {
						JSONObject jsonObject = JSONUtil.getJSONObject(object, "data", null);

						JSONArray array = jsonObject.getJSONArray("DataList");
						// newFlag set means replace the list, as on a header refresh; otherwise
						// the new rows are appended.
						if (newFlag) {
							entities.clear();
						}

						JSONObject json;
						for (int i = 0; i < array.length(); i++) {
							json = array.getJSONObject(i);
							QuickGoodsEntity entity = new QuickGoodsEntity();
							entity.parseJson(json);
							entities.add(entity);

							// The first row carries the current sign-up count and wave; the last
							// row's threshold becomes the total needed.
							if (i == 0) {
								newSignCount = JSONUtil.getInt(json, "SingUp", 0);
								wave = JSONUtil.getInt(json, "Wave", 0);
							}

							if (i == array.length() - 1) {
								needSignNum = entity.getUnlocknum();

							}
						}

						if (entities.size() != 0) {
							entities.get(0).setStaticCurTime(staticCurTimeList);
						}
						mGridView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();

					} else {
						mGridView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}

					// Header drawing goes through message -1, and polling is enabled only when
					// there is data to show.
					if (entities.size() != 0) {
						handler.obtainMessage(-1).sendToTarget();
						isCanTask = true;
					}

				} catch (JSONException e) {
					mGridView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					e.printStackTrace();
				}

				// Any branch that leaves no entities, including a non-200 status or a parse error,
				// ends on the empty view.
				if (entities.size() == 0) {
					mGridView.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
					emptyImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_coffee));
					emptyTv.setText("吖,内容是空的...");
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissProgressDialog();
				Utility.showToastError(mContext, object);
			}
		}, specialId, page, count);
	}

	/**
	 * 监测fragment切换
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// scrollView is null before the first onCreateView, and in that case showData also does
		// nothing because isInit is false.
		if (isVisibleToUser) {
			if (scrollView != null) {
				scrollView.setVisibility(View.VISIBLE);
				scrollView.scrollTo(0, 0);
			}
			showData();
		} else {
			if (scrollView != null) {
				scrollView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the ticks and polling. The next initData starts a new timer.
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
	}

	private void showData() {
		userId = SharedHelper.getInstance(mContext).getUserId();

		if (isInit) {
			isInit = false;

			// 过期
			if (auctionState == 2) {
				emptyImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_nothappy));
				emptyTv.setText("吖，过期了");
				mEmpty.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
				return;
			} else {
				// With no cached entities, page 1 is requested with a count of 10000, which
				// fetches the whole list at once. Otherwise the header and grid are redrawn from
				// the cached list.
				if (entities.size() == 0) {
					page = 1;
					scrollView.setVisibility(View.VISIBLE);
					seckGoods(getActivity(), page, 10000, specialId);
				} else {
					scrollView.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.VISIBLE);
					circleProgressView.setVisibility(View.VISIBLE);
					waterWaveView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					progressLayout.setVisibility(View.VISIBLE);
					firstShow();
				}
			}

		}

	}

	/**
	 * Requires at least one entity; both callers check this first. Here isLock() true is treated
	 * as unlocked, since toChageState sets it when a threshold is reached.
	 */
	private void firstShow() {
		waveTextView.setText("第" + wave + "关");
		int i = 0;
		// Stops at the first tier that is not yet unlocked and shows that tier's threshold in the
		// prompt.
		for (; i < entities.size(); i++) {
			if (!entities.get(i).isLock()) {
				curNeedNum = entities.get(i).getUnlocknum();
				lockTextView.setText(curNeedNum + "人报名可解锁");
				break;
			}
		}

		// Every tier is unlocked, so the last threshold is used and the star is shown.
		if (i == entities.size()) {
			curNeedNum = entities.get(i - 1).getUnlocknum();
			lockTextView.setText("已解锁");
			wujiaoxingYellow.setVisibility(View.VISIBLE);

			progressBar.setMax(curNeedNum);
			progressBar.setProgress(needSignNum);
			try {
				// For a positive count such as 7, 700 / 7 gives 100. A count of 0 throws
				// ArithmeticException, which is caught, and the wave view keeps its old progress.
				waterWaveView.setProgress((int) (newSignCount * 100 / newSignCount * 1.0f));
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}

			// Past the total, the circle animates from the total up to the count; otherwise it
			// animates from the previous count.
			if (newSignCount > needSignNum) {
				circleProgressView.setChangeCircleProgress(false);
				circleProgressView.setMaxProgress(newSignCount);
				circleProgressView.setTargetProgress(newSignCount);
				circleProgressView.setCurProgress(needSignNum);
				circleProgressView.start();
			} else {
				circleProgressView.setChangeCircleProgress(true);
				circleProgressView.setMaxProgress(newSignCount);
				circleProgressView.setTargetProgress(newSignCount);
				circleProgressView.setCurProgress(curSignNum);
				circleProgressView.start();
			}
		} else {
			chageState(wave, newSignCount, curSignNum, curNeedNum, needSignNum);
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page and appends, since newFlag is not set here.
		flag = true;
		page++;
		seckGoods(getActivity(), page, 10000, specialId);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets to page 1 and sets newFlag so the callback replaces the old rows.
		page = 1;
		newFlag = true;
		seckGoods(getActivity(), page, 10000, specialId);
	}

	/**
	 * The bar's maximum is the tier threshold, with progress clamped to it. The wave shows signNum
	 * * 100 / allNeedNum in integer math; for example, 30 of 80 gives 37. The circle animates from
	 * curNum to signNum.
	 */
	private void chageState(int wave, int signNum, int curNum, int curNeedNum, int allNeedNum) {
		progressBar.setMax(curNeedNum);
		if (signNum <= curNeedNum) {
			progressBar.setProgress(signNum);
		} else {
			progressBar.setProgress(curNeedNum);
		}

		try {
			// An allNeedNum of 0 throws ArithmeticException, which is caught, and the wave view is
			// left unchanged.
			waterWaveView.setProgress((int) (signNum * 100 / allNeedNum * 1.0f));
		} catch (ArithmeticException e) {
			e.printStackTrace();
		}

		circleProgressView.setMaxProgress(allNeedNum);
		circleProgressView.setCurProgress(curNum);
		circleProgressView.setTargetProgress(signNum);
		circleProgressView.start();

	}

	private void signUpCount(Context context, String specialId) {
		ApiHelper.getInstance().signUpCount(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				// The old count is kept in curSignNum first, so toChageState can compare the
				// before and after values.
				curSignNum = newSignCount;
				newSignCount = JSONUtil.getInt(JSONUtil.getJSONObject(object, "data", null), "SingUpQty", 0);

				Intent mVisiBleIntent = new Intent();
				mVisiBleIntent.setAction(NEWSIGN_ACTION);
				mVisiBleIntent.putExtra("mIndex", mIndex);
				mVisiBleIntent.putExtra("signnum", newSignCount);

				// The broadcast tells other components the new count for the tab at mIndex. The
				// error callback ignores failures, so the next poll simply retries.
				if (QBListFragment.this.mContext != null) {
					QBListFragment.this.mContext.sendBroadcast(mVisiBleIntent);
				}

				toChageState();
			}

			@Override
			public void errorCallback(JSONObject object) {

			}
		}, specialId);
	}

	/**
	 * Acts only when the count has risen. It has three cases: the total was crossed by this
	 * update, the total was already reached before, or the count is still below the total.
	 */
	private void toChageState() {

		if (newSignCount > curSignNum) {

			if (newSignCount >= needSignNum) {
				if (curSignNum < needSignNum) {

					// Scans from the current wave, marking each tier whose threshold the count
					// meets, and stops at the first tier it does not meet.
					int temp = wave;
					int hadunLockWave = wave;
					int i = wave;
					for (; i < entities.size() + 1; i++) {
						if ((newSignCount >= entities.get(i - 1).getUnlocknum())) {
							entities.get(i - 1).setLock(true);
						} else {
							break;
						}
					}

					// Example: thresholds 10, 20, 30, wave 1 and a count of 25 mark tiers 1 and 2
					// and break at i = 3, so hadunLockWave is 3. Scanning past the last entity
					// keeps the last wave.
					if (i == entities.size() + 1) {
						hadunLockWave = i - 1;
					} else {
						hadunLockWave = i;
					}

					// Sets wave to the new tier, then steps temp from the old wave up to it. Each
					// passed tier is drawn full at its own threshold, and a delayed refresh one
					// second later redraws the grid and hides the star. In the example, temps 1
					// and 2 are animated and the loop ends with temp at 3.
					for (wave = hadunLockWave; wave > temp; temp++) {
						curNeedNum = entities.get(temp - 1).getUnlocknum();

						int newSignCountTemp = curNeedNum;
						chageState(temp, newSignCountTemp, curSignNum, curNeedNum, needSignNum);
						lockTextView.setText("已解锁");
						entities.get(temp - 1).setNeedUnlock(true);

						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.lock_anim);
						wujiaoxingYellow.setVisibility(View.VISIBLE);
						wujiaoxingYellow.setAnimation(animation);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								adapter.notifyDataSetChanged();
								wujiaoxingYellow.setVisibility(View.GONE);
							}
						}, 1000);
					}

					// After the loop temp equals wave. If the count also meets this wave's
					// threshold, that tier is marked too, and the circle is extended when the
					// count goes past it.
					if ((wave == temp) && (newSignCount >= entities.get(temp - 1).getUnlocknum())) {
						entities.get(temp - 1).setNeedUnlock(true);
						chageState(wave, newSignCount, curSignNum, curNeedNum, needSignNum);
						lockTextView.setText("已解锁");
						adapter.notifyDataSetChanged();

						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.lock_anim);
						wujiaoxingYellow.setVisibility(View.VISIBLE);
						wujiaoxingYellow.setAnimation(animation);
						if (newSignCount > entities.get(temp - 1).getUnlocknum()) {
							circleProgressView.setMaxProgress(newSignCount);
							circleProgressView.setTargetProgress(newSignCount);
							circleProgressView.setCurProgress(curNeedNum);
							circleProgressView.start();
						}

					} else {
						// Otherwise the prompt and the progress views move to the new wave's
						// threshold.
						wujiaoxingYellow.setVisibility(View.GONE);
						curNeedNum = entities.get(wave - 1).getUnlocknum();
						waveTextView.setText("第" + wave + "关");
						lockTextView.setText(curNeedNum + "人报名可解锁");
						chageState(wave, newSignCount, curSignNum, curNeedNum, needSignNum);

					}

				} else {// 全解锁
					// The total was already reached before this update, so only the circle grows,
					// with the count as its new maximum.
					circleProgressView.setChangeCircleProgress(false);
					circleProgressView.setMaxProgress(newSignCount);
					circleProgressView.setTargetProgress(newSignCount);
					circleProgressView.setCurProgress(curSignNum);
					circleProgressView.start();

				}

			} else {// 部分解锁
				// Below the total: the same scan and per-tier animation as above.
				int temp = wave;
				int hadunLockWave = wave;
				int i = wave;
				for (; i < entities.size() + 1; i++) {
					if ((newSignCount >= entities.get(i - 1).getUnlocknum())) {
						entities.get(i - 1).setLock(true);
					} else {
						break;
					}
				}

				if (i == entities.size() + 1) {
					hadunLockWave = i - 1;
				} else {
					hadunLockWave = i;
				}

				for (wave = hadunLockWave; wave > temp; temp++) {

					curNeedNum = entities.get(temp - 1).getUnlocknum();

					int newSignCountTemp = curNeedNum;
					chageState(temp, newSignCountTemp, curSignNum, curNeedNum, needSignNum);
					lockTextView.setText("已解锁");
					entities.get(temp - 1).setNeedUnlock(true);

					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.lock_anim);
					wujiaoxingYellow.setVisibility(View.VISIBLE);
					wujiaoxingYellow.setAnimation(animation);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
							wujiaoxingYellow.setVisibility(View.GONE);
						}
					}, 1000);
				}

				// In this branch the current wave is marked only when the count equals its
				// threshold exactly.
				if ((wave == temp) && (newSignCount == entities.get(temp - 1).getUnlocknum())) {
					entities.get(temp - 1).setNeedUnlock(true);
					chageState(wave, newSignCount, curSignNum, curNeedNum, needSignNum);
					lockTextView.setText("已解锁");
					adapter.notifyDataSetChanged();

					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.lock_anim);
					wujiaoxingYellow.setVisibility(View.VISIBLE);
					wujiaoxingYellow.setAnimation(animation);

				} else {
					wujiaoxingYellow.setVisibility(View.GONE);
					curNeedNum = entities.get(wave - 1).getUnlocknum();
					waveTextView.setText("第" + wave + "关");
					lockTextView.setText(curNeedNum + "人报名可解锁");

					chageState(wave, newSignCount, curSignNum, curNeedNum, needSignNum);
				}
			}
		}

	}

	/**
	 * Runs on the main thread. Message -1 means the list loaded, 1 is a timer tick, 2 means an
	 * order was created, and 3 means the invite content is ready.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				isCanTask = true;
				scrollView.scrollTo(0, 0);

				// 展示
				progressLayout.setVisibility(View.VISIBLE);
				circleProgressView.setVisibility(View.VISIBLE);
				waterWaveView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				firstShow();
				break;
			case 1:
				// Time left is the start-minus-now gap at argument time, minus the local time
				// elapsed since then. Example: a gap of 600000 ms with 400000 ms elapsed leaves
				// 200000 ms, which is within 300000, so polling stops.
				if ((startTime - curTime) - (System.currentTimeMillis() - staticSpecialCurTime) <= 300000) {
					isCanTask = false;
				}

				// About every 30 one-second ticks, the next tick is allowed to poll.
				if (mTimeCount >= 30) {
					mTimeCount = 0;
					isTimeToApi = true;
				}

				if (isCanTask && isTimeToApi) {
					signUpCount(mContext, specialId);
				}

				break;

			case 2:
				// Built by the createOrder success callback in onClick. orderOverTime and bidTime
				// are Long values, and the rest are Strings.
				final HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				if (grabDialog == null) {
					// The cast requires the host to be QuickBuyListActivity. The dialog is created
					// once and reused for later orders.
					grabDialog = new SecondBeatsGrabDialog((QuickBuyListActivity) mContext, R.style.progressDialog);
				}
				grabDialog.show();
				ImageView imageView = (ImageView) grabDialog.getIvGoods();
				ImageLoader.getInstance().displayImage((String) hashMap.get("goodsImage"), imageView);
				TextView goodsName = (TextView) grabDialog.getTvGoodsName();
				goodsName.setText((String) hashMap.get("goodsName"));
				TextView goodsPrice = (TextView) grabDialog.getTvLuckyPrices();
				goodsPrice.setText("幸运价：￥" + (String) hashMap.get("goodsPrice"));
				TextView goodsMarketPrice = (TextView) grabDialog.getTvMarketPrices();
				goodsMarketPrice.setText("市场价：￥" + (String) hashMap.get("marketPrice"));

				// Passes the order fields on to OrderCommitActivity and closes the dialog.
				grabDialog.getBtnPay().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OrderCommitActivity.class);
						intent.putExtra("specialId", (String) hashMap.get("specialId"));
						intent.putExtra("goodsId", (String) hashMap.get("goodsId"));
						intent.putExtra("goodsName", (String) hashMap.get("goodsName"));
						intent.putExtra("goodsImage", (String) hashMap.get("goodsImage"));
						intent.putExtra("goodsPrice", (String) hashMap.get("goodsPrice"));
						intent.putExtra("marketPrice", (String) hashMap.get("marketPrice"));
						intent.putExtra("orderOverTime", (Long) hashMap.get("orderOverTime"));
						intent.putExtra("bidTime", (Long) hashMap.get("bidTime"));
						intent.putExtra("orderId", (String) hashMap.get("orderId"));
						intent.putExtra("channelId", Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);
						intent.putExtra("orderType", 1);
						intent.putExtra("intentType", 1);
						mContext.startActivity(intent);
						grabDialog.dismiss();
					}
				});

				break;
			case 3:
				if (unlockDialog == null) {
					unlockDialog = new SecondBeatsUnlockDialog(mContext, R.style.progressDialog, inviteMap);
				}
				unlockDialog.show();
				break;
			default:
				break;
			}

		}
	};

	SecondBeatsGrabDialog grabDialog = null;
	SecondBeatsUnlockDialog unlockDialog;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A count broadcast for this special shifts the counts exactly like a poll and reruns
			// toChageState.
			if (action.equals("com.brasaro.yishu.fragment")) {

				if (specialId.equals(intent.getStringExtra("id"))) {
					scrollView.smoothScrollTo(0, 0);
					curSignNum = newSignCount;
					newSignCount = intent.getIntExtra("count", 0);
					toChageState();
				}

			} else if (action.equals("com.brasaro.yishu.fragment.state.during")) {
				if (specialId.equals(intent.getStringExtra("id"))) {
					// The during state defaults to 0 and the over state to 2; the adapter field is
					// written directly before the grid is redrawn.
					auctionState = intent.getIntExtra("auctionState", 0);
					adapter.specialState = auctionState;
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals("com.brasaro.yishu.fragment.state.over")) {
				if (specialId.equals(intent.getStringExtra("id"))) {
					auctionState = intent.getIntExtra("auctionState", 2);
					adapter.specialState = auctionState;
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Handles the invite and rule buttons bound in initListener.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		// Created on the first rule tap and reused after that.
		SecondBeatsRdDialog rdDialog;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qb_yaoqing: {
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					userId = SharedHelper.getInstance(mContext).getUserId();

					// Share content is fetched only the first time. Later taps open the dialog at
					// once from the cached map.
					if (inviteMap == null) {

						Utility.showSmallProgressDialog(mContext, "请稍后...");
						ApiHelper.getInstance().getShareEntity(mContext, Constants.UserToken, Integer.parseInt(userId), 1, 1,
								new HttpUtil.CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										try {

											JSONObject jsonObject = object.getJSONObject("data");
											inviteMap = new HashMap<String, String>();
											inviteMap.put("title", jsonObject.optString("Title", ""));
											inviteMap.put("content", jsonObject.optString("Content", ""));
											// ImageUrl is prefixed with a fixed base address to
											// form the full image address.
											inviteMap.put("image", "http://res.example" + jsonObject.optString("ImageUrl", ""));
											inviteMap.put("url", jsonObject.optString("ShareUrl", ""));
											handler.sendEmptyMessage(3);
										} catch (JSONException e) {
											e.printStackTrace();
											Utility.showToast(mContext, "页面错误！");
										}
									}

									@Override
									public void errorCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										Utility.showToastError(mContext, object);
									}
								});
					} else {
						handler.sendEmptyMessage(3);
					}
				}
				break;
			}

			case R.id.qb_guize:
				if (rdDialog == null) {
					rdDialog = new SecondBeatsRdDialog(mContext, R.style.progressDialog);
				}
				rdDialog.show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		// The tapped view's tag must be an Integer position into entities.
		final QuickGoodsEntity quickGoodsEntity = entities.get((Integer) v.getTag());

		switch (v.getId()) {
		case R.id.gv_img: {
			Intent intent = new Intent(mContext, QuickBuyDetailActivity.class);
			intent.putExtra("goods_id", quickGoodsEntity.getId());
			intent.putExtra("special_id", specialId);
			mContext.startActivity(intent);
			break;
		}

		case R.id.gv_buy: {
			if (!DataUtil.isLogin()) {
				Intent logIntent = new Intent();
				logIntent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(logIntent);
			} else {
				// Logged-in buy taps are handled by auctionState; other values do nothing.
				switch (auctionState) {
				case 2:
					// With isLock() false the item was never unlocked; otherwise it is reported as
					// sold out.
					if (!quickGoodsEntity.isLock()) {
						Utility.showToast(mContext, "商品未解锁！");
					} else {
						Utility.showToast(mContext, "抢光了 (⊙ｏ⊙)");
					}
					break;
				case 0:
					ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject object) {
							JSONObject data = JSONUtil.getJSONObject(object, "data", null);
							int status = JSONUtil.getInt(data, "Status", 0);

							if (status == 200) {
								HashMap<String, Object> dataMap = new HashMap<String, Object>();
								dataMap.put("goodsImage", quickGoodsEntity.img);
								dataMap.put("goodsName", quickGoodsEntity.name);
								dataMap.put("goodsPrice", quickGoodsEntity.killPrice);
								dataMap.put("marketPrice", quickGoodsEntity.marketPrice);
								dataMap.put("specialId", quickGoodsEntity.specialId);
								dataMap.put("goodsId", quickGoodsEntity.id);
								// orderOverTime adds 1800 to ResponseDate in the response's own
								// units, and bidTime multiplies it by 1000. Example: a
								// ResponseDate of 1000 gives 2800 and 1000000.
								dataMap.put("orderOverTime", JSONUtil.getLong(data, "ResponseDate", 0) + 1800);
								dataMap.put("bidTime", JSONUtil.getLong(data, "ResponseDate", 0) * 1000);
								dataMap.put("orderId", JSONUtil.getString(data, "SONumber", "0"));

								// The dialog is opened through handler message 2 rather than
								// directly in the callback.
								Message message = Message.obtain();
								message.what = 2;
								message.obj = dataMap;
								handler.sendMessage(message);
							}
						}

						@Override
						public void errorCallback(JSONObject object) {
							JSONObject data = JSONUtil.getJSONObject(object, "data", null);
							int status = JSONUtil.getInt(data, "StatusCode", 0);
							// Known StatusCode values map to fixed toasts; any other code shows
							// the server's ResponseMessage.
							switch (status) {
							case -400:
							case -100:
								Utility.showToast(mContext, "呀!手慢了,换个姿势再战下一场!");
								break;
							case -300:
								Utility.showToast(mContext, "对不起，抢拍的时间未到");
								break;
							case -202:
								Utility.showToast(mContext, "您还未报过名，不能对该商品进行抢购");
								break;
							case -10:
								Utility.showToast(mContext, "商品已被抢光了， 下场继续努力喔~ ");
								break;
							case -302:
								Utility.showToast(mContext, "该商品还未解锁");
								break;
							default:
								Utility.showToast(mContext, JSONUtil.getString(data, "ResponseMessage", ""));
								break;
							}
						}
					}, Constants.UserToken, "0", quickGoodsEntity.id, quickGoodsEntity.killPrice, quickGoodsEntity.specialId, 1,
							Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);

					break;
				case 1:
					Utility.showToast(mContext, "还未开抢");
					break;
				default:
					break;
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
