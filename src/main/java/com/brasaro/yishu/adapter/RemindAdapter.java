/*
 * Lists auction lots held as maps of string fields, each row showing name, photo, start price,
 * start time and onlooker count. The State passed at construction gives every row the same badge:
 * the green "starting soon" badge for ACTION and the other background with "ending soon" for END.
 * setList swaps the whole backing list and redraws the rows.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ImageTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RemindAdapter extends BaseAdapter{
	Context mContext;

	List<Map<String, String>> mActionList;
	/**
	 * Has no setter, so the badge can only be chosen when the adapter is built.
	 */
	private RemindAdapter.State state;
	public static enum State{
		ACTION, END
	}

	public RemindAdapter(List<Map<String, String>> actionList,
			Context context,State state) {
		this.mActionList = actionList;
		this.mContext = context;
		this.state = state;
	}

	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setList(List<Map<String, String>> list) {
		this.mActionList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mActionList.size();
	}

	public Object getItem(int position) {
		return mActionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_actionremind, null);
			myHolder.mTvPay = (TextView) convertView.findViewById(R.id.item_actionremind_tv_pay);
			myHolder.mTvSeeNum = (TextView) convertView.findViewById(R.id.item_actionremind_tv_remindnum);
			myHolder.mTvTime = (TextView) convertView.findViewById(R.id.item_actionremind_tv_time);
			myHolder.mIvPhoto = (ImageView)convertView.findViewById(R.id.item_actionremind_iv_photo);
			myHolder.mTvName = (TextView)convertView.findViewById(R.id.item_actionremind_tv_name);
			myHolder.mTvstate = (TextView)convertView.findViewById(R.id.item_actionremind_state);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		if(state == State.ACTION){
			myHolder.mTvstate.setBackgroundResource(R.drawable.icon_time_bg_green);
			myHolder.mTvstate.setText("即将开始");
		}else if(state == State.END){
			myHolder.mTvstate.setBackgroundResource(R.drawable.icon_time_bg);
			myHolder.mTvstate.setText("即将结束");
		}
		String name = mActionList.get(position).get("ProdName");
		// The price, time and onlooker strings carry simple font tags, which Html.fromHtml renders
		// to color parts of the text.
		String pay = "起拍价<font color=red >￥"+ mActionList.get(position).get("StartPrice") + "</font>";
		// StartTime is read as seconds and multiplied into milliseconds, so "90" becomes 90000 ms.
		// A missing or non-numeric value makes Long.parseLong throw NumberFormatException.
		Date date = new Date(Long.parseLong(mActionList.get(position).get("StartTime"))*1000);
		// A new formatter is built on every bind, and it formats in the device's default time
		// zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = "<font color=black>开拍时间</font><br>" + formatter.format(date) + "</br>";
		String seeNum ="<font color=black>" + mActionList.get(position).get("OnlookCount") + "</font> 人围观";
		// The small-size image path from ImageTool is appended to a fixed host prefix.
		ImageLoader.getInstance().displayImage("http://res.example"+ ImageTool.getSSizeImageUrl(mActionList.get(position).get("ImageUrl")), myHolder.mIvPhoto);
		myHolder.mTvName.setText(name);
		myHolder.mTvPay.setText(Html.fromHtml(pay));
		myHolder.mTvTime.setText(Html.fromHtml(time));
		myHolder.mTvSeeNum.setText(Html.fromHtml(seeNum));
		return convertView;
	}
	public class MyHolder{
		TextView mTvPay;
		TextView mTvTime;
		TextView mTvSeeNum;
		ImageView mIvPhoto;
		TextView mTvName;
		TextView mTvstate;
	}
}
