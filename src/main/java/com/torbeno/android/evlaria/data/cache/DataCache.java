/*
 * Generic JSON cache over CacheManager: save turns an object into a Gson string and writes it as a
 * Cache record with key, tag and expiry, removing any earlier record under that key first, while
 * get reads the record back, deletes it if expired or unparsable, and parses its body. The typed
 * subclasses add only their type argument.
 */
package com.torbeno.android.evlaria.data.cache;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.cache.CacheManager;

import java.lang.reflect.Type;

public class DataCache<T> implements Cache<T> {

	private Gson mGson;

	private CacheManager mCacheManager;

	public DataCache(CacheManager cacheManager) {
		mCacheManager = cacheManager;
		mGson = new Gson();
	}
	
	/**
	 * Caller chooses tag and absolute expiry; a blank key or null object returns without writing,
	 * and a blank JSON string writes nothing.
	 */
	public synchronized void save(String key, String etag, long expiredTime, T t) {
		if (StringUtil.isBlank(key) || t == null) {
			return;
		}

		Gson gson = getGson();
		// Serializing with t.getClass() uses the runtime class, so fields of a subclass of T are
		// written too.
		String jsonStr = gson.toJson(t, t.getClass());
		if (StringUtil.isNotBlank(jsonStr)) {
			boolean result = save(key, etag, expiredTime, jsonStr);
			if (result) {
				LogUtil.d(DataCache.class.getSimpleName() + ":save in Memory & Disk cache");
			}
		}
	}

	@Override
	public synchronized void save(String key, T t) {
		if (StringUtil.isBlank(key) || t == null) {
			return;
		}

		Gson gson = getGson();
		String jsonStr = gson.toJson(t, t.getClass());
		if (StringUtil.isNotBlank(jsonStr)) {
			boolean result = save(key, jsonStr);
			if (result) {
				LogUtil.d(DataCache.class.getSimpleName() + ":save in Memory & Disk cache");
			}
		}
	}

	/**
	 * Returns null for a blank key, null class, missing record, expired record, empty or blank
	 * body, parse failure, or a parse that yields null; only expiry and parse failure also delete
	 * the record.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T get(String key, Class<T> classofT) {
		if (StringUtil.isNotBlank(key) && classofT != null) {
			// 先从Disk中取出
			com.torbeno.android.evlaria.cache.data.Cache cache = mCacheManager
					.getCache(key);

			if (cache != null) {
				if (!cache.isExpired()) {
					if (cache.getBodyLen() > 0
							&& StringUtil.isNotBlank(cache.getBody())) {
						String json = cache.getBody();
						LogUtil.d("------> json" + json);
						try {
							T t = getGson().fromJson(json, classofT);
							if (t != null) {
								return t;
							}
						} catch (Exception e) {
							clear(key);
							LogUtil.e("------> DataCache get failure,e=" + e.getMessage());
						}
					}
				} else {
					clear(key);
				}

			}
		}
		LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
		return null;
	}

	/**
	 * Same steps as the Class form, taking a Type so generic targets such as the List types of the
	 * subclasses can be parsed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T get(String key, Type typeofT) {
		if (StringUtil.isNotBlank(key) && typeofT != null) {
			// 先从Disk中取出
			com.torbeno.android.evlaria.cache.data.Cache cache = mCacheManager.getCache(key);

			if (cache != null) {
				if (cache != null) {
					// 判断有效期
					if (!cache.isExpired()) {
						if (cache.getBodyLen() > 0 && StringUtil.isNotBlank(cache.getBody())) {
							String json = cache.getBody();
							LogUtil.d("------> json" + json);
							try {
								T t = getGson().fromJson(json, typeofT);
								if (t != null) {
									return t;
								}
							} catch (Exception e) {
								clear(key);
								LogUtil.e("------> DataCache get failure,e=" + e.getMessage());
							}
						}
					} else {// 缓存过期
						clear(key);
					}
				}
			}
		}
		LogUtil.d(DataCache.class.getSimpleName() + ":get NULL from Cache");
		return null;
	}

	@Override
	public synchronized void clear(String key) {
		// 先从Disk中清除
		mCacheManager.remove(key);
	}

	/**
	 * Clears the key before writing, so the old record is gone even if saveCache then fails;
	 * returns saveCache's result, or false for a blank key or JSON.
	 */
	private synchronized boolean save(String key, String tag, long expired, String json) {
		boolean result = false;

		if (StringUtil.isNotBlank(key) && StringUtil.isNotBlank(json)) {
			// 先从Disk中清除
			clear(key);

			// create cache
			com.torbeno.android.evlaria.cache.data.Cache cache = new com.torbeno.android.evlaria.cache.data.Cache();
			cache.setKey(key);
			cache.setTag(tag);
			cache.setExpireTime(expired);
			cache.setBody(json);

			// push in disk
			result = mCacheManager.saveCache(key, cache);
		}

		return result;
	}
	
	private synchronized boolean save(String key, String json) {
		boolean result = false;

		if (StringUtil.isNotBlank(key) && StringUtil.isNotBlank(json)) {
			// 先从Disk中清除
			clear(key);

			// create cache
			com.torbeno.android.evlaria.cache.data.Cache cache = new com.torbeno.android.evlaria.cache.data.Cache();
			cache.setKey(key);
			// The tag is the key itself here, unlike the other save form where the caller supplies
			// it.
			cache.setTag(key);
			// 有效期一天
			cache.setExpireTime(System.currentTimeMillis() + 86400000L);
			cache.setBody(json);

			// push in disk
			result = mCacheManager.saveCache(key, cache);
		}

		return result;
	}

	private Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}


}
