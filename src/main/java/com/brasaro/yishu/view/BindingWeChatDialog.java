/*
 * Dialog that shows a code image and an instruction text with a highlighted account name. onCreate
 * inflates dialog_bindingwechat, then looks up the views, wires the clicks and sets the text, in
 * that order, because the later steps use the fields filled by initView. A tap on the dismiss icon
 * closes the dialog, and a tap on the code image shows a toast when external storage is not
 * mounted.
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

public class BindingWeChatDialog extends Dialog implements View.OnClickListener{

	private TextView mTvTitle = null;
	private ImageView mIvDismiss = null;
	private TextView mTvDetail = null;
	private ImageView mIvCode = null;
	
	private Context context = null;
	
	public BindingWeChatDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bindingwechat);
		initView();
		initEvent();
		setView();
	}

	private void initView(){
		mTvTitle = (TextView) findViewById(R.id.dialog_bindingwechat_tv_title);
		mIvDismiss = (ImageView) findViewById(R.id.dialog_bindingwechat_iv_dismiss);
		mTvDetail = (TextView) findViewById(R.id.dialog_bindingwechat_tv_detail);
		mIvCode = (ImageView) findViewById(R.id.dialog_bindingwechat_iv_code);
	}
	private void setView(){
		String html = "长按识别二维码关注微信服务号，获取实时出价通知，也可直接微信搜索" +
				"<font color=#ad0015>example-account</font> 进行关注";
		// Html.fromHtml turns the font tag into a colored span, so only the account name is
		// highlighted.
		mTvDetail.setText(Html.fromHtml(html));
	}
	
	private void initEvent(){
		mIvDismiss.setOnClickListener(this);
		mIvCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == mIvDismiss){
			dismiss();
		}
		if(v == mIvCode){
			// Any storage state other than mounted, such as removed or shared, leads to the toast.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
				Toast.makeText(getContext(), "检测到手机没有存储卡,请安装内存卡后再保存。", Toast.LENGTH_LONG).show();  
			}
		}
	}
	
}
