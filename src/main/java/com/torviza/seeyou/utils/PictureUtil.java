/*
 * Gets a Bitmap from a content Uri, reads an image's EXIF orientation as degrees, rotates a
 * bitmap, and asks the media scanner to index a file.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 照片的读取、旋转角度和相册刷新。
 */
public class PictureUtil {

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // Decodes at full size with no sampling.
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable Uri gives null, which callers must check.
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 照片拍摄时的旋转角度（0、90、180、270），path 可带 file:// */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path.replace("file://", ""));
            // Mirrored orientations and a missing tag fall through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            // Null or zero degrees returns the same bitmap object. Otherwise a new bitmap is made
            // and the input is left for the caller.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the rotated pixels. 90 or 270 degrees swaps the width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 通知系统相册收录这个文件 */
    public void scan(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
