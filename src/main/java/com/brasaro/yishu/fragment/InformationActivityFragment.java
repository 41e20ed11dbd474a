/*
 * Shows a web page of the latest campaigns inside a pull-to-refresh WebView and connects the
 * page's scripts to native screens. init configures the WebView and loads the base URL, with
 * "uid/<id>" appended when DataUtil reports a login. It also registers a receiver that reloads the
 * page with the user id after a broadcast. Script calls arrive through the "ActivityIndex"
 * interface and become Handler messages that open the login screen (what 0) or the detail screen
 * for a given URL (what 1). A header pull reloads the current URL, and onDestroy destroys the
 * WebView and unregisters the receiver registered in init.
 */
package com.brasaro.yishu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ActivityDetailWebViewActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.AuctionPopupwindow;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;

public class InformationActivityFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener{
	
	private PullToRefreshView pullSv;
	private View rootview;
	private WebView webView;
	/**
	 * Last detail URL received from the page script, stored when message 1 is handled.
	 */
	private String actDetailUrl="";	
	private AuctionPopupwindow auctionPopupwindow;
	/**
	 * Set by a header refresh so that onPageFinished ends the refresh animation.
	 */
	private boolean isRefresh;
	private Dialog progressDialog;
	/**
	 * Base address ending in "/", so appending "uid/" plus the id extends the path directly.
	 */
	private String url = "https://www.artportal.example/Campaign/campaign/latestCampaign/";
	/**
	 * Filled by isLogin only when a user is logged in; otherwise it keeps its previous value,
	 * initially empty.
	 */
	private String uId="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.test_scrollview, null);
		pullSv=(PullToRefreshView) rootview.findViewById(R.id.sv_info_pull);
		init();
		return rootview;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		pullSv.setOnHeaderRefreshListener(this);
		pullSv.disableScroolUp();
		// One dialog is created here and reused: it is shown on every page start and dismissed on
		// every page finish.
		progressDialog = CustomProgressDialog
				.createLoadingDialog(getActivity(), "正在加载数据");
		webView = (WebView) rootview.findViewById(R.id.webView);
		// Uses a cached copy whenever one exists, even if expired, and goes to the network only
		// when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 支持javascript脚本。
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(true);
		// 添加JavascriptInterface类
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this fragment to script under the name ActivityIndex, so the page calls
			// ActivityIndex.toLoginForJs() or ActivityIndex.toActivityDetailForJs(url).
			webView.addJavascriptInterface(this, "ActivityIndex");
		}
		// isLogin runs first as the condition and fills uId before the concatenation; with id "42"
		// the loaded address is url + "uid/42".
		webView.loadUrl(isLogin()? url+"uid/"+uId:url);
		// 设置WebView不调用系统浏览其，而代替用本webView
		class HarlanWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading here keeps every link inside this WebView instead
				// of handing it to another app.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
				// Only a page load that a pull started should end the header animation; plain
				// navigation leaves the pull view alone.
				if (isRefresh) {
					pullSv.onHeaderRefreshComplete();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
		
		webView.setWebViewClient(new HarlanWebViewClient());
		
		// The receiver is registered with the host activity and must stay paired with the
		// unregister call in onDestroy.
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.brasaro.yishu.activity.back.url");
		getActivity().registerReceiver(broadcastReceiver, filter);
	}

	// js中跳到登录页面
	@JavascriptInterface
	public void toLoginForJs() {
		// Script interface methods are called on a WebView background thread, so the work is
		// posted to handler and the screen is started from handleMessage.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=0;
				handler.sendMessage(msg);
			}
		});
	}
	
	@JavascriptInterface
	public void toActivityDetailForJs(final String actDetailUrl) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=1;
				// The URL from the script travels to handleMessage in msg.obj.
				msg.obj=actDetailUrl;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Returns DataUtil.isLogin() and, as a side effect, copies the stored user id into uId only
	 * when that check is true.
	 */
	public boolean isLogin() {
		// 获取用户id,已登录时保存到uId
		SharedHelper sh = SharedHelper.getInstance(getActivity());
		String id = sh.getUserId();
		boolean isLogin = false;
		if (DataUtil.isLogin()) {
			isLogin = true;
			uId = id;
		}
		return isLogin;

	}
	
	/**
	 * Created without an explicit looper, so it is bound to the thread that constructs this
	 * fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					Intent i_login=new Intent(getActivity(),LoginActivity.class);
					startActivity(i_login);
					break;
				case 1:
					actDetailUrl = (String) msg.obj;
					Intent intent=new Intent(getActivity(),ActivityDetailWebViewActivity.class);
					intent.putExtra("actDetailUrl", actDetailUrl);
					getActivity().startActivity(intent);
					break;
			}
		};
	};
	
	/**
	 * Handles the popup's buttons: close and cancel only dismiss it, and confirm opens the login
	 * screen and then dismisses it.
	 */
	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_popup_auction_close:
				if (auctionPopupwindow != null) {
					auctionPopupwindow.dismiss();
				}
				break;
			case R.id.bt_popup_auction_sure:
				if (auctionPopupwindow != null) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					auctionPopupwindow.dismiss();
				}
				break;
			case R.id.bt_popup_auction_cancel:
				if (auctionPopupwindow != null) {
					auctionPopupwindow.dismiss();
				}
				break;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 1000 ms, then reloads whatever URL the WebView currently shows; isRefresh lets
		// onPageFinished complete the header.
		pullSv.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				String refreshUrl=webView.getUrl();
				webView.loadUrl(refreshUrl);
			}
		}, 1000);
	}

	private void showPopwin() {
		auctionPopupwindow = new AuctionPopupwindow(getActivity(),
				mOnClickListener, "主人,请先登录哟~", "确认", "取消");
		auctionPopupwindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onDestroy() {
		webView.destroy();
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String currentUrl=webView.getUrl();
			// Logged in: keep a current URL that already holds "uid/", otherwise append "uid/" +
			// uId (base url with id 42 becomes base + "uid/42"); logged out: load the base url.
			String loadUrl=isLogin()?(currentUrl!=null&&currentUrl.contains("uid/")?currentUrl:currentUrl+"uid/"+uId):url;
			webView.loadUrl(loadUrl);
		  // Shows the URL just loaded as a toast.
		  Utility.showToast(getActivity(), loadUrl);
		}
	};
	
	
}
