package com.teldefen.android.net.task;

import android.os.Bundle;

/** Runs doBackground on its own thread as soon as it is created. */
public abstract class NetTask {

	public NetTask() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				doBackground();
			}
		}).start();
	}

	public abstract Bundle doBackground();
}
