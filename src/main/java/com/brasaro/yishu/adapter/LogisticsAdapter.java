/*
 * Shows logistics steps as rows that pair a text with a formatted time, taken from key-value
 * entities whose name is the text and whose value is an epoch time in seconds. setList swaps the
 * backing list and refreshes attached views, and getView reads both fields of the entry at the
 * row's position.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.YSimpleKeyValueEntity;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

/**
 * 物流信息适配器
 */
public class LogisticsAdapter extends BaseAdapter {
	private ArrayList<YSimpleKeyValueEntity> entities;// 数据集合
	private Context mContext = null;// 上下文环境

	public LogisticsAdapter(ArrayList<YSimpleKeyValueEntity> entities,
			Context context) {
		this.entities = entities;
		this.mContext = context;
	}

	/**
	 * 更新适配器列表数据
	 * 
	 * @param list
	 */
	public void setList(ArrayList<YSimpleKeyValueEntity> list) {
		// The new list replaces the reference rather than being copied in, so later changes to it
		// appear after the next refresh.
		this.entities = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_logistics, null);
			myHolder.mTvContent = (TextView) convertView
					.findViewById(R.id.adapter_logistics_tv_content);
			myHolder.mTvtime = (TextView) convertView
					.findViewById(R.id.adapter_logistics_tv_time);
			convertView.setTag(myHolder);

		} else {
			myHolder = (MyHolder) convertView.getTag();

		}

		myHolder.mTvContent.setText(entities.get(position).getName());
		// The value must be a decimal string of seconds. It is multiplied by 1000 to get
		// milliseconds, so 60 becomes 60000, and non-numeric text makes parseLong throw
		// NumberFormatException.
		myHolder.mTvtime.setText(Utility.dataFormat(Long.parseLong(entities
				.get(position).getValue()) * 1000));

		return convertView;
	}

	/**
	 * Holds the two text views found once per inflated row.
	 */
	public static class MyHolder {
		TextView mTvContent;// 内容
		TextView mTvtime;// 时间
	}

}
