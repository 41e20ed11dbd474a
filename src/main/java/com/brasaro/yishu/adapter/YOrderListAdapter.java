/*
 * Binds a list of goods orders into recycled rows of one layout, caching each row's child views in
 * a holder kept as the row's tag. Each row shows the order's name, creation time, price, payment
 * deadline and a small-size picture. The status label, its color and the action button depend on
 * two things: the page index fixed at construction and the order's own state. The list is held by
 * reference and can be swapped through setmList.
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

import java.util.List;

public class YOrderListAdapter extends BaseAdapter {
	
	private List<MyGoodsEntity> mList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context mContext;

    /** 当前页面索引0:未处理  1：无效订单 2：已付款 */
    private int mCurPageIndex;

	/**
	 * The ImageLoader singleton and the inflater are resolved once. The page index never changes
	 * afterwards, so one adapter serves one page.
	 */
	public YOrderListAdapter(Context context, List<MyGoodsEntity> list, int curPageIndex) {
		this.mContext = context;
		this.mList = list;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCurPageIndex = curPageIndex;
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
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row is free for reuse, so a new row is inflated and its
		// child views are cached in a holder stored as its tag. Otherwise the holder set here
		// earlier is read back.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_pai_goods_item, null);
			viewHolder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.ivGoodsPic);
			viewHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
			viewHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tvOrderState);
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvAction = (TextView) convertView.findViewById(R.id.tvAction);
            viewHolder.mTvEndTime = (TextView)convertView.findViewById(R.id.tv_endtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyGoodsEntity myGoodsEntity = mList.get(position);
		// 设置商品信息
		viewHolder.tvGoodsName.setText(myGoodsEntity.getGoodsName());
		viewHolder.tvCreateTime.setText(myGoodsEntity.getCreatTime());
		// The price is prefixed with the fullwidth yen sign U+FFE5.
		viewHolder.tvGoodsPrice.setText("\uffe5" + myGoodsEntity.getGoodsPrice());
        // Only the deadline value is wrapped in a font tag, so it alone renders black after the
        // label.
        viewHolder.mTvEndTime.setText(Html.fromHtml("付款截止时间："+"<font color=black >"+myGoodsEntity.getFailPayTime()+"</font>"));
        // ImageTool maps the image path to its small-size form before the resource host is
        // prefixed.
        imageLoader.displayImage("http://res.shop.example" + ImageTool.getSSizeImageUrl(myGoodsEntity.getImageUrl()), viewHolder.ivGoodsPic);
		// 根据订单状态设置相应字体颜色,是否显示操作按钮
		int orderState = myGoodsEntity.getOrderState();
		// Each case sets both the label and the action's visibility, so a reused row never keeps
		// another order's button. On page 0, state 0 and state 5 each show an action, and any
		// other state hides it. An index outside 0 to 2 leaves the reused row's status untouched.
		switch (mCurPageIndex) {
			case 0:
                if(orderState == 0){
                    viewHolder.tvOrderState.setText("未处理");
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                    viewHolder.tvAction.setVisibility(View.VISIBLE);
                    viewHolder.tvAction.setText("确认订单");
                }else if(orderState == 5){
                    viewHolder.tvOrderState.setText("未付款");
                    viewHolder.tvAction.setVisibility(View.VISIBLE);
                    viewHolder.tvAction.setText("支付余款");
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                }else {
                    viewHolder.tvOrderState.setText("处理中");
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                    viewHolder.tvAction.setVisibility(View.GONE);
                }
				break;
			case 1:
                // On this page, an order whose needed pay amount is zero shows an empty label.
                if (myGoodsEntity.getNeedPayAmount() == 0) {
                    viewHolder.tvOrderState.setText("");
                }else {
                    viewHolder.tvOrderState.setText("无效");
                }
				viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.text_ass));
				viewHolder.tvAction.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.tvOrderState.setText("已付款");
				viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.green));
				viewHolder.tvAction.setVisibility(View.GONE);
				break;
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView ivGoodsPic;
		private TextView tvGoodsName;
		private TextView tvOrderState;
		private TextView tvCreateTime;
		private TextView tvGoodsPrice;
        private TextView mTvEndTime;
		private TextView tvAction;
	}

	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	/**
	 * This only replaces the reference; rows refresh once the caller runs notifyDataSetChanged.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}
}
