/*
 * Lists search-history keywords, each row a map whose "content" entry is shown in a text view. The
 * caller can read, swap or clear the list, and setList and clearList call notifyDataSetChanged so
 * the view refreshes.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.List;
import java.util.Map;

/**
 * 搜索历史列表，每行显示 Map 中 "content" 的关键字。
 */
public class YBuySeachListAdapter extends ListBaseAdapter<Map<String, String>> {
	private Activity mContext;

	public YBuySeachListAdapter(List<Map<String, String>> mList, Activity mContext) {
		super(mList);
		this.mContext = mContext;
	}

	public List<Map<String, String>> getList() {
		// Returns the adapter's own list, not a copy.
		return mList;
	}

	public void setList(List<Map<String, String>> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public void clearList() {
		// Empties the list object in place, so any other holder of the same list sees it empty
		// too; a list from Arrays.asList would throw UnsupportedOperationException here.
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_search_tv, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tag_txt)).setText(mList.get(position).get("content"));
		return convertView;
	}
}
