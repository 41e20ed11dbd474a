/*
 * Shows a dialog with a QR code image and a description text that contains HTML. Tapping the close
 * icon dismisses it. Tapping the code checks that external storage is mounted and shows a toast if
 * it is not. When storage is mounted, that tap does nothing further.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasaro.yishu.R;

public class GoodsDetailWeChatQRCodeDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvDismiss, mIvCode;
    private TextView mTvDetail;

    public GoodsDetailWeChatQRCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goodsdetail_wechatqrcode);
        // Runs first because initEvent and setView both use the views it finds.
        initView();
        initEvent();
        setView();
    }

    private void initView(){
        mIvDismiss=(ImageView) findViewById(R.id.dialog_gd_bindingwechat_iv_dismiss);
        mTvDetail=(TextView) findViewById(R.id.dialog_gd_bindingwechat_tv_detail);
        mIvCode=(ImageView) findViewById(R.id.dialog_gd_bindingwechat_iv_code);
    }

    private void setView(){
        String html="长按识别二维码关注微信服务号，获取实时出价通知，也可直接微信搜索<font color=#ad0015>example-service</font> 进行关注";
        // Html.fromHtml renders the font tag, so the marked part of the text shows in the given
        // color.
        mTvDetail.setText(Html.fromHtml(html));
    }

    private void initEvent(){
        mIvDismiss.setOnClickListener(this);
        mIvCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v==mIvDismiss){
            dismiss();
        }
        // A separate check from the one above; a click matches at most one of the two views.
        if (v==mIvCode){
            // Only the unmounted case is handled; when storage is mounted, this tap does nothing
            // else.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getContext(),"检测到手机没有存储卡,请安装内存卡后再保存。", Toast.LENGTH_LONG).show();
            }
        }
    }
}
