/*
 * Shows a rules page in a WebView under a header title with a back icon. An intent type of 1 or 2
 * supplies both the title (name) and the page address (url). Any other type, including the default
 * 0, loads the fixed url field under a fixed title.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

public class RuleActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private String url = "http://www.shop.example//mobile/integralhelp";
	private WebView webView;
	private WebSettings settings;
	private TextView tvTitle;
	/**
	 * Read from the "type" extra with default 0; only 1 and 2 switch to the caller's title and
	 * address.
	 */
	private int activityType;
	private String delayClaim, delayClainUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_rule_layout);
		activityType = this.getIntent().getIntExtra("type", 0);
		if (activityType == 1 || activityType == 2) {
			delayClaim = this.getIntent().getStringExtra("name");
			delayClainUrl = this.getIntent().getStringExtra("url");
		}
		// initView must run before init, because init reads webView and tvTitle, which initView
		// looks up.
		initView();
		init();
	}

	private void init() {
		settings = webView.getSettings();
		// A cached copy of the page is used whenever one exists, even if stale; the network is
		// used only otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(false); // 不启用宽视口
		settings.setSupportZoom(false); // 设置是否支持缩放
		// 设置是否出现缩放工具
		settings.setBuiltInZoomControls(true);
		
		// Same test as in onCreate, so delayClaim and delayClainUrl are read only in the cases
		// where they were set.
		if(activityType == 1 || activityType == 2){
			tvTitle.setText(delayClaim);
			webView.loadUrl(delayClainUrl);
		}else{
			tvTitle.setText("规则说明");
			webView.loadUrl(url);
		}
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		webView = (WebView) findViewById(R.id.wvGoldRule);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ivBack:
			finish();
			break;

		default:
			break;
		}
	}

}
