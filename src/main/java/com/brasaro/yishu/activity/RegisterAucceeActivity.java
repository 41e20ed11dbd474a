/*
 * Registration-success screen: it plays the success frame animation and signs in with the phone
 * and password passed in the starting intent. Tapping the login label shows a loading dialog and
 * calls the login API. Code 0 stores the returned user id in Constants and SharedHelper, marks
 * push as bound, then requests the personal data. Codes 4001, 4002 and any other code show a toast
 * and leave the user on this screen. A non-empty personal-data reply is parsed and its first
 * record is cached; then the activity finishes with RESULT_OK.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.push.example.Utils;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.HttpUtil;

/**
 * 注册成功界面
 */
public class RegisterAucceeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivBack, iv_success;
	private TextView tvTitle, tvLogin;
	/**
	 * Read from the starting intent in onCreate. Both are sent to login, and phone is also stored
	 * as the account name.
	 */
	private String phone;
	private String password;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registe_result);
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
		initView();

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		iv_success = (ImageView) findViewById(R.id.iv_register_result_success);
		tvTitle.setText("注册");
		ivBack.setOnClickListener(this);
		tvLogin.setOnClickListener(this);

		//设置帧动画
		AnimationDrawable frameAnimation = (AnimationDrawable) iv_success.getDrawable();
		frameAnimation.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tvLogin:
			// A new loading dialog is created on each tap and assigned to the same field, which
			// both callbacks dismiss.
			progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在登录...");
			progressDialog.show();
			ApiHelper.getInstance().login(this, new HttpUtil.CallBackResultPost() {

				@Override
				public void errorCallback(JSONObject alertObj) {
					progressDialog.dismiss();
				}

				@Override
				public void jsonCallback(JSONObject json) {
					try {
						// The dialog is dismissed before the code is read, so it closes on every
						// code and when a JSONException is thrown.
						progressDialog.dismiss();
						if (json.getInt("code") == 0) {
							// The "data" field holds the user id as a string. It is kept as an int
							// in Constants.UserId and as the string in SharedHelper.
							String data = JSONUtil.getString(json, "data", "");
							Constants.UserId = Integer.parseInt(data);
							Constants.UserAccount = phone;

							SharedHelper.getInstance(RegisterAucceeActivity.this).setUserId(data);
							SharedHelper.getInstance(RegisterAucceeActivity.this).setUserName(phone);
							//标记百度推送已绑定
							if (!Utils.hasBind(RegisterAucceeActivity.this)) {
								Utils.setBind(RegisterAucceeActivity.this, true);
							}
							//调取个人信息
							getPersonDataAndJump();
						} else if(json.getInt("code") == 4001){
							Utility.showToast(RegisterAucceeActivity.this, "手机号尚未注册");
						} else if(json.getInt("code") == 4002){
							Utility.showToast(RegisterAucceeActivity.this, "密码不正确");
						}else {
							Utility.showToast(RegisterAucceeActivity.this, "登录失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, phone, password);
			break;
		case R.id.ivBack:
			finish();
			break;
		}
	}

	private void getPersonDataAndJump() {
		ApiHelper.getInstance().personalData(RegisterAucceeActivity.this, new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject json) {

						try {
							if (json.getBoolean("result")) {
								JSONArray dArray = JSONUtil.getJSONArray(json,
										"data", null);
								// A missing or empty "data" array ends the flow quietly: no toast,
								// and the activity stays open.
								if (dArray != null && dArray.length() != 0) {
									JSONObject object = dArray.getJSONObject(0);
									EntityCallBack<UserInfoEntity> infoCallBack = new EntityCallBack<UserInfoEntity>() {
										@Override
										public void getResult(LinkedList<UserInfoEntity> arrayList) {
											if (arrayList != null
													&& arrayList.size() > 0) {
												// Only a non-empty parsed list gets here; the whole
												// list is kept, and its first entry becomes the
												// current user.
												Constants.UserInfoList = arrayList;
												Constants.userInfoEntity = arrayList.get(0);
												//存到本地
												SharedHelper
														.getInstance(RegisterAucceeActivity.this)
														.setUserPic(Constants.userInfoEntity.getPicUrl());
												SharedHelper
														.getInstance(RegisterAucceeActivity.this)
														.setAccount(Constants.UserAccount);
												SharedHelper
														.getInstance(RegisterAucceeActivity.this)
														.setBindPhone(Constants.userInfoEntity.getBindMobile());
												// The first record is also saved under the key
												// "login_user_info", alongside the picture, account
												// and bound-phone preferences written above.
												CommonUtils.saveUserInfoEntity(arrayList.get(0),
														RegisterAucceeActivity.this,"login_user_info");
												//登录成功返回结果
												Activity activity = RegisterAucceeActivity.this;
												Intent intent = new Intent();
												// The starting activity receives forFragmentIndex 3
												// in the result intent.
												intent.putExtra("forFragmentIndex", 3);
												activity.setResult(Activity.RESULT_OK, intent);
												activity.finish();
											}
										}
									};
									// The user id set during login is passed to the parser
									// together with the first array element.
									ParseJsonUtils.parseJsonUserInfo(object,
											infoCallBack, Constants.UserId);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject alertObj) {
						
					}
				}, Constants.UserId + "");
	}
}
