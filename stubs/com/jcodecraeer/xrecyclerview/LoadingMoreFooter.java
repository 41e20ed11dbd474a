// Replacement for XRecyclerView's LoadingMoreFooter: the load-more row (0 loading, 1 complete, 2 no more, 3 look more).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
    public static final int STATE_LOOKMORE = 3;

    private final SimpleViewSwithcer progressCon;
    private final TextView mText;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressCon = new SimpleViewSwithcer(context);
        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(context);
        progressView.setIndicatorColor(0xffb5b5b5);
        progressCon.setView(progressView);
        addView(progressCon);
        mText = new TextView(context);
        mText.setPadding(pad, 0, 0, 0);
        addView(mText);
        setState(STATE_COMPLETE);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressCon.setVisibility(View.VISIBLE);
                mText.setText("正在加载...");
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                progressCon.setVisibility(View.GONE);
                mText.setText("没有更多了");
                setVisibility(View.VISIBLE);
                break;
            case STATE_LOOKMORE:
                progressCon.setVisibility(View.GONE);
                mText.setText("查看更多");
                setVisibility(View.VISIBLE);
                break;
        }
    }
}
