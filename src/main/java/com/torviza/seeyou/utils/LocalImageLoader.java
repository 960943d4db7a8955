/*
 * Loads thumbnails of local files on a fixed thread pool and caches them in an LruCache keyed by
 * path. loadImage tags the ImageView with its path and serves cache hits at once. Otherwise it
 * queues a task that tries a video thumbnail, then a sampled image decode. The task caches the
 * result and posts it to the view only if the tag still matches. FIFO or LIFO order comes from
 * overriding offer on the pool's deque.
 */
package com.torviza.seeyou.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片（视频取缩略图）的异步加载，带内存缓存；LIFO 时先加载最后请求的（即当前看到的）。
 */
public class LocalImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * A single loader for the process. The thread count and type of the first getInstance call
     * stay in effect.
     */
    private static LocalImageLoader sInstance;
    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mPool;

    private LocalImageLoader(int threadCount, final Type type) {
        // The cache budget is an eighth of the heap limit in bytes, and sizeOf counts each bitmap
        // in bytes so both use the same unit. For example, a 256 MB limit gives 32 MB.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Core and maximum thread counts are equal, so with an unbounded queue the pool never
        // grows past threadCount.
        mPool = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable task) {
                        // execute enqueues through offer, and workers take from the head. So LIFO
                        // puts each new task at the head and the most recent request runs first.
                        return type == Type.LIFO ? offerFirst(task) : offerLast(task);
                    }
                });
    }

    public static synchronized LocalImageLoader getInstance(int threadCount, Type type) {
        // Later calls ignore their arguments.
        if (sInstance == null) {
            sInstance = new LocalImageLoader(threadCount, type);
        }
        return sInstance;
    }

    /** 控件复用时只显示它最后一次请求的图片 */
    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set before any return, so an older pending task for this view sees a
        // different tag and skips.
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // This gives null for files that are not videos, which sends them to the image
                // decode.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    bitmap = ImageLoader.decodeSampledBitmapFromResource(path, 200, 200);
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap result = bitmap;
                // The result is cached even if the view has moved on, so the next request for this
                // path is a cache hit.
                mCache.put(path, result);
                // post runs the update on the view's UI thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the view has since been reused for another path.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
