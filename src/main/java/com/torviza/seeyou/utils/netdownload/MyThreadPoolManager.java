/*
 * Lazily created singleton around one ThreadPoolExecutor, which is built on the first execute
 * call. Before that, cancel does nothing.
 */
package com.torviza.seeyou.utils.netdownload;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPoolManager {

    private static MyThreadPoolManager instance;
    private ThreadPoolExecutor mExecutor;

    private MyThreadPoolManager() {

    }

    public static synchronized MyThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new MyThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (mExecutor == null) {
            // Runs 3 core threads. More threads, up to 10, start only once the 20-slot queue is
            // full, and those extras stop after 1 second idle. With 10 running and 20 queued,
            // AbortPolicy makes execute throw RejectedExecutionException.
            mExecutor = new ThreadPoolExecutor(
                    3,  //corePoolSize 线程池维护线程的最少数量
                    10,  //maximumPoolSize 线程池维护线程的最大数量
                    1,  //keepAliveTime 线程池维护线程所允许的空闲时间
                    TimeUnit.SECONDS,  //unit keepAliveTime的单位
                    new LinkedBlockingDeque<Runnable>(20),   //workQueue 线程池所使用的缓冲队列
                    Executors.defaultThreadFactory(),  //threadFactory 线程池创建线程时候使用的工厂
                    new ThreadPoolExecutor.AbortPolicy());  //handler 线程池对拒绝任务的处理策略
        }
        mExecutor.execute(runnable);
    }

    public void cancel(Runnable runnable) {
        if (mExecutor != null) {
            // remove only drops a task still waiting in the queue. A running task keeps going
            // until it returns.
            mExecutor.remove(runnable);
        }
    }
}
