/*
 * Loads the page whose address arrives in the "actDetailUrl" extra into a JavaScript-enabled
 * WebView. Back presses step back through the page history before leaving.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 活动详情网页, 地址由 actDetailUrl 传入
 */
public class ActivityDetailWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_common_page);
        ((TextView) $(R.id.tv_header_title)).setText("活动详情");
        $(R.id.iv_header_left).setOnClickListener(this);
        mWebView = $(R.id.web_common_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        // The caller must put "actDetailUrl" in the intent, because there is no fallback address
        // here.
        mWebView.loadUrl(getIntent().getStringExtra("actDetailUrl"));
    }

    @Override
    public void onBackPressed() {
        // The system back key first steps back through pages visited inside the WebView and closes
        // the activity only when there is no earlier page. The header arrow, by contrast, closes
        // at once.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }
    }
}
