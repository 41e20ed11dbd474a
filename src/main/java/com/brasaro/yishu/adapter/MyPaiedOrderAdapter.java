/*
 * Builds rows of an order summary list: each MyGoodsEntity becomes a row with image, name, bid
 * time, price, a state label, two action buttons and a one-character source tag. The state label
 * and buttons come from the order state code, in some states refined by the amount still to pay.
 * The tag comes from the channel id, then the order flag, then the first character of the order
 * flag name. Clicks on either button go to one listener supplied by the caller, which finds the
 * row through the position stored as the button's tag.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;

/**
 * 订单汇总列表适配器
 * 
 */
public class MyPaiedOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyGoodsEntity> mList;
	private ImageLoader imageLoader;
	/**
	 * Shared by both action buttons of every row; it tells rows apart only by the position tag set
	 * in getView.
	 */
	private OnClickListener mClickListener;

	public MyPaiedOrderAdapter(Context context, List<MyGoodsEntity> mList,
			OnClickListener clickListener) {
		this.mContext = context;
		this.mList = mList;
		this.imageLoader = ImageLoader.getInstance();
		this.mClickListener = clickListener;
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

	public List<MyGoodsEntity> getList() {
		return mList;
	}

	/**
	 * Swaps the backing list and notifies so the list view rebinds every visible row.
	 */
	public void setList(List<MyGoodsEntity> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only new rows inflate and look up child views; the holder is stored as the tag so
			// recycled rows skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_common_item_new, null, false);

			holder = new ViewHolder();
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
			holder.tvActionSub = (TextView) convertView
					.findViewById(R.id.tvActionSub);
			holder.tvActionMain = (TextView) convertView
					.findViewById(R.id.tvActionMain);
			holder.tvOrderFrom = (TextView) convertView
					.findViewById(R.id.ivGoodsTag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		final MyGoodsEntity entity = mList.get(position);

		// Tags and listeners are set on every bind, not only on inflation, because a recycled row
		// would otherwise still carry the position of the row it showed before; a view first used
		// for row 2 and reused for row 9 must report 9.
		holder.tvActionMain.setTag(position);
		holder.tvActionSub.setTag(position);

		holder.tvActionMain.setOnClickListener(mClickListener);
		holder.tvActionSub.setOnClickListener(mClickListener);

		holder.tvGoodsName.setText(entity.getAct_name());
		holder.tvCreateTime.setText(entity.getBid_time());
		holder.tvGoodsPrice.setText("￥" + entity.getBid_price());

		imageLoader.displayImage(
				"http://res.shop.example"
						+ ImageTool.getSSizeImageUrl(entity.getImageUrl()),
				holder.ivGoodsPic);

		// Each branch sets label text, color and the visibility of both buttons; a state code with
		// no branch here leaves these as a recycled row last set them.
		int orderState = entity.getOrderState();
		double soAmount = entity.getNeedPayAmount();
		if (orderState == 0) {// 待确认
			holder.tvOrderState.setText("未处理");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.VISIBLE);
			holder.tvActionSub.setVisibility(View.VISIBLE);
			holder.tvActionMain.setText("确认订单");
			holder.tvActionSub.setText("取消订单");
		} else if (orderState == 5) {
			// In state 5 the remaining amount decides the case: exactly 0.0 counts as paid and
			// hides both buttons, while for example 30.0 offers paying the balance or cancelling.
			if (soAmount == 0.0) {
				holder.tvOrderState.setText("已付款");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
				// INVISIBLE rather than GONE keeps the buttons' space, so the row layout does not
				// shift between states.
				holder.tvActionMain.setVisibility(View.INVISIBLE);
				holder.tvActionSub.setVisibility(View.INVISIBLE);
			} else {
				holder.tvOrderState.setText("未付款");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tvActionMain.setVisibility(View.VISIBLE);
				holder.tvActionSub.setVisibility(View.VISIBLE);
				holder.tvActionMain.setText("支付余款");
				holder.tvActionSub.setText("取消订单");
			}
		} else if (orderState == 10) {
			holder.tvOrderState.setText("已付款");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		}
		else if (orderState == 20) {
			holder.tvOrderState.setText("待发货");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		} else if (orderState == 100) {
			holder.tvOrderState.setText("已发货");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			// The shipped state is the only one whose second button shows the logistics action
			// instead of cancelling.
			holder.tvActionMain.setVisibility(View.VISIBLE);
			holder.tvActionSub.setVisibility(View.VISIBLE);
			holder.tvActionMain.setText("确认收货");
			holder.tvActionSub.setText("查看物流");
		} else if (orderState == 200) {
			holder.tvOrderState.setText("已送达");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		} else if (orderState == 300) {
			holder.tvOrderState.setText("交易成功");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		} else if (orderState == 301) {
			holder.tvOrderState.setText("交易失败");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		}// 状态负
		else if (orderState == -10) {
			// State -10 reuses the layouts of states 0 and 5: a zero amount offers confirming, any
			// other amount offers paying the balance, both with cancelling as the second button.
			if (soAmount == 0.0) {
				holder.tvOrderState.setText("未处理");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tvActionMain.setVisibility(View.VISIBLE);
				holder.tvActionSub.setVisibility(View.VISIBLE);
				holder.tvActionMain.setText("确认订单");
				holder.tvActionSub.setText("取消订单");
			} else {
				holder.tvOrderState.setText("未付款");
				holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tvActionMain.setVisibility(View.VISIBLE);
				holder.tvActionSub.setVisibility(View.VISIBLE);
				holder.tvActionMain.setText("支付余款");
				holder.tvActionSub.setText("取消订单");
			}
		} else if (orderState == -100) {
			// Only the cancelled state uses the grey color; every other listed state uses red.
			holder.tvOrderState.setText("订单已取消");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(
					R.color.grey_my));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		} else if (orderState == 210) {
			holder.tvOrderState.setText("退货中");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		} else if (orderState == 201) {// 未送达 state
			holder.tvOrderState.setText("未送达");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		} else if (orderState == 202) {// 用户拒收 state
			holder.tvOrderState.setText("用户拒收");
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.tvActionMain.setVisibility(View.INVISIBLE);
			holder.tvActionSub.setVisibility(View.INVISIBLE);
		}

		int orderFlag = entity.getOrderFlag();
		String orderFlagName = entity.getOrderFlagName();

		// The channel check runs first, so it wins over the flag; for example channel 19 with
		// order flag 1 gets the blue tag rather than the red auction tag.
		int channelId = entity.getChannelId();
		// The single | on booleans evaluates every comparison but gives the same result as ||.
		if (channelId == 17 | channelId == 19 | channelId == 37) {// 值购渠道
			holder.tvOrderFrom.setText("值");
			holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
					.getColor(R.color.worthtobuy_blue));
		} else if (orderFlag == 101 | orderFlag == 100 | orderFlag == 1) {
			holder.tvOrderFrom.setText("拍");
			holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
					.getColor(R.color.paimai_red));
		} else if (orderFlag == 127 | orderFlag == 123 | orderFlag == 124
				| orderFlag == 125 | orderFlag == 126 | orderFlag == 2
				| orderFlag == 121 | orderFlag == 122) {
			holder.tvOrderFrom.setText("秒");
			holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
					.getColor(R.color.seckill_yellow));
		} else if (orderFlag == 5) {
			holder.tvOrderFrom.setText("值");
			holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
					.getColor(R.color.worthtobuy_blue));

		} else if (orderFlag == 3) {
			holder.tvOrderFrom.setText("展");
			holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
					.getColor(R.color.grey_cc));
		} else if (orderFlagName.length() > 0) {
			orderFlagName = orderFlagName.substring(0, 1);

			if (orderFlagName.equals("秒")) {
				holder.tvOrderFrom.setText("秒");
				holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
						.getColor(R.color.seckill_yellow));
			} else if (orderFlagName.equals("拍")) {
				holder.tvOrderFrom.setText("拍");
				holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
						.getColor(R.color.paimai_red));
			} else {
				holder.tvOrderFrom.setText(entity.getOrderFlagName().substring(
						0, 1));
				holder.tvOrderFrom.setBackgroundColor(mContext.getResources()
						.getColor(R.color.grey_cc));
			}
		} else {
			// An empty flag name clears both the text and the background, which a recycled row
			// would otherwise keep from its previous item.
			holder.tvOrderFrom.setText("");
			holder.tvOrderFrom.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView ivGoodsPic;
		TextView tvGoodsName;
		TextView tvOrderState;
		TextView tvCreateTime;
		TextView tvGoodsPrice;
		TextView tvOrderFrom;
		TextView tvActionMain;
		TextView tvActionSub;
	}
}
