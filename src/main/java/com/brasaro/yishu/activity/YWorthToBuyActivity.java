/*
 * Shows a shopping screen built on a ListView: its header holds category tabs and an image pager
 * of featured specials, and the adapter adds hot-special areas, recommended specials and a paged
 * two-column goods grid. Loading is a chain of five requests (category, shutters, hot,
 * recommended, selected goods), and each success callback starts the next request before parsing
 * its own data into the lists the adapter was built over. An error callback does not start the
 * next step, so the chain stops there. headerFlag marks a pull-down refresh that reruns the whole
 * chain from page 1, footerFlag marks a pull-up that fetches only the next goods page, and both
 * are cleared once the refresh view is told the refresh is complete. Taps read back from the same
 * lists to open detail screens, passing ids as intent extras.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.adapter.YWorthToBuyAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.YSimpleKeyValueEntity;
import com.brasaro.yishu.entity.YSimpleSpecialEntity;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Serves as its own listener for the header buttons, the back-to-top view and both pull directions
 * of the refresh view.
 */
public class YWorthToBuyActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private ImageView headerBack;
	private TextView headerTitle;
	private ImageView headerRight;
	private TextView toTopView;
	private View headerLine;
		
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private View footerView;
	/**
	 * Header view inflated once and added to the list on the first load; it holds the category tab
	 * strip, the shutter pager and its dots.
	 */
	private View ret;
		
	private LinearLayout headerLinearLayout;
	private RelativeLayout shutterRelayout;
	private ViewPagerFixed viewPager;  
    private LinearLayout ll_point;  
    private int mScreenWidth;  
    private ImageView[] imageViews; // 装点点的ImageView数组  
    private ADPagerAdapter myPageAdapter;
    
    private YWorthToBuyAdapter mAdapter; 
    /**
     * These lists are passed to the adapter constructor in initData and are afterwards only
     * cleared and refilled, never reassigned.
     */
    private ArrayList<CateEntity> cateEntities;	
    private ArrayList<YSimpleKeyValueEntity> shuttersEntities;
    private ArrayList<YSimpleKeyValueEntity> hotEntities;
    private ArrayList<YSimpleSpecialEntity> commendEntities;
    private ArrayList<YSpecailAndTTEntity> selectsGoods;
    
    private Context mContext;  
    
    /** 曝光专区的数量 */
    private int shutterSpecialNum;
    /**
     * Goods page last requested, starting at 1; a pull-up increments it before the request and a
     * failed pull-up decrements it back.
     */
    private int page = 1;
    
    /**
     * True while a pull-up load of the next goods page is running.
     */
    private boolean footerFlag = false;
    /**
     * True from a pull-down refresh until the chain finishes or fails; several callbacks use it to
     * clear old content instead of appending.
     */
    private boolean headerFlag = false; 
    
    /** 根据ModulesType获取其在hotEntities中的下标 */
    private int area1,area2,area3,area4,area5;
    
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Routes taps inside adapter rows by view id; position is the adapter row the tapped view
	 * belongs to.
	 */
	private YWorthToBuyAdapter.MyClickListener mListener = new YWorthToBuyAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			// The first two areas open the same screen with a fixed title and the key turned into
			// a string.
			case R.id.worth_item1_area1:
				// 天天特价-专区
				if(area1 != -1)
				startActivity(new Intent(mContext, ProprietaryEveryDaySpecialActivity.class)
				.putExtra("specialId", "" + hotEntities.get(area1).getKey())
				.putExtra("specialName", "天天特价"));
				break;
			case R.id.worth_item1_area2:
				// 爆款专区-专区
				if(area2 != -1)
				startActivity(new Intent(mContext, ProprietaryEveryDaySpecialActivity.class)
				.putExtra("specialId", "" + hotEntities.get(area2).getKey())
				.putExtra("specialName", "爆款专区"));
				break;
			// Areas three and four pass the entry's own key and name to the fragment screen.
			case R.id.worth_item1_area3:
				if(area3 != -1)
				startActivity(new Intent(mContext, ProprietaryFragmentActivity.class)
				.putExtra("specialId", hotEntities.get(area3).getKey())
				.putExtra("specialName", hotEntities.get(area3).getName()));
				break;
			case R.id.worth_item1_area4:
				if(area4 != -1)
				startActivity(new Intent(mContext, ProprietaryFragmentActivity.class)
				.putExtra("specialId", hotEntities.get(area4).getKey())
				.putExtra("specialName", hotEntities.get(area4).getName()));
				break;
			// Area five passes only the key.
			case R.id.worth_item1_area5:
				if(area5 != -1)
				startActivity(new Intent(mContext, ProprietaryMasterSpecialActivity.class)
				.putExtra("specialId", hotEntities.get(area5).getKey()));
				break;
			// Each goods row holds two items. With the recommended row shown, goods rows start at
			// position 2, otherwise at 1, so row 3 maps to items 2 and 3 with recommendations and
			// to items 4 and 5 without.
			case R.id.worth_to_buy_item3_left_img:
				if(mAdapter.isShowCommend())
					mContext.startActivity(new Intent(mContext,ProprietaryMallDetailActivity.class)
					.putExtra("goodsId", selectsGoods.get(2*(position - 2)).getGoodsId())
					.putExtra("specialId", selectsGoods.get(2*(position - 2)).getSpecialId()));
				else
					mContext.startActivity(new Intent(mContext,ProprietaryMallDetailActivity.class)
					.putExtra("goodsId", selectsGoods.get(2*(position - 1)).getGoodsId())
					.putExtra("specialId", selectsGoods.get(2*(position - 1)).getSpecialId()));
				break; 
			case R.id.worth_to_buy_item3_right_img:
				if(mAdapter.isShowCommend())
					mContext.startActivity(new Intent(mContext,ProprietaryMallDetailActivity.class)
					.putExtra("goodsId", selectsGoods.get(2*(position - 2) + 1).getGoodsId())
					.putExtra("specialId", selectsGoods.get(2*(position - 2) + 1).getSpecialId())); 
				else 
					mContext.startActivity(new Intent(mContext,ProprietaryMallDetailActivity.class)
					.putExtra("goodsId", selectsGoods.get(2*(position - 1) + 1).getGoodsId())
					.putExtra("specialId", selectsGoods.get(2*(position - 1) + 1).getSpecialId())); 
				break;

			default:
				break;
			} 
		}
	};
	
	/**
	 * position indexes commendEntities directly.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startActivity(new Intent(mContext, ProprietaryFragmentActivity.class)
			.putExtra("specialId", commendEntities.get(position).getKey())
			.putExtra("specialName", commendEntities.get(position).getName()));
			
		}
	}; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_worth_to_buy_activity);
		// Width in pixels, used for the category tab widths and handed to the adapter.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mContext = this;
		// Views must be found before initData sets their content, and listeners are attached last.
		initViews();
		initData();
		initListener();
	}
	
	private void initViews() {
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		headerRight = (ImageView) findViewById(R.id.iv_header_right);
		headerLine = findViewById(R.id.header_line);
		toTopView = (TextView) findViewById(R.id.worth_to_top);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.worth_pulltorefreshview);  
		listView = (ListView) findViewById(R.id.worth_listview);
		
	    // Inflated without a parent, so its children are looked up through ret rather than the
	    // activity.
	    ret = LayoutInflater.from(this).inflate(R.layout.y_worth_to_buy_headerview, null, false);
		headerLinearLayout = (LinearLayout) ret.findViewById(R.id.worth_header_tab);
		shutterRelayout = (RelativeLayout) ret.findViewById(R.id.worth_header_shutter);
		viewPager = (ViewPagerFixed) ret.findViewById(R.id.worth_header_viewpager);  
        ll_point = (LinearLayout) ret.findViewById(R.id.worth_header_indicator);
        
		footerView = LayoutInflater.from(this).inflate(R.layout.y_worth_to_buy_lv_footer, null, false);
		// AbsListView params are needed because this view becomes a list footer; its height is 50
		// dp converted to pixels.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenHelper.dip2px(mContext, 50)));
	}
	
	private void initListener() {
		headerBack.setOnClickListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		toTopView.setOnClickListener(this);
		headerRight.setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Item 0 is the header view, so the back-to-top view appears only once the header
				// has scrolled fully off the top.
				if(firstVisibleItem >= 1){
					toTopView.setVisibility(View.VISIBLE);
				}else{
					toTopView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	private void initData() {
		headerLine.setVisibility(View.INVISIBLE);
		headerTitle.setText("值得买");
		headerRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_search_header));
		cateEntities = new ArrayList<CateEntity>();
		shuttersEntities = new ArrayList<YSimpleKeyValueEntity>();
		hotEntities = new ArrayList<YSimpleKeyValueEntity>();   
		commendEntities = new ArrayList<YSimpleSpecialEntity>();
		selectsGoods = new ArrayList<YSpecailAndTTEntity>();
		mAdapter = new YWorthToBuyAdapter(mContext, mScreenWidth, hotEntities, commendEntities, selectsGoods, mListener,mItemClickListener);
		// The dialog is dismissed when the goods request answers or when an error callback runs.
		Utility.showSmallProgressDialog(mContext, "加载中...");
		// Starts the request chain; the header and the adapter are attached to the list later, in
		// the shutter callback.
		category();
	}
	
	private void loadHeaderView() {
		// drawPoint indexes this array up to shutterSpecialNum, so the array size and the count
		// must match.
		imageViews = new ImageView[shutterSpecialNum];  
		// One LayoutParams object is shared by every dot, with margins of 5 pixels on each side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		List<String> list = new ArrayList<String>();
        for (int i = 0; i < shutterSpecialNum; i++)  
        {  
            // 创建一个ImageView，并设置宽高。将该对象放入到数组中  
            ImageView imageView = new ImageView(mContext);  
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            // 将imageView对象添加到布局中  
            ll_point.addView(imageView,layoutParams);  
            imageViews[i] = imageView;
    		// Shutter values hold relative paths, so the fixed host prefix is added here to build
    		// the image address.
    		list.add("http://res.mall.example" + shuttersEntities.get(i).getValue());
        }
        // With one banner or none there is nothing to page through, so the dots are hidden.
        if(shutterSpecialNum > 1){
        	// 初始化第一个Tip的颜色的状态  
        	ll_point.setVisibility(View.VISIBLE);
        	drawPoint(0);
        }else{
        	ll_point.setVisibility(View.GONE);
        }
		// n is the index of the tapped page, used to look up the matching shutter entry.
		myPageAdapter = new ADPagerAdapter(mContext, list, new CallBackWithInt() {
			@Override
			public void backIntOpe(int n) {
				startActivity(new Intent(mContext, ProprietaryFragmentActivity.class)
				.putExtra("specialId", shuttersEntities.get(n).getKey())
				.putExtra("specialName", shuttersEntities.get(n).getName()));
			}
		});
		viewPager.setAdapter(myPageAdapter);   
		// Keeps up to five pages on either side of the current one.
		viewPager.setOffscreenPageLimit(5);  
		initViewpagerListener();
	}
	
	
	/** 
     * 点点的高亮控制 
     */  
    private void drawPoint(int selectItem)  
    {  
        // Paints the selected dot black and every other dot translucent white.
        for(int i = 0; i < shutterSpecialNum; i++)  
        {  
            if(i == selectItem)  
            {  
                imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator_black));  
            }  
            else  
            {  
            	imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator_white_tran));  
            }  
        }  
    }  
  
	private void initViewpagerListener() {
		// Asks the parents of the pager not to intercept touches, so horizontal swipes stay with
		// the pager and not the list or refresh view. Returning false lets the pager still handle
		// the event itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
    			int act = event.getAction();  
    	        if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {  
    	        	 ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
    	        	 
    	            if (downP.x == curP.x && downP.y == curP.y) {  
    	                return false;  
    	            }  
    	        }  
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageScrollStateChanged(int arg0)
	        {  
	            
	        }  


	        @Override
	        public void onPageScrolled(int pointPosition, float positionOffset, int positionOffsetPixels)
	        {                  
	            
	        }  
	 
	        @Override
	        public void onPageSelected(int position)
	        {  
	            // Keeps the highlighted dot in step with the visible page.
	            drawPoint(position);  
	        }  
	    });
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish(); 
			break; 
			
		case R.id.iv_header_right:
			startActivity(new Intent(YWorthToBuyActivity.this, YBuySearchActivity.class));
			break;
			
		case R.id.worth_to_top:
			// Position 0 is the header view, so this scrolls back to the very top.
			mAdapter.notifyDataSetChanged();
			listView.setSelection(0);
			break; 
		}
	}
	
	private void loadHeaderTitle(ArrayList<CateEntity>list) {
		/** 分类一行显示4个或者4.5个分类 */
		int len = list.size();
		int titleWidth;
		// For example, on a 1080-pixel screen 3 tabs get 270 pixels each, while 6 tabs get 240
		// each, so four and a half tabs fit across the screen.
		if(len <= 4){
			titleWidth = mScreenWidth / 4;
		}else{
			titleWidth = (int) (mScreenWidth / 4.5);
		}
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < len; i++) {
			CateEntity entity = list.get(i); 
			TextView textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(layoutParams);
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.text_black_red_color);
			textView.setTextColor(csl);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setText(entity.getName());
			headerLinearLayout.addView(textView);
			// The tag stores the tab's index into cateEntities, which the click handler reads
			// back.
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, ProprietaryFragmentActivity.class).putExtra("catId", cateEntities.get((Integer) v.getTag()).getId()).putExtra("catName", cateEntities.get((Integer) v.getTag()).getName()).putExtra("fromType", 1));
				}
			});
		}
	}

	private void category() {
		ApiHelper.getInstance().worthCategory(mContext, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				// The next request starts before parsing, so the chain goes on even if parsing
				// here throws.
				shuttersSpecial();
				try {
					JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "WorthCateList", null);
					// On a refresh the old tabs are removed first; otherwise the new ones would be
					// appended after them.
					if(headerFlag){
						headerLinearLayout.removeViews(0, headerLinearLayout.getChildCount());
					}
					cateEntities.clear(); 
					// A missing array counts as empty and produces no tabs.
					int len = array == null ? 0 : array.length();
					for (int i = 0; i < len; i++) {
						CateEntity entity = new CateEntity();
						JSONObject jsonObject = array.getJSONObject(i);
						entity.parseJson(jsonObject);
						cateEntities.add(entity);
					}
					loadHeaderTitle(cateEntities);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				// Ends whichever refresh is running so the refresh view stops showing its
				// progress.
				if(footerFlag){
					pullToRefreshView.onFooterRefreshComplete();
				}else if (headerFlag) {  
					pullToRefreshView.onHeaderRefreshComplete();
					headerFlag = false;
				}
				Utility.dismissSmallProgressDialog();
				Utility.showToastError(mContext, object);
			}
			
		});
	}
	
	private void shuttersSpecial() {
		ApiHelper.getInstance().worthShuttersSpecial(mContext, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				// The hot request starts even when result is false, in which case nothing here is
				// parsed.
				hotSpecial();
				try {
					if (object.getBoolean("result")) {
						JSONArray rootArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
						if(rootArray != null && rootArray.length() > 0){
							int len = rootArray.length();
							// Only updated for a non-empty list; an empty response leaves the
							// previous count in place.
							shutterSpecialNum = len;
							shuttersEntities.clear();   
							for (int i = 0; i < len; i++) {
								YSimpleKeyValueEntity entity = new YSimpleKeyValueEntity();
								JSONObject jsonObject = rootArray.getJSONObject(i);
								entity.setKey(JSONUtil.getInt(jsonObject, "SpecialId", 0));
								entity.setName(JSONUtil.getString(jsonObject, "SpecialName", ""));
								String urlString = JSONUtil.getString(jsonObject, "ImageUrl", "");
								// A literal "null" string from the server is treated as no image.
								if(urlString.equals("null")){
									urlString = "";
								}
								entity.setValue(urlString);
								shuttersEntities.add(entity);
							}
							// Shows the shutter again in case an earlier empty response hid it.
							if(shutterRelayout.getVisibility() == View.GONE)
								shutterRelayout.setVisibility(View.VISIBLE);
							// On the first load the header must be added before setAdapter, and
							// both run only once. A pull-down refresh rebuilds the pager and dots
							// and notifies the adapter.
							if(headerFlag == false){
								loadHeaderView();
								listView.addHeaderView(ret);
								listView.setAdapter(mAdapter);
							}else{
								// loadHeaderView adds dots to ll_point, so the old ones are
								// removed first or they would pile up.
								ll_point.removeAllViews();
								loadHeaderView();
								mAdapter.notifyDataSetChanged();
							}
						}else{
							// On the first load shutterSpecialNum is still 0, so loadHeaderView
							// builds an empty pager and hides the dots. The header must still be
							// added before the adapter is set.
							shutterRelayout.setVisibility(View.GONE);
							if(headerFlag == false){
								loadHeaderView();
								listView.addHeaderView(ret);
								listView.setAdapter(mAdapter);
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(mContext, object);
				if(headerFlag){
					pullToRefreshView.onHeaderRefreshComplete();
					headerFlag = false;
				}
				Utility.dismissSmallProgressDialog();
			}
			
		});
	}

	public void hotSpecial() {
		ApiHelper.getInstance().worthHotSpecial(mContext, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				commendSpecial();
				try {
					// An absent data object or an empty list leaves hotEntities and the area
					// indexes as they were.
					JSONObject mObject = JSONUtil.getJSONObject(object, "data", null);
					if(mObject != null){
						JSONArray rootArray = JSONUtil.getJSONArray(mObject, "DataList", null);
						if(rootArray != null && rootArray.length() > 0){
							int len = rootArray.length();
							hotEntities.clear();
							// With fewer than five entries the areas are matched by module type,
							// since entries may not line up with areas.
							if(len < 5){
								for (int i = 0; i < len; i++) {
									YSimpleKeyValueEntity entity = new YSimpleKeyValueEntity();
									JSONObject jsonObject = rootArray.getJSONObject(i);
									entity.setKey(JSONUtil.getInt(jsonObject, "SpecialId", 0));
									int type = JSONUtil.getInt(jsonObject, "ModulesType", 0);
									entity.setType(type);
									entity.setName(JSONUtil.getString(jsonObject, "SpecialName", ""));
									String urlString = JSONUtil.getString(jsonObject, "ImageUrl", "");
									// Unlike shutters, hot entries store the full image address,
									// with the prefix added at parse time.
									entity.setValue("http://res.mall.example" + (urlString.equals("null") ? "" : urlString));
									hotEntities.add(entity);
								}
								/** 不足5个时按模块类型查找各区域的下标 */
								area1 = getNoEmptyItem(1);
								area2 = getNoEmptyItem(2);
								area3 = getNoEmptyItem(3);
								area4 = getNoEmptyItem(4);
								area5 = getNoEmptyItem(5); 
							}else{
								// Only the first five entries are read and any extra ones are
								// dropped.
								for (int i = 0; i < 5; i++) {
									YSimpleKeyValueEntity entity = new YSimpleKeyValueEntity();
									JSONObject jsonObject = rootArray.getJSONObject(i);
									entity.setKey(JSONUtil.getInt(jsonObject, "SpecialId", 0));
									int type = JSONUtil.getInt(jsonObject, "ModulesType", 0);
									entity.setType(type);
									entity.setName(JSONUtil.getString(jsonObject, "SpecialName", ""));
									String urlString = JSONUtil.getString(jsonObject, "ImageUrl", "");
									entity.setValue("http://res.mall.example" + (urlString.equals("null") ? "" : urlString));
									hotEntities.add(entity);
								}
								/** 5个及以上时取前五个，按顺序对应各区域 */
								area1 = 0;
								area2 = 1;
								area3 = 2;
								area4 = 3;
								area5 = 4;
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(mContext, object);
				if(headerFlag){
					pullToRefreshView.onHeaderRefreshComplete();
					headerFlag = false;
				}
				Utility.dismissSmallProgressDialog();
			}
			
		});
	}
	private void commendSpecial() {
		ApiHelper.getInstance().worthCommendSpecial(mContext, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				// Uses the current page, which is 1 on the first load and after a pull-down
				// refresh.
				selectedGoods(page, 10);
				try {
					JSONArray rootArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
					// The recommended row is shown only for a non-empty list. An empty response
					// hides the row without clearing commendEntities, and that switch also moves
					// the goods rows, which the tap handler allows for.
					if(rootArray != null && rootArray.length() > 0){
						commendEntities.clear();   
						int len = rootArray.length();
						for (int i = 0; i < len; i++) {
							YSimpleSpecialEntity entity = new YSimpleSpecialEntity();
							JSONObject jsonObject = rootArray.getJSONObject(i);
							entity.setKey(JSONUtil.getInt(jsonObject, "SpecialId", 0));
							entity.setName(JSONUtil.getString(jsonObject, "SpecialName", ""));
							String urlString = JSONUtil.getString(jsonObject, "ImageUrl", "");
							entity.setValue("http://res.mall.example" + (urlString.equals("null") ? "" : urlString));
							commendEntities.add(entity);
						}
						mAdapter.setShowCommend(true);
						mAdapter.notifyDataSetChanged();
					}else{ 
						mAdapter.setShowCommend(false);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void errorCallback(JSONObject object) {
				if(headerFlag){
					pullToRefreshView.onHeaderRefreshComplete();
					headerFlag = false;
				}
				Utility.dismissSmallProgressDialog();
				Utility.showToastError(mContext, object);
			}
		});
	}
	
	/**
	 * Fetches one page of num goods. On a refresh it replaces the list; otherwise it appends. A
	 * page shorter than num is treated as the last one.
	 */
	private void selectedGoods(int page,final int num) {
		ApiHelper.getInstance().worthSelectedGoods(mContext, page, num, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				// The progress dialog is dismissed on the first response, whether or not any goods
				// came back.
				Utility.dismissSmallProgressDialog();	
				// A refresh starts again from page 1: old goods go, the end-of-list footer is
				// removed, and pull-up is enabled again because the new first page may not be the
				// last.
				if(headerFlag){
					selectsGoods.clear();
					listView.removeFooterView(footerView);
					pullToRefreshView.enableScroolUp();
				}
				try {
					JSONArray rootArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
					if(rootArray != null && rootArray.length() > 0){
						int len = rootArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject jsonObject = rootArray.getJSONObject(i);
							YSpecailAndTTEntity entity = new YSpecailAndTTEntity();
							entity.setGoodsId(JSONUtil.getString(jsonObject, "ProdId", ""));
							String urlString = JSONUtil.getString(jsonObject, "ProductUrl", "");
							entity.setImgUrl("http://res.mall.example" + (urlString.equals("null") ? "" : urlString));
							entity.setGoodsName(JSONUtil.getString(jsonObject, "ProdName", ""));
							entity.setGoodsMarketPrice(JSONUtil.getString(jsonObject, "MarketPrice", ""));
							entity.setGoodsPrice(JSONUtil.getString(jsonObject, "Price", ""));
							entity.setSpecialId(JSONUtil.getString(jsonObject, "SpecialId", "-1"));
							// An item counts as sold out when the available quantity is below 1,
							// or missing, since that defaults to 0.
							entity.setSellOut(JSONUtil.getInt(jsonObject, "AvailableQuantity", 0) < 1);
							// Free shipping is set only when IsPinkAge equals 1.
							entity.setFreeShipping(JSONUtil.getInt(jsonObject, "IsPinkAge", 0) == 1);
							selectsGoods.add(entity);
						}
						mAdapter.notifyDataSetChanged();
						// For example, with num 10 a page of 7 items is the last one, so pull-up
						// is disabled and the end footer is added.
						if(len < num){
							pullToRefreshView.disableScroolUp();
							listView.addFooterView(footerView); 
						}
						if(footerFlag){
							pullToRefreshView.onFooterRefreshComplete();
							footerFlag = false;
						}else if (headerFlag) {
							pullToRefreshView.onHeaderRefreshComplete();
							headerFlag = false;
						}
					}else{
						// An empty page also marks the end of the list.
						listView.addFooterView(footerView);
						pullToRefreshView.disableScroolUp();
						if(footerFlag){
							pullToRefreshView.onFooterRefreshComplete();
							pullToRefreshView.disableScroolUp();
							footerFlag = false;
						}else if (headerFlag) {
							pullToRefreshView.onHeaderRefreshComplete();
							headerFlag = false;
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				if(footerFlag){
					pullToRefreshView.onFooterRefreshComplete();
					footerFlag = false;
					// Rolls back the increment made in onFooterRefresh, so if loading page 4 fails
					// the next pull-up asks for page 4 again.
					YWorthToBuyActivity.this.page--;
				}else if(headerFlag){
					pullToRefreshView.onHeaderRefreshComplete();
					headerFlag = false;
				}
				Utility.dismissSmallProgressDialog();
				Utility.showToastError(mContext, object);
			}
		});
	}
	 
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		headerFlag = true;  
		// A refresh reloads every section from the first request, with goods starting again at
		// page 1.
		page = 1;
		category();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		footerFlag = true;  
		// Pre-increment: the page after the last one loaded is requested, for example 2 on the
		// first pull-up.
		selectedGoods(++page, 10);  
	} 
	
	/**
	 * Returns the index of the first hot entry whose type equals areaPosition + 3, so area 1 looks
	 * for type 4 and area 5 for type 8; returns -1 when no entry matches.
	 */
	private int getNoEmptyItem(int areaPosition){
		/** 获取position所指的热门专区,由区域标识符获取下标数据操作 */
		int size = hotEntities.size();
		int position = -1;
		for (int i = 0; i < size; i++) {
			if(hotEntities.get(i).getType() == (areaPosition + 3)){
				position = i;
				break;
			}
		}
		return position;
	}
}
