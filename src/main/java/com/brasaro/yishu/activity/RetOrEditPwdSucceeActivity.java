/*
 * Result page after recovering (type 0) or changing (type 1) a password; the type picks the title.
 * The phone and new password arrive in the intent, and the login button signs in with them. On
 * success it stores the id, token and account name, starts the app's service with "after_login",
 * and finishes with RESULT_OK and forFragmentIndex 4. A failed login shows the server error and
 * keeps the page open.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 功能 1 找回密码结果提交页面 2 修改密码后结果提交
 */
public class RetOrEditPwdSucceeActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RetOrEditPwdSucceeActiv";
	private TextView tvTitle, tvLogin;
	private ImageView ivBack;
	private String password, phone;
	/**
	 * Read from the intent with 0 as the default, so a missing extra shows the recovery title.
	 */
	private int type = 0; // 类型 : 0 找回密码 ; 1 修改密码
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pwd_result_layout);
		type = getIntent().getIntExtra("type", 0);
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvTitle.setText(type == 0 ? "找回密码" : "修改密码");
		ivBack.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	/**
	 * 用户信息存储: userId Token
	 * 
	 * @param uid
	 * @param token
	 */
	private void saveUInfoAfterLogin(String uid, String token) {
		// uid must be a decimal int string. The "" default from a missing CustomerId makes
		// parseInt throw NumberFormatException before anything is stored.
		Constants.UserId = Integer.parseInt(uid);
		Constants.UserToken = token;
		SharedHelper.getInstance(this).setUserId(uid);
		SharedHelper.getInstance(this).setUserToken(token);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLogin:
			// Dismissed in both callbacks, so the dialog closes however the request ends.
			Utility.showSmallProgressDialog(this, "正在登录...");
			ApiHelper.getInstance().login(this, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject object) {
					Utility.dismissSmallProgressDialog();
					JSONObject jsData = JSONUtil.getJSONObject(object, "data",
							null);
					// Without a data object nothing is saved and the activity does not finish.
					if (jsData != null) {
						String uid = JSONUtil
								.getString(jsData, "CustomerId", "");
						String token = JSONUtil.getString(jsData, "Token", "");
						saveUInfoAfterLogin(uid, token);
						// The phone is kept as the account name alongside the token, both in
						// memory and in SharedHelper.
						Constants.UserAccount = phone;
						SharedHelper.getInstance(RetOrEditPwdSucceeActivity.this).setUserName(
								phone);
						
						// The action is explicit and scoped to this package, so the "after_login"
						// work reaches this app's service.
						Intent intent = new Intent("com.brasaro.yishu.intentservice").setPackage(getPackageName());
						Bundle bundle = new Bundle();
						bundle.putString("param", "after_login");
						intent.putExtras(bundle);
						startService(intent);
						// Reads Constants.UserId, which saveUInfoAfterLogin set just above.
						MobclickAgent.onProfileSignIn(""+ Constants.UserId);
						
						Activity activity = RetOrEditPwdSucceeActivity.this;
						Intent intent2 = new Intent();
						// The caller gets RESULT_OK with forFragmentIndex 4.
						intent2.putExtra("forFragmentIndex", 4);
						activity.setResult(Activity.RESULT_OK, intent2);
						activity.finish();
					}
				}

				@Override
				public void errorCallback(JSONObject object) {
					if (progressDialog != null)
						progressDialog.dismiss();
					Utility.dismissSmallProgressDialog();
					Utility.showToastError(RetOrEditPwdSucceeActivity.this, object);
				}
			}, phone, password);
			break;
		case R.id.ivBack:
			finish();
			break;

		default:
			break;
		}
	}

}
