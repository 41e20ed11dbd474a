/*
 * Creates the yishu folder on external storage when needed, then writes the text into it as UTF-8
 * bytes; I/O errors are printed, not thrown.
 */
package com.brasaro.yishu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把文本写入 SD 卡 /yishu 目录下的文件(覆盖原有内容)。
 */
public class FileUtil {

    public static void write(String text, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "yishu");
        dir.mkdirs();
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(text.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
