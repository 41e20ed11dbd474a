/*
 * Loads network images into views through a Volley ImageLoader backed by an in-memory LRU bitmap
 * cache. getInstance builds one instance on the first call and returns it afterward, so the
 * Context from later calls is ignored. That instance uses its own RequestQueue, separate from the
 * one in QueueHelp. Both downLoadImage overloads share the loader and cache.
 */
package com.brasaro.yishu.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.brasaro.yishu.R;

/**
 * describe: 下载图片
 */
public final class ImageDownload
{
    private RequestQueue mQueue;
    private ImageLoader mImageLoader;
    private static ImageDownload instance = null;
    private ImageLoader.ImageCache mImageCache = new BitmapCache();

    private ImageDownload(Context context)
    {
        this.mQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue, mImageCache);
    }

    public static ImageDownload getInstance(Context context)
    {
        if(instance == null)
            instance = new ImageDownload(context);
        return instance;
    }

    /**
     * describe: 下载图片
     */
    public void downLoadImage(ImageView imageView, String url)
    {
        // 参数说明 ：（ImageView，defaultBitmap图片资源，errorBitmap加载失败图片资源）
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                R.drawable.img_default_gray, R.drawable.img_default_gray);
        // The same gray drawable is shown while loading and on failure.
        mImageLoader.get(url, listener);
    }
    public void downLoadImage(NetworkImageView networkImageView,String url){
    	// NetworkImageView issues the load itself using the shared loader and cache.
    	networkImageView.setImageUrl(url, mImageLoader);
    }
    class BitmapCache implements ImageLoader.ImageCache
    {

        private LruCache<String, Bitmap> mCache;

        @SuppressLint("NewApi")
        public BitmapCache()
        {
            // Capacity is counted in bytes: 20 * 1024 * 1024 = 20,971,520.
            int maxSize = 20 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize)
            {
                @Override
                protected int sizeOf(String key, Bitmap bitmap)
                {
                    // Bytes per row times rows, e.g. a 100×100 ARGB_8888 bitmap is 400 × 100 =
                    // 40,000 bytes; the least recently used entries are evicted once the total
                    // passes the limit.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }

        @Override
        @SuppressLint("NewApi")
        public Bitmap getBitmap(String url)
        {
            return mCache.get(url);
        }

        @Override
        @SuppressLint("NewApi")
        public void putBitmap(String url, Bitmap bitmap)
        {
            mCache.put(url, bitmap);
        }

    }
}
