// Stand-in for Alibaba IM's IWxCallback: result callback of IM calls such as login.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
