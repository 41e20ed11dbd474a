/*
 * Binds a list of prize records to list rows, each showing picture, name, price, an expiry line
 * and a claim status, and lets the user act on a prize. Tapping the claim button sends a
 * logged-out user to login. Otherwise a state-1 prize opens a share popup whose buttons
 * (mClickListener) drive a GoldShareTool built for that prize, and a finished share is reported
 * through shareBack before the submit screen opens. A state-2 prize opens the submit screen
 * directly, and tapping the row header opens the prize details by gift id. shareWin, goldShareTool
 * and userId are adapter-wide fields, so only the popup and tool from the latest claim tap are
 * live.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MyPrizeSubmitActivity;
import com.brasaro.yishu.activity.PrizeDetailsActivity;
import com.brasaro.yishu.entity.MyPrizeEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.GoldShareTool;
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyPrizeAdapter extends BaseAdapter {
	private List<MyPrizeEntity> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Overwritten with the id of each row as it is bound; shareBack reads the prize id from its
	 * own entity instead.
	 */
	private String id;
	private GoldShareTool goldShareTool;
	private ShareEntity shareEntity;
	/**
	 * Read from stored preferences on each logged-in claim tap; shareBack reports to the server
	 * only when it is non-zero.
	 */
	private int userId;
	/**
	 * Scratch copy of the state of the row currently being bound in getView.
	 */
	private int state;

	/**
	 * The list is held by reference, so a caller that changes it must call notifyDataSetChanged
	 * itself.
	 */
	public MyPrizeAdapter(Context context, List<MyPrizeEntity> mList) {
		this.mContext = context;
		this.mList = mList;
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater) context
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
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows get the
		// cached holder back from the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_prize_list_item, null);
			holder.ivPrizePic = (ImageView) convertView
					.findViewById(R.id.ivPrizePic);
			holder.ivPrizeState = (ImageView) convertView
					.findViewById(R.id.ivPrizeState);
			holder.tvPrizeName = (TextView) convertView
					.findViewById(R.id.tvPrizeName);
			holder.tvPrizePrice = (TextView) convertView
					.findViewById(R.id.tvPrizePrice);
			holder.tvPrizeTime = (TextView) convertView
					.findViewById(R.id.tvPrizeTime);
			holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
			holder.tvGet = (TextView) convertView.findViewById(R.id.tvGet);
			holder.rlPrizeHeader = (RelativeLayout) convertView
					.findViewById(R.id.rlPrizeHeader);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyPrizeEntity entity = mList.get(position);
		// The spacer view takes the intrinsic height of the crcle drawable so the strip matches
		// that image.
		Drawable drawable=mContext.getResources().getDrawable(R.drawable.crcle);
		int h=drawable.getIntrinsicHeight();
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.view.getLayoutParams();
		linearParams.height=h;
		holder.view.setLayoutParams(linearParams);
		id = entity.getId();
		imageLoader.displayImage("http://res.shop.example" + entity.getPic(),
				holder.ivPrizePic);
		holder.tvPrizeName.setText(entity.getName());
		holder.tvPrizePrice.setText("￥" + entity.getPrice());
		// A negative end time means no expiry. Otherwise the value is multiplied by 1000 before
		// formatting, e.g. 1500000000 becomes 1500000000000. A non-numeric end time makes
		// parseLong throw.
		if (Long.parseLong(entity.getEndTime()) < 0) {
			holder.tvPrizeTime.setText("有效期:永久");
		} else {
			holder.tvPrizeTime.setText("有效期至   "
					+ Utility.dataFormat_custom(
							Long.parseLong(entity.getEndTime()) * 1000,
							"yyyy年MM月dd日 "));
		}
		// The listener captures position and re-reads the list when tapped, so it acts on whatever
		// entry sits there at tap time.
		holder.tvGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DataUtil.isLogin() == false) { // 未登录
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// parseInt throws if the stored user id is not numeric.
					userId = Integer.parseInt(SharedHelper.getInstance(
							mContext).getUserId());
					final MyPrizeEntity entity = mList.get(position);
					// Only states 1 and 2 react to a tap; any other state does nothing.
					switch (entity.getState()) {
					case 1:
						// The popup replaces the shared shareWin field, which mClickListener
						// dismisses on each button press.
						shareWin = new ShareBottomPopup(mContext, mClickListener);
						shareWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						((ShareBottomPopup) shareWin).getShortMsg()
								.setVisibility(View.INVISIBLE);
						// The share payload holds a title, a message naming the prize, an image
						// address built from the picture path, and a landing address.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("title", "【幸运老虎机】");
						map.put("content", "人气爆棚了，抽到了" + entity.getName()
								+ ",和我一起来玩~");
						map.put("image", "http://res.shop.example" + entity.getPic());
						map.put("url",
								"http://a.app.qq.com/o/simple.jsp?pkgname=com.brasaro.yishu&g_f=991653");
						// Completion of a share hands this row's entity to shareBack, which
						// reports the share and then opens the submit screen.
						goldShareTool = new GoldShareTool(
								mContext,
								new ShareSuccessCallBack() {
									@Override
									public void shareOnComplete() {
										shareBack(mContext, entity);

									}

								}, map);
						break;
					case 2:
						// These extra keys are the same set that shareBack sends after a completed
						// share.
						Intent intent= new Intent(mContext, MyPrizeSubmitActivity.class);
						intent.putExtra("id", entity.getId());
						intent.putExtra("photo", entity.getPic());
						intent.putExtra("name", entity.getName());
						intent.putExtra("endtime", entity.getEndTime());
						intent.putExtra("price", entity.getPrice());
						mContext.startActivity(intent);
						break;
					}

				}
			}
		});
		holder.rlPrizeHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyPrizeEntity entity = mList.get(position);
				String gid = entity.getGiftId();
				mContext.startActivity(new Intent(mContext,
						PrizeDetailsActivity.class).putExtra("gift_id", gid));
			}
		});
		// 根据类型和状态设置领取状态的显示
		state=entity.getState();
		// A nonzero type styles the row as claimed first. The switch below restyles only type-0
		// rows for states 1 to 3, while state 4 marks the row expired whatever its type.
		int type = entity.getType();
		if(type != 0){
			holder.tvGet.setVisibility(View.GONE);
			holder.tvState.setText("已领取");
			holder.rlPrizeHeader.setBackgroundColor(mContext.getResources().getColor(R.color.crcle));
			holder.view.setBackgroundResource(R.drawable.pingpu);
			holder.ivPrizeState.setBackgroundResource(R.drawable.prize_state_got);
		}
		// Each branch sets all five status views so a recycled row keeps none of the previous
		// row's look. E.g. type 0 with state 2 shows the claim button and the unclaimed label;
		// type 1 with state 2 stays claimed; state 4 shows expired.
		switch (state) {
		case 1:
		case 2:
			if(type == 0){
				holder.tvGet.setVisibility(View.VISIBLE);
				holder.tvState.setText("未领取");
				holder.view.setBackgroundResource(R.drawable.pingpu_grag);
				holder.rlPrizeHeader.setBackgroundColor(mContext.getResources().getColor(R.color.crcleHui));
				holder.ivPrizeState.setBackgroundResource(R.drawable.prize_state_ungot);
			}
			break;
		case 3:
			if(type == 0){
				holder.tvGet.setVisibility(View.GONE);
				holder.tvState.setText("已领取");
				holder.rlPrizeHeader.setBackgroundColor(mContext.getResources().getColor(R.color.crcle));
				holder.view.setBackgroundResource(R.drawable.pingpu);
				holder.ivPrizeState.setBackgroundResource(R.drawable.prize_state_got);
			}
			break;
		case 4:
			holder.tvGet.setVisibility(View.GONE);
			holder.tvState.setText("已过期");
			holder.view.setBackgroundResource(R.drawable.pingpu_grag);
			holder.rlPrizeHeader.setBackgroundColor(mContext.getResources().getColor(R.color.crcleHui));
			holder.ivPrizeState.setBackgroundResource(R.drawable.prize_state_passtime);
			break;
		}

		return convertView;
	}

	/**
	 * Created on each state-1 claim tap; mClickListener dismisses it, so it expects a popup to
	 * have been shown.
	 */
	private PopupWindow shareWin = null;
	/**
	 * Every share target dismisses the popup first and then hands off to the current
	 * goldShareTool. The copy button puts the tool's URL on the clipboard, shows a toast and
	 * leaves the popup open.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share_delete:
				shareWin.dismiss();
				break;
			case R.id.share_qq:
				shareWin.dismiss();
				goldShareTool.shareToQQ();
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				goldShareTool.shareToWechat();
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				goldShareTool.shareToSina();
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				goldShareTool.shareToWechatMoments();
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				goldShareTool.shareToQzone();
				break;
			case R.id.share_copy:
				Utility.copy(goldShareTool.getUrlString(), mContext);
				Utility.showToast(mContext, "已复制到剪贴板");
				break;
			}
		}
	};

	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	private class ViewHolder {
		private ImageView ivPrizePic;
		private ImageView ivPrizeState;
		private TextView tvPrizeName;
		private TextView tvPrizePrice;
		private TextView tvPrizeTime;
		private TextView tvState;
		private TextView tvGet;
		private RelativeLayout rlPrizeHeader;
		private View view;

	}

	/**
	 * 分享成功后执行的操作
	 * 
	 * @param context
	 */
	private void shareBack(Context context, final MyPrizeEntity entity) {
		// With a user id present, it sends the prize id and Constants.UserId. On success it opens
		// the submit screen with the same extras as a state-2 tap; on error it shows the response
		// as a toast.
		if (userId != 0) {
			String id = entity.getId();
			ApiHelper.getInstance().appshare(context,
					new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject data) {
							Intent intent= new Intent(mContext, MyPrizeSubmitActivity.class);
							intent.putExtra("id", entity.getId());
							intent.putExtra("photo", entity.getPic());
							intent.putExtra("name", entity.getName());
							intent.putExtra("endtime", entity.getEndTime());
							intent.putExtra("price", entity.getPrice());
							mContext.startActivity(intent);
						}

						@Override
						public void errorCallback(JSONObject data) {
							Utility.showToastError(mContext, data);
						}
					}, id, Constants.UserId);
		}
	}

	/**
	 * Returns the tool built by the latest state-1 claim tap, or null before any such tap unless
	 * one was set.
	 */
	public GoldShareTool getGoldShareTool() {
		return goldShareTool;
	}

	public void setGoldShareTool(GoldShareTool goldShareTool) {
		this.goldShareTool = goldShareTool;
	}
}
