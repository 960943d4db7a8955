// Stand-in for the com.dtr.zxing camera scanner: with no camera, it decodes (zxing core) the QR image file named by the system property scan.image.
package com.dtr.zxing.activity;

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
 * Answers result 1001 with the text in extra "Str"; with the system property scan.result=1002 (a PC-login
 * code) it answers 1002 with extra "ControlStr". Cancels when there is no image or no code in it.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("scan.image");
        Bitmap bitmap = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // no such image: the result stays RESULT_CANCELED
            }
        }
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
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
                int code = Integer.getInteger("scan.result", 1001);
                setResult(code, new Intent().putExtra(code == 1002 ? "ControlStr" : "Str", text));
            } catch (ReaderException e) {
                // no code in the image: the result stays RESULT_CANCELED
            }
        }
        finish();
    }
}
