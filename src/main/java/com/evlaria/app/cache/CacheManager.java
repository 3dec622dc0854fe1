/*
 * Runs a process-wide two-level cache: an in-memory map in front of an ICache file store. init
 * must run first, because every public method calls checkConfiguration and throws
 * IllegalStateException until a config and store exist. Writes go to memory and then to file.
 * Reads try memory, then file, and copy a file hit back into memory. Both levels are keyed by the
 * name ICache.getKey derives, and all public methods are synchronized on the single instance.
 */
package com.evlaria.app.cache;

import android.util.Log;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.cache.data.Cache;
import com.evlaria.app.cache.io.ICache;
import com.evlaria.app.cache.io.impl.DefaultCacheImpl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来读取,存储缓存信息(格式化String,jsonObject,Model对象)
 * 
 */
public class CacheManager {
	private static final String TAG = CacheManager.class.getSimpleName();

	private static final String ERROR_INIT_CONFIG_WITH_NULL = "CacheConfig configuration can not be initialized with null";
	private static final String ERROR_NOT_INIT = "CacheManager must be init with CacheConfig before using";
	private static final String ERROR_CACHE_NOT_INIT = "Cache not initialized";

	private static final String LOG_SAVE_CACHE_TO_FILE = " save cache to file:%s";
	private static final String LOG_REMOVE_CACHE_FROM_FILE = " remove cache from file: %s";
	private static final String LOG_GET_CACHE_FROM_FILE = " get cache from file:%s";

	private static final String LOG_SAVE_CACHE_TO_MEMORY = " save cache to memory:%s";
	private static final String LOG_REMOVE_CACHE_FROM_MEMORY = " remove cache from memory:%s";
	private static final String LOG_GET_CACHE_FROM_MEMORY = " get cache from memory:%s";

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile CacheManager instance = null;

	private CacheConfig mCacheConfig;// 相关的配置信息
	private ConcurrentHashMap<String, Cache> mCacheMap = new ConcurrentHashMap<String, Cache>();
	private ICache mCache;

	private CacheManager() {
	}

	private void checkConfiguration() {
		if (mCacheConfig == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
		if (mCache == null) {
			throw new IllegalStateException(ERROR_CACHE_NOT_INIT);
		}
	}

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static CacheManager getInstance() {

		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}

		return instance;
	}

	/**
	 * 
	 * @param config
	 *            CacheManager.init(CacheConfig config)
	 */
	public synchronized void init(CacheConfig config) {
		if (config == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}

		// Only the first config is kept; a later init still rebuilds the file store, but from the
		// first config's directory.
		if (mCacheConfig == null) {
			mCacheConfig = config;
		}

		mCache = new DefaultCacheImpl(mCacheConfig.cacheDir);

	}

	/**
	 * 写入Cache
	 * 
	 * @param key
	 *            Cache的key 如:请求类型
	 * @param data
	 *            要存储的Cache对象
	 * @return true,写入成功!否则写入失败!
	 */
	public synchronized boolean saveCache(String key, Cache data) {
		checkConfiguration();

		boolean result = false;
		try {
			// A blank key or null data skips both levels and returns false. An exception from
			// either write is logged and also yields false, though the memory copy may already be
			// in place.
			if (StringUtil.isNotBlank(key) && data != null) {
				// 如果支持缓存到内存里面,就缓存一份....
				putCache2Memory(key, data);
				Log.d(TAG, String.format(LOG_SAVE_CACHE_TO_FILE, key));
				result = mCache.writeCache(key, data);
			}
		} catch (Exception e) {
			Log.e(TAG, "------> saveCache.exception=" + e.getMessage());
		}

		return result;

	}

	/**
	 * 获取Cache
	 * 
	 * @param key
	 *            Cache的key 如:请求类型
	 * @return
	 */
	public synchronized Cache getCache(String key) {

		checkConfiguration();

		try {
			// A memory entry is returned only while unexpired. An expired one falls through to the
			// file and stays in the map if the file copy is missing or also expired.
			Cache cache = getCacheFromMemory(key);
			// 判断是否过期,如果没有过期就直接返回Cache信息
			if (cache != null && !cache.isExpired()) {
				return cache;
			}

			Log.d(TAG, String.format(LOG_GET_CACHE_FROM_FILE, key));

			cache = mCache.getCache(key);
			if (cache == null || cache.isExpired()) {
				return null;
			}

			// Refreshes memory with the file copy, so the next read of this key is served from the
			// map.
			putCache2Memory(key, cache);

			return cache;
		} catch (Exception e) {
			Log.e(TAG, "------> getCache.Exception=" + e.getMessage());
		}

		return null;
	}

	/**
	 * 删除缓存
	 * 
	 * @param key
	 *            对应的Key
	 * @return true:删除缓存成功!,否则删除失败!
	 */
	public synchronized boolean remove(String key) {
		checkConfiguration();

		boolean result = false;
		try {
			removeCacheFromMemory(key);
			Log.d(TAG, String.format(LOG_REMOVE_CACHE_FROM_FILE, key));
			result = mCache.removeCache(key);
		} catch (Exception e) {
			Log.e(TAG, "------> remove cache exception=" + e.getMessage());
		}
		return result;
	}

	/**
	 * 判断缓存是否过期
	 * 
	 * @param key
	 *            对应的Key
	 * @return true 为过期 ，false 尚未过期或者没有缓存
	 */
	public synchronized boolean isExpired(String key) {
		checkConfiguration();

		// Returns true only when an entry is found and expired; a key with no entry at either
		// level gives false.
		boolean result = false;
		try {
			Cache cache = getCacheFromMemory(key);
			if (cache == null) {
				cache = mCache.getCache(key);
			}
			if (cache != null && cache.isExpired()) {
				result = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "------> isExpired.exception=" + e.getMessage());
		}
		return result;
	}

	public synchronized boolean hasCache(String key) {
		checkConfiguration();
		try {
			// getCache already drops expired entries and re-enters this lock freely, so this is
			// true only for a live memory or file entry.
			Cache cache = getCache(key);
			return cache == null || cache.isExpired() ? false : true;
		} catch (Exception e) {
			Log.e(TAG, "------> hasCache.exception=" + e.getMessage());
		}

		return false;
	}

	/**
	 * 清楚所有的缓存
	 */
	public synchronized void clearCache() {
		checkConfiguration();

		// 清楚内存里面的缓存
		clearCacheFromMemory();
		// The file store's whole root directory is deleted; unlike the other public methods, an
		// exception here is not caught.
		String rootPath = mCache.getCacheDir();
		if (StringUtil.isNotBlank(rootPath)) {
			FileUtil.deleteFile(rootPath);
		}
	}

	/**
	 * 从内存里面获取Cache
	 * 
	 * @param key
	 *            key
	 * @return Cache
	 */
	private Cache getCacheFromMemory(String key) {

		checkConfiguration();

		Cache cache = null;

		if (mCacheConfig.cacheInMemory) {
			// The store's derived key, not the caller's key, names the map entry, so memory and
			// file lookups for one key stay aligned.
			String cacheKey = mCache.getKey(key);
			if (mCacheMap != null && mCacheMap.containsKey(cacheKey)) {
				Log.d(TAG, String.format(LOG_GET_CACHE_FROM_MEMORY, cacheKey));
				cache = mCacheMap.get(cacheKey);
			}
		}

		return cache;
	}

	/**
	 * 把缓存保存到内存里面
	 * 
	 * @param key
	 *            key
	 * @param cache
	 *            Cache
	 */
	private void putCache2Memory(String key, Cache cache) {

		checkConfiguration();

		if (mCacheConfig.cacheInMemory) {
			String cacheKey = mCache.getKey(key);
			if (StringUtil.isNotBlank(cacheKey) && cache != null) {
				Log.d(TAG, String.format(LOG_SAVE_CACHE_TO_MEMORY, cacheKey));
				mCacheMap.put(cacheKey, cache);
			}
		}
	}

	/**
	 * 移除缓存
	 * 
	 * @param key
	 *            对应的key
	 */
	private void removeCacheFromMemory(String key) {
		checkConfiguration();

		if (mCacheConfig.cacheInMemory) {
			String cacheKey = mCache.getKey(key);
			if (mCacheMap != null && mCacheMap.containsKey(cacheKey)) {
				Log.d(TAG, String.format(LOG_REMOVE_CACHE_FROM_MEMORY, cacheKey));
				mCacheMap.remove(cacheKey);
			}
		}
	}

	/**
	 * 清楚内存缓存
	 */
	private void clearCacheFromMemory() {
		if (mCacheMap != null && mCacheMap.size() > 0) {
			mCacheMap.clear();
		}
	}

}
