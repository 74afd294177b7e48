package com.teldefen.android.net.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
	private static final String INDIVIDUAL_DIR_NAME = "net-cache";

	/** The app's cache dir, in its "net-cache" subfolder when that exists or can be made. */
	public static File getIndividualCacheDirectory(Context context) {
		File cacheDir = context.getCacheDir();
		File individualDir = new File(cacheDir, INDIVIDUAL_DIR_NAME);
		if (individualDir.exists() || individualDir.mkdir()) {
			return individualDir;
		}
		return cacheDir;
	}
}
