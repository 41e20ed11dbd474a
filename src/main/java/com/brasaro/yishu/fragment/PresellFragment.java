/*
 * Shows pre-sale listings as one ViewPager page per time slot, with a category drop-down that
 * reloads the listings for a chosen category. After the activity is created, preInit requests the
 * listings for catId and parses them into data, then posts message 91 to handler, whose updateView
 * builds one ListView page per map and hands the pages and their keys to the pager and the tab
 * strip. getAuctionCate stores the category tree in SharedPreferences, and preFenLei rebuilds
 * cateEntitiesList and the flat total list from that store. When the popup posts message 1 with a
 * position, catId is looked up in total and the load repeats.
 */
package com.brasaro.yishu.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.PredictGoodsFragmentAdapter;
import com.brasaro.yishu.adapter.ViewPagerAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.EntityCallBack2;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.FenleiPopupWinTwo;
import com.brasaro.yishu.view.tab.PluginScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresellFragment extends BaseFragment {
	private View rootview;
	private ViewPager viewPager;
	private View view;
	private ViewPagerAdapter viewPagerAdapter;
	private List<View> pageViews;
	private String[] dataString;
	/**
	 * One map per pager page; updateView uses each map's key as the tab title and its list as the
	 * page's rows.
	 */
	private List<Map<String, List<SpecialEntity>>> data;
	private ListView lv;
	private PluginScrollView mPluginScrollView;
	private RelativeLayout itemHeader;
	private FenleiPopupWinTwo popupWin;
	private List<CateEntity> cateEntitiesChildList;
	/**
	 * Popup groups: the first holds only the "全部" entry, then one group for each top-level
	 * category that has a Children array.
	 */
	private List<List<CateEntity>> cateEntitiesList;
	private Dialog progressDialog;
	/**
	 * Becomes true once a listing response has been shown; nothing shown here resets it.
	 */
	boolean isLoad;
	private SharedPreferences sp = null;
	private RelativeLayout mRltitle = null;
	private ImageView mIvRight = null;
	private Dialog dialog;
	private DisconnectionView mEmpty = null;
	private View line;
	
	private TextView tvHeadTitle;
	/**
	 * Category id sent with the listing request; 0 until the user picks a category.
	 */
	private int catId = 0;
	/**
	 * Last value posted by the popup, parsed as an int both as an index into total and as the
	 * popup's preselected item.
	 */
	private String id = "0";
	private List<SpecialEntity> specialEntities = null;

	public boolean isLoad() {
		return isLoad;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_presell, null);
		initView();
		return rootview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data is loaded here rather than in onCreateView because initData needs getActivity() and
		// the views that initView already found.
		initData();
	}

	public void initData() {

		progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
		itemHeader = (RelativeLayout) rootview.findViewById(R.id.lv_item_head);
		tvHeadTitle = (TextView) rootview.findViewById(R.id.tag);
		Drawable imgHeadRTVRig = getResources().getDrawable(
				R.drawable.icon_fenlei_down);
		imgHeadRTVRig.setBounds(0, 0, imgHeadRTVRig.getMinimumWidth(),
				imgHeadRTVRig.getMinimumHeight());

		cateEntitiesList = new ArrayList<List<CateEntity>>();
		mRltitle = (RelativeLayout) rootview.findViewById(R.id.presell_rl_title);
		mIvRight = (ImageView) rootview.findViewById(R.id.presell_iv_right);

		line = rootview.findViewById(R.id.line);

		// Must run after the loading dialog exists, because preInit shows it straight away.
		preInit();
	}

	/**
	 * 获取本地 分类数据
	 */
	private void preFenLei() {
		// Reads what saveCates wrote; the parsed entries are appended to cateEntitiesList, so
		// callers clear it first.
		sp = getActivity().getSharedPreferences("cateList", Context.MODE_PRIVATE);
		if (null != sp) {
			String json = sp.getString("cates", "");
			try {
				// An empty stored string makes this constructor throw, so the catch below handles
				// it and total is never rebuilt.
				JSONArray ary = new JSONArray(json);
				total = new ArrayList<CateEntity>();
				if (!json.equals("")) {
					// Index 0 of total is always this "全部" entry with id 0, so popup position 0
					// maps back to catId 0.
					CateEntity cate = new CateEntity("全部", 0, 0);
					List<CateEntity> totalType = new ArrayList<CateEntity>();
					totalType.add(cate);
					cateEntitiesList.add(totalType);
					total.add(cate);

					for (int i = 0; i < ary.length(); i++) {
						JSONObject cateList = ary.getJSONObject(i);
						JSONArray children = JSONUtil.getJSONArray(cateList, "Children", null);
						// Top-level entries without Children add no group and nothing to total, so
						// later positions in total shift down.
						if (children != null) {
							cateEntitiesChildList = new ArrayList<CateEntity>();
							for (int j = 0; j < children.length(); j++) {
								JSONObject obj = children.getJSONObject(j);
								int id = JSONUtil.getInt(obj, "Id", 0);
								String name = JSONUtil.getString(obj, "Name", "");
								int pid = JSONUtil.getInt(obj, "PId", 0);
								CateEntity cateEntity = new CateEntity();
								cateEntity.setId(id);
								cateEntity.setName(name);
								cateEntity.setPid(pid);
								cateEntitiesChildList.add(cateEntity);
								total.add(cateEntity);
							}

							cateEntitiesList.add(cateEntitiesChildList);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取分类数据
	 *
	 * @param context
	 */
	public void getAuctionCate(final Context context) {
		ApiHelper.getInstance().getAuctionCate(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {

				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				JSONArray jsons = JSONUtil.getJSONArray(data, "TreeList", null);
				// The tree is stored first because preFenLei rebuilds the lists only from
				// SharedPreferences, not from this response.
				if (jsons != null) saveCates(jsons);
				// Clearing first keeps repeated opens of the menu from appending the same groups
				// again.
				cateEntitiesList.clear();
				preFenLei();

				if (dialog != null) {
					dialog.dismiss();
				}

				// id starts as "0", so the first popup has position 0 ("全部") preselected.
				if (!id.equals("")) {
					popupWin = new FenleiPopupWinTwo(getActivity(), new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							popupWin.dismiss();
						}
					}, cateEntitiesList, handler, Integer.parseInt(id));
				} else {
					popupWin = new FenleiPopupWinTwo(getActivity(), new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							popupWin.dismiss();
						}
					}, cateEntitiesList, handler);
				}

				// The arrow is updated after the popup is shown because doContactMenu reads
				// isShowing() to choose a direction.
				popupWin.showAsDropDown(mRltitle);
				popupWin.setOutsideTouchable(false);
				doContactMenu();

				// Dismissing the popup flips the arrow back, since isShowing() is then false.
				popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						doContactMenu();
					}
				});
			}

			@Override
			public void errorCallback(JSONObject object) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Utility.showToastError(context, object);
			}
		});
	}

	/**
	 * Flat list of every category in popup order, indexed by the position posted in message 1.
	 */
	private List<CateEntity> total;
	/**
	 * -1 marks that no touch has been recorded yet; the field is shared by the touch listeners on
	 * every page's list.
	 */
	private float mLastY = -1;

	/**
	 * 存储分类数据
	 * @param array
     */
	private void saveCates(JSONArray array) {
		SharedPreferences sp = getActivity()
				.getSharedPreferences("cateList", Context.MODE_PRIVATE);
		// commit() writes synchronously, so preFenLei, called right after, reads the new tree.
		sp.edit().putString("cates", array.toString()).commit();
	}

	public void initView() {
		viewPager = (ViewPager) rootview.findViewById(R.id.viewpagerLayout);
		viewPagerAdapter = new ViewPagerAdapter();
		viewPager.setCurrentItem(0);

		mPluginScrollView = (PluginScrollView) rootview
				.findViewById(R.id.horizontalScrollView);
		postInit();
	}

	/**
	 * Both collections are created anew on every call, so a reload starts from empty lists rather
	 * than adding to the old pages.
	 */
	private void preInit() {
		pageViews = new ArrayList<View>();
		data = new ArrayList<Map<String, List<SpecialEntity>>>();
		data.clear();
		progressDialog.show();
		ApiHelper.getInstance().prepareSpecialList(
				getActivity(), catId, new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject object) {
						ParseJsonUtils.parseParperSpecialList(object, new EntityCallBack2<SpecialEntity>() {
							@Override
							public void getResult(
									LinkedList<Map<String, List<SpecialEntity>>> mList) {
								// The parse callback fills data before message 91 is sent, so
								// updateView runs only on a complete list.
								data.addAll(mList);
								handler.obtainMessage(91, "加载成功.").sendToTarget();
							}
						});
					}

					@Override
					public void errorCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (popupWin != null) {
							popupWin.dismiss();
						}
						Utility.showToastError(getActivity(), object);
					}
				});
	}

	/**
	 * A no-argument Handler uses the looper of the thread that builds the fragment, so network
	 * callbacks can post here to touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A successful load also closes the category popup, because a new selection ends with
			// this message.
			case 91:
				progressDialog.dismiss();
				isLoad = true;
				updateView();
				if (popupWin != null) {
					popupWin.dismiss();
				}
				break;
			case 1:
				progressDialog.show();
				id = (String) msg.obj;
				// The posted position indexes total: with a stored tree of A{a1,a2} and B{b1},
				// position 3 gives b1's id.
				catId = total.get(Integer.parseInt(id)).getId();
				// preInit replaces pageViews and data, so the new category's pages do not pile onto
				// the old ones.
				preInit();
				break;
			default:
				break;
			}
		}
	};

	private void updateView() {

		// One tab title per map, in the same order as pageViews.
		dataString = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			Map<String, List<SpecialEntity>> hashMap = data.get(i);
			if (null != hashMap) {
				Set<Map.Entry<String, List<SpecialEntity>>> entryset = hashMap
						.entrySet();
				for (Iterator<Map.Entry<String, List<SpecialEntity>>> it = entryset
						.iterator(); it.hasNext();) {
					Map.Entry<String, List<SpecialEntity>> entry = it.next();
					String key = entry.getKey();
					// With more than one key in a map, the last key iterated becomes the title.
					dataString[i] = key;
				}
			}
		}

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < data.size(); i++) {
			int typeZeroCount = 0;
			view = inflater.inflate(R.layout.predict_vp_layout, null);
			lv = (ListView) view.findViewById(R.id.lvPredictGoods);
			mEmpty = (DisconnectionView) view.findViewById(R.id.pre_empty);
			lv.setEmptyView(mEmpty);
			String key = dataString[i];
			// The key must contain "=" followed by a part with "-", or the array index here
			// throws; for "s=10:00-12:00" time is "10:00-12:00".
			String time = key.split("=")[1];
			String hourAndMin = time.split("-")[0];
			String startTime = time.split("-")[1];

			Map<String, List<SpecialEntity>> hashMap = data.get(i);
			specialEntities = hashMap.get(dataString[i]);
			// Counts rows of type 0, which stand first in the list for the header rule below.
			for (SpecialEntity special : specialEntities) {
				if (special.getType() == 0) {
					typeZeroCount += 1;
				}
			}

			// The view id carries the type-0 count to the scroll listener and the adapter.
			lv.setId(typeZeroCount);
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// With count 3: row 0 hides the header, rows 1 and 2 show "10:00场", row 3
					// hides it, and row 4 on shows "22:00场"; a count of 0 always shows "22:00场".
					if (view.getId() == 0) {
						itemHeader.setVisibility(View.VISIBLE);
						tvHeadTitle.setText("22:00场");
					} else if (firstVisibleItem > 0 && firstVisibleItem < view.getId()) {
						itemHeader.setVisibility(View.VISIBLE);
						tvHeadTitle.setText("10:00场");
					} else if (firstVisibleItem > view.getId() && firstVisibleItem >= 0) {
						itemHeader.setVisibility(View.VISIBLE);
						tvHeadTitle.setText("22:00场");
					} else {
						itemHeader.setVisibility(View.GONE);
					}
				}
			});

			// The adapter gets the same type-0 count and its ListView reference.
			PredictGoodsFragmentAdapter adapter = new PredictGoodsFragmentAdapter(
					getActivity(), specialEntities, lv.getId());
			adapter.setmListView(lv);
			lv.setAdapter(adapter);
			final ListView mLv = lv;
			// Tracks drag direction so that pushing the list up hides the title bar and pulling
			// down at the top shows it again.
			lv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent arg1) {
					// Fills in a start point if the first event seen is not ACTION_DOWN, so deltaY
					// is not measured from -1.
					if (mLastY == -1) {
						mLastY = arg1.getRawY();
					}

					switch (arg1.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mLastY = arg1.getRawY();
							break;
						// A negative deltaY means the finger moved up the screen.
						case MotionEvent.ACTION_MOVE:
							final float deltaY = arg1.getRawY() - mLastY;
							if (mLv.getFirstVisiblePosition() >= 0 && deltaY < 0) {
								mRltitle.setVisibility(View.GONE);
							} else if (mLv.getFirstVisiblePosition() == 0 && deltaY > 0) {
								mRltitle.setVisibility(View.VISIBLE);
							}
							break;
						case MotionEvent.ACTION_UP:
							final float mUpY = arg1.getRawY() - mLastY;
							if (mLv.getFirstVisiblePosition() >= 0 && mUpY < 0) {
								if (mRltitle.getVisibility() == View.VISIBLE) {
									mRltitle.setVisibility(View.GONE);
								}

							} else if (mLv.getFirstVisiblePosition() == 0 && mUpY > 0) {
								if (mRltitle.getVisibility() == View.GONE) {
									mRltitle.setVisibility(View.VISIBLE);
								}
							}
							break;
					}
					// Returning false lets the ListView still scroll from the same touch.
					return false;
				}
			});

			adapter.notifyDataSetChanged();
			pageViews.add(view);
		}
		// The adapter is set again after the list is replaced so the pager rebuilds with the new
		// pages.
		viewPagerAdapter.setList(pageViews);
		viewPager.setAdapter(viewPagerAdapter);
		mPluginScrollView.setDataString(dataString);
		mPluginScrollView.setPageViews(pageViews);
		mPluginScrollView.setViewPager(viewPager);
	}

	private void postInit() {
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						LogUtil.d("k", "onPageSelected - " + arg0);
						mPluginScrollView.buttonSelected(arg0);
						viewPager.setCurrentItem(arg0);
						// The sticky header belongs to the previous page's scroll state, so it is
						// hidden until the new list scrolls.
						itemHeader.setVisibility(View.GONE);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						LogUtil.d("k", "onPageScrolled - " + arg0);

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						LogUtil.d("k", "onPageScrollStateChanged - " + arg0);
					}
				});

	}

	/**
	 * 根据分类弹窗是否显示，控制箭头方向
	 */
	public void doContactMenu() {

		// Needs popupWin to be set; on API 11 and up the arrow flips over 500 ms, with 0 to 180
		// degrees while the popup is showing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			if (!popupWin.isShowing()) {
				Animator anim = ObjectAnimator.ofFloat(mIvRight, "rotationX", 180.0F, 0.0F).setDuration(500);
				anim.start();
			} else {
				Animator anim = ObjectAnimator.ofFloat(mIvRight, "rotationX", 0.0F, 180.0F).setDuration(500);
				anim.start();
			}
		} else {
			// Below API 11 ObjectAnimator is unavailable, so swapping the up and down images
			// stands in for the rotation.
			if (!popupWin.isShowing()) {
				mIvRight.setImageResource(R.drawable.icon_fenlei_down);
			} else {
				mIvRight.setImageResource(R.drawable.icon_fenlei_up);
			}
		}
	}
}
