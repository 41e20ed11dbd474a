/*
 * A single screen serves three flows chosen by the integer "type" extra: registration (0),
 * password recovery (1) and password change (2). Tapping the code row calls
 * ApiHelper.sendPhoneCode; on success a one-second Timer runs MyTimerTask, which posts countdown
 * messages to the main-thread handler that disables and relabels the row until time runs out.
 * Submitting checks the phone, password length and confirmation locally, then calls register for
 * type 0 or findYourPassword for types 1 and 2. On success it opens the matching success screen
 * with the phone and password and finishes. onDestroy stops the timer and drops pending handler
 * messages.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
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

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * @desc: 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_verify;
	private EditText et_password;
	private EditText et_invite_verify; // 邀请码
	private ImageView iv_back;
	private ImageView iv_verify;
	private LinearLayout ll_verify;
	private TextView tv_title;
	private TextView tv_verify;
	private TextView tv_register_submit;
	private LinearLayout ll_to_login;
	private LinearLayout ll_yq;
	private EditText et_repwd;
	private LinearLayout llPwd, llRePwd;
	/**
	 * Updated only by the code field's TextWatcher, and sent as the code in the register request.
	 */
	private String verifyCode;

	private String inviteCode = ""; //邀请码

	private Timer timer; // 计时器
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown. It is reset to 60 on the main thread and decremented on the
	 * Timer's background thread.
	 */
	int count = 60;

	private int type = 0; //0:注册;1:忘记密码;2:修改密码
	private TextView mTvDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent, so a bundle without "type" also
			// selects registration.
			this.type = bundle.getInt("type");
		}

		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks. Removing handler messages drops queued
		// countdown updates so handleMessage does not touch views after destruction.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_header_left);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		et_phone = (EditText) findViewById(R.id.et_register_phone);
		et_verify = (EditText) findViewById(R.id.et_register_verify);
		et_password = (EditText) findViewById(R.id.et_register_password);
		et_invite_verify = (EditText) findViewById(R.id.et_invite_verify);
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		ll_verify = (LinearLayout) findViewById(R.id.ll_register_verify);
		llPwd = (LinearLayout) findViewById(R.id.llPwd);
		llRePwd = (LinearLayout) findViewById(R.id.llRePwd);
		ll_yq = (LinearLayout) findViewById(R.id.ll_yq);
		tv_verify = (TextView) findViewById(R.id.tv_register_verify);
		iv_verify = (ImageView) findViewById(R.id.iv_register_verify);
		tv_register_submit = (TextView) findViewById(R.id.tv_register_submit);
		ll_to_login = (LinearLayout) findViewById(R.id.ll_to_login);

		mTvDetail = (TextView) findViewById(R.id.register_tvdetail);
		mTvDetail.setText(Html.fromHtml("注册即同意<font color=#dc392e>《用户注册协议》</font>"));

		initListener();
	}

	public void initListener() {
		iv_back.setOnClickListener(this);
		tv_register_submit.setOnClickListener(this);
		ll_verify.setOnClickListener(this);
		ll_to_login.setOnClickListener(this);
		mTvDetail.setOnClickListener(this);

		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Any phone edit restores the verify field and its "获取验证码" label if the field has
				// been disabled.
				if (!et_verify.isEnabled()) {
					et_verify.setEnabled(true);
					tv_verify.setText("获取验证码");
					iv_verify.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		et_verify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				verifyCode = et_verify.getText().toString();
				// Only the look of the submit button changes. Exactly six characters gives the
				// selector background, while five or seven give grey.
				if (verifyCode.length() == 6) {
					tv_register_submit.setBackground(getResources().getDrawable(R.drawable.selector_button_bg));
				} else {
					tv_register_submit.setBackgroundColor(getResources().getColor(R.color.grey_cc));
				}
			}
		});

		initData();
	}

	private void initData() {
		// Only type 0 shows the login link, the invite-code row and the agreement text. Titles map
		// as 0 "注册", 1 "找回密码", and any other value "修改密码".
		ll_to_login.setVisibility(this.type == 0 ? View.VISIBLE : View.GONE);
		tv_title.setText(this.type == 0 ? "注册" : this.type == 1 ? "找回密码" : "修改密码");
		tv_register_submit.setText(this.type == 0 ? "注册" : "确定");
		ll_yq.setVisibility(this.type == 0 ? View.VISIBLE : View.GONE);
		mTvDetail.setVisibility(this.type == 0 ? View.VISIBLE : View.GONE);
	}

	// 验证码倒计时
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				ll_verify.setEnabled(false);
				iv_verify.setVisibility(View.GONE);
				tv_verify.setVisibility(View.VISIBLE);
				// For example, arg1 = 42 shows "获取验证码/42S" while the row stays disabled.
				tv_verify.setText("获取验证码/" + msg.arg1 + "S");
				break;
			}
			case 1: {
				// Only this message and the send-code error callback re-enable the code row.
				ll_verify.setEnabled(true);
				iv_verify.setVisibility(View.GONE);
				tv_verify.setVisibility(View.VISIBLE);
				tv_verify.setText("重新获取");
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_header_left:
			finish();
			break;

		case R.id.ll_register_verify:
			final String phone = et_phone.getText().toString();
			if ("".equals(phone) || phone.length() == 0) {
				Utility.showToast(RegisterActivity.this, "请先填写手机号码");
				return;
			}

			// Any running countdown is stopped before a new request, so two timers never decrement
			// count at once.
			if (timer != null && timerTask != null) {
				timerTask.cancel();
				timer.cancel();
			}
			// The row is disabled right away so repeated taps cannot send more requests while one
			// is pending.
			ll_verify.setEnabled(false);

			Utility.showSmallProgressDialog(RegisterActivity.this, "请稍后...");

			ApiHelper.getInstance().sendPhoneCode(this, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject object) {
					Utility.dismissSmallProgressDialog();
					JSONUtil.getJSONObject(object, "data", null);

					// A fresh Timer and task are created each time, because a cancelled Timer or
					// TimerTask cannot be scheduled again. A delay of 0 makes the first tick show
					// 60S immediately.
					count = 60;
					timer = new Timer();
					timerTask = new MyTimerTask();
					timer.schedule(timerTask, 0, 1000); // 开始计时
					Utility.showToast(RegisterActivity.this, "验证码发送成功");
				}

				@Override
				public void errorCallback(JSONObject object) {
					Utility.dismissSmallProgressDialog();
					ll_verify.setEnabled(true);
					iv_verify.setVisibility(View.GONE);
					tv_verify.setText("获取验证码");
					Utility.showToastError(RegisterActivity.this, object);
				}

			}, phone, type > 0 ? 2 : (type + 1));

			break;

		case R.id.tv_register_submit:
			final String phone1 = et_phone.getText().toString();
			final String password = et_password.getText().toString();
			final String rePwd = et_repwd.getText().toString();
			inviteCode = et_invite_verify.getText().toString();

			// Checks run in order (empty phone, password under six characters, mismatched
			// confirmation), and only the first failure is shown. For example, "12345" fails the
			// length check before the match is tested.
			if (phone1.equals("")) {
				Utility.showToast(this, "手机号码不能为空");
			} else {
				if (password.length() < 6) {
					Utility.showToast(this, "密码长度至少为6位");
				} else {
					if(password.equals(rePwd)){
						// 注册
						if (this.type == 0) {
							Utility.showSmallProgressDialog(RegisterActivity.this, "请稍后...");
							ApiHelper.getInstance().register(this, new HttpUtil.CallBackResultPost() {
								@Override
								public void jsonCallback(JSONObject object) {
									Utility.dismissSmallProgressDialog();
									Intent intent = new Intent();
									intent.putExtra("phone", phone1);
									intent.putExtra("password", password);
									intent.setClass(RegisterActivity.this, RegisteSucceedActivity.class);
									RegisterActivity.this.startActivity(intent);
									RegisterActivity.this.finish();
								}

								@Override
								public void errorCallback(JSONObject object) {
									Utility.dismissSmallProgressDialog();
									Utility.showToastError(RegisterActivity.this, object);
								}
							}, phone1, password, verifyCode, inviteCode);
						} else if (this.type == 1 || this.type == 2) {

							Utility.showSmallProgressDialog(RegisterActivity.this, "请稍后...");

							ApiHelper.getInstance().findYourPassword(this, new HttpUtil.CallBackResultPost() {
								@Override
								public void jsonCallback(JSONObject object) {
									Utility.dismissSmallProgressDialog();
									Intent intent = new Intent();
									// Shifts the type down by one, so recovery (1) sends 0 and
									// password change (2) sends 1 to RetOrEditPwdSucceeActivity.
									intent.putExtra("type", type - 1);
									intent.putExtra("phone", phone1);
									intent.putExtra("password", password);
									intent.setClass(RegisterActivity.this, RetOrEditPwdSucceeActivity.class);
									RegisterActivity.this.startActivity(intent);
									RegisterActivity.this.finish();
								}

								@Override
								public void errorCallback(JSONObject object) {
									Utility.dismissSmallProgressDialog();
									Utility.showToastError(RegisterActivity.this, object);
								}
							}, phone1, password, rePwd, et_verify.getText().toString(), type, Constants.UserToken);
						}
					}else{
						Utility.showToast(this, "两次输入的密码不同！");
					}
				}
			}
			break;

		case R.id.register_tvdetail:
			this.startActivity(new Intent(this, AgreeMentDetailActivity.class).putExtra("type", 2));
			break;

		case R.id.ll_to_login:
			finish();
			break;

		default:
			break;
		}
	}

	// 计时器
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			// With count starting at 60, the first 60 runs post 60S down to 1S. The 61st run,
			// about 60 seconds after the first, posts message 1 and cancels both the task and the
			// Timer.
			if (count > 0) {
				handler.obtainMessage(0, count, 0).sendToTarget();
			} else {
				handler.sendEmptyMessage(1);
				cancel();
				timer.cancel();
			}
			// Runs after the cancel too, leaving count at -1 until the next successful send resets
			// it to 60.
			count--;
		}
	}

}
