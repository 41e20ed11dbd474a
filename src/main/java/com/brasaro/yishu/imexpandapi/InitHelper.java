/*
 * Initializes the Alibaba IM SDK, doing so only in the app's main process. It binds the AOP
 * customizations, initializes the SDK and sets log output. If the app user is logged in, it then
 * copies the stored IM user id and password into Constants and starts an async IM login. The
 * callback saves the credentials back and sets Constants.isBaichuanLogined to true on success or
 * false on error.
 */
package com.brasaro.yishu.imexpandapi;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;

public class InitHelper {
	
	private static final String TAG = "InitHelper";

	/**
	 * 初始化YWSDK
	 */
	public static void initYWSDK(final Application application) {
		//仅仅在主进程中做此操作
		if(SysUtil.isMainProcess()) {
			//AOP插件初始化
			CustomSampleHelper.initCustom();
			LoginSampleHelper.getInstance().initSDK_Sample(application);
			//将SDK提供的Log输出设置为Android系统的Log
			YWAPI.enableSDKLogOutput(YWSDKGlobalConfigSample.getInstance().enableSDKLogOutput());
			
			//IM登录
			if(DataUtil.isLogin()) {
				Constants.IM_UserId = SharedHelper.getInstance(application.getApplicationContext()).getIMUserId();
				Constants.IM_Password = SharedHelper.getInstance(application.getApplicationContext()).getIMPassword();
				LogUtil.i(TAG, "initYWSDK: " +Constants.IM_UserId);
				// initIMKit has to run before NotificationInitSampleHelper.init, which reads the
				// kit through getIMKit and does nothing when it is null.
				LoginSampleHelper.getInstance().initIMKit(Constants.IM_UserId, Constants.IM_APP_KEY);
				UserProfileSampleHelper.initProfileCallback();
				NotificationInitSampleHelper.init();
				LoginSampleHelper.getInstance().login_Sample(Constants.IM_UserId, Constants.IM_Password, Constants.IM_APP_KEY, new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {
						LogUtil.i(TAG, "onSuccess: IM。。登录成功");
						SharedHelper.getInstance(application.getApplicationContext()).setIMUserId(Constants.IM_UserId);
						SharedHelper.getInstance(application.getApplicationContext()).setIMPassword(Constants.IM_Password);
						Constants.isBaichuanLogined = true;
					}

					@Override
					public void onProgress(int progress) {
						LogUtil.i(TAG, "onProgress: IM。。登录==i"+progress);						
					}

					@Override
					public void onError(int code, String info) {
						LogUtil.i(TAG, "onError: IM。。登录失败"+info+"======i"+code);
						Constants.isBaichuanLogined = false;

					}
				});
			}
		}
	}
}
