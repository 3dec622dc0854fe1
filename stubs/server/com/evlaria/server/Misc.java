package com.evlaria.server;

import static com.evlaria.server.ShopState.i;
import static com.evlaria.server.ShopState.obj;

import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Server stand-in: the app's own calls. Splash and config, upgrade and plugin checks, the paid
 * view, WeChat account info, page statistics and suggestions.
 */
public class Misc {

	private final ShopState mState;

	Misc(ShopServer server) {
		mState = server.mState;
		server.on(this,
				EvlaRiaCst$REQUEST_API.GET_ACTIVITY_IMG_INFO, "splash",
				EvlaRiaCst$REQUEST_API.APP_CONFIG, "config",
				EvlaRiaCst$REQUEST_API.CHEECK_UPGRADE, "upgrade",
				EvlaRiaCst$REQUEST_API.GET_PLUGIN_INFO, "plugin",
				EvlaRiaCst$REQUEST_API.GET_COMMON_WEIXIN_INFO, "weixin",
				EvlaRiaCst$REQUEST_API.COMMIT_HOTSPOT_SPOT, "hotSpots",
				EvlaRiaCst$REQUEST_API.SEND_SUGGEST, "suggest");
	}

	Object splash(ShopCall c) {
		return mState.mRoot.get("splash");
	}

	Object config(ShopCall c) {
		return mState.all("config");
	}

	/**
	 * An update when the client's version is older than the latest; none otherwise.
	 */
	Object upgrade(ShopCall c) {
		JsonObject latest = mState.mRoot.getAsJsonObject("upgrade");
		if (c.num("clientVersion", 0) >= i(latest, "versionCode")) {
			return null;
		}
		return ShopState.pick(latest, "url", "msg", "md5", "forceUpdate");
	}

	/**
	 * The plugin the server has under apkId ("plugin": apkId, versionCode, packageName, stubClass,
	 * content = its file's url, md5), newer than the client's; the seed has none, so nothing to
	 * update.
	 */
	Object plugin(ShopCall c) {
		JsonObject plugin = mState.mRoot.getAsJsonObject("plugin");
		if (plugin != null && i(plugin, "apkId") == c.num("apkId", 0) && i(plugin, "versionCode") > c.num("clientVersion", 0)) {
			JsonObject out = ShopState.pick(plugin, "apkId", "packageName", "content", "md5", "stubClass");
			out.addProperty("needUpdate", 1);
			return out;
		}
		return obj("apkId", c.num("apkId", 0), "needUpdate", 0, "packageName", "", "content", "", "md5", "", "stubClass", "");
	}

	Object weixin(ShopCall c) {
		return mState.mRoot.get("weixin");
	}

	/**
	 * Counts the page spots the app reports.
	 */
	Object hotSpots(ShopCall c) {
		for (JsonElement e : c.list("data")) {
			count(mState, e.isJsonObject() ? String.valueOf(e.getAsJsonObject().entrySet()) : e.toString());
		}
		return null;
	}

	/**
	 * One more count of the spot, also for the spot a call comes from (its MBus-spm header).
	 */
	static void count(ShopState state, String spot) {
		JsonObject counts = state.mRoot.has("hotSpots") ? state.mRoot.getAsJsonObject("hotSpots") : new JsonObject();
		state.mRoot.add("hotSpots", counts);
		counts.addProperty(spot, i(counts, spot) + 1);
	}

	Object suggest(ShopCall c) {
		if (c.need("content").trim().length() == 0) {
			throw new ShopFail(702, "write something first");
		}
		JsonObject me = c.meOrNull();
		mState.all("suggestions").add(obj("content", c.str("content"), "tag", c.str("tag"),
				"userId", me == null ? c.str("userid") : ShopState.s(me, "userId"), "time", mState.now()));
		return null;
	}
}
