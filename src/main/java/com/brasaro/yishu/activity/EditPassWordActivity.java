/*
 * Collects the old password and a new password typed twice, and checks them before passing them to
 * editPassword with Constants.UserId. A watcher on the confirm field toggles the ivCorrect mark as
 * the user types. The confirm button runs the full check in a fixed order: old password present,
 * then both new entries at least six characters, then the two entries equal.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.impl.BaseActivity;

public class EditPassWordActivity extends BaseActivity implements View.OnClickListener{
	private EditText edPwd;// 新密码
	private EditText edRePwd;// 确认新密码
	private EditText edOldPwd;// 旧密码
	private TextView tvSure;// 确认
	private ImageView ivBack;// 返回
	private ImageView ivCorrect;// 密码正确
	private TextView tvTitle;// 标题

	private String pwd = "";// 新密码
	private String rePwd = ""; // 确认新密码
	private String oldPwd = "";// 旧密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_pwd_layout);
		initView();
	}

	private void initView() {
		edPwd = (EditText) findViewById(R.id.edPwd);
		edRePwd = (EditText) findViewById(R.id.edRePwd);
		edOldPwd = (EditText) findViewById(R.id.edOldPwd);
		tvSure = (TextView) findViewById(R.id.tvSure);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivCorrect = (ImageView) findViewById(R.id.ivCorrect);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("修改密码");
		ivBack.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		edRePwd.setOnClickListener(this);

		edRePwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				pwd = edPwd.getText().toString();
				rePwd = edRePwd.getText().toString();
				if (pwd.length() < 6) {
					Utility.showToast(EditPassWordActivity.this, "密码长度至少为6位");
				} else if (pwd.equals(rePwd)) {
					ivCorrect.setVisibility(View.VISIBLE);
				} else {
					ivCorrect.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.tvSure:
			oldPwd = edOldPwd.getText().toString();
			pwd = edPwd.getText().toString();
			rePwd = edRePwd.getText().toString();
			if (oldPwd.length() == 0) {
				Utility.showToast(this, "请输入原密码！");
			} else if (pwd.length() < 6 || rePwd.length() < 6) {
				Utility.showToast(this, "密码长度至少为6位！");
			} else if (!pwd.equals(rePwd) || pwd.equals("")) {
				Utility.showToast(this, "两次输入的密码不同！");
				ivCorrect.setVisibility(View.GONE);
			} else {
				tvSure.setClickable(true);
				// rePwd equals pwd at this point, so either could be passed as the new password.
				editPassword(this, Constants.UserId, oldPwd, rePwd);
			}
			break;
		}
	}

	public void editPassword(Context context, int userId, String oldPwd,
			String pwd) {
	}
}
