package com.teldefen.android.net.core;

/**
 * <b>功能描述：</b>缓存加载枚举<br>
 * <b>使用说明：</b><br>
 */
public enum LoadedFrom {
	/** 网络 */
	NETWORK,
	/** 本地缓存 */
	DISC_CACHE,
	/** 内存缓存 */
	MEMORY_CACHE,
	/** 无缓存 */
	NO_CACHE;
}
