/*
 * Full-screen dimmed popup with three selectable rows, inflated from popup_peisong, in which the
 * chosen row is marked by showing its marker image rather than by swapping the icon. Clicks on the
 * rows, their markers, the container and the cancel view all go to the one listener the caller
 * passes in, and the caller then calls stateClicked to repaint. No selection is kept here. The row
 * views are exposed through getters so the caller can identify clicks and set the row texts.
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

public class PeiSgPopupWin extends PopupWindow {

    private Context context;
    
    private TextView title;

    private TextView peiBoth;
    private TextView peiLeft;
    private TextView peiRight;
    
    private ImageView iView1;
    private ImageView iView2;
    private ImageView iView3;
    
    private TextView tvCancle;

    private TextView[] textViews;
    private ImageView[] imageViews;
    
    public View getTvCancle() {
        return tvCancle;
    }

    public PeiSgPopupWin(Activity context, View.OnClickListener mClickListener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_peisong, null);
        
        peiBoth = (TextView) view.findViewById(R.id.peisong_both);
        peiLeft =  (TextView) view.findViewById(R.id.peisong_left);
        peiRight =  (TextView) view.findViewById(R.id.peisong_right);
        title = (TextView) view.findViewById(R.id.peisong_title);
        
        iView1 = (ImageView) view.findViewById(R.id.select1);
        iView2 = (ImageView) view.findViewById(R.id.select2);
        iView3 = (ImageView) view.findViewById(R.id.select3);
        
        tvCancle = (TextView) view.findViewById(R.id.cancle_tv);
        
        // Index i of textViews belongs to index i of imageViews: peiBoth with iView1, peiLeft with
        // iView2, peiRight with iView3. stateClicked walks both arrays in step.
        textViews = new TextView[]{peiBoth,peiLeft,peiRight};
        imageViews = new ImageView[]{iView1,iView2,iView3};
        
        // The container shares the caller's listener, so the caller must check the view id to
        // separate a tap on it from a row choice.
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
        // Black with alpha 0xb0 (176 of 255), giving a translucent dimming layer over the whole
        // screen.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }
    
    /**
     * Shows the marker of row pos and hides the other two with INVISIBLE, which keeps their space
     * so the rows do not shift. The chosen text turns red and the rest turn #333333. For example,
     * pos 2 shows iView3 and hides iView1 and iView2, while a pos outside 0 to 2 hides all three.
     */
    public void stateClicked(int pos) {
        for(int i=0 ;i<3;i++){
            if(i==pos){
                imageViews[i].setVisibility(View.VISIBLE);
                textViews[i].setTextColor(context.getResources().getColor(R.color.red));
            }else{
                imageViews[i].setVisibility(View.INVISIBLE);
                textViews[i].setTextColor(Color.parseColor("#333333"));
            }
        }
    }
    public TextView getTitle() {
        return title;
    }

    /**
     * Swaps only the stored reference; the title view inside the popup's layout is left as it is.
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
