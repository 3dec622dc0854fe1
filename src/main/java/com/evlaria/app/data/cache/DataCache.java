package com.evlaria.app.data.cache;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.sdk.core.cache.CacheManager;
import com.evlaria.app.sdk.core.cache.data.Cache;

import java.lang.reflect.Type;

/**
 * Stores one T per key as Gson JSON in a CacheManager entry with an expiry time.
 */
public class DataCache<T> {

	private CacheManager mCacheManager;
    private Gson mGson;
	
	public DataCache(CacheManager cacheManager) {
		mCacheManager = cacheManager;
		mGson = new Gson();
	}
	
	/**
	 * mGson is set in the constructor, so this only rebuilds it if it was nulled.
	 */
	private Gson getGson() {
        if(mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

	/**
	 * A blank key or value stores nothing and returns false. Any old entry under the key is
	 * removed first. Expiry is now plus 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
	 */
	private synchronized boolean save(String key, String value){
        boolean success = false;
        if(StringUtil.isNotBlank(key) && StringUtil.isNotBlank(value)) {
            clear(key);
            Cache cache = new Cache();
            cache.setKey(key);
            cache.setValue(key);
            cache.setExpireTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            cache.setData(value);

            success = mCacheManager.saveCache(key, cache);
        }
        return success;
    }

    /**
     * Here times is stored as the expiry itself, an absolute millisecond timestamp like now +
     * 86,400,000, not a duration.
     */
    private synchronized boolean save(String key,String description, long times, String value){
        boolean success = false;
        if(StringUtil.isNotBlank(key) && StringUtil.isNotBlank(value)) {
            clear(key);
            Cache cache = new Cache();
            cache.setKey(key);
            cache.setValue(description);
            cache.setExpireTime(times);
            cache.setData(value);

			success = mCacheManager.saveCache(key, cache);
		}
		return success;
	}
    
    public synchronized void clear(String key){
        mCacheManager.removeCache(key);
    }
    
	/**
	 * Returns null for a blank key, null class, missing or expired entry, empty data, or JSON Gson
	 * cannot parse. Expired and unparseable entries are removed, so the next call finds nothing.
	 */
	public T get(String key, Class<T> cls){
        T data = null;
        if(!StringUtil.isNotBlank(key) || cls == null) {
            LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
            return data;
        }
        Cache cache = mCacheManager.getCache(key);
        if(cache == null) {
            LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
            return data;
        }
        if(cache.isExpired()) {
            clear(key);
        } else {
            if(cache.getDataSize() > 0 && StringUtil.isNotBlank(cache.getData())) {
                String json = cache.getData();
                LogUtil.d("------> json"+json);
                try{
                    data = getGson().fromJson(json, cls);
                    if(data != null) {
                        return data;
                    }
                }catch(Exception e){
                    clear(key);
                    LogUtil.e("------> DataCache get failure,e="+e.getMessage());
                }
            }
        }
        LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
        return null;
    }

    /**
     * Same rules as get(key, Class), but a Type can carry generic arguments such as List<X>, which
     * a Class cannot.
     */
    public T get(String key, Type type) {
        T data = null;
        if(!StringUtil.isNotBlank(key) || type == null) {
            LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
            return data;
        }

		Cache cache = mCacheManager.getCache(key);
        if(cache == null) {
            LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
            return data;
        }

        if(cache == null || cache.isExpired()) {
            clear(key);
        } else {
            if(cache.getDataSize() > 0 && StringUtil.isNotBlank(cache.getData())) {
                String json = cache.getData();
                LogUtil.d("------> json"+json);
                try{
                    data = getGson().fromJson(json, type);
                    if(data != null) {
                        return data;
                    }
                }catch(Exception e){
                    clear(key);
                    LogUtil.e("------> DataCache get failure,e="+e.getMessage());
                }
            }
        }
        LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
        return null;
    }

    /**
     * A blank key or null value is ignored. JSON is built from the runtime class, and the entry
     * expires after one day. A failed save is not reported to the caller.
     */
    public synchronized void save(String key, T cache){
        if (!(StringUtil.isBlank(key) || cache == null)) {
//一天时间过期
            String	json = getGson().toJson(cache, cache.getClass());
            if(StringUtil.isNotBlank(json)) {
                if(save(key, json)) {
                    LogUtil.d(DataCache.class.getSimpleName() + ":save in Memory & Disk cache");
                }
            }
        }
    }

	/**
	 * Same as save(key, value), but the caller supplies the description and the absolute expiry
	 * time.
	 */
	public synchronized void save(String key, String description, long times, T cache){
		if (!(StringUtil.isBlank(key) || cache == null)) {
			String	json = getGson().toJson(cache, cache.getClass());
			if(StringUtil.isNotBlank(json)) {
				if(save(key, description, times, json)) {
					LogUtil.d(DataCache.class.getSimpleName() + ":save in Memory & Disk cache");
				}
			}
		}
	}



}
