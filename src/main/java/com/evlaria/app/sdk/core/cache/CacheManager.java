/*
 * Two-level cache of Cache objects: an in-memory ConcurrentHashMap sits in front of a CacheStore
 * on disk, and both are keyed through the store's getCacheKey. The singleton must receive a
 * CacheConfig through init first, or checkInitialized throws IllegalStateException. Reads try
 * memory, then the store, and copy unexpired disk hits into memory; writes and removals touch
 * memory first, then the store. The public instance methods are synchronized, and they are the
 * only callers of the private memory helpers.
 */
package com.evlaria.app.sdk.core.cache;

import android.util.Log;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.sdk.core.cache.data.Cache;
import com.evlaria.app.sdk.core.cache.store.CacheStore;
import com.evlaria.app.sdk.core.cache.store.file.StreamCacheStore;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static final String TAG = CacheManager.class.getSimpleName();

    private static volatile CacheManager instance;

    // 缓存存储器对象
    private CacheStore store;

    // 缓存的配置信息
    private CacheConfig config;

    // 缓存记录
    private ConcurrentHashMap<String, Cache> memoryCache = new ConcurrentHashMap<String, Cache>();

    private CacheManager() {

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
     * 将缓存对象保存到内存缓存中
     * 
     * @param key
     * @param cache
     */
    private void saveToMemory(String key, Cache cache) {
        checkInitialized();
        // With memory disabled nothing is stored here, and every getCache goes to the store.
        if (config.memoryEnabled) {
            String cacheKey = store.getCacheKey(key);
            if (StringUtil.isNotBlank(cacheKey) && cache != null) {
                Log.d(TAG, String.format(" save cache to memory:%s", cacheKey));
                memoryCache.put(cacheKey, cache);
            }
        }
    }

    /**
     * 从缓存记录中根据对应的key获取缓存的对象
     * 
     * @param key
     * @return
     */
    private Cache getFromMemory(String key) {
        checkInitialized();
        Cache cache = null;
        if (config.memoryEnabled) {
            String cacheKey = store.getCacheKey(key);
            if (memoryCache != null && memoryCache.containsKey(cacheKey)) {
                Log.d(TAG, String.format(" get cache from memory:%s", cacheKey));
                cache = memoryCache.get(cacheKey);
            }
        }
        return cache;
    }

    private void checkInitialized() {
        // A successful init sets both the config and the store, so either exception means init has
        // not completed.
        if (config == null) {
            throw new IllegalStateException(
                    "CacheManager must be init with CacheConfig before using");
        }
        if (store == null) {
            throw new IllegalStateException("Cache not initialized");
        }
    }

    /**
     * 清除缓存记录
     */
    private void clearMemory() {
        if (memoryCache != null && memoryCache.size() > 0) {
            memoryCache.clear();
        }
    }

    /**
     * 从缓存记录中删除指定的缓存对象
     * 
     * @param key 缓存的key
     */
    private void removeFromMemory(String key) {
        checkInitialized();
        if (config.memoryEnabled) {
            String cacheKey = store.getCacheKey(key);
            if (memoryCache != null && memoryCache.containsKey(cacheKey)) {
                Log.d(TAG, String.format(" remove cache from memory:%s", cacheKey));
                memoryCache.remove(cacheKey);
            }
        }
    }

    /**
     * 从缓存中获取缓存的对象 先从内存中获取缓存对象，未获取到之后 再从缓存文件中进行获取，并且将获取结果缓存到内存中
     * 
     * @param key 缓存对象的key
     * @return 缓存的对象
     */
    public synchronized Cache getCache(String key) {
        checkInitialized();
        Cache cache = null;
        try {
            /*
             * 看缓存中是否有该key值对应的数据,如果有数据，则直接读取
             * 如果没有，就读取文件，并将缓存写入memory中
             * */
            cache = getFromMemory(key);
            // An expired memory entry is not removed here; it is skipped and the store is read,
            // and a fresh store result replaces it through saveToMemory.
            if (cache != null && !cache.isExpired()) {
                return cache;
            }
            Log.d(TAG, String.format(" get cache from file:%s", key));
            cache = store.loadCache(key);
            if (cache != null && !cache.isExpired()) {
                saveToMemory(key, cache);
                return cache;
            }
        } catch (Exception e) {
            // Exceptions are logged and turned into null, so a failure looks the same as a miss to
            // the caller.
            Log.e(TAG, "------> getCache.Exception=" + e.getMessage());
        }
        return null;
    }

    /**
     * 初始化缓存写入的缓存文件，以及缓存的时间
     * 
     * @param configuration
     */
    public synchronized void init(CacheConfig configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(
                    "CacheConfig configuration can not be initialized with null");
        }
        // Only the first configuration is kept. Later calls still replace the store with a new
        // StreamCacheStore over the first config's directory.
        if (config == null) {
            config = configuration;
        }
        store = new StreamCacheStore(config.directory);
    }

    /**
     * 保存缓存信息到缓存文件中
     * 
     * @param key
     * @param cache
     * @return 是否保存成功
     */
    public synchronized boolean saveCache(String key, Cache cache) {
        checkInitialized();
        boolean isSaved = false;
        try {
            if (!StringUtil.isNotBlank(key) || cache == null) {
                return false;
            }
            // Memory is updated before the disk write. If the store fails or throws, the memory
            // copy stays, and getCache keeps returning it until it expires.
            saveToMemory(key, cache);
            Log.d(TAG, String.format(" save cache to file:%s", key));
            isSaved = store.saveCache(key, cache);
        } catch (Exception e) {
            Log.e(TAG, "------> saveCache.exception=" + e.getMessage());
        }
        return isSaved;
    }

    /**
     * 清除所有缓存文件
     */
    public synchronized void clearCache() {
        checkInitialized();
        // The memory map is cleared before the store's root directory is deleted, so no memory
        // entry outlives its files.
        clearMemory();
        String root = store.getRoot();
        if (StringUtil.isNotBlank(root)) {
            FileUtil.deleteFile(root);
        }
    }

    /**
     * 在缓存中删除指定的缓存key值对应的数据
     * 
     * @param key 缓存的key值
     * @return 是否删除成功
     */
    public synchronized boolean removeCache(String key) {
        checkInitialized();
        boolean isRemoved = false;
        try {
            // Memory removal comes first, so a store exception still leaves the memory entry gone
            // while returning false.
            removeFromMemory(key);
            Log.d(TAG, String.format(" remove cache from file: %s", key));
            isRemoved = store.removeCache(key);
        } catch (Exception e) {
            Log.e(TAG, "------> remove cache exception=" + e.getMessage());
        }
        return isRemoved;
    }

}
