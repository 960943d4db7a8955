package com.torviza.seeyou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 网络图片的显示和加载（Glide）。
 */
public class ImageUtils {

    /**
     * Callback pair used by loadImage. In that method the view argument of onLoadstart is always
     * null.
     */
    public interface OnLoadCompleteListener {
        void onLoadstart(String imageUri, View view);

        void onLoadComplete(String imageUri, Bitmap bitmap);
    }

    /** 加载中显示 loadingRes，失败显示 errorRes（0 为不显示） */
    public static void displayImage(Context context, String url, ImageView imageView, int loadingRes, int errorRes) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).into(imageView);
    }

    /** 加载成位图；回调拿到的是副本，可自行回收 */
    public static void loadImage(Context context, final String url, final OnLoadCompleteListener listener) {
        // Only onLoadStarted and onResourceReady are overridden, so a failed load calls neither
        // listener method after onLoadstart.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                listener.onLoadstart(url, null);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The copy is immutable (false) and separate from the bitmap that Glide manages.
                listener.onLoadComplete(url, resource.copy(resource.getConfig(), false));
            }
        });
    }
}
