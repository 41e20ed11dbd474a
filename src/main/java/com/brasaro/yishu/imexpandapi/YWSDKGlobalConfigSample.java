/*
 * Shared singleton telling the IM SDK whether to log; the answer follows LogUtil.isDebug each time
 * it is asked.
 */
package com.brasaro.yishu.imexpandapi;

import com.brasaro.yishu.util.LogUtil;

/**
 * IM SDK 的全局配置:SDK 日志与应用日志同开同关。
 */
public class YWSDKGlobalConfigSample {

    private static final YWSDKGlobalConfigSample INSTANCE = new YWSDKGlobalConfigSample();

    public static YWSDKGlobalConfigSample getInstance() {
        return INSTANCE;
    }

    public boolean enableSDKLogOutput() {
        return LogUtil.isDebug;
    }
}
