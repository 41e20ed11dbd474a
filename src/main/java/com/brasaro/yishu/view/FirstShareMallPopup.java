/*
 * Shows a full-screen popup over a translucent backdrop with two buttons. The delete button stores
 * false through SharedHelper's setMallFirstShare and closes the popup. The share button closes the
 * popup and then runs the caller's callback.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.CallBackOperate;
import com.brasaro.yishu.util.SharedHelper;

public class FirstShareMallPopup extends PopupWindow implements View.OnClickListener {

    private Activity mContext;
    private CallBackOperate callBackOperate;

    /**
     * Takes an Activity because it is used both to inflate the layout and to reach SharedHelper.
     */
    public FirstShareMallPopup(Activity context, CallBackOperate callBackOperate) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.first_share_mall_popup, null);
        view.findViewById(R.id.share_delete).setOnClickListener(this);
        view.findViewById(R.id.share_to_share).setOnClickListener(this);
        this.callBackOperate = callBackOperate;
        setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only this button changes the stored flag; the share path leaves it untouched.
            case R.id.share_delete:
                SharedHelper.getInstance(mContext).setMallFirstShare(false);
                this.dismiss();
                break;
            case R.id.share_to_share:
                // The popup is dismissed before the callback runs, so it is gone when the caller's
                // operation starts.
                this.dismiss();
                callBackOperate.callOperate();
                break;
        }
    }
}
