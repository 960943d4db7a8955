/*
 * Decodes a local image file at a power-of-two sample size chosen so that the result is not
 * smaller than the requested width and height.
 */
package com.torviza.seeyou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按需要的宽高缩小采样，读取本地图片。
 */
public class ImageLoader {

    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the dimensions; no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while the next halving still meets both sizes. For example,
        // 4000x3000 with a 200x200 request gives 8 (500x375), because 16 would make the height
        // 187.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
