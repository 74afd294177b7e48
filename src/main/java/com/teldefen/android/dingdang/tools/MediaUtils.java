/*
 * Plays one audio clip at a time from a url or a local path, reporting prepare, playing, stop and
 * error to the caller's listener along with the caller's data object. Each play call first stops
 * the current clip, then builds a new player whose callbacks act only while it is still the
 * current mPlayer, so late events from a replaced player are ignored. A clip ends either through
 * stopAudio, which releases the player and sends onStop, or through an error, which releases it
 * and sends onError instead.
 */
package com.teldefen.android.dingdang.tools;

import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time; starting another, or stopAudio, stops the current one. The int
 * passed to the listener is -1 (no list position).
 */
public class MediaUtils {
	private static MediaUtils mInstance;
	private MediaPlayer mPlayer;
	private MediaListener mListener;
	private Object mData;

	public interface MediaListener {
		void onPrepare(int what, Object data);

		void onPlaying(int what, Object data);

		void onStop(int what, Object data);

		void onError(int what, Object data);
	}

	public static synchronized MediaUtils getInstance() {
		if (mInstance == null) {
			mInstance = new MediaUtils();
		}
		return mInstance;
	}

	public void playAudio(String url, MediaListener l, Object data) {
		play(url, l, data);
	}

	public void playLocAudio(String path, MediaListener l, Object data) {
		play(path, l, data);
	}

	private void play(String source, final MediaListener l, final Object data) {
		// Stopping first sends onStop for the clip being replaced to its own listener and data,
		// before mListener and mData are overwritten.
		stopAudio();
		mListener = l;
		mData = data;
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Only the current player may start; one replaced by a later play call fails this
				// check and stays silent.
				if (mPlayer == player) {
					player.start();
					l.onPlaying(-1, data);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mPlayer == player) {
					stopAudio();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mPlayer == player) {
					// release clears mListener first, so the failing clip gets onError but no
					// onStop.
					release();
					l.onError(-1, data);
				}
				return true;
			}
		});
		try {
			player.setDataSource(source);
			// onPrepare is sent only after the source is accepted; a rejected source skips it and
			// goes straight to onError.
			l.onPrepare(-1, data);
			player.prepareAsync();
		} catch (Exception e) {
			release();
			l.onError(-1, data);
		}
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mListener = null;
	}

	public void stopAudio() {
		// The listener is read before release, because release sets mListener to null; with no
		// current player nothing is reported.
		MediaListener l = mListener;
		if (mPlayer != null) {
			release();
			if (l != null) {
				l.onStop(-1, mData);
			}
		}
	}
}
