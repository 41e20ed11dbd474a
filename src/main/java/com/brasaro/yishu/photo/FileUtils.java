package com.brasaro.yishu.photo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把压缩后的图片存到 SD 卡的临时目录,发布结束后删除。
 */
public class FileUtils {

    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/yishu/goodsimg/";

    /**
     * 存为 SDPATH/name.JPEG。
     */
    public static void saveBitmap(Bitmap bm, String name) {
        saveBitmap(bm, SDPATH, name + ".JPEG");
    }

    /**
     * 以 JPEG(质量 90)存为 dir + fileName,目录不存在时创建。
     */
    public static void saveBitmap(Bitmap bm, String dir, String fileName) {
        if (bm == null) {
            return;
        }
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除临时目录中的文件与目录本身。
     */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
