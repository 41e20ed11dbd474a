/*
 * Turns the keyword list into clickable tag views inside this FixGridLayout subclass. Callers fill
 * the list with addKeyWord, then call showKeyWordTags to build one TextView per keyword in list
 * order. Each tag gets a color and text size from its index, and can fade in. A click passes the
 * tag's own SparseArray to the listener that is set at click time. The keyword list and the shown
 * tags are cleared separately.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字标签云：每个关键字（SparseArray，0为名称，1为id）显示成一个彩色圆角标签，点击回调该关键字。
 * 先addKeyWord加入关键字，再showKeyWordTags显示。
 */
public class KeyWordTagsView extends FixGridLayout {

	/**
	 * Outline and text colors, picked by keyword index modulo 5, so the sixth keyword reuses the
	 * first color.
	 */
	private static final int[] COLORS = {0xFFF44939, 0xFF4A90E2, 0xFFFF9900, 0xFF50B848, 0xFF9B59B6};
	/** showKeyWordTags的动画类型：标签淡入 */
	private static final int ANIM_FADE_IN = 1;

	private final List<SparseArray<String>> mKeyWords = new ArrayList<SparseArray<String>>();
	private OnItemClickListener mListener;

	public KeyWordTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addKeyWord(SparseArray<String> keyWord) {
		mKeyWords.add(keyWord);
	}

	/**
	 * Only empties the list; tags already shown stay until removeAllTags.
	 */
	public void clearKeyWords() {
		mKeyWords.clear();
	}

	public void removeAllTags() {
		removeAllViews();
	}

	/**
	 * 把已加入的关键字显示成标签。
	 *
	 * @param animType 1：标签淡入；其它：直接显示
	 */
	public void showKeyWordTags(int animType) {
		float density = getResources().getDisplayMetrics().density;
		// New tags are added after any views already present, so calling this twice without
		// removeAllTags shows every keyword twice.
		for (int i = 0; i < mKeyWords.size(); i++) {
			final SparseArray<String> keyWord = mKeyWords.get(i);
			int color = COLORS[i % COLORS.length];
			TextView tag = new TextView(getContext());
			tag.setText(keyWord.get(0));
			// Text size cycles 13, 15, 17 sp with the index, so keyword 3 is back to 13 sp.
			tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 + (i % 3) * 2);
			tag.setTextColor(color);
			tag.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			// The outline is one density unit wide after truncation to whole px, e.g. 1 px at
			// density 1.5.
			bg.setStroke((int) density, color);
			bg.setCornerRadius(14 * density);
			tag.setBackgroundDrawable(bg);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read when the tag is clicked, so a listener set after
					// showKeyWordTags still receives clicks.
					if (mListener != null) {
						mListener.onItemClick(v, keyWord);
					}
				}
			});
			addView(tag);
			if (animType == ANIM_FADE_IN) {
				AlphaAnimation anim = new AlphaAnimation(0f, 1f);
				// Later tags fade in more slowly, so the tags appear in order: tag 0 takes 300 ms
				// and tag 4 takes 540 ms.
				anim.setDuration(300 + 60 * i);
				tag.startAnimation(anim);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View v, SparseArray<String> keyWords);
	}
}
