/*
 * Holds three immutable cache settings filled through the nested Builder, whose build() applies
 * defaults before copying the values. The fields are package-private and read directly by classes
 * in this package.
 */
package com.torbeno.android.evlaria.cache;

import com.torbeno.android.sdk.utils.StringUtil;

public class CacheConfig {

	//缓存是否开启内存缓存
	final boolean cacheInMemory;
	//缓存文件目录
	final String cacheDir;
	//缓存默认过期时间
	final long cacheExpiredTime;

	/**
	 * Copies the values as they stand, so passing a Builder without calling build() skips the
	 * defaults.
	 */
	public CacheConfig(Builder builder){
		cacheInMemory = builder.cacheInMemory;
		cacheDir = builder.cacheDir;
		cacheExpiredTime = builder.cacheExpiredTime;
	}

	/**
	 * Builder for CacheConfig 
	 * @see CacheConfig
	 */
	public static class Builder{
		
		private boolean cacheInMemory = true;
		private String cacheDir;
		/**
		 * build() leaves -1 unchanged; only an explicit 0 is replaced with the one-day default.
		 */
		private long cacheExpiredTime = -1L;
		
		public Builder cacheInMemory(boolean cacheInMemory){
			this.cacheInMemory = cacheInMemory;
			return this;
		}
		
		public Builder cacheDir(String dir){
			this.cacheDir = dir;
			return this;
		}
		
		public Builder cacheExpiredTime(long time){
			this.cacheExpiredTime = time;
			return this;
		}
		
		private void initEmptyFieldsWithDefaultValues() {
			
        	// A null or blank directory falls back to "java.io.tmpdir", the app's own cache folder
        	// on Android.
        	if (StringUtil.isBlank(cacheDir)) {
            	cacheDir = System.getProperty("java.io.tmpdir");
        	}
			
            if (cacheExpiredTime == 0L) {
            	// 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
            	cacheExpiredTime = 24 * 60 * 60 * 1000;
            }
        }
		
        public CacheConfig build() {
            initEmptyFieldsWithDefaultValues();
            return new CacheConfig(this);
        }
	}
	
}
