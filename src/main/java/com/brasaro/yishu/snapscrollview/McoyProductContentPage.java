/*
 * Adapts a RecyclerView grid into a snap page for McoySnapPageLayout. A scroll listener records
 * whether item 0 is completely visible. isAtTop reports that value, and isAtBottom always reports
 * false.
 */
package com.brasaro.yishu.snapscrollview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brasaro.yishu.R;

public class McoyProductContentPage implements McoySnapPageLayout.McoySnapPage {
    private View rootView = null;
    /**
     * Starts false and changes only when onScrolled fires, so it reflects the last scroll, not the
     * initial layout.
     */
    private boolean isAtTop;
    private boolean isIdle;
    private Context context;
    private RecyclerView gridView;
    
    public McoyProductContentPage(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        gridView = (RecyclerView) rootView.findViewById(R.id.detail_gridview);
        gridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 第一项完全可见时视为到达顶部
                int firstItemPosition = ((GridLayoutManager) gridView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstItemPosition == 0) {
                    isAtTop = true;
                } else {
                    isAtTop = false;
                }
            }
        });
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return isAtTop;
    }

    @Override
    public boolean isAtBottom() {
        return false;
    }
}
