/*
 * Market banner that accepts two item shapes and reports taps by index through the caller's
 * callback.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.ImageView;

import com.brasaro.yishu.util.CallBackWithInt;

import java.util.List;
import java.util.Map;

/**
 * 集市推荐页广告轮播：每项是含 ImgUrl 的 Map，或键 0 为图片的 SparseArray；点击时回调下标，由调用方跳转。
 */
public class ActivityCmsAdapterSpa extends ADPagerAdapter {

    public ActivityCmsAdapterSpa(Activity activity, List<?> list, CallBackWithInt callBackOperate) {
        super(activity, list, callBackOperate, ImageView.ScaleType.FIT_XY);
    }

    @Override
    String imageOf(Object item) {
        // A Map item supplies its "ImgUrl" entry. Any other item is cast to SparseArray and its
        // key 0 is read, so items of other types throw ClassCastException.
        return item instanceof Map ? (String) ((Map<?, ?>) item).get("ImgUrl") : (String) ((SparseArray<?>) item).get(0);
    }
}
