/*
 * Singleton that tracks downloads by id, runs each one as a DownloadTask on the shared thread
 * pool, and sends state, progress and completion to registered observers. startDownload creates or
 * reuses the info and task for an id, marks it waiting and queues the task. The task's run drives
 * a FileDownloader into a .temp file. When the full size is reached, run renames it to .pdf and
 * drops the id from both maps. The pause methods stop the loader and take queued tasks off the
 * pool. The manager's monitor guards the maps, and callbacks run on whatever thread calls notify.
 */
package com.torviza.seeyou.utils.netdownload;

import android.content.Context;

import com.torviza.seeyou.adapter.manual.DownloadInfo;
import com.torviza.seeyou.adapter.manual.ManualInfoDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

    /**
     * 未开始
     */
    public static final int STATE_NONE = 0;
    /**
     * 等待
     */
    public static final int STATE_WATING = 1;
    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 2;
    /**
     * 暂停
     */
    public static final int STATE_DOWNLOAD_PAUSE = 3;
    /**
     * 下载成功
     */
    public static final int STATE_SUCCESS = 4;
    /**
     * 下载失败
     */
    public static final int STATE_FAIL = 5;

    private static DownloadManager instance;

    /**
     * Observers are called in registration order. registerObserver rejects null and duplicates.
     */
    private ArrayList<DownloadObserver> mObservers = new ArrayList<>();

    /**
     * Overwritten by every startDownload call. Tasks read it when they build a FileDownloader, so
     * the most recent caller's context is the one used.
     */
    public Context mContext;

    private HashMap<String, DownloadInfo> mDownloadInfoMap = new HashMap<>();//id,downloadinfo
    private HashMap<String, DownloadTask> mDownloadTaskMap = new HashMap<>();//id,downloadtask

    private DownloadManager() {}

    /**
     * Returns the live task map without locking, unlike getmDownloadInfoMap.
     */
    public HashMap<String, DownloadTask> getmDownloadTaskMap() {
        return mDownloadTaskMap;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while tasks remove finished
     * entries.
     */
    public synchronized HashMap<String, DownloadInfo> getmDownloadInfoMap() {
        return new HashMap<>(mDownloadInfoMap);
    }

    /**
     * 懒汉单利模式
     *
     * @return
     */
    public static synchronized DownloadManager getInstance() {
        // The method is synchronized, so two threads cannot both create an instance.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 注册观察者
     *
     * @param downloadObserver
     */
    public void registerObserver(DownloadObserver downloadObserver) {
        if (downloadObserver != null) {
            if (!mObservers.contains(downloadObserver)) {
                mObservers.add(downloadObserver);
            }
        }
    }

    /**
     * 注销观察者
     *
     * @param downloadObserver
     */
    public void unRegisterObserver(DownloadObserver downloadObserver) {
        if (downloadObserver != null) {
            if (mObservers.contains(downloadObserver)) {
                mObservers.remove(downloadObserver);
            }
        }
    }

    /**
     * 通知状态改变
     *
     * @param downloadInfo
     */
    public void notifyDownloadStateChange(DownloadInfo downloadInfo) {
        // Callbacks run synchronously on the calling thread. When a task is the caller, that is a
        // pool thread, not the one that started the download.
        for (int i = 0; i < mObservers.size(); i++) {
            mObservers.get(i).downloadStateChanged(downloadInfo);
        }
    }

    /**
     * 通知进度改变
     *
     * @param downloadInfo
     */
    public void notifyProgressChange(DownloadInfo downloadInfo) {
        for (int i = 0; i < mObservers.size(); i++) {
            mObservers.get(i).progressChanged(downloadInfo);
        }
    }

    /**
     * 通知下载完成
     * @param hashMap
     */
    public void notifyDownloadFinish(HashMap<String, DownloadInfo> hashMap) {
        // When a task calls this, it passes the live info map, which still holds the finished
        // entry because removal comes afterwards.
        for (int i = 0; i < mObservers.size(); i++) {
            mObservers.get(i).downloadfinish(hashMap);
        }
    }

    public synchronized DownloadInfo getDownloadInfo(String id) {
        return mDownloadInfoMap.get(id);
    }

    /**
     * 下载
     *
     * @param manInfoDetail
     */
    public synchronized void startDownload(ManualInfoDetail manInfoDetail, Context mContext) {

        this.mContext = mContext;

        // Reusing an existing entry keeps its currentPos, which run checks to decide whether to
        // resume.
        DownloadInfo downloadInfo = mDownloadInfoMap.get(manInfoDetail.id);
        if (downloadInfo == null) {
            downloadInfo = DownloadInfo.copyFromAppInfo(manInfoDetail);
        }

        //改变下载状态为等待
        downloadInfo.currentState = STATE_WATING;
        //通知状态变化
        notifyDownloadStateChange(downloadInfo);

        mDownloadInfoMap.put(manInfoDetail.id, downloadInfo);
        // Reusing the task keeps its loader, so a restarted download can go through the resume
        // branch in run.
        DownloadTask downloadTask = mDownloadTaskMap.get(manInfoDetail.id);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(downloadInfo);
        }
        //取消下载任务 加入线程池等待队列
        MyThreadPoolManager.getInstance().cancel(downloadTask);
        // Can throw RejectedExecutionException from the pool's abort policy. This happens once 10
        // threads are busy and 20 tasks are queued, and the exception leaves this method after the
        // id has been put in the info map.
        MyThreadPoolManager.getInstance().execute(downloadTask);
        mDownloadTaskMap.put(manInfoDetail.id, downloadTask);
    }

    /**
     * 暂停
     *
     * @param manInfoDetail
     */
    public synchronized void pauseDownload(ManualInfoDetail manInfoDetail) {
        DownloadInfo downloadInfo = mDownloadInfoMap.get(manInfoDetail.id);
        // Only waiting or downloading entries can be paused. Succeeded, failed or unknown ids are
        // left as they are.
        if (downloadInfo != null && (downloadInfo.currentState == STATE_WATING || downloadInfo.currentState == STATE_DOWNLOADING)) {
            //状态设置为暂停
            downloadInfo.currentState = STATE_DOWNLOAD_PAUSE;
            //通知界面更新
            notifyDownloadStateChange(downloadInfo);
            //从任务列表和线程池中删除
            DownloadTask downloadTask = mDownloadTaskMap.get(manInfoDetail.id);
            if (downloadTask != null) {
                // A task that is still queued has no loader yet, so exit does nothing. The cancel
                // below takes it out of the queue instead.
                downloadTask.exit();
            }
            MyThreadPoolManager.getInstance().cancel(downloadTask);
        }
    }

    /**
     * 暂停所有下载
     */
    public synchronized void pauseDownloadAll() {
        for (Map.Entry<String, DownloadTask> entry : mDownloadTaskMap.entrySet()) {
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask != null) {
                downloadTask.exit();
                MyThreadPoolManager.getInstance().cancel(downloadTask);
            }
        }
        for (Map.Entry<String, DownloadInfo> entry : mDownloadInfoMap.entrySet()) {
            DownloadInfo downloadInfo = entry.getValue();
            // Succeeded entries keep their state, and every other entry, failed ones included,
            // becomes paused. Every entry is notified either way.
            if (downloadInfo.currentState != STATE_SUCCESS) {
                downloadInfo.currentState = STATE_DOWNLOAD_PAUSE;
            }
            notifyDownloadStateChange(downloadInfo);
        }
    }

    /**
     * Inner, non-static class: it reads the manager's context and maps and calls its notify
     * methods.
     */
    class DownloadTask implements Runnable {

        private DownloadInfo downloadInfo;
        /**
         * Set on the first fresh download and kept on the task, so the resume branch of a later
         * run works through the same object.
         */
        private FileDownloader loader;

        public DownloadTask(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void exit() {
            if (loader != null) {
                loader.exit();
            }
        }

        @Override
        public void run() {
            //状态设置为下载中
            downloadInfo.currentState = STATE_DOWNLOADING;
            notifyDownloadStateChange(downloadInfo);
            //设置文件保存路径
            File fileSaveDir = new File(downloadInfo.path);

            // Resume branch, taken only when the save directory exists, progress is non-zero, and
            // name.pdf on disk is exactly currentPos long. For example, currentPos 5000 with a
            // 5000-byte file resumes. currentPos 0 always starts fresh.
            if (fileSaveDir.exists() && downloadInfo.currentPos != 0 && new File(fileSaveDir, downloadInfo.name + ".pdf").length() == downloadInfo.currentPos) {
                try {
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            downloadInfo.currentPos = size;
                            //通知进度更新
                            notifyProgressChange(downloadInfo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadInfo.currentState = STATE_FAIL;
                }
            } else {
                try {
                    // A non-numeric id throws NumberFormatException here. The catch below handles
                    // it as a failed download. Data goes to name.temp inside the save directory.
                    loader = new FileDownloader(mContext, downloadInfo.downloadUrl, fileSaveDir, 3, Integer.parseInt(downloadInfo.id), downloadInfo.name + ".temp");
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            downloadInfo.currentPos = size;
                            //通知进度更新
                            notifyProgressChange(downloadInfo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    //状态设置为下载失败
                    downloadInfo.currentState = STATE_FAIL;
                    // A failure resets progress and deletes the partial .temp file, so the next
                    // start begins from zero.
                    downloadInfo.currentPos = 0;
                    File file = new File(fileSaveDir, downloadInfo.name + ".temp");
                    file.delete();
                    notifyDownloadStateChange(downloadInfo);
                }
            }

            //通知界面信息改变
            if (loader != null && downloadInfo.currentState != STATE_FAIL && downloadInfo.currentPos == loader.getFileSize()) {
                //状态设置为下载成功
                downloadInfo.currentState = STATE_SUCCESS;
                //改名
                File file = new File(fileSaveDir, downloadInfo.name + ".temp");
                // The finished data stays under the .temp name until this rename gives it the .pdf
                // name.
                file.renameTo(new File(fileSaveDir, downloadInfo.name + ".pdf"));
                // Locks the outer manager because its synchronized methods guard the maps.
                // Observers are notified before the entry is removed, so they still see it.
                synchronized (DownloadManager.this) {
                    notifyDownloadFinish(mDownloadInfoMap);
                    //从任务集合中删除
                    mDownloadTaskMap.remove(downloadInfo.id);
                    mDownloadInfoMap.remove(downloadInfo.id);
                }
            } else {
                //状态设置为暂停
                if (downloadInfo.currentState == STATE_DOWNLOAD_PAUSE) {
                    downloadInfo.currentState = STATE_DOWNLOAD_PAUSE;
                }
            }
            // Each run ends with this notification, whatever the outcome. A pause set by
            // pauseDownload during the download is reported here as paused.
            notifyDownloadStateChange(downloadInfo);
        }
    }

    /**
     * Implemented by anything that wants download updates. Calls arrive on the thread that changed
     * the state.
     */
    public interface DownloadObserver {
        /**
         * 下载状态改变
         *
         * @param downloadInfo
         */
        void downloadStateChanged(DownloadInfo downloadInfo);

        /**
         * 下载进度改变
         *
         * @param downloadInfo
         */
        void progressChanged(DownloadInfo downloadInfo);

        /**
         * 下载完成
         * @param hashMap
         */
        void downloadfinish(HashMap<String, DownloadInfo> hashMap);
    }
}
