/*
 * Shows a web page whose address, title and image come from the launching intent, inside a WebView
 * with a header title, a back button and back-key history navigation. When the page does not
 * require login, the header's right text becomes a share action. Tapping it either opens the share
 * popup at once (logged out) or first fetches the user's share-reward tiers and shows a gift
 * dialog (logged in). Buttons in that dialog and popup come back to onClick, which hands the
 * choice to a GoldShareTool. For logged-in users a finished share calls shareBack, which asks the
 * server for the coins earned.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Serves as the click listener for the header share text, the gift dialog's share button and every
 * share-popup button, because the dialog and the popup are both built with this activity as their
 * listener.
 */
public class CMSActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView mWebView;
	private String urlStr;
	/**
	 * When true, the user token is appended to the URL and no share action is wired up.
	 */
	private boolean LoginRequired;
	private int channelId;
	private Context mContext;
	/**
	 * Assigned only when LoginRequired is false; it is also the anchor view for both placements of
	 * the share popup.
	 */
	private TextView share;
	private String encryptString = "";
	private String imgUrl;
	private String titleStr;
	
	/**
	 * 分享送金币dialog
	 */
	SecondBeatsShareGiftDialog shareGiftDialog = null;
	/**
	 * 金币分享积分
	 * 分享小窗口 
	 */
	PopupWindow shareWin = null;
	/**
	 * 登陆人的id
	 */
	private int userId;
	/**
	 * 用于移动分享成功后，分享给金币的回调方法
	 */
	private GoldShareTool goldShareTool;
	
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_year_gift_activity);
		mContext=CMSActivity.this;
		
		//获取传过来的url和标题
		urlStr=getIntent().getStringExtra("Url");
		imgUrl=getIntent().getStringExtra("Image");
		TextView title = (TextView) findViewById(R.id.tv_header_title);
		ImageView imgBack = (ImageView) findViewById(R.id.iv_header_left);
		titleStr = getIntent().getStringExtra("Title");
		title.setText(titleStr);
		channelId=getIntent().getIntExtra("ChannelId", Constants.CHANNEL_ANDROID_ID);
		LoginRequired=getIntent().getBooleanExtra("LoginRequired", false);
		// Example: a Url extra of ".../page" becomes ".../page/" plus the token. In this branch
		// share stays null and the header's right text gets no listener.
		if(LoginRequired){
			urlStr+="/"+Constants.UserToken;
		}else{
			share=(TextView) findViewById(R.id.tv_header_right);
			share.setText("分享");
			share.setOnClickListener(this);
		}
		
		mWebView = (WebView) findViewById(R.id.newyear_webview);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		/* 设置内置的缩放功能 */
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
		webSettings.setLoadWithOverviewMode(true);//自适应屏幕
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The activity is exposed to page scripts under the name "activityh5" only on API 17 and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, "activityh5");
		}
		mWebView.loadUrl(urlStr);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Every link loads in this same WebView and returning true keeps it out of an external
		// browser, so the pages build the history that onKeyDown walks back through.
		mWebView.setWebViewClient(new WebViewClient(){
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }
		});
		
		// Shown once before loading; the chrome client below dismisses it when progress reaches
		// 100.
		Utility.showProgressDialog(this, "请稍等...");
		
		mWebView.setWebChromeClient(new WebChromeClient () { 
			public void onProgressChanged(WebView view, int newProgress){
				if (newProgress==100) {
					Utility.dismissProgressDialog();
				}
				
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through WebView history first. With no history it finishes the
		// activity and still falls through to the superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_header_right:
			// An empty or missing image extra falls back to a default logo URL.
			if (imgUrl == null || imgUrl.isEmpty()) {
				imgUrl  = "http://images.example/Content/images/logo.png";
			}
			// Logged-out users get a share callback that does nothing, so no reward request
			// follows; the popup opens at the bottom straight away with its short-message entry
			// hidden.
			if (!DataUtil.isLogin()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", titleStr);
				map.put("content", "");
				map.put("image", ApiHelper.getImgUrl(imgUrl));
				map.put("url", urlStr);
				goldShareTool = new GoldShareTool(mContext,new ShareSuccessCallBack() {
					
					@Override
					public void shareOnComplete() {
						
					}
				}, map);
				shareWin = new ShareBottomPopup(mContext ,this);
				shareWin.showAtLocation(share, Gravity.BOTTOM, 0, 0);
				((ShareBottomPopup)shareWin).getShortMsg().setVisibility(View.INVISIBLE);
			}else{
				// The stored user id must parse as an int; a non-numeric value throws
				// NumberFormatException here. userId is kept so that shareBack can use it later.
				userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", titleStr);
				map.put("content", "");
				map.put("image", ApiHelper.getImgUrl(imgUrl));
				map.put("url", urlStr);
				goldShareTool = new GoldShareTool(mContext,new ShareSuccessCallBack() {
					
					@Override
					public void shareOnComplete() {
						shareBack(mContext);
					}
				}, map);
					// The small progress dialog is dismissed in both the success and the error
					// callback.
					Utility.showSmallProgressDialog(mContext, "请稍后");
					ApiHelper.getInstance().getUserShares(mContext, new HttpUtil.CallBackResultPost() {
						
						@Override
						public void jsonCallback(JSONObject result) {
							Utility.dismissSmallProgressDialog();
							try {
								// Expected response: data.Coin holds the reward for the first,
								// second and third share, and data.RemainTimes holds how many
								// rewarded shares remain.
								JSONObject data = result.getJSONObject("data");
								JSONArray Coin = data.getJSONArray("Coin");
								int[] arrays = new int[3];
								int retNum = data.getInt("RemainTimes");
								for (int i = 0; i < Coin.length(); i++) {
									arrays[i] = Coin.getInt(i);
								}
								// 创建一个对象
								if (mContext != null) {
									// Created lazily on the first tap and reused on later taps.
									if (shareGiftDialog == null) {
										shareGiftDialog = new SecondBeatsShareGiftDialog(mContext,
												R.style.progressDialog,CMSActivity.this);
									}
									shareGiftDialog.show();
									// 弹出数值设置(一次，两次，三次)
									((TextView) shareGiftDialog.getShareOneGold())
											.setText("金币+" + arrays[0]);
									((TextView) shareGiftDialog.getShareTwoGold())
											.setText("金币+" + arrays[1]);
									((TextView) shareGiftDialog.getShareThreeGold())
											.setText("金币+" + arrays[2]);
									shareGiftDialog
											.getmTvGoldTotal()
											.setText(
													"分享成功后即获得积分奖励，好友加入掌拍艺术后，还会追加赠送5个金币呦~");
									// 设置图片背景(分享的次数)
									switch (retNum) {
									case 0:
										((RelativeLayout) shareGiftDialog.getRlOne())
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.icon_coin_red));
										((RelativeLayout) shareGiftDialog.getRlTwo())
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.icon_coin_red));
										((RelativeLayout) shareGiftDialog.getRlThree())
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.icon_coin_red));
										((TextView) shareGiftDialog.getShareOneGold())
												.setTextColor(Color.rgb(219, 175, 25));
										((TextView) shareGiftDialog.getShareTwoGold())
												.setTextColor(Color.rgb(219, 175, 25));
										((TextView) shareGiftDialog.getShareThreeGold())
												.setTextColor(Color.rgb(219, 175, 25));
										break;
									case 1:
										((RelativeLayout) shareGiftDialog.getRlOne())
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.icon_coin_red));
										((RelativeLayout) shareGiftDialog.getRlTwo())
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.icon_coin_red));
										((TextView) shareGiftDialog.getShareOneGold())
												.setTextColor(Color.rgb(219, 175, 25));
										((TextView) shareGiftDialog.getShareTwoGold())
												.setTextColor(Color.rgb(219, 175, 25));
										break;
									case 2:
										((TextView) shareGiftDialog.getShareOneGold())
												.setTextColor(Color.rgb(219, 175, 25));
										((RelativeLayout) shareGiftDialog.getRlOne())
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.icon_coin_red));
										break;
		
									}
								}
							} catch (JSONException e) {
								// A malformed response is only logged; the progress dialog has
								// already been dismissed.
								e.printStackTrace();
							}
						}
						@SuppressLint("NewApi") 
						@Override
						public void errorCallback(JSONObject result) {
							Utility.dismissSmallProgressDialog();
							Utility.showToastError(mContext, result);
						}
					}, userId, Constants.UserToken);
				}
			break;
		// Reached from the gift dialog's share button. It closes the dialog and centres the share
		// popup over the header share view.
		case R.id.dialog_secondbeats_share_btn_share:
			shareGiftDialog.dismiss();
			shareWin = new ShareBottomPopup(mContext ,this);
			shareWin.showAtLocation(share, Gravity.CENTER , 0, 0);
			((ShareBottomPopup)shareWin).getShortMsg().setVisibility(View.INVISIBLE);
			break;
		// These popup cases use shareWin and goldShareTool, which are set only by a header share
		// tap, so that tap must come first. Each one closes the popup before sharing.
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
		// Copying the link leaves the popup open.
		case R.id.share_copy:
			Utility.copy(urlStr,this);
			Utility.showToast(this, "已复制到剪贴板");
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Runs after a logged-in user's share completes and does nothing while userId is 0. A Coin
	 * value other than zero shows a dialog with that amount, which closes itself after 1500 ms. A
	 * zero value shows an encouraging toast instead.
	 */
	private void shareBack(Context context) {
		if (userId != 0) {
			ApiHelper.getInstance().appshareNew(context, new HttpUtil.CallBackResultPost() {
				@Override
				public void jsonCallback(JSONObject result) {
					try {
						int coin = result.getJSONObject("data").getInt("Coin");
						if (coin != 0) {
							if (mContext != null) {
								final SecondBeatsGetGoldDialog getGoldDialog =  new SecondBeatsGetGoldDialog(mContext,
										R.style.progressDialog, coin);
								getGoldDialog.show();
								// Posts the dismissal to a Handler so that the coin dialog closes
								// 1500 ms after it was shown.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (getGoldDialog != null) {
											getGoldDialog.dismiss();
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
				
				@SuppressLint("NewApi") 
				@Override
				public void errorCallback(JSONObject result) {
					Utility.showToastError(mContext, result);

				}
			}, userId, Constants.UserToken);

		}
	}

}
