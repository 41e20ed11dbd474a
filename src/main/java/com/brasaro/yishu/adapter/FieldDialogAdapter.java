/*
 * Adapts a list of string maps for a ListView, showing each map's "field" text and marking entries
 * whose status is not "false" with an icon and red text. Rows are inflated once and reused through
 * the view tag. setList swaps the list and refreshes, and getList returns the list currently
 * shown.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.List;
import java.util.Map;

/**
 * 内容适配器
 */
public class FieldDialogAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Each map needs a "status" key and a "field" key holding the name to show.
     */
    private List<Map<String, String>> mDataList = null;

    public FieldDialogAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.mDataList = list;
    }

    public void setList(List<Map<String, String>> list) {
        this.mDataList = list;
        this.notifyDataSetChanged();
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
        // The position doubles as the id, so an id follows the row's place, not its data, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        if (convertView == null) {
            // 加载列表项布局
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_field, null);
            myHolder.mTvName = (TextView) convertView.findViewById(R.id.field_ad_tv_name);
            myHolder.mIvStatus = (ImageView) convertView.findViewById(R.id.field_ad_iv_status);
            // 缓存布局，复用时通过getTag取回，不必再findViewById
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        // 获取positon位置的数据
        Map<String, String> mData = mDataList.get(position);

        // The status key must be present. Only the exact string "false" counts as unmarked; any
        // other value, such as "true", shows the icon in red. Both branches set visibility and
        // color because rows are reused.
        if (mData.get("status").equals("false")) {
            myHolder.mIvStatus.setVisibility(View.GONE);
            myHolder.mTvName.setTextColor(context.getResources()
                    .getColor(R.color.slotmachine_txt));
        } else {
            myHolder.mIvStatus.setVisibility(View.VISIBLE);
            myHolder.mTvName.setTextColor(context.getResources()
                    .getColor(R.color.red));
        }
        myHolder.mTvName.setText(mData.get("field"));
        return convertView;
    }

    // 列表项视图缓存
    private static class MyHolder {
        TextView mTvName;
        ImageView mIvStatus;
    }
}
