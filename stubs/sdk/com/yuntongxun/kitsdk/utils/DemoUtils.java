// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.utils.DemoUtils (IM UI kit, not served): plays a notification
// sound from the app's assets.
package com.yuntongxun.kitsdk.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class DemoUtils {

    public static void playNotifycationMusic(Context context, String assetPath) throws IOException {
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        player.prepare();
        player.start();
    }
}
