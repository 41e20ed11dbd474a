package com.brasaro.yishu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class ListViewUtility {

    public static void setListViewHeightBasedOnChildren(ExpandableListView expandableListView) {
        ExpandableListAdapter listAdapter = expandableListView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        // The total counts every group and every child, whether or not the group is expanded. For
        // example, 3 groups of 40px with 2 children of 30px each and a 2px divider give 120 + 180
        // + 16 = 316.
        int totalHeight = 0;
        int rows = 0;

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View listgroupItem = listAdapter.getGroupView(i, true, null, expandableListView);
            // Zero is MeasureSpec.UNSPECIFIED on both axes, so each row reports its natural
            // height.
            listgroupItem.measure(0, 0);
            totalHeight += listgroupItem.getMeasuredHeight();
            rows++;

            System.out.println("height : group" + i + "次" + totalHeight);

            for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                View listchildItem = listAdapter.getChildView(i, j, false, null, expandableListView);
                listchildItem.measure(0, 0);
                totalHeight += listchildItem.getMeasuredHeight();
                rows++;
                System.out.println("height :group:" + i + " child:" + j + "次" + totalHeight);

            }

        }

        ViewGroup.LayoutParams params = expandableListView.getLayoutParams();
        // Dividers are counted between all rows, groups and children, which makes rows - 1 of them.
        params.height = totalHeight + (expandableListView.getDividerHeight() * Math.max(0, rows - 1));
        expandableListView.setLayoutParams(params);
    }
}
