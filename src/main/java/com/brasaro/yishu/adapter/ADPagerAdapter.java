/*
 * Carousel pager that creates one ImageView per list item. It resolves each item to an image name
 * through imageOf, loads it via ApiHelper.getImgUrl and ImageLoader, and reports taps through
 * onItemClick. Subclasses change only imageOf, onItemClick and the scale type, so page creation
 * stays in this class.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithInt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情页图片轮播。每项是图片地址，或首项为图片地址的列表（社区帖子的 [图片名, 尺寸]）；点击时回调页码。
 */
public class ADPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<?> mList;
    private CallBackWithInt callBackOperate;
    private ImageView.ScaleType scaleType;

    public ADPagerAdapter(Context context, List<?> list, CallBackWithInt callBackOperate) {
        // The public constructor uses CENTER_CROP, and the package-private one lets subclasses
        // pick another scale type.
        this(context, list, callBackOperate, ImageView.ScaleType.CENTER_CROP);
    }

    ADPagerAdapter(Context context, List<?> list, CallBackWithInt callBackOperate, ImageView.ScaleType scaleType) {
        this.mContext = context;
        this.mList = list;
        this.callBackOperate = callBackOperate;
        this.scaleType = scaleType;
    }

    String imageOf(Object item) {
        // For a list item, the first element is the image name: ["a.jpg", "800x600"] yields
        // "a.jpg". Any other item must already be a String, or the cast throws.
        return item instanceof List ? (String) ((List<?>) item).get(0) : (String) item;
    }

    void onItemClick(int position) {
        // Subclasses that override this method, as ActivityCmsAdapter does, may pass a null
        // callback. When the base method is used, the callback must be set.
        callBackOperate.backIntOpe(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(scaleType);
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imageOf(mList.get(position))), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final when the page is created, so each page reports its
                // own index.
                onItemClick(position);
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
