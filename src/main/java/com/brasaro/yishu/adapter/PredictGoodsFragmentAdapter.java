/*
 * Binds a list of special-sale entries to rows built from ManagerItemView, with a like button, a
 * share popup and a tap-through to AuctionListActivity. Liked names are kept in the
 * "special_praise" preferences under "likeNum", which getView reads to draw the filled heart and
 * the like click rewrites after the server confirms. Rows before length fall under a "10:00场"
 * header and the rest under "22:00场". updateItem redraws one visible row after a like, so the
 * owner must hand the adapter its ListView through setmListView for that refresh to happen.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AuctionListActivity;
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

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预展品的adapter适配器
 * 主要用于获取数据展示效果的显示
 */
public class PredictGoodsFragmentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Index of the first row in the second group; the row at this position gets the "22:00场"
	 * header.
	 */
	private int length;
	private List<SpecialEntity> entities;
	//关于增加喜欢的声明
	private ListView mListView;
	
	public ListView getmListView() {
		return mListView;
	
	}

	/**
	 * Must be called with the hosting ListView; until then updateItem does nothing and a like only
	 * shows up when the row is rebound.
	 */
	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

	SharedPreferences sp;    

	/**
	 * Scratch values shared by getView and updateItem, overwritten on every bind.
	 */
	private String likeNum;
	private String [] num;

	//IMAGE 显示图片相关
    private DisplayImageOptions options;
    
    
	private long staticCurTime;

	private int listAdapterType;

	//分享相关
	private ShareEntity shareEntity;
	private ShareTool shareSDKTool;
	private PopupWindow shareWin;

	/**
	 * Shared by every share made from this adapter: failure and cancel show a toast, completion
	 * shows nothing.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	public long getStaticCurTime() {
		return staticCurTime;
	}

	public void setStaticCurTime(long staticCurTime) {
		this.staticCurTime = staticCurTime;
	}

	/**
	 * The entities list is used as given, so getCount follows its current size.
	 */
	public PredictGoodsFragmentAdapter(Context context, List<SpecialEntity> entities, int length ) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.entities = entities;
		this.length = length;
		
		sp=mContext.getSharedPreferences("special_praise", Context.MODE_APPEND);
		
        // RGB_565 stores two bytes per pixel instead of four; the loading drawable also stands in
        // for empty and failed URLs, with a 1500 ms fade-in.
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.img_loading)
                .displayer(new FadeInBitmapDisplayer(1500, true, true, true))
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_loading))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.img_loading))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 创建配置过得DisplayImageOption对象
        
        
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
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolderManager holder;
		// A new row view gets a holder stored in its tag; a recycled view reuses that holder, so
		// every field below must be set on each call.
		if (convertView == null) {
			holder = new MyHolderManager();
			convertView = new ManagerItemView(inflater, mContext);
			holder.itemView = (ManagerItemView) convertView;
			convertView.setTag(holder);
		}else 
			holder = (MyHolderManager) convertView.getTag();
		
	
		final ManagerItemView itemview = holder.itemView;
		final SpecialEntity entity = entities.get(position);
		
			
		/****************************喜欢关系数据绑定及处理*************************************/
		//喜欢 首先设置喜欢的数目
		itemview.tvXHTxt.setText(entity.getLikeNum()==0?"喜欢":entity.getLikeNum()+"");
		//查找本地是否有存储 如果有存储说明喜欢了 没有就没有喜欢
		likeNum=sp.getString("likeNum","");
		// An empty stored string means nothing has been liked, so the heart is hidden without
		// parsing.
		if(!likeNum.isEmpty()){
			
				// Liked state is stored as "y<name>" entries joined by "&&&"; split drops the
				// trailing empty piece. An entry counts when its text after the first character is
				// this name, and the last such entry decides the state.
				num=likeNum.split("&&&");
				boolean isLike=false;
				for(int i=0;i<num.length;i++){
					if(!num[i].isEmpty() && num[i].substring(1).equals(entity.getName())){
						if(num[i].charAt(0)=='y'){
							isLike=true;
						}else{
							isLike=false;
						}
						// The entity's like flag changes only when a matching entry exists;
						// otherwise it keeps its previous value.
						entity.setLike(isLike);
					}
				}
				
				if(isLike)			//如果点赞过则显示粉色的桃心
					itemview.imgXHed.setVisibility(View.VISIBLE);
				else
					itemview.imgXHed.setVisibility(View.INVISIBLE);
		}else{
			itemview.imgXHed.setVisibility(View.INVISIBLE);
		
		}

		/**
		 * 点击空心桃心  变为实心桃心 并且加1
		 */
		itemview.imgXHed.setTag(entity);
		// The button stays disabled until the server answers, so repeated taps cannot send
		// overlapping like requests.
		itemview.imgXH.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// 用户点击了 点赞的功能  
				v.setEnabled(false);

				ApiHelper.getInstance().specPraise(mContext, new HttpUtil.CallBackResultPost() {
						
						@Override
						public void jsonCallback(JSONObject jsonObject) {
							try {
								JSONObject result = JSONUtil.getJSONObject( jsonObject, "data", null );
								// When Result is false nothing changes locally; a missing key
								// throws JSONException, which is caught below.
								if( result.getBoolean("Result") ){
									//变为实心粉色桃心 数目+1  
									itemview.changeOne.setText("+1");
									if(itemview.imgXHed.getTag()==entity)	//行已被复用时不改别的专场的桃心
										itemview.imgXHed.setVisibility(View.VISIBLE);
									final Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.like_speshw_anim);
									itemview.imgXHed.setAnimation(animation);	
									//设置+1动画效果
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											final Animation anima = AnimationUtils.loadAnimation(mContext,R.anim.praise_anim);
											itemview.changeOne.setVisibility(View.VISIBLE);
											itemview.changeOne.setAnimation(anima);
											
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													// The count rises only locally; updateItem then
													// redraws the row if it is still on screen.
													entity.setLikeNum(entity.getLikeNum()+1); //当前数据位置自动+1
													itemview.changeOne.setVisibility(View.GONE); 
													updateItem(position);
												}
											}, 800);
										}
									}, 100);
									
									
									//在本地存储中将当前专场记为已喜欢
									// 存储的格式为 y名称&&&y名称&&&
									
									SharedPreferences.Editor editor=sp.edit();
									// Re-reads the stored string so an existing entry for this
									// name is rewritten rather than duplicated. Example: stored
									// "yA&&&", liking B splits to ["yA"], the loop ends with i=1,
									// giving "yA&&&" plus "yB" = "yA&&&yB"; liking A again finds
									// index 0 and stores "yA&&&yB&&&".
									String longhistory=sp.getString("likeNum","");
									if(!longhistory.isEmpty()){
										String []history=longhistory.split("&&&");
										int i;

										for(i=0;i<history.length;i++){
											if(!history[i].isEmpty() && history[i].substring(1).equals(entity.getName())){
												history[i]="y"+entity.getName();
												break;
											}
										}
										StringBuilder sb = new StringBuilder();  
										for (int j=0; j <history.length;j++) {  
										sb.append(history[j]+"&&&");  
										}
										// The loop ran to the end without a break, so this name
										// had no entry yet.
										if(i==history.length)
										sb.append("y"+entity.getName());
										
										longhistory=sb.toString();
									}else{
										// First like ever: start the string with a single
										// terminated entry.
										longhistory="y"+entity.getName()+"&&&";
									}

									editor.putString("likeNum", longhistory);
									// commit writes synchronously; its success flag is not
									// checked.
									editor.commit();
									entity.setLike(true);       // 将当前item置为喜欢
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after both the success path and a JSON error, so the button
							// is re-enabled in either case.
							v.setEnabled(true);
						}
						
						@Override
						public void errorCallback(JSONObject jsonObject) {
							// 请求失败
							v.setEnabled(true);
							// On a failed request the like state and stored history stay
							// unchanged.
							Utility.showToastError(mContext, jsonObject);
						}
					}, entity.getId() );
				
				
			}
		});
		
		
		
		
	//整个的头部显示样子10：00 和 22：00
		if (position < length) {
			// The VISIBLE set here is overridden at once; only positions 0 and length keep a
			// header. Example with length=3: row 0 shows "10:00场", rows 1 and 2 none, row 3
			// "22:00场", later rows none.
			itemview.headLayout.setVisibility(View.VISIBLE);
			if (position == 0) {
				itemview.tvHeadTitle.setText("10:00场");
				itemview.headLayout.setVisibility(View.VISIBLE);
			}else {
				itemview.headLayout.setVisibility(View.GONE);
			}		
		}else {
			itemview.headLayout.setVisibility(View.VISIBLE);
			if (position == length) {
				itemview.tvHeadTitle.setText("22:00场");
				itemview.headLayout.setVisibility(View.VISIBLE);
			}else {
				itemview.headLayout.setVisibility(View.GONE);
			}	

		}
			
		
		//这里是进行预展品界面的跳转，显示特预预展品的图片
		final String id=entity.getId();
		// Copied into finals so the click listener keeps this row's values even after the view is
		// rebound.
		final String name=entity.getName();
		itemview.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the auction list for this special with type 1 and list type 12,
					// passing its name and id.
					Intent intentFromList = new Intent(mContext,AuctionListActivity.class);
			    	intentFromList.putExtra("type", 1); 
			    	listAdapterType=12;
			    	intentFromList.putExtra("ListAdapterType", listAdapterType);
					
			    	intentFromList.putExtra("special_name", name);
				    intentFromList.putExtra("special_id", id);
			    	
			    	mContext.startActivity(intentFromList);
				}
			});
		

			
		//自定义分享平台
		itemview.tvShare.setOnClickListener(new View.OnClickListener() {
			
			// One listener serves both the share button and the popup's buttons, because it is
			// passed to SharePopupWindow below; the switch on view id tells them apart.
			String shareUrl="";
			@Override
			public void onClick(View v) {

				if(DataUtil.isLogin()){

					// Logged-in users get their user id embedded in the link; otherwise 0 takes
					// its place.
					shareUrl="http://www.auction.example/mobile/zhuanchang-"+entity.getId()+"-"+SharedHelper.getInstance(mContext).getUserId()+"-9.html";
				}else{

					shareUrl="http://www.auction.example/mobile/zhuanchang-"+entity.getId()+"-0-9.html";
				}
							
				switch (v.getId()) {

				case R.id.speshw_lv_item_share:
					// mContext must be an Activity or this cast throws ClassCastException.
					// shareWin and shareSDKTool are adapter fields, so the popup cases below use
					// whatever the most recent share-button click set up.
					shareWin = new SharePopupWindow((Activity) mContext, this);  //将this作为onclicklistener通过参数传递给SharePopupWindow
					shareWin.showAtLocation(itemview.tvCP, Gravity.CENTER, 0, 0);

					shareSDKTool=new ShareTool(mContext);
					
					shareEntity = new ShareEntity();
					shareEntity.setImageUrl(ApiHelper.getImgUrl(entity.getThumb()));
					shareEntity.setText(entity.getName());
					shareEntity.setUrl(shareUrl);
					shareEntity.setTitle("我在掌拍艺术app看到的宝贝");
					shareSDKTool.initShareParams(shareEntity);
					shareSDKTool.setPlatformActionListener(platformActionListener);
				
					
					break;
				case R.id.share_delete:
					shareWin.dismiss();
					break;
				case R.id.share_weixin:
					shareWin.dismiss();//将shareWin销毁
					shareSDKTool.share("Wechat");
					break;
				case R.id.share_pyq:
					shareWin.dismiss();//将shareWin销毁
					shareSDKTool.share("WechatMoments");//加载微信朋友圈分享流程
					break;
				case R.id.share_qq:
					shareWin.dismiss();//将shareWin销毁
					shareSDKTool.qq();
					break;
				case R.id.share_sina:
					shareWin.dismiss();//将shareWin销毁
					shareSDKTool.sina();
					break;
				case R.id.share_qzone:
					shareWin.dismiss();//将shareWin销毁
					shareSDKTool.qzone();

					break;

			// Text messages get a fresh entity with only text, the name followed directly by the
			// URL, replacing the image and title set earlier.
			case R.id.share_shortmsg:
					shareWin.dismiss();//将shareWin销毁
					
					
					
					shareEntity = new ShareEntity();
					shareEntity.setText(entity.getName()+shareUrl);
					shareSDKTool.initShareParams(shareEntity);
					shareSDKTool.setPlatformActionListener(platformActionListener);
					
					shareSDKTool.share("ShortMessage");
				break;

				default:
					break;
				}
			}
		});
		
		// 名称
		itemview.tvTitle.setText(entity.getName());
	
		// 围观数量
		itemview.tvWGNum.setText(entity.getHits()+"");
		
		// 拍品数量
		itemview.tvPPNum.setText(entity.getGoodsYuNum() + "个拍品");
		
		// Requests the medium-size variant of the thumbnail, turned into a full URL, with the
		// options built in the constructor.
		ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getThumb())), itemview.image,options);

		return convertView;
	}
	
	
	/**
	 *  更新单个item
	 */
	private void updateItem( int index ){
		
		// Without a ListView there is no way to reach the row, so the update is dropped.
		if( mListView != null ){
			
			// Child views exist only for visible rows, so the position is offset by the first
			// visible one; getChildAt gives null for a row scrolled away.
			int visiblePosition = mListView.getFirstVisiblePosition();
			// 只更新当前可见的view
			View view = mListView.getChildAt(index - visiblePosition);
			
			if (view != null) {
				MyHolderManager holderManager = (MyHolderManager) view.getTag();
				final ManagerItemView itemview = holderManager.itemView;

				// Repeats getView's like-state logic against the row's current view, so the count
				// and heart reflect the stored history.
				itemview.tvXHTxt.setText(entities.get(index).getLikeNum()==0?"喜欢":entities.get(index).getLikeNum()+"");
				//查找本地是否有存储 如果有存储说明喜欢了 没有就没有喜欢
				likeNum=sp.getString("likeNum","");
				if(!likeNum.isEmpty()){
						num=likeNum.split("&&&");
						boolean isLike=false;
						for(int i=0;i<num.length;i++){
							if(!num[i].isEmpty() && num[i].substring(1).equals(entities.get(index).getName())){
								if(num[i].charAt(0)=='y'){
									isLike=true;
								}else{
									isLike=false;
								}
								entities.get(index).setLike(isLike);
							}
						}
						
						if(isLike)			//如果点赞过则显示粉色的桃心
							itemview.imgXHed.setVisibility(View.VISIBLE);
						else
							itemview.imgXHed.setVisibility(View.INVISIBLE);
				}else{
					itemview.imgXHed.setVisibility(View.INVISIBLE);
				
				}
			
				
			}
		}
		
	}
	
}
