package com.evlaria.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlaria.app.sdk.crypto.RsaCipher;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The server stand-in's rules, over HTTP as the app sends its calls: form posts with the session
 * cookie, and the *_S sign-in as RSA-encrypted JSON.
 */
public class ShopServerTest {

	private ShopServer mServer;
	private String mCookie;

	@Before
	public void setUp() throws Exception {
		mServer = new ShopServer(0).start();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void signInRefusesWrongPasswordAndCallsWithoutSession() throws Exception {
		JsonObject wrong = signIn("13800000001", "not-it");
		assertEquals(703, wrong.get("code").getAsInt());
		assertNull(mCookie);
		assertEquals(702, signIn("13900000000", "abc123").get("code").getAsInt());
		assertEquals(999, post(EvlaRiaCst$REQUEST_API.GET_SHOPCART, "").get("code").getAsInt());

		JsonObject right = signIn("13800000001", "abc123");
		assertEquals(200, right.get("code").getAsInt());
		assertEquals("1", right.getAsJsonObject("data").get("userId").getAsString());
		assertEquals(200, post(EvlaRiaCst$REQUEST_API.GET_SHOPCART, "").get("code").getAsInt());

		post(EvlaRiaCst$REQUEST_API.EXIT_REQUEST, "userId=1");
		assertEquals(999, post(EvlaRiaCst$REQUEST_API.GET_SHOPCART, "").get("code").getAsInt());
	}

	@Test
	public void orderIsMadeFromTheChosenCartItems() throws Exception {
		signIn("13800000001", "abc123");
		ok(post(EvlaRiaCst$REQUEST_API.ADD_TO_SHOPPING_CART, "skuId=k2011&amount=2"));
		ok(post(EvlaRiaCst$REQUEST_API.ADD_TO_SHOPPING_CART, "skuId=k1011&amount=1"));
		assertEquals(707, post(EvlaRiaCst$REQUEST_API.ADD_TO_SHOPPING_CART, "skuId=k2021&amount=4").get("code").getAsInt());
		assertEquals(3, ok(post(EvlaRiaCst$REQUEST_API.GET_SHOPPING_CART_NUMS, "")).getAsInt());

		JsonObject result = ok(post(EvlaRiaCst$REQUEST_API.SUBMIT_ORDER_INFO, "addressId=ad1&fromBuy=cart&payType=ALIPAY"
				+ "&skuIdsJson=" + URLEncoder.encode("[{\"skuId\":\"k2011\",\"qty\":2}]", "UTF-8"))).getAsJsonObject();
		String orderId = result.getAsJsonArray("orderIds").get(0).getAsString();

		JsonArray cart = ok(post(EvlaRiaCst$REQUEST_API.GET_SHOPCART, "")).getAsJsonArray();
		assertEquals(1, cart.size());
		assertEquals("k1011", cart.get(0).getAsJsonObject().getAsJsonArray("cartItems").get(0).getAsJsonObject().get("skuId").getAsString());

		JsonObject order = ok(post(EvlaRiaCst$REQUEST_API.ORDER_DETAIL, "id=" + orderId)).getAsJsonObject();
		assertEquals("SUBMITTED", order.get("status").getAsString());
		assertEquals(2 * 88.0 + 12.0, order.get("totalFee").getAsDouble(), 0.001);
		assertEquals("k2011", order.getAsJsonArray("orderItems").get(0).getAsJsonObject().get("skuId").getAsString());

		// an unpaid order can be cancelled, once; its stock comes back
		ok(post(EvlaRiaCst$REQUEST_API.CANCEL_ORDER, "orderId=" + orderId));
		assertEquals(702, post(EvlaRiaCst$REQUEST_API.CANCEL_ORDER, "orderId=" + orderId).get("code").getAsInt());
		JsonObject skus = ok(post(EvlaRiaCst$REQUEST_API.GET_NEW_KKKD_SKU_LIST, "productId=201")).getAsJsonObject();
		assertEquals(30, skus.getAsJsonArray("skus").get(0).getAsJsonObject().get("amount").getAsInt());
	}

	@Test
	public void followIsCountedOnBothUsers() throws Exception {
		signIn("13800000001", "abc123");
		int fans = page("3").get("fansNum").getAsInt();
		int follows = page("1").get("attentionNum").getAsInt();

		ok(post(EvlaRiaCst$REQUEST_API.DO_FOLLOW, "myId=1&targetId=3&op=0"));
		assertEquals(fans + 1, page("3").get("fansNum").getAsInt());
		assertEquals(follows + 1, page("1").get("attentionNum").getAsInt());
		assertTrue(page("3").get("hasfollow").getAsBoolean());

		ok(post(EvlaRiaCst$REQUEST_API.DO_FOLLOW, "myId=1&targetId=3&op=1"));
		assertEquals(fans, page("3").get("fansNum").getAsInt());
		assertEquals(702, post(EvlaRiaCst$REQUEST_API.DO_FOLLOW, "myId=1&targetId=1&op=0").get("code").getAsInt());
	}

	private JsonObject page(String userId) throws Exception {
		JsonObject info = ok(post(EvlaRiaCst$REQUEST_API.USER_INFO_NEW, "myId=1&userId=" + userId)).getAsJsonObject();
		return info.getAsJsonObject("myPageVO");
	}

	/**
	 * LOGIN_S as LoginHandler sends it: BaseSecurityReq's JSON, encrypted with RsaCipher.
	 */
	private JsonObject signIn(String phone, String password) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("authSite", "EVLARIA");
		body.addProperty("userName", phone);
		body.addProperty("pwd", Accounts.md5(password));
		body.addProperty("encrypt", "md5");
		body.addProperty("os", "ANDROID");
		return send(EvlaRiaCst$REQUEST_API.LOGIN_S, "application/json", RsaCipher.encrypt(body.toString().getBytes("UTF-8")));
	}

	private JsonObject post(String api, String form) throws Exception {
		return send(api, "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
	}

	private JsonObject send(String api, String type, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(mServer.getUrl() + URI.create(api).getPath()).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", type);
		if (mCookie != null) {
			conn.setRequestProperty("Cookie", mCookie);
		}
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		String setCookie = conn.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			mCookie = setCookie.split(";")[0];
		}
		String reply = new String(ShopServer.readAll(conn.getInputStream()), "UTF-8");
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	private static com.google.gson.JsonElement ok(JsonObject reply) {
		assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
		return reply.get("data");
	}
}
