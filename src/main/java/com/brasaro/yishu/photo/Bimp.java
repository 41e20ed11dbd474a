package com.brasaro.yishu.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图流程的共享状态:drr 为选中的路径,bmp 为已解码的缩略图,max 为 drr 中已解码的个数。
 */
public class Bimp {

    /** 最多可选的图片数 */
    public static final int MAX_COUNT = 9;
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    public static Bitmap revitionImageSize(String path) throws IOException {
        return revitionImageSize(path, 1000);
    }

    /**
     * 按 2 的幂缩小解码,使宽和高都不超过 size 像素。
     */
    public static Bitmap revitionImageSize(String path, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int scale = 1;
        while ((options.outWidth / scale) > size || (options.outHeight / scale) > size) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        in = new BufferedInputStream(new FileInputStream(path));
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
