/*
 * Fills each row of a master-special list from a map of string fields: the master's avatar, name
 * and HTML description, one product with its price, and collect and praise marks with a praise
 * count. Tapping the row opens the product detail. For the collect, praise and pay controls, a
 * user who is not logged in is sent to LoginActivity; otherwise collect and praise change the
 * row's views at once, write the new state into the same map so a later redraw shows it, and send
 * a request through ApiHelper. Pay calls getBuyInfo, which shows the optional dialog from
 * setDialog, asks the server to create an order, and opens OrderCommitActivity when the answer's
 * status is 200. Each control's tag holds its row's MyHolder so the listeners can reach the
 * sibling views.
 */
package com.brasaro.yishu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.YWorthToBuyDetailActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.AnimUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 该adapter用于装配大师专场的所有内容
 */
public class YMasterSpecialAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 需要装配的数据集合*/
	private List<Map<String, String>> mList = null;
	/** 用户ID*/
	private String userId = "";
	/** 弹窗*/
	private Dialog mDialog = null;
	
	/**
	 * Applied only to the avatar; the product image call passes no options, so the image loader's
	 * defaults apply there.
	 */
	private DisplayImageOptions options = null;
	
	public YMasterSpecialAdapter(Context context, List<Map<String, String>> mList){
		this.mContext = context;
		this.mList = mList;
		userId = SharedHelper.getInstance(context).getUserId();
		options = new DisplayImageOptions.Builder()
		  .cacheInMemory(true)
		  .cacheOnDisk(false)
		  .showImageForEmptyUri(R.drawable.slotmachine_user_icon)
		  .showImageOnFail(R.drawable.slotmachine_user_icon)
		  .showImageOnLoading(R.drawable.slotmachine_user_icon)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .displayer(new FadeInBitmapDisplayer(1500, true, true, true))
		  .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		  .build();
	}
	
	/** 刷新*/
	public void setList(List<Map<String, String>> mList){
		// Keeps the caller's list by reference; the listeners write into these same maps.
		this.mList = mList;
		notifyDataSetChanged();
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Shown while an order is being created and dismissed when it ends; with null, ordering works
	 * without a dialog.
	 */
	public void setDialog(Dialog dialog){
		this.mDialog = dialog;
	}
	
	public List<Map<String, String>> getList(){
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
		MyHolder mHolder = null;
		// Only a new row is inflated and searched for views; a recycled row takes its MyHolder
		// back from the tag.
		if (convertView == null) {
			mHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_masterspecial, null);
			//头像
			mHolder.mHeadPic = (CircleImage) convertView.findViewById(R.id.master_ad_iv_head);
			//大师姓名
			mHolder.mTvName = (TextView) convertView.findViewById(R.id.master_ad_tv_name);
			//大师介绍
			mHolder.mTvdetail = (TextView) convertView.findViewById(R.id.master_ad_tv_detail);
			//商品图
			mHolder.mIvGoodsPhoto = (ImageView) convertView.findViewById(R.id.master_ad_iv_works);
			//商品名称
			mHolder.mTvGoodsName = (TextView) convertView.findViewById(R.id.master_ad_tv_worksname);
			//商品价格
			mHolder.mTvPrice = (TextView) convertView.findViewById(R.id.master_ad_tv_price);
			// 黄色的收藏按钮
			mHolder.mIvcollectionYellow = (ImageView) convertView.findViewById(R.id.master_ad_iv_collection_yellow);
			// 红色的赞
			mHolder.mIvzambiaRed = (ImageView) convertView.findViewById(R.id.master_ad_iv_zambia_red);
			// 黄色的收藏，下面的TextView
			mHolder.mTvCollection = (TextView) convertView.findViewById(R.id.master_ad_tv_collectionnum);
			// 红色粉线赞的TextView
			mHolder.mTvzambia = (TextView) convertView.findViewById(R.id.master_ad_tv_zambianum);
			// 空心的黄色收藏按钮
			mHolder.mIvCollection = (ImageView) convertView.findViewById(R.id.master_ad_iv_collection);
			// 付款
			mHolder.mBtnBuy = (Button) convertView.findViewById(R.id.master_ad_btn_pay);
			// 空心的赞
			mHolder.mIvzambia = (ImageView) convertView.findViewById(R.id.master_ad_iv_zambia);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}
		// Final so every listener created below captures this position's map. Their put calls
		// change the shared list, so the next bind of this position shows the new collect and
		// praise state.
		final Map<String, String> map = mList.get(position);
	
				/**
				 * 头像
				 */
				ImageLoader
					.getInstance()
					.displayImage(
					   ImageTool.getSSizeImageUrl("http://res.shop.example" + map.get("master_imgs")), 
					   mHolder.mHeadPic, 
					   options);
				
				/**
				 * 姓名
				 */
				mHolder.mTvName.setText(map.get("master_name"));
				
				/**
				 * 大师介绍
				 */
				mHolder.mTvdetail.setText(Html.fromHtml(map.get("master_desc")));
				
				/**
				 * 商品图
				 */
				ImageLoader
				   .getInstance()
				   .displayImage(
				     ImageTool.getMSizeImageUrl("http://res.shop.example" + map.get("thumb")),
				     mHolder.mIvGoodsPhoto);
				mHolder.mTvGoodsName.setText(
						map.get("skgoods_name")
						);
				
				/**
				 * 商品价格
				 */
				   mHolder.mTvPrice
				   .setText(
				     '￥' + 
				     map.get("skgoods_killprice"));
				
				   // true  代表收藏过
				   if (map.get("is_collect").equals("false")) {
				   
				    mHolder.mIvcollectionYellow.setVisibility(View.GONE);
				    mHolder.mTvCollection.setText("收藏");
				    
				   }else if (map.get("is_collect").equals("true")) {
				   
				    mHolder.mIvcollectionYellow.setVisibility(View.VISIBLE);
				    mHolder.mTvCollection.setText("已收藏");
				  
				   }
				   
				   // The same rule holds for is_praise: only "false" hides the red mark and only
				   // "true" shows it.
				   if (map.get("is_praise").equals("false")) {
				   
				    mHolder.mIvzambiaRed.setVisibility(View.GONE);
				    
				   }else if (map.get("is_praise").equals("true")) {
				   
				    mHolder.mIvzambiaRed.setVisibility(View.VISIBLE);
				   

				   }
				
				// The click is set on the whole row; setting it again on a recycled row replaces
				// the previous item's listener.
				convertView.setOnClickListener(new View.OnClickListener() {
									
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, YWorthToBuyDetailActivity.class);
					intent.putExtra("goodsId", map.get("skgoods_id"));
					intent.putExtra("specialId", map.get("special_id"));
					mContext.startActivity(intent);
				}
			});
			
				/**
				 * 赞的次数
				 */
			
				mHolder.mTvzambia.setText(map.get("praise"));
				
				/**
				 * 大厅收藏空心按钮
				 */
				mHolder.mIvCollection.setTag(mHolder);
				mHolder.mIvCollection.setOnClickListener(new View.OnClickListener() {
										
						@Override
						public void onClick(View v) {
							    if (!DataUtil.isLogin()) {
							     Intent intent = new Intent();
							     intent.setClass(mContext, LoginActivity.class);
							     mContext.startActivity(intent);
							     
							    }else{

								MyHolder mholder = (MyHolder) v.getTag();
								ImageView mIv = mholder.mIvcollectionYellow;
						
								// The yellow mark's visibility is the current state: visible means
								// collected, so a tap cancels, and gone means a tap collects. The
								// map and the views change before the request. The error callback
								// only shows a toast, so the row keeps the new state even if the
								// request fails.
								if (mIv.getVisibility() == View.VISIBLE) {
							
									map.put("is_collect", "false");
									AnimUtils.starGoneAnim(mIv);
									mholder.mTvCollection.setText("收藏");
									
										clickCancelCollention(
												map.get("skgoods_id"),
												mContext);
									

								} else if (mIv.getVisibility() == View.GONE) {
									map.put("is_collect", "true");
									// Made visible before the animation starts, so the next tap
									// reads VISIBLE and cancels.
									mIv.setVisibility(View.VISIBLE);
									AnimUtils.starTwoVisiableAnim(mContext, mIv);
									mholder.mTvCollection.setText("已收藏");
									
									clickCollection(
											map.get("skgoods_id"),
											mContext);
									
								}
							}
							
						}
					});
				
				/**
				 * 黄色的收藏
				 */
				mHolder.mTvCollection.setTag(mHolder);
				// The label toggles the same state as the hollow icon, by the same steps, so a tap
				// on either one has the same effect.
				mHolder.mTvCollection.setOnClickListener(new View.OnClickListener() {
										
						@Override
						public void onClick(View v) {
							if (!DataUtil.isLogin()) {
						     Intent intent = new Intent();
						     intent.setClass(mContext, LoginActivity.class);
						     mContext.startActivity(intent);
						     
						    }else{
							
								MyHolder mHolder = (MyHolder) v.getTag();
								ImageView mIv = mHolder.mIvcollectionYellow;
								
								if (mIv.getVisibility() == View.VISIBLE) {
									
									map.put("is_collect", "false");
							
									AnimUtils.starGoneAnim(mIv);
								
									mHolder.mTvCollection.setText("收藏");
								
										clickCancelCollention(
												map.get("skgoods_id"),
												mContext);
								

								} else if (mIv.getVisibility() == View.GONE) {
									map.put("is_collect", "true");
									mIv.setVisibility(View.VISIBLE);
									mHolder.mTvCollection.setText("已收藏");
									
									AnimUtils.starTwoVisiableAnim(mContext, mIv);
									clickCollection(
											map.get("skgoods_id"),
											mContext);
									
								}
					
							}
						}
					});
				
				/**
				 * 红色的赞
				 */
				mHolder.mTvzambia.setTag(mHolder);
				mHolder.mTvzambia.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						 if (!DataUtil.isLogin()) {
						     Intent intent = new Intent();
						     intent.setClass(mContext, LoginActivity.class);
						     mContext.startActivity(intent);
						     
						    }else{
						
							MyHolder mHolder = (MyHolder) v.getTag();
							
							ImageView mIv = mHolder.mIvzambiaRed;
							
							// Only a row not yet praised reacts; once the red mark is visible,
							// further taps do nothing and send no request. The count comes from
							// the map, for example "12" becomes 13, which is shown and stored
							// back. A praise value that is not an integer throws
							// NumberFormatException.
							if (mIv.getVisibility() == View.GONE) {
								int zambia = Integer
										.parseInt(map.get("praise")) + 1;
							
								mHolder.mTvzambia.setText(zambia + "");
								map.put("praise", String.valueOf(zambia));
								map.put("is_praise", "true");
								
								mIv.setVisibility(View.VISIBLE);
										
								 AnimUtils.starVisibleAnim(mContext, mIv);
						
					
								clickZambia(
										map.get("skgoods_id"),
										
										Constants.UserId,
										map.get("special_id"),
										mContext);
								
							}
						}
					}
				});
				
				/**
				 * 空心的赞
				 */
				mHolder.mIvzambia.setTag(mHolder);
				// The hollow praise icon follows the same steps as the count label above.
				mHolder.mIvzambia.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						
						 if (!DataUtil.isLogin()) {
						     Intent intent = new Intent();
						     intent.setClass(mContext, LoginActivity.class);
						     mContext.startActivity(intent);
						     
						    }else{
						
							MyHolder mHolder = (MyHolder) v.getTag();
							
							ImageView mIv = mHolder.mIvzambiaRed;
							if (mIv.getVisibility() == View.GONE) {
								int zambia = Integer
										.parseInt(map.get("praise")) + 1;
								mHolder.mTvzambia.setText(zambia + "");
								map.put("praise", String.valueOf(zambia));
								map.put("is_praise", "true");
								
								mIv.setVisibility(View.VISIBLE);
										
									 AnimUtils.starVisibleAnim(mContext, mIv);
			
								clickZambia(
										map.get("skgoods_id"),
										Constants.UserId,
										map.get("special_id"),
										mContext);
								
							}
						}
					}
				});
				
				/**
				 * 付款
				 */
				mHolder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						// Ordering needs a logged-in user; the price passed on is the row's
						// skgoods_killprice, the same value shown in the price field.
						if (!DataUtil.isLogin()) {
						     Intent intent = new Intent();
						     intent.setClass(mContext, LoginActivity.class);
						     mContext.startActivity(intent);
						     
						    }else{
						
						    	getBuyInfo(
										mContext, 
										map, 
										map.get("special_id"), 
										map.get("skgoods_id"), 
										map.get("skgoods_killprice"));
					}
				}
			});
		
		return convertView;
	}
	
	/**
	 * 添加收藏接口
	 */

	    public void clickCollection(String goods_id, Context context) {

	     // Sends the goods id, Constants.UserId as a string and the token. A success only prints
	     // the response, and a failure shows the error from the returned JSON as a toast.
	     ApiHelper.getInstance().attentionObj(context, goods_id,
	       "" + Constants.UserId,
	       Constants.UserToken,
	       new HttpUtil.CallBackResultPost() {

	        @Override
	        public void jsonCallback(JSONObject json) {
	         System.out.println("" + json);
	        

	        }

	        @Override
	        public void errorCallback(JSONObject json) {
	        	Utility.showToastError(mContext, json);

	        }
	       }, 1 , 4);
	    }
	    /**
		 * 取消收藏接口
		 * @param goods_id(商品id)
		 * @param context
		 */
	    
	    public void clickCancelCollention(String goods_id, Context context) {

	     // Undoes clickCollection for the same goods id and user, with the same success and
	     // failure handling.
	     ApiHelper.getInstance().cancelAttention(context,goods_id,
	       "" + Constants.UserId,
	       Constants.UserToken,
	       new HttpUtil.CallBackResultPost() {

	        @Override
	        public void jsonCallback(JSONObject json) {
	         System.out.println("" + json);
	        

	        }

	        @Override
	        public void errorCallback(JSONObject json) {
	        	Utility.showToastError(mContext, json);
	        	
	        }
	       }, 1);
	    }
	   
	    /**
		 * 添加赞接口
		 */
	
	    public void clickZambia(String goods_id ,int uid,String specialId, Context context) {

	     // Nothing is done on success; on failure the error from the returned JSON is shown as a
	     // toast.
	     ApiHelper.getInstance().clickZambia(mContext,
	       new HttpUtil.CallBackResultPost() {

	        @Override
	        public void jsonCallback(JSONObject json) {
	        }

	        @Override
	        public void errorCallback(JSONObject json) {
	        	Utility.showToastError(mContext, json);
	        }
	       }, 1, uid, specialId, goods_id);
	    }
	    
	    
	/**
	 * 下单
	 */
	public void getBuyInfo(final Context context,final  Map<String, String> map, 
			final String specialId,final String goodsId,final String goodsPrice){
		// A null or empty goodsPrice creates no order, like a zero one; other text that does not
		// parse as a double throws after the dialog shows and before any request.
		if (mDialog != null) {
			mDialog.show();
		}
		// 0元价格应该不能下单
		if (!TextUtils.isEmpty(goodsPrice) && Double.parseDouble(goodsPrice)!= 0) {
			// Sends the token, goods id, price, special id and the worth-channel id; "0", 1 and
			// the other fixed arguments are passed to ApiHelper as they stand.
			ApiHelper.getInstance().createOrder(
					mContext,
					new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject json) {
							if (mDialog != null) {
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
							// Both callbacks dismiss the dialog first. On success, the "Status"
							// field inside "data" decides the result; any value other than 200,
							// including a missing one read as 0, closes the dialog and opens
							// nothing.
							JSONObject jo = JSONUtil.getJSONObject(json, "data", null);
							int status = JSONUtil.getInt(jo, "Status", 0);
							if (status == 200) {
								Intent intent = new Intent(mContext, OrderCommitActivity.class);
								intent.putExtra("specialId", specialId);
								intent.putExtra("goodsId", goodsId);
								intent.putExtra("goodsName", map.get("skgoods_name"));
								intent.putExtra("goodsImage", map.get("thumb"));
								intent.putExtra("goodsPrice", goodsPrice);
								intent.putExtra("marketPrice", map.get("skgoods_marketprice"));
								// Both values come from ResponseDate: with 1000 it gives an
								// orderOverTime of 2800 and a bidTime of 1000000. A missing
								// SONumber becomes the order id "0".
								intent.putExtra("orderOverTime", JSONUtil.getLong(jo, "ResponseDate", 0)+ 1800);
								intent.putExtra("bidTime", JSONUtil.getLong(jo, "ResponseDate", 0)*1000);
								intent.putExtra("orderId", JSONUtil.getString(jo, "SONumber", "0"));
								intent.putExtra("channelId", Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
								intent.putExtra("orderType", 2);
								intent.putExtra("intentType", 1);
								mContext.startActivity(intent);
							}
						}

						@Override
						public void errorCallback(JSONObject json) {
							if (mDialog != null) {
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
							JSONObject jo = JSONUtil.getJSONObject(json, "data", null);
							// The error path reads "StatusCode", not "Status". A value of -10
							// shows the sold-out toast, and any other value, or a missing one,
							// shows the generic order failure.
							int status = JSONUtil.getInt(jo, "StatusCode", 0);
							switch (status) {
							case -10:
								Utility.showToast(mContext, "抢光啦 ");
								break;
							default:
								Utility.showToast(mContext, "下单失败");
								break;
							}
						}
					}, Constants.UserToken,
					"0", 
					goodsId, goodsPrice,
					specialId,
					1,
					Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
		} else {
			// This branch makes no request, so the dialog shown above is closed here before the
			// busy message appears.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Utility.showToast(mContext, "系统繁忙暂时无法下单");
		}
		
	}

	/**
	 * Filled once per inflated row and kept as the row's tag and as the tag of each clickable
	 * control, so all listeners of a row share one set of views.
	 */
	public class MyHolder {

		//头像
		CircleImage mHeadPic;
		//大师名字
		TextView mTvName;
		//大师介绍
		TextView mTvdetail;
		//商品图片
		ImageView mIvGoodsPhoto;
		//商品名称
		TextView mTvGoodsName;
		//价格
		TextView mTvPrice;
		//黄色的收藏按钮
		ImageView mIvcollectionYellow;
		//红色的赞
		ImageView mIvzambiaRed;
		//黄色的收藏，下面的TextView
		TextView mTvCollection;
		//红色粉线赞的TextView
		TextView mTvzambia;
		//空心的黄色收藏按钮
		ImageView mIvCollection;
		//付款
		Button mBtnBuy;
		//空心的赞
		ImageView mIvzambia;
	}

	
}
