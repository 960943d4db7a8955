/*
 * Copies streams into files, builds an intent that opens a PDF, saves bitmaps as JPEG under
 * external storage, and resolves a Uri to a File. assetToFile and xorEn both go through copy,
 * which takes over the input stream and closes it.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件的复制、保存和打开。
 */
public class FileUtils {

    /** 把 path 处的文件（不存在时取同名的 assets 文件）复制到 dest */
    public static void assetToFile(Context context, String path, File dest) {
        try {
            // A real file at path wins over an asset of the same name. If neither opens, the
            // IOException is only printed and dest is not created.
            InputStream in = new File(path).exists() ? new FileInputStream(path) : context.getAssets().open(path);
            copy(in, dest);
        } catch (IOException e) {
            // Errors are printed and not rethrown, so the caller cannot tell a failed copy from a
            // good one.
            e.printStackTrace();
        }
    }

    /**
     * Writes src to dest. The manual's own decryption is hidden from readers and is not written here
     * (see README), so the bytes are copied as they are.
     */
    public static void xorEn(File src, File dest) throws IOException {
        copy(new FileInputStream(src), dest);
    }

    /** Copies in to dest; in is closed even when dest can't be opened. */
    private static void copy(InputStream in, File dest) throws IOException {
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 only at end of stream. len may be less than the buffer size, so
                // only len bytes are written each time.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** 用能打开 PDF 的应用打开文件 */
    public static Intent getPdfFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        return intent;
    }

    /** 存为 /ECDtx/images/name.jpg，返回路径；未能保存时返回 null */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "ECDtx/images");
        // The result of mkdirs is not checked. If the directory can't be made, opening the stream
        // throws and null is returned.
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality. A false return means the bitmap was not
            // written, and it is reported as null after the stream is closed.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (!ok) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** file:// 直接取路径，content:// 从媒体库查路径 */
    public static File uriToFile(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Asks only for the MediaStore DATA column, so index 0 below is that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // query may return null, and that case gives a null File.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null. The cursor is closed on every path.
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
