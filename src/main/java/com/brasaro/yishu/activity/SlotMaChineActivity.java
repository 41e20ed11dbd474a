/*
 * Runs a prize-draw screen: a list of prizes under a header view that performs the draw, a title
 * bar that changes look on scroll, and a share flow that pays coins. initview builds the views,
 * wires the listeners and fires the first prize page and the main-info request; later pages load
 * through the pull-up footer, with pager and allPager tracking progress. Share taps from the title
 * bar or the header reuse a cached share payload or fetch one, build goldShareTool from it, then
 * ask the server for the user's share stats before showing the share dialog. Replies arrive
 * through ApiHelper callbacks that update fields and views, and coin and freeCount are static, so
 * they persist beyond one instance.
 */
package com.brasaro.yishu.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.SlotMachineAdapter;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.GoldShareTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LruCacheUtils;
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomprogressDialogSmall;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.SlotMachineHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, scroll, footer-refresh and item-click listeners plus the header view's
 * share and draw callbacks, so the screen's event handlers are all methods of this class.
 */
@SuppressLint("ResourceAsColor")
public class SlotMaChineActivity extends BaseActivity implements View.OnClickListener,
		SlotMachineHeadView.OnHeadViewShare, AbsListView.OnScrollListener, PullToRefreshView.OnFooterRefreshListener,
		SlotMachineHeadView.OnLardPrize, AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView = null;
	private SlotMachineHeadView mHeadView = null;
	private ImageView mIvBack = null;
	private ImageView mIvPrize = null;
	private TextView mTvShare = null;
	private TextView mTvTitle = null;
	private TextView mTvPrizeList = null;
	private TextView mTvMyPrize = null;
	private TextView mTvTitleBackGround = null;
	private PullToRefreshView mPullRefresh = null;
	private RelativeLayout mRlTitle = null;
	private View mView = null;

	private SecondBeatsShareGiftDialog mShareDialog = null;// 分享弹窗
	private SlotMachineAdapter mAdapter = null;
	private Dialog mDialog = null;
	public static final String SHARE_ENTITY = "slotMachineShareEntity";

	/**
	 * Next page to request on pull-up; it starts at 2 because initview loads page 1 itself,
	 * onFooterRefresh raises it after each request, and a failed later page sets it back.
	 */
	private int pager = 2;
	/**
	 * Total pages reported by the server, -1 until a prize reply carries TotalPage; while it is -1
	 * onFooterRefresh keeps requesting.
	 */
	private int allPager = -1;
	/**
	 * Accumulated prize rows, one map per gift with keys gift_name, price, gift_thumb, offer and
	 * gift_id; created in getData before the adapter is built and only appended to.
	 */
	private List<Map<String, String>> mList = null;
	private PopupWindow shareWin = null;
	/**
	 * Latest winner from the main-info reply; each reply overwrites the same keys rather than
	 * adding rows.
	 */
	private Map<String, String> mPersonMap = new HashMap<String, String>();
	/**
	 * Static, so the value outlives this activity; set from the main-info reply and -1 when Coin
	 * is absent.
	 */
	public static int coin = -1;
	private String userId;
	private int ldCount;
	/**
	 * Free draws left; static, 4 until the main-info reply sets it (-1 if FreeTimes is absent),
	 * and setOnLardPrize lowers it by one per draw.
	 */
	public static int freeCount = 4;
	/**
	 * Built by setShareComplete or dialogShare with the payload for the current share and replaced
	 * on each call; the share-target clicks and onActivityResult act on whichever was built last.
	 */
	private GoldShareTool goldShareTool;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onResume() {
		// Only when no id was known yet is the stored id re-read, so a user who logged in
		// meanwhile gets fresh main info and the header learns the id; once set, the id is not
		// reloaded here.
		if (StringUtil.isEmpty(userId)) {
			userId = SharedHelper.getInstance(this).getUserId();
			getMainInfo();
			mHeadView.setUserId(userId);
		}
		// Music resumes on every return to the screen and is paused in onPause, so it only plays
		// while the activity is in the foreground.
		mHeadView.starBackGroundMusic();// 开始播放背景音频
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mHeadView != null) {
			mHeadView.pauseBackGroundMusicPause();// 暂停播放背景音频
		}
		super.onPause();
	}

	/**
	 * 初始化View
	 */
	@Override
	public void initview() {
		setContentView(R.layout.activity_slotmachine);
		mContext = this;
		// getData must run before the adapter is created below, because it creates mList, the list
		// the adapter is given.
		getData();
		mProgressDialog = new ProgressDialog(this);
		mDialog = CustomprogressDialogSmall.createLoadingDialog(this, "正在努力加载数据！");
		mListView = (ListView) getViewById(R.id.slotmachine_listview);
		mHeadView = new SlotMachineHeadView(this);
		mIvBack = (ImageView) getViewById(R.id.slotmachine_iv_back);
		mTvShare = (TextView) getViewById(R.id.slotmachine_tv_share);
		mTvTitle = (TextView) getViewById(R.id.slotmachine_iv_count);
		mTvTitleBackGround = (TextView) getViewById(R.id.slotmachine_tv_background);
		mPullRefresh = (PullToRefreshView) getViewById(R.id.slotmachine_pullrefresh);
		mTvPrizeList = (TextView) getViewById(R.id.slotmachine_tv_prizelist);
		mTvMyPrize = (TextView) getViewById(R.id.slotmachine_tv_myprize);
		mRlTitle = (RelativeLayout) getViewById(R.id.slotmachine_rl_title);
		mIvPrize = (ImageView) getViewById(R.id.slotmachine_iv_prize);
		mView = getViewById(R.id.view);
		// The dialog is handed this activity as its click listener, which is how its share button
		// reaches onClick.
		mShareDialog = new SecondBeatsShareGiftDialog(this, R.style.progressDialog, this);
		mAdapter = new SlotMachineAdapter(this, mList);
		// setView needs mHeadView and mAdapter, so it runs after both are created; initEvent
		// likewise needs every view found first.
		setView();
		initEvent();
		// Page 1 is loaded with the loading dialog shown; later pages come from onFooterRefresh
		// starting at pager 2 without the dialog.
		getPrizeData(1, true);
		getMainInfo();
	}

	public void getData() {
		mList = new ArrayList<Map<String, String>>();
		userId = SharedHelper.getInstance(this).getUserId();
	}

	public void initEvent() {
		mIvBack.setOnClickListener(this);
		mListView.setOnScrollListener(this);
		mTvShare.setOnClickListener(this);
		mPullRefresh.setOnFooterRefreshListener(this);
		mRlTitle.setOnClickListener(this);
		mTvPrizeList.setOnClickListener(this);
		mHeadView.setOnLardPrize(this);
		mHeadView.setOnHeadViewShare(this);
		mListView.setOnItemClickListener(this);
		mTvMyPrize.setOnClickListener(this);
	}

	/**
	 * Flies mIvPrize in from 200 px right and 200 px up to its layout spot over 2 s while the
	 * value animator shrinks its scale and alpha from 1 to 0; both with() calls attach to the same
	 * play(mValue), so all three run together, and the view is hidden when the set ends.
	 */
	public void setIvPrizeAnim() {
		mIvPrize.setVisibility(View.VISIBLE);
		AnimatorSet anim = new AnimatorSet();
		ValueAnimator mValue = ValueAnimator.ofFloat(1.0f, 0);
		mValue.setDuration(2000);
		mValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float vale = (Float) animation.getAnimatedValue();
				mIvPrize.setScaleX(vale);
				mIvPrize.setAlpha(vale);
				mIvPrize.setScaleY(vale);
			}
		});
		anim.play(mValue).with(
				ObjectAnimator.ofFloat(mIvPrize, "TranslationX", new float[] { 200, 0 }).setDuration(2000));
		anim.play(mValue).with(
				ObjectAnimator.ofFloat(mIvPrize, "TranslationY", new float[] { -200, 0 }).setDuration(2000));
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIvPrize.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		anim.start();
	}

	public void setView() {
		mTvTitle.setTextColor(getResources().getColor(R.color.white));
		// Pull-down is disabled so the refresh view is used only for pull-up paging.
		mPullRefresh.disableScroolDown();// 下啦禁用
		// The header is added before setAdapter, which older Android versions require; it then
		// takes list position 0, which onItemClick skips.
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter);
		// The spacer view gets the intrinsic height of the title background image, so the bar
		// shown behind the title on scroll matches that image.
		Drawable drawable = getResources().getDrawable(R.drawable.img_slotmachine_title_background);
		int h = drawable.getIntrinsicHeight();
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		linearParams.height = h;
		mView.setLayoutParams(linearParams);
	}

	@Override
	protected void onDestroy() {
		mHeadView.stopMusic();// 释放播放资源
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Besides this screen's own views, the share dialog button and the share popup's buttons
		// are dispatched here, because both were given this activity as listener.
		switch (v.getId()) {
		case R.id.slotmachine_iv_back:
			finish();
			break;
		case R.id.slotmachine_tv_share:
			if (!DataUtil.isLogin()) {
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// A share payload cached by an earlier getShareData is reused, skipping the
			// share-entity request and going straight to the user's share stats.
			String str = LruCacheUtils.getInstance().getJsonCache(SHARE_ENTITY);
			if (!StringUtil.isEmpty(str)) {
				try {
					setShareComplete(new JSONObject(str));
					getUserShareInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else { // 获取分享信息
				getShareData();
			}
			break;
		case R.id.slotmachine_tv_prizelist:
			intent = new Intent(this, SlotMachineLdListActivity.class);
			startActivity(intent);
			break;
		case R.id.slotmachine_tv_myprize:
			if (!DataUtil.isLogin()) {
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			intent = new Intent(this, MyPrizeList.class);
			startActivity(intent);
			break;
		// The share dialog is replaced by the bottom popup of share targets; its short-message
		// entry is hidden, leaving the other targets.
		case R.id.dialog_secondbeats_share_btn_share:
			mShareDialog.dismiss();
			shareWin = new ShareBottomPopup(this, this);
			shareWin.showAtLocation(mTvShare, Gravity.CENTER, 0, 0);
			((ShareBottomPopup) shareWin).getShortMsg().setVisibility(View.INVISIBLE);
			break;
		case R.id.share_delete:
			shareWin.dismiss();
			break;
		case R.id.share_qq:
			shareWin.dismiss();
			goldShareTool.shareToQQ();
			break;
		case R.id.share_weixin:
			shareWin.dismiss();
			goldShareTool.shareToWechat();
			break;
		case R.id.share_sina:
			shareWin.dismiss();
			goldShareTool.shareToSina();
			break;
		case R.id.share_pyq:
			shareWin.dismiss();
			goldShareTool.shareToWechatMoments();
			break;
		case R.id.share_qzone:
			shareWin.dismiss();
			goldShareTool.shareToQzone();
			break;
		// Copying the share link leaves the popup open, unlike the share targets, which dismiss it
		// first.
		case R.id.share_copy:
			Utility.copy(goldShareTool.getUrlString(), mContext);
			Utility.showToast(mContext, "已复制到剪贴板");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handed to goldShareTool's getmTencent() object; before any share payload has
		// been built, goldShareTool is null and results are not forwarded.
		if (goldShareTool != null) {
			goldShareTool.getmTencent().onActivityResult(requestCode, resultCode, data);
		}
	}

	// 获取分享信息
	public void getShareData() {
		// The progress dialog is left showing on success; getUserShareInfo's reply dismisses it,
		// so the two requests appear as one loading step.
		mProgressDialog.show();
		ApiHelper.getInstance().getShareEntity(this, Constants.UserToken, Integer.parseInt(userId), 3, 2,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject result) {
						// Caches a raw response that carries data so later share taps reuse it
						// without a request.
						if (result.optJSONObject("data") != null) {
							// A reply without data is not cached, so the next share tap requests
							// again instead of reusing it.
							LruCacheUtils.getInstance().addJsonToLruCache(SHARE_ENTITY, result.toString());
						}
						setShareComplete(result);
						getUserShareInfo();
					}

					@Override
					public void errorCallback(JSONObject errorContent) {
						mProgressDialog.dismiss();
						Utility.showToastError(SlotMaChineActivity.this, errorContent);
					}
				});
	}

	/**
	 * Reads Title, Content, ImageUrl and ShareUrl from data, prefixes the image path with the
	 * resource host, and replaces goldShareTool, whose success callback runs shareResultBack; a
	 * reply without data makes getJSONObject throw, which is only logged, leaving the previous
	 * tool in place.
	 */
	public void setShareComplete(JSONObject json) {
		try {
			JSONObject rootObject = json.getJSONObject("data");
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("title", rootObject.optString("Title", ""));
			hashMap.put("content", rootObject.optString("Content", ""));
			hashMap.put("image", "http://res.example" + rootObject.optString("ImageUrl", ""));
			hashMap.put("url", rootObject.optString("ShareUrl", ""));
			goldShareTool = new GoldShareTool(this, new ShareSuccessCallBack() {
				@Override
				public void shareOnComplete() {
					shareResultBack();
				}
			}, hashMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取用户分享后的数据
	public void getUserShareInfo() {
		// Shown only if not already up, since getShareData may have opened it for the preceding
		// request.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		ApiHelper.getInstance().getUserShares(this, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject result) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				try {
					JSONObject data = result.getJSONObject("data");
					JSONArray array = data.getJSONArray("Coin");
					// Coin holds one reward per slot; its values are copied in order into a
					// three-slot array whose unfilled slots stay 0, so [5] becomes [5, 0, 0].
					int[] arrays = new int[3];
					int retNum = data.getInt("RemainTimes");
					for (int i = 0; i < array.length(); i++) {
						arrays[i] = array.getInt(i);
					}
					String str = "分享成功后即获得积分奖励，好友加入掌拍艺术后，还会追加赠送5个金币呦~";
					mShareDialog.show(arrays, str, retNum);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject errorContent) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Utility.showToastError(SlotMaChineActivity.this, errorContent);
			}
		}, Integer.parseInt(userId), Constants.UserToken);
	}

	/**
	 * The pager parameter shadows the field; the field is touched only in the error path.
	 */
	public void getPrizeData(int pager, boolean isShow) {
		if (isShow) {
			mDialog.show();
		}
		ApiHelper.getInstance().getSlotMachinePrizes(this, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject result) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				JSONObject mObject = JSONUtil.getJSONObject(result, "data", null);
				if (mObject != null) {
					// TotalPage is refreshed from every reply, so onFooterRefresh always compares
					// against the latest count.
					allPager = JSONUtil.getInt(mObject, "TotalPage", -1);
					mPullRefresh.onFooterRefreshComplete();
					List<Map<String, String>> mMapList = new ArrayList<Map<String, String>>();
					try {
						JSONArray rootArray = mObject.getJSONArray("DataList");
						for (int i = 0; i < rootArray.length(); i++) {
							JSONObject rootObject = (JSONObject) rootArray.get(i);
							Map<String, String> mMap = new HashMap<String, String>();
							mMap.put("gift_name", JSONUtil.getString(rootObject, "GiftName", ""));
							mMap.put("price", JSONUtil.getString(rootObject, "MarketPrice", "0"));
							mMap.put("gift_thumb", JSONUtil.getString(rootObject, "ImageUrl", ""));
							mMap.put("offer", JSONUtil.getString(rootObject, "Offer", ""));
							mMap.put("gift_id", JSONUtil.getString(rootObject, "GiftId", ""));
							mMapList.add(mMap);
						}
						// Rows are appended, never cleared, so pages accumulate in request order;
						// a reply with data but no DataList adds nothing and is only logged.
						mList.addAll(mMapList);
						mAdapter.setList(mList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void errorCallback(JSONObject errorContent) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The footer is reset on failure too; otherwise the pull-up indicator would stay
				// in the loading state. A failed later page is asked for again on the next pull.
				mPullRefresh.onFooterRefreshComplete();
				// Page 1, the initial load, is not restored; for a failed later page, e.g. page 3
				// requested while the field had moved on to 4, the field goes back to 3.
				if (pager > 1) {
					SlotMaChineActivity.this.pager = pager;
				}
				Utility.showToastError(SlotMaChineActivity.this, errorContent);
			}
		}, pager);
	}

	// 分享成功后领取金币奖励
	public void shareResultBack() {
		// A user id of "0" means not logged in, in which case no reward is claimed.
		if (!userId.equals("0")) {// 已登录
			ApiHelper.getInstance().appshareNew(this, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject result) {
					try {
						int coin = result.getJSONObject("data").getInt("Coin");
						// A nonzero Coin shows the gold dialog for 1.5 s, then clicks the share
						// button, which reopens the share dialog through the cached payload with
						// updated remaining counts; zero only shows an encouraging toast.
						if (coin != 0) {
							if (mContext != null) {
								final SecondBeatsGetGoldDialog getGoldDialog = new SecondBeatsGetGoldDialog(
										SlotMaChineActivity.this, R.style.progressDialog, coin);
								getGoldDialog.show();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (getGoldDialog != null) {
											getGoldDialog.dismiss();
										}
										mTvShare.performClick();
									}
								}, 1500);
							}
						} else {
							Utility.showToast(SlotMaChineActivity.this, "加油~继续分享喔！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void errorCallback(JSONObject errorContent) {
					Utility.showToastError(SlotMaChineActivity.this, errorContent);
				}
			}, Integer.parseInt(userId), Constants.UserToken);
		}
	}

	public void getMainInfo() {
		ApiHelper.getInstance().getSlotMachineMainInfo(this, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject result) {
				try {
					// A reply without data throws and is logged, so no field or view is updated;
					// this request uses Constants.UserId rather than the userId field.
					JSONObject entityObject = JSONUtil.getJSONObject(result.getJSONObject("data"), "Entity", null);
					coin = JSONUtil.getInt(entityObject, "Coin", -1);
					ldCount = JSONUtil.getInt(entityObject, "Times", -1);
					freeCount = JSONUtil.getInt(entityObject, "FreeTimes", -1);
					JSONObject winoneObject = JSONUtil.getJSONObject(entityObject, "WinOne", null);
					if (winoneObject != null) {
						mPersonMap.put("personphoto", JSONUtil.getString(winoneObject, "ImageName", ""));
						mPersonMap.put("mobile", JSONUtil.getString(winoneObject, "Phone", ""));
						mPersonMap.put("gift_name", JSONUtil.getString(winoneObject, "GiftName", ""));
						mPersonMap.put("gift_content", JSONUtil.getString(winoneObject, "gift_content", ""));
						mPersonMap.put("nickname", JSONUtil.getString(winoneObject, "NickName", ""));
						// The header shows the winner's nickname and phone separated by spaces,
						// then the gift they drew.
						mHeadView.setmTvName(mPersonMap.get("nickname") + "     " + mPersonMap.get("mobile"));
						mHeadView.setTvContent("抽到了" + mPersonMap.get("gift_name"));
						mHeadView.setImageHead(mPersonMap.get("personphoto"));
					}
					mTvTitle.setText("免费抽奖：还剩" + freeCount + "次");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject errorContent) {
				Utility.showToastError(SlotMaChineActivity.this, errorContent);
			}
		}, Constants.UserId);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem above 0 means the header has scrolled out, so the title switches to the
		// dark back icon and light-gray text over a visible background; the visibility checks stop
		// the change repeating on every scroll callback.
		if (firstVisibleItem > 0) {
			if (mView.getVisibility() == View.GONE) {
				mTvTitle.setTextColor(getResources().getColor(R.color.light_gray));
				mIvBack.setImageResource(R.drawable.icon_slotmachine_back_black);
				mView.setVisibility(View.VISIBLE);
				mTvTitleBackGround.setVisibility(View.VISIBLE);
			}
		} else {
			if (mView.getVisibility() == View.VISIBLE) {
				mTvTitle.setTextColor(getResources().getColor(R.color.white));
				mIvBack.setImageResource(R.drawable.icon_slotmachine_back);
				mView.setVisibility(View.GONE);
				mTvTitleBackGround.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example with allPager 5 and pager 6, all pages have loaded: the footer is closed,
		// pull-up is disabled and a toast is shown; while allPager is -1 the request always goes
		// ahead.
		if (allPager != -1 && pager > allPager) {
			mPullRefresh.onFooterRefreshComplete();
			mPullRefresh.disableScroolUp();
			Utility.showToast(this, "数据加载完成！");
		} else {
			// The page number is incremented before the response arrives; a failed request sets
			// it back, so that page is asked for again.
			getPrizeData(pager, false);
			pager++;
		}
	}

	@Override
	public void setOnLardPrize() {
		// Counted down locally per draw with no server call; the title clamps at zero, so
		// freeCount 1 shows 0 left and so does any negative value.
		freeCount--;
		if (freeCount > 0) {
			mTvTitle.setText("免费抽奖：还剩" + freeCount + "次");
		} else if (freeCount <= 0) {
			mTvTitle.setText("免费抽奖：还剩0次");
		}
	}

	@Override
	public void HeadViewShare() {
		// Same flow as the title-bar share button, reusing the cached payload or fetching it, but
		// without the login check.
		String str = LruCacheUtils.getInstance().getJsonCache(SHARE_ENTITY);
		if (!StringUtil.isEmpty(str)) {
			try {
				setShareComplete(new JSONObject(str));
				getUserShareInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else { // 获取分享信息
			getShareData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header; other positions go through the list's adapter, which counts
		// the header, so getItem returns the matching prize row.
		if (position != 0) {
			Map<String, String> mMap = (Map<String, String>) parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, PrizeDetailsActivity.class);
			intent.putExtra("gift_id", mMap.get("gift_id"));
			startActivity(intent);
		}
	}

	@Override
	public void dialogShare(final Map<String, String> map) {
		// A gift_type of "0" opens the share popup with a payload boasting about the drawn gift,
		// and a completed share calls shareBack with the same map; any other type only plays the
		// fly-in animation with the gift's image.
		if (map.get("gift_type").equals("0")) {
			shareWin = new ShareBottomPopup(this, this);
			shareWin.showAtLocation(mTvShare, Gravity.BOTTOM, 0, 0);
			((ShareBottomPopup) shareWin).getShortMsg().setVisibility(View.INVISIBLE);// 隐藏短信
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("title", "【幸运老虎机】");
			hashMap.put("content", "人气爆棚了，抽到了 " + map.get("gift_name") + "和我一起来玩~");
			hashMap.put("image", "http://res.example" + map.get("gift_thumb"));
			hashMap.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.brasaro.yishu&g_f=991653");
			goldShareTool = new GoldShareTool(this, new ShareSuccessCallBack() {
				@Override
				public void shareOnComplete() {
					shareBack(map);
				}
			}, hashMap);
		} else {
			ImageLoader.getInstance().displayImage("http://res.example" + map.get("gift_thumb"), mIvPrize);
			setIvPrizeAnim();
		}
	}

	/**
	 * Only for a logged-in user: after appshare succeeds, opens the submit screen with the prize's
	 * id, thumbnail, name and price from the map given to dialogShare.
	 */
	private void shareBack(final Map<String, String> map) {
		if (!userId.equals("0")) {// 已登录
			ApiHelper.getInstance().appshare(SlotMaChineActivity.this, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject result) {
					Intent intent = new Intent(SlotMaChineActivity.this, MyPrizeSubmitActivity.class);
					intent.putExtra("id", map.get("id"));
					intent.putExtra("photo", map.get("gift_thumb"));
					intent.putExtra("name", map.get("gift_name"));
					intent.putExtra("price", map.get("price"));
					startActivity(intent);
				}

				@Override
				public void errorCallback(JSONObject errorContent) {
					Utility.showToastError(SlotMaChineActivity.this, errorContent);
				}
			}, map.get("id"), Constants.UserId);
		}
	}
}
