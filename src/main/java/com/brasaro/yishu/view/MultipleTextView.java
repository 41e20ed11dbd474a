/*
 * Builds a set of plain text labels in this FixGridLayout subclass. Each call replaces all earlier
 * labels.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自动换行排列的一组文字标签。
 */
public class MultipleTextView extends FixGridLayout {

	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用texts重建全部标签。
	 */
	public void setTextViews(ArrayList<String> texts) {
		removeAllViews();
		// The vertical padding is 6 dp, and the horizontal padding is doubled to 12 dp.
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		for (String text : texts) {
			TextView tv = new TextView(getContext());
			tv.setText(text);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setPadding(padding * 2, padding, padding * 2, padding);
			tv.setBackgroundColor(Color.WHITE);
			addView(tv);
		}
	}
}
