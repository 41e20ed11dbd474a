/*
 * Shows each CateEntity's name as a single text row and highlights the one row whose position
 * equals last_item. Callers change the highlighted position through setLast_item, and oldView is
 * only stored for them. getView reads last_item on every bind, so a new selection appears once the
 * list redraws its rows.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;

import java.util.List;

public class SelectLeimuLeftAdapter extends BaseAdapter {
    private List<CateEntity>     mList;
    private Context mContext;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until a
     * caller sets another.
     */
    private int last_item;
    private TextView oldView;

    public SelectLeimuLeftAdapter(Context context, List<CateEntity> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so callers read items from the
        // list they passed in.
        return null;
    }

    public int getLast_item() {
        return last_item;
    }

    public void setLast_item(int last_item) {
        this.last_item = last_item;
    }

    public TextView getOldView() {
        return oldView;
    }

    public void setOldView(TextView oldView) {
        this.oldView = oldView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StringHolder holder;
        // Only a newly inflated row looks up its TextView; recycled rows get it back from the
        // holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.agb_select_leimu_left_item,
                    null, false);

            holder = new StringHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.select_txt);

            convertView.setTag(holder);
        } else {
            holder = (StringHolder) convertView.getTag();
        }
        holder.textView.setText(mList.get(position).getName());
        // Both branches set the text and background color, because a recycled row may still carry
        // the previous row's highlight.
        if (last_item == position) {
            holder.textView.setTextColor(Color.parseColor("#EA3D4A"));
            holder.textView.setBackgroundColor(Color.WHITE);
        } else {
            holder.textView.setBackgroundColor(Color.parseColor("#F1F1F1"));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    class StringHolder {
        TextView textView;
    }
}
