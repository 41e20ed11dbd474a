/*
 * Edits either the user's nickname or real name, chosen by the "type" extra, on one shared text
 * screen. initView prefills the field from the cached user info in Constants, and onClick checks
 * that the input is non-empty and changed before calling editUserInfo. editUserInfo sends the
 * change through ApiHelper; on success it updates the shared Constants.userInfoEntity, saves it
 * under "login_user_info" and closes the screen. The screen reads and writes that static user
 * entity, so it must be loaded before this activity starts.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class EditUserNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText etReName;
	private TextView tvCancel, tvSave, tvTitle;
	private ImageView ivDel;
	/**
	 * Which field is edited: 1 for nickname, 2 for real name; any other value leaves the title
	 * unset and makes Save do nothing.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_name_layout);
		// 1: 昵称, 2: 名字
		type = this.getIntent().getExtras().getInt("type");
		initView();
	}

	private void initView() {
		//清除输入框图标
		ivDel = (ImageView) findViewById(R.id.ivDel);
		//取消按钮
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		//保存按钮
		tvSave = (TextView) findViewById(R.id.tvSave);
		//Title
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		//取消
		tvCancel.setOnClickListener(this);
		//保存
		tvSave.setOnClickListener(this);
		//清除
		ivDel.setOnClickListener(this);
		etReName = (EditText) findViewById(R.id.etReName);
		//设置输入框字符
		etReName.setText(Constants.UserNick);
		// The watcher is attached after the first setText, so that prefill does not reach it; the
		// explicit length check below shows the clear icon for it instead.
		etReName.addTextChangedListener(Utility.getTextWatcherToDelText(etReName, ivDel));
		if (etReName.getText().toString().length() > 0) {
			ivDel.setVisibility(View.VISIBLE);
		}
		//昵称
		if (type == 1) {
			tvTitle.setText("昵称");
			String mUserNick = Constants.userInfoEntity.getNick();
			// The stored value replaces the Constants.UserNick prefill only when it is non-empty;
			// equals is called on the getter's result, so it must not be null.
			if (!mUserNick.equals("")) {
				etReName.setText(mUserNick);
			}
			etReName.requestFocus();
		//姓名
		} else if (type == 2) {
			tvTitle.setText("名字");
			String mName = Constants.userInfoEntity.getRealName();
			if (!mName.equals("")) {
				etReName.setText(mName);
			}
			etReName.requestFocus();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//取消
		case R.id.tvCancel:
			finish();
			break;
		//保存
		case R.id.tvSave:
			// Save rule: empty input shows a toast, input equal to the stored value shows a toast
			// and returns, and only a changed value is sent; e.g. stored nick "A" and typed "A"
			// sends nothing.
			String reName = etReName.getText().toString();
			if (type == 1) {
				if (reName.length() > 0) {
					if (reName.equals(Constants.userInfoEntity.getNick())) {
						Utility.showToast(this, "主人昵称没变哦！");
						return;
					}
					// intParma 0 and isSex false mark a text edit; the field name string is also
					// what the success callback uses to pick which setter to call.
					editUserInfo(this, "NickName", 0, reName, Constants.UserId, Constants.UserToken, false);
				} else {
					Utility.showToast(this, "昵称不能为空！");
				}
			} else if (type == 2) {
				if (etReName.getText().toString().length() > 0) {
					if (reName.equals(Constants.userInfoEntity.getRealName())) {
						Utility.showToast(this, "主人名字没变哦！");
						return;
					}
					editUserInfo(this, "RealName", 0, reName, Constants.UserId, Constants.UserToken, false);
				} else {
					Utility.showToast(this, "名字不能为空！");
				}
			}
			break;
		case R.id.ivDel:
			// Emptying the text lets the attached watcher react to the now-empty field.
			etReName.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * The request result arrives through the callback; only the field named by editParmaName is
	 * updated, and context is used for saving while toasts use this activity.
	 */
	public void editUserInfo(final Context context, String editParmaName, int intParma, final String strParma, int userId, String token, final boolean isSex) {

		ApiHelper.getInstance().editUserInfo(EditUserNameActivity.this, editParmaName, intParma, strParma, userId, token, isSex, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				Utility.showToast(EditUserNameActivity.this, "修改成功");
				if (editParmaName.equals("NickName")) {
					Constants.userInfoEntity.setNick(strParma);
				}
				if (editParmaName.equals("RealName")) {
					Constants.userInfoEntity.setRealName(strParma);
				}
				// Saved after the in-memory update so the persisted copy matches the new value.
				CommonUtils.saveUserInfoEntity(Constants.userInfoEntity, context, "login_user_info");
				finish();
			}

			@Override
			public void errorCallback(JSONObject object) {
				// On error the screen stays open with the input intact, so the user can retry.
				Utility.showToastError(EditUserNameActivity.this, object);
			}
		});
	}

}
