/*
 * Holds one shared name-to-string cache, created together with the instance on the first
 * getInstance call.
 */
package com.brasaro.yishu.util;

import android.support.v4.util.LruCache;

public class LruCacheUtils {
    
    private static LruCacheUtils mLruCachaUtils;
    private static LruCache<String, String> mLruCaChe = null;

    public static LruCacheUtils getInstance() {
        if (mLruCachaUtils == null) {
            mLruCachaUtils = new LruCacheUtils();
            // LruCache's default sizeOf counts each entry as 1, so this cap holds up to 1,048,576
            // entries, not bytes.
            mLruCaChe = new LruCache<String,String>(1024*1024);
        }
        return mLruCachaUtils;
    }
    
    public void addJsonToLruCache(String name, String mJson) {
        mLruCaChe.put(name, mJson);
    }
    
    public String getJsonCache(String name) {
        return mLruCaChe.get(name);
    }
    
}
