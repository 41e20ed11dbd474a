/*
 * Backs a ListView of artists grouped under letter headings; each row is a map with firstletter,
 * AuthorName and ImageName values. getView reuses rows through a tagged MyHolder and shows the
 * name and a small-size avatar through the shared ImageLoader. It shows the letter heading only on
 * the first row of each group. A row's group is the char code of its uppercased first letter, and
 * getPositionForSection returns the first row with that code, so each group stays together only
 * when the list is sorted by firstletter.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;
import java.util.Map;

/** 
* Filename:      ArtistListAdapter.java
* Description:    简介列表数据适配器
*/
public class ArtistListAdapter extends BaseAdapter { // 艺术家 适配器
    /**
     * Held by reference; setList swaps in a new list and refreshes.
     */
    private List<Map<String, String>> mDataList = null;
    private Context context = null;
    private DisplayImageOptions options = null;

    public ArtistListAdapter(List<Map<String, String>> mList, Context context) {
        super();
        mDataList = mList;
        this.context = context;

        // Avatars are cached in memory but not on disk, and show the default user icon while
        // loading, on failure and for empty URLs. They are decoded as RGB_565 with integer
        // subsampling.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.icon_user_default)
                .showImageOnFail(R.drawable.icon_user_default).showImageOnLoading(R.drawable.icon_user_default)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    public void setList(List<Map<String, String>> mList) {
        this.mDataList = mList;
        notifyDataSetChanged();
    }

    public List<Map<String, String>> getList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (convertView == null) {
            myHolder = new MyHolder();
            // Inflated without a parent, so the root layout params declared in XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_artistlist, null);
            myHolder.mTvIndex = (TextView) convertView.findViewById(R.id.artistlist_ad_tv_sepll);
            myHolder.mTvName = (TextView) convertView.findViewById(R.id.artistlist_ad_tv_mastername);
            myHolder.mIvHead = (ImageView) convertView.findViewById(R.id.artistlist_ad_iv_masterhead);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // Example for firstletter values A, A, B: row 1 has section 65, whose first row is 0, so
        // its heading is hidden. Row 2 has section 66, first found at 2, so B is shown.
        if (position == getPositionForSection(section)) {
            myHolder.mTvIndex.setVisibility(View.VISIBLE);
            myHolder.mTvIndex.setText(mDataList.get(position).get("firstletter"));
        } else {
            myHolder.mTvIndex.setVisibility(View.GONE);
        }
        myHolder.mTvName.setText(mDataList.get(position).get("AuthorName"));
        ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getSSizeImageUrl(mDataList.get(position).get("ImageName"))), myHolder.mIvHead, options);
        return convertView;
    }

    public int getSectionForPosition(int position) {
        // The section is the char code of the uppercased first character of "firstletter". An empty value
        // makes charAt(0) throw.
        return mDataList.get(position).get("firstletter").toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Scans from the top on each call and returns -1 when no row has that first letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDataList.get(i).get("firstletter");
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the trimmed string's first character, uppercased, when it is A to Z, and "#"
     * otherwise. An empty or blank string makes substring throw.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        String regex = "[A-Z]";
        if (sortStr.matches(regex)) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public static class MyHolder {
        TextView mTvIndex;
        TextView mTvName;
        ImageView mIvHead;
    }

}
