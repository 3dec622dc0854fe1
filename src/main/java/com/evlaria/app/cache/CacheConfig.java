/*
 * Holds three fixed cache settings: whether entries are also kept in memory, the cache root
 * directory, and an expiry time. They are built through the nested Builder, whose build() fills
 * defaults before copying its fields into the config.
 */
package com.evlaria.app.cache;

import com.torbeno.android.sdk.utils.StringUtil;

/**
 * 缓存相关配置管理
 * 
 */
public class CacheConfig {

	final boolean cacheInMemory;// 是否在内存中缓存 默认为:true!
	final String cacheDir;// Cache的根目录
	final long cacheExpiredTime;// 超时的时间

	public CacheConfig(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheDir = builder.cacheDir;
		cacheExpiredTime = builder.cacheExpiredTime;

	}

	/**
	 * Programming interface for the CacheManager.init(CacheConfig config) cache
	 * configuration
	 * 
	 * 
	 */
	public static class Builder {
		private boolean cacheInMemory = true;// 是否在内存中缓存 默认为:true!
		private String cacheDir;// Cache的根目录
		private long cacheExpiredTime = -1;// 超时的时间 为0时改为1天

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		public Builder cacheDir(String cacheDir) {
			this.cacheDir = cacheDir;
			return this;
		}

		public Builder cacheExpiredTime(long expiredTime) {
			this.cacheExpiredTime = expiredTime;
			return this;
		}

		private void initEmptyFieldsWithDefaultValues() {
			if (StringUtil.isBlank(cacheDir)) {
				cacheDir = System.getProperty("java.io.tmpdir");
			}
			if (cacheExpiredTime == 0) {
				// Only an explicit 0 is replaced, by 86,400,000 ms (24 × 60 × 60 × 1000). The
				// builder's initial -1 passes through unchanged, and a blank directory becomes the
				// JVM temp directory.
				cacheExpiredTime = 24 * 60 * 60 * 1000;// 超时的时间 默认为1天
			}

		}

		public CacheConfig build() {
			initEmptyFieldsWithDefaultValues();
			return new CacheConfig(this);
		}
	}

}
