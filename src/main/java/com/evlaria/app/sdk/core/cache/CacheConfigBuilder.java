/*
 * Collects cache settings and fills in defaults when build is called, then copies them into a
 * CacheConfig.
 */
package com.evlaria.app.sdk.core.cache;

import com.torbeno.android.sdk.utils.StringUtil;

public class CacheConfigBuilder {

    boolean memoryEnabled = true;

    String directory;

    /**
     * Only 0 is replaced by the one-day default of 86,400,000 ms, so the initial -1 passes through
     * unchanged.
     */
    long expireTime = -1;

    private void applyDefaults() {
        if (StringUtil.isBlank(directory)) {
            directory = System.getProperty("java.io.tmpdir");
        }
        if (expireTime == 0) {
            expireTime = 1000 * 60 * 60 * 24;
        }
    }

    public CacheConfig build() {
        applyDefaults();
        return new CacheConfig(this);
    }

    public CacheConfigBuilder setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

}
