/*
 * Decodes an image file shrunk by a power of two so its longer side is at most 800 pixels: a
 * bounds-only pass reads the size, then a second pass decodes the pixels.
 */
package com.garlaren.mingjiu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取：按比例缩小到 800 像素以内，避免大图占满内存
 */
public class MyBitmapUtils {

    public static Bitmap getimage(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int size = 1;
        // For 2000x1500: 2000 > 800 gives 2, 1000 > 800 gives 4, 500 fits, so the bitmap decodes
        // at about 500x375.
        while (Math.max(opts.outWidth, opts.outHeight) / size > 800) {
            size *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = size;
        return BitmapFactory.decodeFile(path, opts);
    }
}
