/*
 * Downloads a new APK from apkInfo's URL to yishu.apk in the external storage root and reports
 * percentages through SetProgress. It accepts the file only if it has the same package name and
 * signatures as the installed app. The result reaches updateHandler as message 0 (failure) or 1
 * (success). Success sets preferences, clears the customer token, launches the package installer
 * and then kills the process.
 */
package com.brasaro.yishu.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateAsyncTask extends AsyncTask<Integer,Integer,String> {
	private boolean interceptFlag = false;
	// 判断sd卡是否准备好
	private boolean sdExists = false;
	private static final String SETTING_UPDATE_APK_INFO = "setting_updateapkinfo";
	private static final String APK_VERSION = "apkversion";
	private static final String APK_VERCODE = "apkvercode";
	private AlertDialog downloadDialog;
	private ProgressBar progressView;
	private TextView textView;

	private Context mContext;
	// 文件保存路径；
	private static final String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String fileName;
	private int titleId = 0;
	private Intent updateIntent = null;
	// 新版本安装包文件名
	String apkName = "yishu.apk";
	File file;

	private UpdateApkInfo apkInfo;
	SetProgress mProgress;

	public UpdateAsyncTask(Context context, UpdateApkInfo apkinfo) {
		this.mContext = context;
		this.apkInfo = apkinfo;
		if(apkinfo!=null){
			fileName = savePath + "/" + apkName;
			file = new File(fileName);
		}
		
	}

	/**
	 * Must be set before execute, because the handler and the no-card path call
	 * mProgress.getDismiss() without a null check.
	 */
	public void setOnProgress(SetProgress setProgress) {
		this.mProgress = setProgress;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mProgress != null) {
			// values[0] is the whole percentage published by downloadUpdateFile.
			mProgress.getProGress(values[0]);
		}
	}
	
	private boolean checkSoftStage() throws IOException {//检查sd卡
		// When storage is not mounted, sdExists stays false, so doInBackground sends no handler
		// message and only this toast appears.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Called from doInBackground: the toast is shown on the thread that created the task.
			updateHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "检测到手机没有存储卡,请安装内存卡后再升级。", Toast.LENGTH_LONG).show();
					mProgress.getDismiss();
				}
			});
			return false;
		} else {
			if (!file.exists()) {
				// An IOException here propagates to doInBackground, which reports failure through
				// message 0.
				file.createNewFile();
			}
			sdExists = true;
			return true;
		}
	}
	
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means failure and 1 means success; any other value is ignored.
			switch (msg.what) {
			case 0:// 下载失败
				mProgress.getDismiss();
				Utility.showToast(mContext, "下载失败");
				break;
			case 1:// 下载成功
				mProgress.getDismiss();
				SharedPreferences guideshared = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE);
				SharedPreferences.Editor editor = guideshared.edit();
				// Sets is_guide in the "config" preferences before install.
				editor.putBoolean("is_guide", true);
				editor.commit();
				SharedHelper.getInstance(mContext).setDownLoadFrist(true);
				// The stored customer token is cleared before the installer starts.
				DataUtil.clearCustomerToken();
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// NEW_TASK is needed because mContext may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// The analytics agent is told the process is ending just before it kills itself,
				// leaving the installer in front.
				MobclickAgent.onKillProcess(mContext);
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}
		}
	};
	
	@Override
	protected String doInBackground(Integer... params) {
		try {
			// If creating the file throws, sdExists stays false, no download happens and the
			// failure is reported. With a null apkInfo there is no file, so nothing is checked.
			if (apkInfo != null) {
				checkSoftStage();
			}
		} catch (IOException e) {
			e.printStackTrace();
			updateHandler.sendEmptyMessage(0);
		}
		
		// The network is checked only after the storage check, so a missing card is reported even
		// when offline.
		boolean isNeedNet0 = CheckUpdateAsyncTask.isNetworkAvailable(mContext);
		if (apkInfo != null&&isNeedNet0) {
			if (apkInfo != null&&sdExists) {
				Message message = updateHandler.obtainMessage();
				message.what = 1;
				long downlaodSize = downloadUpdateFile(apkInfo.getApkurl(),fileName);
				// Zero bytes or a signature mismatch both become message 0, and the installer is
				// never launched.
				if (downlaodSize <= 0 || !hasSameSignature(fileName)) {
					message.what = 0;
					updateHandler.sendMessage(message);
				}else{
					updateHandler.sendMessage(message);
				}
			}
		} else if (sdExists) {// 无网络
			updateHandler.sendEmptyMessage(0);
		}
		return null;
	}

	
	/**
	 * An archive is rejected if it cannot be parsed, has no signatures, or declares another
	 * package name; any exception also means false.
	 */
	private boolean hasSameSignature(String archivePath) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature lists element by element, in order, so both
			// count and order must match.
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the number of bytes written. After an error it returns the partial count, which the
	 * signature check then has to reject.
	 */
	private long downloadUpdateFile(String down_url, String file)  {
		long totalSize = 0;
		int downloadCount = 0;
		int updateTotalSize = 0;
		
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(down_url);
			
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (totalSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + totalSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			updateTotalSize = httpConnection.getContentLength();
			// Only 404 is rejected here; other error statuses make getInputStream throw into the
			// catch.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			
			File saveFile = new File(file);
			// Opening the stream truncates any earlier file of the same name.
			fos = new FileOutputStream(saveFile);

			int count = 0;
			byte[] buffer = new byte[1024 * 4];
			
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				totalSize += count;
				// 进度每增加超过1%时才更新一次
				if (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
					downloadCount++;
					publishProgress((int) (totalSize * 100 / updateTotalSize));
					LogUtil.i("totalsize=",downloadCount+"");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (httpConnection != null)
					httpConnection.disconnect();
				if (is != null)
					is.close();
				if (fos != null) {
					// Flush and close run even after a failed download; errors while closing are
					// ignored.
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return totalSize;
	}

	/**
	 * getProGress receives 0 to 100, and getDismiss is called for both no storage and failure.
	 */
	public interface SetProgress {
		public void getProGress(int pro);
		public void getDismiss();
	}

	
}
