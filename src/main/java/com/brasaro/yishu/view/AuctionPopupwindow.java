/*
 * Full-screen confirmation popup with four constructors that differ only in the layout they
 * inflate and the texts they fill. The first two use popup_auction and keep its texts or set a
 * given title. The third uses popup_auction_commend with caller content and button labels, and the
 * fourth uses popup_margin with a title, an icon under it and an explanation line. Every variant
 * sends its close, confirm and cancel taps, plus the explanation tap in the fourth, to the one
 * listener passed in, which must tell them apart by view id.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class AuctionPopupwindow extends PopupWindow{
	
	/**
	 * Leaves all texts as they are defined in popup_auction.
	 */
	public AuctionPopupwindow(Activity context, View.OnClickListener mClickListener){
		super(context);
		
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_auction, null);
		view.findViewById(R.id.iv_popup_auction_close).setOnClickListener(mClickListener);
		view.findViewById(R.id.bt_popup_auction_sure).setOnClickListener(mClickListener);
		view.findViewById(R.id.bt_popup_auction_cancel).setOnClickListener(mClickListener);
		
		// Match-parent size makes the popup cover the whole window, even though the inflated root
		// had no parent to supply its layout params.
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
	    this.setBackgroundDrawable(dw);		
	}
	
	public AuctionPopupwindow(Activity context, View.OnClickListener mClickListener, String title){
		super(context);
		
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_auction, null);
		
		TextView tvTitle=(TextView)view.findViewById(R.id.popup_title);
		// A null title shows an empty title line.
		tvTitle.setText(title);
		
		view.findViewById(R.id.iv_popup_auction_close).setOnClickListener(mClickListener);
		view.findViewById(R.id.bt_popup_auction_sure).setOnClickListener(mClickListener);
		view.findViewById(R.id.bt_popup_auction_cancel).setOnClickListener(mClickListener);
		
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
	    this.setBackgroundDrawable(dw);		
	}
	
	
	public AuctionPopupwindow(Activity context, View.OnClickListener mClickListener,String content,String sure,String cancel){
		super(context);
		
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the content and the two button labels are set from the arguments; anything else in
		// popup_auction_commend keeps its layout text.
		View view = inflater.inflate(R.layout.popup_auction_commend, null);
		TextView tvContent = (TextView) view.findViewById(R.id.popup_content);
		Button btSure = (Button) view.findViewById(R.id.bt_popup_auction_sure);
		Button btCancel = (Button) view.findViewById(R.id.bt_popup_auction_cancel);
		
		tvContent.setText(content);
		btSure.setText(sure);
		btCancel.setText(cancel);
		
		view.findViewById(R.id.iv_popup_auction_close).setOnClickListener(mClickListener);
		btSure.setOnClickListener(mClickListener);
		btCancel.setOnClickListener(mClickListener);
		
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
	    this.setBackgroundDrawable(dw);		
	}
	
	
	
	public AuctionPopupwindow(Activity context, View.OnClickListener mClickListener,String title,String sure,String cancel,String explain,Drawable drawable){
		super(context);
		
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_margin, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.popup_title);
		TextView tvExplain = (TextView) view.findViewById(R.id.tv_explain);
		Button btSure = (Button) view.findViewById(R.id.bt_popup_auction_sure);
		Button btCancel = (Button) view.findViewById(R.id.bt_popup_auction_cancel);
		
		tvTitle.setText(title);
		// The drawable is placed below the title text at its intrinsic size; a null drawable shows
		// no icon.
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
		tvExplain.setText(explain);
		btSure.setText(sure);
		btCancel.setText(cancel);
		
		view.findViewById(R.id.iv_popup_auction_close).setOnClickListener(mClickListener);
		btSure.setOnClickListener(mClickListener);
		btCancel.setOnClickListener(mClickListener);
		// Unlike the other variants, the explanation text is clickable here, so the listener may
		// also receive taps from R.id.tv_explain.
		tvExplain.setOnClickListener(mClickListener);
		
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
	    this.setBackgroundDrawable(dw);		
	}

}
