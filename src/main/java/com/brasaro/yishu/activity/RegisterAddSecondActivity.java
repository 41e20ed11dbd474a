/*
 * Final step of third-party registration: it takes the mobile number, SMS code and third-party
 * account handed over by RegisterAddFirstActivity, asks for a password and submits all of them. On
 * success it stores the returned id and token in Constants and SharedHelper and sets the push bind
 * flag. It then starts the app's service with "after_login" and finishes with RESULT_OK and
 * forFragmentIndex 4. Errors show a toast and leave the user on the page to retry.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class RegisterAddSecondActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RegisterAddSecondActivi";

	private ImageView iv_header_left;
	private TextView tvTitle;
	private TextView tvSubmit;
	private EditText et_pwd;
	
	private String password;
	private String mobile, verify;

	private ThirdPartyUserEntity thirdPartyUserEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_add_second);

		initView();
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		Intent intent = getIntent();
		// Missing extras fall back to "", so a request can still be sent with empty values.
		mobile = intent.getExtras().getString("mobile", "");
		verify = intent.getExtras().getString("verify", "");	
		thirdPartyUserEntity = (ThirdPartyUserEntity)intent.getSerializableExtra("thirdPartyUserEntity");
	}

	private void initView() {
		iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvSubmit = (TextView) findViewById(R.id.tv_register_submit);
		et_pwd = (EditText)findViewById(R.id.et_register_password);

		tvTitle.setText("完善信息");
		
		iv_header_left.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.tv_register_submit://完成按钮
			password = et_pwd.getText().toString();
			// Only the length is checked, so any six or more characters pass. For example, "abc12"
			// (5 characters) is rejected with a toast and no request is made.
			if (password.length() < 6) {
				Utility.showToast(RegisterAddSecondActivity.this, "密码长度至少为6位");
			} else {
				Utility.showSmallProgressDialog(this, "请稍后...");
				ApiHelper.getInstance().registByThirdParty(this, password, verify, mobile,
						thirdPartyUserEntity.getType(),thirdPartyUserEntity.getId(), 
						new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						// The dialog is closed before the response is read, here on success and in
						// errorCallback on failure.
						Utility.dismissSmallProgressDialog();
						
						JSONObject jsData = JSONUtil.getJSONObject(object,
								"data", null);
						String uid = JSONUtil.getString(jsData,
								"CustomerId", "");
						String token = JSONUtil.getString(
								jsData, "Token", "");

						// Must come before onProfileSignIn, which reads Constants.UserId. A
						// non-numeric CustomerId makes parseInt throw at this call.
						saveUInfoAfterLogin(uid, token);
						openBDPush();

						Intent intent = new Intent(
								"com.brasaro.yishu.intentservice").setPackage(getPackageName());
						Bundle bundle = new Bundle();
						bundle.putString("param", "after_login");
						intent.putExtras(bundle);
						startService(intent);
						
						Utility.showToast(RegisterAddSecondActivity.this, "登录成功");
						MobclickAgent.onProfileSignIn(""+ Constants.UserId);
						
						Activity activity = RegisterAddSecondActivity.this;
						Intent intent2 = new Intent();
						intent2.putExtra("forFragmentIndex", 4);
						activity.setResult(Activity.RESULT_OK, intent2);
						activity.finish();
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(RegisterAddSecondActivity.this, object);
						Utility.dismissSmallProgressDialog();
					}
				});
			}
			break;
		}
	}

	private void saveUInfoAfterLogin(String uid, String token) {
		// Constants is updated first and SharedHelper second. A uid that is not a decimal int
		// throws before either one is written.
		Constants.UserId = Integer.parseInt(uid);
		Constants.UserToken = token;

		SharedHelper.getInstance(this).setUserId(uid);
		SharedHelper.getInstance(this).setUserToken(token);
	}

	// 启动线程下载图片文件
	private Runnable connectNet = new Runnable() {
		// Loads the picture from the URL that ApiHelper.getImgUrl builds from
		// Constants.userInfoEntity.
		public void run() {
			DownloadFileUtil.mfilePath = ApiHelper.getImgUrl(
					Constants.userInfoEntity.getPicUrl());
			DownloadFileUtil.load();
		}
	};

	private void openBDPush() {
		// Same flag logic as in the first step: the flag is set only if it is not already bound.
		boolean hasBind = Utils.hasBind(RegisterAddSecondActivity.this);
		if (!hasBind) {
			Utils.setBind(RegisterAddSecondActivity.this, true);
		}
	}
	
}
