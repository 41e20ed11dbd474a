/*
 * Shows a user's coin balance and a month sign-in calendar, lets the user sign in for the day, and
 * offers share and invite actions that earn coins. onResume calls showusercoin. Its success parses
 * the server date into year, month and day, builds the month's day list, updates the balance text
 * and sign button, then chains into getUserSigns, which fills signCoinEntities and builds or
 * refreshes the calendar adapter. Network callbacks hand dialog work to the handler by message
 * code. Back navigation returns isSign to the caller unless enterType is 1.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.SignCalendarAdapter;
import com.brasaro.yishu.entity.SignCoinEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CalendarTool;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.GoldShareTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.NoScrollGridView;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.SecondBeatsUnlockDialog;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class SignActivity extends BaseActivity {
	private Drawable alarmDrawable;
	private Drawable alarmedDrawable;
	private Context mContext;
	private ImageView headerBack;
	private TextView headerTitle;
	private TextView headerRight;
	private NoScrollGridView gridView;
	private TextView signClick;
	private TextView goldAll;
	private TextView goldTips;
	private TextView share;
	private TextView invite;
	private TextView today;
	/**
	 * Day entries for the month from CalendarTool.getDays, replaced with a new list on each
	 * successful showusercoin; getUserSigns compares this reference against adapterDates.
	 */
	private List<Map<String, String>> mDates;
	private SignCalendarAdapter adapter;
	/**
	 * The mDates list the current adapter was built with; a different reference in mDates means
	 * the adapter must be rebuilt.
	 */
	private List<Map<String, String>> adapterDates;
	/**
	 * Cleared and refilled in place by getUserSigns, and the same list is handed to the adapter,
	 * so notifyDataSetChanged alone shows new contents.
	 */
	private ArrayList<SignCoinEntity> signCoinEntities;
	private int userId;
	/**
	 * Money string from the server, shown as the deductible amount; defaults to "0".
	 */
	private String userMomey;
	/**
	 * Balance from the server's Coin field; handler case 3 also adds a sign-in reward to it
	 * locally without waiting for a reload.
	 */
	private int userCoin;
	/**
	 * Server Date string, parsed by fixed positions (chars 0-3 year, 5-6 month, 8-9 day); anything
	 * shorter than ten chars, including the "" default, makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private String date;
	/**
	 * Whether today is signed: loaded from IsSign, set true on sign-in success, and passed back to
	 * the caller on back navigation.
	 */
	private boolean isSign;
	private int userSignNum;
	private int year;
	private int month;
	/**
	 * Result of CalendarTool.getWeekdayOfMonth for the shown month; added to day to give the
	 * adapter today's cell position.
	 */
	private int lastDay;
	private int day;
	private boolean isAlert;
	/**
	 * Intent extra, default 0; a value of 1 makes back navigation open MainActivity instead of
	 * setting a result.
	 */
	private int enterType;
	/**
	 * Rebuilt on every apiShareCoin call with the current shareMap; stays null until the first
	 * share flow, which the share items and onActivityResult rely on.
	 */
	private GoldShareTool goldShareTool;
	/**
	 * Created on the main thread, so messages sent from network callbacks run their dialog work
	 * there; it is also handed to the calendar adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// No call in this class sends 0; the adapter, which holds the handler, can use it
				// to reload balance and calendar.
				showusercoin(mContext, userId);
				break;
			case 1:
				// int[3] of per-slot rewards from apiShareCoin; retNum was stored before the
				// message was sent.
				int[] arrys = (int[]) msg.obj;
				showGold(arrys, retNum);
				break;
			case 2:
				// Built once with inviteMap and reused; inviteMap is also fetched only once, so
				// the captured map stays current.
				if (unlockDialog == null) {
					unlockDialog = new SecondBeatsUnlockDialog(mContext, R.style.progressDialog, inviteMap);
				}
				unlockDialog.show();
				unlockDialog.getmDetail().setText("您可以通过以下的方式邀请好友，\n对方注册并填写邀请码成功后，各\n获得5个金币。");
				unlockDialog.getmTvTitile().setImageDrawable(getResources().getDrawable(R.drawable.icon_invite_gold));
				break;
			case 3:
				// coin and msgTxt were set by the signIn callback just before sending message 3.
				final SecondBeatsGetGoldDialog dialog = new SecondBeatsGetGoldDialog(mContext, R.style.progressDialog, coin);
				dialog.show();
				dialog.getTvGold().setText(Html.fromHtml(msgTxt));
				// After 3000 ms the reward is applied locally instead of reloading the balance,
				// then only the calendar is reloaded.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						userCoin = userCoin + coin;
						goldAll.setText("" + userCoin);
						// Deductible amount is derived as userCoin / 10.0 here, e.g. 30 coins plus
						// a 6-coin reward gives 36 and shows 3.6; the sign count is the loaded
						// count plus one.
						String content = "可抵扣<font color=\"#FF665B\">" + userCoin / 10.0 + "</font>元<br>已签到" + (userSignNum + 1) + "天";
						goldTips.setText(Html.fromHtml(content));
						isSign = true;
						signClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rect_bg_sign));
						signClick.setText("今日已签");
						signClick.setTextColor(Color.rgb(128, 128, 128));
						// mDates is unchanged here, so getUserSigns only notifies the existing
						// adapter.
						getUserSigns(mContext, userId);
					}
				}, 3000);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Created lazily by showGold and reused, so highlight styling from an earlier show stays on
	 * the same dialog.
	 */
	SecondBeatsShareGiftDialog shareGiftDialog = null;
	SecondBeatsUnlockDialog unlockDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_activity);
		enterType = getIntent().getIntExtra("enterType", 0);
		// The userId extra must be a numeric string; parseInt throws NumberFormatException on null
		// or non-numeric input.
		userId = Integer.parseInt(getIntent().getStringExtra("userId"));
		initViews();
		initData();
		initListerner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the login screen does not stop the load below.
		if (!DataUtil.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}
		// This dialog is dismissed by getUserSigns' callbacks or by showusercoin's error callback;
		// showusercoin's success path leaves it open for the chained call.
		Utility.showProgressDialog(mContext, "正在加载...");
		// Runs on every resume, so balance and calendar refresh after returning from login, rules
		// or share screens.
		showusercoin(mContext, userId);
	}

	private void initListerner() {
		headerBack.setOnClickListener(mClickListener);
		headerRight.setOnClickListener(mClickListener);
		signClick.setOnClickListener(mClickListener);
		share.setOnClickListener(mClickListener);
		invite.setOnClickListener(mClickListener);
	}

	/**
	 * Must run before initData, which writes into headerTitle and headerRight.
	 */
	private void initViews() {
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		headerRight = (TextView) findViewById(R.id.tv_header_right);
		gridView = (NoScrollGridView) findViewById(R.id.gv_calendar_layout);
		signClick = (TextView) findViewById(R.id.sign_button);
		goldAll = (TextView) findViewById(R.id.gold_all);
		goldTips = (TextView) findViewById(R.id.gold_tips);
		share = (TextView) findViewById(R.id.sign_share);
		invite = (TextView) findViewById(R.id.sign_invite);
		today = (TextView) findViewById(R.id.sign_date);
	}

	private void initData() {
		// Set before any listener or callback can run, since onResume and clicks come after
		// onCreate.
		mContext = this;
		headerTitle.setText("我的金币");
		headerRight.setText("金币说明");
		headerRight.setTextColor(Color.rgb(128, 128, 128));
		signCoinEntities = new ArrayList<SignCoinEntity>();
		alarmedDrawable = getResources().getDrawable(R.drawable.icon_signed_alarm);
		// Explicit bounds are required before a drawable can be drawn as a compound drawable of a
		// TextView.
		alarmedDrawable.setBounds(0, 0, alarmedDrawable.getMinimumWidth(), alarmedDrawable.getMinimumHeight());
		alarmDrawable = getResources().getDrawable(R.drawable.icon_sign_alarm);
		alarmDrawable.setBounds(0, 0, alarmedDrawable.getMinimumWidth(), alarmedDrawable.getMinimumHeight());
	}

	/**
	 * Shows the share-reward dialog with the three slot amounts, then marks slots by retNum
	 * (RemainTimes): 0 highlights all three, 1 the first two, 2 the first only; any other value
	 * changes no styling, so styling from an earlier show stays.
	 */
	private void showGold(int[] arrays, int retNum) {
		if (shareGiftDialog == null) {
			shareGiftDialog = new SecondBeatsShareGiftDialog(mContext, R.style.progressDialog, mClickListener);
		}
		shareGiftDialog.show();
		((TextView) shareGiftDialog.getShareOneGold()).setText("金币+" + arrays[0]);
		((TextView) shareGiftDialog.getShareTwoGold()).setText("金币+" + arrays[1]);
		((TextView) shareGiftDialog.getShareThreeGold()).setText("金币+" + arrays[2]);
		shareGiftDialog.getmTvGoldTotal().setText("分享成功后即获得积分奖励，好友加入掌拍艺术后，还会追加赠送5个金币呦~");
		switch (retNum) {
		case 0:
			((RelativeLayout) shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
			((RelativeLayout) shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
			((RelativeLayout) shareGiftDialog.getRlThree()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
			((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
			((TextView) shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
			((TextView) shareGiftDialog.getShareThreeGold()).setTextColor(Color.rgb(219, 175, 25));
			break;
		case 1:
			((RelativeLayout) shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
			((RelativeLayout) shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
			((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
			((TextView) shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
			break;
		case 2:
			((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
			((RelativeLayout) shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
			break;
		}
	}

	/**
	 * Share content fetched once with type 2 and reused for every later share; image is the
	 * relative ImageUrl prefixed with a fixed host.
	 */
	private HashMap<String, String> shareMap;
	/**
	 * Invite content fetched once with type 1 and reused for every later invite dialog.
	 */
	private HashMap<String, String> inviteMap;
	/**
	 * RemainTimes from getUserShares, stored before message 1 so showGold reads the current value.
	 */
	private int retNum;

	/**
	 * One listener serves the page buttons, the gift dialog's share button and the share popup's
	 * items.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		// Set when the gift dialog's share button opens the popup; the popup item clicks dismiss
		// this same instance.
		PopupWindow shareWin = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				// enterType 1 opens MainActivity; otherwise the caller receives isSign to refresh
				// its own sign state.
				if (enterType == 1) {
					startOneAc();
				} else {
					Intent intent = new Intent();
					intent.putExtra("isSign", isSign);
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case R.id.tv_header_right:
				Intent intent = new Intent(SignActivity.this, RuleActivity.class);
				startActivity(intent);
				break;
			case R.id.sign_button:
				signIn(mContext, userId);
				break;
			case R.id.dialog_secondbeats_share_btn_share:
				shareGiftDialog.dismiss();
				// A new popup is built each time, anchored at the bottom of the window through
				// goldAll.
				shareWin = new ShareBottomPopup(SignActivity.this, mClickListener);
				shareWin.showAtLocation(goldAll, Gravity.BOTTOM, 0, 0);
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
			case R.id.share_copy:
				// Copying leaves the popup open, unlike the share items.
				Utility.copy(goldShareTool.getUrlString(), mContext);
				Utility.showToast(mContext, "已复制到剪贴板");
				break;
			case R.id.sign_invite:
				if (!DataUtil.isLogin()) {
					Intent intentLogin = new Intent();
					intentLogin.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intentLogin);
					return;
				}
				// Invite always rereads userId from SharedHelper, whereas share rereads it only
				// when it is 0.
				userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
				if (inviteMap == null) {
					Utility.showSmallProgressDialog(mContext, "请稍后...");
					ApiHelper.getInstance().getShareEntity(mContext, Constants.UserToken, userId, 0, 1, new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject object) {
							Utility.dismissSmallProgressDialog();
							try {
								JSONObject data = object.getJSONObject("data");
								inviteMap = new HashMap<String, String>();
								inviteMap.put("title", data.optString("Title", ""));
								inviteMap.put("content", data.optString("Content", ""));
								// The server returns a relative ImageUrl, so a host is prepended.
								inviteMap.put("image", "http://res.artshop.example" + data.optString("ImageUrl", ""));
								inviteMap.put("url", data.optString("ShareUrl", ""));
								// Going through message 2 gives the cached and fetched paths the
								// same dialog code.
								handler.sendEmptyMessage(2);
							} catch (JSONException e) {
								e.printStackTrace();
								Utility.showToastError(mContext, object);
							}
						}

						@Override
						public void errorCallback(JSONObject object) {
							Utility.dismissSmallProgressDialog();
							Utility.showToastError(mContext, object);
						}
					});
				} else {
					handler.sendEmptyMessage(2);
				}
				break;
			case R.id.sign_share:
				if (!DataUtil.isLogin()) {
					Intent intentLogin = new Intent();
					intentLogin.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intentLogin);
					return;
				}
				if (userId == 0) {
					userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
				}
				if (shareMap == null) {
					Utility.showSmallProgressDialog(mContext, "请稍后...");
					// Same request as invite but with type 2, which selects the share content.
					ApiHelper.getInstance().getShareEntity(mContext, Constants.UserToken, userId, 0, 2, new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject object) {
							try {
								JSONObject data = object.getJSONObject("data");
								shareMap = new HashMap<String, String>();
								shareMap.put("title", data.optString("Title", ""));
								shareMap.put("content", data.optString("Content", ""));
								shareMap.put("image", "http://res.artshop.example" + data.optString("ImageUrl", ""));
								shareMap.put("url", data.optString("ShareUrl", ""));
								// The small progress dialog stays open here; apiShareCoin's
								// callbacks dismiss it.
								apiShareCoin();
							} catch (JSONException e) {
								e.printStackTrace();
								Utility.dismissSmallProgressDialog();
								Utility.showToast(mContext, "网页错误！");
							}
						}

						@Override
						public void errorCallback(JSONObject object) {
							Utility.dismissSmallProgressDialog();
							Utility.showToastError(mContext, object);
						}
					});
				} else {
					apiShareCoin();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * HTML reward text chosen by signIn and shown by handler case 3.
	 */
	String msgTxt = "";

	/**
	 * Binds a fresh GoldShareTool to the current shareMap, with shareBack as its completion
	 * callback, then fetches the per-slot coin amounts and RemainTimes and posts them as message
	 * 1.
	 */
	private void apiShareCoin() {
		goldShareTool = new GoldShareTool(mContext, new ShareSuccessCallBack() {

			@Override
			public void shareOnComplete() {
				shareBack(mContext);
			}
		}, shareMap);
		ApiHelper.getInstance().getUserShares(mContext, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				try {
					JSONObject jsonObj = object.getJSONObject("data");
					JSONArray jsonArr = jsonObj.getJSONArray("Coin");
					// Fixed at three slots; fewer Coin entries leave the remaining slots at 0, and
					// the loop expects no more than three.
					int[] arrays = new int[3];
					retNum = jsonObj.getInt("RemainTimes");
					for (int i = 0; i < jsonArr.length(); i++) {
						arrays[i] = jsonArr.getInt(i);
					}
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = arrays;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Utility.dismissSmallProgressDialog();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				Utility.showToastError(mContext, object);
			}
		}, userId, Constants.UserToken);
	}

	/**
	 * Loads the balance, sign count and server date, derives the calendar fields from the date and
	 * styles the sign button before chaining into getUserSigns.
	 */
	private void showusercoin(Context context, int userId) {
		ApiHelper.getInstance().showusercoin(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				JSONObject dataObject = JSONUtil.getJSONObject(object, "data", null);
				userCoin = JSONUtil.getInt(dataObject, "Coin", 0);
				userMomey = JSONUtil.getString(dataObject, "Money", "0");
				userSignNum = JSONUtil.getInt(dataObject, "SignTimes", 0);
				isAlert = JSONUtil.getBoolean(dataObject, "alert", false);
				isSign = JSONUtil.getBoolean(dataObject, "IsSign", false);
				date = JSONUtil.getString(dataObject, "Date", "");
				goldAll.setText("" + userCoin);
				// Here the deductible amount is the server's Money string, not derived from
				// userCoin.
				String content = "可抵扣<font color=\"#FF665B\">" + userMomey + "</font>元<br>已签到" + userSignNum + "天";
				goldTips.setText(Html.fromHtml(content));
				today.setText(date);
				year = Integer.parseInt(date.substring(0, 4));
				month = Integer.parseInt(date.substring(5, 7));
				day = Integer.parseInt(date.substring(8, 10));
				// lastDay and mDates are recomputed from the server date, so a month change
				// produces a new mDates and forces an adapter rebuild.
				lastDay = CalendarTool.getWeekdayOfMonth(year, month);
				mDates = CalendarTool.getDays(year, month);
				// Signed shows the grey "signed" look; unsigned shows the red button with white
				// text.
				if (isSign) {
					signClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rect_bg_sign));
					signClick.setText("今日已签");
					signClick.setTextColor(Color.rgb(128, 128, 128));
				} else {
					signClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rect_bg_sign));
					signClick.setText("我要签到");
					signClick.setTextColor(getResources().getColor(android.R.color.white));
				}
				getUserSigns(mContext, userId);
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissProgressDialog();
				Utility.showToastError(mContext, object);
			}
		}, Constants.UserToken, userId);
	}

	// 获取签到状态列表
	private void getUserSigns(Context context, int userId) {
		ApiHelper.getInstance().userSigns(context, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				// Ends the loading dialog opened in onResume, on success or error.
				Utility.dismissProgressDialog();
				try {
					// Cleared first so reloads replace entries; a JSONException mid-loop leaves
					// the entries parsed so far and skips the adapter update.
					signCoinEntities.clear();
					JSONObject dataObject = JSONUtil.getJSONObject(object, "data", null);
					JSONArray jsonArray = JSONUtil.getJSONArray(dataObject, "DataList", null);
					// A missing DataList gives an empty list rather than an error.
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						JSONObject object2 = jsonArray.getJSONObject(i);
						SignCoinEntity signCoinEntity = new SignCoinEntity();
						signCoinEntity.setCoin(object2.getInt("Coin"));
						signCoinEntity.setDate(object2.getInt("Date"));
						signCoinEntity.setLight(object2.getBoolean("Light"));
						signCoinEntities.add(signCoinEntity);
					}
					// Compares references, not contents.
					if (adapter == null || adapterDates != mDates) {
						// The adapter keeps the mDates list and today's offset it was given, so it
						// is rebuilt whenever showusercoin has parsed a new Date. Loads without a
						// new Date only notify it.
						// lastDay + day - 1 with lastDay 3 and day 5 gives 7.
						adapterDates = mDates;
						adapter = new SignCalendarAdapter(mContext, mDates, signCoinEntities, lastDay + day - 1, handler);
						gridView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissProgressDialog();
				Utility.showToastError(mContext, object);
			}
		}, userId, Constants.UserToken);
	}

	/**
	 * Reward from the last sign-in; handler case 3 shows it and adds it to userCoin.
	 */
	int coin;

	// 签到
	private void signIn(Context context, int userId) {
		// Sends the sign-in request; on success it records the reward, picks the message text and
		// defers all UI to handler case 3.
		ApiHelper.getInstance().signIn(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				// Set at once so a back press during the reward dialog already reports signed; the
				// button changes after the 3 s delay.
				isSign = true;
				JSONObject dataObject = JSONUtil.getJSONObject(object, "data", null);
				coin = JSONUtil.getInt(dataObject, "Coin", 0);
				// Week and Coin pick the text: Week 7 with Coin 1, 6 or 21, or another week with
				// Coin 16, get bonus wording; e.g. Week 7 with Coin 6 shows the weekly 5+1 bonus,
				// while Week 3 with Coin 6 gets the plain "6 coins" text.
				int tag = JSONUtil.getInt(dataObject, "Week", 0);
				if (tag == 7) {
					if (coin == 1) {
						msgTxt = "<font color=\"#ffffff\">恭喜你获得</font><font color=\"#F09C0F\">1金币</font><br><font size=\"1\" color=\"#ffffff\">连续签到1周还有额外奖励哟</font>";
					} else if (coin == 6) {
						msgTxt = "<font color=\"#ffffff\">恭喜你连续签满1周</font><br><font color=\"#ffffff\">额外奖励</font><font color=\"#F09C0F\">5+1个金币</font>";
					} else if (coin == 21) {
						msgTxt = "<font color=\"#ffffff\">恭喜你签满25天并这周</font><br><font color=\"#ffffff\">额外奖励</font><font color=\"#F09C0F\">15+5+1个金币</font>";
					} else {
						msgTxt = "<font color=\"#ffffff\">恭喜你获得</font><font color=\"#F09C0F\">" + coin + "金币</font>";
					}
				} else {
					if (coin == 16) {
						msgTxt = "<font color=\"#ffffff\">恭喜你签满25天</font><br><font color=\"#ffffff\">额外奖励</font><font color=\"#F09C0F\">15+1个金币</font>";
					} else {
						msgTxt = "<font color=\"#ffffff\">恭喜你获得</font><font color=\"#F09C0F\">" + coin + "金币</font>";
					}
				}
				handler.sendEmptyMessage(3);
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(mContext, object);
			}

		}, userId, Constants.UserToken);
	}

	/**
	 * Reports a completed share to the server; a userId of 0 skips the report.
	 */
	private void shareBack(Context context) {
		if (userId == 0) {
			return;
		}
		ApiHelper.getInstance().appshareNew(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				try {
					JSONObject data = object.getJSONObject("data");
					final int coin = data.getInt("Coin");
					// A non-zero reward shows the coin dialog for 1500 ms; zero gives only an
					// encouragement toast.
					if (coin != 0) {
						if (mContext != null) {
							final SecondBeatsGetGoldDialog getGoldDialog = new SecondBeatsGetGoldDialog(SignActivity.this, R.style.progressDialog, coin);
							getGoldDialog.show();
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (getGoldDialog != null) {
										getGoldDialog.dismiss();
										// Clicking share again restarts the flow; shareMap is
										// cached, so apiShareCoin refetches amounts and
										// RemainTimes and reopens the gift dialog.
										share.performClick();
									}
								}
							}, 1500);
						}
					} else {
						Utility.showToast(mContext, "加油~继续分享喔！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(mContext, object);
			}
		}, userId, Constants.UserToken);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the object returned by getmTencent so QQ and Qzone shares can
		// report completion; before any share flow goldShareTool is null and nothing is forwarded.
		if (goldShareTool != null) {
			goldShareTool.getmTencent().onActivityResult(requestCode, resultCode, data);
		}
	}

	private void startOneAc() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the header back button's result handling; super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (enterType == 1) {
				startOneAc();
			} else {
				Intent intent = new Intent();
				intent.putExtra("isSign", isSign);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
