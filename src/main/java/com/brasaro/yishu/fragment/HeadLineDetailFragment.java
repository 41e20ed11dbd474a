/*
 * Shows one news category chosen by the "type" argument: type 0 shows a banner carousel with dot
 * indicators above a headline list, and type above 0 shows a plain category list. onCreate reads
 * the type, and onCreateView prepares the lists, adapter and first load for that mode. Pull-down
 * refresh reloads page 1, and pull-up requests the next page; each JSON callback either replaces
 * or extends the adapter's list. A share tap from either adapter fills the share fields from the
 * tapped item and opens a bottom popup, and onClick then sends through the share tool the button
 * names.
 */
package com.brasaro.yishu.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HeadLinesNewsAdapter;
import com.brasaro.yishu.adapter.NewsContentAdapter;
import com.brasaro.yishu.entity.GsonEntity;
import com.brasaro.yishu.entity.HeadlinesEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.HeadNewsViewpager;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadLineDetailFragment extends BaseFragment implements HeadNewsViewpager.SelectPager, View.OnTouchListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, HeadLinesNewsAdapter.OnHeadLineShare, View.OnClickListener, PlatformActionListener, NewsContentAdapter.OnNewsContent {
	public static final String GONE_ACTION = "com.brasaro.yishu.GONE_ACTION";
	public static final String TAG = "HeadLineDetailFragment";
	public static final String VISIBLE_ACTION = "com.brasaro.yishu.VISIBLE_ACTION";

	/**
	 * 显示头条文章的fragment
	 */
	private View mView = null;
	/**
	 * item体
	 **/
	private ListView mListView = null;
	/**
	 * 轮播图
	 **/
	private HeadNewsViewpager mHeadView = null;
	/**
	 * 刷新
	 **/
	private PullToRefreshView mRefreshView = null;

	private HeadLinesNewsAdapter mHeadAdapter = null;
	private NewsContentAdapter mNewsContentAdapter = null;

	/**
	 * 判断类型
	 **/
	private int type = -1;

	/**
	 * Next headline page to request on a footer pull; it starts at 2 because the first load and
	 * every header refresh fetch page 1.
	 */
	private int pageIndex = 2;
	/**
	 * Next category page to request on a footer pull, kept the same way as pageIndex but for type
	 * above 0.
	 */
	private int pagerNewsIndex = 2;
	/**
	 * Raw Y of the last touch event, with -1 meaning no gesture is being tracked.
	 */
	private float mLastY = -1;
	private boolean isVisible = false;
	/** 是否第一次加载 **/
	private boolean isOneLoad = false;
	/**
	 * Only allocated in headline mode (type 0), like the other headline-only fields; category mode
	 * uses only mClasstyNewsList.
	 */
	private List<Map<String, String>> mBannerList = null;
	private List<HeadlinesEntity> mLeadLinesContentList = null;
	private List<HeadlinesEntity> mClasstyNewsList = null;
	/** 解析json **/
	private GsonEntity mGsonEntity = null;
	/** 保存点的集合 **/
	private List<ImageView> mPointList = null;

	/** 分享 **/
	private ShareBottomPopup shareWin;
	/**
	 * The share fields below are filled by headLineShare or OnNewsListener and read later by
	 * onClick, so a share button only works after one of those has run.
	 */
	private ShareTool shareSDKTool;
	private ShareEntity shareEntity;
	private String imgUrl = "";
	private String summary;
	private String title;
	private String newsId;


	/**
	 * Category lists load lazily: the first time the page becomes visible after onCreateView has
	 * set isOneLoad, page 1 is fetched with a progress dialog. Then isOneLoad is cleared so later
	 * visibility changes do not reload.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if ( getUserVisibleHint() ) {
			isVisible = true;
			if ( isOneLoad && isVisible ) {
				isOneLoad = false;
				if ( type > 0 ) {
					getClassifyNews(true, 1);
				}
			}
		} else {
			isVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 when the key is missing, which would select headline mode.
		type = this.getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_headlinedetail, container, false);
		// initData must run before initView because the adapters are built around the lists it
		// allocates; isOneLoad is set only after loadData so the lazy category load in
		// setUserVisibleHint waits for the view.
		initData();
		initView();
		loadData();
		isOneLoad = true;
		initEvent();
		return mView;
	}

	private void initView() {
		mRefreshView = (PullToRefreshView) mView.findViewById(R.id.leadlinedetail_pull);
		mListView = (ListView) mView.findViewById(R.id.leadlinedetail_listview);
		mListView.setOnTouchListener(this);
		// A type below 0 gets no adapter, so the list stays empty.
		if ( type == 0 ) {
			mHeadAdapter = new HeadLinesNewsAdapter(getActivity(), mLeadLinesContentList);
			mHeadAdapter.setmListView(mListView);
			mHeadView = new HeadNewsViewpager(getActivity());
			mListView.addHeaderView(mHeadView);
			// The carousel's auto-scroll starts here and is stopped in onDestroy.
			mHeadView.startAutiViewpager();
			mHeadView.setOnSelect(this);
			mListView.setAdapter(mHeadAdapter);
			mHeadAdapter.setHeadLineShare(this);
		} else if ( type > 0 ) {
			mNewsContentAdapter = new NewsContentAdapter(getActivity(), mClasstyNewsList);
			mNewsContentAdapter.setmListView(mListView);
			mNewsContentAdapter.setOnNewsContentListener(this);
			mListView.setAdapter(mNewsContentAdapter);
		}
	}

	public void initEvent() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}

	public void loadData() {
		if ( type == 0 ) {
			getHeadLineImage();
			getHeadLineContent(true, 1);
		}
	}

	private void initData() {
		if ( type == 0 ) {
			mPointList = new ArrayList<ImageView>();
			mBannerList = new ArrayList<Map<String, String>>();
			mLeadLinesContentList = new ArrayList<HeadlinesEntity>();
			mGsonEntity = new GsonEntity();
		} else if ( type > 0 ) {
			mClasstyNewsList = new ArrayList<HeadlinesEntity>();
		}
	}

	/**
	 * 获取头条文章内容
	 *
	 * @param isShow 是否显示进度条
	 * @param pagerNum 页码
	 */
	private void getHeadLineContent(final boolean isShow, final int pagerNum) {
		// isShow is true only for the initial load; refresh calls pass false and instead must
		// close the header or footer spinner in both callbacks.
		if ( isShow ) {
			Utility.showSmallProgressDialog(getActivity(), "加载中...");
		}
		ApiHelper.getInstance().getHeadLinesNewContent(getActivity(), new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				// A refresh of page 1 came from a header pull and any other page from a footer
				// pull, so the page number picks which spinner to close.
				if ( !isShow && pagerNum == 1 ) {
					mRefreshView.onHeaderRefreshComplete();
				}
				if ( pagerNum != 1 && !isShow ) {
					mRefreshView.onFooterRefreshComplete();
				}
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				// A missing or empty "data" object leaves the current list untouched.
				if ( data != null && data.length() > 0 ) {
					List<HeadlinesEntity> mHeadLinesList = new ArrayList<HeadlinesEntity>();
					JSONArray mrootArray = JSONUtil.getJSONArray(data, "NewList", null);
					if ( mrootArray != null ) {
						for ( int i = 0; i < mrootArray.length(); i++ ) {
							try {
								HeadlinesEntity mdata = new HeadlinesEntity();
								JSONObject rootObject = mrootArray.getJSONObject(i);
								mdata.setID(JSONUtil.getString(rootObject, "ID", ""));
								mdata.setImageSrc(JSONUtil.getStringArray(rootObject, "Image", null));
								mdata.setSource(JSONUtil.getString(rootObject, "Source", ""));
								// The server time comes from the top-level response, so every item
								// in one page gets the same value.
								mdata.setServerTime(JSONUtil.getString(object, "servertime", "0"));
								mdata.setTitle(JSONUtil.getString(rootObject, "Title", ""));
								mdata.setSummary(JSONUtil.getString(rootObject, "Summary", ""));
								mdata.setInDate(JSONUtil.getString(rootObject, "InDate", "0"));
								mdata.setPraise(JSONUtil.getString(rootObject, "Praise", "0"));
								mdata.setInDate(JSONUtil.getString(rootObject, "UnixInDate", "0"));
								mHeadLinesList.add(mdata);
							} catch ( JSONException e ) {
								e.printStackTrace();
							}
						}
						// Later pages extend the existing list, and page 1 or an empty adapter
						// replaces it. For example, page 1 with 10 items gives 10 rows, and page 2
						// with 10 more gives 20. mLeadLinesContentList is kept pointing at the
						// same list so share taps index the rows shown.
						if ( mHeadAdapter.getLeadLiensNewsList() != null && mHeadAdapter.getLeadLiensNewsList().size() != 0 && pagerNum != 1 ) {
							List<HeadlinesEntity> mLeadLineNewsList = mHeadAdapter.getLeadLiensNewsList();
							mLeadLineNewsList.addAll(mHeadLinesList);
							mHeadAdapter.setLeadLiensNewsList(mLeadLineNewsList);
							mLeadLinesContentList = mLeadLineNewsList;
						} else {
							mHeadAdapter.setLeadLiensNewsList(mHeadLinesList);
							mLeadLinesContentList = mHeadLinesList;
						}
					}
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				if ( !isShow && pagerNum == 1 ) {
					mRefreshView.onHeaderRefreshComplete();
				}
				if ( pagerNum != 1 && !isShow ) {
					mRefreshView.onFooterRefreshComplete();
					// onFooterRefresh has already advanced pageIndex past this page, so a failure
					// steps it back and the next pull asks for the same page again. For example, a
					// failed page 3 turns 4 back into 3. This happens only if no later pull has
					// moved the counter since.
					if ( pageIndex == pagerNum + 1 ) {
						pageIndex = pagerNum;
					}
				}
				Utility.showToastError(getActivity(), object);
			}
		}, pagerNum);
	}

	/**
	 * 获取头条轮播图
	 */
	private void getHeadLineImage() {
		// Each banner entry becomes a map with keys id, Title, LinkUrl, ImageSrc and Summary; the
		// carousel receives the list, and the dot row is rebuilt to match its size.
		ApiHelper.getInstance().getHeadLinesNewsImageInfo(getActivity(), new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				JSONArray mRootArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "NewList", null);
				if ( mRootArray != null ) {
					List<Map<String, String>> mBannerImagerList = new ArrayList<Map<String, String>>();
					for ( int i = 0; i < mRootArray.length(); i++ ) {
						try {
							Map<String, String> map = new HashMap<>();
							JSONObject rootObject = mRootArray.getJSONObject(i);
							map.put("id", JSONUtil.getString(rootObject, "ID", ""));
							map.put("Title", JSONUtil.getString(rootObject, "Title", ""));
							map.put("LinkUrl", JSONUtil.getString(rootObject, "LinkUrl", ""));
							map.put("ImageSrc", JSONUtil.getString(rootObject, "ImageSrc", ""));
							map.put("Summary", JSONUtil.getString(rootObject, "Summary", ""));
							mBannerImagerList.add(map);
						} catch ( JSONException e ) {
							e.printStackTrace();
						}
					}
					// The carousel exists only in headline mode, so the banner list is applied
					// only there.
					if ( mHeadView != null && type == 0 ) {
						mHeadView.setList(mBannerImagerList);
						addPoint(mBannerImagerList);
					}

				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(getActivity(), object);
			}
		});
	}

	/**
	 * 获取新闻内容
	 *
	 * @param isShow 是否显示进度条
	 * @param pagerNum 页码
	 */
	public void getClassifyNews(final boolean isShow, final int pagerNum) {
		// Works like getHeadLineContent but for category lists, using pagerNewsIndex as its page
		// counter.
		if ( isShow ) {
			Utility.showSmallProgressDialog(getActivity(), "努力加载数据中！！！");
		}
		ApiHelper.getInstance().getNewsContent(type, getActivity(), new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				// Spinner handling mirrors the headline loader: page 1 closes the header spinner
				// and later pages close the footer spinner, only for refresh calls.
				if ( !isShow && pagerNum == 1 ) {
					mRefreshView.onHeaderRefreshComplete();
				}
				Utility.dismissSmallProgressDialog();
				if ( pagerNum != 1 && !isShow ) {
					mRefreshView.onFooterRefreshComplete();
				}
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				List<HeadlinesEntity> mapList = new ArrayList<HeadlinesEntity>();
				JSONArray mRootArray = JSONUtil.getJSONArray(data, "NewList", null);
				if ( mRootArray != null ) {
					for ( int i = 0; i < mRootArray.length(); i++ ) {
						try {
							HeadlinesEntity mentity = new HeadlinesEntity();
							JSONObject rootObject = mRootArray.getJSONObject(i);
							mentity.setID(JSONUtil.getString(rootObject, "ID", ""));
							mentity.setServerTime(JSONUtil.getString(object, "servertime", "0"));
							mentity.setImageSrc(JSONUtil.getStringArray(rootObject, "Image", null));
							mentity.setSource(JSONUtil.getString(rootObject, "Source", ""));
							mentity.setServerTime(JSONUtil.getString(object, "servertime", "0"));
							mentity.setTitle(JSONUtil.getString(rootObject, "Title", ""));
							mentity.setSummary(JSONUtil.getString(rootObject, "Summary", ""));
							mentity.setInDate(JSONUtil.getString(rootObject, "InDate", "0"));
							mentity.setPraise(JSONUtil.getString(rootObject, "Praise", "0"));
							mentity.setInDate(JSONUtil.getString(rootObject, "UnixInDate", "0"));
							// Category items also keep a single image path, which OnNewsListener
							// uses as the share image.
							mentity.setImageUrl(JSONUtil.getString(rootObject, "ImageSrc", ""));
							mapList.add(mentity);
						} catch ( JSONException e ) {
							e.printStackTrace();
						}
					}
					// Same append-or-replace rule as the headline list, and mClasstyNewsList
					// follows the adapter's list so share taps index the shown rows.
					if ( mNewsContentAdapter.getNewsList() != null && mNewsContentAdapter.getNewsList().size() != 0 && pagerNum != 1 ) {
						List<HeadlinesEntity> mNewsClasstyList = mNewsContentAdapter.getNewsList();
						mNewsClasstyList.addAll(mapList);
						mClasstyNewsList = mNewsClasstyList;
						mNewsContentAdapter.setNewsList(mNewsClasstyList);
					} else {
						mClasstyNewsList = mapList;
						mNewsContentAdapter.setNewsList(mapList);
					}
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				if ( !isShow && pagerNum == 1 ) {
					mRefreshView.onHeaderRefreshComplete();
				}
				if ( pagerNum != 1 && !isShow ) {
					mRefreshView.onFooterRefreshComplete();
					// Steps the category page counter back after a failed footer load, as in the
					// headline loader.
					if ( pagerNewsIndex == pagerNum + 1 ) {
						pagerNewsIndex = pagerNum;
					}
				}
				Utility.showToastError(getActivity(), object);
			}
		}, pagerNum);
	}

	/**
	 * 动态添加DOT点
	 *
	 * @param mbannerList
	 */
	private void addPoint(List<Map<String, String>> mbannerList) {
		// Old dots are cleared first so a header refresh does not stack a second row; afterwards
		// mPointList index i matches banner i, which setPoint relies on.
		mPointList.clear();
		if ( mHeadView.getHeadLinear() != null ) {
			mHeadView.getHeadLinear().removeAllViews();
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if ( getActivity() != null ) {
			// Each dot gets 5dp margins on both sides, converted to pixels only while the fragment
			// is attached.
			layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 5), 0, DisplayUtil.dip2px(getActivity(), 5), 0);
		}
		for ( int i = 0; i < mbannerList.size(); i++ ) {
			ImageView mIvPoint = new ImageView(getActivity());
			// The first dot starts selected, matching the carousel's first page.
			if ( i == 0 ) {
				mIvPoint.setImageResource(R.drawable.shape_oval_point);
			} else {
				mIvPoint.setImageResource(R.drawable.shape_oval_indicator);
			}
			mIvPoint.setLayoutParams(layoutParams);
			if ( mHeadView.getHeadLinear() != null ) {
				mHeadView.getHeadLinear().addView(mIvPoint);
			}
			mPointList.add(mIvPoint);
		}
	}

	/**
	 * 设置DOT点
	 *
	 * @param selectNum 当前选中的位置
	 */
	private void setPoint(int selectNum) {
		// Marks only the dot at selectNum as selected; a position outside the list leaves every
		// dot unselected.
		for ( int i = 0; i < mPointList.size(); i++ ) {
			if ( i == selectNum ) {
				mPointList.get(i).setImageResource(R.drawable.shape_oval_point);
			} else {
				mPointList.get(i).setImageResource(R.drawable.shape_oval_indicator);
			}
		}
	}

	@Override
	public void checkPoint(int position) {
		if ( type == 0 ) {
			setPoint(position);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if ( mLastY == -1 ) {
			mLastY = event.getRawY();
		}
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = event.getRawY() - mLastY;
				mLastY = event.getRawY();
				break;
			default:
				mLastY = -1; // reset
				break;
		}
		return false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if ( type == 0 ) {
			// The page number advances as soon as the request is sent and steps back if it fails.
			// For example, after the first load, three pulls request pages 2, 3 and 4.
			getHeadLineContent(false, pageIndex);
			pageIndex++;
		} else if ( type > 0 ) {
			// The category path follows the same advance-on-send rule with pagerNewsIndex.
			getClassifyNews(false, pagerNewsIndex);
			pagerNewsIndex++;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The counter goes back to 2 because page 1 is reloaded; headline mode also refreshes the
		// banner.
		if ( type == 0 ) {
			pageIndex = 2;
			getHeadLineImage();
			getHeadLineContent(false, 1);
		} else if ( type > 0 ) {
			pagerNewsIndex = 2;
			getClassifyNews(false, 1);
		}
	}

	@Override
	public void headLineShare(int position) {
		// The share image is the item's first image, a relative path gets a fixed host prefix, and
		// an item with no image uses a default app logo. For example, "/upload/a.jpg" gets the
		// host prefix, while an address starting with "http" is kept as is.
		imgUrl = "";
		if ( mLeadLinesContentList.get(position).getImageSrc() != null && mLeadLinesContentList.get(position).getImageSrc().length > 0 ) {
			imgUrl = mLeadLinesContentList.get(position).getImageSrc()[0];
		}
		if ( !imgUrl.isEmpty() ) {
			if ( !imgUrl.substring(0, 4).equals("http") ) {
				imgUrl = "http://res.imagecdn.example" + imgUrl;
			}
		} else {
			imgUrl = "http://www.newsportal.example/Public/img/Api/icon_app_logo.png";
		}
		summary = mLeadLinesContentList.get(position).getSummary();
		title = mLeadLinesContentList.get(position).getTitle();
		newsId = mLeadLinesContentList.get(position).getID();
		// The popup takes this fragment as its click listener, so its buttons arrive in onClick.
		shareWin = new ShareBottomPopup(getActivity(), HeadLineDetailFragment.this);
		shareWin.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
		shareSDKTool = new ShareTool(getActivity());
		shareEntity = new ShareEntity();
		shareEntity.setImageUrl(imgUrl);
		shareEntity.setText(title + summary);
		// The share link carries the stored user id when logged in and 0 otherwise, so the same
		// article yields different links per user.
		if ( DataUtil.isLogin() ) {
			shareEntity.setUrl("http://m.newsportal.example/news-" + newsId + "-" + SharedHelper.getInstance(getActivity()).getUserId() + "-38.html");
		} else {
			shareEntity.setUrl("http://m.newsportal.example/news-" + newsId + "-0-38.html");
		}
		shareEntity.setTitle("掌拍艺术App上这篇文章很赞！");
		// The parameters and listener must be set here, before any share button is pressed,
		// because the platform branches of onClick only call the share tool.
		shareSDKTool.initShareParams(shareEntity);
		shareSDKTool.setPlatformActionListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch closes the popup first. Most reuse the entity built when the item was
		// tapped.
		switch ( v.getId() ) {
			case R.id.share_weixin:
				shareWin.dismiss();
				shareSDKTool.share("Wechat");
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				shareSDKTool.share("WechatMoments");
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				shareSDKTool.sina();
				break;
			case R.id.share_shortmsg:
				shareWin.dismiss();
				// The short-message branch rebuilds the entity so the text is the title followed
				// by the article link, with no image or summary.
				shareEntity = new ShareEntity();
				String shareUrl = "";
				if ( DataUtil.isLogin() ) {
					shareUrl = "http://m.newsportal.example/news-" + newsId + "-" + SharedHelper.getInstance(getActivity()).getUserId() + "-38.html";
				} else {
					shareUrl = "http://m.newsportal.example/news-" + newsId + "-0-38.html";
				}
				shareEntity.setText(title + shareUrl);
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(this);
				shareSDKTool.share("ShortMessage");
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				shareSDKTool.qzone();
				break;
			case R.id.share_qq:
				shareWin.dismiss();
				shareSDKTool.qq();
				break;
			case R.id.share_delete:
				shareWin.dismiss();
				break;
		}
	}

	@Override
	public void onDestroy() {
		if ( mHeadView != null ) {
			// Stops the carousel's auto-scroll started in initView; mHeadView is null outside
			// headline mode.
			mHeadView.endAutoViewpager();
		}
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// A share failure shows a short toast; cancel and success show nothing.
		Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnNewsListener(int position) {
		imgUrl = mClasstyNewsList.get(position).getImageUrl();
		if ( !imgUrl.isEmpty() ) {
			if ( !imgUrl.substring(0, 4).equals("http") ) {
				imgUrl = "http://res.imagecdn.example" + imgUrl;
			}
		} else {
			imgUrl = "http://www.newsportal.example/Public/img/Api/icon_app_logo.png";
		}
		summary = mClasstyNewsList.get(position).getSummary();
		title = mClasstyNewsList.get(position).getTitle();
		newsId = mClasstyNewsList.get(position).getID();
		shareWin = new ShareBottomPopup(getActivity(), HeadLineDetailFragment.this);
		shareWin.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
		shareSDKTool = new ShareTool(getActivity());
		shareEntity = new ShareEntity();
		shareEntity.setImageUrl(imgUrl);
		shareEntity.setText(title + summary);
		if ( DataUtil.isLogin() ) {
			shareEntity.setUrl("http://m.newsportal.example/news-" + newsId + "-" + SharedHelper.getInstance(getActivity()).getUserId() + "-38.html");
		} else {
			shareEntity.setUrl("http://m.newsportal.example/news-" + newsId + "-0-38.html");
		}
		shareEntity.setTitle("掌拍艺术app上这篇文章很赞！");
		shareSDKTool.initShareParams(shareEntity);
		shareSDKTool.setPlatformActionListener(this);
	}
}
