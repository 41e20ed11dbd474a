package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.util.Utility;

/**
 * 扫描物流单号. Stand-in for the camera scanner (the camera is a device): the code is typed into a
 * text field and returned, as a scan would, in result extra "result" with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    private EditText etResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_standin);
        ((TextView) $(R.id.tv_header_title)).setText("扫一扫");
        etResult = $(R.id.capture_edit_result);
        $(R.id.iv_header_left).setOnClickListener(this);
        $(R.id.capture_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.capture_confirm:
                String result = etResult.getText().toString().trim();
                if (result.equals("")) {
                    Utility.showToast(this, "请输入单号");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
        }
    }
}
