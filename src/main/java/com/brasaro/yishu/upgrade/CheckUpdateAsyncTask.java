/*
 * Checks for a newer app version. In the background, if a network is active, UpdataInfoUtil
 * fetches the server's version info. On the UI thread the info is stored in YiShuApp.mApkInfo. The
 * listener is called only when the server's version code is numerically higher than the installed
 * versionCode.
 */
package com.brasaro.yishu.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;

/**
 * 功能：检查更新异步类
 */
public class CheckUpdateAsyncTask extends AsyncTask<Integer,Integer,String> {

    private UpdataInfoUtil infoUtil;
    private String bendiVersion;
    private Context context;
    private UpdateApkInfo apkInfo;
    SharedHelper ps;
    private ICheckUpdateAsyncTask mListener = null;

    // 构造方法
    public CheckUpdateAsyncTask(Context cT, ICheckUpdateAsyncTask listener) {
        this.context = cT;
        mListener = listener;
    }

    // 核心方法，在后台线程中执行
    @Override
    protected String doInBackground(Integer... arg0) {
        String strReturn = "";
        // With no active network, no request is made and the result is "fail".
        boolean isNeedNet0 = isNetworkAvailable(context);
        if(isNeedNet0){
            try {
                apkInfo = getUpateApkInfo();
                LogUtil.i("apkInfo",apkInfo.getVersion().toString());
            } catch (Exception e) {
                // 版本更新异常的处理。。。
            }
            strReturn = "success";
        }else{
            strReturn = "fail";
        }
        return strReturn;
    }

    // 从服务器获取更新信息
    private UpdateApkInfo getUpateApkInfo() throws Exception {
        infoUtil = new UpdataInfoUtil(context);
        // The resource id is passed as is; UpdataInfoUtil resolves it to the URL string itself.
        return infoUtil.getUpdataInfo(R.string.service_url);
    }

    // 获取本地版本号
    private String getVersion() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
            // The installed versionCode is kept as its decimal string; for example, 12 becomes
            // "12".
            bendiVersion=String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            bendiVersion = "";
        }
        return bendiVersion;
    }

    // 判断网络是否可用！
    public static boolean isNetworkAvailable(Context ctx) {
        boolean isConnected = false;
        ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
        if (mConnectivity != null) {
            NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                isConnected = mNetworkInfo.isConnected();
            }
        }
        return isConnected;

    }
    // 执行在UI线程中
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if ("success".equals(result)) {
            if (null != apkInfo) {
                // The fetched info is published globally before the version comparison, so it is
                // set even when no update is offered.
                YiShuApp.mApkInfo = apkInfo;
                // For example, server "13" against installed 12 calls the listener, while server
                // "12" or lower does nothing.
                int serviceVersionCode = Integer.parseInt(apkInfo.getVersion());
                int currentVersionCode = Integer.parseInt(getVersion());
                if (serviceVersionCode>currentVersionCode&&mListener!=null) {
                	mListener.doOperationAfterCheck(apkInfo);
                }
            }
        }
    }

    // 检查完成后的回调接口
    public interface ICheckUpdateAsyncTask {
    	void doOperationAfterCheck(UpdateApkInfo apkInfo);
    }


}
