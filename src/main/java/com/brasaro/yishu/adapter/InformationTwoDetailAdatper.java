/*
 * Binds reply entries to rows showing the replier's avatar, display name, time and content.
 * Avatars load through the ImageLoader singleton with options built once in the constructor, and
 * entries with no avatar path get a gray placeholder set directly.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ReplyEntity;
import com.brasaro.yishu.view.CircleImage;

import java.util.List;

public class InformationTwoDetailAdatper extends BaseAdapter {
	
	private Context context;
	private List<ReplyEntity> data;
	private DisplayImageOptions options;
	
	public InformationTwoDetailAdatper(Context context,List<ReplyEntity> data)
	{
		this.context=context;
		this.data=data;
		// These options cache in memory only and show the default user icon while loading, for an
		// empty path and on failure. Images fade in over 1500 ms from any source.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false).showImageOnLoading(R.drawable.icon_user_default)
				.showImageForEmptyUri(R.drawable.icon_user_default)
				.displayer(new FadeInBitmapDisplayer(1500,true, true, true))
				.showImageOnFail(R.drawable.icon_user_default).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null)
		{		
			// Inflated with no parent and attachToRoot false, so the root's layout params are not
			// applied.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_information_two_detail, null,false);
			holder=new ViewHolder();
			holder.circleImage=(CircleImage) convertView.findViewById(R.id.comment_user_img);
			holder.nickName=(TextView) convertView.findViewById(R.id.comment_user_name);
			holder.time=(TextView) convertView.findViewById(R.id.comment_time);
			holder.content=(TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		
		ReplyEntity entity=data.get(position);
		// An empty string or the literal text "null" means there is no avatar. The gray image is
		// used here, which differs from the user icon the loader falls back to.
		if(entity.getUserPic().equals("")||entity.getUserPic().equals("null"))
		{
			holder.circleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_default_gray));
		}
		else {
			ImageLoader.getInstance().displayImage("http://res.artmall.example"+entity.getUserPic(), holder.circleImage,options);
		}
		// An empty nickname falls back to the user name.
		if(entity.getNickName().equals(""))
		{
			holder.nickName.setText(entity.getUserName());
		}
		else 
		{
			holder.nickName.setText(entity.getNickName());
		}
		// The time string is shown exactly as stored, with no conversion.
		holder.time.setText(entity.getInputTime());
		holder.content.setText(entity.getContent());
		
		return convertView;
	}
	
	/**
	 * Declared static, so holders keep no reference to the adapter; their fields are filled once
	 * per inflated row.
	 */
	private static class ViewHolder
	{
		CircleImage circleImage;
		TextView nickName;
		TextView time;
		TextView content;
		
	}

}
