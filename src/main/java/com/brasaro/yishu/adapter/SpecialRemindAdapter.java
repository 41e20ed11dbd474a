/*
 * Shows reminder entries as rows with a relative time, title, message and an app-logo icon whose
 * dot is shown for unread entries. Each entry is a map of strings read by the keys ServerTime,
 * PlanTime, Name, Message and IsRead. setList and setRedNotify both replace the list by reference
 * and redraw; they differ only in the value left in isRefresh, which setList always resets to
 * false. Rows are recycled through a holder kept in the view tag.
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
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.view.PromptView;

import java.util.List;
import java.util.Map;

public class SpecialRemindAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;
	private Context mContext;
	private boolean isRefresh = false;// 是否刷新小红点

	public SpecialRemindAdapter(List<Map<String, String>> mList,
			Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	public void setList(List<Map<String, String>> newList) {
		mList = newList;
		isRefresh = false;
		notifyDataSetChanged();
	}

	/**
	 * 本地更新小红点
	 */
	public void setRedNotify(boolean bool, List<Map<String, String>> newList) {
		mList = newList;
		isRefresh = bool;
		notifyDataSetChanged();
	}

	/**
	 * Changes the flag without notifying, so rows already on screen are not redrawn by this call.
	 */
	public void setReadBoolean(boolean bool) {
		isRefresh = bool;
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Mholder mHolder;
		if (convertView == null) {
			mHolder = new Mholder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_events_mm, null);
			mHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.adapter_mm_tv_time);
			mHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.adapter_events_mm_tv_title);
			mHolder.mIvGoods = (PromptView) convertView
					.findViewById(R.id.adapter_events_mm_pv);
			mHolder.mTvdetail = (TextView) convertView
					.findViewById(R.id.adapter_events_mm_tv_detail);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Mholder) convertView.getTag();
		}
		// 更新时间
		String time = TimeTool.getRemindTimeDiff(mList.get(position).get("ServerTime"), mList.get(position).get("PlanTime"));
		// The time text is computed by TimeTool from the entry's ServerTime and PlanTime strings.
		mHolder.mTvTime.setText(time);
		// 提醒主题
		mHolder.mTvTitle.setText(mList.get(position).get("Name"));
		// 提醒内容
		mHolder.mTvdetail.setText(mList.get(position).get("Message"));
		// The icon view's text is hidden and its image is set to the app logo, padded 10dp on the
		// left and top after conversion to pixels for the device density.
		mHolder.mIvGoods.setTvVisiable(false);
		mHolder.mIvGoods.setImageIcon(R.drawable.icon_app_logo);
		((ImageView) mHolder.mIvGoods.getIvIcon())
				.setPadding(DisplayUtil.dip2px(mContext, 10), DisplayUtil
						.dip2px(mContext, 10), 0, 0);
		// Only the exact string "false" counts as unread; "true" or any other text shows as read.
		// The IsRead key must be present, because equals is called on its value.
		if (mList.get(position).get("IsRead").equals("false")) {// 是否已读
			// 未读
			mHolder.mIvGoods.setImageVisiable(true);
		} else {
			// 已读
			mHolder.mIvGoods.setImageVisiable(false);
		}
		return convertView;
	}

	public class Mholder {
		TextView mTvTime;
		TextView mTvTitle;
		PromptView mIvGoods;
		TextView mTvdetail;
	}
}
