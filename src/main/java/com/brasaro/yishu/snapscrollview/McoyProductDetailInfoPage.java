package com.brasaro.yishu.snapscrollview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 商品详情的上页:页面根视图本身或其中的 McoyScrollView 承载详情,滚到底部后可上拉到下页。
 */
public class McoyProductDetailInfoPage implements McoySnapPageLayout.McoySnapPage {

    private final View rootView;
    private final McoyScrollView mcoyScrollView;

    public McoyProductDetailInfoPage(Activity activity, View rootView) {
        this.rootView = rootView;
        this.mcoyScrollView = find(rootView);
    }

    private static McoyScrollView find(View view) {
        if (view instanceof McoyScrollView) {
            return (McoyScrollView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                McoyScrollView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public McoyScrollView getMcoyScrollView() {
        return mcoyScrollView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return !mcoyScrollView.canScrollVertically(-1);
    }

    @Override
    public boolean isAtBottom() {
        return !mcoyScrollView.canScrollVertically(1);
    }
}
