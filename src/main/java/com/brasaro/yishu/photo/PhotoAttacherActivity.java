/*
 * Shows one image whose URL arrives in the "imgurl" extra. It loads the image asynchronously with
 * Universal Image Loader into an ImageView wrapped by a PhotoViewAttacher, which adds zoom and pan
 * gestures.
 */
package com.brasaro.yishu.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brasaro.yishu.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoAttacherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoattacher);

        ImageView imageView = (ImageView) findViewById(R.id.iv_photoattacher);
        String imgurl = getIntent().getStringExtra("imgurl");

        // The attacher is bound before loading starts, so it first sees the empty view.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);

        // The image is cached in memory only, fades in over 1500 ms, and is decoded as RGB_565,
        // which uses 2 bytes per pixel against 4 for ARGB_8888.
        ImageLoader.getInstance().displayImage(imgurl, imageView, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(1500,true,true,true))
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Refreshes the attacher's matrix for the new bitmap's size once it is in
                        // the view.
                        mAttacher.update();
                    }
                });
    }
}
