/*
 * Keyed store of T: read back by Class or reflected Type, save under a key, clear an entry.
 */
package com.torbeno.android.evlaria.data.cache;

import java.lang.reflect.Type;

/**
 * 缓存
 */
public interface Cache<T> {
	
	public T get(String key,Class<T> classofT);
	
	public T get(String key,Type typeofT);

	public void save(String key,T t);

	public void clear(String cacheId);

}
