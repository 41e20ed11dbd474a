/*
 * Full-screen dimmed popup that offers three selectable rows, each a text with an image marker,
 * plus a cancel view. The constructor inflates popup_pay_method and sends clicks from every row,
 * every marker, the container and cancel to one listener supplied by the caller, so the caller
 * decides what each click means. After handling a click, the caller calls stateClicked with the
 * chosen index to repaint the rows. The popup stores no selection of its own. Getters expose the
 * row views so the caller can match the clicked view or set their texts.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class PayMethodPopupWin extends PopupWindow {

    private Context context;

    private TextView title;

    private TextView peiBoth;
    private TextView peiLeft;
    private TextView peiRight;

    private ImageView iView1;
    private ImageView iView2;
    private ImageView iView3;

    private TextView tvCancle;

    /**
     * Parallel arrays: index 0 pairs peiBoth with iView1, 1 pairs peiLeft with iView2, and 2 pairs
     * peiRight with iView3. stateClicked relies on this pairing and on there being exactly three
     * entries.
     */
    private TextView[] textViews;
    private ImageView[] imageViews;

    public View getTvCancle() {
        return tvCancle;
    }

    public PayMethodPopupWin(Activity context, View.OnClickListener mClickListener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_pay_method, null);

        peiBoth = (TextView) view.findViewById(R.id.peisong_both);
        peiLeft = (TextView) view.findViewById(R.id.peisong_left);
        peiRight = (TextView) view.findViewById(R.id.peisong_right);
        title = (TextView) view.findViewById(R.id.peisong_title);

        iView1 = (ImageView) view.findViewById(R.id.select1);
        iView2 = (ImageView) view.findViewById(R.id.select2);
        iView3 = (ImageView) view.findViewById(R.id.select3);

        tvCancle = (TextView) view.findViewById(R.id.cancle_tv);

        textViews = new TextView[] { peiBoth, peiLeft, peiRight };
        imageViews = new ImageView[] { iView1, iView2, iView3 };

        // The container also reports to the caller's listener, so the caller has to tell it apart
        // from the rows by view id.
        view.findViewById(R.id.pei_ll).setOnClickListener(mClickListener); // 设置监听
        peiBoth.setOnClickListener(mClickListener); // 设置监听
        peiLeft.setOnClickListener(mClickListener);
        peiRight.setOnClickListener(mClickListener);
        iView1.setOnClickListener(mClickListener);
        iView2.setOnClickListener(mClickListener);
        iView3.setOnClickListener(mClickListener);

        tvCancle.setOnClickListener(mClickListener);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // ARGB 0xb0000000 is black with alpha 176 of 255, which dims the screen behind the
        // full-screen content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Paints row pos as chosen (red text, checked icon) and every other row as unchosen (#333333
     * text, unchecked icon). For example, pos 1 turns peiLeft red and leaves peiBoth and peiRight
     * grey. A pos outside 0 to 2, such as -1, matches no row, so all three are shown unchosen.
     */
    public void stateClicked(int pos) {
        for (int i = 0; i < 3; i++) {
            if (i == pos) {
                textViews[i].setTextColor(context.getResources().getColor(R.color.red));
                imageViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.icon_apply_checked));
            } else {
                textViews[i].setTextColor(Color.parseColor("#333333"));
                imageViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.icon_apply_check));
            }
        }
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Replaces only the reference that getTitle returns; the inflated layout keeps its own title
     * view.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getPeiBoth() {
        return peiBoth;
    }

    public TextView getPeiLeft() {
        return peiLeft;
    }

    public TextView getPeiRight() {
        return peiRight;
    }

    public ImageView getiView1() {
        return iView1;
    }

    public ImageView getiView2() {
        return iView2;
    }

    public ImageView getiView3() {
        return iView3;
    }

}
