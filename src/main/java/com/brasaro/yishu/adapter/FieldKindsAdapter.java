/*
 * Fills a list view from a list of string maps, one row per map, showing each map's "name" value
 * in a single TextView. The row whose position equals the selected index is coloured red and every
 * other row gets the slotmachine_txt colour. Rows are reused through a holder kept in the view's
 * tag, so the views inside a row are looked up only once.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.List;
import java.util.Map;

public class FieldKindsAdapter extends BaseAdapter {
	private List<Map<String, String>> mDataList=null;
	private Context context=null;
	/**
	 * -1 matches no position, so no row is highlighted until setIndex is called.
	 */
	private int selected_index=-1;
	public FieldKindsAdapter(List<Map<String, String>> list,Context context){
		this.mDataList=list;
		this.context=context;
	}
	/**
	 * Only stores the index; rows pick up the new highlight on their next getView, so callers need
	 * to refresh the list afterwards (setList or notifyDataSetChanged).
	 */
	public void setIndex(int index){
		this.selected_index=index;
	}
	/**
	 * 更新数据源
	 */
	public void setList(List<Map<String, String>> list){
		this.mDataList=list;
		FieldKindsAdapter.this.notifyDataSetChanged();
	}
	
	public List<Map<String, String>> getList(){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyHolder myHolder=null;
		if(convertView==null){
			myHolder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_fieldkinds, null);
			myHolder.mTvName=(TextView) convertView.findViewById(R.id.fieldkinds_ad_tv_name);
			convertView.setTag(myHolder);
		}else{
			myHolder=(MyHolder) convertView.getTag();
		}
		
		Map<String, String> mData=mDataList.get(position);
		
		if(position==selected_index){
			myHolder.mTvName.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			myHolder.mTvName.setTextColor(context.getResources().getColor(R.color.slotmachine_txt));
		}
		
		myHolder.mTvName.setText(mData.get("name"));
		
		
		return convertView;
	}
	

	private class MyHolder{
		TextView mTvName;
		
	}
	

}
