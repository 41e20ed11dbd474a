/*
 * Binds MyGoodsEntity records to recycled my_pai_goods_item rows and labels every row according to
 * a page index fixed at construction. On page 0, rows are split into unprocessed, unpaid and
 * in-progress orders, and the first two get an action. On page 1, a row shows invalid unless
 * nothing is left to pay. On page 2, every row shows paid. The deadline line comes from the
 * order's over time formatted by StringUtil.toDate, and child views are cached in a ViewHolder
 * tag.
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
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.StringUtil;

import java.util.List;

public class MyLimitPaiGoodsAdapter2 extends BaseAdapter {

	/**
	 * The page index cannot be changed later because there is no setter, so showing another page
	 * needs a new adapter.
	 */
	public MyLimitPaiGoodsAdapter2(Context mContentext, List<MyGoodsEntity> mList,int curPageIndex) {
		super();
		this.mContext = mContentext;
		this.mList = mList;
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCurPageIndex=curPageIndex;
	}

	private Context mContext;
	private List<MyGoodsEntity> mList;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private int mCurPageIndex;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_pai_goods_item, null);
			holder.ivGoodsPic = (ImageView) convertView
					.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tvGoodsName);
			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvTime);
			holder.tvGoodsPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			holder.tvAction = (TextView) convertView
					.findViewById(R.id.tvAction);
			holder.mTvEndTime=(TextView) convertView.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyGoodsEntity entity = mList.get(position);
		holder.tvGoodsName.setText(entity.getGoodsName());
		holder.tvCreateTime.setText(entity.getCreatTime());
		holder.tvGoodsPrice.setText("￥"+entity.getGoodsPrice());
		holder.mTvEndTime.setText(Html.fromHtml("付款截止时间："+"<font color=black >"+StringUtil.toDate(entity.getOrderOverTime())+"</font>"));
		imageLoader.displayImage("http://res.example/" + ImageTool.getSSizeImageUrl( entity.getImageUrl() ), 
				holder.ivGoodsPic);
		int orderState = entity.getOrderState();
		
		// Every row in this adapter takes the same branch. An index other than 0, 1 or 2 leaves
		// the label and action as the layout inflated them, since nothing here sets them.
		switch (mCurPageIndex) {
		case 0:
			 if(orderState == 0){
				holder.tvOrderState.setText("未处理");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.red));
				holder.tvAction.setVisibility(View.VISIBLE);
				holder.tvAction.setText("确认订单");
			}else if(orderState == 5){
				holder.tvOrderState.setText("未付款");
				holder.tvAction.setVisibility(View.VISIBLE);
				holder.tvAction.setText("支付余款");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.red));
			}else{
				holder.tvOrderState.setText("处理中");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.red));
				holder.tvAction.setVisibility(View.GONE);
			}
			break;
		case 1:
			// This is an exact comparison with zero: an amount left to pay of 0 clears the label,
			// and any other amount, such as 50, shows invalid.
			if(entity.getNeedPayAmount()==0.00){
				holder.tvOrderState.setText("");
			}else{
				holder.tvOrderState.setText("无效");
			}
			// The grey color is applied even when the label is empty.
			holder.tvOrderState.setTextColor(mContext.getResources()
					.getColor(R.color.text_ass));
			holder.tvAction.setVisibility(View.GONE);
			break;
		case 2:
			holder.tvOrderState.setText("已付款");
			holder.tvOrderState.setTextColor(mContext.getResources()
					.getColor(R.color.green));
			holder.tvAction.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return convertView;
	}
   
	private class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName, tvOrderState, tvAction, tvCreateTime,tvGoodsPrice,mTvEndTime;

	}

	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	/**
	 * Replaces the list reference that getCount and getView read.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}

}
