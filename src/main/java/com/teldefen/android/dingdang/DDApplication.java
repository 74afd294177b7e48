/*
 * Application singleton set up in onCreate. It stores itself in a static field and keeps a
 * main-thread Handler, the ACache, the screen width and density, and the user id read from the
 * cache. It also initializes Fresco and Universal Image Loader, and records each created
 * MainActivity through lifecycle callbacks. The static helpers getInstance, getACacheString and
 * runOnUIThread read fields assigned in onCreate, so they work only after it has run. Database
 * access goes through DBDingDangHelper, and the per-user helper is reopened on demand.
 */
package com.teldefen.android.dingdang;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldefen.android.dingdang.db.DBDingDangHelper;
import com.teldefen.android.dingdang.db.UserInfoDatabaseHelper;
import com.teldefen.android.dingdang.net.NetManager;
import com.teldefen.android.dingdang.tools.Utils;

import org.afinal.simplecache.ACache;

/**
 * Application: app cache, screen metrics, image libraries, and the shared and per-user databases.
 */
public class DDApplication extends Application {
	private static DDApplication mInstance;
	private static Handler mHandler;
	public static ACache mACache;
	public static MainActivity mMainActivity;
	/** Current user; 0 opens the demo database. */
	public int userId;
	public int mWidth;
	public float density;

	public static DDApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mHandler = new Handler(Looper.getMainLooper());
		// When the system property is present it overrides NetManager.BASE_URL; when it is absent
		// the existing value stays.
		String base = System.getProperty("dingdang.base_url");
		if (base != null) NetManager.BASE_URL = base;
		mACache = ACache.get(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		density = dm.density;
		// Set before the first database helper is made: the per-user file name is built from it.
		userId = Utils.string2Int(getACacheString("sp_userinfo_uid"));
		Fresco.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Each newly created MainActivity replaces the stored one; the other callbacks do
				// nothing.
				if (activity instanceof MainActivity) mMainActivity = (MainActivity) activity;
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public static String getACacheString(String key) {
		// Needs onCreate to have run first, because mACache is assigned there.
		return mACache.getAsString(key);
	}

	public DBDingDangHelper getDBDingdangHelper() {
		return DBDingDangHelper.getInstance(this);
	}

	/** The helper of the current userId; a closed one (after changeUid) is replaced first. */
	public UserInfoDatabaseHelper getDBDingdangUserHelper() {
		DBDingDangHelper helper = getDBDingdangHelper();
		if (!helper.getUserHelper().isOpen()) {
			helper.changeUser();
		}
		return helper.getUserHelper();
	}

	public static void runOnUIThread(Runnable runnable) {
		// Posts to the main looper's queue, so the runnable runs later on the UI thread, even when
		// called from that thread.
		mHandler.post(runnable);
	}
}
