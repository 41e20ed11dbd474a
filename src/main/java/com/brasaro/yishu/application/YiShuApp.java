/*
 * Process-wide application object that sets up shared services once at startup and then serves as
 * an in-memory holder that screens read and write. onCreate does the following in order: it stores
 * itself as the static instance, records the screen size, makes an empty category list, creates
 * the storage directory on external storage, configures the global image loader, installs crash
 * handling and analytics, and finally sets up the IM SDK unless the process is the TCMS service
 * process. After startup, the getters and setters share the current detail entities, a goods id
 * and price, the current order number and state, and the parent category list. None of these
 * values is written to storage, so they last only as long as the process.
 */
package com.brasaro.yishu.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.alibaba.wxlib.util.SysUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.imexpandapi.InitHelper;
import com.brasaro.yishu.upgrade.UpdateApkInfo;
import com.brasaro.yishu.util.CrashHandler;
import com.brasaro.yishu.util.ScreenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends MultiDexApplication so that multidex is installed before onCreate runs.
 */
public class YiShuApp extends MultiDexApplication {

    private static final String TAG = "YiShuApp";
    private File cacheDir;
    /**
     * This is evaluated when the object is constructed, before onCreate, from the external storage
     * root; for example, a root of /storage/emulated/0 gives /storage/emulated/0/yishu.
     */
    private String dir = Environment.getExternalStorageDirectory()
            .toString() + "/yishu";

    /**
     * Returns null until onCreate has run, because instance is only assigned there.
     */
    public static YiShuApp getInstance() {
        return instance;
    }

    private static YiShuApp instance;

    public static UpdateApkInfo mApkInfo = null;
    /**
     * Assigned in mustRunFirstInsideApplicationOnCreate, which is the last step of onCreate, so
     * getContext returns null before that point.
     */
    private static Context sContext;
    private MicroAuctionDetailEntity microAuctionDetailEntity;
    private MallDetailEntity mallDetailEntity;
    public static Context getContext() {
        return sContext;
    }

    public MicroAuctionDetailEntity getMicroAuctionDetailEntity() {
        return microAuctionDetailEntity;
    }

    public void setMicroAuctionDetailEntity(MicroAuctionDetailEntity microAuctionDetailEntity) {
        this.microAuctionDetailEntity = microAuctionDetailEntity;
    }

    public MallDetailEntity getMallDetailEntity() {
        return mallDetailEntity;
    }

    public void setMallDetailEntity(MallDetailEntity mallDetailEntity) {
        this.mallDetailEntity = mallDetailEntity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so getInstance is non-null for anything that the later steps of onCreate
        // trigger.
        instance = this;
        ScreenHelper.setScreenWidth(this);
        ScreenHelper.setScreenHeight(this);
        parentCateEntities = new ArrayList<>();
        /* ----- 目录初始化 ------*/
        File path = new File(dir);
        // Only the root directory is created here; the cache/img path is just handed to the disk
        // cache.
        if (!path.exists()) {
            path.mkdirs();
        }
        cacheDir = new File(dir + "/cache/img");

        /* ----- 图片加载类初始化 ------*/
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        // The memory cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes. Downloads use a
        // 10,000 ms connect timeout and a 30,000 ms read timeout, and two loader threads take
        // tasks in first-in-first-out order.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .threadPoolSize(2)
                .threadPriority(2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
                .memoryCacheSizePercentage(10)
                .imageDownloader(new BaseImageDownloader(this, 10000, 30000))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(defaultOptions)
                .writeDebugLogs()
                .build();

        // This must run before any screen uses ImageLoader, because the singleton has no
        // configuration until init is called.
        ImageLoader.getInstance().init(configuration);

        // 捕捉异常处理
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // 友盟分析：统计未捕获的异常
        MobclickAgent.setCatchUncaughtExceptions(true);


        // onCreate runs in every process of the app; the IM SDK is initialized only when this is
        // not the TCMS service process.
        if (!mustRunFirstInsideApplicationOnCreate()) {
            InitHelper.initYWSDK(this);
        }

    }

    private String goodsId;

    private String goodsNewPrice;
    public void setGoodsNewPrice(String goodsNewPrice) {
        this.goodsNewPrice = goodsNewPrice;
    }

    public String getGoodsNewPrice() {
        return goodsNewPrice;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * An empty string here and -1 for curOrderState are the "no current order" values that
     * clearCurOrder restores.
     */
    private String curOrderSn = "";

    public String getCurOrderSn() {
        return curOrderSn;
    }

    public void setCurOrderSn(String curOrderSn) {
        this.curOrderSn = curOrderSn;
    }

    private int curOrderState = -1;

    public int getCurOrderState() {
        return curOrderState;
    }

    public void setCurOrderState(int curOrderState) {
        this.curOrderState = curOrderState;
    }

    public void clearCurOrder() {
        curOrderSn = "";
        curOrderState = -1;
    }

    /**
     * Both lines before the check run unconditionally, registering the application with SysUtil
     * and setting sContext; the result is true only inside the TCMS service process.
     */
    private boolean mustRunFirstInsideApplicationOnCreate() {
        SysUtil.setApplication(this);
        sContext = getApplicationContext();
        if (SysUtil.isTCMSServiceProcess(sContext)) {
            return true;
        }
        return false;
    }

    public List<CateEntity> getParentCateEntities() {
        return parentCateEntities;
    }

    public void setParentCateEntities(List<CateEntity> parentCateEntities) {
        this.parentCateEntities = parentCateEntities;
    }

    /**
     * Starts as an empty list from onCreate. The setter replaces the reference, so callers share
     * whatever list was last set, including null.
     */
    private List<CateEntity> parentCateEntities;
}
