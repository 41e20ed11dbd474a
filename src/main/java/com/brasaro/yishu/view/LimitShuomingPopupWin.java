/*
 * Full-screen popup that lists the four shop deposit tiers and their amounts. The text is HTML
 * with red bullets and amounts and gray labels, and the popup closes when its confirm view is
 * clicked.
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

public class LimitShuomingPopupWin extends PopupWindow {
	private TextView title;

	public LimitShuomingPopupWin(final Activity context) {
		super(context);
		View view = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.agb_xianzhi_shuoming_pop, null);		
		title=(TextView) view.findViewById(R.id.shuoming);
		// Each tier is a bullet, a label and an amount, followed by two line breaks; Html.fromHtml
		// turns the font colors into styled spans.
		String temp="<br/><br/><font color='#DD382E'>" + "  •  " + "</font><font color='#999999'>" +"  白银店铺保证金"+"</font><font color='#DD382E'>"+"￥2000</font><br/><br/>" 
	            + "<font color='#DD382E'>" + "  •  " + "</font><font color='#999999'>" +"  黄金店铺保证金"+"</font><font color='#DD382E'>"+"￥5000</font><br/><br/>" 
	            + "<font color='#DD382E'>" + "  •  " + "</font><font color='#999999'>" +"  铂金店铺保证金"+"</font><font color='#DD382E'>"+"￥10000</font><br/><br/>" 
	            + "<font color='#DD382E'>" + "  •  " + "</font><font color='#999999'>" +"  钻石店铺保证金"+"</font><font color='#DD382E'>"+"￥20000</font><br/><br/>"; 
		title.setText(Html.fromHtml(temp));
		
		view.findViewById(R.id.zhidaole).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		// Filling the screen lets the translucent background dim everything behind the content.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// Alpha 0xb0 is 176 of 255, so the background is about 69 percent opaque black.
		this.setBackgroundDrawable(dw);
	}
}
