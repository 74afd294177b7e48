/*
 * Keeps cached files in one directory and tracks each file's size and last-use time in two
 * synchronized maps, plus a running byte total. The constructor seeds these from files already in
 * the directory, taking their modification times as last use. get only maps a key's string to a
 * path through the file name generator, while put records a file after it is written and then
 * evicts the least recently used files until the total is within the limit.
 */
package com.teldefen.android.net.cache.disc.impl;

import com.teldefen.android.net.cache.disc.DiscCacheAware;
import com.teldefen.android.net.cache.disc.naming.FileNameGenerator;
import com.teldefen.android.net.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Disc cache in one folder; the oldest files are deleted once their total size passes the limit. */
public class TotalSizeLimitedDiscCache<K> implements DiscCacheAware<K> {
	private final File cacheDir;
	private final int sizeLimit;
	private final FileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
	private final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());
	private final Map<File, Long> fileSizes = Collections.synchronizedMap(new HashMap<File, Long>());
	private int cacheSize;

	public TotalSizeLimitedDiscCache(File cacheDir, int sizeLimit) {
		this.cacheDir = cacheDir;
		this.sizeLimit = sizeLimit;
		File[] cachedFiles = cacheDir.listFiles();
		if (cachedFiles != null) {
			for (File f : cachedFiles) {
				cacheSize += f.length();
				lastUsageDates.put(f, f.lastModified());
				fileSizes.put(f, f.length());
			}
		}
	}

	@Override
	public File get(K key) {
		return new File(cacheDir, fileNameGenerator.generate(key.toString()));
	}

	@Override
	public synchronized void put(K key, File file) {
		lastUsageDates.put(file, System.currentTimeMillis());
		long size = file.length();
		// Putting a file that is already tracked swaps out its old size, so rewriting a 100-byte
		// entry as 300 bytes raises the total by 200, not 300.
		Long oldSize = fileSizes.put(file, size);
		if (oldSize != null) {
			cacheSize -= oldSize;
		}
		cacheSize += size;
		// Each pass scans every last-use time for the smallest and removes that file, and the loop
		// stops when nothing is tracked. The new file has the latest time, so it goes last: if its
		// own size exceeds the limit, it is evicted too.
		while (cacheSize > sizeLimit && !lastUsageDates.isEmpty()) {
			File oldest = null;
			long oldestUsage = Long.MAX_VALUE;
			// Iterating a synchronizedMap's entry set needs a lock on the map itself.
			synchronized (lastUsageDates) {
				for (Map.Entry<File, Long> entry : lastUsageDates.entrySet()) {
					if (entry.getValue() < oldestUsage) {
						oldestUsage = entry.getValue();
						oldest = entry.getKey();
					}
				}
			}
			removeFile(oldest);
		}
	}

	@Override
	public synchronized boolean remove(K key) {
		return removeFile(get(key));
	}

	private boolean removeFile(File file) {
		// Callers hold the instance lock. The file is deleted from disc even when it was never
		// tracked, and the result is that of the delete.
		lastUsageDates.remove(file);
		Long size = fileSizes.remove(file);
		if (size != null) {
			cacheSize -= size;
		}
		return file.delete();
	}

	@Override
	public synchronized void clear() {
		lastUsageDates.clear();
		fileSizes.clear();
		cacheSize = 0;
		// Every file in the directory is deleted, not only the tracked ones.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	@Override
	public String getMemoryState() {
		return "disc: " + cacheSize + "/" + sizeLimit + " bytes";
	}
}
