/*
 * Lets the user pick a gender from three rows and save it. The type field holds the current code
 * (0 secret, 1 male, 2 female); it is seeded from the cached user entity and redrawn as check
 * icons by initView. Each row click moves the check icon and updates type. Save passes type to
 * ApiHelper.editUserInfo as "Gender". On success the shared Constants.userInfoEntity gets the new
 * code, is saved under "login_user_info", and the screen closes.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class EditUserSexActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivCheckMan, ivCheckWoman, ivCheckBM, ivBack;
	// 男、女、保密
	private RelativeLayout rlMan, rlWoman, rlBM;
	private TextView tvSave, tvTitle;
	/**
	 * Current selection code: 0 secret, 1 male, 2 female; this is the value Save sends.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sex_layout);
		// A code outside 0 to 2 falls to the default branch, so the check icons keep their
		// layout-defined visibility.
		type = Constants.userInfoEntity.getSex();
		initView();
	}

	private void initView() {
		//返回按钮
		ivBack = (ImageView) findViewById(R.id.ivBack);
		//Title
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		//设置Title文字
		tvTitle.setText("性别");
		//保存
		tvSave = (TextView) findViewById(R.id.tvSave);
		//设置保存可见
		tvSave.setVisibility(TextView.VISIBLE);
		//男
		rlMan = (RelativeLayout) findViewById(R.id.rlMan);
		//女
		rlWoman = (RelativeLayout) findViewById(R.id.rlWoman);
		//保密
		rlBM = (RelativeLayout) findViewById(R.id.rlBM);
		//男选中图标
		ivCheckMan = (ImageView) findViewById(R.id.ivCheckMan);
		//女选中图标
		ivCheckWoman = (ImageView) findViewById(R.id.ivCheckWoman);
		//保密选中图标
		ivCheckBM = (ImageView) findViewById(R.id.ivCheckBM);
		//返回监听
		ivBack.setOnClickListener(this);
		//保存监听
		tvSave.setOnClickListener(this);
		//male点击监听
		rlMan.setOnClickListener(this);
		//fMale点击监听
		rlWoman.setOnClickListener(this);
		//secrecy点击监听
		rlBM.setOnClickListener(this);
		//根据当前性别显示选中图标
		switch (type) {
		// Each case shows exactly one check icon and hides the other two, matching the row-click
		// handlers in onClick.
		case 0:
			ivCheckBM.setVisibility(ImageView.VISIBLE);
			ivCheckWoman.setVisibility(ImageView.GONE);
			ivCheckMan.setVisibility(ImageView.GONE);
			break;

		case 1:
			ivCheckMan.setVisibility(ImageView.VISIBLE);
			ivCheckWoman.setVisibility(ImageView.GONE);
			ivCheckBM.setVisibility(ImageView.GONE);
			break;

		case 2:
			ivCheckMan.setVisibility(ImageView.GONE);
			ivCheckWoman.setVisibility(ImageView.VISIBLE);
			ivCheckBM.setVisibility(ImageView.GONE);
			break;
		default:

			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//保存
		case R.id.tvSave:
			// Sends the current type even when it equals the stored sex, since no comparison is
			// made; strParma is empty and isSex true mark a gender edit.
			editUserInfo(this, "Gender", type, "", Constants.UserId, Constants.UserToken, true);
			break;
		//male点击
		case R.id.rlMan:
			// Each row click sets the icons the same way initView's switch does for that code,
			// then records the code.
			ivCheckMan.setVisibility(ImageView.VISIBLE);
			ivCheckWoman.setVisibility(ImageView.GONE);
			ivCheckBM.setVisibility(ImageView.GONE);
			type = 1;
			break;
		//fMale点击
		case R.id.rlWoman:
			ivCheckMan.setVisibility(ImageView.GONE);
			ivCheckWoman.setVisibility(ImageView.VISIBLE);
			ivCheckBM.setVisibility(ImageView.GONE);
			type = 2;
			break;
		//secrecy点击
		case R.id.rlBM:
			ivCheckBM.setVisibility(ImageView.VISIBLE);
			ivCheckWoman.setVisibility(ImageView.GONE);
			ivCheckMan.setVisibility(ImageView.GONE);
			type = 0;
			break;
		//返回
		case R.id.ivBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * intParma is final so the callback stores exactly the code that was sent, not whatever type
	 * holds when the reply arrives.
	 */
	public void editUserInfo(final Context context, String editParmaName, final int intParma, String strParma, int userId, String token, boolean isSex) {

		ApiHelper.getInstance().editUserInfo(EditUserSexActivity.this, editParmaName, intParma, strParma, userId, token, isSex, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {

				Utility.showToast(EditUserSexActivity.this, "修改成功");
				// Updates the shared entity before saving it, so the next screen that reads
				// Constants.userInfoEntity sees the new sex code.
				Constants.userInfoEntity.setSex(intParma);
				CommonUtils.saveUserInfoEntity(Constants.userInfoEntity, context, "login_user_info");
				finish();
			}

			@Override
			public void errorCallback(JSONObject object) {
				// Errors only show a toast; the screen and the current selection stay as they are.
				Utility.showToastError(EditUserSexActivity.this, object);
			}
		});
	}
}
