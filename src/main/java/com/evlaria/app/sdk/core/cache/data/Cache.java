/*
 * Holds one cache entry as key, value and data strings plus an expiry time. Each setter also
 * records the string's encoded byte length, so callers can read sizes without encoding again.
 */
package com.evlaria.app.sdk.core.cache.data;

import com.torbeno.android.sdk.utils.StringUtil;

import java.io.Serializable;

public class Cache implements Serializable {

    private String  key;
    private String  value;
    private String  data;
    private long    expireTime;

    private int     keySize;
    private int     valueSize;
    private int     dataSize;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;

        // The size is taken from getBytes() in the platform default charset, so it counts bytes
        // rather than characters. A null or empty key leaves keySize at its previous value, which
        // is 0 on a new object.
        if (key != null && key.length() > 0) {
            this.keySize = key.getBytes().length;
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;

        if (value != null && value.length() > 0) {
            this.valueSize = value.getBytes().length;
        }
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;

        if (StringUtil.isNotBlank(data)) {
            this.dataSize = data.getBytes().length;
        }
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getKeySize() {
        return keySize;
    }

    public int getValueSize() {
        return valueSize;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * An expireTime of 0 means the entry never expires. Any other value is compared with epoch
     * milliseconds; for example, expireTime 1000 counts as expired once the clock reads 1000 or
     * later.
     */
    public boolean isExpired() {
        return expireTime != 0 && expireTime <= System.currentTimeMillis();
    }

}
