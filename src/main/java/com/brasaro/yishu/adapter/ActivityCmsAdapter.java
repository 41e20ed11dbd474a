package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaro.yishu.activity.CMSActivityNew;
import com.brasaro.yishu.net.ApiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 拍卖页活动轮播：每项含 Image 和 Url，点击打开活动网页。
 */
public class ActivityCmsAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<HashMap<String, String>> mList;

    public ActivityCmsAdapter(Activity activity, List<HashMap<String, String>> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HashMap<String, String> map = mList.get(position);
        ImageView iv = new ImageView(mActivity);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(map.get("Image")), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, CMSActivityNew.class)
                        .putExtra("Url", map.get("Url"))
                        .putExtra("Image", map.get("Image")));
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
