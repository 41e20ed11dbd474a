/*
 * Binds a list of auction specials to rows showing name, counts, thumbnail, a countdown and a like
 * marker, and wires each row's taps for liking, opening the item list, sharing and reading the
 * delay rule. Rows before index length are in progress and count down to their end time; later
 * rows count down to their start time. Each countdown uses the first entity's server time plus the
 * local time elapsed since staticCurTime. The liked state is kept in the special_praise
 * preferences as one string of entries. It is read on every bind and rewritten after a successful
 * like request, which then triggers a rebind.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AuctionListActivity;
import com.brasaro.yishu.activity.RuleActivity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionFragmentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private DisplayImageOptions options;
	private int length;// 即将开拍和已经开过
	/**
	 * Local clock reading taken when the list's server times were current; the countdown is only
	 * right if it is set at the same moment the first entity's curTime was read.
	 */
	private long staticCurTime;
	/**
	 * Scratch value set on each image tap: 11 for in-progress rows, 12 for upcoming ones, passed
	 * on as the ListAdapterType extra.
	 */
	private int listAdapterType;
	//分享
	private ShareTool shareSDKTool;
	/**
	 * The share popup, tool and entity belong to the whole adapter: a row's share button creates
	 * them, and later popup taps use whichever row created them last.
	 */
	private PopupWindow shareWin;
	private ShareEntity shareEntity;
	/**
	 * One UTC Time is reused for every row, so epoch-millisecond durations split into day-of-year,
	 * hour, minute and second with no zone offset.
	 */
	private Time time;
	private ArrayList<SpecialEntity> entities;
	/**
	 * Preferences file special_praise; its likeNum key holds liked entries as 'y' plus the name,
	 * joined by &&&.
	 */
	SharedPreferences sp;
	/**
	 * likeNum and num only serve as scratch space for parsing that string in getView.
	 */
	private String likeNum;
	private String[] num;

	public void setLength(int length) {
		this.length = length;
	}

	public long getStaticCurTime() {
		return staticCurTime;
	}

	public void setStaticCurTime(long staticCurTime) {
		this.staticCurTime = staticCurTime;
	}

	/**
	 * Keeps the given list object itself, so changes made to it show after notifyDataSetChanged;
	 * staticCurTime starts at construction time.
	 */
	public AuctionFragmentAdapter(Context context,
			ArrayList<SpecialEntity> entities,int length) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		time = new Time(Time.TIMEZONE_UTC);
		this.entities = entities;
		this.length = length;
		sp = mContext.getSharedPreferences("special_praise", Context.MODE_APPEND);
		// Memory and disk caching let rows that are rebound on scroll reuse thumbnails already
		// fetched.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.showImageOnLoading(R.drawable.img_loading)
		// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_loading))
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(context.getResources().getDrawable(R.drawable.img_loading))
		// 设置图片加载/解码过程中错误时候显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		staticCurTime = System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the entity.
		return position;
	}



	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderManager holder;
		// Recycled rows keep their holder in the tag, so view lookups happen only when a row is
		// first created; everything below is set on each bind because a recycled row still shows
		// the previous entity.
		if (convertView == null) {
			holder = new HolderManager();
			convertView = new MyManagerItemView(inflater, mContext);
			holder.itemView = (MyManagerItemView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (HolderManager) convertView.getTag();
		}
		final MyManagerItemView itemview = holder.itemView;
		final SpecialEntity entity =  entities.get(position);
		// Shows the word 喜欢 while the count is zero, otherwise the count itself.
		itemview.tvXHTxt.setText(entity.getLikeNum() == 0?"喜欢":entity.getLikeNum()+"");
		boolean isLike = false;
		// The stored like string is reread on every bind, so likes written by the click handler
		// appear once the list rebinds.
		likeNum = sp.getString("likeNum", "");
		if (!likeNum.isEmpty()) {
			// split drops the trailing empty piece left by the final "&&&". A row counts as liked
			// if a stored entry is its name after the first character and starts with 'y'. When
			// several entries match, the last one decides.
			num = likeNum.split("&&&");
			for (int i = 0; i < num.length; i++) {
				if (!num[i].isEmpty() && num[i].substring(1).equals(entity.getName())) {
					if (num[i].charAt(0) == 'y') {
						isLike = true;
					} else {
						isLike = false;
					}
					entity.setLike(isLike);
				}
			}
			// If no stored entry names this entity, isLike stays false and the entity's own like
			// flag is left unchanged.
			if (isLike) {
				itemview.imgXHed.setVisibility(View.VISIBLE);
			} else {
				itemview.imgXHed.setVisibility(View.INVISIBLE);
			}

		}else{
			itemview.imgXHed.setVisibility(View.INVISIBLE);
		}
		itemview.imgXH.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
					// Disabling the button blocks repeated requests; both callbacks enable it
					// again, and the success path does so even when parsing throws.
					v.setEnabled(false);
					// 喜欢专场
					ApiHelper.getInstance().specPraise(mContext, new HttpUtil.CallBackResultPost() {
						
						@Override
						public void jsonCallback(JSONObject json) {
							try {
								JSONObject data = JSONUtil.getJSONObject(json, "data", null);
								// Only a true Result updates the UI and storage; a false one just
								// enables the button again.
								if ( data.getBoolean("Result")) {
									itemview.changeOne.setText("+1");
									itemview.imgXHed.setVisibility(View.VISIBLE);
									Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.like_speshw_anim);
									itemview.imgXHed.setAnimation(animation);
									// The +1 label appears 100 ms after the marker animation
									// starts and hides 800 ms later, when the entity's count is
									// raised; that count reaches the text only at the next bind.
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											// /同时另一个没有点击事件的赞也会加一，并消失
											Animation anima	= AnimationUtils.loadAnimation(mContext, R.anim.praise_anim);
											itemview.changeOne.setVisibility(View.VISIBLE);
											itemview.changeOne.setAnimation(anima);
											new Handler().postDelayed(new Runnable() {
												
												@Override
												public void run() {
													entity.setLikeNum(entity.getLikeNum()+1);
													itemview.changeOne.setVisibility(View.GONE);
												}
											}, 800);
										}
									}, 100);
									// Rewrites the stored string: an existing entry for this name
									// becomes 'y' plus the name, otherwise one is appended.
									// Example: stored 'yA&&&' and liking B splits to ['yA'], no
									// match leaves i at 1, giving 'yA&&&yB'.
									SharedPreferences.Editor editor = sp.edit();
									String longhistory = sp.getString("likeNum", "");
									if (!longhistory.isEmpty()) {
										String history[] = longhistory.split("&&&");
										int i = 0;
										for (i = 0; i < history.length; i++) {
											if (!history[i].isEmpty() && history[i].substring(1).equals(entity.getName())) {
												history[i] = "y" + entity.getName();
												break;
											}
										}
										StringBuilder sb1 = new StringBuilder();
										for (int j = 0; j < history.length; j++) {
											sb1.append(history[j] + "&&&");
										}
										// i equals the array length only when the search loop ran
										// to the end without a match.
										if (i == history.length) {
											sb1.append("y" + entity.getName());
										}
										 longhistory = sb1.toString();
									}else{
										// An empty store starts a fresh string that ends with a
										// separator.
										longhistory = "y" + entity.getName()+"&&&";
									}
									editor.putString("likeNum", longhistory);
									editor.commit();
									entity.setLike(true);
									// Rebinding makes every visible row reread the updated string.
									notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							v.setEnabled(true);
						}
						
						@Override
						public void errorCallback(JSONObject result) {
							v.setEnabled(true);
							Utility.showToastError(mContext, result);
						}
					}, entity.getId());
					
			}
		});
		//设置title的标签
		
		if (position < length) {
			// Rows before length are in progress and count down to their end time.
			itemview.headLayout.setVisibility(View.VISIBLE);
			// Remaining ms = target time minus the first entity's server time minus the local time
			// elapsed since staticCurTime. Example: end 10,000,000, curTime 4,000,000 and 1,000 ms
			// elapsed give 5,999,000.
			if (entities.get(position).getEndTime()
					- entities.get(0).getCurTime()
					- (System.currentTimeMillis() - staticCurTime) > 0) {
				time.set(entities.get(position).getEndTime()
						- entities.get(0).getCurTime()
						- (System.currentTimeMillis() - staticCurTime));
				// Time.set reads the remaining ms as a UTC epoch instant, so yearDay gives whole
				// days and the other fields give the rest: 90,061,000 ms shows 1天01时01分01秒, with
				// single-digit hours, minutes and seconds padded by a zero.
				itemview.tvTime.setText("距结束 " + time.yearDay + "天"
						+ (time.hour > 9 ? time.hour : "0" + time.hour) + "时"
						+ (time.minute > 9 ? time.minute : "0" + time.minute)
						+ "分"
						+ (time.second > 9 ? time.second : "0" + time.second)
						+ "秒");
			} else {
				// An end time that has been reached or passed shows all zeros instead of a
				// negative duration.
				itemview.tvTime.setText("距结束00天00时00分00秒");
			}
			// Only the first in-progress row shows the section header; the visibility set above is
			// overridden here.
			if(position == 0){
				itemview.tvHeadTitle.setText("推荐专场");
				itemview.tvHeadTishi.setText("正在进行");
				itemview.tvHeadTitle.setTextColor(Color.RED);
				itemview.tvHeadTitle.setTypeface(null, Typeface.BOLD);
				itemview.headLayout.setVisibility(View.VISIBLE);
			}else{
				itemview.headLayout.setVisibility(View.GONE);
			}
			
		} else {
			// Rows from length on are upcoming and count down to their start time, using the same
			// arithmetic as above.
			itemview.headLayout.setVisibility(View.VISIBLE);
			if (entities.get(position).getStartTime()
					- entities.get(0).getCurTime()
					- (System.currentTimeMillis() - staticCurTime) > 0) {
				time.set(entities.get(position).getStartTime()
						- entities.get(0).getCurTime()
						- (System.currentTimeMillis() - staticCurTime));
				itemview.tvTime.setText("距开始还剩 " + time.yearDay + "天"
						+ (time.hour > 9 ? time.hour : "0" + time.hour) + "时"
						+ (time.minute > 9 ? time.minute : "0" + time.minute)
						+ "分"
						+ (time.second > 9 ? time.second : "0" + time.second)
						+ "秒");
			} else {
				itemview.tvTime.setText("距开始还剩00天00时00分00秒");
			}
			// Only the first upcoming row, at index length, carries the upcoming section header.
			if(position == length){
				itemview.tvHeadTitle.setText("今日22:00场");
				itemview.tvHeadTitle.setTextColor(Color.rgb(33+1, 172, 56));
				itemview.tvHeadTitle.setTypeface(null, Typeface.BOLD);
				itemview.tvHeadTishi.setText("即将开拍");
				itemview.headLayout.setVisibility(View.VISIBLE);
			}else{
				itemview.headLayout.setVisibility(View.GONE);
			}
		}
		// 设置item的数据
		final String id = entity.getId();
		// id and isWait are captured now, so the tap handler sends the values from this bind.
		final boolean isWait = entity.isSpecialDelay();
		itemview.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentFromList = new Intent(mContext,
						AuctionListActivity.class);
				intentFromList.putExtra("type", 1);
				if (position < length) {
					listAdapterType = 11;
				} else {
					listAdapterType = 12;
				}
				
				intentFromList.putExtra("ListAdapterType",
						listAdapterType);
				intentFromList.putExtra("special_name", entity.getName());
				intentFromList.putExtra("special_id", id);
				intentFromList.putExtra("isWait", isWait);
				mContext.startActivity(intentFromList);
			}
		});
		itemview.tvShare.setOnClickListener(new View.OnClickListener() {
			// shareUrl belongs to this listener instance and is rebuilt on every tap, using the
			// user id when logged in and 0 otherwise.
			String shareUrl = "";
			@Override
			public void onClick(View v) {

				if (DataUtil.isLogin()) {
					shareUrl = "http://www.artshop.example/mobile/zhuanchang-"+entity.getId()+"-"
							+ SharedHelper.getInstance(mContext).getUserId() + "-9.html";
				} else {
					shareUrl = "http://www.artshop.example/mobile/zhuanchang-"+entity.getId()+"-0-9.html";
				}
				// The listener is also handed to SharePopupWindow, so the popup's buttons come
				// back here and are told apart by view id; each platform case relies on the
				// share-button case having created shareWin and shareSDKTool first.
				switch (v.getId()) {
				case R.id.speshw_lv_item_share:
					shareWin = new SharePopupWindow((Activity) mContext,this);
					shareWin.showAtLocation(itemview.tvCP, Gravity.CENTER, 0, 0);
					shareSDKTool = new ShareTool(mContext);
					shareEntity = new ShareEntity();
					shareEntity.setImageUrl(ApiHelper.getImgUrl(entity.getThumb()));
					shareEntity.setText(entity.getName());
					shareEntity.setUrl(shareUrl);
					shareEntity.setTitle("我在示例app看到的宝贝");
					shareSDKTool.initShareParams(shareEntity);
					shareSDKTool.setPlatformActionListener(platformActionListener);
					break;
				case R.id.share_weixin:
					shareWin.dismiss();
					shareSDKTool.share("Wechat");
					break;
				case R.id.share_pyq:
					shareWin.dismiss();
					shareSDKTool.share("WechatMoments");
					break;
				case R.id.share_sina:
					shareWin.dismiss();
					shareSDKTool.sina();
					break;
				case R.id.share_qzone:
					shareWin.dismiss();
					shareSDKTool.qzone();
					break;
				case R.id.share_qq:
					shareWin.dismiss();
					shareSDKTool.qq();
					break;
				// The SMS case replaces the share entity with one whose only text is the name
				// followed by the link.
				case R.id.share_shortmsg:
					shareWin.dismiss();
					shareEntity = new ShareEntity();
					shareEntity.setText(entity.getName() + shareUrl);
					shareSDKTool.initShareParams(shareEntity);
					shareSDKTool.setPlatformActionListener(platformActionListener);
					shareSDKTool.share("ShortMessage");
					break;
				case R.id.share_delete:
					shareWin.dismiss();
					break;
				}
			}
		});

		// The delay notice shows only for specials flagged as delayed; tapping it opens the rule
		// page on automatic auction extension.
		if (entities.get(position).isSpecialDelay()) {
			itemview.delayTv.setVisibility(View.VISIBLE);
		}else{
			itemview.delayTv.setVisibility(View.GONE);
		}
		itemview.delayTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContext.startActivity(new Intent(mContext,
						RuleActivity.class).putExtra("type", 1).putExtra("name", "竞拍自动延时公告")
						.putExtra("url", "http://www.artshop.example//app/details.html"));
			}
		});
		itemview.tvTitle.setText(entity.getName());
		itemview.tvWGNum.setText(entity.getHits() + "");
		itemview.tvCPNum.setText(entity.getBidTimes() + "");
		itemview.tvPPNum.setText(entity.getGoodsNum() + "个拍品");
		// The thumbnail URL is built from the entity's thumb and resized by ImageTool before
		// loading with the shared options.
		ImageLoader.getInstance().displayImage(ImageTool.getMSizeImageUrl(ApiHelper.getImgUrl(entity.getThumb())),
				itemview.image, options);
		return convertView;
	}
	/**
	 * Reports share failures and cancellations with toasts.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener(){

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			if (!arg0.getName().equals("ShortMessage")) {
			}
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}

	};
}
