/*
 * Footer view for a history list. Each constructor inflates view_search_foot into this layout and
 * keeps its search_foot TextView for the host to wire up.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

/**
 * 历史记录列表脚布局
 */
public class SearchFootView extends LinearLayout {

    TextView mTvDelete;

    public SearchFootView(Context context) {
        super(context);
        initView(context);
    }

    public SearchFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化子控件对象，添加到父类容器中
     *
     * @param context
     */
    public void initView(Context context) {
        // Passing this as the root attaches the inflated views as children, which is why the
        // lookup on the next line finds search_foot.
        LayoutInflater.from(context).inflate(R.layout.view_search_foot, this);
        mTvDelete = (TextView) findViewById(R.id.search_foot);
    }

    /**
     * The view sets no listener on this text itself; callers attach the delete action through this
     * getter.
     */
    public TextView getTvDelete() {
        return mTvDelete;
    }
}
