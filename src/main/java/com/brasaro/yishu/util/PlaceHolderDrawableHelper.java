/*
 * Builds Universal Image Loader display options, one factory per placeholder style. Each factory
 * uses a single resource as the empty-URI, failure and loading image, keeps decoded bitmaps in
 * memory, decodes to RGB_565 and subsamples with IN_SAMPLE_INT; only
 * getDisplayImageDiskDefaultOptions also caches on disk. Every call builds a new options object,
 * and the methods share no state.
 */
package com.brasaro.yishu.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;

public class PlaceHolderDrawableHelper {
    /**
     * The position argument is ignored; every caller gets the same color resource.
     */
    public static int getBackgroundDrawable(int postion) {
        return R.color.simple_drawee_view_color;
    }

    /**
     * Passes the one color resource to all three placeholder slots, so rows at any position show
     * the same fill while loading or after a failure.
     */
    public static DisplayImageOptions getDisplayImageOptions(int postion) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 200x200 image takes
        // 80,000 bytes rather than 160,000, at the cost of the alpha channel.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(getBackgroundDrawable(postion))
                .showImageOnFail(getBackgroundDrawable(postion))
                .showImageOnLoading(getBackgroundDrawable(postion))
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
    /**
     * Shows the edit icon drawable in place of a missing, failed or still-loading image.
     */
    public static DisplayImageOptions getDisplayImageIconOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
    /**
     * Gray default image with the memory cache only; nothing is written to disk.
     */
    public static DisplayImageOptions getDisplayImageDefaultOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
    /**
     * Uses a transparent color for all three slots, so nothing visible is drawn until the real
     * image arrives.
     */
    public static DisplayImageOptions getDisplayImageNullOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent)
                .showImageOnLoading(R.color.transparent)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
    /**
     * Same as getDisplayImageDefaultOptions except cacheOnDisk(true), so loaded images also go to
     * the disk cache and can outlive the memory cache.
     */
    public static DisplayImageOptions getDisplayImageDiskDefaultOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
    /**
     * Store icon placeholder; otherwise the same settings as the other memory-only factories.
     */
    public static DisplayImageOptions getDisplayImageStoreOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_mall_store)
                .showImageOnFail(R.drawable.icon_mall_store)
                .showImageOnLoading(R.drawable.icon_mall_store)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
    /**
     * Uses the icon_bg_saler2 drawable as placeholder, with the shared memory-only settings.
     */
    public static DisplayImageOptions getDisplayCenterBgOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_bg_saler2)
                .showImageOnFail(R.drawable.icon_bg_saler2)
                .showImageOnLoading(R.drawable.icon_bg_saler2)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        return defaultOptions;
    }
    
}
