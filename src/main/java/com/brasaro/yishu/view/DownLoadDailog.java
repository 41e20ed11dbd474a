/*
 * An update-download dialog. onCreate inflates dialog_download, wires three buttons to onClick and
 * looks up the round progress bar, detail area and progress area that the getters hand to the
 * caller. onClick turns each button into a choice code for the MyClick callback, so the caller
 * decides what each choice does. Child views exist only after onCreate, which Dialog runs when it
 * is first created or shown, so before then the field getters return null and setContent does
 * nothing.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

/**
 * Description : 自定义下载升级弹出框
 * 
 */
public class DownLoadDailog extends Dialog implements View.OnClickListener {
	private TextView mTvContent = null;
	private RoundProgressBar mProgressBar = null;
	private LinearLayout mLinearDetail = null;
	private RelativeLayout mloadLinear = null;

	public DownLoadDailog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download);
		mTvContent = (TextView) findViewById(R.id.download_tv_content);
		Button mBtnOk = (Button) findViewById(R.id.download_btn_yes);
		mBtnOk.setOnClickListener(this);
		findViewById(R.id.download_btn_afterlong).setOnClickListener(this);
		findViewById(R.id.download_btn_ignore).setOnClickListener(this);
		// Outside touches don't close it, and onBackPressed below does nothing, so it closes only
		// through dismiss or dialogDismiss.
		setCanceledOnTouchOutside(false);
		// 获取ProgressBar
		mProgressBar = (RoundProgressBar) findViewById(R.id.download_progressbar);
		// 设置下载最大值
		mProgressBar.setMax(100);
		
		mLinearDetail = (LinearLayout) findViewById(R.id.download_linear);
		mloadLinear = (RelativeLayout) findViewById(R.id.download_prolinear);

	}
	/**
	 * dialog消失
	 */
	public void dialogDismiss(){
		// Guarded by isShowing, so calling it on a hidden dialog does nothing.
		if(isShowing()){
			this.dismiss();
		}
	}
	/**
	 * 获取progress
	 * 
	 * @return
	 */
	public RoundProgressBar getProgress() {
		return mProgressBar;
	}

	/**
	 * 
	 * 获取伪全屏背景
	 * @return
	 */
	public View getImageViewTop(){
		// Looked up on each call, so it is null before onCreate has set the layout.
		return findViewById(R.id.alingn_bg);
	}
	
	public LinearLayout getLinearDetail() {
		return mLinearDetail;
	}

	public RelativeLayout getproLinear() {
		return mloadLinear;
	}

	/**
	 * 获取按钮bar
	 * 
	 * @return
	 */
	public LinearLayout getBtnLayout() {
		return (LinearLayout) findViewById(R.id.btn_layout);
	}

	public View getIgnore() {

		return findViewById(R.id.download_btn_ignore);

	}

	public View getAfterLong() {

		return findViewById(R.id.download_btn_afterlong);

	}

	public View getUpdateBtn() {

		return findViewById(R.id.download_btn_yes);
	}

	/**
	 * 设置更新内容
	 * 
	 * @param mContent
	 */
	public void setContent(String mContent) {
		// Before onCreate the text view is not yet found, so content set that early is dropped; a
		// null string keeps the current text.
		if (mTvContent != null) {
			if (mContent != null) {
				mTvContent.setText(mContent);
			}
		}
	}

	

	@Override
	public void onClick(View v) {

		// Choice codes are 0 for ignore, 1 for remind later and 2 for update now. With no MyClick
		// set, clicks do nothing and the dialog stays open.
		switch (v.getId()) {
		//忽略
		case R.id.download_btn_ignore:
			if(myClick != null){
				myClick.myOk(0);
			}
			break;
		//稍后提醒
		case R.id.download_btn_afterlong:
			if(myClick != null){
				myClick.myOk(1);
			}
			break;
		//立即更新
		case R.id.download_btn_yes:
			if(myClick != null){
				myClick.myOk(2);
			}
			break;
		}

	}
	/**
	 * 重写不可取消
	 */
	@Override
	public void onBackPressed() {
	}
	
	public interface MyClick{
		public void myOk(int choice);
	}
	/**
	 * Receives the choice codes from onClick; set through setMyclick and null by default.
	 */
	MyClick myClick = null;
	public void setMyclick(MyClick myClick){
		this.myClick = myClick;
	}
}
