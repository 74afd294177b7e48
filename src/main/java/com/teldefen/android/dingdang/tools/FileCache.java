/*
 * Lazily created singleton that gives the app folder on external storage and copies files.
 * getValidSdCardPath creates the folder, if needed, on each call. copyFile creates the target's
 * parent folders and then streams the bytes in 8 KB chunks, closing both streams whether or not
 * the copy fails.
 */
package com.teldefen.android.dingdang.tools;

import android.os.Environment;

import com.teldefen.android.dingdang.config.IMConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app folder on external storage, and file copies into it.
 */
public class FileCache {
	private static FileCache mInstance;

	public static synchronized FileCache getInstance() {
		if (mInstance == null) {
			mInstance = new FileCache();
		}
		return mInstance;
	}

	public String getValidSdCardPath() {
		File root = new File(Environment.getExternalStorageDirectory(), IMConstants.GENFILENAME);
		// mkdirs does nothing when the folder already exists.
		root.mkdirs();
		return root.getAbsolutePath();
	}

	public void copyFile(String src, String dst) throws IOException {
		File out = new File(dst);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		InputStream in = new FileInputStream(src);
		OutputStream os;
		// If the output cannot be opened, the input already open is closed before the error is
		// thrown again.
		try {
			os = new FileOutputStream(out);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of file, which the > 0 test stops on.
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
		} finally {
			in.close();
			os.close();
		}
	}
}
