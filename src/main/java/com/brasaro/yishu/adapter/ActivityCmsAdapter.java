/*
 * Auction-page banner in which each item is a map holding "Image" and "Url". Tapping an item opens
 * CMSActivityNew with both values. It passes a null callback to the parent because it overrides
 * onItemClick.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brasaro.yishu.activity.CMSActivityNew;

import java.util.HashMap;
import java.util.List;

/**
 * 拍卖页活动轮播：每项含 Image 和 Url，点击打开活动网页。
 */
public class ActivityCmsAdapter extends ADPagerAdapter {

    private Activity mActivity;
    /**
     * The same list the parent holds, kept here with its map type so onItemClick needs no cast.
     */
    private List<HashMap<String, String>> mList;

    public ActivityCmsAdapter(Activity activity, List<HashMap<String, String>> list) {
        super(activity, list, null, ImageView.ScaleType.FIT_XY);
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    String imageOf(Object item) {
        return (String) ((HashMap<?, ?>) item).get("Image");
    }

    @Override
    void onItemClick(int position) {
        HashMap<String, String> map = mList.get(position);
        mActivity.startActivity(new Intent(mActivity, CMSActivityNew.class)
                .putExtra("Url", map.get("Url"))
                .putExtra("Image", map.get("Image")));
    }
}
