/*
 * Backs a list of hot search recommendations, each a map with cat_img and cat_name keys, shown as
 * a round image and a name. Display options are built once in the constructor and shared by every
 * row. setList swaps the list and redraws, and getView reuses rows through a MyHolder stored as
 * the view tag.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.view.CircleImage;

import java.util.List;
import java.util.Map;

/**
 * 买值搜索热门推荐列表适配器
 */
public class YBuySearchHotAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, String>> mList;
    private DisplayImageOptions options = null;

    public YBuySearchHotAdapter(Context context, List<Map<String, String>> list) {
        mContext = context;
        mList = list;
        // An empty URI and the loading state both show the hot-search icon, and a failed load
        // shows the no-icon drawable. A loaded bitmap fades in over 1500 ms whether it came from
        // the network, disk or memory, and it is cached in memory only.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.icon_hot_search)
                .showImageOnFail(R.drawable.icon_buyworthsearch_noicon)
                .showImageOnLoading(R.drawable.icon_hot_search)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(1500, true, true, true))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    public void setList(List<Map<String, String>> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * This returns the same list object the adapter draws from, not a copy.
     */
    public List<Map<String, String>> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHolder mHolder;
        if (convertView == null) {
            mHolder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_searchhotrecommend, null);
            mHolder.mIvPhoto = (CircleImage) convertView
                    .findViewById(R.id.searchhotrecommend_ad_iv_photo);

            mHolder.mTvName = (TextView) convertView
                    .findViewById(R.id.searchhotrecommend_ad_tv_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyHolder) convertView.getTag();
        }

        // The cat_img value is appended to a fixed base string to form the image URL, and the name
        // is trimmed of surrounding whitespace before display.
        ImageLoader.getInstance().displayImage("http://res.images.example" + mList.get(position).get("cat_img"), mHolder.mIvPhoto, options);
        mHolder.mTvName.setText(mList.get(position).get("cat_name").trim());

        return convertView;
    }

    public class MyHolder {

        CircleImage mIvPhoto;
        TextView mTvName;
    }
}
