package com.evlaria.app.cache.io;

import com.evlaria.app.cache.data.Cache;

/**
 * 对Cache的输出与写入
 *
 */
public interface ICache {

	/**
	 * 写入Cache
	 * 
	 * @param key
	 *            Cache的key 如:请求类型
	 * @param data
	 *            要存储的Cache对象
	 * @return true,写入成功!否则写入失败!
	 */
	public boolean writeCache(String key, Cache data);

	/**
	 * 获取Cache
	 * 
	 * @param key
	 *            Cache的key 如:请求类型
	 * @return
	 */
	public Cache getCache(String key);

	/**
	 * 删除缓存
	 * 
	 * @param key
	 *            对应的Key
	 * @return true:删除缓存成功!,否则删除失败!
	 */
	public boolean removeCache(String key);

	/**
	 * 判断缓存是否过期
	 * 
	 * @param key
	 *            对应的Key
	 * @return true 为过期或者没有缓存 ，false 尚未过期、
	 */
	public boolean isExpired(String key);

	public boolean hasCache(String key);

	/**
	 * Maps a caller key to the storage key. CacheManager also uses the result as its in-memory map
	 * key.
	 */
	String getKey(String key);

	/**
	 * 获取缓存目录
	 * 
	 * @return
	 */
	String getCacheDir();

}
