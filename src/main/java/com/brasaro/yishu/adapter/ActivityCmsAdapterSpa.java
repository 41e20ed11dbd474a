package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithInt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 集市推荐页广告轮播：每项是含 ImgUrl 的 Map，或键 0 为图片的 SparseArray；点击时回调下标，由调用方跳转。
 */
public class ActivityCmsAdapterSpa extends PagerAdapter {

    private Activity mActivity;
    private List<?> mList;
    private CallBackWithInt callBackOperate;

    public ActivityCmsAdapterSpa(Activity activity, List<?> list, CallBackWithInt callBackOperate) {
        this.mActivity = activity;
        this.mList = list;
        this.callBackOperate = callBackOperate;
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
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(mActivity);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Object item = mList.get(position);
        String url = item instanceof Map ? (String) ((Map<?, ?>) item).get("ImgUrl") : (String) ((SparseArray<?>) item).get(0);
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(url), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackOperate.backIntOpe(position);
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
