/*
 * Reuses the headline rows and gives each one 15dp of left and right padding; top and bottom
 * padding become zero, and a null row from the parent is returned unchanged.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brasaro.yishu.entity.HeadlinesEntity;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.List;

public class SalerHeadLinesNewsAdapter extends HeadLinesNewsAdapter {

    public SalerHeadLinesNewsAdapter(Context context,
                                     List<HeadlinesEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        View v = super.getView(arg0, arg1, arg2);
        if (v != null) {
            v.setPadding(ScreenHelper.dip2px(getmContext(), 15), 0,
                    ScreenHelper.dip2px(getmContext(), 15), 0);
        }
        return v;
    }
}
