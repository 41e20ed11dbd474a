/*
 * Adapts a list of headline entities to ListView rows that show a relative time, a title, a praise
 * count and, when there are at least three images, a horizontal image strip. Which titles are
 * liked is kept in the preferences file special_praise under the key newsLike, as entries joined
 * by &&&; each entry is one mark character followed by the title. Tapping the love area posts a
 * praise through ApiHelper. On success, the callback swaps the icon, writes a "y" entry for the
 * title, and 800 ms later adds one to the count and redraws the visible row through updateItem.
 * updateItem needs the ListView set with setmListView. A tap on the row or a single touch on its
 * scroll view opens the detail screen, and a tap on the comment icon is forwarded to
 * OnNewsContent.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HeadLineNewsDetailActivity;
import com.brasaro.yishu.entity.HeadlinesEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.MHoriZonScrollView;
import com.brasaro.yishu.view.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewsContentAdapter extends BaseAdapter{

	private Context mContext;
	private List<HeadlinesEntity> mNewsList;
	private WindowManager wm;
	/**
	 * Needed only by updateItem, to find the on-screen row of a changed item.
	 */
	private ListView mListView;
	
	private int width;
	/**
	 * likeNum and num are scratch fields that getView and updateItem both overwrite on every call.
	 */
	private String likeNum;
	private SharedPreferences sp;
	private String[] num;
	private DisplayImageOptions options = null;
	/**
	 * Null until setOnNewsContentListener is called; comment-icon taps are ignored while it is
	 * null.
	 */
	OnNewsContent mNewsContentListener;
	public NewsContentAdapter(Context context,List<HeadlinesEntity> list){
		this.mContext = context;
		this.mNewsList = list;
		wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);  
		width = wm.getDefaultDisplay().getWidth();
		sp = context.getSharedPreferences("special_praise",Context.MODE_APPEND);
		
		 // Images are cached in memory only, decoded as RGB_565, downsampled by powers of two, and
		 // faded in over 1500 ms.
		 options = new DisplayImageOptions.Builder() 
	     .cacheInMemory(true) 
	     .cacheOnDisk(false) 
	     .showImageForEmptyUri(R.drawable.img_default_gray) 
	     .showImageOnFail(R.drawable.img_default_gray) 
	     .showImageOnLoading(R.drawable.img_default_gray) 
	     .bitmapConfig(Bitmap.Config.RGB_565) 
	     .displayer(new FadeInBitmapDisplayer(1500, true, true, true))
	     .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) 
	     .build();
	}
	
	
	public ListView getmListView() {
		return mListView;
	}


	/**
	 * Until this is called, updateItem does nothing, so a praise does not refresh the visible row.
	 */
	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}


	public List<HeadlinesEntity> getNewsList() {
		return mNewsList;
	}


	public void setNewsList(List<HeadlinesEntity> mNewsList) {
		this.mNewsList = mNewsList;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mNewsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids follow list order rather than the entity.
		return arg0;
	}
	
	/**
	 * The grid is made as wide as all its columns together, 80 dp per image; for example, four
	 * images give a 320 dp grid with four 80 dp columns. That width lets the surrounding
	 * horizontal scroll view scroll across the images. A new GridImageAdapter is built on every
	 * bind.
	 */
	private void setGridView(String[] img,MyHolder mHolder){  
		
        int size = img.length;  
        int itemWidth = DisplayUtil.dip2px(mContext, 80.0F);
        int gridviewWidth = DisplayUtil.dip2px(mContext, size * 80);  
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        mHolder.mGridView.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键 
        mHolder.mGridView.setColumnWidth(itemWidth);// 设置列表项宽  
        mHolder.mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 设置列表项伸展模式
        mHolder.mGridView.setNumColumns(size);// 设置列数量=列表集合数  
        GridImageAdapter adapter = new GridImageAdapter(mContext,img);  
        mHolder.mGridView.setAdapter(adapter);  
      //控制不可点击  
        mHolder.mGridView.setClickable(false);  
        mHolder.mGridView.setPressed(false);  
        mHolder.mGridView.setEnabled(false);  
    }
	
	
	@Override
	public View getView(final int position,View convertView,ViewGroup parent){
		MyHolder mHolder;
		// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
		// them.
		if(convertView == null){
			mHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).
									inflate(R.layout.adapter_headline, null);
			
			mHolder.mHs = (MHoriZonScrollView)convertView.
											findViewById(R.id.head_adapter_hs);
			mHolder.mTvTime = (TextView)convertView.
											findViewById(R.id.head_adapter_time);
			mHolder.mTvTitle = (TextView)convertView.
											findViewById(R.id.head_adapter_tv_title);
			mHolder.mTvSource = (TextView)convertView.
											findViewById(R.id.head_adapter_tv_source);
			mHolder.mTvPraise = (TextView)convertView.
											findViewById(R.id.head_adapter_tv_lovenum);
			mHolder.mLinearLayout = (LinearLayout)convertView.
											findViewById(R.id.head_adapter_linear);
			mHolder.mIvComment = (ImageView)convertView.
											findViewById(R.id.head_adapter_iv_share);
			mHolder.mIvSetPraise = (ImageView)convertView.
											findViewById(R.id.head_adapter_iv_love);
			mHolder.mLinearLove = (LinearLayout)convertView.
											findViewById(R.id.head_adapter_ll_love);
			mHolder.mGridView = (NoScrollGridView)convertView.
					 						findViewById(R.id.grid);
			convertView.setTag(mHolder);
		}else{
			mHolder = (MyHolder)convertView.getTag();
		}
		// The result is treated as HTML when it is set on the time view below.
		String diffTime = TimeTool.getTimeDiff(mNewsList.get(position).getServerTime(), mNewsList.get(position).getInDate());
		boolean isLike = false;
		// The like history is read from preferences again on every bind.
		likeNum = sp.getString("newsLike", null);
		if(likeNum != null){
			num = likeNum.split("&&&");
			for(int i= 0 ;i<num.length;i++){
				// An entry matches when it is one mark character followed by this title, and the
				// first match decides the state. Example: for history "yA&&&yB" and title "B", the
				// second entry matches and the row shows as liked.
				if(num[i].length() == mNewsList.get(position).getTitle().length() + 1 && num[i].endsWith(mNewsList.get(position).getTitle())){
					if(num[i].charAt(0) == 'y'){
						isLike = true;
					}else{
						isLike = false;
					}
					break;
				}
				
			}
			// Every branch sets the icon because rows are recycled; skipping a branch would leave
			// a reused row showing the previous item's state.
			if(isLike){
				mHolder.mIvSetPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuaned));
			}else{
				mHolder.mIvSetPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuan));
			}
		}else{
			mHolder.mIvSetPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuan));
		}
		mHolder.mTvTime.setText(Html.fromHtml(diffTime));
		mHolder.mTvTitle.setText(mNewsList.get(position).getTitle());
		mHolder.mTvPraise.setText(mNewsList.get(position).getPraise());
		String[] image = mNewsList.get(position).getImageSrc();
		// The strip is shown only for three or more images. For example, two images or a null
		// array hide the strip, and a row that was hidden before is shown again when it is reused.
		if(image != null && image.length>=3){
			if(mHolder.mLinearLayout.getVisibility() == View.GONE){
				mHolder.mLinearLayout.setVisibility(View.VISIBLE);
			}
			setGridView(image, mHolder);
		}else{
			mHolder.mLinearLayout.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, HeadLineNewsDetailActivity.class);
				mIntent.putExtra("position", position);
				// The list is passed as a Serializable extra, so its runtime class must implement
				// Serializable or the cast throws ClassCastException.
				mIntent.putExtra("newslist", (Serializable)getNewsList());
				mIntent.putExtra("type", "news");
				mContext.startActivity(mIntent);
				
			}
			
		});
		// A single touch on the image strip opens the same detail screen as a tap on the row,
		// because the scroll view handles its own touches.
		mHolder.mHs.setOnSingleTouchListener(new MHoriZonScrollView.OnSingleTouchListener(){

			@Override
			public void onSingleTouch() {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, HeadLineNewsDetailActivity.class);
				mIntent.putExtra("position", position);
				mIntent.putExtra("newslist", (Serializable)getNewsList());
				mIntent.putExtra("type", "news");
				mContext.startActivity(mIntent);
				
			}
			
		});
		// Tag chain: the love container holds the icon view, and the icon holds the position it is
		// currently bound to. The callback compares these, so a row recycled for another item
		// before the response arrives keeps its own icon.
		mHolder.mLinearLove.setTag(mHolder.mIvSetPraise);
		mHolder.mIvSetPraise.setTag(position);
		mHolder.mLinearLove.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View view) {
				// The entity ID must parse as an int or Integer.parseInt throws before any request
				// is sent.
				ApiHelper.getInstance().setNewsPraise(Integer.parseInt(mNewsList.get(position).getID()),
						1, mContext, new HttpUtil.CallBackResultPost() {

							@Override
							public void jsonCallback(JSONObject jo) {
								final Animation praiseAnimation = AnimationUtils.loadAnimation(mContext, R.anim.praise_anim);
								if(((Integer)((ImageView)view.getTag()).getTag()) == position){
									((ImageView)view.getTag()).setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuaned));
									((ImageView)view.getTag()).startAnimation(praiseAnimation);
								}
								// getPraise must hold an integer string. The count is bumped in
								// the entity and the row redrawn after 800 ms; by then the history
								// below has been written, so updateItem reads the new "y" entry.
								new Handler().postDelayed(new Runnable(){

									@Override
									public void run() {
										mNewsList.get(position).setPraise(Integer.parseInt(mNewsList.get(position).getPraise())+1+"");
										updateItem(position);									
									}
									
								}, 800);
								// The entry that matches the title is rewritten as "y"+title; if
								// none matches, a new entry is appended. Example: the history
								// "nA&&&" splits to ["nA"]; tapping title B produces "nA&&&yB". An
								// empty history becomes "yB&&&".
								SharedPreferences.Editor editor = sp.edit();
								String longhistory = sp.getString("newsLike", "");
								if(!longhistory.isEmpty()){
									String[] histories = longhistory.split("&&&");
									
									int i;
									for(i = 0;i<histories.length;i++){
										if(histories[i].length() == mNewsList.get(position).getTitle().length() + 1 && histories[i].endsWith(mNewsList.get(position).getTitle())){
											histories[i] = "y"+mNewsList.get(position).getTitle();
											break;
										}
									}
									StringBuilder sb = new StringBuilder();
									for (int j = 0; j < histories.length; j++) {
										sb.append(histories[j] + "&&&");
									}
									// i equals the array length only when the loop finished
									// without a break, meaning no entry for this title exists.
									if(i == histories.length){
										sb.append("y"+mNewsList.get(position).getTitle());
									}
									longhistory = sb.toString();
								}else{
									longhistory = "y"+mNewsList.get(position).getTitle()+"&&&";
								}
								editor.putString("newsLike", longhistory);
								editor.commit();
							}

							@Override
							public void errorCallback(JSONObject jo) {
								Utility.showToastError(mContext, jo);
								
							}
					
					
				});
				
			}
			
		});
		
		mHolder.mIvComment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mNewsContentListener != null){
					mNewsContentListener.OnNewsListener(position);
				}
			}
			
		});
		return convertView;
	}
	
	/**
	 * Converts an adapter index into a child index of the ListView. For example, index 7 with
	 * first visible position 5 gives child 2. Rows that are off screen return null and are
	 * skipped; they pick up the new count on their next bind.
	 */
	private void updateItem(int index){
		if(mListView != null){
			int visiblePosition = mListView.getFirstVisiblePosition();
			View view = mListView.getChildAt(index - visiblePosition);
			if(view != null){
				MyHolder mHolder = (MyHolder)view.getTag();
				boolean isLike = false;
				likeNum = sp.getString("newsLike", null);
				if(likeNum != null){
					num = likeNum.split("&&&");
					for(int i= 0 ;i<num.length;i++){
						if(num[i].length() == mNewsList.get(index).getTitle().length() + 1 && num[i].endsWith(mNewsList.get(index).getTitle())){
							if(num[i].charAt(0) == 'y'){
								isLike = true;
							}else{
								isLike = false;
							}
							break;
						}
						
					}
					if(isLike){
						mHolder.mIvSetPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuaned));
					}else{
						mHolder.mIvSetPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuan));
					}
				}else{
					mHolder.mIvSetPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.speshw_item_xihuan));
				}
				
				mHolder.mTvPraise.setText(mNewsList.get(index).getPraise());
				
			}
		}
	}
	
	/**
	 * Fields are reached directly by the enclosing adapter; the instance is stored in the row
	 * view's tag.
	 */
	public class MyHolder{
		private MHoriZonScrollView mHs;
		private TextView mTvTime;
		private TextView mTvTitle;
		private TextView mTvSource;
		private TextView mTvPraise;
		private LinearLayout mLinearLayout;
		private LinearLayout mLinearLove;
		private NoScrollGridView mGridView;
		private ImageView mIvComment;
		private ImageView mIvSetPraise;
	}

	/**
	 * Collects src values of img tags. Index 5 is the first character after src=", so an absolute
	 * URL is taken whole between the quotes. Otherwise the value is taken from its first '/' up to
	 * the closing quote, or whole when it has no '/'. Example: src="/up/a.jpg" gives "/up/a.jpg".
	 */
	protected List<String> getImgUrl(String HTML) {
		List<String> imageList = new ArrayList<String>();  
		// Matches each img tag that has no nested angle brackets. Only the first src attribute
		// inside each tag is used.
		String regex = "<img[^<>]*>";
		
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(HTML);
		while (m.find())
		{
			
			String eachImg = HTML.substring(m.start(),m.end());  
			Pattern pattern = Pattern.compile("src=\"[^\"]*\"");
			Matcher mat = pattern.matcher(eachImg);
			if(mat.find()){
				if(mat.group().trim().charAt(5)=='h'){
					eachImg = mat.group();
					int start = eachImg.indexOf('"');
					int last = eachImg.lastIndexOf('"');
					eachImg = eachImg.substring(start+1, last);
					imageList.add(eachImg);
				}else{
					eachImg = mat.group();
					int start = eachImg.indexOf('/');
					if(start < 0){
						start = eachImg.indexOf('"')+1;
					}
					int last = eachImg.lastIndexOf('"');
					eachImg = eachImg.substring(start, last);
					imageList.add(eachImg);
				}
				
			}			
		}	
		return imageList;
	}
	
	/**
	 * Receives the row position when that row's comment icon is tapped.
	 */
	public interface OnNewsContent{
		void OnNewsListener(int position);
	}
	
	/**
	 * Replaces any earlier listener; passing null turns the comment-icon callback off.
	 */
	public void setOnNewsContentListener(OnNewsContent mListener){
		this.mNewsContentListener = mListener;
	}
}
