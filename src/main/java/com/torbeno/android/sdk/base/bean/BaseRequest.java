package com.torbeno.android.sdk.base.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every request. Setters put their values here under the wire names, and toString
 * gives them as the query/form string that the http handlers send.
 */
public abstract class BaseRequest extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Parameters in the order they were set. Setting a name again replaces its value.
	 */
	protected Map<String, String> urlParams;

	public BaseRequest() {
		super();
		this.urlParams = new LinkedHashMap<String, String>();
	}

	/**
	 * Sets a parameter.
	 */
	public void add(String key, String value) {
		if (key != null) {
			this.urlParams.put(key, value);
		}
	}

	/**
	 * Same as add.
	 */
	public void put(String key, String value) {
		add(key, value);
	}

	/**
	 * key1=value1&key2=value2, each URL-encoded in UTF-8. Null values are left out, so a request
	 * with nothing set gives an empty string.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (this.urlParams != null) {
			for (Map.Entry<String, String> entry : this.urlParams.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

}
