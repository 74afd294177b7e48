/*
 * Holds shared constants for time formatting and day categories, and loads images into views
 * through the Universal Image Loader singleton using one set of display options.
 */
package com.easemob.easeui.utils;

import android.widget.ImageView;

import com.easemob.easeui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class Utils {
	private static SimpleDateFormat sdf;

	public static final String PUSH_KEY = "YOUR_PUSH_KEY";
	public static final String DATE_FORMAT_HOUR = "HH:mm";
	public static final String DATE_FORMAT_DATE = "MM月dd日 HH:mm";
	/**时间信息：今天、昨天、其他日期、错误日期*/
	public static final int TODAY = 2304;
	public static final int YESTERDAY = 2305;
	public static final int OTHERDAY = 2306;
	public static final int ERRORDAY = 2307;

	/**
	 * Every state (loading, empty URI, failure) shows the default avatar, and loaded images are
	 * cached both in memory and on disk.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ease_default_avatar).showImageForEmptyUri(R.drawable.ease_default_avatar)
			.showImageOnFail(R.drawable.ease_default_avatar).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.build();


	public static void LoadImageViewByUrl(ImageView img, String url){
		// A null view is silently skipped, so no load is started for it.
		if(img != null && ImageLoader.getInstance() != null){
			ImageLoader.getInstance().displayImage(url, img, options);
		}
	}

}
