/*
 * Makes new bitmaps from photos: scaling to a pixel size, text at the bottom right, or a bitmap at
 * the bottom left, and saving as JPEG. Paddings and text size arrive in dp and are multiplied by
 * the display density to get pixels. The drawing methods draw on a mutable ARGB_8888 copy, so the
 * bitmap passed in is not drawn on.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 给照片加水印（文字或图片），缩放和保存照片。边距、字号单位为 dp。
 */
public class WaterMaskImageUtils {

    /** 缩放到 width x height；src 为 null 时返回 null */
    public static Bitmap scaleWithWH(Bitmap src, double width, double height) {
        if (src == null) {
            return null;
        }
        // The int casts truncate fractional sizes, so 99.9 becomes 99. Passing true filters the
        // scaling for smoother results.
        return Bitmap.createScaledBitmap(src, (int) width, (int) height, true);
    }

    /** 在右下角写文字 */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingBottom, int paddingRight) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Canvas needs a mutable bitmap, which this copy provides.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // x = image width − text width − padding; for example, 1080 − 200 − 10 dp × 3 = 850. The y
        // value is the text baseline, so descenders such as g fall into the bottom padding.
        new Canvas(result).drawText(text, result.getWidth() - bounds.width() - paddingRight * density,
                result.getHeight() - paddingBottom * density, paint);
        return result;
    }

    /** 在左下角画水印图片 */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark,
                                                   int paddingLeft, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        // The watermark keeps its own pixel size, and its top is placed so its bottom sits
        // paddingBottom above the image's bottom edge.
        new Canvas(result).drawBitmap(watermark, paddingLeft * density,
                result.getHeight() - watermark.getHeight() - paddingBottom * density, null);
        return result;
    }

    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Creates any missing parent folders; mkdirs returns false when they already exist.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The output is always JPEG at the highest quality, whatever extension the path has.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }
}
