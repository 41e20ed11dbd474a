/*
 * Implements the image selector library's ImageLoader by passing each call to Universal Image
 * Loader. Local file paths are turned into file URIs and shown with one shared set of display
 * options.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yancy.imageselector.ImageLoader;
import com.brasaro.yishu.R;

public class GlideLoader implements ImageLoader {
    /**
     * Caches in memory only, not on disk; RGB_565 and IN_SAMPLE_INT reduce the memory each bitmap
     * takes, and one gray placeholder covers loading, failure and an empty URI.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_default_gray)
            .showImageOnFail(R.drawable.img_default_gray)
            .showImageOnLoading(R.drawable.img_default_gray)
            .cacheOnDisk(false).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();


    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, imageView, displayImageOptions);
    }
}
