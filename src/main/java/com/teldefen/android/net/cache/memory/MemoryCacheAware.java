/*
 * Memory cache contract for key-value pairs; put reports whether it stored the value, and
 * CacheManager treats a null from get as a miss.
 */
package com.teldefen.android.net.cache.memory;

import java.util.Collection;

/**
 * <b>功能描述：</b>描述内存缓存相关! <br>
 * <b>使用说明：</b><br>
 */
public interface MemoryCacheAware<K, V> {
    /**
     * 放入内存
     */
    boolean put(K key, V value);

    /**
     * 从内存中取出数据
     */
    V get(K key);

    /**
     * 从内存中移除数据
     */
    void remove(K key);

    /**
     * 返回全部的key值
     */
    Collection<K> keys();

    void clear();

    String getMemoryState();
}
