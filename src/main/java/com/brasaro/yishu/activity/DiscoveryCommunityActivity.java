/*
 * Builds a community screen that sends three requests when it is created (topic categories, hot
 * tags, and the newest events) and fills its views from their callbacks. Each callback stores the
 * parsed entries in SparseArray maps held in fields, and the single onClick handler reads those
 * fields back to start other activities with ids, a tab index and the category arrays. A bottom
 * popup offers four publish choices. The publish button is hidden while that popup is shown, and
 * every path that closes the popup makes the button visible again.
 */
package com.brasaro.yishu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/*
 * 主页-发现-社区
 */
public class DiscoveryCommunityActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Set to this in onCreate and used for intents, toasts and the progress dialog, including
	 * inside the network callbacks.
	 */
	private Context mContext;

	private ImageView publishBtn;// 发布按钮
	private PopupWindow mPopupWindow;// 发布pop
	private ScrollView mScrollView;

	/**
	 * The four topic labels, in the same order as entries 0 to 3 of the category response. Their
	 * text is replaced by the category names and their fills are recolored in initData.
	 */
	private TextView zatan, quwen, gongyi, shaibao;
	private TextView tagMore;// 更多标签
	private FixGridLayout mFixGrid;// 热门标签

	private TextView newActivityMore;// 更多
	private ImageView newActivityImg1, newActivityImg2, newActivityImg3,
			newActivityImg4, newActivityImg5;

	/**
	 * Each entry keeps the tag name under key 0 and the tag id string under key 1. An entry's list
	 * index equals the view tag set on the matching chip in mFixGrid.
	 */
	private List<SparseArray<String>> tagsList;// 标签
	/**
	 * Each entry keeps the category name under key 0 and the id string under key 1, added in
	 * response order.
	 */
	private List<SparseArray<String>> categoryList;// 4个话题
	/**
	 * Slot n is filled from entry n-1 of the events response: key 0 holds the id, key 1 the name
	 * and key 2 the banner path. A slot stays empty when the response has fewer entries.
	 */
	private SparseArray<String> activity1, activity2, activity3, activity4,
			activity5;// 5個新活動
	/**
	 * Both arrays are built only when the category response yields exactly four entries. Until
	 * then they are null, and the topic and publish intents carry null extras.
	 */
	private String[] tabTitles;
	private int[] tabIds;

	/**
	 * Built in initData: no memory or disk caching, the same gray drawable while loading, for an
	 * empty URI and on failure, and RGB_565 bitmaps with sampled scaling.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views. initViews must run before
		// initData, because initData reads the topic labels' backgrounds, and initEvents runs last
		// to attach listeners to the views found.
		setContentView(R.layout.discovery_community_activity);
		mContext = this;
		initViews();
		initData();
		initEvents();
	}

	private void initViews() {
		((TextView) $(R.id.tv_header_title)).setText("社区");
		mScrollView = (ScrollView) $(R.id.community_recycler);
		zatan = (TextView) $(R.id.hot_topic_zatan);
		quwen = (TextView) $(R.id.hot_topic_quwen);
		gongyi = (TextView) $(R.id.hot_topic_gongyi);
		shaibao = (TextView) $(R.id.hot_topic_shaibao);
		mFixGrid = (FixGridLayout) $(R.id.hot_tag_fixgrid);
		tagMore = (TextView) $(R.id.hot_tag_more);
		publishBtn = (ImageView) $(R.id.community_publish_btn);
		newActivityMore = (TextView) $(R.id.new_activity_more);
		newActivityImg1 = (ImageView) $(R.id.new_activity_img1);
		newActivityImg2 = (ImageView) $(R.id.new_activity_img2);
		newActivityImg3 = (ImageView) $(R.id.new_activity_img3);
		newActivityImg4 = (ImageView) $(R.id.new_activity_img4);
		newActivityImg5 = (ImageView) $(R.id.new_activity_img5);

		// The popup content is inflated once with no parent. Its six children send their clicks
		// into this activity's onClick, which is why the publish_* ids are cases there.
		View v = getLayoutInflater().inflate(R.layout.community_publish_popup,
				null);// 发布pop
		v.findViewById(R.id.publish_empty).setOnClickListener(this);
		v.findViewById(R.id.publish_delete).setOnClickListener(this);
		v.findViewById(R.id.publish_zatan).setOnClickListener(this);
		v.findViewById(R.id.publish_quwen).setOnClickListener(this);
		v.findViewById(R.id.publish_gongyi).setOnClickListener(this);
		v.findViewById(R.id.publish_shaibao).setOnClickListener(this);
		// The popup spans the full width with wrapped height and is shown only from the
		// community_publish_btn case.
		mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		// Touches outside do not close the popup. It closes through publish_empty, publish_delete,
		// one of the four publish choices, or the back key in onKeyDown.
		mPopupWindow.setOutsideTouchable(false);
	}

	private void initData() {
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).showImageForEmptyUri(R.drawable.img_default_gray)
				.showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

		// Each cast requires the topic label's background to be a GradientDrawable, otherwise a
		// ClassCastException ends onCreate. Each label gets its own fill color.
		GradientDrawable gb1 = (GradientDrawable) zatan.getBackground();
		gb1.setColor(Color.parseColor("#f76d6b"));
		GradientDrawable gb2 = (GradientDrawable) quwen.getBackground();
		gb2.setColor(Color.parseColor("#feb043"));
		GradientDrawable gb3 = (GradientDrawable) gongyi.getBackground();
		gb3.setColor(Color.parseColor("#f8974a"));
		GradientDrawable gb4 = (GradientDrawable) shaibao.getBackground();
		gb4.setColor(Color.parseColor("#f5595a"));

		// These calls only start the requests. Their results arrive later in callbacks that write
		// into tagsList, categoryList and activity1 to activity5 and update the views.
		getCategory();
		getHotTags();
		getEvents();

		tagsList = new ArrayList<SparseArray<String>>();
		categoryList = new ArrayList<SparseArray<String>>();

		activity1 = new SparseArray<String>();
		activity2 = new SparseArray<String>();
		activity3 = new SparseArray<String>();
		activity4 = new SparseArray<String>();
		activity5 = new SparseArray<String>();
	}

	private void initEvents() {
		$(R.id.iv_header_left).setOnClickListener(this);
		zatan.setOnClickListener(this);
		quwen.setOnClickListener(this);
		gongyi.setOnClickListener(this);
		shaibao.setOnClickListener(this);
		tagMore.setOnClickListener(this);
		newActivityMore.setOnClickListener(this);
		newActivityImg1.setOnClickListener(this);
		newActivityImg2.setOnClickListener(this);
		newActivityImg3.setOnClickListener(this);
		newActivityImg4.setOnClickListener(this);
		newActivityImg5.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.hot_tag_more:
			startActivity(new Intent(mContext, CommunityHotTagActivity.class));
			break;
		case R.id.hot_topic_zatan:// 杂谈
			// The index tells CommunityHotTopicActivity which of the four tabs to open first,
			// matching the label order 0 to 3 set from the category response.
			startActivity(new Intent(mContext, CommunityHotTopicActivity.class)
					.putExtra("index", 0).putExtra("tabTitles", tabTitles)
					.putExtra("tabIds", tabIds));
			break;
		case R.id.hot_topic_quwen:// 趣闻
			startActivity(new Intent(mContext, CommunityHotTopicActivity.class)
					.putExtra("index", 1).putExtra("tabTitles", tabTitles)
					.putExtra("tabIds", tabIds));
			break;
		case R.id.hot_topic_gongyi:// 公益
			startActivity(new Intent(mContext, CommunityHotTopicActivity.class)
					.putExtra("index", 2).putExtra("tabTitles", tabTitles)
					.putExtra("tabIds", tabIds));
			break;
		case R.id.hot_topic_shaibao:// 晒宝
			startActivity(new Intent(mContext, CommunityHotTopicActivity.class)
					.putExtra("index", 3).putExtra("tabTitles", tabTitles)
					.putExtra("tabIds", tabIds));
			break;
		case R.id.new_activity_more:
			startActivity(new Intent(mContext, CommunityEventActivity.class));
			break;
		case R.id.new_activity_img1:
			// The first slot is guarded by its id key and the others by their name key. getEvents
			// puts all three keys of a slot together, so a non-null guard means the id was stored.
			// Example: with two events returned, slots 3 to 5 stay empty and taps on images 3 to 5
			// do nothing.
			if (activity1.get(0) != null)
				startActivity(new Intent(mContext,
						CommunityEventDetailActivity.class).putExtra(
						"activityId", Integer.parseInt(activity1.get(0))));
			break;
		case R.id.new_activity_img2:
			if (activity2.get(1) != null)
				startActivity(new Intent(mContext,
						CommunityEventDetailActivity.class).putExtra(
						"activityId", Integer.parseInt(activity2.get(0))));
			break;
		case R.id.new_activity_img3:
			if (activity3.get(1) != null)
				startActivity(new Intent(mContext,
						CommunityEventDetailActivity.class).putExtra(
						"activityId", Integer.parseInt(activity3.get(0))));
			break;
		case R.id.new_activity_img4:
			if (activity4.get(1) != null)
				startActivity(new Intent(mContext,
						CommunityEventDetailActivity.class).putExtra(
						"activityId", Integer.parseInt(activity4.get(0))));
			break;
		case R.id.new_activity_img5:
			if (activity5.get(1) != null)
				startActivity(new Intent(mContext,
						CommunityEventDetailActivity.class).putExtra(
						"activityId", Integer.parseInt(activity5.get(0))));
			break;

		// Pop子view点击事件
		case R.id.publish_empty:
			mPopupWindow.dismiss();
			publishBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.publish_zatan:
			// A logged-in user opens the publisher on topic 0 with the same tab arrays, and anyone
			// else is sent to LoginActivity. In both cases the popup is then closed.
			if (DataUtil.isLogin())
				startActivity(new Intent(mContext, CommunityPublishActivity.class)
						.putExtra("index", 0).putExtra("tabTitles", tabTitles)
						.putExtra("tabIds", tabIds));
			else
				startActivity(new Intent(mContext, LoginActivity.class));
			mPopupWindow.dismiss();
			publishBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.publish_quwen:
			if (DataUtil.isLogin())
				startActivity(new Intent(mContext, CommunityPublishActivity.class)
						.putExtra("index", 1).putExtra("tabTitles", tabTitles)
						.putExtra("tabIds", tabIds));
			else
				startActivity(new Intent(mContext, LoginActivity.class));
			mPopupWindow.dismiss();
			publishBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.publish_gongyi:
			if (DataUtil.isLogin())
				startActivity(new Intent(mContext, CommunityPublishActivity.class)
						.putExtra("index", 2).putExtra("tabTitles", tabTitles)
						.putExtra("tabIds", tabIds));
			else
				startActivity(new Intent(mContext, LoginActivity.class));
			mPopupWindow.dismiss();
			publishBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.publish_shaibao:
			if (DataUtil.isLogin())
				startActivity(new Intent(mContext, CommunityPublishActivity.class)
						.putExtra("index", 3).putExtra("tabTitles", tabTitles)
						.putExtra("tabIds", tabIds));
			else
				startActivity(new Intent(mContext, LoginActivity.class));
			mPopupWindow.dismiss();
			publishBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.publish_delete:
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			publishBtn.setVisibility(View.VISIBLE);
			break;
		// 发布按钮
		case R.id.community_publish_btn:
			// Hides the tapped publish button and shows the popup at the bottom of the activity's
			// root view. The dismiss cases make the button visible again.
			v.setVisibility(View.GONE);
			mPopupWindow.showAtLocation(
					(View) findViewById(R.id.discovery_community_activity),
					Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	// 首页新活动
	public void getEvents() {
		// The dialog opened here is closed in both jsonCallback and errorCallback.
		Utility.showSmallProgressDialog(mContext, "请稍后...");
		// Called with null, 1 and 5. The callback reads at most the first five entries of
		// data.DataList, one per image slot.
		ApiHelper.getInstance().CommunityActivityListRequest_KEY(this, null, 1,
				5, new HttpUtil.CallBackResultPost() {
					public void jsonCallback(JSONObject result) {
						Utility.dismissSmallProgressDialog();
						JSONArray dataList = JSONUtil.getJSONArray(
								JSONUtil.getJSONObject(result, "data", null),
								"DataList", null);
						// Each block requires the list to be longer than its index. Example: a
						// DataList of length 3 passes the checks for indexes 0, 1 and 2, fills
						// activity1 to activity3 and loads three banners, while images 4 and 5
						// keep their layout content.
						if (dataList != null && dataList.length() > 0) {
							// ActivityId is read with "0" as the default, so the later parseInt in
							// onClick receives a numeric string when that default is used.
							activity1.put(0, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 0, null),
									"ActivityId", "0"));
							activity1.put(1, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 0, null),
									"ActivityName", ""));
							activity1.put(2, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 0, null),
									"ActivityBanner", ""));
							// The banner path from key 2 is turned into a full URL by
							// ApiHelper.getImgUrl before it is loaded with the gray placeholders
							// from options.
							ImageLoader.getInstance().displayImage(
									ApiHelper.getImgUrl(activity1.get(2)),
									newActivityImg1, options);
						}
						if (dataList != null && dataList.length() > 1) {
							activity2.put(0, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 1, null),
									"ActivityId", "0"));
							activity2.put(1, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 1, null),
									"ActivityName", ""));
							activity2.put(2, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 1, null),
									"ActivityBanner", ""));
							ImageLoader.getInstance().displayImage(
									ApiHelper.getImgUrl(activity2.get(2)),
									newActivityImg2, options);
						}
						if (dataList != null && dataList.length() > 2) {
							activity3.put(0, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 2, null),
									"ActivityId", "0"));
							activity3.put(1, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 2, null),
									"ActivityName", ""));
							activity3.put(2, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 2, null),
									"ActivityBanner", ""));
							ImageLoader.getInstance().displayImage(
									ApiHelper.getImgUrl(activity3.get(2)),
									newActivityImg3, options);
						}
						if (dataList != null && dataList.length() > 3) {
							activity4.put(0, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 3, null),
									"ActivityId", "0"));
							activity4.put(1, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 3, null),
									"ActivityName", ""));
							activity4.put(2, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 3, null),
									"ActivityBanner", ""));
							ImageLoader.getInstance().displayImage(
									ApiHelper.getImgUrl(activity4.get(2)),
									newActivityImg4, options);
						}
						if (dataList != null && dataList.length() > 4) {
							activity5.put(0, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 4, null),
									"ActivityId", "0"));
							activity5.put(1, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 4, null),
									"ActivityName", ""));
							activity5.put(2, JSONUtil.getString(
									JSONUtil.getJSONObject(dataList, 4, null),
									"ActivityBanner", ""));
							ImageLoader.getInstance().displayImage(
									ApiHelper.getImgUrl(activity5.get(2)),
									newActivityImg5, options);
						}

					}

					// On failure, no slot is filled, the error is shown as a toast and the
					// progress dialog is closed.
					public void errorCallback(JSONObject errjson) {
						Utility.showToastError(mContext, errjson);
						Utility.dismissSmallProgressDialog();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 makes a held back key act only once. While the popup is
		// showing, the key only closes it and is consumed, so the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				publishBtn.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getCategory() {
		ApiHelper.getInstance().CommunityCategroyRequest_KEY(this, new HttpUtil.CallBackResultPost() {
					public void jsonCallback(JSONObject result) {
						// The loop tests dataList for null on each pass, so a missing data or
						// DataList field adds nothing.
						JSONArray dataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(result, "data", null), "DataList", null);
						for (int i = 0; dataList != null && i < dataList.length(); i++) {
							SparseArray<String> category = new SparseArray<String>();
							category.put(0, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "CategroyName", ""));
							category.put(1, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "CategroyId", "0"));
							categoryList.add(category);
							// Only the first four names reach labels. Later entries are still
							// added to categoryList.
							switch (i) {
							case 0:
								zatan.setText(category.get(0));
								break;
							case 1:
								quwen.setText(category.get(0));
								break;
							case 2:
								gongyi.setText(category.get(0));
								break;
							case 3:
								shaibao.setText(category.get(0));
								break;
							}
						}
						// Example: a response with three categories gives size 3, and one with
						// five gives size 5. In both cases tabTitles and tabIds stay null. With
						// exactly four, each id string is parsed with parseInt, and CategroyId has
						// "0" as its default.
						if (categoryList.size() == 4) {
							tabTitles = new String[4];
							tabTitles[0] = categoryList.get(0).get(0);
							tabTitles[1] = categoryList.get(1).get(0);
							tabTitles[2] = categoryList.get(2).get(0);
							tabTitles[3] = categoryList.get(3).get(0);
							tabIds = new int[4];
							tabIds[0] = Integer.parseInt(categoryList.get(0).get(1));
							tabIds[1] = Integer.parseInt(categoryList.get(1).get(1));
							tabIds[2] = Integer.parseInt(categoryList.get(2).get(1));
							tabIds[3] = Integer.parseInt(categoryList.get(3).get(1));
						}
					}

					public void errorCallback(JSONObject errjson) {
						Utility.showToastError(mContext, errjson);
					}
				});
	}

	private void getHotTags() {
		// Called with mContext, true, an empty string, 1 and 15. The callback adds every returned
		// entry to tagsList.
		ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext, true, "",
				1, 15, new HttpUtil.CallBackResultPost() {
					public void jsonCallback(JSONObject result) {
						JSONArray dataList = JSONUtil.getJSONArray(
								JSONUtil.getJSONObject(result, "data", null),
								"DataList", null);
						for (int i = 0; dataList != null && i < dataList.length(); i++) {
							SparseArray<String> tag = new SparseArray<String>();
							tag.put(0, JSONUtil.getString(JSONUtil
									.getJSONObject(dataList, i, null),
									"TagName", ""));
							tag.put(1, JSONUtil.getString(JSONUtil
									.getJSONObject(dataList, i, null), "TagId",
									"0"));
							tagsList.add(tag);
						}
						// The grid is cleared and rebuilt from all of tagsList, so the chip order
						// equals the list order.
						mFixGrid.removeAllViews();
						for (int i = 0; i < tagsList.size(); i++) {
							TextView tag = (TextView) getLayoutInflater()
									.inflate(R.layout.community_tag_item, null);
							tag.setText(tagsList.get(i).get(0));
							mFixGrid.addView(tag);
						}
						// Each chip stores its index as its view tag. The click listener reads the
						// index back to find the tag id. Example: tapping the third chip reads tag
						// 2 and parses tagsList.get(2).get(1) into the tagId extra.
						for (int i = 0; i < mFixGrid.getChildCount(); i++) {
							mFixGrid.getChildAt(i).setTag(i);
							mFixGrid.getChildAt(i).setOnClickListener(
									new OnClickListener() {
										@TargetApi(Build.VERSION_CODES.KITKAT)
										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													mContext,
													CommunityTagDetailActivity.class)
													.putExtra(
															"tagId",
															Integer.parseInt(tagsList
																	.get((int) v
																			.getTag())
																	.get(1))));
										}
									});
						}
					}

					// On failure the grid keeps whatever the layout defined, and only a toast is
					// shown.
					public void errorCallback(JSONObject errjson) {
						Utility.showToastError(mContext, errjson);
					}
				});
	}

}
