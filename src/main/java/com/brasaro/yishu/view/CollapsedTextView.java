/*
 * Shows text cut to four lines with an end ellipsis and switches between that and unlimited lines
 * on each click.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的TextView：setShowText后先显示前4行（末尾省略号），点击展开全文，再点击收起。
 */
public class CollapsedTextView extends TextView {

	private static final int COLLAPSED_LINES = 4;
	private boolean mExpanded;

	public CollapsedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowText(String text) {
		// Each call resets to collapsed and replaces the click listener, so a reused view starts
		// collapsed.
		mExpanded = false;
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(COLLAPSED_LINES);
		setText(text);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mExpanded = !mExpanded;
				setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
			}
		});
	}
}
