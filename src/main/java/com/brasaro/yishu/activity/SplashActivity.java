/*
 * Splash screen that records launch parameters, starts background services, then forwards after
 * 1.5 seconds. onCreate reads either a link's customerid or push extras (type, title, image, URL),
 * requests a customer token with an RSA-encrypted credential object, and registers the device once
 * if needed. It also configures analytics and push notifications. A delayed runnable then opens
 * the guide on first use or routes by skipType and relatedType; when the activity is not the task
 * root it closes at once, keeping or cancelling that runnable.
 */
package com.brasaro.yishu.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.RSASign;
import com.brasaro.yishu.util.SharedHelper;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class SplashActivity extends BaseActivity {
	private static final String TAG = "SplashActivity";
	private SharedPreferences sp;
	private boolean is_guide;
	private Context mContext;
	/**
	 * Never reassigned; sent as enterType to the product detail screens for related types 3 and 4.
	 */
	private int enterType = 1;
	private int relatedType;
	private String mTitle;
	private String skipUrl;
	private String imgUrl;
	private boolean idfa_add;
	private int skipType;
	private String channelId = "";
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.splash);
		Intent intent = getIntent();

		if (intent != null) {
			// A launch carrying a URI scheme comes from a link; any other launch may carry push
			// extras instead.
			String scheme = intent.getScheme();

			if (scheme != null && !scheme.equals("")) {
				Uri uri = intent.getData();

				if (uri != null) {
					uri.getPath();
					String cpsCostomerId;
					cpsCostomerId = uri.getQueryParameter("customerid");

					// A missing parameter and the literal text "null" are both stored as an empty
					// string, so the shared id is never null after a link launch.
					if (cpsCostomerId == null || cpsCostomerId.equals("null")) {
						cpsCostomerId = "";
					}

					Constants.CPSCostomerId = cpsCostomerId;
				}
			} else {
				// Missing extras leave relatedType and skipType at 0, which later falls to the
				// main screen.
				if (getIntent().getExtras() != null) {
					relatedType = getIntent().getIntExtra("RelatedType", 0);
					mTitle = getIntent().getStringExtra("Title");
					imgUrl = getIntent().getStringExtra("ImgUrl");
					skipUrl = getIntent().getStringExtra("SkipUrl");
					skipType = getIntent().getIntExtra("SkipType", 0);
					LogUtil.i(TAG, "onCreate: relatedType = " + relatedType);
				}
			}
		}

		//获取是否是第一次进入
		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults to true, so with no saved flag the delayed runnable opens the guide screen.
		is_guide = sp.getBoolean("is_guide", true);

		idfa_add = SharedHelper.getInstance(mContext).getIdfaAdd();
		// On success stores the returned token and user id in shared constants; if the response
		// has no "data" object they are left unchanged.
		HttpUtil.getToken(this, getTokenParam(), new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
				if (data != null) {
					String token = JSONUtil.getString(data, "token", "");
					String userId = JSONUtil.getString(data, "userid", "");
					Constants.CUSTOMER_TOKEN = token;
					Constants.CUSTOMER_USER_ID = userId;
				}
			}

			@Override
			public void errorCallback(JSONObject data) {
			}
		});

		//注册idfa,设备id
		if (!idfa_add && DataUtil.hasCustomerToken()) {
			ApiHelper.getInstance().idfaAdd(mContext, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject data) {
					SharedHelper.getInstance(mContext).setIdfaAdd(true);
				}

				@Override
				public void errorCallback(JSONObject data) {

				}
			});
		}

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.enableEncrypt(false);
		if (DataUtil.isLogin()) {
			MobclickAgent.onProfileSignIn("" + Constants.UserId);
		}

		// 推送
		final Resources resource = getResources();
		final String pkgName = getPackageName();
		final String app_key = Utils.getMetaValue(mContext, "api_key");
		// 0：以api_key方式登录
		PushManager.startWork(getApplicationContext(), 0, app_key);

		// If push is reported off, resumeWork restarts it.
		Boolean isWork = PushManager.isPushEnabled(mContext);

		if (isWork) {
			LogUtil.i(TAG, "onCreate: 推送服务开启");
		} else {
			PushManager.resumeWork(mContext);
		}

		// The layout and view ids are looked up by name at run time from this package.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(resource.getIdentifier(
				"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// The custom builder is registered under id 1.
		PushManager.setNotificationBuilder(this, 1, cBuilder);

		handler = new Handler();
		// Runs after 1500 ms and finishes the splash on every branch once it has started the next
		// screen.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if (is_guide) {
					Intent intent = new Intent(mContext,GuideActivity.class);
					startActivity(intent);
					finish();
					
				} else {
					
					DataUtil.isLogin();
			// 根据 skipType / relatedType 跳转到对应页面
			if (skipType == 2) {
				mContext.startActivity(new Intent(mContext, CMSActivityNew.class)
				.putExtra("Url", skipUrl)
				.putExtra("Image", imgUrl)
				.putExtra("Title", mTitle));
				finish();
				} else {
					LogUtil.i(TAG, "run:" + "relatedType =  " + relatedType + "skipUrl = " + skipUrl);
					switch (relatedType) {
						case 7:
							// For type 7, skipUrl is sent as the goods id with a fixed special id
							// of "0".
							mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class).putExtra("goodsId", skipUrl).putExtra("specialId", "0"));
							finish();
							break;
						case 1:
							mContext.startActivity(new Intent(mContext, HomeAuctionCommonListActivity.class).putExtra("isWait", false).putExtra("specialId", skipUrl).putExtra("specialName", mTitle).putExtra("specialImage",imgUrl));
							finish();
							break;
						case 2:
							if (skipUrl != null) {
								// skipUrl packs two ids split at the first "|", e.g. "12|345"
								// gives specialId "12" and goods_id "345"; without "|" or with
								// null the main screen opens.
								if (skipUrl.contains("|")){
									String params = skipUrl.substring(skipUrl.indexOf("|") + 1, skipUrl.length());
									String specialId = skipUrl.substring(0, skipUrl.indexOf("|"));
									LogUtil.i(TAG, "run: relatedType-----params==" + params+"------"+specialId);
									mContext.startActivity(new Intent(mContext, HomeAuctionDetailActivity.class).putExtra("goods_id", params).putExtra("specialId",specialId));
									finish();
								}else{
									Intent intent = new Intent(mContext, MainActivity.class);
									startActivity(intent);
									finish();
								}
							}else{
								Intent intent = new Intent(mContext, MainActivity.class);
								startActivity(intent);
								finish();
							}
							break;
						case 3:
							mContext.startActivity(new Intent(mContext, MicroAuctionDetailActivity.class).putExtra("ProductId",skipUrl).putExtra("enterType",enterType));
							finish();
							break;
						case 4:
							mContext.startActivity(new Intent(mContext, MallGoodsDetailActivity.class).putExtra("ProductId", skipUrl).putExtra("enterType", enterType));
							finish();
							break;
						case 5:
							// For types 5 and 6, skipUrl is parsed as an int, so it must hold a
							// plain integer or Integer.parseInt throws.
							mContext.startActivity(new Intent(mContext, CommunityEventDetailActivity.class).putExtra("activityId", Integer.parseInt(skipUrl)));
							finish();
							break;
						case 6:
							mContext.startActivity(new Intent(mContext, CommunityTopicDetailActivity.class).putExtra("TopicId", Integer.parseInt(skipUrl)).putExtra("type", 0));
							finish();
							break;
						case 8:
							mContext.startActivity(new Intent(mContext, SlotMaChineActivity.class));
							finish();
							break;
						case 9:
							// Type 9 opens the same CMS page as skipType 2.
							mContext.startActivity(new Intent(mContext, CMSActivityNew.class)
							.putExtra("Url", skipUrl)
							.putExtra("Image", imgUrl)
							.putExtra("Title", mTitle));
							finish();
							break;
						// Covers 0 (no push extras) and any unknown type.
						default:
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
							finish();
							break;
					}
				}
				}
			}
		}, 1500);

		// When this activity is not the first in its task, the app was already running, so the
		// splash closes instead of stacking another copy. A page named by the extras (a push) still
		// opens once the delay ends; no second main or guide screen does.
		if (!isTaskRoot()) 
		{
			// With nothing to route to, either because the guide is pending or there is no related
			// target and no CMS skip, the delayed runnable is cancelled. Otherwise only the field
			// is cleared, so onDestroy, which removes callbacks only from a non-null handler,
			// leaves the runnable posted.
			if (is_guide || (relatedType == 0 && skipType != 2)) {
				handler.removeCallbacksAndMessages(null);
			} else {
				handler = null;
			}
			finish();
			return;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the pending route when the splash is destroyed before the delay ends.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Builds the token request body: an inner object of user, pwd and device id is serialized,
	 * RSA-encrypted and placed under "param".
	 */
	public JSONObject getTokenParam() {
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject1.put("user", "YOUR_API_USER");
			jsonObject1.put("pwd", "YOUR_API_PASSWORD");
			jsonObject1.put("identiyid", Constants.DEVICE_ID);
			//字节数组
			byte[] unSign = jsonObject1.toString().getBytes();
			// The public key is built from the modulus and exponent constants.
			PublicKey publicKey = RSASign.getPublicKey(Constants.PUCLIC_KEY_M,
					Constants.PUCLIC_KEY_E);
			//加密后
			String sign = RSASign.encrypt(unSign, publicKey);
			LogUtil.i(TAG, "getTokenParam: sign" + sign);
			jsonObject.put("param", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
