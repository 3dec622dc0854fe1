/*
 * Contract for a keyed cache store that loads, saves and removes Cache entries by key and maps a
 * key to its stored name.
 */
package com.evlaria.app.sdk.core.cache.store;

import com.evlaria.app.sdk.core.cache.data.Cache;

public interface CacheStore{
	public Cache loadCache(String cacheKey);
	public boolean saveCache(String cacheKey,Cache writeCache);
	/**
	 * 获取缓存目录
	 */
	public String getRoot();
	
	/**
	 * 根据 对象级的key，移除缓存
	 */
	public boolean removeCache(String cacheKey);
	
	/**
	 * 将 对象级的key 转换为 CacheKey
	 */
	public String getCacheKey(String cacheKey);
}
