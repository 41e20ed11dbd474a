/*
 * Full-screen popup asking the user to rate the app, with three choices. "Ignore" and "later"
 * record a marker through SharedHelper and close the popup. "Go" hands control to the caller's
 * CallBackOperate and leaves the popup open, so closing it is up to the caller.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.CallBackOperate;
import com.brasaro.yishu.util.SharedHelper;

import java.util.Calendar;

public class ScorePopup extends PopupWindow implements View.OnClickListener {
    private TextView nexttime;// 下次在说
    private TextView ignore;//暂时不说
    private TextView togo;// 去评价
    private TextView content;// 文字内容

    private Activity mContext;

    /**
     * Run only by the "go rate" button; the popup does not dismiss itself on that path.
     */
    private CallBackOperate callBackOperate;

    public ScorePopup(Activity context, CallBackOperate callBackOperate) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root size attributes are not applied; the popup
        // size comes from setWidth and setHeight below.
        View view = inflater.inflate(R.layout.score_popup, null);
        content = (TextView) view.findViewById(R.id.score_txt);
        nexttime = (TextView) view.findViewById(R.id.score_btn_afterlong);
        ignore = (TextView) view.findViewById(R.id.score_btn_ignore);
        togo = (TextView) view.findViewById(R.id.score_btn_yes);
        this.callBackOperate = callBackOperate;
        this.mContext = context;

        // Html.fromHtml turns the strong tag into bold text and br into a line break.
        content.setText(Html.fromHtml("<strong>亲爱的</strong><br/>不知道为什么，好想让您评价【掌拍艺术】，不然显得太孤独了=￣ω￣=有疑问，致电400-555-0100"));
        // 点击事件
        nexttime.setOnClickListener(this);
        ignore.setOnClickListener(this);
        togo.setOnClickListener(this);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // ARGB color: alpha 0xb0 (176 of 255) over black dims the screen behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.score_btn_ignore:
                // -1 is outside the day-of-year range 1 to 366 that the "later" branch stores, so
                // whoever reads the tag can tell the two choices apart.
                SharedHelper.getInstance(mContext).setScoreTag(-1);
                ScorePopup.this.dismiss();
                break;
            case R.id.score_btn_afterlong:
                // Day of the year, 1 to 366; for example 1 February gives 32.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                SharedHelper.getInstance(mContext).setScoreTag(day);
                ScorePopup.this.dismiss();
                break;
            case R.id.score_btn_yes:
                // No dismiss here, unlike the other two buttons.
                callBackOperate.callOperate();
                break;
            default:
                break;
        }
    }


}
