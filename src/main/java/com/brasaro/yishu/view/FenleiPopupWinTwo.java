/*
 * Shows a full-screen popup over a translucent backdrop, with categories laid out as rows of
 * tappable text labels, one row per inner list of the nested list passed in. Each constructor
 * inflates the layout, builds every row through initLayout and hands taps on the blank area to the
 * caller's click listener. Labels get running ids across all rows. Tapping a label turns it red
 * and every other label black, stores its id as the current selection, and sends message 1 to the
 * caller's handler with that id as a string. The second constructor seeds the selection so the
 * matching label starts red.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.util.DisplayUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 分类两级弹出框
 */
public class FenleiPopupWinTwo extends PopupWindow {

    /**
     * Outer list gives the rows and each inner list gives the labels of one row; it is read only
     * while the constructor builds labels.
     */
    private List<List<CateEntity>> totalList;
    private List<Map<String, List<MyGoodsEntity>>> data;
    private Handler handler;
    private LinearLayout llTotal;
    private LayoutInflater inflater;
    /**
     * Set during initLayout: the number of rows, and the size of the row built last.
     */
    private int totalSize, itemSize;
    /**
     * Every label in build order; ids start at 0 and rise by one, so a label's index here equals
     * its id.
     */
    private List<TextView> tvList;
    /**
     * -1 matches no label id, so with the first constructor no label starts highlighted.
     */
    private int currentSelectedTv = -1;


    public FenleiPopupWinTwo(Context context, View.OnClickListener clickListener, List<List<CateEntity>> totalList, Handler handler) {
        super();
        this.totalList = totalList;
        this.handler = handler;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.auction_fenlei_popupwin_two, null);
        llTotal = (LinearLayout) view.findViewById(R.id.llTotal);
        view.findViewById(R.id.fenlei_blank).setOnClickListener(clickListener);
        setContentView(view);
        // Runs after llTotal is looked up, because it adds each row into llTotal.
        initLayout(context);
        setContentView(view);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Starts empty and is not used by the layout; callers replace it through setData.
        data = new LinkedList<>();
    }

    public FenleiPopupWinTwo(Context context, View.OnClickListener clickListener, List<List<CateEntity>> totalList, Handler handler,int currentSelectedTv) {
        super();
        this.totalList = totalList;
        this.handler = handler;
        // Set before initLayout so the preselected label is already red when it is built.
        this.currentSelectedTv=currentSelectedTv;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.auction_fenlei_popupwin_two, null);
        llTotal = (LinearLayout) view.findViewById(R.id.llTotal);
        view.findViewById(R.id.fenlei_blank).setOnClickListener(clickListener);
        setContentView(view);
        initLayout(context);
        setContentView(view);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        data = new LinkedList<>();
    }

    private void initLayout(final Context context) {
        // With a null list no rows are built and tvList stays null.
        if (null != totalList) {
            llTotal.removeAllViews();
            // Running id across rows; for example, rows of 3 and 2 labels get ids 0–2 and 3–4.
            int count = 0;
            totalSize = totalList.size();
            tvList = new ArrayList<>();
            for (int i = 0; i < totalSize; i++) {
                View itemView = inflater.inflate(R.layout.action_fenlei_item_layout, null);
                LinearLayout llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
                List<CateEntity> itemList = totalList.get(i);
                itemSize = itemList.size();
                for (int j = 0; j < itemSize; j++) {
                    final CateEntity cateEntity = itemList.get(j);
                    final TextView tv = new TextView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    tv.setLayoutParams(lp);
                    tv.setPadding(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));
                    tv.setText(cateEntity.getName());
                    tv.setGravity(Gravity.CENTER);
                    // The view id doubles as the selection index that is later sent to the
                    // handler.
                    tv.setId(count);
                    if (currentSelectedTv==count){
                        tv.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    // Only the very first label overall (id 0) is bold, not the first label of
                    // each row.
                    if (count == 0) {
                        tv.getPaint().setFakeBoldText(true);
                    }
                    count++;
                    // Reads the raw number of the dimen resource and passes it to
                    // setTextSize(float), which treats it as sp.
                    TypedValue value = new TypedValue();
                    context.getResources().getValue(R.dimen.text_size_small, value, true);
                    tv.setTextSize(TypedValue.complexToFloat(value.data));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv.setTextColor(context.getResources().getColor(R.color.red));
                            // v is the tapped label itself, so this stores its running id.
                            currentSelectedTv=v.getId();
                            // Every label except the tapped one is reset to black, so at most one
                            // stays red after a tap.
                            for (int i = 0; i < tvList.size(); i++) {
                                if (tvList.get(i).getId() != tv.getId()) {
                                    tvList.get(i).setTextColor(context.getResources().getColor(R.color.black));
                                }
                            }
                            // Message what is 1 and obj is the id as text, for example "3"; the
                            // popup stays open.
                            handler.obtainMessage(1, "" + currentSelectedTv).sendToTarget();

                        }
                    });
                    llItem.addView(tv);
                    tvList.add(tv);
                }
                llTotal.addView(itemView);
            }
        }
    }

    public List<List<CateEntity>> getTotalList() {
        return totalList;
    }

    /**
     * Only replaces the field; the labels already built from the old list stay as they are.
     */
    public void setTotalList(List<List<CateEntity>> totalList) {
        this.totalList = totalList;
    }

    public List<Map<String, List<MyGoodsEntity>>> getData() {
        return data;
    }

    public void setData(List<Map<String, List<MyGoodsEntity>>> data) {
        this.data = data;
    }

    public int getCurrentSelectedTv() {
        return currentSelectedTv;
    }

    /**
     * Changes only the stored selection; label colors stay the same until the next tap.
     */
    public void setCurrentSelectedTv(int currentSelectedTv) {
        this.currentSelectedTv = currentSelectedTv;
    }
}
