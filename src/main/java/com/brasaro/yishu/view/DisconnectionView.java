/*
 * A LinearLayout that inflates view_disconnection into itself and keeps the logo image and the
 * title and content texts so callers can set them. Both constructors run init, so the child views
 * are available as soon as the view is built.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

/**
 * 断网控件，包含logo和文字
 */
public class DisconnectionView extends LinearLayout {

	private Context mContext;
	private ImageView mIvLogo = null;
	private TextView mTvTitle = null;
	private TextView mTvContent = null;
	public DisconnectionView(Context context) {
		super(context);
		init(context);
	}

	public DisconnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	public ImageView getmIvLogo() {
		return mIvLogo;
	}

	/**
	 * Replaces only the stored reference returned by getLogo and getmIvLogo; the image inside the
	 * layout is unchanged.
	 */
	public void setmIvLogo(ImageView mIvLogo) {
		this.mIvLogo = mIvLogo;
	}

	
	/**
	 * 初始化
	 */
	public void init(Context context){
		this.mContext = context;
		// Attaching to this makes the layout's views children of this LinearLayout, which is why
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.view_disconnection, this);
		mIvLogo = (ImageView)findViewById(R.id.disconnection_iv_logo);
		mTvTitle = (TextView)findViewById(R.id.disconnection_tv_title);
		mTvContent = (TextView)findViewById(R.id.disconnection_tv_content);
	}
	
	/**
	 * 获取Logo
	 * @return
	 */
	public ImageView getLogo(){
		// Returns the cached view, which is null if the layout lacks the id or setmIvLogo stored
		// null.
		if(mIvLogo != null){
			return mIvLogo;
		}else{
			return null;
		}
	}
	
	/**
	 * 获取title
	 * @return
	 */
	public TextView getTitle(){
		if(mTvTitle != null){
			return mTvTitle;
		}else{
			return null;
		}
	}
	
	/**
	 * 获取content
	 * @return
	 */
	public TextView getContent(){
		if(mTvContent != null){
			return mTvContent;
		}else{
			return null;
		}
	}
}
