/*
 * Wrap-content, transparent popup with two publish choices. Each choice starts its own publish
 * screen from the hosting Activity with the extra enterType set to 1, then dismisses the popup, so
 * the caller only needs to construct and show it.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallProductPublishActivity;
import com.brasaro.yishu.activity.MicroAuctionPublishActivity;
import com.brasaro.yishu.util.CallBackOperate;

public class PublishMallPopup extends PopupWindow implements View.OnClickListener {

	private CallBackOperate callBackOperate;
    /**
     * The Activity that starts the publish screens; it is kept as an Activity because
     * startActivity is called on it from onClick.
     */
    private Activity mContext;

    public PublishMallPopup(Activity context) {
        super(context);
        mContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.publish_mall_popup, null);
        view.findViewById(R.id.publish_mall).setOnClickListener(this);
        view.findViewById(R.id.publish_weipai).setOnClickListener(this);
        setContentView(view);
        setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);
        setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus and the Back key can close it.
        setFocusable(true);
        
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // Each branch starts its screen first and then dismisses the popup. Both targets receive
        // the same enterType value of 1.
        switch (v.getId()) {
            case R.id.publish_mall:
                mContext.startActivity(new Intent(mContext, MallProductPublishActivity.class).putExtra("enterType",1));
                dismiss();
                break;
            case R.id.publish_weipai:
            	mContext.startActivity(new Intent(mContext, MicroAuctionPublishActivity.class).putExtra("enterType",1));
                dismiss();
                break;
        }
    }

}
