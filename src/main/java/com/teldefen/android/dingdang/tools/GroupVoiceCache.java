/*
 * Lazily created singleton that plays a local file or a URL through MediaUtils. It maps the
 * MediaUtils callbacks to PlayStateListener: playing to start, stop to finished and error to
 * failed. stopPlay stops whatever MediaUtils is playing.
 */
package com.teldefen.android.dingdang.tools;

import java.io.File;

/**
 * Voice playback with start/finish/failure callbacks, on the one player of MediaUtils.
 */
public class GroupVoiceCache {
	private static GroupVoiceCache mInstance;

	public interface PlayStateListener {
		void onPlayStart();

		void onPlayFinished();

		void onPlayFailed(Throwable t);
	}

	public static synchronized GroupVoiceCache getInstance() {
		if (mInstance == null) {
			mInstance = new GroupVoiceCache();
		}
		return mInstance;
	}

	public void stopPlay() {
		MediaUtils.getInstance().stopAudio();
	}

	public void playMusic(File local, PlayStateListener l) {
		MediaUtils.getInstance().playLocAudio(local.getAbsolutePath(), listener(l), null);
	}

	public void playVoice(String url, PlayStateListener l) {
		MediaUtils.getInstance().playAudio(url, listener(l), null);
	}

	/**
	 * Each play call gets its own adapter around l, which must not be null because every callback
	 * calls it unchecked. onPrepare is ignored and the what and data values are dropped, so
	 * onPlayFailed always gets a new Exception with a fixed message.
	 */
	private MediaUtils.MediaListener listener(final PlayStateListener l) {
		return new MediaUtils.MediaListener() {
			@Override
			public void onPrepare(int what, Object data) {
			}

			@Override
			public void onPlaying(int what, Object data) {
				l.onPlayStart();
			}

			@Override
			public void onStop(int what, Object data) {
				l.onPlayFinished();
			}

			@Override
			public void onError(int what, Object data) {
				l.onPlayFailed(new Exception("voice playback failed"));
			}
		};
	}
}
