/*
 * Builds a full-screen category picker popup: a four-column grid backed by a PublishLeimuAdapter,
 * a category label, and an OK button. The OK button and the coupon_ll container both send their
 * clicks to the listener the caller passes in, which decides what each one does. The caller fills
 * and reads the grid through the getters.
 */
package com.brasaro.yishu.gb;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

/**
 * 选择类目
 */
public class PublishLeimuPopup extends PopupWindow {
    private RecyclerView mListView;
    private TextView leimu;
    private PublishLeimuAdapter mAdapter;

    public PublishLeimuPopup(Activity context, View.OnClickListener mClickListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.agb_popup_publish_leimu, null);
        mListView = (RecyclerView) view.findViewById(R.id.coupon_lv);
        leimu = (TextView) view.findViewById(R.id.one_category_leimu);
        view.findViewById(R.id.ok).setOnClickListener(mClickListener);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        mListView.setLayoutManager(manager);
        mAdapter = new PublishLeimuAdapter(context);
        mListView.setAdapter(mAdapter);
        view.findViewById(R.id.coupon_ll).setOnClickListener(mClickListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is focusable, so it takes key input, and outside-touchable, so a touch outside
        // it can dismiss it. The translucent dark background covers the screen behind the content.
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    public RecyclerView getmListView() {
        return mListView;
    }

    /**
     * This only replaces the field. The popup's content view still holds the grid found in the
     * constructor.
     */
    public void setmListView(RecyclerView mListView) {
        this.mListView = mListView;
    }

    public TextView getLeimu() {
        return leimu;
    }

    public void setLeimu(TextView leimu) {
        this.leimu = leimu;
    }

    public PublishLeimuAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * This only replaces the field. The grid keeps the adapter attached in the constructor unless
     * the caller also sets the new one on the RecyclerView.
     */
    public void setmAdapter(PublishLeimuAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }
}
