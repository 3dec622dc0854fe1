package com.evlaria.server;

import static com.evlaria.server.ShopState.a;
import static com.evlaria.server.ShopState.has;
import static com.evlaria.server.ShopState.i;
import static com.evlaria.server.ShopState.obj;
import static com.evlaria.server.ShopState.s;

import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Server stand-in: accounts. Sign-in by password, SMS code or a social site; sign-up; SMS codes;
 * passwords, phones and bound sites; the profile.
 */
public class Accounts {

	private static final String[] SITES = { "QQ", "WEIBO", "DOUBAN", "WEIXIN" };

	private final ShopState mState;
	private final Random mRandom = new Random();

	Accounts(ShopServer server) {
		mState = server.mState;
		// the seed's passwords are plain; the app sends and sets md5 ones
		for (JsonElement e : mState.all("users")) {
			JsonObject user = e.getAsJsonObject();
			if (has(user, "password")) {
				user.addProperty("password", md5(s(user, "password")));
			}
		}
		server.on(this,
				EvlaRiaCst$REQUEST_API.LOGIN_S, "login",
				EvlaRiaCst$REQUEST_API.LOGIN_NEW, "login",
				EvlaRiaCst$REQUEST_API.APP_SMS_LOGIN, "smsLogin",
				EvlaRiaCst$REQUEST_API.COMMIT_REGISTER_PSW_S, "register",
				EvlaRiaCst$REQUEST_API.GET_REGISTER_CODE_S, "registerCode",
				EvlaRiaCst$REQUEST_API.COMMIT_REGISTER_CODE_S, "checkCode",
				EvlaRiaCst$REQUEST_API.NEED_PIC_CODE, "picCode",
				EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY, "picCodeImage",
				EvlaRiaCst$REQUEST_API.SEND_SMS, "sendSms",
				EvlaRiaCst$REQUEST_API.APP_PHONE_ISREGISTER, "isRegister",
				EvlaRiaCst$REQUEST_API.INVERIFY_CODE, "inviteCheck",
				EvlaRiaCst$REQUEST_API.FIND_PSW_GET_CODE, "findCode",
				EvlaRiaCst$REQUEST_API.FIND_PSW_VALID_CODE, "findCheck",
				EvlaRiaCst$REQUEST_API.FIND_PSW_SUBMIT_NEW_PSW, "findSetPassword",
				EvlaRiaCst$REQUEST_API.USER_SET_PSW, "setPassword",
				EvlaRiaCst$REQUEST_API.MODIFY_PASSWORD, "modifyPassword",
				EvlaRiaCst$REQUEST_API.BIND_PHONE_VERIFY_PHONE, "phoneFree",
				EvlaRiaCst$REQUEST_API.MODIFY_PHONE_VERIFY_PHONE, "phoneFree",
				EvlaRiaCst$REQUEST_API.GET_BINDPHONE, "bindPhone",
				EvlaRiaCst$REQUEST_API.MODIFY_PHONE, "bindPhone",
				EvlaRiaCst$REQUEST_API.GET_PHONE_AUTH_SMS_CODE, "ownPhoneCode",
				EvlaRiaCst$REQUEST_API.CHECK_OLD_PHONE, "checkOwnPhone",
				EvlaRiaCst$REQUEST_API.EXIT_REQUEST, "exit",
				EvlaRiaCst$REQUEST_API.MODIFY_USER, "modifyUser",
				EvlaRiaCst$REQUEST_API.UPLOAD_AVATAR, "uploadAvatar",
				EvlaRiaCst$REQUEST_API.USER_INFO_NEW, "userInfo",
				EvlaRiaCst$REQUEST_API.BIND_OTHER_ACCOUNT, "bindSite",
				EvlaRiaCst$REQUEST_API.UNBIND_OTHER_ACCOUNT, "unbindSite",
				EvlaRiaCst$REQUEST_API.PERSONALITY_TAG, "personalityTags",
				EvlaRiaCst$REQUEST_API.INVITATION_CODE, "inviteCode",
				EvlaRiaCst$REQUEST_API.GET_TOKEN, "token",
				EvlaRiaCst$REQUEST_API.IS_NEW_USER, "isNewUser",
				EvlaRiaCst$REQUEST_API.SUBMIT_APPINFO, "device",
				EvlaRiaCst$REQUEST_API.BAIDU_INFO, "device");
	}

	// ---- sign-in and sign-up

	/**
	 * Own account (authSite EVLARIA or none): phone or mail and the md5 of the password. A social
	 * site: the account bound to its open id, made on first sign-in (with no phone yet).
	 */
	Object login(ShopCall c) {
		String site = c.has("authSite") ? c.str("authSite") : "EVLARIA";
		JsonObject user;
		if ("EVLARIA".equals(site)) {
			String name = c.need("userName");
			user = mState.find("users", "phone", name);
			if (user == null) {
				user = mState.find("users", "email", name);
			}
			if (user == null) {
				throw new ShopFail(702, "no account for " + name);
			}
			if (!has(user, "password") || !s(user, "password").equalsIgnoreCase(c.need("pwd"))) {
				throw new ShopFail(703, "wrong password");
			}
		} else {
			String openId = c.has("openId") ? c.str("openId") : c.need("authToken");
			user = bySite(site, openId);
			if (user == null) {
				user = newUser(site + " user", "");
				user.getAsJsonObject("authSites").addProperty(site, openId);
			}
			user.addProperty("authSite", site);
		}
		c.signIn(user);
		device(c, user);
		return userView(user);
	}

	/**
	 * Phone and the code SEND_SMS sent to it; a new phone signs up.
	 */
	Object smsLogin(ShopCall c) {
		String phone = c.need("phone");
		checkCode(phone, c.need("smsCode"));
		JsonObject user = mState.find("users", "phone", phone);
		if (user == null) {
			user = newUser("User " + phone.substring(Math.max(0, phone.length() - 4)), phone);
		}
		c.signIn(user);
		device(c, user);
		return userView(user);
	}

	Object register(ShopCall c) {
		String phone = c.need("phone");
		if (mState.find("users", "phone", phone) != null) {
			throw new ShopFail(702, "phone already registered");
		}
		if (c.has("verifycode")) {
			checkCode(phone, c.str("verifycode"));
		}
		JsonObject user = newUser(c.has("nick") ? c.str("nick") : phone, phone);
		setPassword(user, c.need("password"));
		if ("true".equals(c.str("isLogin"))) {
			c.signIn(user);
		}
		return userView(user);
	}

	Object registerCode(ShopCall c) {
		String phone = c.need("phone");
		if (mState.find("users", "phone", phone) != null) {
			throw new ShopFail(702, "phone already registered");
		}
		sendCode(phone);
		return null;
	}

	Object checkCode(ShopCall c) {
		checkCode(c.need("phone"), c.has("verifycode") ? c.str("verifycode") : c.need("code"));
		return null;
	}

	/**
	 * A key for SEND_SMS to sign with; after the third SMS to the phone, a picture code is asked
	 * for too, and SEND_SMS checks it only when this answer asked for it.
	 */
	Object picCode(ShopCall c) {
		String phone = c.need("phone");
		String key = Long.toHexString(mRandom.nextLong());
		boolean show = needsPicCode(phone);
		mState.mSmsCodes.put("key:" + phone, key);
		mState.mSmsCodes.put("showPic:" + phone, String.valueOf(show));
		return obj("phone", phone, "key", key, "isShowPicCode", show);
	}

	private boolean needsPicCode(String phone) {
		Integer sent = mState.mSmsSent.get(phone);
		return sent != null && sent >= 3;
	}

	/**
	 * A new picture code for SEND_SMS of verifyFrom: a PNG with its digits drawn, each digit a
	 * 3x5 grid of 6-pixel squares (bit 14 is the top left).
	 */
	Object picCodeImage(ShopCall c) throws Exception {
		String code = String.valueOf(1000 + mRandom.nextInt(9000));
		mState.mSmsCodes.put("pic:" + c.str("verifyFrom"), code);
		int[] digits = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF };
		BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 48; y++) {
				int d = x / 30;
				int col = (x % 30 - 6) / 6;
				int row = (y - 9) / 6;
				boolean on = x % 30 >= 6 && col < 3 && y >= 9 && row < 5
						&& (digits[code.charAt(d) - '0'] >> (14 - row * 3 - col) & 1) == 1;
				image.setRGB(x, y, on ? 0x203040 : 0xF0E6C8);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	Object sendSms(ShopCall c) {
		String phone = c.need("phone");
		if (c.has("sign") && !c.str("sign").equals(mState.mSmsCodes.get("key:" + phone))) {
			throw new ShopFail(702, "please try again");
		}
		if ("true".equals(mState.mSmsCodes.get("showPic:" + phone)) && !String.valueOf(c.str("imgCode")).equals(mState.mSmsCodes.get("pic:" + c.str("source")))) {
			throw new ShopFail(702, "wrong picture code");
		}
		sendCode(phone);
		return isRegister(c);
	}

	Object isRegister(ShopCall c) {
		String phone = c.need("phone");
		JsonObject user = mState.find("users", "phone", phone);
		return obj("phone", phone, "isExists", user != null, "isShowPicCode", false,
				"userId", s(user, "userId"), "nick", s(user, "nick"),
				"havePwd", user == null ? "0" : String.valueOf(i(user, "havePwd")));
	}

	/**
	 * An invite code or the phone of the user who invites.
	 */
	Object inviteCheck(ShopCall c) {
		String code = c.need("code");
		if (mState.find("users", "inviteCode", code) == null && mState.find("users", "phone", code) == null) {
			throw new ShopFail(702, "no such invite code");
		}
		return true;
	}

	// ---- password and phone

	Object findCode(ShopCall c) {
		String phone = c.need("phone");
		mState.need("users", "phone", phone, "account");
		sendCode(phone);
		return null;
	}

	Object findCheck(ShopCall c) {
		checkCode(c.need("phone"), c.need("code"));
		return null;
	}

	Object findSetPassword(ShopCall c) {
		String phone = c.need("phone");
		checkCode(phone, c.need("smsCode"));
		setPassword(mState.need("users", "phone", phone, "account"), c.need("password"));
		mState.mSmsCodes.remove(phone);
		return null;
	}

	Object setPassword(ShopCall c) {
		setPassword(c.me(), c.need("password"));
		return null;
	}

	Object modifyPassword(ShopCall c) {
		JsonObject me = c.me();
		if (!String.valueOf(s(me, "password")).equalsIgnoreCase(c.need("oldPwd"))) {
			throw new ShopFail(703, "wrong password");
		}
		setPassword(me, c.need("newPwd"));
		return null;
	}

	/**
	 * A phone no other account holds; the code to prove it is sent.
	 */
	Object phoneFree(ShopCall c) {
		c.me();
		String phone = c.need("phone");
		if (mState.find("users", "phone", phone) != null) {
			throw new ShopFail(702, "phone bound to another account");
		}
		sendCode(phone);
		return null;
	}

	Object bindPhone(ShopCall c) {
		JsonObject me = c.me();
		String phone = c.need("phone");
		JsonObject holder = mState.find("users", "phone", phone);
		if (holder != null && holder != me) {
			throw new ShopFail(702, "phone bound to another account");
		}
		checkCode(phone, c.need("code"));
		me.addProperty("phone", phone);
		return null;
	}

	Object ownPhoneCode(ShopCall c) {
		JsonObject me = c.meWithPhone();
		sendCode(s(me, "phone"));
		return null;
	}

	Object checkOwnPhone(ShopCall c) {
		checkCode(s(c.meWithPhone(), "phone"), c.need("code"));
		return null;
	}

	Object exit(ShopCall c) {
		c.signOut();
		return null;
	}

	// ---- profile

	Object modifyUser(ShopCall c) {
		JsonObject me = c.me();
		for (String key : new String[] { "nick", "description", "email", "bgImg" }) {
			if (c.has(key)) {
				me.addProperty(key, c.str(key));
			}
		}
		if (c.has("sex")) {
			me.addProperty("sex", c.num("sex", 0));
		}
		if (c.has("birth")) {
			me.addProperty("birth", Long.parseLong(c.str("birth")));
		}
		if (c.has("personalitys")) {
			me.add("personalitys", c.list("personalitys"));
		}
		return true;
	}

	/**
	 * The avatar (file "image") or the background (file "bgImg").
	 */
	Object uploadAvatar(ShopCall c) {
		JsonObject me = c.me();
		if (c.mFiles.isEmpty()) {
			throw new ShopFail(701, "missing picture");
		}
		Object[] file = c.mFiles.get(0);
		String url = mState.upload((byte[]) file[1]);
		boolean bg = "bgImg".equals(file[0]);
		me.addProperty(bg ? "bgImg" : "avaPath", url);
		c.extra(bg ? "bgImgPath" : "avaPath", url);
		return null;
	}

	Object userInfo(ShopCall c) {
		JsonObject user = mState.need("users", "userId", c.need("userId"), "user");
		JsonObject me = c.meOrNull();
		JsonObject auth = new JsonObject();
		for (String site : SITES) {
			auth.addProperty(site, s(user.getAsJsonObject("authSites"), site));
		}
		String userId = s(user, "userId");
		boolean follow = me != null && ShopState.contains(a(me, "follows"), userId);
		JsonObject page = obj("nickName", s(user, "nick"), "avaPath", s(user, "avaPath"), "bgImg", s(user, "bgImg"),
				"description", s(user, "description"), "sex", i(user, "sex"), "birthDay", user.get("birth"),
				"personalitys", a(user, "personalitys"), "platformTag", s(user, "platformTag"),
				"attentionNum", a(user, "follows").size(), "fansNum", fans(userId).size(),
				"likedNum", likedBy(userId), "postNum", mState.where("posts", "userId", userId).size(),
				"shareNum", mState.where("topicPosts", "userId", userId).size(), "faverPostNum", favorPosts(userId),
				"havePwd", i(user, "havePwd"), "authSites", auth, "phone", s(user, "phone"), "email", s(user, "email"),
				"orderCount", mState.where("orders", "userId", userId).size(), "hasfollow", follow,
				"shopCartNum", cartCount(userId), "msgNum", unread(userId), "privateMsgNum", 0, "faverMeNum", 0,
				"actionList", new JsonArray());
		return obj("myPageVO", page, "hasfollow", follow,
				"isSettledXQ", mState.find("shops", "userId", userId) != null, "newMsg", newMsg(userId));
	}

	// ---- bound sites

	Object bindSite(ShopCall c) {
		JsonObject me = c.me();
		String site = c.need("authSite");
		String openId = c.has("openId") ? c.str("openId") : c.need("authToken");
		JsonObject holder = bySite(site, openId);
		if (holder != null && holder != me) {
			throw new ShopFail(702, "account bound to another user");
		}
		me.getAsJsonObject("authSites").addProperty(site, openId);
		return openId;
	}

	/**
	 * A site stays bound when it is the only way left to sign in.
	 */
	Object unbindSite(ShopCall c) {
		JsonObject me = c.me();
		JsonObject sites = me.getAsJsonObject("authSites");
		String site = c.need("authSite");
		if (!sites.has(site)) {
			throw new ShopFail(702, site + " is not bound");
		}
		if (!has(me, "phone") && sites.size() == 1) {
			throw new ShopFail(704, "bind a phone before unbinding the last account");
		}
		sites.remove(site);
		return null;
	}

	Object personalityTags(ShopCall c) {
		JsonArray out = new JsonArray();
		for (JsonElement tag : mState.all("personalityTags")) {
			out.add(obj("tagName", tag.getAsString()));
		}
		return out;
	}

	Object inviteCode(ShopCall c) {
		JsonObject me = c.meWithPhone();
		JsonObject invite = mState.mRoot.getAsJsonObject("invite").deepCopy();
		invite.addProperty("code", s(me, "inviteCode"));
		return invite;
	}

	/**
	 * A token the web pages that need a user are opened with.
	 */
	Object token(ShopCall c) {
		JsonObject me = c.me();
		c.extra("token", md5(s(me, "userId") + c.str("deviceSN")));
		return null;
	}

	/**
	 * A user who has made no order yet is new.
	 */
	Object isNewUser(ShopCall c) {
		if (mState.where("orders", "userId", s(c.me(), "userId")).size() > 0) {
			throw new ShopFail(705, "not a new user");
		}
		return true;
	}

	/**
	 * The device's and push ids, kept with the user when one is signed in.
	 */
	Object device(ShopCall c) {
		return device(c, c.meOrNull());
	}

	/**
	 * The ids the call carries, kept with the user (a sign-in's, or the signed-in one).
	 */
	private Object device(ShopCall c, JsonObject me) {
		for (String key : new String[] { "androidId", "imei", "imsi", "mac", "baiduChannelId", "baiduUserId" }) {
			if (me != null && c.has(key)) {
				me.addProperty(key, c.str(key));
			}
		}
		return null;
	}

	// ---- shared with the other areas

	private JsonObject bySite(String site, String openId) {
		for (JsonElement e : mState.all("users")) {
			if (openId.equals(s(e.getAsJsonObject().getAsJsonObject("authSites"), site))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject newUser(String nick, String phone) {
		String id = mState.nextId();
		JsonObject user = obj("userId", id, "nick", nick, "phone", phone, "password", "", "email", "",
				"avaPath", mState.pic("avatar-" + id + ".png"), "bgImg", "", "description", "", "sex", 0, "birth", 0,
				"platformTag", "", "type", 0, "havePwd", 0, "inviteCode", "INV" + id);
		user.add("personalitys", new JsonArray());
		user.add("follows", new JsonArray());
		user.add("authSites", new JsonObject());
		mState.all("users").add(user);
		return user;
	}

	/**
	 * Passwords are kept as the md5 the app sends.
	 */
	private void setPassword(JsonObject user, String md5) {
		user.addProperty("password", md5);
		user.addProperty("havePwd", 1);
	}

	void sendCode(String phone) {
		String code = String.valueOf(100000 + mRandom.nextInt(900000));
		mState.mSmsCodes.put(phone, code);
		mState.mSmsSent.put(phone, mState.mSmsSent.containsKey(phone) ? mState.mSmsSent.get(phone) + 1 : 1);
		// The code is only printed to standard output, not sent to the phone as a text message the
		// way a real SMS sign-in server would send it; a tester reads it from the console and
		// types it into the app.
		System.out.println("[shop server] SMS to " + phone + ": " + code);
	}

	void checkCode(String phone, String code) {
		if (code == null || !code.equals(mState.mSmsCodes.get(phone))) {
			throw new ShopFail(702, "wrong SMS code");
		}
	}

	JsonArray fans(String userId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : mState.all("users")) {
			if (ShopState.contains(a(e.getAsJsonObject(), "follows"), userId)) {
				out.add(e);
			}
		}
		return out;
	}

	private int likedBy(String userId) {
		return mState.where("likes", "userId", userId).size();
	}

	private int favorPosts(String userId) {
		int n = 0;
		for (JsonElement e : mState.all("posts")) {
			n += ShopState.contains(a(e.getAsJsonObject(), "likers"), userId) ? 1 : 0;
		}
		return n;
	}

	private int cartCount(String userId) {
		int n = 0;
		for (JsonElement e : mState.where("carts", "userId", userId)) {
			n += i(e.getAsJsonObject(), "amount");
		}
		return n;
	}

	private int unread(String userId) {
		int n = 0;
		for (JsonElement e : mState.where("notices", "userId", userId)) {
			n += "true".equals(s(e.getAsJsonObject(), "read")) ? 0 : 1;
		}
		return n;
	}

	JsonObject newMsg(String userId) {
		int unread = unread(userId);
		// the letters to me not fetched yet
		int letters = 0;
		for (JsonElement e : mState.where("letters", "to", userId)) {
			letters += "true".equals(s(e.getAsJsonObject(), "read")) ? 0 : 1;
		}
		return obj("newMyFollowNum", 0, "newFansMeNum", 0, "newCommentMeNum", 0, "unreadPrivateMsgNum",
				letters, "newFaverMeNum", 0, "discountNum", 0, "badge", unread);
	}

	/**
	 * The user as table.User reads it.
	 */
	JsonObject userView(JsonObject user) {
		String userId = s(user, "userId");
		JsonObject sites = user.getAsJsonObject("authSites");
		JsonObject view = ShopState.pick(user, "userId", "nick", "avaPath", "description", "sex", "birth", "bgImg",
				"platformTag", "phone", "email", "type", "havePwd", "authSite");
		for (String site : SITES) {
			view.addProperty(site.toLowerCase(), s(sites, site));
		}
		JsonArray tags = a(user, "personalitys");
		for (int k = 0; k < 3; k++) {
			view.addProperty("personality" + (k + 1), k < tags.size() ? tags.get(k).getAsString() : null);
		}
		view.addProperty("followNum", a(user, "follows").size());
		view.addProperty("fansNum", fans(userId).size());
		view.addProperty("likedNum", likedBy(userId));
		view.addProperty("postNum", mState.where("posts", "userId", userId).size());
		view.addProperty("faverPostNum", favorPosts(userId));
		view.addProperty("shareNum", mState.where("topicPosts", "userId", userId).size());
		view.addProperty("orderNum", mState.where("orders", "userId", userId).size());
		view.addProperty("cartNum", cartCount(userId));
		view.addProperty("isSettledXQ", mState.find("shops", "userId", userId) != null);
		return view;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
