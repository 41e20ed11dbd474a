/*
 * Full-screen share sheet whose options all report to one caller-supplied listener, which must
 * tell them apart by view id. Only share_up is handled inside the popup, by dismissing it. The
 * link-delete item starts hidden, and the caller reaches it and the SMS item through their
 * getters.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class ShareBottomPopup extends PopupWindow {
    
        /**
         * Hidden at construction; the caller can make it visible through getLinkDel.
         */
        private TextView linkDel; // 链接删除
        private TextView shortMsg; // 发送短信
        
        public ShareBottomPopup(Context context, View.OnClickListener mClickListener) {
    		super(context);
    
    		View view = ((LayoutInflater) context
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
    				R.layout.share_bottom_layout, null);
    		view.findViewById(R.id.share_pyq).setOnClickListener(mClickListener);
    		view.findViewById(R.id.share_qq).setOnClickListener(mClickListener);
    		view.findViewById(R.id.share_qzone).setOnClickListener(mClickListener);
    		view.findViewById(R.id.share_sina).setOnClickListener(mClickListener);
    		view.findViewById(R.id.share_weixin).setOnClickListener(mClickListener);
    		view.findViewById(R.id.share_delete).setOnClickListener(mClickListener);
    		linkDel = (TextView) view.findViewById(R.id.share_del);
    		// The listener is attached anyway, so the item works as soon as the caller shows it.
    		linkDel.setVisibility(View.GONE);
    		linkDel.setOnClickListener(mClickListener);
    		view.findViewById(R.id.share_copy).setOnClickListener(mClickListener);
    		// The only control this popup handles itself; its click never reaches the caller's
    		// listener.
    		view.findViewById(R.id.share_up).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                                ShareBottomPopup.this.dismiss();
                        }
                });
    	    shortMsg = (TextView) view.findViewById(R.id.share_shortmsg);
    	    shortMsg.setOnClickListener(mClickListener);
    
    		setContentView(view);
    
    		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    		// Focusable, so Back is delivered to the popup rather than to the window underneath.
    		setFocusable(true);
    		// Same backdrop as SettleLeimuPopup: alpha 0xb0, about 69% opaque black.
    		ColorDrawable dw = new ColorDrawable(0xb0000000);
    
    		setBackgroundDrawable(dw);
    
    	}
    
        public TextView getLinkDel() {
                return linkDel;
        }

	public TextView getShortMsg() {
		return shortMsg;
	}
    
    }
