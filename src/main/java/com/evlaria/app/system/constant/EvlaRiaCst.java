package com.evlaria.app.system.constant;

import android.content.Context;

import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * App-wide constants. The api base url follows the server chosen on the test screen
 * (TestPreferences), read once when this class is first used after the app has started; the
 * paths of the calls are in EvlaRiaCst$REQUEST_API.
 */
public class EvlaRiaCst {

	private static final String XQ_TEST_URL = "http://test.api.shop.example";
	private static final String XQ_ONLINE_URL = "http://api.shop.example";
	private static final String XQ_PRE_ONLINE_URL = "http://pre.api.shop.example";

	public static final String EVLARIA_API_URL = apiUrl(EvlaRiaApplication.getInstance());

	/**
	 * The base url of the saved server type: test, online, pre-online or the self-set url. With
	 * no context yet (the app not started) the test server is used, as it is the saved default.
	 */
	static String apiUrl(Context context) {
		if (context == null) {
			return XQ_TEST_URL;
		}
		TestPreferences preferences = new TestPreferences(context);
		switch (preferences.getServerXQType()) {
			case TestPreferences.SERVER_TYPE_XQ_ONLINE:
				return XQ_ONLINE_URL;
			case TestPreferences.SERVER_TYPE_PRE_XQ_ONLINE:
				return XQ_PRE_ONLINE_URL;
			case TestPreferences.SERVER_TYPE_XQ_SELF:
				return preferences.getSelfXQUrl();
			default:
				return XQ_TEST_URL;
		}
	}
}
