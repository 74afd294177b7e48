package com.teldefen.android.net;

import java.io.File;

/**
 *@Description: 异步缓存接口
 *@param <K> The type of key maintained by this map.
 *@param <V> The type of mapped values.
 */
public interface NetCacheHelper<K, V> {

   
    /**
     * 内部存储的状态
     * @return
     */
    public String getMemoryState();
    
    
    /**
     * Config the path where the cache file should write to.
     * 
     * @param url
     * @param param
     * @return cache file
     */
    public File getCacheFile(String url, RequestParams param);

}
