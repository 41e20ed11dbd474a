/*
 * Shown after a successful registration, this screen logs the user in when the login text is
 * tapped, using the phone and password from the launching intent. On success it stores the
 * returned customer id and token in Constants and SharedHelper, turns on push binding and starts
 * the app's intent service with "after_login". It then records the sign-in with MobclickAgent and
 * finishes with RESULT_OK and a forFragmentIndex of 4. The back arrow just finishes.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.push.example.Utils;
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
 * @desc: 注册成功
 */
public class RegisteSucceedActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "phone" and "password" intent extras in onCreate; they are null if the
	 * launcher omitted them, and are passed unchanged to the login request.
	 */
	private String phone;
	private String password;
	
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvLogin;

	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registe_result);
		
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		password = intent.getStringExtra("password");
		
		initView();
	}

	private void initView() {
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		
		tvTitle.setText("注册");
		
		ivBack.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric id, including the "" default
	 * used when CustomerId is absent; "123" gives 123. The Constants values live in memory only,
	 * while SharedHelper keeps them across launches.
	 */
	private void saveUInfoAfterLogin(String strUID, String strToken) {
		Constants.UserId = Integer.parseInt(strUID);
		Constants.UserToken = strToken;
		SharedHelper.getInstance(this).setUserId(strUID);
		SharedHelper.getInstance(this).setUserToken(strToken);
	}

	/**
	 * Binds only once: if Utils.hasBind already reports true, nothing is changed.
	 */
	private void openBDPush() {
		if (!Utils.hasBind(this))
			Utils.setBind(this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.tvLogin:
			login();
			break;
		}
	}
	
	/**
	 * 登录
	 */
	private void login (){
		// This small progress dialog is closed by Utility.dismissSmallProgressDialog in both the
		// success and the error callback.
		Utility.showSmallProgressDialog(RegisteSucceedActivity.this, "正在登陆...");
		
		ApiHelper.getInstance().login(this, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				JSONObject objectTxt = JSONUtil.getJSONObject(object, "data", null);
				// With no "data" object this screen stays open.
				if (objectTxt != null) {
					String strUID = JSONUtil.getString(objectTxt, "CustomerId", "");
					String strToken = JSONUtil.getString(objectTxt, "Token", "");
					
					saveUInfoAfterLogin(strUID, strToken);
					openBDPush();
					Constants.UserAccount = phone;
					SharedHelper.getInstance(RegisteSucceedActivity.this).setUserName(phone);
					// setPackage restricts the implicit "com.brasaro.yishu.intentservice" action
					// to this app's own package, which startService needs for an implicit intent.
					Intent intent = new Intent("com.brasaro.yishu.intentservice").setPackage(getPackageName());
					Bundle args = new Bundle();
					args.putString("param", "after_login");
					intent.putExtras(args);
					startService(intent); // execute intent service
					
					Utility.showToast(RegisteSucceedActivity.this, "登录成功");
					// The numeric UserId set by saveUInfoAfterLogin is turned into a string by
					// concatenating it with "".
					MobclickAgent.onProfileSignIn("" + Constants.UserId);
					
					// The result goes to the activity that started this one for a result, which
					// can read forFragmentIndex from the returned extras.
					Activity activity = RegisteSucceedActivity.this;
		            Intent intent1 = new Intent();
		            Bundle extras = new Bundle();
		            extras.putInt("forFragmentIndex", 4);
		            intent1.putExtras(extras);
		            activity.setResult(Activity.RESULT_OK, intent1);
		            activity.finish();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				if (progressDialog != null)
					progressDialog.dismiss();

				Utility.showToastError(RegisteSucceedActivity.this, object);
				Utility.dismissSmallProgressDialog();
			}

		}, phone, password);
	}
}
