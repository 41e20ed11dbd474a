/*
 * Full-screen popup offering three actions from the agb_center_share_pop layout. The caller's
 * single click listener receives taps on the three action texts, the close control and the empty
 * area, so it must tell them apart by view id and decide for itself when to dismiss.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class AddOperatePopup extends PopupWindow {

	   private TextView fabu, share, artist;
	   
	   /**
	    * The layout is inflated with no parent, so its root layout params are dropped; the
	    * MATCH_PARENT width and height set below are what make the popup cover the whole window.
	    */
	   public AddOperatePopup(Activity activity, View.OnClickListener mOnClickListener) {
	      super(activity);

	      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  // 利用layoutInflater获得View  
          View view = inflater.inflate(R.layout.agb_center_share_pop, null);
          
	      fabu = (TextView) view.findViewById(R.id.fabu_left);
	      share = (TextView) view.findViewById(R.id.share_right);
	      artist = (TextView) view.findViewById(R.id.artist_center);
	      
	      view.findViewById(R.id.publish_close).setOnClickListener(mOnClickListener);
	      view.findViewById(R.id.empty_area).setOnClickListener(mOnClickListener);
	      fabu.setOnClickListener(mOnClickListener);
	      share.setOnClickListener(mOnClickListener);
	      artist.setOnClickListener(mOnClickListener);
	      
	      
	      this.setContentView(view);  
	      this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
	      this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
	      this.setFocusable(true);//是否可聚焦
	      this.setOutsideTouchable(true);//是否外部可触摸
	      // A background drawable lets a PopupWindow react to outside touches and the back key on
	      // older Android releases; it is drawn across the full-screen area behind the content.
	      ColorDrawable dw = new ColorDrawable(0xb0000000);  
	      this.setBackgroundDrawable(dw);
	      
	   }
	   
	   
	   
}
