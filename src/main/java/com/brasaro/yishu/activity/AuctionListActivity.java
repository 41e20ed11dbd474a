/*
 * Shows an auction item list as three swipeable tabs, each an AuctionListFragment, set up from the
 * launching Intent's "type" extra: 1 for a special session sorted three ways, 2 for a result
 * preview split by three states and filtered by category. onCreate reads the extras, then
 * initView, initData and initListener must run in that order, because later steps use the views
 * and fields the earlier ones set. For type 2, categories cached in SharedPreferences feed a
 * drop-down popup. Picking one sends a message to the handler, which rebuilds all three fragments
 * with the new category id. A page-view request is sent once on creation.
 */
package com.brasaro.yishu.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.fragment.AuctionListFragment;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.view.FenleiPopupWinTwo;
import com.brasaro.yishu.view.Indicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专场 拍品列表
 * 
 */
public class AuctionListActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {
	private Indicator indicator; // viewpager indicator
	private ViewPager speshwDLViewPager; // 显示列表Fragment的viewPager
	private Intent intent; // 启动本页的Intent
	private QuickBuyPagerAdapter pagerAdapter;
	private FragmentManager fm;
	private ArrayList<Fragment> fragments;
	private TextView[] titleViews;
	/**
	 * Any other value, such as the default 0, skips every type branch, so the tab labels and
	 * header title are left as the layout has them and fragments get only "type".
	 */
	private int type = 0;// 专场类型：1 特殊专场 2中拍预告
	private int catId; // 分类ID
	private String speId; // 专场ID
	private boolean isWait;// 是否待检
	private String titleName;// 标题名
	/**
	 * For type 2 this is overwritten: set to 21 in initData, stepped to 23 in getFragment, and
	 * reset to 21–23 by tab taps.
	 */
	private int adapterType;

	/**
	 * Flat list the handler indexes into: the "全部" entry at 0, then every child category in the
	 * order read.
	 */
	private List<CateEntity> total;// 全部分类
	// 以下头部多模块共用
	private ImageView speshwHeadLeft; // 头部返回按钮
	private TextView speshwHeadTitle; // 头部标题
	private LinearLayout speshwHeadRight; // 右侧分类
	private ImageView mIvRightIcon; // 右侧分类图标
	// 特殊专场模块
	private TextView speshwMoren = null;
	private TextView speshwTimes = null;
	private TextView speshwPrice = null;
	// 中拍预告模块
	private TextView speshwBeing = null;
	private TextView speshwTogo = null;
	private TextView speshwEnd = null;

	private SharedPreferences sp = null;
	/**
	 * Groups for the popup: the first holds only "全部", then one group per top-level category that
	 * has a "Children" array.
	 */
	private List<List<CateEntity>> cateEntitiesList;
	private List<CateEntity> cateEntitiesChildList;
	private String nameString;
	private String catNameString;
	/**
	 * Category id from the Intent, restored when the "全部" entry (id 0) is picked.
	 */
	private int oriCatid;
	private FenleiPopupWinTwo popupWin;
	private int enterType;
	private View top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_list_activity);
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		enterType = intent.getIntExtra("enterType", 0);
		isWait = intent.getBooleanExtra("isWait", false);
		if (type == 1) {
			// Only type 1 reads the session id; other types read "cat_id" instead, with -1 when it
			// is absent.
			speId = intent.getStringExtra("special_id");
		} else {
			catId = intent.getIntExtra("cat_id", -1);
			oriCatid = catId;
		}
		adapterType = intent.getIntExtra("ListAdapterType", 0);
		titleName = intent.getStringExtra("special_name");
		initView();
		initData();
		initListener();
		getPvUrl();
	}

	protected void initView() {
		speshwHeadLeft = (ImageView) findViewById(R.id.comm_iv_left);
		speshwHeadTitle = (TextView) findViewById(R.id.comm_tv_title);
		speshwHeadRight = (LinearLayout) findViewById(R.id.comm_ll_right);
		mIvRightIcon = (ImageView) findViewById(R.id.comm_iv_righticon);
		indicator = (Indicator) findViewById(R.id.speshw_detail_list_type);
		indicator.setLength(25);
		speshwDLViewPager = (ViewPager) findViewById(R.id.speshw_detail_viewpager);

		if (type == 1) {// 特殊专场
			speshwMoren = (TextView) findViewById(R.id.special_show_detail_list_first);
			speshwTimes = (TextView) findViewById(R.id.special_show_detail_list_second);
			speshwPrice = (TextView) findViewById(R.id.special_show_detail_list_third);
			speshwHeadRight.setVisibility(View.GONE);
			speshwMoren.setText("默认");
			// Adapter type 12 labels the middle tab by view count instead of bid count, matching
			// orderType 3 in getFragment.
			if (adapterType == 12) {
				speshwTimes.setText("围观次数");
			} else {
				speshwTimes.setText("出价次数");
			}
			speshwPrice.setText("价格");
		} else if (type == 2) {// 中拍预告
			// Only type 2 assigns this header view; the popup uses it as its anchor, and only type
			// 2 makes the category button clickable.
			top = findViewById(R.id.comm_title_head);
			speshwBeing = (TextView) findViewById(R.id.special_show_detail_list_first);
			speshwTogo = (TextView) findViewById(R.id.special_show_detail_list_second);
			speshwEnd = (TextView) findViewById(R.id.special_show_detail_list_third);
			speshwHeadRight.setVisibility(View.VISIBLE);
			speshwBeing.setText("正在进行");
			speshwTogo.setText("即将开始");
			speshwEnd.setText("已结束");
		}

	}

	protected void initData() {
		fragments = new ArrayList<Fragment>();
		// Same order as the pages, so the index onPageSelected gets picks the matching label.
		titleViews = new TextView[] {
				(TextView) findViewById(R.id.special_show_detail_list_first),
				(TextView) findViewById(R.id.special_show_detail_list_second),
				(TextView) findViewById(R.id.special_show_detail_list_third) };
		if (type == 1) {
			adapterType = intent.getIntExtra("ListAdapterType", 0);
			speshwHeadTitle.setText(titleName);
		} else if (type == 2) {// 中拍预告
			Drawable imgHeadRTVRig = getResources().getDrawable(
					R.drawable.icon_fenlei_down);
			imgHeadRTVRig.setBounds(0, 0, imgHeadRTVRig.getMinimumWidth(),
					imgHeadRTVRig.getMinimumHeight());
			cateEntitiesList = new ArrayList<List<CateEntity>>();
			catNameString = intent.getStringExtra("title");
			speshwHeadTitle.setText(catNameString);
			adapterType = 21;
			// Must run before getFragment only for the popup data; fragments themselves take just
			// catId.
			preFenLei();
		}
		fm = getSupportFragmentManager();
		// getFragment appends to the fragments field and returns that same list, so this
		// assignment keeps one list.
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
		speshwDLViewPager.setAdapter(pagerAdapter);
		// A limit of 3 keeps all three pages alive instead of rebuilding them on swipes.
		speshwDLViewPager.setOffscreenPageLimit(3);
		speshwDLViewPager.setCurrentItem(0);
	}

	/**
	 * 预加载分类数据
	 */
	private void preFenLei() {
		sp = this.getSharedPreferences("cateList", Context.MODE_PRIVATE);
		if (sp != null) {
			String json = sp.getString("cates", "");// 有关分类的json文件，第二个参数代表默认值，这里为空
			try {
				// An empty stored string makes this constructor throw; the catch below then leaves
				// no categories added.
				JSONArray ary = new JSONArray(json);
				total = new ArrayList<CateEntity>();
				if (!json.equals("")) {
					CateEntity cate = new CateEntity("全部", 0, 0);
					List<CateEntity> totalType = new ArrayList<CateEntity>();
					totalType.add(cate);

					cateEntitiesList.add(totalType);
					total.add(cate);
					for (int i = 0; i < ary.length(); i++) {
						JSONObject cateList = ary.getJSONObject(i);
						JSONArray children = JSONUtil.getJSONArray(cateList,
								"Children", null);
						// A top-level entry without "Children" adds no group, and its own id and
						// name are never read.
						if (children != null) {
							cateEntitiesChildList = new ArrayList<CateEntity>();
							for (int j = 0; j < children.length(); j++) {
								JSONObject item = children.getJSONObject(j);
								int id = JSONUtil.getInt(item, "Id", 0);
								String name = JSONUtil.getString(item, "Name",
										"");
								int pid = JSONUtil.getInt(item, "PId", 0);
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

	public ArrayList<Fragment> getFragment() {
		// Always builds exactly three pages; page i's arguments depend on type.
		for (int i = 0; i < 3; i++) {
			Bundle args = new Bundle();
			args.putInt("type", type);
			if (type == 2) {// 中拍预告
				// Leaves adapterType at 23 after the loop, so tab taps reset it.
				adapterType = i + 21;// 21-23分别对应正在进行、即将开始、已结束三种状态
				args.putInt("cat_id", catId);// 分类ID
				args.putInt("status", i);// 状态序号
				args.putInt("ListAdapterType", adapterType);
			} else if (type == 1) {// 特殊专场
				args.putString("special_id", speId);
				args.putInt("ListAdapterType", adapterType);
				args.putBoolean("isWait", isWait);
				// With adapterType 12 the pages get orderType 0, 3, 2; otherwise 0, 1, 2.
				if (adapterType == 12 && i == 1) {
					args.putInt("orderType", 3);
				} else {
					args.putInt("orderType", i);// 其他状态
				}
			}
			Fragment fragment = new AuctionListFragment();
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		return fragments;
	}

	protected void initListener() {
		speshwHeadLeft.setOnClickListener(mOnClickListener);
		speshwDLViewPager.setOnPageChangeListener(this);
		// 根据type设置监听
		if (type == 1) {// 特殊专场
			speshwMoren.setOnClickListener(mOnClickListener);
			speshwTimes.setOnClickListener(mOnClickListener);
			speshwPrice.setOnClickListener(mOnClickListener);
		} else if (type == 2) {// 中拍预告
			speshwBeing.setOnClickListener(mOnClickListener);
			speshwTogo.setOnClickListener(mOnClickListener);
			speshwEnd.setOnClickListener(mOnClickListener);
			speshwHeadRight.setOnClickListener(mOnClickListener);
		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comm_iv_left:// 返回
				// When enterType is 1, MainActivity is started before this page closes; the back
				// key does the same in onKeyDown.
				if (enterType == 1) {
					startOneAc();
				}
				finish();
				break;
			case R.id.comm_ll_right:// 分类
				// A new popup is built on each tap from cateEntitiesList and the handler, which it
				// uses to report the picked category.
				popupWin = new FenleiPopupWinTwo(
						AuctionListActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWin.dismiss();
							}

						}, cateEntitiesList, handler);
				popupWin.showAsDropDown(top);
				popupWin.setOutsideTouchable(false);
				// Called once right after showing and again on dismiss, so the icon flips down
				// then back.
				doContactMenu();
				popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						doContactMenu();
					}

				});
				break;
			case R.id.special_show_detail_list_first:
				// Only tab taps set oldLocation; swiping leaves it, and the handler reopens this
				// page after a reload.
				oldLocation = 0;
				pagerMove(0);
				if (type == 2) {
					adapterType = 21;
				}
				break;
			case R.id.special_show_detail_list_second:
				oldLocation = 1;
				pagerMove(1);
				if (type == 2) {
					adapterType = 22;
				}
				break;
			case R.id.special_show_detail_list_third:
				oldLocation = 2;
				pagerMove(2);
				if (type == 2) {
					adapterType = 23;
				}
				break;
			default:
				break;
			}
		}
	};

	int newLocation;
	/**
	 * Page index that a category reload returns to; starts on the first tab.
	 */
	int oldLocation = 0;

	/**
	 * viewpager 控制 item 切换
	 * 
	 * @param location 需要切换到的位置
	 */
	public void pagerMove(int location) {
		speshwDLViewPager.setCurrentItem(location);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		indicator.scroll(arg0, arg1);// 显示indicator的移动效果
	}

	@Override
	public void onPageSelected(int arg0) {
		changeSetedState(titleViews, arg0);
	}

	private void changeSetedState(TextView[] views, int pos) {
		int len = views.length;
		for (int i = 0; i < len; i++) {
			if (i == pos) {
				// Selected label turns green and all others black; pos must be below views.length.
				views[pos].setTextColor(getResources()
						.getColor(R.color.green));
			} else
				views[i].setTextColor(getResources().getColor(
						R.color.black));
		}
	}
	int orderType;

	private void startOneAc() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (enterType == 1) {
				startOneAc();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选中分类后更新主界面
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String id_s = (String) msg.obj;
				// msg.obj is a string index into total, for example total = [全部(0), A(5), B(7)]
				// and obj "2" give catId 7 and title B.
				catId = total.get(Integer.parseInt(id_s)).getId();
				nameString = total.get(Integer.parseInt(id_s)).getName();
				// Picking "全部" (id 0) restores the category and title the page was opened with.
				if (catId == 0) {
					catId = oriCatid;
					nameString = catNameString;
				}
				speshwHeadTitle.setText(nameString);
				// Old fragments are removed and the list cleared before getFragment appends, so
				// the list holds three again, not six.
				for (int i = 0; i < fragments.size(); i++) {
					fm.beginTransaction().remove(fragments.get(i)).commit();
				}
				fragments.clear();

				pagerAdapter = new QuickBuyPagerAdapter(fm,
						getFragment());
				speshwDLViewPager.setAdapter(pagerAdapter);
				speshwDLViewPager.setOffscreenPageLimit(3);
				speshwDLViewPager.setCurrentItem(oldLocation);
				if (popupWin != null) {
					popupWin.dismiss();
				}
			default:
				break;
			}
		};
	};

	/**
	 * 分类图标动画效果
	 */
	public void doContactMenu() {
		if (Build.VERSION.SDK_INT >= 11) {
			// Rotation follows the popup state: showing flips the icon 0→180 degrees, dismissed
			// flips it back, each over 500 ms.
			if (popupWin.isShowing()) {
				Animator anim = ObjectAnimator.ofFloat(mIvRightIcon,
						"rotationX", 0.0F, 180.0F).setDuration(500);
				anim.start();
			} else {
				Animator anim = ObjectAnimator.ofFloat(mIvRightIcon,
						"rotationX", 180.0F, 0.0F).setDuration(500);
				anim.start();
			}
		} else {
			// Below API 11 the icon image is swapped instead of animated.
			if (!popupWin.isShowing()) {
				mIvRightIcon.setImageResource(R.drawable.icon_fenlei_down);
			} else {
				mIvRightIcon.setImageResource(R.drawable.icon_fenlei_up);
			}
		}
	}

	/**
	 * 请求PV统计地址
	 */
	public void getPvUrl() {
		// Page-view URL built from the session id, user and device constants, screen size and a
		// random number from StringUtil.
		String url = "https://clk.pvstats.example/pv.gif?jv=2&pt=2&pkid=" + speId
				+ "&pid=8001&ouid=" + Constants.UserId + "&act=" + speId
				+ "&gd=" + Constants.DEVICE_IMEI + "&ss="
				+ Constants.UserToken + "&scw=" + Constants.SCREEN_WIDTH
				+ "&sch=" + Constants.SCREEN_HEIGHT + "&rnd="
				+ StringUtil.randNumForPv();
		NetConnectionHelp.JsonRequestByGet(this, url,
				new NetConnectionHelp.CallBackResult() {
					@Override
					public void jsonCallback(JSONObject json) {
					}

					@Override
					public void errorCallback() {
					}
				});
	}

}
