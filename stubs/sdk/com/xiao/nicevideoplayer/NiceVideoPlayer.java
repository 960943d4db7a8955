// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer): a video view playing its controller's clarity through android.media.MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

public class NiceVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    public static final int TYPE_IJK = 111;

    private TxVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only android.media.MediaPlayer plays here, whatever the type. */
    public void setPlayerType(int playerType) {
    }

    public void setController(TxVideoPlayerController controller) {
        removeView(mController);
        mController = controller;
        controller.mPlayer = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts playing, unless already playing. */
    public void start() {
        if (mMediaPlayer != null) {
            return;
        }
        // Unlike the library, start never registers this player with NiceVideoPlayerManager, so
        // the manager holds only a player that the caller sets there.
        mMediaPlayer = new MediaPlayer();
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mController.imageView().setVisibility(View.GONE);
            }
        });
        try {
            mMediaPlayer.setDataSource(mController.videoUrl());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("NiceVideoPlayer", "cannot play " + mController.videoUrl(), e);
            release();
        }
    }

    /** Stops playing and shows the cover again. */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            removeView(mSurfaceView);
            mController.imageView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
