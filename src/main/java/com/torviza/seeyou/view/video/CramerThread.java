/*
 * run opens a camera if none was given and starts a MediaRecorder writing to a new .3gp file,
 * named by the current time in milliseconds, under mVideoDir; it returns while recording
 * continues. stopRecord stops and releases the recorder and camera. Both methods lock the thread
 * object, so a stop cannot interleave with setup, and any setup failure is logged and cleaned up
 * through stopRecord.
 */
package com.torviza.seeyou.view.video;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

/**
 * 行车记录：在后台用摄像头录像，存为 videoDir 下以时间命名的 .3gp 文件，最长 maxDuration 毫秒。
 */
public class CramerThread extends Thread {
    private final long mMaxDuration;
    private final SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private final String mVideoDir;
    private MediaRecorder mRecorder;

    /** camera 为 null 时打开后置摄像头 */
    public CramerThread(long maxDuration, SurfaceView surfaceView, SurfaceHolder surfaceHolder, Camera camera,
                        String videoDir) {
        mMaxDuration = maxDuration;
        mSurfaceHolder = surfaceHolder;
        mCamera = camera;
        mVideoDir = videoDir;
    }

    @Override
    public synchronized void run() {
        try {
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            // MediaRecorder.setCamera needs the camera unlocked first.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder requires sources, then output format, then encoders, then output file,
            // then prepare before start; another order throws IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setMaxDuration((int) mMaxDuration);
            // Creates the directory if needed; the millisecond timestamp gives each run its own
            // file name.
            new File(mVideoDir).mkdirs();
            mRecorder.setOutputFile(new File(mVideoDir, System.currentTimeMillis() + ".3gp").getPath());
            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e("CramerThread", "录像失败", e);
            stopRecord();
        }
    }

    /** 停止录像，释放录像机和摄像头 */
    public synchronized void stopRecord() {
        if (mRecorder != null) {
            try {
                // stop throws RuntimeException when nothing valid was recorded, as when setup
                // failed before start; catching it lets release still run.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("CramerThread", "录像未开始", e);
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            // Releases the camera even when it was passed in by the caller.
            mCamera.release();
            mCamera = null;
        }
    }
}
