/*
 * Holds the fixed cache setup that CacheManager reads: the disk and memory flags, the disk caches,
 * the memory cache and the caller's CacheProcessHelper. A Builder gathers these, and build copies
 * its fields into the final fields here. The Builder constructor already creates a 50 MB disk
 * cache and an 8 MB memory cache tied to the helper, so the setters only replace or tune them.
 * CacheProcessHelper links keys, in-memory values and files.
 */
package com.teldefen.android.net.core;

import android.content.Context;

import com.teldefen.android.net.cache.disc.DiscCacheAware;
import com.teldefen.android.net.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.teldefen.android.net.cache.memory.MemoryCacheAware;
import com.teldefen.android.net.cache.memory.impl.LRULimitedMemoryCache;
import com.teldefen.android.net.utils.StorageUtils;

import java.io.File;

/**
 * <b>功能描述：</b>缓存配置<br>
 * <b>使用说明：</b><br>
 */
public class CacheConfiguration<K, V> {

    /**
     * Package-private and final; CacheManager reads diskCache, memoryCache and isCacheOnDdisc as
     * fields, so renaming them touches that class too.
     */
    final boolean isCacheOnDdisc;
    final DiscCacheAware<K> diskCache;
    final DiscCacheAware<K> reserveDiscCache;
    final boolean isCacheInMemory;
    final MemoryCacheAware<K, V> memoryCache;
    /**
     * 本地存储可能跟业务有关系，定一个接口让调用者自行完成实现 主要实现的方法有2个值跟文件相互转化
     * */
    final CacheProcessHelper<K, V> cacheProcessHelper;

    public CacheProcessHelper<K, V> getCacheProcessHelper() {
        return cacheProcessHelper;
    }

    /**
     * Copies each Builder field once, so later Builder calls do not change a configuration already
     * built.
     */
    private CacheConfiguration(Builder<K, V> builder) {
        this.reserveDiscCache = builder.reserveDiscCache;
        this.isCacheOnDdisc = builder.isCacheOnDisc;
        this.isCacheInMemory = builder.isCacheInMemory;
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
        this.cacheProcessHelper = builder.cacheProcessHelper;
    }

    /**
     * Builds a separate 2 MB disk cache under the app cache directory, in the uil-images subfolder
     * when it exists or mkdir creates it, otherwise in the cache directory itself; each call
     * returns a new cache and does not assign reserveDiscCache.
     */
    public DiscCacheAware<K> createReserveDiscCache(Context context) {
        File cacheDir = context.getCacheDir();
        File individualCacheDir = new File(cacheDir, "uil-images");
        if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
            cacheDir = individualCacheDir;
        }

        return new TotalSizeLimitedDiscCache<K>(cacheDir, 2 * 1024 * 1024); // 2
        // MB
    }

    public boolean isCacheOnDisc() {
        return isCacheOnDdisc;
    }

    public boolean isCacheInMemory() {
        return isCacheInMemory;
    }

    /**
     * <b>功能描述：</b>建造类<br>
     * <b>使用说明：</b><br>
     */
    public static class Builder<K, V> {
        private boolean isCacheOnDisc = true;// 磁盘缓存，默认缓存到磁盘
        private boolean isCacheInMemory = true;// 内存缓存，默认缓存到内存
        private DiscCacheAware<K> diskCache;// 本地缓存
        private MemoryCacheAware<K, V> memoryCache;// 内存缓存
        private DiscCacheAware<K> reserveDiscCache;

        private CacheProcessHelper<K, V> cacheProcessHelper;
        /**
         * Stays true until memoryCache receives a non-null cache, and tells cacheProcessHelper
         * whether it may rebuild the memory cache.
         */
        private boolean isDefaultMemoryCache = true;

        /**
         * Rejects a null context or helper, then builds the default disk and memory caches at
         * once, so build works before any setter is called.
         */
        public Builder(Context context, File cacheDirectory,
                       CacheProcessHelper<K, V> cacheProcessHelper) {
            if (context == null) {
                throw new IllegalArgumentException("context 不能为空");
            }
            // 缓存处理帮助类不能为null
            if (cacheProcessHelper == null) {
                throw new IllegalArgumentException("cacheProcessHelper 不能为空");
            }
            this.cacheProcessHelper = cacheProcessHelper;
            // 设置缓存目录
            File cacheDir = cacheDirectory;
            // Parsed as null, or (missing and mkdirs fails), or not a directory; an existing plain
            // file fails the last test, so StorageUtils.getIndividualCacheDirectory supplies the
            // directory.
            if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()
                    || !cacheDir.isDirectory()) {
                cacheDir = StorageUtils.getIndividualCacheDirectory(context);
            }
            // The limit is 50 * 1024 * 1024 = 52,428,800, the 50 MB noted beside it.
            this.diskCache = new TotalSizeLimitedDiscCache<K>(cacheDir,
                    50 * 1024 * 1024);// 50MB
            // The limit is 8 * 1024 * 1024 = 8,388,608, and the cache gets the helper passed to
            // this constructor.
            this.memoryCache = new LRULimitedMemoryCache<K, V>(
                    8 * 1024 * 1024, cacheProcessHelper); // 8M
        }

        /**
         * 设置本地的硬盘存储器
         */
        public Builder<K, V> diskCache(DiscCacheAware<K> diskCache) {
            // A null argument is ignored and the default disk cache is kept.
            if (diskCache != null) {
                this.diskCache = diskCache;
            }
            return this;
        }

        /**
         * 设置内存存储器
         */
        public Builder<K, V> memoryCache(MemoryCacheAware<K, V> memoryCache) {
            // A null argument is ignored; a real cache also clears isDefaultMemoryCache, so a
            // later cacheProcessHelper call won't replace it.
            if (memoryCache != null) {
                this.memoryCache = memoryCache;
                this.isDefaultMemoryCache = false;
            }
            return this;
        }

        public Builder<K, V> cacheProcessHelper(
                CacheProcessHelper<K, V> cacheProcessHelper) {
            if (cacheProcessHelper == null) {
                throw new IllegalArgumentException("cacheProcessHelper 不能为空");
            }
            this.cacheProcessHelper = cacheProcessHelper;
            // Only the default memory cache is rebuilt with the new helper; a custom one set
            // through memoryCache is kept whichever setter runs first.
            if (isDefaultMemoryCache) {
                this.memoryCache = new LRULimitedMemoryCache<K, V>(
                        8 * 1024 * 1024, cacheProcessHelper); // 8M
            }
            return this;
        }

        public Builder<K, V> isCacheOnDisc(boolean isCacheOnDisc) {
            this.isCacheOnDisc = isCacheOnDisc;
            return this;
        }

        public Builder<K, V> isCacheInMemory(boolean isCacheInMemory) {
            this.isCacheInMemory = isCacheInMemory;
            return this;
        }

        /**
         * Both flags default to true, so a bare build caches in memory and on disk.
         */
        public CacheConfiguration<K, V> build() {
            return new CacheConfiguration<K, V>(this);
        }
    }

    /**
     * <b>功能描述：</b>缓存存储管理帮助类 实现起来比较简单，将自定义的别名key转化为具体的路径， 在完成自定义的数据与内存实体的转化，以及数据的简单处理<br>
     * <b>使用说明：</b><br>
     */
    public interface CacheProcessHelper<K, V> {
        /**
         * 存取本地文件磁盘名称key
         */
        K getKeyFromURI(Object... args);

        /**
         * 文件转化为内存中的对象
         */
        V VfromFile(File file);

        /**
         * 内存中的对转化为文件
         */
        boolean VtoFile(V data, File file);

        /**
         * 获得实体数据的大小
         */
        int getSize(V data);

        /**
         * 校验数据的有效性
         */
        boolean checkData(V data);
    }
}
