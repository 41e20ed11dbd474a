/*
 * Reads a whole local file into memory and Base64-encodes it in one of two layouts. It also
 * derives sized image URLs by putting a suffix before the file extension. A file that cannot be
 * read gives an empty string rather than an exception.
 */
package com.brasaro.yishu.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具:本地图片转 Base64(上传),以及中图/小图地址。
 */
public class ImageTool {

    /**
     * 文件内容的 Base64(每 76 字符换行);读取失败返回空串。
     */
    public static String getImageStr(String path) {
        byte[] data = read(path);
        // Base64.DEFAULT also ends the output with a newline.
        return data == null ? "" : Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * 文件内容的 Base64,单行,按 UTF-8 文本返回;读取失败返回空串。
     */
    public static String getImageStrUtf8(String path) {
        byte[] data = read(path);
        if (data == null) {
            return "";
        }
        try {
            return new String(Base64.encode(data, Base64.NO_WRAP), "utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 中图:文件名后加 "_m",如 /a/b.jpg 变为 /a/b_m.jpg。
     */
    public static String getMSizeImageUrl(String url) {
        return sizeUrl(url, "_m");
    }

    /**
     * 小图:文件名后加 "_s"。
     */
    public static String getSSizeImageUrl(String url) {
        return sizeUrl(url, "_s");
    }

    private static String sizeUrl(String url, String suffix) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            return url;
        }
        return url.substring(0, dot) + suffix + url.substring(dot);
    }

    private static byte[] read(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; an empty file gives an empty array, not
            // null.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
