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

    public ADPagerAdapter(Context context, List<?> list, CallBackWithInt callBackOperate) {
        this.mContext = context;
        this.mList = list;
        this.callBackOperate = callBackOperate;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Object item = mList.get(position);
        String url = item instanceof List ? (String) ((List<?>) item).get(0) : (String) item;
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
