/*
 * Binds a list of string maps, one per featured item, to rows that show an author header, a goods
 * photo, a price, and collect, like and buy buttons. getView reuses row views through MyHolder and
 * sets every widget from the row's map. Its listeners read and write that same map, so toggled
 * collect and like flags and the like count survive later rebinds of the row. Collect and like
 * clicks need a login, update the row at once, and then send a request through ApiHelper. The buy
 * button opens the detail screen for ask-price items; otherwise, after a login check, it calls
 * getBuyInfo, which creates an order and opens the order screen on status 200. The optional dialog
 * from setDialog is shown while ordering and dismissed when the request returns or the price check
 * fails.
 */
package com.brasaro.yishu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.DrawableCenterTextView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description:艺术大咖adapter
 */
public class ProprietaryMasterSpecialAdapter extends BaseAdapter {
	/**
	 * Row data shared with the caller: getList returns this same list, and the click listeners in
	 * getView write is_collect, is_praise and praise back into its maps.
	 */
	private List<Map<String, String>> mList = null;
	private Context mContext = null;
	private String userId = "";
	/**
	 * Optional busy dialog; every use checks for null, so ordering also works when none was set.
	 */
	private Dialog mDialog = null;
	// 图片加载配置
	private DisplayImageOptions options = null;
	
	/**
	 * Icons for the like and collect states, loaded once and given bounds in the constructor so
	 * getView only has to swap them.
	 */
	private Drawable praisedDrawable;
	private Drawable praiseDrawable;
	private Drawable collectDrawable;
	private Drawable collectedDrawable;

	public ProprietaryMasterSpecialAdapter(Context context,
			List<Map<String, String>> list) {
		this.mContext = context;
		this.mList = list;
		// Reads the stored user id, then builds the avatar options: one placeholder covers empty
		// URI, failure and loading, images are cached in memory only, decoded as RGB_565 (two
		// bytes per pixel instead of four) and faded in over 1500 ms whether they come from
		// network, disk or memory.
		userId = SharedHelper.getInstance(context).getUserId();
		// 初始化图片加载器
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true) // 内存缓存这张图片
						.cacheOnDisk(false)
						.showImageForEmptyUri(R.drawable.slotmachine_user_icon)
						.showImageOnFail(R.drawable.slotmachine_user_icon)
						.showImageOnLoading(R.drawable.slotmachine_user_icon)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 改变质量
						.build();
				
				//赞
				praisedDrawable = mContext.getResources().getDrawable(R.drawable.icon_youyong_ed);
				// setCompoundDrawables draws a drawable only within its bounds, so each icon gets
				// bounds of its minimum size here; without them the icons set in getView would not
				// appear.
				praisedDrawable.setBounds(0, 0, praisedDrawable.getMinimumWidth(), praisedDrawable.getMinimumHeight());
				praiseDrawable = mContext.getResources().getDrawable(R.drawable.icon_youyong);
				praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
				//收藏
				collectDrawable = mContext.getResources().getDrawable(R.drawable.icon_uncollect_45);
				collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
				collectedDrawable = mContext.getResources().getDrawable(R.drawable.icon_collected_45);
				collectedDrawable.setBounds(0, 0, collectedDrawable.getMinimumWidth(), collectedDrawable.getMinimumHeight());
		
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws the rows.
	 */
	public void setList(List<Map<String, String>> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Set before a buy click if a busy dialog is wanted; getBuyInfo shows and dismisses it.
	 */
	public void setDialog(Dialog mDialog){
		this.mDialog = mDialog;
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
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in a MyHolder stored as the
		// view tag; a recycled row gets the holder back from the tag, so each field below must be
		// set on every bind to replace values left by another row.
		MyHolder mHolder = null;
		if (convertView == null) {
			mHolder = new MyHolder();
			// With a null parent, layout params declared on the layout's root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_masterspecial, null);
			mHolder.mHeadPic = (CircleImage) convertView
					.findViewById(R.id.master_ad_iv_head);
			mHolder.mTvName = (TextView) convertView
					.findViewById(R.id.master_ad_tv_name);
			mHolder.mTvdetail = (TextView) convertView
					.findViewById(R.id.master_ad_tv_detail);
			mHolder.mIvGoodsPhoto = (ImageView) convertView
					.findViewById(R.id.master_ad_iv_works);
			mHolder.mTvGoodsName = (TextView) convertView
					.findViewById(R.id.master_ad_tv_worksname);
			mHolder.mTvPrice = (TextView) convertView
					.findViewById(R.id.master_ad_tv_price);
			mHolder.mTvOriPrice = (TextView) convertView
					.findViewById(R.id.master_ad_tv_price_market);
			mHolder.mTvOriPriceTxt = (TextView) convertView
					.findViewById(R.id.master_ad_tv_price_market_txt);
			mHolder.mBtnBuy = (TextView) convertView
					.findViewById(R.id.master_ad_btn_pay);
			mHolder.collect = (DrawableCenterTextView)convertView.findViewById(R.id.collect);
			mHolder.praise = (DrawableCenterTextView)convertView.findViewById(R.id.praise);
			mHolder.share = (DrawableCenterTextView)convertView.findViewById(R.id.share);
			mHolder.userInfoLayout = (RelativeLayout)convertView.findViewById(R.id.masterspecial_user_info);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) convertView.getTag();
		}

		final Map<String, String> map = mList.get(position);
		// The avatar uses the options built in the constructor; the goods photo below passes none
		// and gets the loader's default options.
		ImageLoader.getInstance().displayImage( ImageTool.getSSizeImageUrl("http://res.artshop.example" + map.get("master_imgs")
				), mHolder.mHeadPic,options);
		mHolder.mTvName.setText(map.get("master_name"));
		// 过滤html标签
		mHolder.mTvdetail.setText(Html.fromHtml(map.get("master_desc"))
				.toString());
		//用户信息为空隐藏用户信息
		if(map.get("master_imgs").isEmpty() && map.get("master_name").isEmpty() && map.get("master_desc").isEmpty()){
			// Hidden only when image, name and description are all empty; for example, a row with
			// just a name keeps the header visible. The else branch re-shows the header on a
			// recycled row.
			mHolder.userInfoLayout.setVisibility(View.GONE);
		}else{
			mHolder.userInfoLayout.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(
				ImageTool.getMSizeImageUrl("http://res.artshop.example" + map.get("thumb")
						), mHolder.mIvGoodsPhoto);
		mHolder.mTvGoodsName.setText(map.get("skgoods_name"));

		// 两种情况，人工竞价和商品
		if (map.get("is_ask").equals("true")) {
			// Ask-price items hide both market price views and show fixed strings in place of a
			// price; INVISIBLE keeps their space in the layout.
			mHolder.mTvOriPriceTxt.setVisibility(View.INVISIBLE);
			mHolder.mTvOriPrice.setVisibility(View.INVISIBLE);
			mHolder.mTvPrice.setText(R.string.ask_price);
			mHolder.mBtnBuy.setText(R.string.ask_instance);
		} else {
			// The kill price is wrapped in big tags, so a value of 99 renders as the currency sign
			// followed by an enlarged 99.
			mHolder.mTvPrice.setText(Html.fromHtml("￥<big>"
					+ map.get("skgoods_killprice") + "</big>"));
			if (map.get("skgoods_marketprice") != null
					&& !map.get("skgoods_marketprice").isEmpty()) {
				// Shown only when a non-empty market price exists; the strike-through flag is ORed
				// into the existing paint flags, and the else branch hides the views rather than
				// clearing it.
				mHolder.mTvOriPrice.setText(map.get("skgoods_marketprice"));
				mHolder.mTvOriPrice.setPaintFlags(mHolder.mTvOriPrice
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				mHolder.mTvOriPriceTxt.setVisibility(View.VISIBLE);
				mHolder.mTvOriPrice.setVisibility(View.VISIBLE);
			} else {
				mHolder.mTvOriPriceTxt.setVisibility(View.INVISIBLE);
				mHolder.mTvOriPrice.setVisibility(View.INVISIBLE);
			}
			mHolder.mBtnBuy.setText(R.string.attach_to);
		}

		 // Only an exact "false" or "true" changes the icon and label; any other value leaves
		 // whatever state the recycled row had.
		 if (map.get("is_collect").equals("false")) {
             //未收藏
 			mHolder.collect.setCompoundDrawables(collectDrawable, null, null, null);
             mHolder.collect.setText("收藏");
         } else if (map.get("is_collect").equals("true")) {
             //已收藏
 			mHolder.collect.setCompoundDrawables(collectedDrawable, null, null, null);
             mHolder.collect.setText("已收藏");
         }
         // The like icon follows is_praise the same way; the like count text is set separately
         // below from praise.
         if (map.get("is_praise").equals("false")) {
        	 mHolder.praise.setCompoundDrawables(praiseDrawable, null, null, null);
         } else if (map.get("is_praise").equals("true")) {
        	 mHolder.praise.setCompoundDrawables(praisedDrawable, null, null, null);
         }
		 
		 //单品相关
		 convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A row click opens the detail screen with this row's goods and special ids.
					Intent intent = new Intent();
					intent.setClass(mContext, ProprietaryMallDetailActivity.class);
					intent.putExtra("goodsId", map.get("skgoods_id"));
					intent.putExtra("specialId", map.get("special_id"));
					mContext.startActivity(intent);
				}
			
			});
		 mHolder.praise.setText(map.get("praise"));
		 // The holder is stored on the button so onClick can reach the row's views; map is the
		 // final local from this bind, so the listener acts on the row it was bound with.
		 mHolder.collect.setTag(mHolder);
		 mHolder.collect.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Collect and like both send a logged-out user to LoginActivity without changing the
              // row.
              if (!DataUtil.isLogin()) {
                  Intent intent = new Intent();
                  intent.setClass(mContext, LoginActivity.class);
                  mContext.startActivity(intent);
              } else {
                  MyHolder mholder = (MyHolder) view.getTag();
                  // The map flag, label and icon change first, then the matching collect or cancel
                  // request is sent for the goods id.
                  if (map.get("is_collect").equals("true")) {
                      //已經收藏
                      map.put("is_collect", "false");
                      mholder.collect.setText("收藏");
	                    mholder.collect.setCompoundDrawables(collectDrawable, null, null, null);
                      clickCancelCollention(map.get("skgoods_id"), mContext);
                  }else{
                      map.put("is_collect", "true");
                      mholder.collect.setText("已收藏");
	                    mholder.collect.setCompoundDrawables(collectedDrawable, null, null, null);
                      clickCollection(map.get("skgoods_id"), mContext);
                  }
              }
          }
		 });
		 mHolder.praise.setTag(mHolder);
		 mHolder.praise.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if (!DataUtil.isLogin()) {
                  Intent intent = new Intent();
                  intent.setClass(mContext, LoginActivity.class);
                  mContext.startActivity(intent);
              } else {
                  MyHolder mHolder = (MyHolder) view.getTag();
                  if (map.get("is_praise").equals("false")) {
                      //没赞过
                      int zambia = Integer.parseInt(map.get("praise")) + 1;
                      mHolder.praise.setText(zambia + "");
                      mHolder.praise.setCompoundDrawables(praisedDrawable, null, null, null);
                      map.put("praise", String.valueOf(zambia));
                      map.put("is_praise", "true");

                      // Both branches send the same clickZambia request; only the local flag
                      // decides whether the shown count rose or fell.
                      clickZambia(map.get("skgoods_id"), Constants.UserId, map.get("special_id"), mContext);
                  }else{
                      int zambia = Integer.parseInt(map.get("praise")) - 1;
                      mHolder.praise.setText(zambia + "");
                      mHolder.praise.setCompoundDrawables(praiseDrawable, null, null, null);
                      map.put("praise", String.valueOf(zambia));
                      map.put("is_praise", "false");

                      clickZambia(map.get("skgoods_id"), Constants.UserId, map.get("special_id"), mContext);
                  }
              }
          }
		 });

		 
		 
		mHolder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ask-price items go to the detail screen without a login check; priced items need
				// a login before getBuyInfo.
				if (map.get("is_ask").equals("true")) {
					Intent intent = new Intent();
					intent.setClass(mContext, ProprietaryMallDetailActivity.class);
					intent.putExtra("goodsId", map.get("skgoods_id"));
					intent.putExtra("specialId", map.get("special_id"));
					mContext.startActivity(intent);
				} else{
				    //判断是否登录
		            if(!DataUtil.isLogin()){
		                Intent intent = new Intent();
		                intent.setClass(mContext,LoginActivity.class);
		                mContext.startActivity(intent);
		            }else{
		            	//买
						getBuyInfo(mContext, map, map.get("special_id"), map.get("skgoods_id"), map.get("skgoods_killprice"));
		            }
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Sends the like request with the goods, user and special ids; success is ignored and errors
	 * show a toast built from the response.
	 */
	public void clickZambia(String goods_id, int uid, String special_id, Context ctx) {
        ApiHelper.getInstance().clickZambia(mContext,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {

                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }, 1, uid, special_id, goods_id);
    }
	
	 /**
     * 点击收藏
     * @param object_id
     * @param ctx
     */
    public void clickCollection(String object_id, Context ctx){
        // Sends a collect request for the goods id with the stored user id and token; success
        // needs no handling because the row was updated before the call.
        String token = Constants.UserToken;
        ApiHelper.getInstance().attentionObj(ctx,
                object_id, Constants.UserId + "", token,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }, 1, 4);
    }
    
    /**
     * 点击取消收藏
     * @param object_id
     * @param ctx
     */
    public void clickCancelCollention(String object_id, Context ctx){
        // Counterpart of clickCollection that removes the collect, with the same empty success
        // handler and error toast.
        String token = Constants.UserToken;
        ApiHelper.getInstance().cancelAttention(ctx,
                object_id, Constants.UserId + "", token,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }, 1);
    }
	
    /**
     * This is reached only after the login check. The dialog is shown first. An empty goodsPrice
     * or a value of zero ("0" or "0.00") creates no order and only shows the busy toast; any other
     * goodsPrice must parse as a double.
     */
    public void getBuyInfo(Context context, final Map<String, String> map, final String specialId, final String goodsId, final String goodsPrice) {

    	if(mDialog != null){
    		mDialog.show();
    	}
    	
    	if(!TextUtils.isEmpty(goodsPrice) && Double.parseDouble(goodsPrice) != 0){
    		
    		String token = Constants.UserToken;

            ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject jsonObject) {
                	// The dialog is closed on every response; only Status 200 in data leads to a
                	// screen, and other codes end with just the dismissal.
                	if(mDialog != null && mDialog.isShowing()){
                		mDialog.dismiss();
                	}
                    JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
                    int code = JSONUtil.getInt(data, "Status", 0);
                    switch (code) {
                        case 200:
                        	Intent intent = new Intent(mContext, OrderCommitActivity.class);
    	        			intent.putExtra("specialId", specialId);
    	        			intent.putExtra("goodsId", goodsId);
    	        			intent.putExtra("goodsName", map.get("skgoods_name"));
    	        			intent.putExtra("goodsImage", map.get("thumb"));
    	        			intent.putExtra("goodsPrice", goodsPrice);
    	        			intent.putExtra("marketPrice", map.get("skgoods_marketprice"));
    	        			// orderOverTime adds 30 * 60 = 1800 to ResponseDate, while bidTime
    	        			// multiplies it by 1000; for example, ResponseDate 100 gives 1900 and
    	        			// 100000, and the fallback 0 gives 1800 and 0.
    	        			intent.putExtra("orderOverTime", JSONUtil.getLong(data, "ResponseDate", 0) + 30 * 60);
    	        			intent.putExtra("bidTime", JSONUtil.getLong(data, "ResponseDate", 0)*1000);
    	        			intent.putExtra("orderId", JSONUtil.getString(data, "SONumber", "0"));
    	        			intent.putExtra("channelId", Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
    	        			intent.putExtra("orderType", 2);
    	        			intent.putExtra("intentType", 1);
    	        			mContext.startActivity(intent);
                            break;
                    }
                }

                @Override
                public void errorCallback(JSONObject jsonObject) {
                	if(mDialog != null && mDialog.isShowing()){
                		mDialog.dismiss();
                	}
                    JSONObject data = JSONUtil.getJSONObject(jsonObject, "data",
                            null);
                    // The error status is read from StatusCode, a different key from the Status
                    // read on success.
                    int code = JSONUtil.getInt(data, "StatusCode", 0);

                    switch (code) {
                        // -10 gets its own toast; every other code, including the fallback 0, gets
                        // the generic toast.
                        case -10:
                            //手快被拍
                            Utility.showToast(mContext, "抢光啦 ");
                            break;

                        default:
                        	Utility.showToast(mContext, "下单失败");
                            break;
                    }
                }
            }, token, "0", goodsId, goodsPrice, specialId,
            		1, Constants.WORTH_CREATE_ORDER_CHANNEL_ID);
    	}else{
    		// Reached for an empty or zero price: the dialog shown above is closed and a toast
    		// appears without any request.
    		if(mDialog != null && mDialog.isShowing()){
    			mDialog.dismiss();
    		}
    		 Utility.showToast(mContext, "系统繁忙暂时无法下单");
    	}
        
    }
    
	/**
	 * Child views of one row, cached on the row view as its tag so getView skips repeated
	 * findViewById calls.
	 */
	public class MyHolder {
		CircleImage mHeadPic;
		TextView mTvName, mTvdetail, mTvGoodsName, mTvPrice, mTvOriPrice, mTvOriPriceTxt;
		DrawableCenterTextView collect,praise,share;
		ImageView mIvGoodsPhoto;
		TextView mBtnBuy;
		RelativeLayout userInfoLayout;
	}
}
