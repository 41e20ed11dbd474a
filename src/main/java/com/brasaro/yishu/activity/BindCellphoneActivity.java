/*
 * Lets the user bind a phone number to the account with an SMS code. Tapping the verify row sends
 * a code and starts a countdown; tapping Next sends the account, phone, typed code, token and user
 * id, and on success saves the phone and closes the screen. MyTimerTask runs on a Timer thread and
 * lowers the shared count each second, posting messages to handler, which updates the verify row
 * on the main thread. The timer is cancelled before each new request and in onDestroy.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class BindCellphoneActivity extends BaseActivity implements View.OnClickListener{
    /**
     * tvNext is the Next button; tv_verify is the label inside the verify row.
     */
    private TextView tvNext, tv_verify;
    private ImageView ivBack;
    private EditText edPhoneNumber, et_verify;

    private TextView tvTitle;
    private LinearLayout ll_verify;
    private ImageView iv_verify;

    /**
     * Timer and task for the current countdown; both are replaced on each successful code request.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Last text of the code field, set by the TextWatcher; it stays null if the field was never
     * edited, and that value is what Next sends.
     */
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown so no further ticks post to handler after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("绑定手机");

        tvNext = (TextView) findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        ll_verify = (LinearLayout) findViewById(R.id.ll_register_verify);
        tv_verify = (TextView) findViewById(R.id.tv_register_verify);
        iv_verify = (ImageView) findViewById(R.id.iv_register_verify);
        ll_verify.setOnClickListener(this);

        edPhoneNumber = (EditText) findViewById(R.id.edPhoneNumber);
        et_verify = (EditText) findViewById(R.id.et_register_verify);
        et_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Only the look of Next changes here: exactly 6 characters uses the button selector,
            // any other length greys it. onClick does not read the length.
            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = et_verify.getText().toString();
                if (verifyCode
                        .length() == 6) {
                    tvNext.setBackground(getResources().getDrawable(
                            R.drawable.selector_button_bg));
                } else {
                    tvNext.setBackgroundColor(getResources().getColor(
                            R.color.grey_cc));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_register_verify:// 验证码获取
                // The number is only checked for being empty; no format check is done before it is
                // sent.
                final String mobile = edPhoneNumber.getText().toString();

                if(mobile.length() == 0){
                    Utility.showToast(this,"请先填写手机号码");
                    break;
                }
                // Cancels a previous countdown before requesting again, so two tasks never lower
                // the same count.
                if (timer != null && timerTask != null) {
                    timerTask.cancel();
                    timer.cancel();
                }
                ApiHelper.getInstance().sendPhoneCode(this, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject result) {
                        JSONUtil.getJSONObject(result, "data", null);
                        // Resets the countdown to 60 and starts ticking at once (delay 0, period
                        // 1000 ms), so the first tick shows 60 S.
                        count = 60;
                        timer = new Timer();
                        timerTask = new MyTimerTask();
                        timer.schedule(timerTask, 0, 1000);
                        Utility.showToast(BindCellphoneActivity.this, "验证码发送成功");
                        // Keeps the row disabled until the handler receives message 1.
                        ll_verify.setEnabled(false);
                    }

                    @Override
                    public void errorCallback(JSONObject error) {
                        // Restores the row so the user can retry right away.
                        ll_verify.setEnabled(true);
                        iv_verify.setVisibility(View.GONE);
                        tv_verify.setText("获取验证码");
                        Utility.showToastError(BindCellphoneActivity.this, error);
                    }
                }, mobile, 4);
                break;
            case R.id.tvNext:// 下一步

                final String phone = edPhoneNumber.getText().toString();
                if (phone.equals("")) {
                    Utility.showToast(this, "手机号码不能为空");
                    break;
                }

                ApiHelper.getInstance().bindingMobile(this, SharedHelper.getInstance(this)
                                .getAccount(), phone, verifyCode, Constants.UserToken,
                        Constants.UserId,
                        new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject result) {

                                // Updates both the in-memory user info and the stored preference
                                // before closing, so other screens see the new number.
                                Constants.userInfoEntity.setBindMobile(phone);
                                SharedHelper.getInstance(BindCellphoneActivity.this).setBindPhone(phone);
                                finish();
                            }
                            @Override
                            public void errorCallback(JSONObject error) {
                                Utility.showToastError(BindCellphoneActivity.this, error);
                            }
                        });
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }
    /**
     * Shared between MyTimerTask on the timer thread and the request callback that resets it.
     */
    int count = 60;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. Message 0 carries the seconds left in arg1; message 1 ends the countdown.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ll_verify.setEnabled(false);
                    iv_verify.setVisibility(View.GONE);
                    tv_verify.setText("获取验证码/" + msg.arg1 + "S");
                    break;
                case 1:
                    ll_verify.setEnabled(true);
                    iv_verify.setVisibility(View.GONE);
                    tv_verify.setText("重新获取");
                    break;
            }
        }
    };

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // With count 60 the ticks post 60, 59 … 1 as message 0; once count is 0 or below,
            // every later tick posts message 1.
            if (count > 0) {
                handler.obtainMessage(0, count, 0).sendToTarget();
            } else {
                handler.sendEmptyMessage(1);
            }
            count--;
        }

    }

}
