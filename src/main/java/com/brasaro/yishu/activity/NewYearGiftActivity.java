/*
 * Hosts an in-app campaign web page in a WebView and connects it to native login and sharing. The
 * page address comes from the launching intent and is loaded with the user token appended, and a
 * broadcast reloads it the same way. Page JavaScript can call toLoginForJs, which goes through the
 * handler to a login popup. The header share button fetches share content, builds a share tool,
 * then fetches the user's share rewards to fill a gift dialog. That dialog opens a share popup
 * whose buttons call the tool, and a completed share is reported back to the server to award
 * coins.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.brasaro.yishu.view.AuctionPopupwindow;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.SharePopupWindow;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Several fields are shared across callbacks: userId is set only when a logged-in user presses
 * share and is read later by shareBack, and goldShareTool and shareGiftDialog are built in that
 * flow and reused by the share popup buttons.
 */
public class NewYearGiftActivity extends BaseActivity {

	private Context mContext;

	private TextView title;
	private ImageView imgBack;
	private TextView tvRight;
	private WebView mWebView;
	/**
	 * Stays 0 until the share flow parses the stored user id, and shareBack reports nothing while
	 * it is 0.
	 */
	private int userId;
	private AuctionPopupwindow auctionPopupwindow;
	private GoldShareTool goldShareTool;
	/**
	 * Base page address from the "Url" extra, used for every reload and to build the fallback
	 * share link.
	 */
	private String url;
	/**
	 * Created on the first reward fetch and reused on later share presses.
	 */
	SecondBeatsShareGiftDialog shareGiftDialog = null;

	
	/**
	 * The progress dialog shown during setup is dismissed only when page progress reaches 100.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_year_gift_activity);
		mContext = this;
		url = getIntent().getStringExtra("Url");
		title = (TextView) findViewById(R.id.tv_header_title);
		tvRight = (TextView) findViewById(R.id.tv_header_right);
		imgBack = (ImageView) findViewById(R.id.iv_header_left);
		title.setText("\u827a\u672f\u7f51\u6d3b\u52a8");
		tvRight.setText("\u5206\u4eab "); 
		tvRight.setTextColor(Color.rgb(97, 97, 97));
		Drawable rDrawable = getResources().getDrawable(R.drawable.icon_lipin);
		// Compound drawables are drawn only once bounds are set, so the icon is sized to its
		// minimum dimensions before it is placed right of the label.
		rDrawable.setBounds(0, 0, rDrawable.getMinimumWidth(),rDrawable.getMinimumHeight());
		tvRight.setCompoundDrawables(null, null, rDrawable, null);
		mWebView = (WebView) findViewById(R.id.newyear_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The bridge object is the activity itself under the name activityh5; below API 17 it is
		// not registered, so the page cannot reach toLoginForJs there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, "activityh5");
		}
        // The token and a fixed type of 1 are appended as a new query string, so url must not
        // already contain '?'.
        mWebView.loadUrl(url+"?token="+Constants.UserToken+"&type="+1);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {
			// Every link the page follows loads in this same WebView, which keeps the history that
			// the header back button and the Back key walk.
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Shown before the chrome client is attached, and onProgressChanged dismisses it at 100.
		Utility.showProgressDialog(this, "\u8bf7\u7a0d\u7b49...");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					Utility.dismissProgressDialog();
				}
			}
		});

		// Another component sends this action to request a reload with the current token, and
		// onDestroy must unregister the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brasaro.yishu.activity.back.url");
        registerReceiver(broadcastReceiver, filter);
		
		
		// Both header views share one listener, which dispatches on the view id.
		imgBack.setOnClickListener(mOnClickListener);
		tvRight.setOnClickListener(mOnClickListener);
	}

	 // Called from the page's JavaScript to show the login prompt
	 @JavascriptInterface
	 public void toLoginForJs()
	 {
	        // JavascriptInterface methods run on a WebView background thread, so the work is
	        // posted to the main-thread handler, which queues message 0 so that showPopwin runs on
	        // the UI thread.
	        handler.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                Message msg=new Message();
	                msg.what=0;
	                handler.sendMessage(msg);
	            }
	        });
	 }
	
	 /**
	  * Built when the activity is constructed on the main thread, so messages are handled there:
	  * what 0 shows the login popup and what 1 finishes the activity.
	  */
	 Handler handler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg) 
	        {
	            switch (msg.what)
	            { 
	                case 0:
	                    showPopwin();
	                    break;
	                case 1:
	                     finish();
	                    break;
	            }
	            }
	    };
	/**
	 * The popup is built once with mOnClickListener, so its confirm, cancel and close buttons are
	 * handled there, and later calls re-show the same instance centred on the WebView.
	 */
	private void showPopwin(){
		if (auctionPopupwindow == null) {
			auctionPopupwindow = new AuctionPopupwindow(this,
					mOnClickListener, "\u4e3b\u4eba,\u8bf7\u5148\u767b\u5f55\u54df~",
					"\u786e\u8ba4", "\u53d6\u6d88");
		}
		auctionPopupwindow.showAtLocation(mWebView, Gravity.CENTER, 0,
				0);
	}
	/**
	 * One dispatcher, keyed by view id, handles clicks from the header, the login popup, the gift
	 * dialog and the share popup.
	 */
	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// The share-target cases below expect this popup to have been created first by the gift
		// dialog's share button.
		PopupWindow shareWin = null;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				// Back walks the WebView history first and closes the activity only when there is
				// none, the same as onKeyDown.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				    
				}
				
				break;

			case R.id.tv_header_right:
				// Logged-out users are sent to the login screen and nothing is fetched.
				if(!DataUtil.isLogin()){
					Intent intent = new Intent();
					intent.setClass(mContext,LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					// The stored id must be numeric because parseInt throws otherwise, and the
					// parsed value becomes the userId that shareBack checks.
					userId = Integer.parseInt(SharedHelper
							.getInstance(mContext).getUserId());
					// One progress dialog covers both chained requests, and every success, error
					// and parse-failure path below dismisses it.
					final ProgressDialog progressDialog = new ProgressDialog(mContext);
					progressDialog.show();
					ApiHelper.getInstance().getShareEntity(
							mContext,Constants.UserToken,userId,4,2, new HttpUtil.CallBackResultPost() {
								
								@Override
								public void jsonCallback(JSONObject jsonObject) {
									try {
										JSONObject object = jsonObject.getJSONObject("data");
										java.util.HashMap<String, String> values = new java.util.HashMap<String, String>();
										// Missing fields default to empty strings, and the image
										// path is joined onto a fixed host prefix.
										values.put("title", object.optString("Title", ""));
										values.put("content", object.optString("Content", ""));
										values.put("image", "http://res.artshop.example/"+object.optString("ImageUrl", ""));
										// If the current page address contains newyearwish?, that
										// page itself is shared; otherwise the link is url
										// followed by gift?cid= and the user id, so user 42 gives
										// url + "gift?cid=42".
										if(mWebView.getUrl().contains("newyearwish?")){
											values.put("url",mWebView.getUrl());
										}else{
											values.put("url", url + "gift?cid="+SharedHelper
													.getInstance(mContext).getUserId());
										}

										 // The tool keeps these values for the later share-popup
										 // buttons, and its completion callback calls shareBack to
										 // claim the reward.
										 goldShareTool = new GoldShareTool(
												mContext,
												new ShareSuccessCallBack() {
													public void shareOnComplete() {
														shareBack(mContext);
													}
												}, values);
										 
												// The second request runs only after the share
												// content has parsed, and it reads the coin rewards
												// and the remaining share count.
												ApiHelper.getInstance().getUserShares(mContext, new HttpUtil.CallBackResultPost() {

													@Override
													public void jsonCallback(JSONObject obj) {
														if(progressDialog != null){
															progressDialog.dismiss();
														}
														try {
															JSONObject jsonObject = obj.getJSONObject("data");
															JSONArray coin =jsonObject.getJSONArray("Coin");
															// There are three reward slots, and a Coin array
															// with fewer entries leaves the rest at 0.
															int[] coins = new int[3];
															int retNum = jsonObject.getInt("RemainTimes");

															for (int i = 0; i < coin.length(); i++) {
																coins[i] = coin.getInt(i);
															}


															// The dialog is created once, and the slot labels
															// are refreshed with their coin amounts on every
															// press.
															if(mContext != null){
																if(null == shareGiftDialog){
																	shareGiftDialog = new  SecondBeatsShareGiftDialog(mContext,R.style.progressDialog,mOnClickListener); 
																}
																shareGiftDialog.show();
																((TextView)shareGiftDialog.getShareOneGold()).setText("\u91d1\u5e01+"+coins[0]);
																((TextView)shareGiftDialog.getShareTwoGold()).setText("\u91d1\u5e01+"+coins[1]);
																((TextView)shareGiftDialog.getShareThreeGold()).setText("\u91d1\u5e01+"+coins[2]);
																shareGiftDialog.getmTvGoldTotal().setText("\u5206\u4eab\u6210\u529f\u540e\u5373\u83b7\u5f97\u79ef\u5206\u5956\u52b1\uff0c\u597d\u53cb\u52a0\u5165\u638c\u62cd\u827a\u672f\u540e\uff0c\u8fd8\u4f1a\u8ffd\u52a0\u8d60\u90015\u4e2a\u91d1\u5e01\u5466~");
																// RemainTimes picks how many slots get the red coin
																// background and gold text: 0 styles all three, 1
																// the first two, 2 only the first, and any other
																// value none; for example, RemainTimes 1 leaves the
																// third slot unchanged.
																switch (retNum) {
																case 0:
																	((RelativeLayout)shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																	((RelativeLayout)shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																	((RelativeLayout)shareGiftDialog.getRlThree()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																	((TextView)shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
																	((TextView)shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
																	((TextView)shareGiftDialog.getShareThreeGold()).setTextColor(Color.rgb(219, 175, 25));
																	break;
																case 1:
																	((RelativeLayout)shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																	((RelativeLayout)shareGiftDialog.getRlTwo()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																	((TextView)shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
																	((TextView)shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
																	break;
																case 2:
																	((TextView)shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
																	((RelativeLayout)shareGiftDialog.getRlOne()).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
																default:
																	break;
																}
															}


														} catch (JSONException e) {
															e.printStackTrace();
															if(progressDialog != null){
																progressDialog.dismiss();
															}

														}
													}

													@Override
													public void errorCallback(JSONObject errorObj) {
														if(progressDialog != null){
															progressDialog.dismiss();
														}
														Utility.showToastError(mContext, errorObj);
													}
												}, userId, Constants.UserToken);
	
									} catch (JSONException e) {
										e.printStackTrace();
										if(progressDialog != null){
											progressDialog.dismiss();
										}
										// Reached when the share-content response lacks a parsable
										// data object, and the dialog is already dismissed by
										// then.
										Utility.showToast(mContext, "\u7f51\u9875\u9519\u8bef\uff01");
									}
									
								}
								
								@Override
								public void errorCallback(JSONObject jsonObject) {
									if(progressDialog != null){
										progressDialog.dismiss();
									}
									Utility.showToastError(mContext, jsonObject);
								}
							});
				}
				break;
				
			case R.id.bt_popup_auction_sure:
				if (auctionPopupwindow != null) {
					 // Confirm opens the login screen and then closes the popup.
					 startActivity(new Intent(NewYearGiftActivity.this, LoginActivity.class));
					auctionPopupwindow.dismiss();
				}
               break;
               
			case R.id.iv_popup_auction_close:
			case R.id.bt_popup_auction_cancel:
				if (auctionPopupwindow != null) {
					auctionPopupwindow.dismiss();
				}
				break;
				//积分弹窗
			case R.id.dialog_secondbeats_share_btn_share:
				// Replaces the gift dialog with the share-target popup centred over the header.
				// Two short-message entries are made INVISIBLE, so they still take up their layout
				// space.
				shareGiftDialog.dismiss();
				shareWin = new SharePopupWindow(NewYearGiftActivity.this, mOnClickListener);
				shareWin.showAtLocation(tvRight, Gravity.CENTER, 0,
						0);
				((SharePopupWindow)shareWin).getShortMsg().setVisibility(View.INVISIBLE);
				((SharePopupWindow)shareWin).getShortMsgTv().setVisibility(View.INVISIBLE);
				break;
			//分享弹窗
			case R.id.share_delete:
				shareWin.dismiss();
				break;
			// Each target closes the popup, then hands the stored share values to goldShareTool,
			// and a completed share returns through shareBack.
			case R.id.share_weixin:
				shareWin.dismiss();
				goldShareTool.shareToWechat();
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				goldShareTool.shareToWechatMoments();
				break;
			case R.id.share_qq:
				shareWin.dismiss();
				goldShareTool.shareToQQ();
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				goldShareTool.shareToSina();
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				goldShareTool.shareToQzone();
				break;
			
			}
		}
	};
	/**
	 * Reloads the campaign page with whatever token Constants holds when the action arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			mWebView.loadUrl(url+"?token="+Constants.UserToken+"&type="+1);
		}
	};
	
	/**
	 * Reports a completed share to the server and is skipped while userId is still 0. A non-zero
	 * Coin award shows a gift dialog that closes itself after 1500 ms, and a zero award shows a
	 * toast instead.
	 */
	private void shareBack(final Context context){
		if (userId != 0) {
		        ApiHelper.getInstance().appshareNew(context, new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject jObject) {
							try {
								JSONObject jsonObject = jObject.getJSONObject("data");
								int coin = jsonObject.getInt("Coin");
								if(coin != 0){
									if(mContext != null){
										// Kept final so the delayed runnable can dismiss this same
										// dialog 1.5 seconds later.
										final SecondBeatsGetGoldDialog  getGoldDialog = new SecondBeatsGetGoldDialog(NewYearGiftActivity.this,R.style.progressDialog,coin);
										getGoldDialog.show();
			                                 new Handler().postDelayed(new Runnable() {
													@Override
													public void run() { 
													 	if(getGoldDialog != null){
													 		getGoldDialog.dismiss();
													 	}
													}
			                                 }, 1500);     
									}

								}else{
									Utility.showToast(context, "\u52a0\u6cb9~\u7ee7\u7eed\u5206\u4eab\u5594\uff01");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void errorCallback(JSONObject jObject) {
							Utility.showToastError(context, jObject);
						}
					}, userId, Constants.UserToken);
		}
	}
	/**
	 * When there is no history, finish() is called and the event still continues to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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

	public void onDestroy() {
		// Matches the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	};
	

	
	
}
