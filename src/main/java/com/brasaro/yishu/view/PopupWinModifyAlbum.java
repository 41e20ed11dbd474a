/*
 * Full-screen dimmed popup, inflated from popup_modify_album_layout, whose two empty areas close
 * it when tapped. The title view is exposed through getTitle so a caller can set its text before
 * showing the popup.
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

public class PopupWinModifyAlbum extends PopupWindow implements View.OnClickListener {

	private View empty1;
	private View empty2;

	private TextView title;

	public PopupWinModifyAlbum(Context context, View.OnClickListener mListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_modify_album_layout, null);

		empty1 = view.findViewById(R.id.modify_empty1);
		empty2 = view.findViewById(R.id.modify_empty2);
		title = (TextView) view.findViewById(R.id.modify_title);

		// Both empty areas route to this class's own onClick rather than to the caller, so tapping
		// them always dismisses.
		empty1.setOnClickListener(this);
		empty2.setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Translucent black with alpha 0xb0 covering the full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	/**
	 * Either empty-area id falls through to the same dismiss call; clicks with any other id do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_empty1:
		case R.id.modify_empty2:
			dismiss();
			break;
		}
	}
}
