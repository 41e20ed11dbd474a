/*
 * Shows one news article in a WebView and lets the user share it. onCreate chains initView,
 * initListener and initData; initData either requests the article by id (enterType 1) or builds it
 * from intent extras and a HotNewsEntity. The request callback fills the title, source line, body
 * and image fields, then posts message 1 to the handler, which calls showDetail to rewrite the
 * body HTML and load it inside a styled page. One click listener serves both the header buttons
 * and the share popup's buttons, and the header share button must run first because it creates the
 * popup, ShareTool and ShareEntity the other buttons use. Leaving with enterType 1 also opens
 * MainActivity with targetIndex 2.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.brasaro.yishu.entity.HotNewsEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class InformationOneDetailActivity extends BaseActivity {

	private WebView webView;
	/**
	 * Starts empty because the enterType 1 path never sets it, yet the share text still appends it
	 * to the title.
	 */
	private String summary = "";
	private String title;
	private Typeface fontFace;
	private TextView tv_title, tv_right;
	/**
	 * desc is written by the network callback and read by the handler, which passes it to
	 * showDetail.
	 */
	private String newsId, from, time, imgUrl, desc;
	private ImageView back;
	/**
	 * 1 means the article is fetched by id and closing returns to MainActivity; any other value,
	 * including the default 0, reads the article from extras.
	 */
	private int enterType;
	private boolean isEncode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationonedetail);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		tv_right = (TextView) findViewById(R.id.tv_header_right);
		webView = (WebView) findViewById(R.id.web_informationonedetail);
		back = (ImageView) findViewById(R.id.iv_header_left);
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(mClickListener);
		tv_right.setOnClickListener(mClickListener);
		initData();
	}

	private void initData() {
		tv_title.setText("示例资讯");
		tv_right.setText("分享");
		Intent intent = getIntent();
		newsId = intent.getStringExtra("id");
		enterType = intent.getIntExtra("enterType", 0);
		// The id extra must be a decimal integer string here, or parseInt throws.
		if (enterType == 1) {
			getInformationDetail(this, Integer.parseInt(newsId));
		} else {
			title = intent.getStringExtra("title");
			// The time extra is in seconds and is scaled to milliseconds, so 1500 becomes 1500000.
			time = Utility.dataFormat(intent.getLongExtra("time", 0) * 1000);
			from = "来源 " + escapeHtml(intent.getStringExtra("author"));
			summary = intent.getStringExtra("summary");
			HotNewsEntity entity = (HotNewsEntity) intent
					.getSerializableExtra("entity");
			// Without an entity extra showDetail is never called and the page stays blank.
			if (entity != null) {
				showDetail(Html.fromHtml(entity.getNews_desc()).toString());
			}
		}
	}

	/**
	 * Bound to the thread that constructed the activity, so showDetail and its WebView calls run
	 * there; message 1 carries nothing and showDetail reads the desc field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showDetail(desc);
				break;
			}
		}
	};

	private void showDetail(String desc) {
		String regexPre = "&quot;";
		Pattern p = Pattern.compile(regexPre);
		Matcher m = p.matcher(desc);
		// A &quot; entity is taken as the sign that the markup arrived entity-escaped; fromHtml
		// turns it back into real tags.
		if (m.find()) {
			isEncode = true;
		}
		// isEncode is a field and is never reset, so once one description contained &quot; every
		// later call also decodes.
		if (isEncode) {
			desc = Html.fromHtml(desc).toString();
		}
		desc = desc.replaceAll("src=\"/", "src=\"http://res.static-files.example/")
				.replaceAll("href=\"/", "href=\"http://www.news-portal.example/")
				.replaceAll("<p style=\"text-indent:2em;\">", "<p>")
				.replaceAll("&nbsp;", "").replaceAll("<p>　　", "<p>")
				.replaceAll("font-size:[^;]*;", "")
				.replaceAll("line-height:[^;]*;", "").replaceAll(">[\\s]*", ">")
				.replaceAll("text-indent:[^;]*", "");
		// Fixes the viewport to device width with zoom off, caps images at full width, and places
		// the escaped title, the source line and the body; the source line goes in as markup,
		// since on the fetched path it holds a strong tag.
		String strUrl = "<html>" + " <head>"
				+ " <meta name=\"viewport\" content=\"width=device-width; "
				+ "initial-scale=1.0; minimum-scale=1.0; "
				+ "maximum-scale=1.0; user-scalable=no;\"/>" + " <style type=\"text/css\">" + " @font-face {"
				+ "font-family: \"微软雅黑\";"
				+ "}"
				+ "p {text-align:justify; font-color: #808080; font-size: 16px; line-height: 36px}"
				+ "img{max-width:100% }"
				+ "</style> \n"
				+ "</head> \n"
				+ "<body><br/><font size=\"4\" font-weight: bold;><strong>\r\n"
				+ escapeHtml(title)
				+ "</strong></font>\n"
				+ "<font size=1.5 color=\"#808080\"><br/>"
				+ from
				+ "<br/></font>\n"
				+ "<p><font color=\"#3E3A39\">"
				+ EncodingUtils.getString(desc.getBytes(), "UTF-8")
				+ "</font>"
				+ "</p>"
				+ "</body> \n "
				+ "</html>";
		// SINGLE_COLUMN reflows content to the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadDataWithBaseURL(null, strUrl, "text/html", "utf-8",null);
	}

	/**
	 * TextUtils.htmlEncode escapes <, >, &, and quotes so names from extras or the server show as
	 * text; null passes through as null.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * 资讯详情
	 * @param context
	 * @param newsId
	 */
	private void getInformationDetail(Context context,int newsId) {
		// errorCallback does nothing, so a failed request leaves the page blank.
		ApiHelper.getInstance().getInformationDetail(context,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void errorCallback(JSONObject response) {
					}

					@Override
					public void jsonCallback(JSONObject jsonData) {
						JSONObject newsEntityObj;
						try {
							newsEntityObj = jsonData.getJSONObject("data").getJSONObject("NewsEntity");
							// fromHtml decodes entities in the title; showDetail escapes it again
							// before inserting it.
							title = Html.fromHtml(newsEntityObj.getString("Title")).toString();
							// UnixInDate is in seconds and defaults to 0; Source is optional and
							// falls back to an empty string.
							from = Utility.dataFormat_custom(JSONUtil.getLong(newsEntityObj, "UnixInDate", 0L) * 1000L,
									"yyyy-MM-dd HH:mm:ss")
									+ " | 来源 : <strong>" + escapeHtml(newsEntityObj.optString("Source", "").toString()) + "</strong>";
							desc = newsEntityObj.getString("NewsContent");
							// The first image, or "" when the array is empty, becomes the share
							// image.
							imgUrl = newsEntityObj.getJSONArray("Image").length() > 0 ? newsEntityObj.getJSONArray("Image").getString(0) : "";
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent after the try whenever desc was set, so showDetail runs with whatever
						// fields were set before any JSONException.
						if (desc != null) {
							handler.obtainMessage(1).sendToTarget();
						}
					}

				}, newsId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to MainActivity when the article was fetched by id, then finishes
		// before passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (enterType == 1) {
				startOneAc();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The same listener is handed to ShareBottomPopup, so popup buttons arrive here too.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		private PopupWindow shareWin;

		@Override
		public void onClick(View v) {
			String shareUrl;
			// Rebuilt on every click: news 12 with user 7 gives news-12-7-38.html, and a
			// logged-out user gives news-12-0-38.html.
			if (DataUtil.isLogin()) {
				shareUrl = "http://m.news-portal.example/news-" + newsId + "-" + SharedHelper.getInstance(InformationOneDetailActivity.this).getUserId()
						+ "-38.html";
			} else {
				shareUrl = "http://m.news-portal.example/news-" + newsId + "-0" + "-38.html";
			}
			switch (v.getId()) {
			case R.id.share_qq:
				shareWin.dismiss();
				shareSDKTool.qq();
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				shareSDKTool.sina();
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				shareSDKTool.share("Wechat");
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				shareSDKTool.share("WechatMoments");
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				shareSDKTool.qzone();
				break;
			case R.id.share_shortmsg:
				shareWin.dismiss();
				// Short message replaces the shared entity with text only, title plus the share
				// URL, and re-applies the params.
				shareEntity = new ShareEntity();
				shareEntity.setText(title + shareUrl);
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				shareSDKTool.share("ShortMessage");
				break;
			case R.id.share_copy:
				// Copy leaves the popup open.
				Utility.copy(shareUrl, InformationOneDetailActivity.this);
				Utility.showToast(InformationOneDetailActivity.this, "已复制到剪贴板");
				break;
			case R.id.share_delete:
				shareWin.dismiss();
				break;
			case R.id.tv_header_right:
				// Creates the popup, tool and entity used by every share case above; the entity
				// carries image, title plus summary, and URL.
				shareWin = new ShareBottomPopup(InformationOneDetailActivity.this,
						mClickListener);
				shareWin.showAtLocation(tv_title, Gravity.BOTTOM, 0, 0);
				shareSDKTool = new ShareTool(InformationOneDetailActivity.this);
				shareEntity = new ShareEntity();
				shareEntity.setImageUrl(imgUrl);
				shareEntity.setText(title + summary);
				shareEntity.setUrl(shareUrl);
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				break;
			case R.id.iv_header_left:
				if (enterType == 1) {
					startOneAc();
				}
				finish();
				break;

			default:
				break;
			}
		}

	};
	private ShareTool shareSDKTool;
	private ShareEntity shareEntity;
	/**
	 * Only onError reacts, with a toast; completion and cancel are ignored.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(InformationOneDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
		}
	};

	/**
	 * Opens MainActivity with targetIndex 2 before this activity finishes.
	 */
	private void startOneAc() {
		Intent intent = new Intent(this, MainActivity.class).putExtra(
				"targetIndex", 2);
		startActivity(intent);
	}
}
