/*
 * Binds a list of information entries to rows that each show a thumbnail, an HTML-rendered name
 * and a plain summary, and it skips the first entry of the list. Row position p always reads list
 * entry p+1, so the count is one less than the list size and every lookup adds one. Thumbnails
 * load asynchronously through the shared ImageLoader singleton with options built once in the
 * constructor. Row backgrounds alternate by list index.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.InformationEntity;

import java.util.List;

public class InformationThreeAdatper extends BaseAdapter {

	private Context context;
	private List<InformationEntity> list;
	private DisplayImageOptions options;

	public InformationThreeAdatper(Context context, List<InformationEntity> list) {
		this.context = context;
		this.list = list;
		// These options are shared by every row. Images are cached in memory only, and a gray
		// placeholder is shown while loading, for an empty path and on failure. Bitmaps decode as
		// RGB_565 at two bytes per pixel with an integer subsampling factor, and they fade in over
		// 1500 ms whether they come from the network, disk or memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false).showImageForEmptyUri(R.drawable.img_default_gray)
				.showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// Entry 0 is never bound, so rows cover entries 1 through size-1.
		return list.size()-1;
	}

	@Override
	public Object getItem(int position) {
		return  null;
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
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_information_three, null);	
			holder.ll=(LinearLayout) convertView.findViewById(R.id.ll_item_information_three);
			holder.iv=(ImageView) convertView.findViewById(R.id.iv_item_information_three);		
			holder.tv=(TextView) convertView.findViewById(R.id.tv_item_information_three);		
			holder.tv_desc=(TextView) convertView.findViewById(R.id.tv_item_information_three_desc);		
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The thumbnail path is appended to a fixed host prefix.
		ImageLoader.getInstance().displayImage("http://res.artmall.example" + list.get(position+1).getThumb(),
				holder.iv, options);
		holder.tv.setText(Html.fromHtml(list.get(position+1).getName()));	
		holder.tv_desc.setText(list.get(position+1).getSummary());
		// Shading follows the list index, not the row. Row 0 shows entry 1, which is odd and gets
		// white; row 1 shows entry 2, which is even and gets the special background. Both branches
		// set a background, so a recycled row never keeps its previous colour.
		if((position+1)%2==0)
		{
			holder.ll.setBackgroundDrawable(context.getResources().getDrawable(R.color.special_show_bg));
		}
		else
		{
			holder.ll.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
		}
		return convertView;
	}

	/**
	 * Caches the child views found once at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		ImageView iv;
		TextView tv;
		TextView tv_desc;
		LinearLayout ll;
	}
}
