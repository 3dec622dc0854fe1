/*
 * Holds a builder's memory flag, cache directory and expiry time in final fields, which
 * CacheManager reads directly within the package.
 */
package com.evlaria.app.sdk.core.cache;

public class CacheConfig {

    final boolean memoryEnabled;
    final String directory;
    final long expireTime;

    public CacheConfig(CacheConfigBuilder builder) {
        this.memoryEnabled = builder.memoryEnabled; 
        this.directory = builder.directory;
        this.expireTime = builder.expireTime;
    }

}
