/*
 * Dismissible banner asking the user to bind an account. initView inflates view_bindingwechat into
 * this layout, finds the info text and the close icon, creates a BindingWeChatDialog with the
 * progressDialog style, and sets an underlined prompt text. A tap on the text calls the
 * OnBindingWeChat listener, and a tap on the close icon hides the banner.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class BindingWeChatView extends RelativeLayout implements View.OnClickListener{
	
	private Context mContext;
	private OnBindingWeChat listener = null;
	
	private TextView mTvInfo;
	private ImageView mIvDismiss;
	
	private BindingWeChatDialog mDialog = null;
	
	public BindingWeChatView(Context context) {
		super(context);
		initView(context);
	}
	
	public BindingWeChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public BindingWeChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public void initView(Context context){
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_bindingwechat, this);
		this.mTvInfo = (TextView) findViewById(R.id.view_bindingwechat_tv_binding);
		this.mIvDismiss = (ImageView) findViewById(R.id.view_bindingwechat_iv_dismiss);
		
		mDialog = new BindingWeChatDialog(getContext(), R.style.progressDialog);
		
		initEvent();
		setView();
	}
	
	public void setView(){
		String html = "提示：请绑定微信，以便"+
				"获取实时出价通知<u><font color=#465876> 去绑定<font></u>";
		// Html.fromHtml renders the u and font tags as underline and color spans, so the trailing
		// prompt looks like a link.
		mTvInfo.setText(Html.fromHtml(html));
	}
	
	public void initEvent(){
		mTvInfo.setOnClickListener(this);
		mIvDismiss.setOnClickListener(this);
	}
	
	/**
	 * Must be called before the user can tap the info text, because onClick calls the listener
	 * directly.
	 */
	public void setOnBindingWeChat(OnBindingWeChat listener){
		this.listener = listener;
	}
	
	public interface OnBindingWeChat{
		public void bindWechat();
	}

	@Override
	public void onClick(View v) {
		if(v == mTvInfo){
			listener.bindWechat();
		}
		if(v == mIvDismiss){
			// GONE also frees the banner's space in the parent layout; nothing in this class makes
			// it visible again.
			setVisibility(View.GONE);
		}
	}

	
}
