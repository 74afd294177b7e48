// Stand-in for the ASimpleCache file cache: each value is kept in a file, named by the key's hash, under the app's cache directory.
package org.afinal.simplecache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Strings are stored as UTF-8 and Serializable values as Java serialization. Keys with equal
 * hashCode share one file, so the later put wins. I/O failures become RuntimeException.
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		write(key, value.getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, Serializable value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		write(key, bytes.toByteArray());
	}

	/** Null when the key was never put. */
	public String getAsString(String key) {
		File file = new File(dir, String.valueOf(key.hashCode()));
		if (!file.exists()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	private void write(String key, byte[] data) {
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())))) {
			out.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
