/*
 * Thin wrappers over android.util.Log that write only when BuildConfig.DEBUG is true; v uses the
 * fixed tag, while d and i take the caller's tag.
 */
package com.teldefen.android.dingdang.tools;

import android.util.Log;

import com.teldefen.android.dingdang.BuildConfig;

/**
 * Log that writes only in debug builds.
 */
public class DLog {
	private static final String TAG = "dingdang";

	public static void v(String msg) {
		// String.valueOf turns a null msg into the text "null".
		if (BuildConfig.DEBUG) Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.i(tag, String.valueOf(msg));
	}
}
