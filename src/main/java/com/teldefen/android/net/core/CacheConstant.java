package com.teldefen.android.net.core;

/**
 * <b>功能描述：</b>缓存的常量<br>
 * <b>使用说明：</b><br>
 */
public class CacheConstant {
	/** 默认:数据保质期时间【默认值:1天=24X60X60x1000毫秒】 **/
	public static final long CACHE_TIME_DEFAULT = 24 * 60 * 60 * 1000;
}
