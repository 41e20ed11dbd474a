/*
 * Full-screen translucent popup telling the user that this sign-up is not available in the mobile
 * app and must be done on the website; its single button closes it.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class MallSettleImplyPopup extends PopupWindow implements View.OnClickListener {

	private TextView title;
	private TextView btn;

	public MallSettleImplyPopup(Activity context) {
		super(context);
		View view = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.agb_settle_imply_pop, null);		
		title=(TextView) view.findViewById(R.id.imply_title);
		// Html.fromHtml colors the site address blue and the final note gray, with line breaks
		// between the sentences.
		title.setText(Html.fromHtml("很抱歉！<br/>入驻艺术网拍卖会请移步至<br/><font color='#0275FF'>www.artmall.example</font><br/><font color='#A3A3A3'>移动端暂不支持此项功能</font>"));
		btn=(TextView) view.findViewById(R.id.imply_btn);
		btn.setOnClickListener(this);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Shows the popup at the anchor with the given offsets through the three-argument overload;
	 * the two strings play no part in the display.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,
			String qualityName, String fieldName) {
		this.showAsDropDown(anchor, xoff, yoff);
	}
	@Override
	public void onClick(View v) {
		// Only the button is registered with this listener, so any other id is ignored.
		switch (v.getId()) {
		case R.id.imply_btn:
			dismiss();
			break;
		default:
			break;
		}
	}
}
