/*
 * Download record for one manual, built from a ManualInfoDetail. Helpers turn a size string such
 * as '10M' into bytes, compute percent progress and make sure the download directory exists on
 * external storage.
 */
package com.torviza.seeyou.adapter.manual;

import android.os.Environment;

import java.io.File;

public class DownloadInfo {

    public static final String APP_DIR_NAME = "ECDtx";
    public static final String APP_DOWNLOAD_NAME = "使用手册";
    /**
     * 文件下载的下载地址
     */
    public String downloadUrl;
    /**
     * appInfo id
     */
    public String id;

    /**
     * app名字
     */
    public String name;
    /**
     * 文件下载的下载路径
     */
    public String path;

    /**
     * app 大小
     */
    public String size;
    /**
     * 文件总大小
     */
    public int fileTotalSize;

    /**
     * 文件当前下载位置
     */
    public int currentPos;
    /**
     * 文件当前下载状态
     */
    public int currentState;

    /**
     * 将 '10M' 转化为字节 *1024*1024
     */
    public static int m2Byte(String dataString) {
        // Takes the text before the last M, so '10M' gives 10 * 1024 * 1024 = 10485760 and '2.5M'
        // gives 2621440. A string with no M makes lastIndexOf return -1, and substring then
        // throws.
        String data = dataString.substring(0, dataString.lastIndexOf("M"));
        float dataByte = Float.parseFloat(data) * 1024 * 1024;
        return (int) dataByte;
    }

    /**
     * 计算并获得进度
     */
    public int getProgress() {
        // A zero total returns 0 instead of dividing by zero. The result is a percentage from 0 to
        // 100, computed in long so that currentPos * 100 does not overflow.
        if (fileTotalSize == 0)
            return 0;
        else
            return (int) ((long) currentPos * 100 / fileTotalSize);
    }

    /**
     * 将ManualInfoDetail中的信息copy到DownloadInfo对象中
     */
    public static DownloadInfo copyFromAppInfo(ManualInfoDetail app) {

        DownloadInfo info = new DownloadInfo();
        // A new record starts at position 0 and state 0. fileTotalSize is parsed from manualSize,
        // which therefore must end in M.
        info.currentPos = 0;
        info.currentState = 0;
        info.downloadUrl = app.loadUrl;
        info.id = app.id;
        info.name = app.name;
        // The path is the shared download directory, or null when that directory could not be
        // created.
        info.path = getFilePath(info.name);
        info.size = app.manualSize;
        info.fileTotalSize = m2Byte(info.size);

        return info;
    }

    public static String getFilePath(String name) {

        // 外存储卡根目录
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuffer buffer = new StringBuffer();
        buffer.append(path);
        buffer.append(File.separator);
        buffer.append(APP_DIR_NAME);
        buffer.append(File.separator);
        buffer.append(APP_DOWNLOAD_NAME);

        // The buffer holds the external storage root joined with APP_DIR_NAME and
        // APP_DOWNLOAD_NAME; that path is returned only if createDir reports success, otherwise
        // null.
        if (DownloadInfo.createDir(buffer.toString()))
            path = buffer.toString();
        else
            path = null;

        return path;
    }

    public static boolean createDir(String path) {
        File dir = new File(path);

        // Returns true at once when the path already exists; only when it does not does mkdirs
        // run, which also creates any missing parent directories.
        return dir.exists() || dir.isDirectory() || dir.mkdirs();
    }
}
