/*
 * Records audio to a given path with a SpeexRecorder on a background thread and offers a smoothed
 * loudness reading built on getAmplitude.
 */
package com.teldefen.android.dingdang.audio;

import android.text.TextUtils;

import com.gauss.recorder.SpeexRecorder;

public class SoundMeter {
	private static final double EMA_FILTER = 0.6;

	private SpeexRecorder mRecorder = null;
	private double mEMA = 0.0;

	public void start(String path) {
		if (!TextUtils.isEmpty(path)) {
			// The recorder and its thread are created only on the first start; later calls just
			// switch recording back on, and the path passed then is ignored.
			if (mRecorder == null) {
				mRecorder = new SpeexRecorder(path);
				Thread th = new Thread(mRecorder);
				th.start();
			}
			mRecorder.setRecording(true);
		}
	}

	public void stop() {
		if (mRecorder != null) {
			mRecorder.setRecording(false);
		}
	}

	public void pause() {

	}

	public double getAmplitude() {
		return 0;
	}

	public double getAmplitudeEMA() {
		double amp = getAmplitude();
		// Exponential moving average: the new reading weighs 0.6 and the prior average 0.4, so
		// readings 10 then 0 give 6.0 then 2.4.
		mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}
}
