/*
 * Downloads one HTTP file with several threads into a local file. The constructor asks the server
 * for the content length. download then presizes the file, splits it into threadNum blocks (the
 * last may be shorter), and starts one thread per block; each thread requests its byte range and
 * writes at its own offset. The per-block byte counts in mDone are shared by the workers, the
 * progress reports and later calls. exit stops the write loops, and a later download call resumes
 * each block where its count left off.
 */
package com.torviza.seeyou.utils.netdownload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * 多线程下载一个文件：文件按线程数分段，各线程下载自己的一段；exit 后再调 download 从断点续传。
 */
public class FileDownloader {
    private final String mUrl;
    private final File mFile;
    private final int mThreadNum;
    /**
     * getContentLength returns an int, so sizes are held as int.
     */
    private final int mFileSize;
    /** 每段已下载的字节数 */
    private final AtomicIntegerArray mDone;
    /**
     * Volatile so worker threads see exit() called from another thread and leave their read loops.
     */
    private volatile boolean mExit;

    public FileDownloader(Context context, String url, File saveDir, int threadNum, String fileName) throws IOException {
        this(context, url, saveDir, threadNum, -1, fileName);
    }

    /** 构造时向服务器取文件大小；id 为下载项的编号 */
    public FileDownloader(Context context, String url, File saveDir, int threadNum, int id, String fileName) throws IOException {
        mUrl = url;
        mThreadNum = threadNum;
        saveDir.mkdirs();
        mFile = new File(saveDir, fileName);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(5000);
            // A non-200 response or a missing, non-positive Content-Length fails construction, so
            // every instance has a positive size.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || conn.getContentLength() <= 0) {
                throw new IOException("cannot get the size of " + url + ": " + conn.getResponseCode());
            }
            mFileSize = conn.getContentLength();
        } finally {
            conn.disconnect();
        }
        // One count per thread, all starting at 0.
        mDone = new AtomicIntegerArray(threadNum);
    }

    public int getFileSize() {
        return mFileSize;
    }

    public void exit() {
        mExit = true;
    }

    private int getDownloadSize() {
        int size = 0;
        for (int i = 0; i < mThreadNum; i++) {
            size += mDone.get(i);
        }
        return size;
    }

    /** 下载到完成或 exit，期间约每 0.5 秒报告已下载的总字节数；返回已下载的字节数 */
    public int download(DownloadProgressListener listener) throws Exception {
        // Reset so a downloader stopped with exit can resume by calling download again.
        mExit = false;
        RandomAccessFile file = new RandomAccessFile(mFile, "rw");
        // Sizes the file fully before any thread writes, so each thread can seek to its offset.
        // setLength keeps bytes already written within that length.
        file.setLength(mFileSize);
        file.close();
        // Ceiling division: 10 bytes over 3 threads gives a block of 4 and ranges 0–3, 4–7 and
        // 8–9.
        final int block = (mFileSize + mThreadNum - 1) / mThreadNum;
        final IOException[] error = new IOException[1];
        Thread[] threads = new Thread[mThreadNum];
        for (int i = 0; i < mThreadNum; i++) {
            final int index = i;
            threads[i] = new Thread() {
                @Override
                public void run() {
                    try {
                        // The end is capped at mFileSize − 1. With more threads than bytes, a
                        // range can come out empty (start past end), and its thread returns at
                        // once.
                        downloadBlock(index, index * block, Math.min(mFileSize, (index + 1) * block) - 1);
                    } catch (IOException e) {
                        // Worker errors reach the calling thread through this array and are
                        // rethrown after all threads end.
                        error[0] = e;
                    }
                }
            };
            threads[i].start();
        }
        for (Thread thread : threads) {
            while (thread.isAlive()) {
                // join(500) waits at most half a second, so the listener is called on the caller's
                // thread about twice a second while workers run.
                thread.join(500);
                listener.onDownloadSize(getDownloadSize());
            }
        }
        if (error[0] != null) {
            throw error[0];
        }
        // A final report after all threads end. After exit, this total is below the file size.
        listener.onDownloadSize(getDownloadSize());
        return getDownloadSize();
    }

    private void downloadBlock(int index, int start, int end) throws IOException {
        // Starts after the bytes already counted for this block. A start past end means the block
        // is complete.
        int from = start + mDone.get(index);
        if (from > end) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setConnectTimeout(5000);
        // HTTP ranges are inclusive, so bytes=4-7 asks for four bytes.
        conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
        try {
            InputStream in = conn.getInputStream();
            try {
                // 服务器不支持分段时返回整个文件，跳到这一段
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // skip may return 0 before the stream ends, so one read checks whether data
                    // remains. A -1 there means the response is shorter than the offset.
                    for (long skip = from; skip > 0; ) {
                        long n = in.skip(skip);
                        if (n <= 0) {
                            if (in.read() == -1) {
                                throw new IOException("stream ended before offset " + from);
                            }
                            n = 1;
                        }
                        skip -= n;
                    }
                }
                RandomAccessFile file = new RandomAccessFile(mFile, "rw");
                try {
                    file.seek(from);
                    byte[] buf = new byte[8192];
                    int len;
                    // Each read is capped at the bytes left in the range, so a full-file response
                    // also stops at end; with 3 bytes left, at most 3 are read.
                    while (!mExit && from <= end && (len = in.read(buf, 0, Math.min(buf.length, end - from + 1))) != -1) {
                        file.write(buf, 0, len);
                        from += len;
                        // Counted after each write, so progress and resume offsets match what is
                        // in the file.
                        mDone.addAndGet(index, len);
                    }
                } finally {
                    file.close();
                }
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
