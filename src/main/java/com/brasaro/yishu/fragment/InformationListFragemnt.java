/*
 * Shows one of three paged news lists inside a pull-to-refresh ListView, chosen by the integer
 * "type" argument: type 1 fills list_one with HotNewsEntity rows, type 2 fills list_two with
 * AskEntity rows, and type 3 fills list_three with InformationEntity rows under an image carousel
 * header. Loading starts from showData, once per created view, when the fragment is both resumed
 * and visible. For type 3 the carousel request runs first and then posts a handler message that
 * loads the first list page. Pulling the footer fetches the next page and appends it, while
 * pulling the header reloads page 1 and replaces the rows. The isPull and isRefresh flags carry
 * which gesture started a request into its network callback, and tapping a row or a carousel page
 * opens a detail activity for that item.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.InformationOneDetailActivity;
import com.brasaro.yishu.activity.InformationThreeDetailActivity;
import com.brasaro.yishu.activity.InformationTwoDetailActivity;
import com.brasaro.yishu.adapter.InformationOneAdatper;
import com.brasaro.yishu.adapter.InformationThreeAdatper;
import com.brasaro.yishu.adapter.InformationTwoAdatper;
import com.brasaro.yishu.entity.AskEntity;
import com.brasaro.yishu.entity.HotNewsEntity;
import com.brasaro.yishu.entity.InformationEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.InformationVierPager;
import com.brasaro.yishu.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.net.HttpUtil;

public class InformationListFragemnt extends BaseFragment {
	private View rootview;
	private ListView lv;
	private PullToRefreshView pullLv;
	/**
	 * Backing list for type 1; the adapter holds this same list, so new rows appear after
	 * notifyDataSetChanged. Only the list matching type is created in onCreateView, and the other
	 * two stay null.
	 */
	private List<HotNewsEntity> list_one;
	private InformationOneAdatper adapter_one;
	private List<AskEntity> list_two;
	private InformationTwoAdatper adapter_two;
	private List<InformationEntity> list_three;
	private InformationThreeAdatper adapter_three;

	/**
	 * Pager adapter created on each successful carousel load, serving the page views held in list.
	 */
	private MyPageAdapter myPageAdapter;
	/**
	 * Carousel entries for type 3; a page's position in the pager equals its index here, which the
	 * single-touch listener relies on to find the tapped entry.
	 */
	private List<InformationEntity> list_three_viewpager;
	/**
	 * Indicator dots in the same order as the carousel pages, one per entry.
	 */
	private ArrayList<ImageView> imageViews;
	private LinearLayout ll_point;
	private InformationVierPager viewPager;
	/**
	 * Carousel page views built by getDrops, one per entry of list_three_viewpager.
	 */
	private List<View> list;
	/**
	 * Header view for type 3 holding the pager and the dot row; it is added to the ListView only
	 * when the carousel data parses.
	 */
	private View convertView;
	private Dialog progressDialog;

	private int type;
	/**
	 * Compared with the type argument to pick the list, adapter, request and detail activity.
	 */
	private int TYPE_REMEN = 1;
	private int TYPE_JIAOLIU = 2;
	private int TYPE_ZIXUN = 3;

	/**
	 * Page to request next, starting at 1. A footer pull increments it before requesting, and the
	 * error callbacks decrement it again so a failed pull can be retried for the same page.
	 */
	private int page = 1;
	/**
	 * Set by the footer or header gesture and read in the callbacks to choose which indicator to
	 * close and whether to clear the list; cleared once the matching indicator is closed.
	 */
	private boolean isPull;
	private boolean isRefresh;

	@Override
	public void onResume() {
		// Loads only when this page is the visible one, so neighbouring fragments created ahead of
		// time do not start requests; setUserVisibleHint covers visibility that arrives after
		// resume.
		if (getUserVisibleHint()) {
			showData();
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must carry an int under "type"; a missing key yields 0, which
		// matches none of the three types, so no list is built.
		type = getArguments().getInt("type");
		if (type == TYPE_REMEN) {

		} else if (type == TYPE_JIAOLIU) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks the new view as not yet loaded so the next showData call fetches; page resets
		// because a recreated view starts again from the first page.
		isInit = true;
		page = 1;
		rootview = inflater.inflate(R.layout.information_list_fragemnt, null);
		// Created up front; each loader reuses it and builds a new one only if this is null.
		progressDialog = CustomProgressDialog.createLoadingDialog(
				getActivity(), "正在加载数据");
		pullLv = (PullToRefreshView) rootview.findViewById(R.id.lv_info_pull);
		lv = (ListView) rootview.findViewById(R.id.lv_information);

		// Type 3 gets no adapter here: it is set after the carousel request finishes, so the
		// header view can be added before the adapter.
		if (type == TYPE_REMEN) {
			list_one = new ArrayList<HotNewsEntity>();
			adapter_one = new InformationOneAdatper(getActivity(), list_one);
			lv.setAdapter(adapter_one);
		} else if (type == TYPE_JIAOLIU) {
			list_two = new ArrayList<AskEntity>();
			adapter_two = new InformationTwoAdatper(getActivity(), list_two);
			lv.setAdapter(adapter_two);
		} else if (type == TYPE_ZIXUN) {
			list_three = new ArrayList<InformationEntity>();
			list_three_viewpager = new ArrayList<InformationEntity>();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_information_image, null, false);
			viewPager = (InformationVierPager) convertView
					.findViewById(R.id.vp_information);
			ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);

			adapter_three = new InformationThreeAdatper(getActivity(),
					list_three);
			// Keeps the highlighted dot in step with the page being shown.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					draw_Point(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// A tap on the carousel opens the detail of the page currently shown, passing that
			// entry's id parsed as an int under "news_id".
			viewPager
					.setOnSingleTouchListener(new InformationVierPager.OnSingleTouchListener() {
						@Override
						public void onSingleTouch() {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									InformationThreeDetailActivity.class);
							intent.putExtra("news_id", Integer.parseInt(list_three_viewpager
									.get(viewPager.getCurrentItem()).getId()
									));
							startActivity(intent);
						}
					});
		}

		// Fetches the next page of 10 for the current type; the rows are appended because
		// isRefresh stays false.
		pullLv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isPull = true;
				page++;
				if (type == TYPE_REMEN) {
					getHotList(getActivity(), page, 10);
				} else if (type == TYPE_JIAOLIU) {
					getAskList(getActivity(), page, 10);
				} else if (type == TYPE_ZIXUN) {
					getInformationList(getActivity(), page, 10);
				}
			}
		});

		// Reloads page 1; isRefresh makes the callback clear the list just before adding the new
		// rows, so the old rows stay visible until a successful reply arrives.
		pullLv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isRefresh = true;
				if (type == TYPE_REMEN) {
					page = 1;
					getHotList(getActivity(), page, 10);
				} else if (type == TYPE_JIAOLIU) {
					page = 1;
					getAskList(getActivity(), page, 10);
				} else if (type == TYPE_ZIXUN) {
					page = 1;
					getInformationList(getActivity(), page, 10);
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Type 1 passes the whole entity plus several of its fields as separate extras.
				if (type == TYPE_REMEN) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							InformationOneDetailActivity.class);
					intent.putExtra("entity", (Serializable) list_one
							.get(position));
					intent.putExtra("id", list_one.get(position).getNews_id());
					intent.putExtra("title", list_one.get(position)
							.getNews_name());
					intent.putExtra("time", list_one.get(position)
							.getNews_createtime());
					intent.putExtra("author", list_one.get(position)
							.getNews_author());
					intent.putExtra("summary", list_one.get(position)
							.getNewsSummary());
					startActivity(intent);
				} else if (type == TYPE_JIAOLIU) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							InformationTwoDetailActivity.class);
					intent.putExtra("askEntity", (Serializable) list_two
							.get(position));
					startActivity(intent);
				} else if (type == TYPE_ZIXUN) {
					// the image pager header shifts list positions
					int index = position - lv.getHeaderViewsCount();
					// With one header, position 0 is the carousel and gives index -1, so the tap
					// is ignored; position 3 maps to list_three entry 2.
					if (index < 0) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							InformationThreeDetailActivity.class);
					intent.putExtra("news_id",
							Integer.parseInt(list_three.get(index).getId()));
					startActivity(intent);
				}
			}
		});
		return rootview;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility can change before the view exists; showData then does nothing because isInit
		// is still false.
		if (isVisibleToUser) {
			showData();
		}
	}

	/**
	 * True from onCreateView until the first showData call, so the first load runs once per view
	 * even though both onResume and setUserVisibleHint call showData.
	 */
	private boolean isInit;

	/**
	 * An empty list triggers the first request, with type 3 starting from the carousel rather than
	 * the list itself.
	 */
	private void showData() {
		if (isInit) {
			isInit = false;
			if (type == TYPE_REMEN) {
				if (list_one.size() == 0) {
					getHotList(getActivity(), page, 10);
				} else {
					adapter_one.notifyDataSetChanged();
				}
			} else if (type == TYPE_JIAOLIU) {
				if (list_two.size() == 0) {
					getAskList(getActivity(), page, 10);
				} else {
					adapter_two.notifyDataSetChanged();
				}
			} else if (type == TYPE_ZIXUN) {
				if (list_three.size() == 0) {
					getInformationImg(getActivity());
				} else {
					adapter_three.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Fetches the carousel entries, then hands over to getInformationList through the handler on
	 * each of the four outcomes handled here: success, a false result, bad JSON and a network
	 * error. The list therefore loads even when the carousel does not, and the dialog shown here
	 * is dismissed by getInformationList's callback.
	 */
	private void getInformationImg(final Context context) {
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = CustomProgressDialog.createLoadingDialog(
					getActivity(), "正在加载数据");
			progressDialog.show();
		}
		ApiHelper.getInstance().getInformationImg(context,
				new NetConnectionHelp.CallBackResult() {
					@Override
					public void jsonCallback(JSONObject json) {
						try {
							if (isRefresh) {
								list_three_viewpager.clear();
							}
							if (json.getBoolean("result")) {
								JSONArray array = json.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = array
											.getJSONObject(i);
									InformationEntity entity = new InformationEntity();
									entity.setId(jsonObject
											.getString("news_id"));
									entity.setName(jsonObject
											.getString("news_name"));
									entity.setRecordid(jsonObject
											.getString("recordid"));
									entity.setThumb(jsonObject
											.getString("thumb"));
									list_three_viewpager.add(entity);
								}
								// Dots and pages are built before the adapter because
								// MyPageAdapter takes the page list built here; draw_Point(0)
								// highlights the first dot to match the pager's start page.
								getDrops();
								draw_Point(0);
								myPageAdapter = new MyPageAdapter(list);
								// The header is added before setAdapter; the other branches set
								// the adapter with no header, so the list then has no carousel and
								// positions are not shifted.
								lv.addHeaderView(convertView);
								viewPager.setAdapter(myPageAdapter);
								lv.setAdapter(adapter_three);
								handler.obtainMessage(1).sendToTarget();
							} else {
								lv.setAdapter(adapter_three);
								handler.obtainMessage(1).sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							lv.setAdapter(adapter_three);
							handler.obtainMessage(1).sendToTarget();
						}

					}

					@Override
					public void errorCallback() {
						lv.setAdapter(adapter_three);
						handler.obtainMessage(1).sendToTarget();
					}
				});
	}

	/**
	 * The page parameter shadows the field; the error callback rolls back the field, not this
	 * copy. The dialog appears only for the first fill, so pull gestures rely on the pull view's
	 * own indicator.
	 */
	private void getHotList(final Context context, int page, int rows) {
		if (list_one.size() == 0) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = CustomProgressDialog.createLoadingDialog(
						getActivity(), "正在加载数据");
				progressDialog.show();
			}
		}
		ApiHelper.getInstance().getHotNews(context, new NetConnectionHelp.CallBackResult() {
			@Override
			public void jsonCallback(JSONObject json) {
				try {
					if (json.getBoolean("result")) {
						JSONArray array = json.getJSONArray("data");
						// The list is cleared only after result is true and the data array is
						// found, so a failed or false refresh keeps the old rows.
						if (isRefresh) {
							list_one.clear();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							HotNewsEntity entity = new HotNewsEntity();
							entity.setNews_id(jsonObject.getString("news_id"));
							entity.setNews_name(jsonObject
									.getString("news_name"));
							entity.setNews_createtime(jsonObject
									.getLong("news_createtime"));
							entity.setNews_desc(jsonObject
									.getString("news_desc"));
							entity.setNews_author(jsonObject
									.getString("news_author"));
							entity.setExamine(jsonObject.getInt("examine"));
							entity.setPraise(jsonObject.getInt("praise"));
							entity.setThumb(jsonObject.getString("thumb"));
							entity.setNewsSummary(jsonObject
									.getString("news_summary"));
							list_one.add(entity);
						}
						adapter_one.notifyDataSetChanged();

						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						// Refresh is checked before pull; each flag is cleared after its indicator
						// closes so a later callback does not close it again.
						if (isRefresh) {
							Utility.showToast(context, "已经是最新数据");
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						} else if (isPull) {
							pullLv.onFooterRefreshComplete();
							Utility.showToast(getActivity(),
									"加载了" + array.length() + "条新数据");
							isPull = false;
						}
					} else {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// A false result on a footer pull is taken as the end of the data: the
						// footer closes, a message says everything is loaded, and disableScroolUp
						// is called.
						if (isPull) {
							pullLv.onFooterRefreshComplete();
							Utility.showToast(getActivity(), "数据已全部加载完毕");
							pullLv.disableScroolUp();
							isPull = false;
						} else if (isRefresh) {
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					adapter_one.notifyDataSetChanged();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (isPull) {
						pullLv.onFooterRefreshComplete();
						Utility.showToast(getActivity(), "数据已全部加载完毕");
						pullLv.disableScroolUp();
						isPull = false;
					} else if (isRefresh) {
						pullLv.onHeaderRefreshComplete();
						isRefresh = false;
					}
				}
			}

			@Override
			public void errorCallback() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToast(getActivity(), "网络不给力啊");
				if (isPull) {
					// Undoes the increment made by the footer listener; for example page 2 failing
					// returns the field to 1, and the next pull requests page 2 again.
					InformationListFragemnt.this.page--;
					pullLv.onFooterRefreshComplete();
					isPull = false;
				} else if (isRefresh) {
					pullLv.onHeaderRefreshComplete();
					isRefresh = false;
				}
			}
		}, page, rows);
	}

	/**
	 * Loads one page of type 3 rows; it shows no dialog itself and dismisses the one
	 * getInformationImg opened, so the first load ends only when the list arrives.
	 */
	private void getInformationList(final Context context, int page, int rows) {
		ApiHelper.getInstance().getInformationList(getActivity(),
				new NetConnectionHelp.CallBackResult() {
					@Override
					public void jsonCallback(JSONObject json) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						try {
							if (json.getBoolean("result")) {
								JSONArray array = json.getJSONArray("data");
								if (isRefresh) {
									list_three.clear();
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = array
											.getJSONObject(i);
									InformationEntity entity = new InformationEntity();
									entity.setId(jsonObject
											.getString("news_id"));
									entity.setName(jsonObject
											.getString("news_name"));
									entity.setRecordid(jsonObject
											.getString("recordid"));
									entity.setSummary(jsonObject
											.getString("news_summary"));
									entity.setThumb(jsonObject
											.getString("thumb"));
									entity.setDesc(jsonObject
											.getString("news_desc"));
									list_three.add(entity);
								}

								// Unlike the other loaders, pull and refresh are checked
								// independently here rather than as one if-else chain.
								if (isPull) {
									pullLv.onFooterRefreshComplete();
									Utility.showToast(getActivity(),
											"加载了" + array.length() + "条新数据");
									isPull = false;
								}
								if (isRefresh) {
									Utility.showToast(context, "已经是最新数据");
									pullLv.onHeaderRefreshComplete();
									isRefresh = false;
								}

								adapter_three.notifyDataSetChanged();
							} else {
								if (isPull) {
									pullLv.onFooterRefreshComplete();
									Utility.showToast(getActivity(), "数据已全部加载完毕");
									pullLv.disableScroolUp();
									isPull = false;
								} else if (isRefresh) {
									pullLv.onHeaderRefreshComplete();
									isRefresh = false;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							adapter_three.notifyDataSetChanged();
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if (isPull) {
								pullLv.onFooterRefreshComplete();
								Utility.showToast(getActivity(), "数据已全部加载完毕");
								pullLv.disableScroolUp();
								isPull = false;
							} else if (isRefresh) {
								pullLv.onHeaderRefreshComplete();
								isRefresh = false;
							}
						}
					}

					@Override
					public void errorCallback() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						Utility.showToast(getActivity(), "网络不给力啊");
						if (isPull) {
							InformationListFragemnt.this.page--;
							pullLv.onFooterRefreshComplete();
							isPull = false;
						} else if (isRefresh) {
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						}
					}
				}, page, rows);
	}

	private void getAskList(final Context context, int page, int rows) {
		if (list_two.size() == 0) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = CustomProgressDialog.createLoadingDialog(
						getActivity(), "正在加载数据");
				progressDialog.show();
			}
		}
		// Uses HttpUtil's post callback type, whose error callback receives a JSON object that is
		// not read here; each row is filled by AskEntity.parseJson instead of field by field.
		ApiHelper.getInstance().askList(context, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject json) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				try {
					if (json.getBoolean("result")) {
						JSONArray array = json.getJSONArray("data");
						if (isRefresh) {
							list_two.clear();
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							AskEntity askEntity = new AskEntity();
							askEntity.parseJson(jsonObject);
							list_two.add(askEntity);
						}

						if (isPull) {
							pullLv.onFooterRefreshComplete();
							Utility.showToast(getActivity(),
									"加载了" + array.length() + "条新数据");
							isPull = false;
						} else if (isRefresh) {
							Utility.showToast(context, "已经是最新数据");
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						}
						adapter_two.notifyDataSetChanged();

					} else {
						if (isPull) {
							pullLv.onFooterRefreshComplete();
							Utility.showToast(getActivity(), "数据已全部加载完毕");
							pullLv.disableScroolUp();
							isPull = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					adapter_two.notifyDataSetChanged();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (isPull) {
						pullLv.onFooterRefreshComplete();
						Utility.showToast(getActivity(), "数据已全部加载完毕");
						pullLv.disableScroolUp();
						isPull = false;
					} else if (isRefresh) {
						pullLv.onHeaderRefreshComplete();
						isRefresh = false;
					}
				}
			}

			@Override
			public void errorCallback(JSONObject alertObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToast(getActivity(), "网络不给力啊");
				if (isPull) {
					InformationListFragemnt.this.page--;
					pullLv.onFooterRefreshComplete();
					isPull = false;
				} else if (isRefresh) {
					pullLv.onHeaderRefreshComplete();
					isRefresh = false;
				}
			}
		}, page, rows);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; message 1 defers the first list
	 * request until the carousel callback has returned, using the current page field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getInformationList(getActivity(), page, 10);
				break;
			}
		}

	};

	/**
	 * For each carousel entry adds a dot to ll_point and inflates a page showing the entry's
	 * thumb, loaded asynchronously by ImageLoader, and its name. One LayoutParams with
	 * MATCH_PARENT (-1) size is shared by all dots, and its side margins of 10 pixels are the same
	 * on every pass.
	 */
	private void getDrops() {
		imageViews = new ArrayList<ImageView>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, -1);
		list = new ArrayList<View>();
		for (int i = 0; i < list_three_viewpager.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.shape_oval_indicator));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			ll_point.addView(imageView, layoutParams);
			imageViews.add(imageView);

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_information_image_index, null);
			ImageView iv = (ImageView) view
					.findViewById(R.id.iv_item_information_image_index);
			ImageLoader.getInstance().displayImage(
					"http://www.gallery.example/" + list_three_viewpager.get(i).getThumb(),
					iv);
			TextView tv = (TextView) view
					.findViewById(R.id.tv_item_information_image_index);
			tv.setText(list_three_viewpager.get(i).getName());
			list.add(view);
		}
	}

	/**
	 * Highlights only the dot at index; with 3 dots and index 1, dot 1 gets the hover shape and
	 * dots 0 and 2 the plain one. An index past the end leaves every dot plain.
	 */
	private void draw_Point(int index) {
		for (int i = 0; i < imageViews.size(); i++) {
			if (i == index) {
				imageViews.get(i).setBackgroundDrawable(
						getActivity().getResources().getDrawable(
								R.drawable.shape_oval_indicator_hover));
			} else {
				imageViews.get(i).setBackgroundDrawable(
						getActivity().getResources().getDrawable(
								R.drawable.shape_oval_indicator));
			}
		}
	}

	/**
	 * Serves prebuilt views as pages: instantiateItem adds the view at a position to the pager and
	 * returns that view as the page key, which is why isViewFromObject compares by identity and
	 * destroyItem removes the same view.
	 */
	class MyPageAdapter extends PagerAdapter {
		List<View> views;

		public MyPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}
}
