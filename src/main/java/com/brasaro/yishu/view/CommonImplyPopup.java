/*
 * Wraps the agb_common_imply_pop layout in a full-screen, focusable PopupWindow over a translucent
 * black backdrop. The constructor inflates the layout, keeps references to its title and two
 * content texts, two check boxes and their container, and two buttons, and routes both buttons to
 * the caller's listener. Callers fill in or toggle these views through the getters after
 * construction; the setters only swap the stored reference and leave the inflated layout
 * unchanged.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class CommonImplyPopup extends PopupWindow implements View.OnClickListener {
    private TextView title;
    private TextView content;
    private TextView subcontent;
    private CheckBox mallProducts;
    private CheckBox microAuction;
    private LinearLayout pickupPublish;
    private TextView btn;
    private TextView btn1;

    public TextView getBtn() {
        return btn;
    }

    public void setBtn(TextView btn) {
        this.btn = btn;
    }

    public TextView getBtn1() {
        return btn1;
    }

    public void setBtn1(TextView btn1) {
        this.btn1 = btn1;
    }

    public CommonImplyPopup(Activity context, View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout size attributes are ignored and the
        // popup's size comes from setWidth and setHeight below.
        View view = inflater.inflate(R.layout.agb_common_imply_pop, null);
        title = (TextView) view.findViewById(R.id.imply_title);
        content = (TextView) view.findViewById(R.id.imply_content);
        subcontent = (TextView) view.findViewById(R.id.imply_subcontent);
        pickupPublish = (LinearLayout) view.findViewById(R.id.pickup_publish);
        mallProducts = (CheckBox) view.findViewById(R.id.publish_mall_production);
        microAuction = (CheckBox) view.findViewById(R.id.publish_micro_auction);



        btn = (TextView) view.findViewById(R.id.imply_btn);
        btn1 = (TextView) view.findViewById(R.id.imply_btn2);
        // Both buttons report to the listener passed in, which tells them apart by the ids
        // imply_btn and imply_btn2.
        btn.setOnClickListener(onClickListener);
        btn1.setOnClickListener(onClickListener);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // ARGB colour: an alpha of 0xB0 is 176 of 255, about 69 percent opaque black, which dims
        // the screen behind the content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);

    }

    public void showAsDropDown (View anchor,int xoff, int yoff, String qualityName, String fieldName){
        showAsDropDown (anchor,xoff, yoff);
    }

    public TextView getSubcontent() {
        return subcontent;
    }

    public void setSubcontent(TextView subcontent) {
        this.subcontent = subcontent;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    public TextView getTitle() {
        return title;
    }

    public LinearLayout getPickupPublish() {
        return pickupPublish;
    }

    public void setPickupPublish(LinearLayout pickupPublish) {
        this.pickupPublish = pickupPublish;
    }

    public CheckBox getMallProducts() {
        return mallProducts;
    }

    public void setMallProducts(CheckBox mallProducts) {
        this.mallProducts = mallProducts;
    }

    public CheckBox getMicroAuction() {
        return microAuction;
    }

    public void setMicroAuction(CheckBox microAuction) {
        this.microAuction = microAuction;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Only imply_btn dismisses the popup; any other id falls through with no action.
        switch (v.getId()){
            case R.id.imply_btn:
                dismiss();
                break;
        }
    }
}
