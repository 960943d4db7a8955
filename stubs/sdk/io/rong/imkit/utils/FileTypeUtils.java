// Stand-in for Rong Cloud's io.rong.imkit.utils.FileTypeUtils (IM UI kit, not served): a file's size as text and the
// kit's file icon.
package io.rong.imkit.utils;

import java.util.Locale;

import io.rong.imkit.R;

public class FileTypeUtils {

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    public static int fileTypeImageId(String fileName) {
        return R.drawable.rc_file_icon;
    }
}
