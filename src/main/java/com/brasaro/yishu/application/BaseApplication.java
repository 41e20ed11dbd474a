/*
 * Sets up process-wide services at application start. It creates a yishu folder on external
 * storage and configures the Universal Image Loader singleton, with a disk cache under that folder
 * and default display options. It then turns on uncaught-exception capture in Umeng analytics and
 * registers the app's crash handler. The loader is initialised here so it is ready before any
 * screen requests an image.
 */
package com.brasaro.yishu.application;

import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.upgrade.UpdateApkInfo;
import com.brasaro.yishu.util.CrashHandler;

import java.io.File;

public class BaseApplication extends FrontiaApplication{

	private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu";
	private File cacheDir;

	@Override
	public void onCreate() {
		super.onCreate();
		File appDir = new File(dir);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}

		// Downloaded images are cached on disk two levels below the app folder, with file names
		// made from the MD5 of the image URI.
		cacheDir = new File(dir + "/cache/img");

		// Defaults for display calls that pass no options: a green placeholder for an empty URI,
		// gray while loading or on failure, and memory caching only. RGB_565 bitmaps use two bytes
		// per pixel, half the memory of ARGB_8888.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_default_green)
				.showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray)
				.cacheOnDisk(false).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		// Three download threads run below normal priority and take tasks first in, first out. The
		// memory cache is an LRU of 10 * 1024 * 1024 = 10485760 bytes. Downloads use a 10000 ms
		// connect timeout and a 30000 ms read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.memoryCacheSizePercentage(10)
				.imageDownloader(new BaseImageDownloader(this, 10 * 1000, 30 * 1000))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		
		MobclickAgent.setCatchUncaughtExceptions(true);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
	}
	
	/**
	 * 更新apk对象.
	 */
	public static UpdateApkInfo mApkInfo = null;
	
	
}
