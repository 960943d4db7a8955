/*
 * Callback through which a running download reports the total size it has saved so far.
 */
package com.torviza.seeyou.utils.netdownload;

/**
 * 下载数据时会有个收集进度的动作，所以应该留个接口出来，告之保存了多少数据
 *
 */
public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
