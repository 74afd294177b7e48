package com.teldefen.android.net.utils;

import android.util.Log;

/** Debug log of the net library, silent unless opened. */
public class LG {
	private static boolean debug = false;

	public static void openDebug(boolean open) {
		debug = open;
	}

	public static void h(String msg) {
		if (debug) {
			Log.d("NET", msg);
		}
	}
}
