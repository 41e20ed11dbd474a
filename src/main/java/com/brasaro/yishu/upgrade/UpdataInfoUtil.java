/*
 * Fetches update metadata with a plain GET on the URL held in a string resource. It decodes the
 * body as GBK JSON and copies apkVersion, description, url and flag into a new UpdateApkInfo. A
 * non-200 reply shows a toast and returns null.
 */
package com.brasaro.yishu.upgrade;

import android.content.Context;

import com.brasaro.yishu.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdataInfoUtil {
	private UpdateApkInfo apkInfo = null;
	private Context context;

	public UpdataInfoUtil(Context context) {
		this.context = context;
	}

	/**
	 * 用于从服务器获取软件版本信息！
	 * @param urlid
	 * @return
	 * @throws Exception
	 */
	public UpdateApkInfo getUpdataInfo(int urlid) throws Exception   {
		HttpURLConnection conn = null;
		try {
			String path =context.getResources().getString(urlid) ;
			URL url = new URL(path.toString());
			conn = (HttpURLConnection) url.openConnection();
			// Only a 2-second connect timeout is set; reads use the connection's default.
			conn.setConnectTimeout(2000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int size = 0;
				while((size = inputStream.read(buffer)) != -1){
					baos.write(buffer,0,size);//写入
				}
				inputStream.close();
				byte[] datas = baos.toByteArray();
				// The body is decoded as GBK, not UTF-8, so the server must send that encoding.
				String jsonString = new String(datas,"GBK");
				JSONObject jb = new JSONObject(jsonString);
				String apkVersion = jb.getString("apkVersion");
				String apkDescription = jb.getString("description");
				String urls = jb.getString("url");
				String flag = jb.getString("flag");
				apkInfo = new UpdateApkInfo();
				apkInfo.setVersion(apkVersion);
				apkInfo.setDescription(apkDescription);
				apkInfo.setApkurl(urls);
				// flag arrives as a string; a non-numeric value throws and lands in the catch
				// below.
				apkInfo.setFlag(Integer.parseInt(flag));
				return apkInfo;
			}else {
				Utility.showToast(context, "网络连接出错");
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// This returns the field, which is null unless an earlier call on this same instance
			// succeeded.
			return apkInfo;
		} finally {
			if (conn != null) {
				// The connection is released on every path, including early returns.
				conn.disconnect();
			}
		}
	}

}
