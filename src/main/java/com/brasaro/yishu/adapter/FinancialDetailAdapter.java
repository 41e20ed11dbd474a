/*
 * Binds a list of FinancialDetailEntity records to rows of financial_detail_item_layout, showing
 * each record's money org, time and money text. The money text is parsed as a double only to pick
 * its colour, and it is always shown unchanged. Views are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.FinancialDetailEntity;

import java.util.List;

public class FinancialDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<FinancialDetailEntity> mList;

	public FinancialDetailAdapter(Context context,List<FinancialDetailEntity> list) {
		mContext=context;
		mList=list;
		inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.financial_detail_item_layout, null);
			
			viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			viewHolder.tvDetailTime = (TextView) convertView.findViewById(R.id.tvDetailTime);
			viewHolder.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		FinancialDetailEntity  entity = mList.get(position);
		
		// getMoney must hold text that Double.parseDouble accepts: null throws
		// NullPointerException and any other text throws NumberFormatException out of getView. For
		// example "12.50" is drawn red, while "0" and "-3" are drawn in text_black_color.
		double money =Double.parseDouble(entity.getMoney());
		
		if(money>0){
			viewHolder.tvPay.setText(entity.getMoney());			
			viewHolder.tvPay.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			viewHolder.tvPay.setText(entity.getMoney());			
			viewHolder.tvPay.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
		}
		viewHolder.tvDetail.setText(entity.getMoneyOrg());
		viewHolder.tvDetailTime.setText(entity.getTime());
		
		return convertView;
	}

	private class ViewHolder{
		TextView tvDetail;
		TextView tvDetailTime;
		TextView tvPay;
	}
	
	public List<FinancialDetailEntity> getmList(){
		return mList;
	}
	
	/**
	 * Replaces the list without notifying the view, so callers call notifyDataSetChanged
	 * afterwards to have the rows rebuilt.
	 */
	public void setmList(List<FinancialDetailEntity> list){
		mList = list;
	}
}
