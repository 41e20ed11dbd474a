package com.brasaro.yishu.util;

/**
 * 分享的回调接口
 * 
 *
 */
public interface ShareSuccessCallBack {
     /**
      * 分享完成时回调
      * 
      */
    public void shareOnComplete();
}
