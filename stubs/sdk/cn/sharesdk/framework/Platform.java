// Stand-in for a ShareSDK platform (QQ, WeChat...): authorize() is granted at once, as when the user agrees.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context, name);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Gives a new token and answers onComplete (action 1, authorizing) from the main looper. */
	public void authorize() {
		db.newToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, 1, new HashMap<String, Object>());
				}
			}
		});
	}
}
