/*
 * Full-screen filter popup with three rows of option tabs (priceViews, stateViews and mallViews),
 * where the mode set by setPriceTimeNum decides which rows show and which stored values a choice
 * updates. Tapping a tab only highlights it and records a pending choice through selectPriceNum.
 * The confirm button copies the pending choices into the committed fields, fires the success
 * callback, then dismisses. showAtLocation re-highlights the committed choices each time, which
 * also resets the pending ones, so an unconfirmed choice is dropped on reopening. Every dismissal
 * runs the operate callback first.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.CallBackOperate;
import com.brasaro.yishu.util.CallBackSuccess;

/**
 * The popup is its own click listener, so one onClick switch on view id handles every tab, both
 * close targets and the confirm button.
 */
public class ScreenPopup extends PopupWindow implements View.OnClickListener {

	private Context mContext;

	private TextView tabDi;
	private TextView tabGao;
	private TextView tabBeing;
	private TextView tabBeto;
	private TextView tabOver;
	private TextView butOk;
	private TextView tabPriceTimeNum;
	private TextView tabTime;
	private TextView tabVistor;
	private TextView tabPrice;
	private TextView tabState;
	/**
	 * Together with isShopShow this picks one of three modes: price mode when true; otherwise shop
	 * mode if isShopShow is true, else the state-only mode.
	 */
	private boolean isPriceTimeNum;
	private boolean isShopShow;

	/**
	 * Each array holds its tabs in the order of their 1-based option numbers, so views[pos-1] is
	 * the tab for option pos.
	 */
	private TextView[] priceViews;
	private TextView[] stateViews;
	private TextView[] mallViews;
	/**
	 * Used only by getPos, which spots the highlighted tab by comparing drawable constant states
	 * against this one.
	 */
	private Drawable selectedDrawable;
	private CallBackSuccess mBackSuccess;
	private CallBackOperate mBackOperate;

	/**
	 * Committed choices are 1-based and start at the first option; inside the popup only the
	 * confirm button changes them.
	 */
	private int screenPriceTimeNum = 1;
	private int screenState = 1;
	private int screenSpeState = 1;
	/**
	 * Pending choices start at 0; showAtLocation sets those of the current mode before the user
	 * can confirm.
	 */
	private int newSpeState;
	private int screenShopState = 1;
	private int newShowState;
	private int newPriceTimeNum;
	private int newState;

	public ScreenPopup(Context context, CallBackSuccess callBackSuccess, CallBackOperate cOperate) {
		super(context);
		mContext = context;
		mBackSuccess = callBackSuccess;
		mBackOperate = cOperate;
		// Inflating with a null root drops the layout root's own size params; the size comes from
		// setWidth and setHeight below.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.screening_popup, null);
		view.findViewById(R.id.screening_uplayout).setOnClickListener(this);
		view.findViewById(R.id.screening_del).setOnClickListener(this);
		tabDi = (TextView) view.findViewById(R.id.screening_di);
		tabGao = (TextView) view.findViewById(R.id.screening_gao);
		tabBeing = (TextView) view.findViewById(R.id.screening_being);
		tabBeto = (TextView) view.findViewById(R.id.screening_beto);
		tabOver = (TextView) view.findViewById(R.id.screening_over);
		butOk = (TextView) view.findViewById(R.id.screening_button);
		tabPriceTimeNum = (TextView) view.findViewById(R.id.screening_chujia);
		tabTime = (TextView) view.findViewById(R.id.screening_time);
		tabVistor = (TextView) view.findViewById(R.id.screening_vistor);
		tabPrice = (TextView) view.findViewById(R.id.screening_price);
		tabState = (TextView) view.findViewById(R.id.screening_state);
		tabGao.setOnClickListener(this);
		tabDi.setOnClickListener(this);
		tabBeing.setOnClickListener(this);
		tabBeto.setOnClickListener(this);
		tabOver.setOnClickListener(this);
		butOk.setOnClickListener(this);
		tabTime.setOnClickListener(this);
		tabVistor.setOnClickListener(this);
		tabPrice.setOnClickListener(this);
		priceViews = new TextView[] { tabGao, tabDi };
		stateViews = new TextView[] { tabBeing, tabBeto, tabOver };
		mallViews = new TextView[] { tabTime, tabVistor, tabPrice };
		selectedDrawable = mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg);
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// ARGB colour with alpha 0xb0, a translucent black that dims what lies behind the
		// full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	public boolean isShopShow() {
		return isShopShow;
	}

	public void setShopShow(boolean isShopShow) {
		this.isShopShow = isShopShow;
	}

	public int getScreenPriceTimeNum() {
		return screenPriceTimeNum;
	}

	public void setScreenPriceTimeNum(int screenPriceTimeNum) {
		this.screenPriceTimeNum = screenPriceTimeNum;
	}

	public int getScreenState() {
		// Price mode reports screenState, and both other modes report screenSpeState, so a
		// shop-mode choice must be read through getScreenShopState.
		return isPriceTimeNum ? screenState : screenSpeState;
	}

	public int getScreenShopState() {
		return screenShopState;
	}

	public void setScreenShopState(int screenShopState) {
		this.screenShopState = screenShopState;
	}

	public void setScreenState(int screenState) {
		this.screenState = screenState;
	}

	public boolean isPriceTimeNum() {
		return isPriceTimeNum;
	}

	/**
	 * Call this before showAtLocation, which reads both flags to pick the row to highlight. Price
	 * mode shows the price and state rows and makes the mall row INVISIBLE, so it keeps its space.
	 * State-only mode removes the price row with GONE and keeps the mall row INVISIBLE. Shop mode
	 * leaves only the mall row.
	 */
	public void setPriceTimeNum(boolean isPriceTimeNum, boolean isShopShow) {
		this.isPriceTimeNum = isPriceTimeNum;
		this.isShopShow = isShopShow;
		if (isPriceTimeNum) {
			if (tabPriceTimeNum != null) {
				tabPriceTimeNum.setVisibility(View.VISIBLE);
			}
			if (tabDi != null) {
				tabDi.setVisibility(View.VISIBLE);
			}
			if (tabGao != null) {
				tabGao.setVisibility(View.VISIBLE);
			}
			if (tabState != null) {
				tabState.setVisibility(View.VISIBLE);
			}
			if (tabBeing != null) {
				tabBeing.setVisibility(View.VISIBLE);
			}
			if (tabBeto != null) {
				tabBeto.setVisibility(View.VISIBLE);
			}
			if (tabOver != null) {
				tabOver.setVisibility(View.VISIBLE);
			}
			if (tabTime != null) {
				tabTime.setVisibility(View.INVISIBLE);
			}
			if (tabVistor != null) {
				tabVistor.setVisibility(View.INVISIBLE);
			}
			if (tabPrice != null) {
				tabPrice.setVisibility(View.INVISIBLE);
			}
		} else {
			if (!isShopShow) {
				if (tabPriceTimeNum != null) {
					tabPriceTimeNum.setVisibility(View.GONE);
				}
				if (tabDi != null) {
					tabDi.setVisibility(View.GONE);
				}
				if (tabGao != null) {
					tabGao.setVisibility(View.GONE);
				}
				if (tabState != null) {
					tabState.setVisibility(View.VISIBLE);
				}
				if (tabBeing != null) {
					tabBeing.setVisibility(View.VISIBLE);
				}
				if (tabBeto != null) {
					tabBeto.setVisibility(View.VISIBLE);
				}
				if (tabOver != null) {
					tabOver.setVisibility(View.VISIBLE);
				}
				if (tabTime != null) {
					tabTime.setVisibility(View.INVISIBLE);
				}
				if (tabVistor != null) {
					tabVistor.setVisibility(View.INVISIBLE);
				}
				if (tabPrice != null) {
					tabPrice.setVisibility(View.INVISIBLE);
				}
			} else {
				if (tabPriceTimeNum != null) {
					tabPriceTimeNum.setVisibility(View.GONE);
				}
				if (tabDi != null) {
					tabDi.setVisibility(View.GONE);
				}
				if (tabGao != null) {
					tabGao.setVisibility(View.GONE);
				}
				if (tabState != null) {
					tabState.setVisibility(View.GONE);
				}
				if (tabBeing != null) {
					tabBeing.setVisibility(View.GONE);
				}
				if (tabBeto != null) {
					tabBeto.setVisibility(View.GONE);
				}
				if (tabOver != null) {
					tabOver.setVisibility(View.GONE);
				}
				if (tabTime != null) {
					tabTime.setVisibility(View.VISIBLE);
				}
				if (tabVistor != null) {
					tabVistor.setVisibility(View.VISIBLE);
				}
				if (tabPrice != null) {
					tabPrice.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Records pos as the pending choice for the current mode and highlights views[pos-1], giving
	 * every other tab the plain background. In price mode the array length tells the rows apart:
	 * length 2 means priceViews, otherwise the state row. Example: pos 2 on priceViews sets
	 * newPriceTimeNum to 2 and highlights tabDi. A pos outside 1..length is still recorded but
	 * highlights nothing.
	 */
	public void selectPriceNum(TextView[] views, int pos) {
		int len = views.length;
		if (isPriceTimeNum) {
			if (len == 2) {
				newPriceTimeNum = pos;
			} else {
				newState = pos;
			}
		} else {
			if (!isShopShow) {
				newSpeState = pos;
			} else {
				newShowState = pos;
			}
		}
		// Option numbers are 1-based, so pos is shifted to match array indices.
		pos--;
		for (int j = 0; j < len; j++) {
			if (pos == j) {
				views[j].setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
			} else {
				views[j].setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rect_black_grey_bg));
			}
		}
	}

	/**
	 * Returns the 1-based number of the first highlighted tab. If no tab matches, the loop runs
	 * out and it returns length+1, for example 4 for stateViews. It compares constant states
	 * because selectPriceNum loads a fresh drawable each time, so the instances differ while
	 * sharing the resource's state.
	 */
	public int getPos(TextView[] views) {
		int len = views.length;
		int i = 0;
		for (i = 0; i < len; i++) {
			if (views[i].getBackground().getConstantState() == selectedDrawable.getConstantState()) {
				break;
			}
		}
		return i + 1;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The outer layout and the close control both dismiss without committing, so pending
		// choices are lost.
		case R.id.screening_uplayout:
			dismiss();
			break;
		case R.id.screening_del:
			dismiss();
			break;
		case R.id.screening_gao:
			selectPriceNum(priceViews, 1);
			break;
		case R.id.screening_di:
			selectPriceNum(priceViews, 2);
			break;
		case R.id.screening_being:
			selectPriceNum(stateViews, 1);
			break;
		case R.id.screening_beto:
			selectPriceNum(stateViews, 2);
			break;
		case R.id.screening_over:
			selectPriceNum(stateViews, 3);
			break;
		case R.id.screening_time:
			selectPriceNum(mallViews, 1);
			break;
		case R.id.screening_vistor:
			selectPriceNum(mallViews, 2);
			break;
		case R.id.screening_price:
			selectPriceNum(mallViews, 3);
			break;
		// Commits only the current mode's pending values, and does so before the callback so the
		// host's getters already see the new choices.
		case R.id.screening_button:
			if (isPriceTimeNum) {
				screenPriceTimeNum = newPriceTimeNum;
				screenState = newState;
			} else {
				if (!isShopShow) {
					screenSpeState = newSpeState;
				} else {
					screenShopState = newShowState;
				}
			}
			mBackSuccess.callback();
			dismiss();
			break;
		}
	}

	/**
	 * Highlighting runs after super.showAtLocation and restores each visible row's committed
	 * choice. Because selectPriceNum also writes the pending fields, confirming without touching a
	 * tab keeps the current values.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		if (isPriceTimeNum) {
			selectPriceNum(stateViews, screenState);
			selectPriceNum(priceViews, screenPriceTimeNum);
		} else {
			if (!isShopShow) {
				selectPriceNum(stateViews, screenSpeState);
			} else {
				selectPriceNum(mallViews, screenShopState);
			}
		}
	}

	/**
	 * Notifies the host before the window closes; every close path in onClick goes through here.
	 */
	public void dismiss() {
		mBackOperate.callOperate();
		super.dismiss();
	}
}
