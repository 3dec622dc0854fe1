package com.evlaria.server;

import com.evlaria.app.sdk.crypto.RsaCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the server stand-in: its values (query, form, the RSA-encrypted JSON of the
 * *_S paths, or the fields and files of a multipart upload) and its session user.
 */
public class ShopCall {

	private final ShopServer mServer;
	private final Map<String, String> mParams = new HashMap<String, String>();
	private final Map<String, List<String>> mLists = new HashMap<String, List<String>>();
	/** Uploaded files in the order sent, each {field name, bytes}. */
	final List<Object[]> mFiles = new ArrayList<Object[]>();

	/** What follows the routed path (a path the caller extends, e.g. POST_UPLOAD_PIC + fileId). */
	String mRest = "";
	private final String mSid;

	/** Fields set beside code, msg and data, for the resp beans that read more. */
	final JsonObject mExtra = new JsonObject();

	String mNewSession;

	/** The JSON body, when one was sent. */
	JsonObject mJson = new JsonObject();

	ShopCall(ShopServer server, HttpExchange exchange, byte[] body) throws Exception {
		mServer = server;
		form(exchange.getRequestURI().getRawQuery());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (body.length > 0) {
			if (type.startsWith("application/json")) {
				// the *_S paths: BaseSecurityReq's JSON, encrypted with RsaCipher's public key; a
				// body request (RELEASE_PRODUCT) sends its JSON as it is
				String json;
				try {
					json = new String(RsaCipher.decrypt(body), "UTF-8");
				} catch (Exception e) {
					json = new String(body, "UTF-8");
				}
				mJson = JsonParser.parseString(json).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : mJson.entrySet()) {
					JsonElement v = e.getValue();
					put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			} else if (type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				form(new String(body, "UTF-8"));
			}
		}
		String sid = null;
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String line : cookies) {
				for (String cookie : line.split(";")) {
					String[] kv = cookie.trim().split("=", 2);
					if (kv.length == 2 && ShopServer.SESSION_COOKIE.equals(kv[0])) {
						sid = kv[1];
					}
				}
			}
		}
		mSid = sid;
	}

	private void form(String text) throws UnsupportedEncodingException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private void multipart(byte[] body, String boundary) throws UnsupportedEncodingException {
		String text = new String(body, "ISO-8859-1");
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = between(headers, "name=\"");
			if (headers.contains("filename=\"")) {
				mFiles.add(new Object[] { name, value.getBytes("ISO-8859-1") });
			} else {
				put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
	}

	private void put(String key, String value) {
		mParams.put(key, value);
		if (!mLists.containsKey(key)) {
			mLists.put(key, new ArrayList<String>());
		}
		mLists.get(key).add(value);
	}

	/**
	 * Every value of a key sent more than once (id=3&id=7), indexed (id[0]=3&id[1]=7), or the
	 * parts of a comma list.
	 */
	List<String> all(String key) {
		List<String> values = new ArrayList<String>();
		for (int k = 0; has(key + "[" + k + "]"); k++) {
			values.add(str(key + "[" + k + "]"));
		}
		if (mLists.containsKey(key)) {
			for (String value : mLists.get(key)) {
				for (String part : String.valueOf(value).split(",")) {
					if (part.trim().length() > 0) {
						values.add(part.trim());
					}
				}
			}
		}
		return values;
	}

	private static String between(String text, String start) {
		int from = text.indexOf(start) + start.length();
		return text.substring(from, text.indexOf('"', from));
	}

	boolean has(String key) {
		String value = mParams.get(key);
		return value != null && value.length() > 0;
	}

	String str(String key) {
		return has(key) ? mParams.get(key) : null;
	}

	/**
	 * A value that must be there; a call without it breaks a rule.
	 */
	String need(String key) {
		if (!has(key)) {
			throw new ShopFail(701, "missing " + key);
		}
		return mParams.get(key);
	}

	int num(String key, int empty) {
		try {
			return has(key) ? (int) Double.parseDouble(mParams.get(key)) : empty;
		} catch (NumberFormatException e) {
			return empty;
		}
	}

	/**
	 * A JSON list sent as a value; none (or the "null" of an empty list) gives an empty one.
	 */
	JsonArray list(String key) {
		JsonElement value = has(key) ? JsonParser.parseString(mParams.get(key)) : null;
		return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
	}

	/**
	 * The session's user, or 999 (session invalid) for a call that needs one.
	 */
	JsonObject me() {
		JsonObject user = meOrNull();
		if (user == null) {
			throw new ShopFail(999, "please sign in");
		}
		return user;
	}

	JsonObject meOrNull() {
		String userId = mServer.userOf(mSid);
		return userId == null ? null : mServer.mState.find("users", "userId", userId);
	}

	/**
	 * The user must have a bound phone (4001 sends the app to bind one).
	 */
	JsonObject meWithPhone() {
		JsonObject user = me();
		if (!ShopState.has(user, "phone")) {
			throw new ShopFail(4001, "bind a phone first");
		}
		return user;
	}

	void signIn(JsonObject user) {
		mNewSession = mServer.signIn(ShopState.s(user, "userId"));
	}

	void signOut() {
		if (mSid != null) {
			mServer.signOut(mSid);
		}
	}

	void extra(String key, Object value) {
		mExtra.add(key, ShopState.GSON.toJsonTree(value));
	}

	ShopState state() {
		return mServer.mState;
	}
}
