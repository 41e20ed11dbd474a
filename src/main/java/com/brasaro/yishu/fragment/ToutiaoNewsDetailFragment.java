/*
 * Shows one news article in a WebView and marks whether it has been praised. onAttach gives the
 * host activity this fragment's handler. onCreateView reads the article id, sends a page-view
 * request and asks for the article detail. The detail callback fills the title, source line and
 * body, then sends handler message 1. That message rebuilds the body into a full HTML page, loads
 * it, and reads the stored praise list to show or hide the praised icon.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HeadLineNewsDetailActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoNewsDetailFragment extends Fragment implements
		View.OnClickListener {
	private HeadLineNewsDetailActivity mActivity;
	private TextView mBack;
	private WebView webView;
	private String title;
	private String from;
	private ImageView mShare;
	private ImageView mPraise;
	private ImageView mPraised;
	private int newsId;
	private String desc;
	/**
	 * Becomes true once the body contains the &quot; entity, which marks the markup as escaped; it
	 * then goes through Html.fromHtml before cleanup.
	 */
	private boolean isEncode = false;
	private String likeNum;
	private Context mContext;
	/**
	 * Holds the stored praise string split on "&&&"; each entry is one status character followed
	 * by an article title.
	 */
	private String[] num;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be HeadLineNewsDetailActivity; handing it the handler lets
		// the activity post messages such as 2 to this fragment.
		mActivity = (HeadLineNewsDetailActivity) activity;
		mActivity.setHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.toutiao_news_detail_fragment,
				null, false);
		mContext = getActivity();
		// The article_id argument must be present; it keys both the page-view request and the
		// detail request.
		newsId = getArguments().getInt("article_id");
		mBack = (TextView) ret.findViewById(R.id.news_detail_back);
		mShare = (ImageView) ret.findViewById(R.id.news_detail_share);
		mPraise = (ImageView) ret.findViewById(R.id.news_detail_praise);
		webView = (WebView) ret.findViewById(R.id.news_detail_webview);
		mPraised = (ImageView) ret.findViewById(R.id.news_detail_praised);

		mShare.setOnClickListener(this);
		mPraise.setOnClickListener(this);
		mPraised.setOnClickListener(this);
		mBack.setOnClickListener(this);
		// The page-view request goes out before the detail request, and its response is ignored.
		getPvUrl();
		ApiHelper.getInstance().getInformationDetail(mContext,
				new HttpUtil.CallBackResultPost() {
					public void jsonCallback(JSONObject object) {
						try {
							if (object.getBoolean("result")) {
								JSONObject rootObject = object.getJSONObject(
										"data").getJSONObject("NewsEntity");
								title = Html.fromHtml(
										rootObject.getString("Title"))
										.toString();
								// UnixInDate is in seconds and is scaled to milliseconds, e.g.
								// 1500000000 becomes 1500000000000; a missing key gives 0.
								from = Utility.dataFormat_custom(
										JSONUtil.getLong(rootObject,
												"UnixInDate", 0L) * 1000L,
										"yyyy-MM-dd HH:mm:ss")
										+ " | 来源 : <strong>示例新闻站</strong>";
								desc = rootObject.getString("NewsContent");
							}
							// Rendering is left to the handler, so the WebView is touched on the
							// handler's thread rather than inside the network callback.
							handler.obtainMessage(1).sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(getActivity(), object);
					}
				}, newsId);
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_detail_back:
			getActivity().finish();
		default:
			break;
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				String regexPre = "&quot;";
				Pattern p = Pattern.compile(regexPre);
				Matcher m = p.matcher(desc);
				if (m.find()) {
					isEncode = true;
				}
				String text;
				if (isEncode) {
					text = Html.fromHtml(desc).toString();
				} else {
					text = desc;
				}
				// The page is loaded with a null base URL, so root-relative src and href values
				// are made absolute here. Indents, non-breaking spaces, font sizes and line
				// heights are stripped so the template's own p style applies, and whitespace after
				// each '>' is dropped, e.g. "<p>  text" becomes "<p>text".
				text = text
						.replaceAll("src=\"/", "src=\"http://res.assets.example/")
						.replaceAll("href=\"/", "href=\"http://www.artnews.example/")
						.replaceAll("<p style=\"text-indent:2em;\">", "<p>")
						.replaceAll("&nbsp;", "").replaceAll("<p>　　", "<p>")
						.replaceAll("font-size:[^;]*;", "")// 去除后台配置的大小
						.replaceAll("line-height:[^;]*;", "")// 去除后台配置的大小
						.replaceAll(">[\\s]*", ">")
						.replaceAll("text-indent:[^;]*", "");

				// The viewport pins the page to device width with zoom off, and images are capped
				// at full width. The title and the source line go in unescaped, so the <strong>
				// markup in the source line renders.
				String strUrl = "<html> <head> <meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0; user-scalable=no;\"/> "
						+ "<style type=\"text/css\"> @font-face {font-family: \"微软雅黑\";}"
						+ "p {text-align:justify; font-color: #808080; font-size: 16px; line-height: 36px}"
						+ "img{max-width:100% }"
						+ "</style> \n</head> \n"
						+ "<body>"
						+ "<br/><font size=\"4\"font-weight: bold;><strong>\r\n"
						+ title
						+ "</strong></font>"
						+ "\n"
						+ "<font size=1.5 color=\"#808080\"><br/>"
						+ from
						+ "<br/></font>"
						+ "\n"
						+ "<p><font color=\"#3E3A39\">"
						+ EncodingUtils.getString(text.getBytes(), "UTF-8")
						+ "</font></p></body> \n "
						+ "</html>";
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				// With a null base URL, only the absolute links produced above can resolve.
				webView.loadDataWithBaseURL(null, strUrl, "text/html", "utf-8",
						null);
				
				// An entry matches only if it is exactly one character longer than the title and
				// ends with it, e.g. "yFoo" for title "Foo" (4 = 3 + 1). A leading 'y' means
				// praised. The first match wins; with no match or no stored string, the icon is
				// hidden.
				boolean isLike = false;
				SharedPreferences sp = mContext.getSharedPreferences(
						"special_praise", Context.MODE_APPEND);
				likeNum = sp.getString("newsLike", null);
				if (likeNum != null) {
					num = likeNum.split("&&&");
					for (int i = 0; i < num.length; i++) {
						if (num[i].length() == title.length() + 1 && num[i].endsWith(title)) {
							if (num[i].charAt(0) == 'y') {
								isLike = true;
							} else {
								isLike = false;
							}
							break;
						}
					}
					if (isLike) {
						mPraised.setVisibility(View.VISIBLE);
					} else {
						mPraised.setVisibility(View.GONE);
					}
				} else {
					mPraised.setVisibility(View.GONE);
				}
				break;
			// Nothing in this class sends message 2; it arrives from whoever holds the handler,
			// such as the activity given it in onAttach.
			case 2:
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a page-view GET with the article id, the user id, the device id, the token, the
	 * screen size and a value from StringUtil.randNumForPv. Both callbacks are empty, so success
	 * and failure are both ignored.
	 */
	public void getPvUrl() {
		String url = "https://clk.artnews.example/pv.gif?jv=2&pt=2&pkid="
				+ newsId + "&pid=8201&ouid=" + Constants.UserId + "&gd="
				+ Constants.DEVICE_IMEI + "&ss=" + Constants.UserToken + "&scw="
				+ Constants.SCREEN_WIDTH + "&sch=" + Constants.SCREEN_HEIGHT
				+ "&rnd=" + StringUtil.randNumForPv();
		NetConnectionHelp.JsonRequestByGet(getActivity(), url,
				new NetConnectionHelp.CallBackResult() {
					@Override
					public void jsonCallback(JSONObject object) {

					}

					@Override
					public void errorCallback() {

					}
				});
	}
}
