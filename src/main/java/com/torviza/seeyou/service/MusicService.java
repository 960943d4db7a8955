/*
 * Plays one audio address with a MediaPlayer. The address comes from the "audio_url" extra of the
 * start or bind intent. A bound client gets this service object through the binder and calls
 * playMusic or stopMusic. At most one player exists at a time, and onDestroy releases it.
 */
package com.torviza.seeyou.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 播放聊天里的音频文件：地址由 Intent 的 "audio_url" 给出，绑定后通过 IMusicService 拿到本服务来播放或停止。
 */
public class MusicService extends Service {

	private String mAudioUrl;
	private MediaPlayer mPlayer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			mAudioUrl = intent.getStringExtra("audio_url");
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		mAudioUrl = intent.getStringExtra("audio_url");
		return new MusicBinder();
	}

	/** 从头播放当前的音频 */
	public void playMusic() {
		// Releases any earlier player first, so a replay restarts from the beginning instead of
		// overlapping the previous one.
		stopMusic();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mAudioUrl);
			// prepare() blocks the calling thread until the source is ready, which for a remote
			// address includes loading it.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Log.e("MusicService", "播放失败：" + mAudioUrl, e);
		}
	}

	public void stopMusic() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		stopMusic();
		super.onDestroy();
	}

	private class MusicBinder extends Binder implements IMusicService {
		@Override
		public MusicService getService() {
			return MusicService.this;
		}
	}
}
