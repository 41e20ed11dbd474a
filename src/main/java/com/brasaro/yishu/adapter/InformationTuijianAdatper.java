/*
 * Binds a list of HotNewsEntity items to ListView rows and lets the user praise a row. Each row
 * shows author, time, title, summary, view and praise counts and a thumbnail. getView fills each
 * recycled row and attaches a click handler that calls ApiHelper.setNewsPraise. On success the
 * handler animates the icon, appends the news name to the likeNum string in the remen_praise
 * preferences, and schedules updateItem to redraw that row. updateItem needs setmListView to have
 * supplied the hosting ListView first. getView and updateItem share the likeNum and num fields
 * rather than locals, so each call overwrites them.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.HotNewsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.TimeTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformationTuijianAdatper extends BaseAdapter{
	Context context;
	private List<HotNewsEntity> list;
	private DisplayImageOptions options;
	/**
	 * Hosting list, used by updateItem to find a visible row; while it is null, updateItem does
	 * nothing.
	 */
	private ListView mListView;

	public ListView getmListView() {
		return mListView;
	}

	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}
	/**
	 * Last value read from the likeNum preference; the click callback appends to it and writes it
	 * back, so it holds whatever getView or updateItem read most recently.
	 */
	String likeNum;
	SharedPreferences sp;
	
	public InformationTuijianAdatper(Context context,List<HotNewsEntity> list){
		this.context = context;
		this.list = list;
		// Images are cached in memory only, decoded as RGB_565 and downsampled by whole-number
		// factors, with the gray default shown while loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.img_default_gray).showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		sp = context.getSharedPreferences("remen_praise", Context.MODE_APPEND);

	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private String[] num;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated without a parent, so the inflater does not apply the layout parameters of
			// the item layout's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_information_tuijian, null);	
			holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll_item_information_one_praise);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_information_one_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_information_one_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_information_one_title);
			holder.tv_content= (TextView) convertView.findViewById(R.id.tv_item_information_one_content);
			holder.tv_examine = (TextView) convertView.findViewById(R.id.tv_item_information_one_examine);
			holder.tv_praise= (TextView) convertView.findViewById(R.id.tv_item_information_one_praise);
			holder.tv_add1= (TextView) convertView.findViewById(R.id.tv_item_information_one_add1);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_information_one);
			holder.img_praise = (ImageView) convertView.findViewById(R.id.img_item_information_one_praise);
			holder.tv_remen = (TextView) convertView.findViewById(R.id.tv_item_information_remen);
			// The holder travels with the recycled view, so later calls with a non-null
			// convertView skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final HotNewsEntity entity = list.get(position);	
		// likeNum stores every praised news name as "1" + name + "&&&". A row counts as praised
		// when any entry equals "1" + its name. getNews_name must not be
		// null here.
		likeNum = sp.getString("likeNum", null);
		if (likeNum!=null) {
			num = likeNum.split("&&&");
			boolean isLike = false;
			for(int i=0;i<num.length;i++){
				if (num[i].equals("1"+entity.getNews_name())) {
					isLike = true;
					break;
				}
			}
			if (isLike) {
				holder.img_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice_hover));
			}else{
				holder.img_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice));
			}
		}else{
			holder.img_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice));
		}
		holder.tv_name.setText(entity.getNews_author());
		// The creation time is in seconds and Date takes milliseconds, hence the factor: a stored
		// value of 60 becomes 60000 ms.
		holder.tv_time.setText(TimeTool.getTime3(new Date(entity.getNews_createtime()*1000l)));
		holder.tv_title.setText(entity.getNews_name());
		holder.tv_title.setTypeface(Typeface.DEFAULT_BOLD);
		holder.tv_content.setText(entity.getNewsSummary());
		holder.tv_examine.setText(entity.getExamine()+"");
		// The entity is stored on the clickable layout so the click handler reads it from the
		// view's tag.
		holder.ll.setTag(entity);
		holder.tv_praise.setText(entity.getPraise()+"");
		holder.tv_add1.setVisibility(View.GONE);
		// When the thumb equals this fixed placeholder URL, the first image in the news HTML is
		// used instead, and the entity is updated so later binds skip the lookup.
		if (entity.getThumb().equals("http://res.shop.examplenull")) {
			String temp = getImgUrl(entity.getNews_desc());
			entity.setThumb(temp);
		}
		ImageLoader.getInstance().displayImage(entity.getThumb(),holder.iv,options);
		// Only positions 0 through 5 show the hot label; the else branch resets it for recycled
		// views.
		if (position<6) {
			holder.tv_remen.setVisibility(View.VISIBLE);
		}else{
			holder.tv_remen.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, replacing the one set for the view's previous
		// row.
		holder.ll.setOnClickListener(new View.OnClickListener() {
			ImageView praise;
			TextView add,tv;
			HotNewsEntity entity;
			@Override
			public void onClick(View v) {
				praise = ((ImageView)v.findViewById(R.id.img_item_information_one_praise));
				add = ((TextView)v.findViewById(R.id.tv_item_information_one_add1));
				tv = ((TextView)v.findViewById(R.id.tv_item_information_one_praise));
				entity = (HotNewsEntity)v.getTag();
				// The UI changes below run only when the response's result field is true;
				// errorCallback does nothing.
				ApiHelper.getInstance().setNewsPraise(context, new NetConnectionHelp.CallBackResult() {
					@Override
					public void jsonCallback(JSONObject json) {
						try {
							if (json.getBoolean("result")) {
								Animation anim = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
								praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice_hover));
								praise.setAnimation(anim);
								// After 400 ms the +1 text appears and updateItem redraws the row;
								// 800 ms after that, the text hides and the stored count is
								// incremented and shown. Because updateItem runs before the
								// increment, it redraws the count as it still was.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Animation anim = AnimationUtils.loadAnimation(context, R.anim.praise_add_one);
										add.setVisibility(View.VISIBLE);
										add.setAnimation(anim);
										new Handler().postDelayed(new Runnable() {	
											@Override
											public void run() {
												add.setVisibility(View.GONE);
												entity.setPraise(entity.getPraise()+1);
												tv.setText(entity.getPraise()+"");
											}
										}, 800);	
										updateItem(position);
									}
								}, 400);	
								// The entry is written with the 1 prefix and the &&& separator,
								// the format getView and updateItem split on; a null preference
								// starts from an empty string.
								if (likeNum!=null) {
									likeNum = likeNum.concat("1"+entity.getNews_name().concat("&&&"));
								}else{
									likeNum = "";
									likeNum = likeNum.concat("1"+entity.getNews_name().concat("&&&"));
								}
								SharedPreferences.Editor editor=sp.edit();
								editor.putString("likeNum",likeNum);
								// commit writes synchronously, so the entry is in the preferences
								// before the delayed updateItem reads it back.
								editor.commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void errorCallback() {

					}
				}, ((HotNewsEntity)v.getTag()).getNews_id());
			}
		});
		return convertView;
	}
	class ViewHolder{
		RelativeLayout ll;
		TextView tv_name,tv_time,tv_title,tv_content,tv_examine,tv_praise,tv_add1,tv_remen;
		ImageView iv,img_praise;
	}
	/**
	 * Redraws one row in place without notifying the adapter. The child index is relative to the
	 * first visible row: with first visible position 3 and index 5 it reads child 2. A row
	 * scrolled off screen gives a null view and is left alone.
	 */
	final void updateItem(int index){
		if(mListView != null){
			int visiblePosition = mListView.getFirstVisiblePosition();
			View view = mListView.getChildAt(index - visiblePosition);
			if(view != null){
				ViewHolder holder = (ViewHolder)view.getTag();
				// Same praised check as in getView, applied to the entity at index.
				likeNum = sp.getString("likeNum", null);
				if (likeNum!=null) {
					num = likeNum.split("&&&");
					boolean isLike = false;
					for(int i=0;i<num.length;i++){
						if (num[i].equals("1"+list.get(index).getNews_name())) {
							isLike = true;
							break;
						}
					}
					if (isLike) {
						holder.img_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice_hover));
					}else{
						holder.img_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice));
					}
				}else{
					holder.img_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice));
				}
				holder.tv_praise.setText(list.get(index).getPraise()+"");
			}
		}
	}
	/**
	 * 从新闻内容中获取第一个图片
	 */
	protected String getImgUrl(String html) {
		// Tags are matched in the text produced by Html.fromHtml, so only tags that remain as
		// literal text there, such as entity-escaped ones, are found; with no match the result is
		// an empty string.
		html = Html.fromHtml(html).toString(); 
		String img = ""; 
		Pattern p_image; 
		Matcher m_image; 
		String regEx_img = "<img[^<>]*>"; //图片链接地址 
		p_image = Pattern.compile(regEx_img); 
		m_image = p_image.matcher(html); 
		if (m_image.find()) { 
			img = html.substring(m_image.start(), m_image.end());
			Pattern p = Pattern.compile("src=\"[^\"]*\"");
			Matcher m = p.matcher(img);
			if (m.find()) {
				if (m.group().trim().charAt(5) == 'h') {
					img = m.group();
					int startintdex = img.indexOf('"');
					int lastindex = img.lastIndexOf('"');
					img = img.substring(startintdex + 1,lastindex);					
				}else {
					// Otherwise the text between the quotes is prefixed with the host, adding a
					// '/' when missing. For example, src="/a/b.jpg" gives host + "/a/b.jpg".
					img = m.group();
					int startintdex = img.indexOf('"');
					int lastindex = img.lastIndexOf('"');
					img = img.substring(startintdex + 1, lastindex);
					// An empty src value stays empty rather than becoming the bare host.
					if (img.length() > 0) {
						img = "http://res.shop.example" + (img.startsWith("/") ? "" : "/") + img;
					}
				}
			}
		} 
		return img; 
	}	
}
