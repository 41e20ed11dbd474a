/*
 * Builds a loading dialog that cannot be cancelled and has no dim, sized to the screen, whose
 * layout shows a looping frame animation and the given message. The caller shows the returned
 * dialog and dismisses it; the back key can also close it through the key listener.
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

public class CustomProgressDialog {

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
		// Display size in pixels, used below as the content's layout size so the loading layout
		// covers the screen.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		View v = LayoutInflater.from(context).inflate(R.layout.custome_progress_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.progress_loading);
		ImageView loadImage = (ImageView) v.findViewById(R.id.progress_loadingImageView);
		// 加载动画
		AnimationDrawable frameAnimation = (AnimationDrawable) loadImage
				.getDrawable();
		// The cast above needs the ImageView's drawable to be an AnimationDrawable; the animation
		// starts here, before the dialog is shown.
		frameAnimation.start();

		TextView tipTextView = (TextView) v.findViewById(R.id.progress_loadingmsg);
		// 提示文字
		tipTextView.setText(msg);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		loadingDialog.setContentView(layout, params);
		// 设置弹窗背景为无影效果
		loadingDialog.getWindow().getAttributes().dimAmount = 0.0f;
		// Non-cancelable turns off the platform's own back and outside-touch cancel, so the key
		// listener below is what lets back close the dialog.
		loadingDialog.setCancelable(false);

		// 设置弹窗进入和出去动画
		loadingDialog.getWindow().setWindowAnimations(R.style.dialog_anim);

		/**
		 * 监听返回按钮
		 */
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the down event of the back key is handled, so one press gives one dismiss;
				// isShowing skips a dialog already gone.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				// Returning false leaves the event unconsumed; because the dialog is
				// non-cancelable, the default back handling does not cancel it again.
				return false;
			}

		};
		loadingDialog.setOnKeyListener(onKeyListener);

		return loadingDialog;

	}
}
