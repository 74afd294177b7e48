/*
 * Disk cache contract that maps keys to files, with removal, clearing and a state text that
 * CacheManager joins into its report.
 */
package com.teldefen.android.net.cache.disc;

import java.io.File;

/**
 * <b>功能描述：</b>本地缓存<br>
 * <b>使用说明：</b>本地缓存<br>
 */
public interface DiscCacheAware<K> {

    public abstract File get(K key);

    /**
     * 移除——返回移除是否成功
     */
    public abstract boolean remove(K key);

    public abstract void put(K key, File file);

    public abstract void clear();

    String getMemoryState();
}
