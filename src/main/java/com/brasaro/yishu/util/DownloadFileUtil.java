/*
 * Fetches the image at the static mfilePath over HTTP and decodes it into Constants.userPhoto, so
 * mfilePath must be set before load runs; the call blocks for up to 10 s to connect and 10 s per
 * read.
 */
package com.brasaro.yishu.util;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络头像(地址为 mfilePath)并存为 Constants.userPhoto;须在子线程调用。
 */
public class DownloadFileUtil {

    public static String mfilePath;

    public static void load() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mfilePath).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, which leaves
            // userPhoto null.
            Constants.userPhoto = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
