/*
 * Turns a string into a black-and-white Bitmap. createQRCode and createBarCode only pick a format
 * and size and pass the work to encode, which has ZXing build a BitMatrix and paints it pixel by
 * pixel. addLogin then returns a copy of such a bitmap with a logo drawn in its centre.
 */
package com.torviza.seeyou.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码、条形码，以及在二维码中间加头像。
 */
public class EncodingHandler {

    /** 边长为 widthAndHeight 的二维码 */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        return encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);
    }

    /** CODE 128 条形码 */
    public static Bitmap createBarCode(String str, int width, int height) throws WriterException {
        return encode(str, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap encode(String str, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII text encode correctly, and a margin of 1 keeps a narrow quiet
        // border instead of the writer's larger default.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(str, format, width, height, hints);
        // Sizes come from the matrix, not the request, because the writer can return a larger
        // matrix when the content does not fit.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout: with w = 200, module (3, 2) lands at index 2*200+3 = 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** 新位图：二维码中间画上 logo（占二维码宽度的 1/5） */
    public static Bitmap addLogin(Bitmap qrCode, Bitmap logo) {
        // Copies into a mutable bitmap because a Canvas draws only on mutable bitmaps; the
        // caller's qrCode stays unchanged.
        Bitmap result = qrCode.copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            // Integer division: a 300-pixel code gives size 60 and left = (300-60)/2 = 120, so the
            // logo spans 120 to 180; the null source rect scales the whole logo into it.
            int size = result.getWidth() / 5;
            int left = (result.getWidth() - size) / 2;
            int top = (result.getHeight() - size) / 2;
            new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        return result;
    }
}
