package com.evlaria.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server stand-in's in-memory state, seeded from seed.json: named lists of JSON objects whose
 * fields are the wire names of the app's beans, and the helpers the areas use on them. Pictures
 * named in the seed are served as plain placeholders (one solid colour each), uploads as sent, the
 * seed's pages as plain HTML.
 */
public class ShopState {

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	static final String PIC = "/pic/";

	/**
	 * The width segment of a picture's address, which the app's QinNiuUtil rewrites to the width
	 * it shows; the picture is served whatever width is asked.
	 */
	static final String WIDTH = "w/640/";

	/** Where the shop's own pages (the seed's links, {page}) are served, before their path. */
	static final String PAGE = "/page/";

	static final String SEED = "stubs/server/com/evlaria/server/seed.json";

	final JsonObject mRoot;
	final String mUrl;
	int mNextId = 1000;
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();

	/**
	 * Phone to the last SMS code sent to it ("key:" + phone its SMS key, "showPic:" + phone whether
	 * that key's answer asked for a picture code, "pic:" + verifyFrom its picture code).
	 */
	final Map<String, String> mSmsCodes = new HashMap<String, String>();

	/** Phone to the number of SMS sent to it. */
	final Map<String, Integer> mSmsSent = new HashMap<String, Integer>();

	ShopState(String url) {
		mUrl = url;
		try {
			// a resource when the build copies it, else the file beside this source
			InputStream in = ShopState.class.getResourceAsStream("seed.json");
			if (in == null) {
				in = new FileInputStream(new File(System.getProperty("user.dir"), SEED));
			}
			String text = new String(ShopServer.readAll(in), "UTF-8");
			in.close();
			mRoot = JsonParser.parseString(text.replace("{pic}", url + PIC + WIDTH).replace("{page}", url + PAGE)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	JsonArray all(String name) {
		if (!mRoot.has(name)) {
			mRoot.add(name, new JsonArray());
		}
		return mRoot.getAsJsonArray(name);
	}

	JsonObject find(String name, String key, Object value) {
		for (JsonElement e : all(name)) {
			if (String.valueOf(value).equals(s(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The object, or 701 with the message when there is none.
	 */
	JsonObject need(String name, String key, Object value, String what) {
		JsonObject o = find(name, key, value);
		if (o == null) {
			throw new ShopFail(701, what + " not found");
		}
		return o;
	}

	JsonArray where(String name, String key, Object value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all(name)) {
			if (String.valueOf(value).equals(s(e.getAsJsonObject(), key))) {
				out.add(e);
			}
		}
		return out;
	}

	boolean remove(String name, JsonObject o) {
		return all(name).remove(o);
	}

	/**
	 * A new id, numeric like the seed's, as some beans read ids as numbers.
	 */
	String nextId() {
		return String.valueOf(mNextId++);
	}

	String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * A time as the seed and now() write it, in milliseconds (0 when there is none).
	 */
	static long millis(String time) {
		try {
			return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	String pic(String name) {
		return mUrl + PIC + WIDTH + name;
	}

	/**
	 * Keeps uploaded bytes and gives the url they are served at.
	 */
	String upload(byte[] bytes) {
		String name = "up" + nextId() + ".png";
		mUploads.put(name, bytes);
		return pic(name);
	}

	byte[] picture(String name) {
		name = name.replaceFirst("^w/[^/]*/", "");
		if (mUploads.containsKey(name)) {
			return mUploads.get(name);
		}
		try {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A page of the shop's own, from the seed's pages: its title and words, or null.
	 */
	String page(String path) {
		JsonObject page = find("pages", "path", path);
		return page == null ? null : html(s(page, "title"), s(page, "body"));
	}

	static String html(String title, String body) {
		return "<html><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
	}

	// ---- JSON helpers

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int i(JsonObject o, String key) {
		String v = s(o, key);
		return v == null ? 0 : (int) Double.parseDouble(v);
	}

	static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v == null ? 0 : Double.parseDouble(v);
	}

	static boolean has(JsonObject o, String key) {
		String v = s(o, key);
		return v != null && v.length() > 0;
	}

	static JsonArray a(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	/**
	 * An object from key, value pairs.
	 */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	/**
	 * The named fields of o, as they are.
	 */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys) {
			if (o.has(key)) {
				out.add(key, o.get(key));
			}
		}
		return out;
	}

	static boolean contains(JsonArray list, Object value) {
		for (JsonElement e : list) {
			if (e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds value to the set list, or takes it out; gives whether it is in the list afterwards.
	 */
	static boolean toggle(JsonArray list, Object value, boolean in) {
		for (int k = list.size() - 1; k >= 0; k--) {
			if (list.get(k).getAsString().equals(String.valueOf(value))) {
				list.remove(k);
			}
		}
		if (in) {
			list.add(String.valueOf(value));
		}
		return in;
	}

	/**
	 * One page of a list. first is the number the caller gives its first page (0 or 1).
	 */
	static JsonArray page(JsonArray list, int page, int first, int size) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, page - first) * size;
		for (int k = from; k < list.size() && k < from + size; k++) {
			out.add(list.get(k));
		}
		return out;
	}
}
