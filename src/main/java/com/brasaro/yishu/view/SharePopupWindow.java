/*
 * Builds a full-screen share popup from share_layout and sends clicks on every share target, the
 * delete control and the short-message image to one caller-supplied listener. That listener must
 * tell the controls apart by view id. The short-message image and its label are kept in fields,
 * and the getters expose them so the caller can change them after construction.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class SharePopupWindow extends PopupWindow{
	private TextView shortMsgTv;
	private ImageView shortMsg;
	public SharePopupWindow(Context context,View.OnClickListener mClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout root's own params are ignored; the
		// MATCH_PARENT width and height set below decide the window's extent.
		View view = inflater.inflate(R.layout.share_layout, null);
		view.findViewById(R.id.share_pyq).setOnClickListener(mClickListener);
		view.findViewById(R.id.share_qq).setOnClickListener(mClickListener);
		view.findViewById(R.id.share_qzone).setOnClickListener(mClickListener);
		view.findViewById(R.id.share_sina).setOnClickListener(mClickListener);
		view.findViewById(R.id.share_weixin).setOnClickListener(mClickListener);
		view.findViewById(R.id.share_delete).setOnClickListener(mClickListener);
		shortMsg=(ImageView) view.findViewById(R.id.share_shortmsg);
		shortMsgTv=(TextView) view.findViewById(R.id.shortmsg_tv);
		shortMsg.setOnClickListener(mClickListener);
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup receive key input, including the Back key, while it is shown.
		setFocusable(true);
		// ARGB colour with alpha 0xb0 (176 of 255, about 69% opaque) and black RGB, which dims
		// whatever lies behind the full-screen window.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
	    //设置弹窗的背景
	    this.setBackgroundDrawable(dw);
		
	}
	public TextView getShortMsgTv() {
		return shortMsgTv;
	}
	public ImageView getShortMsg() {
		return shortMsg;
	}
	
	
}
