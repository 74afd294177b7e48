/*
 * Holds values in an access-ordered LinkedHashMap, so each get or put moves its key to the end and
 * iteration starts at the least recently used. The helper gives each value's size, and cacheSize
 * stays the sum over the stored values.
 */
package com.teldefen.android.net.cache.memory.impl;

import com.teldefen.android.net.cache.memory.MemoryCacheAware;
import com.teldefen.android.net.core.CacheConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Memory cache limited by the total size of its values; the least recently used go first. */
public class LRULimitedMemoryCache<K, V> implements MemoryCacheAware<K, V> {
	private final int sizeLimit;
	private final CacheConfiguration.CacheProcessHelper<K, V> helper;
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);
	private int cacheSize;

	public LRULimitedMemoryCache(int sizeLimit, CacheConfiguration.CacheProcessHelper<K, V> helper) {
		this.sizeLimit = sizeLimit;
		this.helper = helper;
	}

	@Override
	public synchronized boolean put(K key, V value) {
		int size = helper.getSize(value);
		// A value larger than the whole limit is refused, and any entry already under its key is
		// kept.
		if (size > sizeLimit) {
			return false;
		}
		// Removing first subtracts the old value's size, so replacing a key does not count it
		// twice.
		remove(key);
		map.put(key, value);
		cacheSize += size;
		Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
		// Evicts from the least recently used end: with a limit of 100 holding 60 then 30, putting
		// 50 gives 140, dropping the 60 leaves 80. The new entry is last and within the limit, so
		// it always stays.
		while (cacheSize > sizeLimit && it.hasNext()) {
			cacheSize -= helper.getSize(it.next().getValue());
			it.remove();
		}
		return true;
	}

	@Override
	public synchronized V get(K key) {
		return map.get(key);
	}

	@Override
	public synchronized void remove(K key) {
		V old = map.remove(key);
		if (old != null) {
			cacheSize -= helper.getSize(old);
		}
	}

	@Override
	public synchronized Collection<K> keys() {
		return new ArrayList<K>(map.keySet());
	}

	@Override
	public synchronized void clear() {
		map.clear();
		cacheSize = 0;
	}

	@Override
	public String getMemoryState() {
		return "memory: " + cacheSize + "/" + sizeLimit + " bytes";
	}
}
