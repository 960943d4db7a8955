/*
 * Holds static lists and counters shared across the photo-picking screens, and scales images as
 * they are loaded. revitionImageSize first reads only the image's bounds, then picks the smallest
 * power-of-two sample size that brings both sides to 1000 pixels or less, and decodes with it.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选图的共享状态：drr 是选中的图片路径，bmp 是已载入的缩小图，max 是下一张待载入的序号。
 */
public class Bimp {
    public static int max = 0;
    public static boolean act_bool = true;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 按 2 的倍数缩小读入图片，使长边不超过 1000 像素
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        // For example, for a 4000×3000 image, i=1 gives 2000×1500 and i=2 gives 1000×750, so the
        // loop stops at 2 and the sample size is 4.
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i++;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1 << i;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Also covers a file whose bounds could not be read: its size comes back as -1, the loop
        // never runs, and the full decode fails too.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }
}
