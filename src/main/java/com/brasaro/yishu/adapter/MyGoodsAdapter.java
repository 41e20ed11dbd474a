/*
 * Binds a list of MyGoodsEntity records to recycled rows of the my_goods_item layout. Each row is
 * filled with the name, time, price and image, and then with a status label and an action view.
 * How the status shows depends on each entity's goods type, order state and pay state, and on the
 * adapter-wide type value set through setType. The list and the type are read on every getView
 * call, so a change made through the setters appears only after the list rebinds its rows. Child
 * views are cached in a ViewHolder stored as the row's tag.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;

import java.util.List;

public class MyGoodsAdapter extends BaseAdapter {

	/**
	 * Takes the shared ImageLoader instance and an inflater from the given context; the list is
	 * kept by reference, not copied.
	 */
	public MyGoodsAdapter(Context mContentext, List<MyGoodsEntity> mList) {
		super();
		this.mContext = mContentext;
		this.mList = mList;
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Context mContext;
	private List<MyGoodsEntity> mList;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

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

	/**
	 * Display mode applied after the per-entity rules, defaulting to 0: 1 hides the action, 2
	 * marks type-0 goods as unpaid, and 0 hides both the label and the action for type-0 goods.
	 */
	private int type = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row, so the children are looked up once and kept in a
		// holder tag that recycled rows reuse without calling findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_goods_item, null);
			holder.ivGoodsPic = (ImageView) convertView
					.findViewById(R.id.ivGoodsPic);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tvGoodsName);
			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
			// Read before any state color is applied, so it holds the layout's own color and can
			// restore recycled rows.
			holder.defaultStateColor = holder.tvOrderState.getTextColors();
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvTime);
			holder.tvGoodsPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			holder.tvAction = (TextView) convertView
					.findViewById(R.id.tvAction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyGoodsEntity entity = mList.get(position);
		holder.tvGoodsName.setText(entity.getGoodsName());
		holder.tvCreateTime.setText(entity.getTime());
		int goodsState = entity.getGoodsType();
		// Goods type 0 shows the bid price and any other type shows the listed price; for example,
		// type 1 with a price of 200 shows ￥200.
		if(entity.getGoodsType()==0){
			holder.tvGoodsPrice.setText("￥"+entity.getBid_price());
		}else{
			holder.tvGoodsPrice.setText("￥"+entity.getGoodsPrice());
		}
		imageLoader.displayImage("http://res.example/" + entity.getImageUrl(),
				holder.ivGoodsPic);
		int orderState = entity.getOrderState();
		int payState =entity.getPayState();
		// A recycled row may still carry an earlier status's text, color or hidden state, so all
		// three are reset first; a row that matches no case below ends with an empty label in the
		// default color.
		holder.tvOrderState.setText("");
		holder.tvOrderState.setTextColor(holder.defaultStateColor);
		holder.tvOrderState.setVisibility(View.VISIBLE);
		// Only goods type 1 gets an order-state label, and states outside 0 to 4 leave it empty.
		if(goodsState==1){
			switch (orderState) {
			case 0:
				holder.tvOrderState.setText("未确认");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.red));
				holder.tvAction.setVisibility(View.GONE);
				if(payState==0){
					holder.tvAction.setVisibility(View.VISIBLE);

				}else{
					holder.tvAction.setVisibility(View.GONE);

				}
				break;
			case 1:
				holder.tvOrderState.setText("确认");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.green));
				break;
			case 2:
				holder.tvOrderState.setText("已取消");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.text_ass));
				holder.tvAction.setVisibility(View.GONE);
				break;
			case 3:
				holder.tvOrderState.setText("无效");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.text_ass));
				holder.tvAction.setVisibility(View.GONE);
				break;
			case 4:
				holder.tvOrderState.setText("退货");
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.text_ass));
				holder.tvAction.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		// This runs after the switch and sets the action's visibility in every case, so this check
		// decides it. For example, orderState 0 with payState 1 hides the action in the switch,
		// and type 0 then shows it here.
		if (type == 1) {
			holder.tvAction.setVisibility(View.GONE);
		} else {
			holder.tvAction.setVisibility(View.VISIBLE);
		}
		// For type-0 goods these last checks decide the outcome: mode 2 forces the unpaid text and
		// shows the action, while mode 0 hides both.
		if (entity.getGoodsType()==0&&type==2) {
			holder.tvOrderState.setVisibility(View.VISIBLE);
			holder.tvOrderState.setText("未付款");
			holder.tvAction.setVisibility(View.VISIBLE);

		}
		if (entity.getGoodsType()==0&&type==0) {
			holder.tvOrderState.setVisibility(View.GONE);
			holder.tvAction.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName, tvOrderState, tvAction, tvCreateTime,
				tvGoodsPrice;
		ColorStateList defaultStateColor;

	}

	public List<MyGoodsEntity> getmList() {
		return mList;
	}

	/**
	 * Swaps the list reference that getCount and getView read on their next call.
	 */
	public void setmList(List<MyGoodsEntity> mList) {
		this.mList = mList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
