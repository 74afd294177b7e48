/*
 * Serves cached values in two tiers: a lookup tries the memory cache, then the disk file for the
 * key, and copies a valid disk hit back into memory. Writes go to memory and to disk according to
 * the configuration flags, and the helper writes the file before the disk cache records it. Each
 * call reads the current CacheConfiguration, which setCacheConfiguration can swap, and the exposed
 * NetCacheHelper also reads it.
 */
package com.teldefen.android.net.core;

import android.util.Log;

import com.teldefen.android.net.NetCacheHelper;
import com.teldefen.android.net.RequestParams;
import com.teldefen.android.net.utils.LG;

import java.io.File;

/**
 * <b>功能描述：</b>管理本地缓存和内存缓存<br>
 * <b>使用说明：</b><br>
 */
public class CacheManager<K, V> {

    /**
     * 获得初始化中的net cache帮助类
     */
    private NetCacheHelper<K, V> helper = new NetCacheHelper<K, V>() {

        @Override
        public String getMemoryState() {
            return CacheManager.this.getMemoryState();
        }

        // Builds the key from url and params through getKeyFromURI and asks only the main disk
        // cache, without the directory check or fallback of getImageFileInDiscCache.
        @Override
        public File getCacheFile(String url, RequestParams params) {
            K key = CacheManager.this.getCacheProcessHelper().getKeyFromURI(url, params);
            return CacheManager.this.getCacheConfiguration().diskCache.get(key);
        }

    };
    /** 缓存配置信息 */
    private CacheConfiguration<K, V> cacheConfiguration;

    public NetCacheHelper<K, V> getHelper() {
        return helper;
    }

    public CacheConfiguration<K, V> getCacheConfiguration() {
        return cacheConfiguration;
    }

    public void setCacheConfiguration(CacheConfiguration<K, V> cacheConfiguration) {
        this.cacheConfiguration = cacheConfiguration;
    }

    public CacheManager(CacheConfiguration<K, V> cacheConfiguration) {
        if (cacheConfiguration == null) {
            throw new IllegalArgumentException("cacheConfiguration 不能为空");
        }
        this.cacheConfiguration = cacheConfiguration;
    }

    /**
     * 根据key获得缓存实体信息
     */
    public DataLoadInfo<K, V> getFromCache(K key) {
        DataLoadInfo<K, V> dataLoadInfo = new DataLoadInfo<K, V>();
        // The memory cache is queried even when isCacheInMemory is false; only the writes check
        // that flag.
        V data = cacheConfiguration.memoryCache.get(key);
        if (data == null) {// memorycache中未存储
            // 本地缓存存在-本地文件
            dataLoadInfo = tryLoadLocal(key);
            // 内存中没有缓存到，本地缓存到，且设置缓存在内存中
            boolean isLocalSuccess = dataLoadInfo != null && dataLoadInfo.data != null
                    && cacheConfiguration.isCacheInMemory();
            // A disk hit is promoted to memory only when memory caching is on, so the next lookup
            // reports MEMORY_CACHE.
            if (isLocalSuccess) {// 需要添加到内存中
                Log.i("hh", "dataLoadInfo.data:" + (dataLoadInfo.data == null) + "    isready:"
                        + isLocalSuccess);
                cacheConfiguration.memoryCache.put(key, dataLoadInfo.data);
            }
        } else {
            dataLoadInfo.data = data;
            dataLoadInfo.loadedFrom = LoadedFrom.MEMORY_CACHE;
        }
        // On a full miss the result is still non-null, with data null and loadedFrom NO_CACHE.
        return dataLoadInfo;
    }

    /***** 内部方法 *****/
    // 本地是否缓存
    private DataLoadInfo<K, V> tryLoadLocal(K key) {
        DataLoadInfo<K, V> dataLoadInfo = new DataLoadInfo<K, V>();
        File localFile = getImageFileInDiscCache(key);
        if (localFile.exists())// 存在
        {
            // 本地存储信息与内存存储信息转化
            dataLoadInfo.data = getCacheProcessHelper().VfromFile(localFile);
            // Marked DISC_CACHE before validation; checkData gets whatever VfromFile returned,
            // null included, and a failed value is dropped, reset to NO_CACHE and removed from
            // disk so it is not read again.
            dataLoadInfo.loadedFrom = LoadedFrom.DISC_CACHE;
            // 判断数据
            if (!getCacheProcessHelper().checkData(dataLoadInfo.data)) {
                LG.h("Memory_Cache" + "本地中有缓存数据，但数据检查失败-->" + key);
                dataLoadInfo.data = null;
                dataLoadInfo.loadedFrom = LoadedFrom.NO_CACHE;
                cacheConfiguration.diskCache.remove(key);
            }
        }
        return dataLoadInfo;
    }

    /**
     * Returns the disk cache's file for the key and makes sure its parent directory exists so
     * VtoFile can write there; the file itself may not exist yet. If that parent can't be made,
     * reserveDiscCache is asked instead.
     */
    private File getImageFileInDiscCache(K key) {
        File imageFile = cacheConfiguration.diskCache.get(key);
        File cacheDir = imageFile.getParentFile();
        if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
            imageFile = cacheConfiguration.reserveDiscCache.get(key);
            cacheDir = imageFile.getParentFile();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return imageFile;
    }

    /**
     * 添加到缓存
     */
    public void putToCache(K key, V value) {
        // The memory copy is stored before the disk write and apart from it, so it stays even when
        // VtoFile fails.
        if (cacheConfiguration.isCacheInMemory()) {
            cacheConfiguration.memoryCache.put(key, value);
            LG.h("Memory_Cache" + "内存缓存成功" + "    " + key.toString());
        }
        if (cacheConfiguration.isCacheOnDdisc) {
            File targetFile = getImageFileInDiscCache(key);

            // The file is written first and passed to diskCache.put only when VtoFile returns
            // true, so a failed write adds no disk entry.
            if (getCacheProcessHelper().VtoFile(value, targetFile)) {
                LG.h("Memory_Cache" + "本地缓存成功" + key.toString());
                cacheConfiguration.diskCache.put(key, targetFile);
            } else {
                LG.h("Memory_Cache" + "本地缓存失败");
            }
        }
    }

    /**
     * 从缓存中移除
     */
    public void removeFromCache(K key) {
        // Each tier is cleared only when its flag is on, matching putToCache.
        if (cacheConfiguration.isCacheInMemory()) {
            LG.h("Memory_Cache" + "内存缓存中移除" + key.toString());
            cacheConfiguration.memoryCache.remove(key);
        }
        if (cacheConfiguration.isCacheOnDdisc) {
            LG.h("Memory_Cache" + "本地缓存中移除" + key.toString());
            cacheConfiguration.diskCache.remove(key);
        }
    }

    private String getMemoryState() {
        // Builds "memory_state: " + memory state + "----" + disk state and skips any null part; a
        // null memory state and disk state "d" give "memory_state: d".
        StringBuilder sb = new StringBuilder("memory_state: ");
        String memoryState = cacheConfiguration.memoryCache.getMemoryState();
        if (memoryState != null) {
            sb.append(memoryState.toString()).append("----");
        }
        String diskMemoryState = cacheConfiguration.diskCache.getMemoryState();
        if (diskMemoryState != null) {
            sb.append(diskMemoryState.toString());
        }
        return sb.toString();
    }

    /** 缓存的配置信息 */
    public CacheConfiguration.CacheProcessHelper<K, V> getCacheProcessHelper() {
        // Read from the current configuration on every call, so a swapped configuration takes
        // effect at once.
        return cacheConfiguration.getCacheProcessHelper();
    }

}
