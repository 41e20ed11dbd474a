/*
 * Creates a screen-sized loading dialog from the custome_progress_dialog_match layout, with a
 * running frame animation and the supplied message, no background dim and no platform cancel. Each
 * call builds a fresh Dialog. A key listener lets the back key dismiss it even though it is
 * non-cancelable.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class CustomProgressMatchDialog {

	/**
	 * 加载中提示弹窗
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// 获取Dialog布局
		final Dialog loadingDialog = new Dialog(context, R.style.progressDialog);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Pixel width and height of the default display, passed as the layout parameters of the
		// content.
		int height = wm.getDefaultDisplay().getHeight();

		View v = LayoutInflater.from(context).inflate(R.layout.custome_progress_dialog_match, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.progress_loading);
		ImageView loadImage = (ImageView) v.findViewById(R.id.progress_loadingImageView);
		// 加载动画
		AnimationDrawable frameAnimation = (AnimationDrawable) loadImage.getDrawable();
		// The cast above throws ClassCastException unless the image's drawable is an
		// AnimationDrawable; the animation runs from creation on.
		frameAnimation.start();

		TextView tipTextView = (TextView) v.findViewById(R.id.progress_loadingmsg);
		// 提示文字
		tipTextView.setText(msg);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		loadingDialog.setContentView(layout, params);
		// 设置弹窗背景为无影效果
		loadingDialog.getWindow().getAttributes().dimAmount = 0.0f;
		// With cancel disabled, back and outside touches do nothing by default; only the listener
		// below reacts to back.
		loadingDialog.setCancelable(false);

		// 设置弹窗进入和出去动画
		loadingDialog.getWindow().setWindowAnimations(R.style.dialog_anim);

		/**
		 * 监听返回按钮
		 */
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Reacts to the back key's down event only; the isShowing check skips a dialog
				// that is no longer on screen.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				// The event is not consumed, but since the dialog cannot be cancelled the default
				// handling does not act on it.
				return false;
			}

		};
		loadingDialog.setOnKeyListener(onKeyListener);

		return loadingDialog;

	}
}
