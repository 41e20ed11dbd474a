/*
 * Shows one news article, looked up by the news_id extra (0 when absent), and lets the user share
 * it. initData requests the article. The callback fills title, time and author, stores desc and
 * summary, and posts message 1 so the handler can rewrite relative image paths, pick a share image
 * and load the body into the WebView. The header share click creates the popup, the ShareTool and
 * the ShareEntity. The platform buttons inside the popup reuse those objects, so they depend on
 * that click having happened first.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SharePopupWindow;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 热点资讯3详情页面
 * 
 */
public class InformationThreeDetailActivity extends BaseActivity {

	private ImageView back;
	private TextView tv_right;
	private TextView tv_title;
	private TextView title, time, from;
	private WebView webView;
	private String desc;
	private String imgUrl;
	private Typeface fontFace;
	private int newsId;
	private ShareTool shareSDKTool;
	private ShareEntity shareEntity;
	private String summary = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationthreedetail);
		initView();
	}

	private void initView() {
		tv_right = (TextView) findViewById(R.id.tv_header_right);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		back = (ImageView) findViewById(R.id.iv_header_left);
		title = (TextView) findViewById(R.id.info_title);
		time = (TextView) findViewById(R.id.info_time);
		from = (TextView) findViewById(R.id.info_from);
		webView = (WebView) findViewById(R.id.info_webview);
		initListener();
	}

	private void initListener() {
		// initData runs before the listeners are attached, so the network request starts during
		// onCreate.
		initData();
		back.setOnClickListener(mOnClickListener);
		tv_right.setOnClickListener(mOnClickListener);
	}

	private void initData() {
		tv_title.setText("热点资讯");
		tv_right.setText("分享");
		// The article title uses a font bundled in assets.
		fontFace = Typeface.createFromAsset(getAssets(), "fonts/ttf.TTF");
		title.setTypeface(fontFace);
		newsId = getIntent().getIntExtra("news_id", 0);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		getInformationDetail(this, newsId);
	}

	/**
	 * The popup is built with this same listener, so one switch handles both the header buttons
	 * and the platform buttons inside the popup.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		private PopupWindow shareWin;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.tv_header_right:
				shareWin = new SharePopupWindow(InformationThreeDetailActivity.this,
						mOnClickListener);
				shareWin.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
				shareSDKTool = new ShareTool(InformationThreeDetailActivity.this);
				shareEntity = new ShareEntity();
				shareEntity.setImageUrl(imgUrl);
				// summary stays empty until the article loads, so sharing earlier sends only the
				// current title text.
				shareEntity.setText(title.getText().toString() + summary);
				shareEntity.setUrl("http://www.artmarket.example");
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				break;
			case R.id.share_shortmsg:
				shareWin.dismiss();
				// Short messages get a fresh entity whose text ends with the site address instead
				// of the summary.
				shareEntity = new ShareEntity();
				shareEntity.setImageUrl(imgUrl);
				shareEntity.setText(title.getText().toString() + "http://www.artmarket.example");
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				shareSDKTool.share("ShortMessage");
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				// Moments reuses the parameters set by the header click unchanged.
				shareSDKTool.share("WechatMoments");
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				// Sets the link again and reloads the parameters before sharing to this platform.
				shareEntity.setUrl("http://www.artmarket.example");
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.share("Wechat");
				break;
			case R.id.share_qq:
				shareWin.dismiss();
				shareSDKTool.qq();
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				shareSDKTool.sina();
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				// As for Wechat, the link is reset and the parameters reloaded before the Qzone
				// call.
				shareEntity.setUrl("http://www.artmarket.example");
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.qzone();
				break;

			case R.id.share_delete:
				shareWin.dismiss();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Only failures are reported to the user; completion and cancel do nothing.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(InformationThreeDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {

		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Html.fromHtml(...).toString() turns the stored description into the text it
				// renders to, and that text is then handled as markup by the patterns below.
				String description = Html.fromHtml(desc).toString();
				String str1 = "src=\"/";
				Pattern pattern = Pattern.compile(str1);
				Matcher matcher = pattern.matcher(description);
				StringBuffer buffer = new StringBuffer();
				// Rewrites every root-relative source, e.g. src="/up/a.jpg" becomes the same path
				// under the site root. Sources that do not start with a slash after the quote are
				// left alone.
				while (matcher.find()) {
					matcher.appendReplacement(buffer,
							"src=\"http://www.artmarket.example/");
				}
				matcher.appendTail(buffer);
				String str = "<img[^<>]*>";
				Pattern pt = Pattern.compile(str);
				Matcher mt = pt.matcher(description);
				// Each match overwrites imgUrl, so the share image is the source of the last img
				// tag. Matching runs on description, not on the rewritten buffer. Example:
				// src="/up/b.jpg" gives "/up/b.jpg" (from the first slash to the closing quote),
				// which is then prefixed by ApiHelper.getImgUrl. An absolute src keeps everything from
				// its first slash onward.
				while (mt.find()) {
					imgUrl = description.substring(mt.start(), mt.end());
					Matcher findString = Pattern.compile("src=\"[^\"]*\"")
							.matcher(imgUrl);
					if (findString.find()) {
						imgUrl = findString.group();
						int i = imgUrl.indexOf('/');
						int lastIndex = imgUrl.lastIndexOf('\"');
						imgUrl = imgUrl.substring(i, lastIndex);
						imgUrl = ApiHelper.getImgUrl(imgUrl);
					}
				}
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				// This uses the rewritten buffer and drops the 2em paragraph indent and every
				// &nbsp; entity.
				description = buffer.toString().replaceAll("<p style=\"text-indent:2em;\">","<p>").replaceAll("&nbsp;", "");
				// Wraps the body in fixed styling: justified 16px text with a 36px line height.
				String body = "<html> \n"
						+ "<head> \n"
						+ "<style type=\"text/css\"> \n"
						+ "body {text-align:justify; font-color: #808080; font-size: 16px; line-height: 36px}\n"
						+ "</style> \n"
						+ "</head> \n"
						+ "<body><font color=\"#3E3A39\">"+ EncodingUtils.getString(description.getBytes(), "UTF-8")
						+ "</font></body> \n </html>";
				// A null base URL gives relative paths nothing to resolve against, which is why
				// the src rewrite above is needed.
				webView.loadDataWithBaseURL(null, body, "text/html", "utf-8",null);
				break;

			default:
				break;
			}
		}

	};

	private void getInformationDetail(Context context, int newsId) {
		ApiHelper.getInstance().getInformationDetail(context,
				new NetConnectionHelp.CallBackResult() {

					@Override
					public void jsonCallback(JSONObject json) {
						try {
							// When result is false nothing is filled in and no message is posted,
							// so the page stays blank.
							if (json.getBoolean("result")) {
								JSONObject jsonObj = json
										.getJSONArray("data").getJSONObject(0);
								title.setText(Html.fromHtml(jsonObj
										.getString("news_name")));
								// news_createtime is in seconds and is scaled to milliseconds,
								// e.g. 1500000000 becomes 1500000000000.
								time.setText(Utility.dataFormat(jsonObj
										.getLong("news_createtime") * 1000));
								from.setText("作者 "
										+ jsonObj.getString("news_author"));
								desc = jsonObj.getString("news_desc");
								summary = jsonObj.getString("news_summary");
								// Message 1 is sent only when result was true, so desc is set.
								handler.obtainMessage(1).sendToTarget();
							}
						} catch (JSONException e) {
							// A missing key or malformed field stops the parse at that point.
							// Fields set before it stay on screen, and message 1 is not sent.
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback() {

					}
				}, newsId);
	}
}
