/*
 * Footer for a hot-search list. Every constructor inflates the same view_search_foot layout as the
 * history footer, but keeps no reference to any child, so the host reaches inner views only
 * through findViewById on this view.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brasaro.yishu.R;

/**
 * 热门搜索列表脚布局
 */
public class SearchHotFootView extends LinearLayout {

    public SearchHotFootView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHotFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHotFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化子控件对象，添加到父类容器中
     *
     * @param context
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_foot, this);
    }
}
