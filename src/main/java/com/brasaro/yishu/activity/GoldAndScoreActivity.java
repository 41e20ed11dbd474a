/*
 * Shows the signed-in user's coin balance and runs two reward flows, inviting friends and sharing,
 * plus links to the rules page and back. onCreate binds the views and requests the balances. One
 * listener, mClickListener, serves the page rows, the share-gift dialog's button and every button
 * of the bottom share popup, so all of their clicks return to the same switch. The share flow runs
 * in order: fetch share content, build goldShareTool, fetch the share reward state, show the gift
 * dialog, then open the popup whose buttons call goldShareTool. A completed share calls shareBack
 * to claim coins, and onActivityResult passes results on to the share tool's Tencent object.
 */
package com.brasaro.yishu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.GoldShareTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.SecondBeatsUnlockDialog;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class GoldAndScoreActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvGoldNumber;
	private TextView tvScoreNumber;
	private RelativeLayout rlInvite;
	private RelativeLayout rlShare;
	private RelativeLayout rlGoldRule;
	private ImageView ivBack;
	private Context mContext;
	/**
	 * Parsed from the stored user id on each invite or share click; shareBack skips its reward
	 * request while this is still 0.
	 */
	private int userId;
	
	private SecondBeatsShareGiftDialog shareGiftDialog =null; //分享有礼的dialog
	/**
	 * Created only when the gift dialog's share button is pressed; the popup's own buttons dismiss
	 * it through mClickListener.
	 */
	private PopupWindow shareWin = null; // 分享功能界面
	private SecondBeatsUnlockDialog unlockDialog;
	/**
	 * Built anew on each share click once share content arrives; the popup buttons and
	 * onActivityResult read it, so it stays null until the rlShare flow has loaded content.
	 */
	private GoldShareTool goldShareTool;// 分享的工具类
	private String uid;
	/**
	 * Both balances are kept as the raw Balance strings from the response, with no number parsing.
	 */
	private String coin;
	private String point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gold_score_layout);
		mContext = this;
		initView();
		getData();
	}

	/**
	 * Fills the coin count from the entry whose TypeInt is 4. The label is only updated when
	 * DataList has such an entry; otherwise it keeps the layout text.
	 */
	private void getData() {
		// uid is stored on the field and passed to the balance request together with the shared
		// token.
		uid = SharedHelper.getInstance(this).getUserId();
		ApiHelper.getInstance().myGoldAndScore(this, uid, Constants.UserToken,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject json) {
						JSONArray array = JSONUtil.getJSONArray(
								JSONUtil.getJSONObject(json, "data", null),
								"DataList", null);
						if (array != null && array.length() > 0) {
							// Entries are applied in array order, so a later entry with the same
							// TypeInt overwrites an earlier one; a malformed entry is logged and
							// skipped, and the loop goes on.
							for (int i = 0; i < array.length(); i++) {
								try {
									JSONObject obj = array.getJSONObject(i);
									String Balance = JSONUtil.getString(obj,
											"Balance", "0");
									int TypeInt = JSONUtil.getInt(obj,
											"TypeInt", -1);
									if (TypeInt == 4) // 金币
										coin = Balance;
									else if (TypeInt == 2) // 积分
										point = Balance;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if (coin != null)
							tvGoldNumber.setText(Html.fromHtml("<font color='#dc392e'>" +coin+"</font>"+
									                             "<font color='#777777'>枚</font>"));
						}
					}

					@Override
					public void errorCallback(JSONObject result) {
						// On a failed request only a toast is shown, and both labels keep their
						// layout text.
						Utility.showToastError(GoldAndScoreActivity.this,
								result);
					}
				});
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("积分管理");
		tvGoldNumber = (TextView) findViewById(R.id.tvGoldNumber);
		tvScoreNumber = (TextView) findViewById(R.id.tvScoreNumber);
		rlInvite = (RelativeLayout) findViewById(R.id.rlInvite);
		rlShare = (RelativeLayout) findViewById(R.id.rlShare);
		rlGoldRule = (RelativeLayout) findViewById(R.id.rlGoldRule);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(mClickListener);
		rlInvite.setOnClickListener(mClickListener);
		rlGoldRule.setOnClickListener(mClickListener);
		rlShare.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlInvite: {
				// When the user is not logged in, the click only opens the login screen and
				// nothing is requested.
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// The stored user id must be a decimal integer string, because
					// Integer.parseInt is used on it.
					userId = Integer.parseInt(SharedHelper.getInstance(
							mContext).getUserId());
					// The progress dialog stays up until one of the callbacks below dismisses it.
					final ProgressDialog progressDialog = new ProgressDialog(
							mContext);
					progressDialog.show();
						
					// This is the same share-content request as the rlShare branch except for the
					// last int argument, 1 here and 2 there.
					ApiHelper.getInstance().getShareEntity(
							mContext,
							Constants.UserToken,
							userId,
							2,
							1,
							new HttpUtil.CallBackResultPost() {

								@Override
								public void jsonCallback(JSONObject result) {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									JSONObject data;
									try {
										// getJSONObject throws JSONException when "data" is
										// absent, which the catch below turns into a toast; the
										// optString reads default to "".
										data = result.getJSONObject("data");
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("title", data.optString(
												"Title", ""));
										map.put("content",
												data.optString("Content", ""));
										// The image is ImageUrl appended to a fixed host prefix,
										// so an empty ImageUrl leaves only the prefix.
										map.put("image", "http://res.shop.example"
												+ data.optString("ImageUrl",
														""));
										map.put("url",
												data.optString("ShareUrl", ""));
										if (mContext != null) {
												// The dialog is built once with the first response's
												// map and reused, so later clicks show that same
												// instance and only the two texts below are set
												// again.
												if (unlockDialog == null) {
													unlockDialog = new SecondBeatsUnlockDialog(mContext,R.style.progressDialog,map);
												}
												unlockDialog.show();
												unlockDialog.getmDetail().setText("您可以通过以下的方式邀请好友，\n对方注册并填写邀请码成功后，各\n获得5个金币。");
												unlockDialog.getmTvTitile().setImageDrawable(getResources().getDrawable(R.drawable.icon_invite_gold));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										Utility.showToast(mContext,
												"页面错误！");
									}
								}

								@Override
								public void errorCallback(JSONObject result) {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									Utility.showToastError(mContext, result);
								}
							});
				}
			}
				break;
			case R.id.rlShare: {
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					userId = Integer.parseInt(SharedHelper.getInstance(
							mContext).getUserId());
					final ProgressDialog progressDialog = new ProgressDialog(
							mContext);
					progressDialog.show();

					ApiHelper.getInstance().getShareEntity(
							mContext,
							Constants.UserToken,
							userId,
							2,
							2,
							new HttpUtil.CallBackResultPost() {

								@Override
								public void jsonCallback(JSONObject result) {
									// Unlike the invite branch, the progress dialog stays up here
									// through the second request and is dismissed in its
									// callbacks.
									JSONObject data;
									try {
										data = result.getJSONObject("data");
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("title", data.optString(
												"Title", ""));
										map.put("content",
												data.optString("Content", ""));
										map.put("image", "http://res.shop.example"
												+ data.optString("ImageUrl",
														""));
										map.put("url",
												data.optString("ShareUrl", ""));
										// Each click replaces goldShareTool; its success callback
										// calls shareBack, which claims the reward for userId.
										goldShareTool = new GoldShareTool(mContext,
												new ShareSuccessCallBack() {
													@Override
													public void shareOnComplete() {
														shareBack(mContext);
													}
												}, map);
										ApiHelper.getInstance().getUserShares(
												mContext,
												new HttpUtil.CallBackResultPost() {

													@Override
													public void jsonCallback(
															JSONObject result) {
														if (progressDialog != null) {
															progressDialog
																	.dismiss();
														}
														JSONObject data;
														try {
															data = result
																	.getJSONObject("data");
															// Coin holds the reward shown on each of the three
															// slots, and RemainTimes picks how many slots are
															// highlighted below.
															JSONArray array = data.getJSONArray("Coin");
															// gold is filled from index 0; when Coin has fewer
															// than three values, the rest stay 0 and show as
															// 金币+0.
															int[] gold = new int[3];
															int retNum = data.getInt("RemainTimes");
															for (int i = 0; i < array.length(); i++) {
																gold[i] = array.getInt(i);
															}

																if (mContext != null) {
																	if (shareGiftDialog == null) {
																		// The dialog gets mClickListener, so its share
																		// button arrives at the
																		// dialog_secondbeats_share_btn_share case; it is
																		// created once and reused.
																		shareGiftDialog = new SecondBeatsShareGiftDialog(mContext,R.style.progressDialog,mClickListener);
																	}
																	shareGiftDialog.show();
																	((TextView)shareGiftDialog.getShareOneGold()).setText("金币+"+gold[0]);
																	((TextView)shareGiftDialog.getShareTwoGold()).setText("金币+"+gold[1]);
																	((TextView)shareGiftDialog.getShareThreeGold()).setText("金币+"+gold[2]);
																	shareGiftDialog.getmTvGoldTotal().setText("分享成功后即获得积分奖励，好友加入掌拍艺术后，还会追加赠送5个金币呦~");
																	// For RemainTimes 0 to 2, the first 3 − RemainTimes
																	// slots get the red background and gold text; for
																	// example, 1 marks slots one and two. Any other
																	// value changes no slot.
																	switch (retNum) {
																	case 0:
																		((RelativeLayout)shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																		((RelativeLayout)shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																		((RelativeLayout)shareGiftDialog.getRlThree()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																		((TextView)shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219,175,25));
																		((TextView)shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219,175,25));
																		((TextView)shareGiftDialog.getShareThreeGold()).setTextColor(Color.rgb(219,175,25));
																		break;
																	case 1:
																		((RelativeLayout)shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																		((RelativeLayout)shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																		((TextView)shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219,175,25));
																		((TextView)shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219,175,25));
																		break;
																	case 2:
																		((TextView)shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219,175,25));																			((RelativeLayout)shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																		break;
																	default:
																		break;
																	}
																}
														} catch (JSONException e) {
															// A parse failure here only dismisses the dialog and
															// logs; no toast is shown, unlike the outer catch.
															if (progressDialog != null) {
																progressDialog
																		.dismiss();
															}
															e.printStackTrace();
														}
													}

													@Override
													public void errorCallback(
															JSONObject result) {
														if (progressDialog != null) {
															progressDialog
																	.dismiss();
														}
														Utility.showToastError(
																mContext,
																result);
													}
												}, userId, Constants.UserToken);
										   } catch (JSONException e) {
											e.printStackTrace();
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
											Utility.showToast(mContext,
													"网页错误！");
											
										}
									}
								@Override
								public void errorCallback(JSONObject result) {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									Utility.showToastError(mContext, result);
								}
							});
				}
			}
				break;
			// The share_* ids come from ShareBottomPopup's buttons; each closes the popup first
			// and then hands off to goldShareTool.
			case R.id.share_qq:
				shareWin.dismiss();
				goldShareTool.shareToQQ();
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				goldShareTool.shareToWechat();
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				goldShareTool.shareToWechatMoments();
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				goldShareTool.shareToQzone();
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				goldShareTool.shareToSina();
				break;
			case R.id.share_copy:
				// Copying the share URL leaves the popup open, unlike the other share buttons.
				Utility.copy(
						goldShareTool.getUrlString(),
						mContext);
				Utility.showToast(mContext, "已复制到剪贴板");
				break;
			case R.id.share_delete:
				shareWin.dismiss();
				break;

			case R.id.rlGoldRule:
				Intent intent1 = new Intent(mContext,RuleActivity.class);
				startActivity(intent1);
				break;

			case R.id.ivBack:
				finish();
				break;
			// The gift dialog's share button closes the dialog and opens the popup at the bottom
			// of rlShare's window with zero offsets, hiding its short-message option.
			case R.id.dialog_secondbeats_share_btn_share:
				shareGiftDialog.dismiss();
				shareWin = new ShareBottomPopup (GoldAndScoreActivity.this, mClickListener);
				shareWin.showAtLocation(rlShare, Gravity.BOTTOM, 0, 0);
				((ShareBottomPopup)shareWin).getShortMsg().setVisibility(View.INVISIBLE);
				break;   
			default:
				break;
			}
			    
		}
	};

	/**
	 * Requests the reward for a completed share. A nonzero Coin shows a gold dialog for 1000 ms; 0
	 * shows an encouraging toast. A response without data or Coin is only logged.
	 */
	private void shareBack(final Context context) {
		if (userId != 0) {
			ApiHelper.getInstance().appshareNew(context,
					new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject result) {
							try {
								JSONObject data = result
										.getJSONObject("data");
								final int gold = data
										.getInt("Coin");
								 if (gold != 0) {
									 if (mContext != null) {
											final SecondBeatsGetGoldDialog getGoldDialog = new SecondBeatsGetGoldDialog(GoldAndScoreActivity.this,R.style.progressDialog,gold);
											getGoldDialog.show();
											 // new Handler() binds to the calling thread's looper,
											 // so the dismiss runs there one second later.
											 new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														if (getGoldDialog != null) {
															getGoldDialog.dismiss();
														}
													}
												}, 1000);
									 }
								 }else {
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
		
	}

	@Override
	protected void onActivityResult	(int requestCode, int resultCode, Intent data) { 
		
		// goldShareTool is null until the share flow has loaded content, so results arriving
		// before that are ignored.
		if (goldShareTool != null) {
			goldShareTool.getmTencent().onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
