/*
 * Result of a cache lookup: the value, null on a miss, and its source, NO_CACHE by default.
 */
package com.teldefen.android.net.core;

/**
 * <b>功能描述：</b>缓存返回实体<br>
 * <b>使用说明：</b><br>
 */
public class DataLoadInfo<K, V> {

    public LoadedFrom loadedFrom = LoadedFrom.NO_CACHE;
    public V data;
}
