/*
 * Formats a byte count in binary steps of 1024, with two decimals above bytes.
 */
package com.torviza.seeyou.utils;

import java.text.DecimalFormat;

/**
 * 文件大小的显示。
 */
public class FileUtil {

    /** 如 512B、1.50KB、2.00MB、1.20GB */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 gives 1.50KB.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // 1024*1024*1024 still fits in an int. Anything from 1 GiB up falls through to GB.
            return df.format(size / 1024.0 / 1024) + "MB";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }
}
