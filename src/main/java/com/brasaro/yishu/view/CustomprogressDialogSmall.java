/*
 * Builds the loading dialog that uses the custome_progress_dialog2 layout. It has a full-screen
 * content view with a started frame animation and message text, no dim, and cancel turned off. A
 * back-key listener dismisses it. The caller is responsible for showing it.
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

/**
 * 带提示文字的加载弹窗
 */
public class CustomprogressDialogSmall
{

    /**
     * Like the other loading dialogs, this one shows the msg passed in. Each call returns a new
     * dialog.
     */
    public static Dialog createLoadingDialog(Context context,String msg)
    {
        final Dialog loadingDialog = new Dialog(context,R.style.progressDialog);

        // The screen's pixel dimensions become the content layout size so the layout spans the
        // whole display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        int width = wm.getDefaultDisplay().getWidth();  
        int height = wm.getDefaultDisplay().getHeight();  

        View v = LayoutInflater.from(context).inflate(R.layout.custome_progress_dialog2, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.progress_loading);
        ImageView loadImage = (ImageView) v.findViewById(R.id.progress_loadingImageView);
        AnimationDrawable frameAnimation = (AnimationDrawable)loadImage.getDrawable();  
        // Runs as soon as the dialog is built; the image's drawable must be an AnimationDrawable
        // for the cast above to succeed.
        frameAnimation.start();
        
        TextView tipTextView = (TextView) v.findViewById(R.id.progress_loadingmsg);
        tipTextView.setText(msg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        loadingDialog.setContentView(layout, params);
        // A dim amount of 0 keeps the screen behind the dialog at full brightness.
        loadingDialog.getWindow().getAttributes().dimAmount = 0.0f;
        // Turns off cancel by back or outside touch; back still closes it through the listener set
        // below.
        loadingDialog.setCancelable(false);
        
		// Window enter and exit animations come from the dialog_anim style.
		loadingDialog.getWindow().setWindowAnimations(R.style.dialog_anim);
        
		DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the down event of back is handled, and only while the dialog is showing, so
				// one press closes it once.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				// Returning false passes the event on; the non-cancelable dialog ignores it there.
				return false;
			}
        	
        };
        loadingDialog.setOnKeyListener(onKeyListener);
       
        return loadingDialog;

    }
}
