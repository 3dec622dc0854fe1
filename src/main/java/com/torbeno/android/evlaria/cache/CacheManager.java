/*
 * Keeps a two-level cache of Cache objects, with an in-memory map in front of a file store reached
 * through ICache. The single process-wide instance must receive init(CacheConfig) before any other
 * call, or checkConfiguration throws IllegalStateException. Reads try memory first and then the
 * file store, copying file hits into memory. Writes and removals touch memory first and the file
 * second, and the returned boolean comes from the file step. Every public instance method is
 * synchronized on the instance.
 */
package com.torbeno.android.evlaria.cache;

import android.util.Log;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.cache.data.Cache;
import com.torbeno.android.evlaria.cache.io.ICache;
import com.torbeno.android.evlaria.cache.io.impl.DefaultCacheImpl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * <p>缓存管理类</p>
 */
public class CacheManager{

	private static final String TAG = CacheManager.class.getSimpleName();
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile CacheManager instance;
	private CacheConfig mCacheConfig;
	private ICache mCache;
	/**
	 * Keys are the values returned by mCache.getKey(), not the caller's raw keys; the map is used
	 * only when cacheInMemory is true.
	 */
	private ConcurrentHashMap<String, Cache> mCacheMap = new ConcurrentHashMap<String, Cache>();
	
	private static final String ERROR_INIT_CONFIG_WITH_NULL = "CacheConfig configuration can not be initialized with null";
	private static final String ERROR_NOT_INIT = "CacheManager must be init with CacheConfig before using";
	private static final String ERROR_CACHE_NOT_INIT = "Cache not initialized";
	private static final String LOG_GET_CACHE_FROM_FILE = " get cache from file:%s";
	private static final String LOG_GET_CACHE_FROM_MEMORY = " get cache from memory:%s";
	private static final String LOG_SAVE_CACHE_TO_FILE = " save cache to file:%s";
	private static final String LOG_SAVE_CACHE_TO_MEMORY = " save cache to memory:%s";
	private static final String LOG_REMOVE_CACHE_FROM_MEMORY = " remove cache from memory:%s";
	private static final String LOG_REMOVE_CACHE_FROM_FILE = " remove cache from file: %s";

	private CacheManager(){
	}
	
	/**
	 * 必须要检查配置是否初始化，否则抛出异常
	 */
	private void checkConfiguration() {
		if (mCacheConfig == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}else if (mCache == null) {
			throw new IllegalStateException(ERROR_CACHE_NOT_INIT);
		}
	}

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
	 * 初始化配置，cache，IO
	 */
	public synchronized void init(CacheConfig configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}
		// Only the first configuration is kept; a later call still builds a new file store, using
		// the first configuration's directory.
		if (mCacheConfig == null) {
			mCacheConfig = configuration;
		}
		mCache = new DefaultCacheImpl(mCacheConfig.cacheDir);
	}
	
	/**
	 * 数据存储到缓存
	 */
	public synchronized boolean saveCache(String key, Cache data) {
		checkConfiguration();
		
		boolean result = false;
		try {
			// A blank key or null data writes nothing and returns false.
			if (StringUtil.isNotBlank(key) && data != null) {
				
				//先保存到内存中
				this.putCache2Memory(key, data);
				
				//再保存到文件中
				Log.d(TAG,	String.format(LOG_SAVE_CACHE_TO_FILE, key));
				// The result reflects only the file write; the memory copy made just before stays
				// even if this returns false.
				result = mCache.writeCache(key, data);
				
			}
		} catch (Exception e) {
			// Any exception, including one from the memory step, is logged and leads to false.
			Log.e(TAG,	"------> saveCache.exception=" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 根据key获取缓存
	 */
	public synchronized Cache getCache(String key) {
		checkConfiguration();
		
		try {
			//判断内存中缓存
			Cache cache = this.getCacheFromMemory(key);
			// An expired memory entry is not removed here; the file store is checked next.
			if(cache!=null && !cache.isExpired()) {
				return cache;//直接返回缓存
			}
			
			//尝试从文件缓存中，只要能获取到，就填充到内存中
			Log.d(TAG, String.format(LOG_GET_CACHE_FROM_FILE, key));
			cache = mCache.getCache(key);
			if(cache!=null && !cache.isExpired()) {
				this.putCache2Memory(key, cache);//填充到内存
				return cache;//直接返回缓存
			}
		} catch (Exception e) {
			Log.e(TAG, "------> getCache.Exception=" + e.getMessage());
		}
		
		// Null covers a miss, an entry expired in both tiers, and any exception.
		return null;
	}
	
	/**
	 * 删除一个缓存（同时删除内存和文件中的缓存）
	 */
	public synchronized boolean remove(String key) {
		checkConfiguration();

		boolean result = false;
		try {
			//删除内存中的缓存
			removeCacheFromMemory(key);
			
			//删除文件缓存
			Log.d(TAG, String.format(LOG_REMOVE_CACHE_FROM_FILE, key));
			result = mCache.removeCache(key);
		} catch (Exception e) {
			Log.e(TAG, "------> remove cache exception=" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 根据key，判断缓存是否过期
	 */
	public synchronized boolean isExpired(String key){
		checkConfiguration();
		
		boolean result = false;
		try {
			// getCache returns null for expired entries, so an expired item is detected only
			// through the direct file read below.
			Cache cache = getCache(key);
			if(cache == null){
				cache = mCache.getCache(key);
			}
			// A key with no entry in either tier counts as not expired.
			if(cache != null && cache.isExpired()){
				result = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "------> isExpired.exception=" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 根据key，判断是否有缓存
	 */
	public synchronized boolean hasCache(String key) {
		checkConfiguration();
		
		boolean result = false;
		try {
			final Cache cache = this.getCache(key);
			if(cache != null && !cache.isExpired()){
				result = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "------> hasCache.exception=" + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 清除所有缓存
	 */
	public synchronized void clearCache() {
		checkConfiguration();
		
		//清除内存中的缓存
		this.clearCacheFromMemory();

		//清除文件下的缓存
		String dir = mCache.getCacheDir();
		if(StringUtil.isNotBlank(dir)){
			// The whole cache directory is passed to FileUtil.deleteFile, rather than individual
			// entries.
			FileUtil.deleteFile(dir);
		}
	}
	
	/**
	 * 从内存中，获取缓存
	 */
	private Cache getCacheFromMemory(String key){
		// Returns null whenever memory caching is off, so reads then always go to the file store.
		checkConfiguration();
		
		Cache cache = null;
		
		//是否从内存存储缓存
		if (mCacheConfig.cacheInMemory) {
			//合成KEY
			key = mCache.getKey(key);
			
			if(mCacheMap != null && mCacheMap.containsKey(key)){
				Log.d(TAG, String.format(LOG_GET_CACHE_FROM_MEMORY, key));
				cache = mCacheMap.get(key);
			}
		}
		return cache;
	}
	
	/**
	 * 把数据缓存到内存中
	 */
	private void putCache2Memory(String key, Cache value){
		checkConfiguration();
		
		//是否从内存存储缓存
		if (mCacheConfig.cacheInMemory) {
			//合成KEY
			key = mCache.getKey(key);
			
			// The blank check runs on the composed key, after getKey has transformed it.
			if(StringUtil.isNotBlank(key) && value != null){
				Log.d(TAG, String.format(LOG_SAVE_CACHE_TO_MEMORY, key));
				mCacheMap.put(key, value);
			}
		}
	}
	
	/**
	 * 从内存中，删除缓存
	 */
	private void removeCacheFromMemory(String key){
		checkConfiguration();
		
		//是否从内存存储缓存
		if (mCacheConfig.cacheInMemory) {
			//合成KEY
			key = mCache.getKey(key);
			
			if(mCacheMap != null && mCacheMap.containsKey(key)){
				Log.d(TAG, String.format(LOG_REMOVE_CACHE_FROM_MEMORY, key));
				mCacheMap.remove(key);
			}
		}
	}
	
	/**
	 * 清空内存中的缓存
	 */
	private void clearCacheFromMemory(){
		if(mCacheMap != null && mCacheMap.size() > 0){
			mCacheMap.clear();
		}
	}
	
}
