/*
 * Lets the user write a question for one consultant and submit it. The consultant id comes from
 * the "ConsultantId" intent extra and the header's right text acts as the submit button. askCommit
 * sends the text and closes the screen once the server accepts it.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 *
 * 咨询师提问
 */

public class CounselorAskActivity extends BaseActivity implements View.OnClickListener {
    private TextView rightTv;
    private TextView headerTitle;
    private EditText editText;
    private String consultId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_guwen_ask_activity);
        consultId = getIntent().getStringExtra("ConsultantId");
        rightTv = (TextView) $(R.id.tv_header_right);
        rightTv.setText("完成");
        rightTv.setTextColor(getResources().getColor(R.color.red));
        headerTitle = (TextView) $(R.id.tv_header_title);
        headerTitle.setText("提问");
        $(R.id.iv_header_left).setOnClickListener(this);
        rightTv.setOnClickListener(this);
        editText = (EditText) $(R.id.ask_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right:
                // A user who is not logged in is sent to the login screen, and the typed text is
                // not cleared. The empty check is exact, so text made only of spaces is still
                // sent.
                if (DataUtil.isLogin()) {
                    if (editText.getText().toString().isEmpty()) {
                        Utility.showToast(this,"请输入您的问题");
                    } else {
                        askCommit(consultId, editText.getText().toString());
                    }
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交问题
     */
    private void askCommit(String consultId,String content) {
        // The progress dialog is dismissed in both callbacks. Success shows a toast and closes the
        // screen. An error shows the server's message and keeps the text so the user can submit
        // again.
        Utility.showSmallProgressDialog(this,"请稍后...");
        ApiHelper.getInstance()
                .NewConsultantQuestion(
                        this,
                        consultId,
                        content,
                        new HttpUtil.CallBackResultPost() {

                            @Override
                            public void jsonCallback(JSONObject json) {
                                Utility.dismissSmallProgressDialog();
                                Utility.showToast(CounselorAskActivity.this, "提问成功,稍后为你解答");
                                finish();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(CounselorAskActivity.this, json);
                            }
                        });
    }
}
