/*
 * Serializable record of one cache entry: key, format tag, text body and an absolute expiry in
 * epoch milliseconds. The setters keep byte lengths that the file format uses to size records.
 */
package com.evlaria.app.cache.data;

import com.torbeno.android.sdk.utils.StringUtil;

import java.io.Serializable;

/**
 * Cache
 * 
 * 
 */
public class Cache implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;// 标识
	private String tag;// 数据的格式标识
	private String body;// Cache的内容
	private long expireTime;// 过期时间

	private int keyLen;
	private int tagLen;
	private int bodyLen;
	private int total;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
		// keyLen is updated only for a non-empty key, so null keeps the previous length; setTag
		// behaves the same, while setBody resets to 0.
		if (key != null && key.length() > 0)
			keyLen = key.getBytes().length;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
		if (tag != null && tag.length() > 0)
			tagLen = tag.getBytes().length;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
		bodyLen = body != null ? body.getBytes().length : 0;
	}

	/**
	 * 过期时间,0为永久有效
	 * 
	 * @return
	 */
	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getKeyLen() {
		return keyLen;
	}

	public int getTagLen() {
		return tagLen;
	}

	public int getBodyLen() {
		return bodyLen;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isExpired() {
		// 0 never expires. Otherwise the entry is expired once the clock reaches expireTime, e.g.
		// expireTime 1000 is expired at time 1000 and live at 999.
		if (expireTime != 0 && expireTime <= System.currentTimeMillis())
			return true;
		return false;
	}

}
