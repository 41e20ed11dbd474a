/*
 * Binds question entries to rows showing the asker's name, avatar, title and post time, an
 * optional grid of attached images, and the latest reply with an answer count. Each bind creates a
 * fresh nested UrlAdapter for the row's image URLs. It also attaches a click listener that passes
 * the full URL list and the tapped index to ImagePagerActivity through imageBrower. Avatars load
 * through the ImageLoader singleton with options built once in the constructor, while grid images
 * build their own options for each cell.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ImagePagerActivity;
import com.brasaro.yishu.entity.AskEntity;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;
import java.util.List;

public class InformationTwoAdatper extends BaseAdapter {

	private Context context;
	private List<AskEntity> list;
	private DisplayImageOptions options;
	public InformationTwoAdatper(Context context, List<AskEntity> list) {
		this.context = context;
		this.list = list;
		// Avatar options cache in memory only and show the default user icon while loading, for an
		// empty path and on failure. Images fade in over 1500 ms from any source.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false).showImageOnLoading(R.drawable.icon_user_default)
				.showImageForEmptyUri(R.drawable.icon_user_default)
				.displayer(new FadeInBitmapDisplayer(1500,true, true, true))
				.showImageOnFail(R.drawable.icon_user_default).build();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder=null;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_information_two, null);
			holder.gv=(GridView) convertView.findViewById(R.id.gv_item_information_two);
			holder.askerContent=(TextView) convertView.findViewById(R.id.asker_content);
			holder.askerTime=(TextView) convertView.findViewById(R.id.asker_time);
			holder.askerTag=(TextView) convertView.findViewById(R.id.asker_tag);
			holder.askerName=(TextView) convertView.findViewById(R.id.asker_name);	
			holder.askerImg=(CircleImage) convertView.findViewById(R.id.asker_img);	
			holder.replyerContent=(TextView) convertView.findViewById(R.id.asker_replyer_content);
			holder.replyerName=(TextView) convertView.findViewById(R.id.asker_replyer_name);		
			holder.replyerImg=(CircleImage) convertView.findViewById(R.id.asker_replyer_img);		
			holder.replyerNum=(TextView) convertView.findViewById(R.id.asker_reply_num);		
			holder.replyLayout=(RelativeLayout) convertView.findViewById(R.id.asker_reply_layout);
			convertView.setTag(holder);
		}
		else 
		{
			holder=(ViewHolder) convertView.getTag();
		}
		AskEntity entity=list.get(position);
		// Declared final so the click listener below keeps this row's URLs even after the view is
		// recycled for another entry.
		final ArrayList<String> list_url = entity.getImg();		
		if(list_url.size()!=0)
		{
			// A new adapter on each bind replaces whatever grid content a recycled row held; the
			// grid is hidden when there are no images.
			UrlAdapter adapter=new UrlAdapter(context, list_url);
			holder.gv.setAdapter(adapter);
			holder.gv.setVisibility(View.VISIBLE);
			holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This position shadows the one passed to getView and is the tapped cell's
					// index within list_url.
					imageBrower(position,list_url);
				}
			});
		}
		else {
			holder.gv.setVisibility(View.GONE);
		}
		// An empty nickname shows an anonymous-asker label; otherwise the nickname is followed by
		// the same question suffix.
		if(entity.getNickName().equals(""))
		{
			holder.askerName.setText("匿名用户 问：");
		}
		else 
		{
			holder.askerName.setText(entity.getNickName()+"问：");
		}
		
		holder.askerContent.setText(entity.getTitle());
		// Only the first six rows, positions 0 to 5, show the tag. The rest use INVISIBLE rather
		// than GONE, so the tag keeps its space and row layouts stay aligned.
		if(position<6)
		{
			holder.askerTag.setVisibility(View.VISIBLE);	
		}
		else {
			holder.askerTag.setVisibility(View.INVISIBLE);
		}
		// Both an empty string and the literal text "null" mean there is no avatar, and the
		// bundled default icon is then set directly instead of going through the loader.
		if(entity.getUserPic().equals("")||entity.getUserPic().equals("null"))
		{
			
			Drawable userDrawable=context.getResources().getDrawable(R.drawable.icon_user_default);
			holder.askerImg.setImageDrawable(userDrawable);
		}
		else 
		{
			ImageLoader.getInstance().displayImage("http://res.artmall.example"+entity.getUserPic(), holder.askerImg,options);
		}
		if(!StringUtil.isEmpty(entity.getInputTime()))
		{
			// The input time holds epoch seconds, so it is scaled to milliseconds before
			// formatting; for example, 60 becomes 60000. A non-numeric value makes parseLong
			// throw.
			long time=Long.parseLong(entity.getInputTime());	
			holder.askerTime.setText(Utility.dataFormat_custom(time*1000, "yyyy-MM-dd HH:mm:ss"));
		}
		else
		{
			holder.askerTime.setText("");
		}
		if(entity.getReplies().size()!=0)
		{
			holder.replyLayout.setVisibility(View.VISIBLE);
			// Only the last reply in the list is shown. The answer count comes from the entity's
			// own count, not from the size of the replies list.
			AskEntity.Reply reply=entity.getReplies().get(entity.getReplies().size()-1);
			// The reply content is parsed as HTML, so any markup inside it is rendered rather than
			// shown as text.
			holder.replyerContent.setText(Html.fromHtml("<font  style=\"word-spacing:50px\">"+reply.getReplyContent()+"</font>"));
			holder.replyerNum.setText(entity.getCount()+"人回答");
		}
		else 
		{
			// With no replies, the count label is still set before the whole reply block is
			// hidden.
			holder.replyerNum.setText("0人回答");
			holder.replyLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Starts the image pager with every URL of the row and the tapped index, under the extra keys
	 * image_urls and image_index.
	 */
	private void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Holds the child views looked up once per inflated row and reused when the row is recycled.
	 */
	class ViewHolder
	{
		GridView gv;	
		TextView askerContent;
		TextView askerTime;		
		TextView askerTag;
		TextView askerName;
		CircleImage askerImg;
		TextView replyerContent;
		TextView replyerName;		
		CircleImage replyerImg;
		TextView replyerNum;
		RelativeLayout replyLayout;
		
	}
	/**
	 * 九宫格图片适配器
	 */
	public class UrlAdapter extends ArrayAdapter<String> {
		/**
		 * Resource id 0 is passed because getView below inflates its own cell layout, so
		 * ArrayAdapter never uses it.
		 */
		public UrlAdapter(Context context, List<String> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
                UrlViewHolder holder = null;
			if(convertView == null){
				// Inflated against the grid with attachToRoot false, so the cell takes its layout
				// params from the grid.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
                holder = new UrlViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
			}else {
                    holder = (UrlViewHolder) convertView.getTag();
			}
            // URLs are used as given, with no host prefix, and cached in both memory and disk. The
            // options are rebuilt on every call and show a gray placeholder while loading, for an
            // empty URL and on failure.
            ImageLoader.getInstance().displayImage(getItem(position), holder.image, new DisplayImageOptions
                    .Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .showStubImage(R.drawable.img_default_gray).showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_default_gray))
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.img_default_gray)).build());
			return convertView;
		}

		/**
		 * Holds the single image view of a grid cell.
		 */
		public class UrlViewHolder{
	    	public ImageView image;
	    }
	}

	
}
