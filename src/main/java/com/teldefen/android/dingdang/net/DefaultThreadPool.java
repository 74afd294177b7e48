/*
 * Holds one lazily created cached thread pool, which starts threads as needed and reuses idle
 * ones; execute passes tasks straight to it.
 */
package com.teldefen.android.dingdang.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared background executor. */
public class DefaultThreadPool {
	private static DefaultThreadPool instance;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized DefaultThreadPool getInstance() {
		if (instance == null) {
			instance = new DefaultThreadPool();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
