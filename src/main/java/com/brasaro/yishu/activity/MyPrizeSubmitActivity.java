/*
 * Shows a prize-acceptance web page by POSTing the user token and the lottery id from the "id"
 * intent extra to a fixed URL in a WebView. initview sets up the header, the back button and the
 * loading dialog, builds the form body, then configures the WebView and starts the POST. The
 * WebView client keeps followed links inside the view and shows the dialog from each page start
 * until that page finishes.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.view.CustomProgressDialog;

import org.apache.http.util.EncodingUtils;

public class MyPrizeSubmitActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener {
	private WebView mWeb = null ;
	private String url = "https://www.artmall.example/mobile/acceptlottery";
	/**
	 * Form body in the form token=…&lotteryId=…, filled by initData.
	 */
	private String postData = "";
	private ImageView mIvBack = null ;
	private Dialog mDilaog = null ;
	@Override
	public void initview() {
		this.setContentView(R.layout.activity_myprizesubmit);
		// Must run before setWeb, which posts postData.
		initData();
		TextView textView = (TextView)getViewById(R.id.tv_header_title);
		textView.setText("我的奖品");
		mDilaog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载数据请稍后！");
		mIvBack = (ImageView)getViewById(R.id.iv_header_left);
		mIvBack.setOnClickListener(this);
		mWeb = (WebView)getViewById(R.id.prizesubmit_webview);
		setWeb();

	}

	public void initData() {
		// A missing extra is concatenated as the text "null" in the body.
		String drawId = getIntent().getStringExtra("id");
		postData ="token=" + Constants.UserToken + "&lotteryId=" + drawId;
	}

	public void setWeb() {
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWeb.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8  
		mWeb.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
		mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 可以允许让JS自动打开窗口
		mWeb.getSettings().setUseWideViewPort(false);
		mWeb.getSettings().setSupportZoom(false); // 缩放
		mWeb.getSettings().setBuiltInZoomControls(true); // 启用内置缩放装置
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
		// Sends postData as the body of a POST request instead of loading the URL with GET.
		mWeb.postUrl(url,EncodingUtils.getBytes(postData, "base64")); //post数据
		mWeb.setWebViewClient(new HarlanWebViewClient());
	}

	class HarlanWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The dialog is shown at each page start and dismissed in onPageFinished.
			mDilaog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mDilaog.dismiss();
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
	@Override
	public void onClick(View arg0) {
			// Only the header's back icon is handled; any other view is ignored.
			if(arg0 == mIvBack){
				finish();
			}
	}

}
