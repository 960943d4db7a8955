/*
 * Reads one image file, decodes a QR code from it and finishes at once, so the activity never
 * shows a screen. The bitmap's ARGB pixels are copied into an array, wrapped as a luminance source
 * and binarized. The result is decoded first without hints and, if that fails, again with the
 * pure-barcode hint. A decoded text becomes the result with code 2. When the file is absent,
 * cannot be decoded as an image or holds no readable code, no result is set, so the caller gets
 * the default cancelled result.
 */
package com.torviza.seeyou.scan.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * 扫一扫：解出二维码的内容，以 resultCode 2 和 "Str" 交回调用者；没有码时取消。
 * The camera is a device that this build does not have: the frame comes from the image file named by
 * the system property scan.image (see README).
 */
public class CaptureActivity extends Activity {

    public static final int RESULT_CODE_QR_SCAN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("scan.image");
        Bitmap frame = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                // decodeStream returns null for data it cannot decode, which skips the scan below
                // just like a missing file does.
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (frame != null) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            // With the stride equal to the width, row r starts at index r*width; for example, a
            // 640×480 frame fills all 307200 slots.
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                String text;
                try {
                    text = new QRCodeReader().decode(image).getText();
                } catch (ReaderException e) {
                    // a frame holding nothing but the code: read it as such
                    text = new QRCodeReader().decode(image,
                            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                }
                // Reached only if one of the two decode attempts succeeded; a ReaderException from
                // the hinted retry skips it.
                setResult(RESULT_CODE_QR_SCAN, new Intent().putExtra("Str", text));
            } catch (ReaderException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, so the activity closes right after onCreate whether or not a result
        // was set.
        finish();
    }
}
