/*
 * Displays an agreement page in a WebView, chosen by the "type" extra. Type 1 loads an HTML file
 * bundled in the app assets, type 2 loads a remote page, and any other value leaves the view
 * empty. initview looks up the views, wires the back button, and then configures and loads the
 * WebView. getFromAssets reads an asset file into a single string.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 拍卖协议详情页面
 */
public class AgreeMentDetailActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener {

	private ImageView mTvBack = null; //返回
	private WebView mWbDetail = null; //网页页面
	private WebSettings mWebSettings; //网页设置
	@Override
	public void initview() {
		setContentView(R.layout.activity_agreement);
		
		((TextView) getViewById(R.id.tv_header_title)).setText("用户协议");
		mTvBack = (ImageView) getViewById(R.id.iv_header_left);
		mWbDetail = (WebView) getViewById(R.id.argeement_tv_detail);
		
		// The back button is wired before the page starts loading.
		initEvent();
		initData();
	}
	
	
	
	 @SuppressLint("SetJavaScriptEnabled")
	public void initData() {
		mWebSettings = mWbDetail.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setSupportZoom(true);

		mWbDetail.setHapticFeedbackEnabled(false);
		// Cached copies are used when present, even if stale; the network is used only when no
		// copy exists.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式为优先使用缓存

		mWebSettings.setDefaultTextEncodingName("UTF-8"); //设置文本编码 
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置自动打开window

		mWebSettings.setUseWideViewPort(false);  //设置是否使用viewport
		 
		// Defaults to 0 when the extra is absent, which loads nothing.
		int type = getIntent().getIntExtra("type", 0);
		if(type == 1){
			mWbDetail.loadUrl("file:///android_asset/theauctionprotocol.html");
		}else if(type == 2){
			mWbDetail.loadUrl("http://m.pre.artmall.example/malls/shopruletradingbuyer");
		}
		
	}
	

	public void initEvent() {
		mTvBack.setOnClickListener(this);
	}
	
	/**
	 * Joins the file's lines with no separator, so "a" and "b" on two lines become "ab". Returns
	 * null if opening or reading throws.
	 */
	public String getFromAssets(String fileName){ 
	    try { 
	        InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName)); 
	        BufferedReader bufReader = new BufferedReader(inputReader); 
	        String line=""; 
	        String Result=""; 
	        while((line = bufReader.readLine()) != null) 
	            Result += line; 
	        if (bufReader != null) {
	        	bufReader.close();
			}
	        if (inputReader != null) {
	        	inputReader.close();
			}
	        return Result;
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
	    return null;
	}


	@Override
	public void onClick(View v) {
		if(v == mTvBack){
			finish();
		}
	}

	
}
