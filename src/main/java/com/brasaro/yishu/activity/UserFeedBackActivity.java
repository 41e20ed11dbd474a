/*
 * Lets the user send a feedback message together with a phone number and reports the outcome.
 * Tapping submit with both fields filled shows a loading dialog and calls ApiHelper.sendUserMsg
 * with Constants.UserToken. The callback closes the dialog; on a Status of 200 inside the
 * response's data object it shows a confirmation toast and finishes, otherwise it shows the
 * server's ResponseMessage. A JSON parsing failure is passed to the handler, which turns it into a
 * toast.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private Dialog mDialog=null;
    private ImageView ivBack;
    private TextView tvTitle, tvSubmit;
    private EditText tvContent, tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_feedback);
        // Built once here and reused for every submit.
        mDialog= CustomProgressDialog.createLoadingDialog(UserFeedBackActivity.this,"正在提交请稍后！");
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (EditText) findViewById(R.id.tvContent);
        tvPhone = (EditText) findViewById(R.id.tvPhone);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        tvTitle.setText("用户反馈");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // If either field is empty the tap returns with no message and no request.
                if (tvContent.getText().toString().length()==0||tvPhone.getText().toString().length()==0){
                    return;
                }
                mDialog.show();
                ApiHelper.getInstance().sendUserMsg(UserFeedBackActivity.this,
                        tvContent.getText().toString(), tvPhone.getText().toString(),
                        new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                mDialog.dismiss();
                                try {
                                    // Reads the nested data object, with null as its default, and
                                    // compares its Status field with 200.
                                    JSONObject data = JSONUtil.getJSONObject(json, "data", null);
                                    int status = data.getInt("Status");
                                    if (status == 200) {
                                        Utility.showToast(UserFeedBackActivity.this, "主人，已经收到您的留言哟~");
                                        finish();
                                    } else {
                                        Utility.showToast(UserFeedBackActivity.this, JSONUtil.getString(data, "ResponseMessage", ""));
                                    }
                                } catch (JSONException e) {
                                    // Posts what 81 with empty text, so the handler shows an empty
                                    // toast.
                                    handler.obtainMessage(81, "").sendToTarget();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                // On failure only the dialog closes; the typed text stays so the
                                // user can submit again.
                                mDialog.dismiss();
                            }
                        }, Constants.UserToken);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity; what
     * 81 shows msg.obj as a toast and what 91 shows the confirmation text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 81:
                    Utility.showToast(UserFeedBackActivity.this,(String)msg.obj);
                    break;
                case 91:
                    Utility.showToast(UserFeedBackActivity.this, "主人，已经收到您的留言哟~");
                    break;
            }
        }
    };

}
