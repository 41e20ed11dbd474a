/*
 * Compound view of an icon, a point image and a number text, inflated from view_prompt_origin into
 * this FrameLayout. All three constructors call initView, which saves the context used to convert
 * dp and finds the three children. The setters then work on those children: image resources,
 * visibility, icon size and margins given in dp, and the side on which the point and number sit.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.DisplayUtil;

/**
 * 图标+提示点+文字View
 * 
 */

public class PromptViewOrigin extends FrameLayout {

	private ImageView mIvIcon = null;
	private ImageView mIvPoint = null;
	private TextView mTvNum = null;
	private Context mContext;

	public PromptViewOrigin(Context context) {
		super(context);
		initView(context);
	}

	public PromptViewOrigin(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PromptViewOrigin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Has to finish before any setter is used, since the setters read mContext and the child
	 * fields that are assigned here.
	 */
	private void initView(Context mContext) {
		this.mContext = mContext;
		LayoutInflater.from(mContext).inflate(R.layout.view_prompt_origin, this);
		mIvIcon = (ImageView) findViewById(R.id.view_prompt_icon);
		mIvPoint = (ImageView) findViewById(R.id.view_prompt_point);
		mTvNum = (TextView) findViewById(R.id.view_prompt_tv_num);
	}

	public View getTvNum() {
		return mTvNum;
	}

	public View getIvIcon() {
		return mIvIcon;
	}

	public View getIvPoint() {
		return mIvPoint;
	}

	/**
	 * 设置提示点的图片
	 * 
	 * @param icon
	 *            id
	 * 
	 */
	public void setPointIcon(int icon) {
		mIvPoint.setImageResource(icon);
	}

	/**
	 * 设置提示的图片
	 * 
	 * @param icon
	 *            id
	 * 
	 */
	public void setImageIcon(int icon) {
		mIvIcon.setImageDrawable(getResources().getDrawable(icon));
	}

	/**
	 * 设置提示点的可见
	 * 
	 * @param b
	 *            boolean
	 * 
	 */
	public void setImageVisiable(boolean b) {
		// False uses GONE rather than INVISIBLE, so the point leaves no empty space when hidden.
		if (b) {
			mIvPoint.setVisibility(View.VISIBLE);
		} else {
			mIvPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置提示文字可见
	 * 
	 * @param t
	 *            boolean
	 * 
	 */
	public void setTvVisiable(boolean t) {
		// Same GONE rule as the point: a hidden number takes no space in the layout.
		if (t) {
			mTvNum.setVisibility(View.VISIBLE);
		} else {
			mTvNum.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置提示内容的图片宽高
	 * 
	 * @param width
	 *            dp
	 * @param height
	 *            dp
	 * 
	 */
	public void setIconBs(int width, int height) {
		// Width and height are dp values converted with DisplayUtil.dip2px. The fresh params have
		// no margins, so this replaces anything set by setIconBsMargin.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil.dip2px(mContext, width), DisplayUtil.dip2px(mContext, height));
		mIvIcon.setLayoutParams(lp);
	}

	/**
	 * 设置提示内容的边距
	 * 
	 * @param l
	 *            dp
	 * @param r
	 *            dp
	 * @param t
	 *            dp
	 * @param b
	 *            dp
	 * 
	 */
	public void setIconBsMargin(int l, int r, int t, int b) {
		// The icon is forced to 120 by 120 dp regardless of setIconBs. Margins are passed to
		// setMargins in left, top, right, bottom order, which differs from this method's l, r, t,
		// b parameter order.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil.dip2px(mContext, 120.0F), DisplayUtil.dip2px(mContext, 120.0F));
		lp.setMargins(DisplayUtil.dip2px(mContext, l), DisplayUtil.dip2px(mContext, t), DisplayUtil.dip2px(mContext, r), DisplayUtil.dip2px(mContext, b));
		mIvIcon.setLayoutParams(lp);
	}

	/**
	 * 设置提示内容的摆放
	 * 
	 * @param loal
	 *            Loaction
	 * 
	 */
	public void setPointLoacation(Loaction loal) {
		// The same params instance goes to both the number and the point, so they share
		// wrap-content size and gravity and move to the chosen side together.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch (loal) {
		case LEFT:
			lp.gravity = Gravity.LEFT;
			break;
		case RIGHT:
			lp.gravity = Gravity.RIGHT;
			break;

		}
		mTvNum.setLayoutParams(lp);
		mIvPoint.setLayoutParams(lp);
	}

	/**
	 * Sides that setPointLoacation maps to left or right gravity.
	 */
	public enum Loaction {
		LEFT, RIGHT
	}
}
