/*
 * Builds a full-screen, half-transparent popup holding three clickable text options, all reporting
 * clicks to one listener supplied by the caller. The constructor inflates the layout, wires the
 * listener and fixes window size, focus and background. The caller then opens it through the
 * extended showAsDropDown, which shows the window and fills two of the labels.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class ArtistScreenPopup extends PopupWindow {
	
	private TextView                              abc;
	private TextView                              quality;
	private TextView                              field;

	public ArtistScreenPopup(Activity context,View.OnClickListener mClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root's layout attributes are not applied;
		// the window size comes from setWidth and setHeight below.
		View view = inflater.inflate(R.layout.artist_screen_popupwin, null);
		abc = (TextView) view.findViewById(R.id.artist_system_item_screen_abc);
		quality = (TextView) view
				.findViewById(R.id.artist_system_item_screen_quality);
		field = (TextView) view
				.findViewById(R.id.artist_system_item_screen_realm);
		// All three labels share one listener, so the listener has to tell them apart by view id.
		abc.setOnClickListener(mClickListener);
		quality.setOnClickListener(mClickListener);
		field.setOnClickListener(mClickListener);

		setContentView(view);

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}
	/**
	 * Overloads PopupWindow.showAsDropDown: the window is shown first and the quality and field
	 * labels are updated afterwards; the abc label keeps whatever text the layout gives it.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,String quanlityString,String fieldString){
		showAsDropDown(anchor, xoff, yoff);
		quality.setText(quanlityString);
		field.setText(fieldString);
		
	}
}
