/*
 * Collects a mobile number and SMS code to attach the third-party account passed in the intent.
 * Tapping the code row requests an SMS code and, on success, starts a Timer whose MyTimerTask
 * posts ticks to handler; handler disables the row and shows the remaining seconds, then enables
 * it again when the count runs out. Tapping next sends the number, code and third-party type and
 * id to the server. An account that is already registered is logged in and the activity returns
 * RESULT_OK; otherwise the same data goes to RegisterAddSecondActivity, which asks for a password.
 * The click handler, the Timer thread and onDestroy all share the count, timer and timerTask
 * fields.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.push.example.Utils;
import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ThirdPartyUserEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DownloadFileUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class RegisterAddFirstActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "RegisterAddFirstActivit";
	private ImageView iv_header_left;
	private ImageView iv_verify;
	private TextView tvTitle;
	private TextView tvNext;

	private EditText et_phone;
	private EditText et_verify;
	private TextView tv_verify;
	private LinearLayout ll_verify;
	private TextView mTvDetail;
	
	private String mobile, verifyCode;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the resend countdown. It is reset to 60 before each new timer and
	 * decremented once per tick on the Timer thread.
	 */
	int count = 60;
	
	/**
	 * Read from the intent in init. Its type and id identify the external account in the bind
	 * request, and it is passed on to the second step unchanged.
	 */
	private ThirdPartyUserEntity thirdPartyUserEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_add_first);
		// initView must run first because init attaches watchers to the EditTexts that initView
		// looks up.
		initView();
		init();
	}

	private void init() {
		thirdPartyUserEntity = (ThirdPartyUserEntity)getIntent().getSerializableExtra("thirdPartyUserEntity");
		
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Editing the number restores the code field and the "获取验证码" label only when the
				// code field is disabled. Otherwise the label, which may be showing a countdown,
				// is left alone.
				if (!et_verify.isEnabled()) {
					et_verify.setEnabled(true);
					tv_verify.setText("获取验证码");
					iv_verify.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		});

		et_verify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable arg0) {
				verifyCode = et_verify.getText().toString();
				// Exactly six characters switches the next button to its active background. Any
				// other length, for example seven after a paste, greys it again.
				if (verifyCode.length() == 6) {
					tvNext.setBackground(getResources().getDrawable(R.drawable.selector_button_bg));
				} else {
					tvNext.setBackgroundColor(getResources().getColor(R.color.grey_cc));
				}
			}
		});
	}

	private void initView() {
		iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvNext = (TextView) findViewById(R.id.tv_register_next);

		tvTitle.setText("完善信息");
		et_phone = (EditText) findViewById(R.id.et_register_phone);
		et_verify = (EditText) findViewById(R.id.et_register_verify);
		iv_verify = (ImageView) findViewById(R.id.iv_register_verify);
		tv_verify = (TextView) findViewById(R.id.tv_register_verify);
		ll_verify = (LinearLayout) findViewById(R.id.ll_register_verify);
		mTvDetail = (TextView)findViewById(R.id.register_tvdetail);
		mTvDetail.setText(Html.fromHtml("注册即同意" + "<font color=#dc392e>" + "《用户注册协议》" + "</font>"));

		iv_header_left.setOnClickListener(this);
		ll_verify.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		mTvDetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_register_verify:
			// mobile is stored here and reused by the next-step request, so that request sends the
			// number as it was when the code was requested, even if the field is edited
			// afterwards.
			mobile = et_phone.getText().toString();
			if (mobile.length() == 0) {
				Utility.showToast(RegisterAddFirstActivity.this, "请先填写手机号码");
			} else {
				// Any countdown still running is stopped before a new request is made.
				if (timer != null && timerTask != null) {
					timerTask.cancel();
					timer.cancel();
				}

				Utility.showSmallProgressDialog(RegisterAddFirstActivity.this,
						"请稍后...");
				ApiHelper.getInstance().sendPhoneCode(this, new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						JSONUtil.getJSONObject(object, "data", null);
						// count must be reset before the task is created, because the first tick
						// runs with no delay and displays whatever count holds.
						count = 60;
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timerTask = new MyTimerTask();
						// With a delay of 0 and a period of 1000 ms, ticks show 60, 59 ... 1, one
						// per second. The 61st tick, about 60 s later, finds count at 0, enables
						// the row again and cancels the timer.
						timer.schedule(timerTask, 0, 1000);
						Utility.showToast(RegisterAddFirstActivity.this, "验证码发送成功");
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						// On failure the row becomes clickable again and the label is reset, so
						// the user can retry at once.
						ll_verify.setEnabled(true);
						iv_verify.setVisibility(View.GONE);
						tv_verify.setText("获取验证码");
						Utility.showToastError(RegisterAddFirstActivity.this, object);
					}
				}, mobile, 3);
				// Runs right after the request is queued, before any response arrives.
				et_verify.setEnabled(true);
			}
			break;
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.register_tvdetail:
			startActivity(new Intent(this,AgreeMentDetailActivity.class).putExtra("type", 2));
			break;
		case R.id.tv_register_next:
			final String verify = et_verify.getText().toString();

			ApiHelper.getInstance().registOrBindByThirdParty(
				RegisterAddFirstActivity.this,
				mobile,
				verify,
				thirdPartyUserEntity.getType(),
				thirdPartyUserEntity.getId(),
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject object) {
						JSONObject jsData = JSONUtil.getJSONObject(object,
								"data", null);
						// Without a data object the callback does nothing: no toast and no
						// navigation.
						if (jsData != null) {
							boolean isRegister = JSONUtil.getBoolean(jsData,
									"Register", false);
							if (isRegister) {//已经注册过,直接登录
								String uid = JSONUtil.getString(jsData,
										"CustomerId", "");
								String token = JSONUtil.getString(jsData,
										"Token", "");

								// Must come before onProfileSignIn below, which reads the
								// Constants.UserId that this call sets.
								saveUInfoAfterLogin(uid, token);
								openBDPush();

								// The action is explicit and the package is set, so only a service
								// in this app receives the "after_login" request.
								Intent intent = new Intent("com.brasaro.yishu.intentservice").setPackage(getPackageName());
								Bundle bundle = new Bundle();
								bundle.putString("param", "after_login");
								intent.putExtras(bundle);
								startService(intent);
								
								Utility.showToast(RegisterAddFirstActivity.this,
										"登录成功");
								MobclickAgent.onProfileSignIn(Constants.UserId + "");
								
								Activity activity = RegisterAddFirstActivity.this;
								Intent intent2 = new Intent();
								// The caller receives RESULT_OK with forFragmentIndex 4 in the
								// result intent.
								intent2.putExtra("forFragmentIndex", 4);
								activity.setResult(Activity.RESULT_OK, intent2);
								activity.finish();
							} else{//未注册过,注册
								// The number and code entered here are passed on so the second
								// step can submit them together with the password.
								Intent intent = new Intent(
										RegisterAddFirstActivity.this,
										RegisterAddSecondActivity.class);

								intent.putExtra("thirdPartyUserEntity",thirdPartyUserEntity);
								intent.putExtra("mobile", mobile);
								intent.putExtra("verify", verify);
								startActivity(intent);
								finish();
							}
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(RegisterAddFirstActivity.this,
								object);
					}
				});
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks, so MyTimerTask no longer posts to handler once
		// the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void saveUInfoAfterLogin(String uid, String token) {
		// uid must be a decimal int string. The "" default for a missing CustomerId makes
		// Integer.parseInt throw NumberFormatException before either store is updated.
		Constants.UserId = Integer.parseInt(uid);
		Constants.UserToken = token;

		SharedHelper.getInstance(this).setUserId(uid);
		SharedHelper.getInstance(this).setUserToken(token);
	}

	/**
	 * Counts down count on the Timer thread; the comment inside run describes how each tick is
	 * handled.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts messages. The handler touches the views
			// on the main thread and shows the count this tick passes in msg.arg1.
			if (count > 0) {
				handler.obtainMessage(0, count, 0).sendToTarget();
			} else {
				handler.sendEmptyMessage(1);
				timer.cancel();
			}
			count--;
		}

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. Message 0 carries the seconds to show in arg1, message 1 ends the countdown, and
	 * message 81 shows msg.obj as a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ll_verify.setEnabled(false);
				iv_verify.setVisibility(View.GONE);
				tv_verify.setText("获取验证码/" + msg.arg1 + "S");
				break;
			case 1:
				ll_verify.setEnabled(true);
				iv_verify.setVisibility(View.GONE);
				tv_verify.setText("重新获取");
				break;
			case 81:
				Utility.showToast(RegisterAddFirstActivity.this, (String)msg.obj);
				break;
			default:
				break;
			}
		};
	};

	// 启动线程下载图片文件
	private Runnable connectNet = new Runnable() {
		// Points DownloadFileUtil at the URL that ApiHelper.getImgUrl builds from
		// Constants.userInfoEntity.getPicUrl(), then starts loading it.
		public void run() {
			DownloadFileUtil.mfilePath = ApiHelper
					.getImgUrl(Constants.userInfoEntity.getPicUrl());
			DownloadFileUtil.load();
		}
	};

	private void openBDPush() {
		// Sets the push bind flag only when Utils.hasBind reports it unset, so repeated logins
		// leave it alone.
		boolean hasBind = Utils.hasBind(RegisterAddFirstActivity.this);
		if (!hasBind) {
			Utils.setBind(RegisterAddFirstActivity.this, true);
		}
	}
}
