/*
 * Keeps the app's per-install and per-user settings in the "evlaria" preferences store through
 * BasePreferences' saveData and getData, each getter casting the result to the type of the default
 * it passes. Some keys are fixed, while per-user keys are built from a user id in two forms: uid +
 * "_" + suffix, or prefix + uid. Timestamps written by the set...Time methods are later compared
 * with the clock to decide whether an image code or a verification-code window still applies.
 * Lists are stored either as Gson JSON (filter words, the product being edited) or as "&"-joined
 * strings (search history and recommended words).
 */
package com.evlaria.app.data.pref;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.SellerGetProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvlaRiaPreferences extends BasePreferences {

	private static final String PREFERENCES_NAME = "evlaria";

	/**
	 * The user id the server gives official listings, which have no seller of their own.
	 */
	public static final String DEfAULT_USER_ID = "0";
	
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_MSG_NUM = "msgNum";
	private static final String KEY_PUSH = "push";
	private static final String KEY_TAG = "tag";
	private static final String KEY_ADDR = "address";
	private static final String KEY_CHAT_UNREAD_MSG_NUM = "keyChatUnReadMsgNum";
	private static final String KEY_BAIDU_USERID = "baiduUserId";
	private static final String KEY_BAIDU_CHANNELID = "baiduChannelId";
	private static final String KEY_INVITE_CODE_NEW = "keyInviteCodeNew";
	private static final String KEY_SET_PWD_TIME = "keySetPwdTime";
	private static final String KEY_BIND_PHONE_TIME = "keyBindPhoneTime";
	private static final String KEY_FIND_PSW_TIME = "keyFindPswTime";
	private static final String KEY_MODIFY_PHONE_TIME = "keyModifyPhoneTime";
	private static final String KEY_VERSION_CODE = "versionCode";
	private static final String CHECK_UPGRADE = "checkUpgrade";
	private static final String KEY_FANSME_NUM = "fansmeNum";
	private static final String KEY_CURRENT_SHARE_FROM = "keyCurrentShareFrom";
	private static final String KEY_CURRENT_SHARE_PRODUCTID = "keyShareProductId";
	private static final String KEY_CURRENT_PRODUCT = "keyCurrentProduct";
	private static final String KEY_POST_TITLE = "keyPostTitle";
	// 香趣爆新的缓存key
	private static final String KEY_IN_EVLARIA_NEW = "keyInEvlaRiaNew";
	// 获取短信验证码时间
	private static final String KEY_REGISTER_VERIF = "keyRegisterVerif";
	private static final String KEY_PRODUCT_SHARE = "keyShareProduct";
	// 过滤词
	private static final String KEY_FILTER_WORDS = "keyFilterWords";
	// 最后登录手机号码
	private static final String KEY_LAST_PHONE = "keyLastPhone";
	// 搜索商品名称保存缓存
	private static final String KEY_SEARCH_PRODUCT_HISTORY = "keySearchProductHistory";
	// 发布自拍搜索历史缓存
	private static final String KEY_SEARCH_TA_SHUO_HISTORY = "keySearchTaShuoHistory";
	// 热门商品推荐关键字缓存
	private static final String KEY_SEARCH_PRODUCT_RECOWORDS = "keySearchProductRecowords";
	// 分隔符
	private static final String SPLIT = "&";

	public EvlaRiaPreferences(Context context) {
		super(context, PREFERENCES_NAME);
	}

	/**
	 * 设置用户id
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		saveData(KEY_USER_ID, userId);
	}
	
	/**
	 * 获取用户id
	 * @return
	 */
	public String getUserId() {
		// Returns "" rather than null when no user has been stored, so callers can test for
		// emptiness without a null check.
		return (String) getData(KEY_USER_ID,"");
	}
	
	/**
	 * 设置最后登录手机
	 * 
	 * @param lastPhone
	 */
	public void setLastPhone(String lastPhone) {
		saveData(KEY_LAST_PHONE, lastPhone);
	}
	
	/**
	 * 获取最后登录手机
	 * @return
	 */
	public String getLastPhone() {
		return (String) getData(KEY_LAST_PHONE, "");
	}

	/**
	 * 获取PUSH状态
	 * 
	 * @param uid
	 */
	public boolean getEnablePush(String uid) {
		// The key is the user id, an underscore and the suffix, so uid "42" gives "42_push"; push
		// reads as enabled (true) until setEnablePush stores false for that user.
		String pushUid = uid + "_" + KEY_PUSH;
		return (Boolean) getData(pushUid, true);
	}

	/**
	 * 获取标签
	 * 
	 * @param uid
	 */
	public String getTag(String uid) {
		String tagUid = uid + "_" + KEY_TAG;
		return (String) getData(tagUid, "");
	}

	/**
	 * 获取签收地址
	 * 
	 * @param uid
	 */
	public String getAddress(String uid) {
		String addUid = uid + "_" + KEY_ADDR;
		// Unlike getTag, an address never saved for this user comes back as null, not as an empty
		// string.
		return (String) getData(addUid, null);

	}

	/**
	 * 获取未读信息
	 * 
	 * @param uid
	 * @return
	 */
	public int getChatUnReadNum(String uid) {
		// The key is the prefix with the user id appended directly, with no underscore, so uid
		// "42" gives "keyChatUnReadMsgNum42"; setChatUnReadNum writes the same key, and a user
		// with no count gets 0.
		String unreadUid = KEY_CHAT_UNREAD_MSG_NUM + uid;
		return (Integer) getData(unreadUid, 0);
	}

	/**
	 * 设置收货地址
	 * 
	 * @param addr
	 */
	public void setAddress(String uid, String addr) {
		String addrUid = uid + "_" + KEY_ADDR;
		saveData(addrUid, addr);
	}

	/**
	 * 设置标签
	 * 
	 * @param tag
	 *            标签
	 */
	public void setTag(String uid, String tag) {
		String tagUid = uid + "_" + KEY_TAG;
		saveData(tagUid, tag);
	}

	/**
	 * 设置消息未读数
	 * @param userId
	 * @param num
	 */
	public void setUnReadMsgNum(String userId, int num) {
		// 默认是0
		String msgUid = KEY_MSG_NUM + userId;
		saveData(msgUid, num);
	}
	
	/**
	 * 获取消息未读数
	 * @param userId
	 * @return
	 */
	public int getUnReadMsgNum(String userId) {
		// 默认是0
		String msgUid = KEY_MSG_NUM + userId;
		// Reads the prefix-plus-id key written by setUnReadMsgNum, so uid "42" reads "msgNum42".
		return (Integer) getData(msgUid, 0);
	}

	/**
	 * 设置chat未读信息
	 * 
	 * @param userId
	 * @param num
	 */
	public void setChatUnReadNum(String userId, int num) {
		// 默认是0
		String chatUid = KEY_CHAT_UNREAD_MSG_NUM + userId;
		saveData(chatUid, num);
	}

	/**
	 * @param push
	 * @param uid
	 */
	public void setEnablePush(String uid, boolean push) {
		// 默认是 true
		String pUid = uid + "_" + KEY_PUSH;
		saveData(pUid, push);
	}

	/**
	 * 设置虾米分享
	 * 
	 * @param shareflag
	 */
	public void setShareProductFlag(boolean shareflag) {
		// 默认是 true
		String flag = KEY_PRODUCT_SHARE;
		saveData(flag, shareflag);
	}

	/**
	 * 是否显示虾米分享
	 * 
	 * @return
	 */
	public boolean getShareProductFlag() {
		String flag = KEY_PRODUCT_SHARE;
		// Shares its key with setShareProductFlag; the flag reads as true until false is saved.
		return (Boolean) getData(flag, true);
	}

	/**
	 * 是否显示验证码注册图片
	 * 
	 * @return
	 */
	public boolean showSetPwdImgCodeFlag() {
		String keyTime = KEY_SET_PWD_TIME;
		// The stored value is the System.currentTimeMillis() written by setSetPwdPhoneImgCodeTime,
		// so 0 means it was never written.
		long getTime = (Long) getData(keyTime, 0L);
		if (getTime == 0) {
			return false;
		}
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day: a time saved one hour (3,600,000 ms) ago
		// gives true and one saved 25 hours ago gives false; exactly one day still gives true
		// because the test is a strict >.
		if (System.currentTimeMillis() - getTime > 24 * 60 * 60 * 1000) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 新设置注册图片时间
	 */
	public void setSetPwdPhoneImgCodeTime() {
		String keyTime = KEY_SET_PWD_TIME;
		// Stamps the current time, so showSetPwdImgCodeFlag reports true for the following day.
		saveData(keyTime, System.currentTimeMillis());
	}
	
	/**
	 * 是否显示绑定手机注册图片
	 * 
	 * @return
	 */
	public boolean showBindPhoneImgCodeFlag() {
		String keyTime = KEY_BIND_PHONE_TIME;
		long getTime = (Long) getData(keyTime, 0L);
		if (getTime == 0) {
			return false;
		}
		// Same one-day window as showSetPwdImgCodeFlag, measured from the time stored by
		// setBindPhoneImgCodeTime.
		if (System.currentTimeMillis() - getTime > 24 * 60 * 60 * 1000) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 新设置绑定手机注册图片时间
	 */
	public void setBindPhoneImgCodeTime() {
		String keyTime = KEY_BIND_PHONE_TIME;
		saveData(keyTime, System.currentTimeMillis());
	}
	
	/**
	 * 是否显示找回密码注册图片
	 * 
	 * @return
	 */
	public boolean showFindPswImgCodeFlag() {
		String keyTime = KEY_FIND_PSW_TIME;
		long getTime = (Long) getData(keyTime, 0L);
		if (getTime == 0) {
			return false;
		}
		// Same one-day window, measured from the time stored by setFindPswImgCodeTime.
		if (System.currentTimeMillis() - getTime > 24 * 60 * 60 * 1000) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 新设置找回密码注册图片时间
	 */
	public void setFindPswImgCodeTime() {
		String keyTime = KEY_FIND_PSW_TIME;
		saveData(keyTime, System.currentTimeMillis());
	}
	
	/**
	 * 是否显示修改手机注册图片
	 * 
	 * @return
	 */
	public boolean showModifyPhoneImgCodeFlag() {
		String keyTime = KEY_MODIFY_PHONE_TIME;
		long getTime = (Long) getData(keyTime, 0L);
		if (getTime == 0) {
			return false;
		}
		// Same one-day window, measured from the time stored by setModifyPhoneImgCodeTime.
		if (System.currentTimeMillis() - getTime > 24 * 60 * 60 * 1000) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 新设置修改手机注册图片时间
	 */
	public void setModifyPhoneImgCodeTime() {
		String keyTime = KEY_MODIFY_PHONE_TIME;
		saveData(keyTime, System.currentTimeMillis());
	}

	/**
	 * 设置版本号
	 * 
	 * @param code
	 */
	public void setVersionCode(int code) {
		saveData(KEY_VERSION_CODE, code);
	}

	/**
	 * 获取版本号
	 */
	public int getVersionCode() {
		// Returns 0 until setVersionCode has stored a code.
		return (Integer) getData(KEY_VERSION_CODE, 0);
	}

	/**
	 * 设置检测新版本哪一天
	 * 
	 * @param day
	 */
	public void setCheckUpgradeDay(String day) {
		saveData(CHECK_UPGRADE, day);
	}

	/**
	 * 获取检测新版本哪一天
	 */
	public String getCheckUpgradeDay() {
		// Returns null until a day has been saved; the day string is kept exactly as given and is
		// never parsed here.
		return (String) getData(CHECK_UPGRADE, null);
	}

	/**
	 * 设置百度推送的userId
	 * 
	 * @param buid
	 */
	public void setBaiduUserId(String buid) {
		String bdUserId = KEY_BAIDU_USERID;
		saveData(bdUserId, buid);
	}

	/**
	 * 获取百度推送的userId
	 * 
	 * @return
	 */
	public String getBaiduUserId() {
		String bdid = KEY_BAIDU_USERID;
		// Returns null until setBaiduUserId has stored an id.
		return (String) getData(bdid, null);
	}

	/**
	 * 设置百度推送的channelId
	 * 
	 * @param channelId
	 */
	public void setBaiduChannelId(String channelId) {
		String bdChannelId = KEY_BAIDU_CHANNELID;
		saveData(bdChannelId, channelId);
	}

	/**
	 * 获取百度推送的channelId
	 */
	public String getBaiduChannelId() {
		String bdChannelId = KEY_BAIDU_CHANNELID;
		// Returns null until setBaiduChannelId has stored an id.
		return (String) getData(bdChannelId, null);
	}

	/**
	 * 设置是否显示邀请码
	 * 
	 * @param inCode
	 */
	public void setShowInviteCodeNew(boolean inCode) {
		// 默认是 true
		String showInCode = KEY_INVITE_CODE_NEW;
		saveData(showInCode, inCode);
	}

	/**
	 * 获取是否显示邀请码
	 * 
	 * @return
	 */
	public boolean getShowInviteCodeNew() {
		String showInCode = KEY_INVITE_CODE_NEW;
		// Reads as true until setShowInviteCodeNew stores false.
		return (Boolean) getData(showInCode, true);
	}

	/**
	 * 设置fans@信息未读
	 * 
	 * @param num
	 * @param uid
	 */
	public void setFansMeNum(String uid, int num) {
		// 默认是0
		String msgUid = KEY_FANSME_NUM + uid;
		saveData(msgUid, num);
	}

	/**
	 * 获取fans@消息未读数
	 * 
	 * @param uid
	 * @return
	 */
	public int getFansMeNum(String uid) {
		String unreadUid = KEY_FANSME_NUM + uid;
		// Uses the same prefix-plus-id key form as setFansMeNum, with no separator, and returns 0
		// for a user with no count.
		return (Integer) getData(unreadUid, 0);
	}

	/**
	 * 设置当前分享商品是从哪个页面跳入的
	 * 
	 * @param fromActivity
	 */
	public void setCurrentShareFrom(String fromActivity) {
		String from = KEY_CURRENT_SHARE_FROM;
		saveData(from, fromActivity);
	}

	/**
	 * 获取当前分享商品是从哪个页面跳进入来的
	 * 
	 * @return
	 */
	public String getCurrentShareFrom() {
		String from = KEY_CURRENT_SHARE_FROM;
		// Returns null until a page has been stored by setCurrentShareFrom.
		return (String) getData(from, null);
	}

	/**
	 * 设置当前分享商品的id
	 * 
	 * @param productId
	 */
	public void setCurrentShareProductId(String productId) {
		String from = KEY_CURRENT_SHARE_PRODUCTID;
		saveData(from, productId);
	}

	/**
	 * 获取当前分享商品的id
	 * 
	 * @return
	 */
	public String getCurrentShareProductId() {
		String from = KEY_CURRENT_SHARE_PRODUCTID;
		// Returns null until setCurrentShareProductId has stored an id.
		return (String) getData(from, null);
	}

	/**
	 * 设置当前正在编辑的商品
	 * 
	 * @param product
	 */
	public void setCUrrentEditProduct(SellerGetProduct product) {
		String key = KEY_CURRENT_PRODUCT;
		Gson mGson = new Gson();
		// Gson turns the whole product into one JSON string so that it fits in a single string
		// preference; getCurrentEditProduct parses it back.
		String data = mGson.toJson(product);
		saveData(key, data);
	}

	/**
	 * 获取当前正在编辑的商品
	 * 
	 * @return
	 */
	public SellerGetProduct getCurrentEditProduct() {
		Gson mGson = new Gson();
		String key = KEY_CURRENT_PRODUCT;
		String data = (String) getData(key, null);
		// With nothing stored, data is null and Gson's fromJson returns null, so callers get null
		// rather than an empty product.
		SellerGetProduct product = mGson.fromJson(data, new TypeToken<SellerGetProduct>() {
		}.getType());
		return product;
	}

	/**
	 * 设置当前自拍说说名称
	 * 
	 * @param productTitle
	 */
	public void setPostTitle(String productTitle) {
		String key = KEY_POST_TITLE;
		saveData(key, productTitle);
	}

	/**
	 * 获取当前自拍说说种保存的商品名称
	 * 
	 * @return
	 */
	public String getPostTitle() {
		String key = KEY_POST_TITLE;
		// Returns "" when no title has been saved.
		return (String) getData(key, "");
	}

	/**
	 * 设置是否显示香趣爆新
	 * 
	 * @param isPrice
	 */
	public void setShowInEvlaRiaNew(boolean isPrice) {
		String key = KEY_IN_EVLARIA_NEW;
		saveData(key, isPrice);
	}

	/**
	 * 是否显示香趣爆新
	 * 
	 * @return
	 */
	public boolean getShowInEvlaRiaNew() {
		String key = KEY_IN_EVLARIA_NEW;
		// Reads as true until setShowInEvlaRiaNew stores false.
		return (Boolean) getData(key, true);
	}

	/**
	 * 设置注册时获取短信的时间
	 * 
	 * @param time
	 */
	public void setRegisterVerif(long time) {
		String key = KEY_REGISTER_VERIF;
		// Expects a millisecond timestamp, which getRegisterVerif compares with
		// System.currentTimeMillis().
		saveData(key, time);
	}

	/**
	 * 计时是否没过
	 */
	public boolean getRegisterVerif() {
		String key = KEY_REGISTER_VERIF;
		long time = (Long) getData(key, 0L);
		// 1000 * 60 * 20 = 1,200,000 ms, or twenty minutes: a time set 5 minutes ago gives true
		// and one set 21 minutes ago gives false. With nothing saved, the default 0 makes the
		// elapsed value the whole current clock, so the result is false without a separate zero
		// check.
		if (System.currentTimeMillis() - time < 1000 * 60 * 20) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置过滤词
	 */
	public void setFilterWords(List<String> words) {
		// When ListUtil.isNotEmpty reports false, nothing is written, so the previously stored
		// list is kept rather than cleared.
		if(!ListUtil.isNotEmpty(words)){
			return;
		}
		String filterKey = KEY_FILTER_WORDS;
		Gson psw = new Gson();
		String result = psw.toJson(words);
		saveData(filterKey, result);
	}

	/**
	 * 获取过滤词
	 */
	public List<String> getFilterWords() {
		List<String> words = null;
		String filterKey = KEY_FILTER_WORDS;
		String wordsData = (String) getData(filterKey, null);
		// Returns null, not an empty list, when no words are stored or the stored string is blank;
		// otherwise Gson rebuilds the List<String> written by setFilterWords.
		if (StringUtil.isNotBlank(wordsData)) {
			Gson psw = new Gson();
			 words = psw.fromJson(wordsData, new TypeToken<List<String>>() {
			}.getType());
		}
		return words;
	}
	
	/**
	 * 设置搜索关键字
	 */
	public void addSearchProductHistory(String searchKeyWord) {
		String key = KEY_SEARCH_PRODUCT_HISTORY;
		String keyWords = (String) getData(key, "");
		// The first keyword is saved alone so the string never starts with the separator. Later
		// keywords are appended after "&", oldest first, with no removal of duplicates and no size
		// limit.
		if (StringUtil.isBlank(keyWords)) {
			saveData(key, searchKeyWord);
		} else {
			saveData(key, keyWords + SPLIT + searchKeyWord);
		}
	}

	/**
	 * 获取搜索历史关键字
	 * 
	 * @return
	 */
	public List<Map<String, String>> getSearchProductHistory() {
		List<Map<String, String>> searchTexts = new ArrayList<Map<String, String>>();
		String key = KEY_SEARCH_PRODUCT_HISTORY;
		String keyWords = (String) getData(key, "");
		if (!StringUtil.isBlank(keyWords)) {
			// For stored "a&b&c" the array is [a, b, c]. The loop reads index length - i, so i =
			// 1..3 picks c, b, a, giving newest first, each wrapped in a map under "keyWord". A
			// keyword must not contain "&", or it comes back as separate entries.
			String[] keyWordArray = keyWords.split(SPLIT);
			if (keyWordArray != null && keyWordArray.length > 0) {
				// 倒序返回，最新的在前
				for (int i = 1, length = keyWordArray.length; i <= length; i++) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("keyWord", keyWordArray[length - i]);
					searchTexts.add(item);
				}
			}

		}
		return searchTexts;
	}
	
	/**
	 * 获取发布自拍搜索历史关键字
	 * 
	 * @return
	 */
	public List<Map<String, String>> getSearchTaShuoHistory() {
		List<Map<String, String>> searchTexts = new ArrayList<Map<String, String>>();
		String key = KEY_SEARCH_TA_SHUO_HISTORY;
		String keyWords = (String) getData(key, "");
		if (!StringUtil.isBlank(keyWords)) {
			// Applies the same newest-first reversal as getSearchProductHistory to the string
			// written by setSearchTaShuoHistory.
			String[] keyWordArray = keyWords.split(SPLIT);
			if (keyWordArray != null && keyWordArray.length > 0) {
				// 倒序返回，最新的在前
				for (int i = 1, length = keyWordArray.length; i <= length; i++) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("keyWord", keyWordArray[length - i]);
					searchTexts.add(item);
				}
			}

		}
		return searchTexts;
	}
	
	/**
	 * 清空搜索历史关键字
	 */
	public void clearSearchProductHistory() {
		String key = KEY_SEARCH_PRODUCT_HISTORY;
		// Writing "" instead of removing the key makes getSearchProductHistory see a blank value
		// and return an empty list.
		saveData(key, "");
	}
	
	/**
	 * 清空发布自拍历史关键字
	 */
	public void clearSearchTaShuoHistory() {
		String key = KEY_SEARCH_TA_SHUO_HISTORY;
		// The blank value makes getSearchTaShuoHistory return an empty list.
		saveData(key, "");
	}

	/**
	 * 设置商品推荐关键字
	 */
	public void setKeySearchProductRecowords(List<String> words) {
		StringBuilder sb = new StringBuilder();
		String key = KEY_SEARCH_PRODUCT_RECOWORDS;
		// A null or empty list leaves the stored words unchanged; otherwise ["x", "y", "z"] is
		// joined to "x&y&z".
		if (words != null && words.size() > 0) {
			int length = words.size();
			sb.append(words.get(0));
			for (int i = 1; i < length; i++) {
				sb.append(SPLIT);
				sb.append(words.get(i));
			}
			saveData(key, sb.toString());
		}
	}
	
	/**
	 * 获取商品推荐关键字
	 * 
	 * @return
	 */
	public List<String> getKeySearchProductRecowords() {
		String key = KEY_SEARCH_PRODUCT_RECOWORDS;
		String data = (String) getData(key, "");
		List<String> words = new ArrayList<String>();
		// When nothing is stored, data is "", and "".split returns one empty element, so the list
		// then holds a single empty string instead of being empty.
		String[] wordsData = data.split(SPLIT);
		if (wordsData != null && wordsData.length > 0) {
			for (String string : wordsData) {
				words.add(string);
			}
		}
		return words;
	}

	/**
	 * 设置搜索历史关键字
	 */
	
	public void setSearchProductHistory(List<Map<String, String>> words) {
		StringBuilder sb = new StringBuilder();
		// Takes the newest-first list that getSearchProductHistory returns and writes it oldest
		// first. For [c, b, a] the loop appends "a&" and then "b&", and c comes last, giving
		// "a&b&c", which the getter reverses back to [c, b, a]. A null or empty list writes
		// nothing, so clearing needs clearSearchProductHistory.
		if (words != null && words.size() >= 1) {
			int length = words.size();
			for (int i = 1; i < length; i++) {
				sb.append(words.get(length - i).get("keyWord"));
				sb.append(SPLIT);
			}
			sb.append(words.get(0).get("keyWord"));
			saveData(KEY_SEARCH_PRODUCT_HISTORY, sb.toString());
		}
	}
	
	/**
	 * 设置发布自拍搜索历史关键字
	 */
	
	public void setSearchTaShuoHistory(List<Map<String, String>> words) {
		StringBuilder sb = new StringBuilder();
		// Applies the same newest-first to oldest-first rewrite as setSearchProductHistory, under
		// the separate key read by getSearchTaShuoHistory.
		if (words != null && words.size() >= 1) {
			int length = words.size();
			for (int i = 1; i < length; i++) {
				sb.append(words.get(length - i).get("keyWord"));
				sb.append(SPLIT);
			}
			sb.append(words.get(0).get("keyWord"));
			saveData(KEY_SEARCH_TA_SHUO_HISTORY, sb.toString());
		}
	}

}
