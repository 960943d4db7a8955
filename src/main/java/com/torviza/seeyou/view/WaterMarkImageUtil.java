/*
 * Returns a mutable ARGB_8888 copy of the source with another bitmap drawn at its bottom-right
 * corner, inset by padding converted from dp.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 给图片加图片水印。边距单位为 dp。
 */
public class WaterMarkImageUtil {

    /** 在右下角画水印图片；src 为 null 时返回 null */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark,
                                                    int paddingRight, int paddingBottom) {
        if (src == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Drawing on the copy leaves src untouched.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        // e.g. 1080x720 source, 100x50 mark, padding 10 dp at density 2: mark's top-left is (960,
        // 650).
        new Canvas(result).drawBitmap(watermark, result.getWidth() - watermark.getWidth() - paddingRight * density,
                result.getHeight() - watermark.getHeight() - paddingBottom * density, null);
        return result;
    }
}
