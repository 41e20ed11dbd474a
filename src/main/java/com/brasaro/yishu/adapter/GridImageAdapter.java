/*
 * Shows an array of image paths as 70 dp square, center-cropped grid cells, each loaded
 * asynchronously through the shared ImageLoader. Paths starting with "http" are used as they are,
 * and all other paths get the fixed host prefix. getItem and getItemId return null and 0, so the
 * grid exposes no per-item data.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ScreenHelper;

/**
 * 网格图片展示
 * 
 */
public class GridImageAdapter extends BaseAdapter {
	private Context mContext;
	private String[] imgStrings;
	private DisplayImageOptions options;

	public GridImageAdapter(Context c, String[] imgA) {
		mContext = c;
		imgStrings = imgA;
		// These are the same options as the reminder list: memory-only caching, a gray placeholder
		// and a 1500 ms fade-in.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageForEmptyUri(R.drawable.img_default_gray)
				.showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray)
				.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// The cell count is the array length, so null entries still take up cells.
		return imgStrings.length;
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
		ImageView imageView;
		// The size, scale type and icon are set only on a new ImageView. A recycled view keeps
		// them and is reused as is.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ScreenHelper
					.dip2px(mContext, 70), ScreenHelper.dip2px(mContext, 70)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.icon_buyworthsearch_noicon);
		} else {
			imageView = (ImageView) convertView;
		}
		// Null or empty entries start no load; the cell's pending load is cancelled and it shows the placeholder icon.
		if (imgStrings[position] != null && imgStrings[position].length() > 0) {
			// The prefix check is case-sensitive, so "HTTP..." is treated as a relative path and
			// gets the host prefix.
			if (imgStrings[position].startsWith("http")) {
				ImageLoader.getInstance().displayImage(imgStrings[position],
						imageView, options);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://res.shop.example" + imgStrings[position], imageView,
						options);
			}
		} else {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.icon_buyworthsearch_noicon);
		}
		return imageView;
	}
}
