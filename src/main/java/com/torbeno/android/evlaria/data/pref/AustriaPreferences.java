/*
 * Keeps app settings in one named preferences store through BasePreferences' saveData and getData,
 * with no state of its own beyond the key constants. Per-user entries build their key from an id
 * in two styles: userId + "_" + key for push, tag and address, and key + luId with no separator
 * for the four counters, so "42" yields "42_tag" but "msgNum42". Each getter supplies its own
 * default for a missing key, and string defaults differ between null and "".
 */
package com.torbeno.android.evlaria.data.pref;

import android.content.Context;

/**
 * This class wraps the "evlaria" preferences file. Each getter casts the result of getData, so a
 * key must always be saved with the type its getter reads.
 */
public class AustriaPreferences extends BasePreferences {

  private static final String PREFERENCES_NAME = "evlaria";
  private static final String KEY_PUSH = "push";
  private static final String KEY_CHECK_UPGRADE = "checkUpgrade";
  private static final String KEY_USER_ID = "userId";
  private static final String KEY_TAG = "tag";
  private static final String KEY_ADDR = "address";
  private static final String KEY_VERSION_CODE = "versionCode";
  private static final String KEY_BAIDU_USERID = "baiduUserId";
  private static final String KEY_BAIDU_CHANNELID = "baiduChannelId";
  private static final String KEY_MSG_NUM = "msgNum";
  private static final String KEY_FANSME_NUM = "fansmeNum";
  private static final String KEY_FRIEND_MSG_NUM = "friendMsgNum";
  private static final String KEY_CHAT_MSG_NUM = "chatMsgNum";
  
  private static final String KEY_REGISTER_VERIF = "keyRegisterVerif";


  public AustriaPreferences(Context context) {
    super(context, PREFERENCES_NAME);
  }

  // push
  public void setEnablePush(String userId, boolean on) {
    // A null userId still produces a key, "null_push", through string concatenation.
    saveData(userId + "_" + KEY_PUSH, on);
  }

  public boolean getEnablePush(String userId) {
    // Defaults to true, so push counts as enabled for any user who never called setEnablePush.
    return (Boolean) getData(userId + "_" + KEY_PUSH, true);
  }

  // checkUpgrade
  public void setCheckUpgradeDay(String day) {
    saveData(KEY_CHECK_UPGRADE, day);
  }

  public String getCheckUpgradeDay() {
    // Returns null until a day has been saved, unlike getUserId, which falls back to an empty
    // string.
    return (String) getData(KEY_CHECK_UPGRADE, null);
  }

  // user id
  public void setUserId(String userId) {
    saveData(KEY_USER_ID, userId);
  }

  public String getUserId() {
    return (String) getData(KEY_USER_ID, "");
  }

  // tag, per user
  public void setTag(String userId, String tag) {
    saveData(userId + "_" + KEY_TAG, tag);
  }

  public String getTag(String userId) {
    String key = userId + "_" + KEY_TAG;
    return (String) getData(key, "");
  }

  // address, per user
  public void setAddress(String userId, String address) {
    saveData(userId + "_" + KEY_ADDR, address);
  }

  public String getAddress(String userId) {
    // A missing address comes back as null, while a missing tag under the same user prefix comes
    // back as "".
    return (String) getData(userId + "_" + KEY_ADDR, null);
  }

  // version code
  public void setVersionCode(int versionCode) {
    saveData(KEY_VERSION_CODE, versionCode);
  }

  public int getVersionCode() {
    // Returns 0 before any version code is stored.
    return (Integer) getData(KEY_VERSION_CODE, 0);
  }



  // baidu
  public void setBaiduUserId(String userId) {
    saveData(KEY_BAIDU_USERID, userId);
  }

  public String getBaiduUserId() {
    return (String) getData(KEY_BAIDU_USERID, null);
  }

  public void setBaiduChannelId(String channelId) {
    saveData(KEY_BAIDU_CHANNELID, channelId);
  }

  public String getBaiduChannelId() {
    return (String) getData(KEY_BAIDU_CHANNELID, null);
  }
  
  //未读消息数
  public void setUnReadMsgNum(String luId,int num){
    // The counter keys append luId directly, e.g. luId "7" gives "msgNum7"; the three counters
    // below follow the same pattern with their own prefixes.
    saveData(KEY_MSG_NUM+luId, num);
  }
  public int getUnReadMsgNum(String luId){
    return (Integer) getData(KEY_MSG_NUM+luId, 0);
  }
  
  //关注我的人数
  public void setFansMeNum(String luId,int num){
    saveData(KEY_FANSME_NUM+luId, num);
  }
  public int getFansMeNum(String luId){
    return (Integer) getData(KEY_FANSME_NUM+luId, 0);
  }
  //好友的未读消息数
  public void setFriendMsgNum(String luId,int num){
    saveData(KEY_FRIEND_MSG_NUM+luId, num);
  }
  public int getFriendMsgNum(String luId){
    return (Integer) getData(KEY_FRIEND_MSG_NUM+luId, 0);
  }
  //私聊的未读消息数
  public void setChatMsgNum(String luId,int num){
    saveData(KEY_CHAT_MSG_NUM+luId, num);
  }
  public int getChatMsgNum(String luId){
    return (Integer) getData(KEY_CHAT_MSG_NUM+luId, 0);
  }
  
  //注册及验证，20分钟内有效
  public void setRegisterVerif(long time){
    // The value is boxed as Long, matching the Long cast in getRegisterVerif; saving this key as
    // an int instead would make that cast fail.
    saveData(KEY_REGISTER_VERIF, time);
  }
  public boolean getRegisterVerif(){
    long oldTime = (Long) getData(KEY_REGISTER_VERIF, 0L);
    long nowTime = System.currentTimeMillis();
    // 1000*60*20 is 1,200,000 ms (twenty minutes) and fits in int. A time saved at 5,000,000 and
    // checked at 6,000,000 gives a gap of 1,000,000 and true; checked at 6,300,000 it gives
    // 1,300,000 and false. If nothing was saved, oldTime is 0, so the gap equals the current epoch
    // millis and the result is false. A saved time later than now gives a negative gap and true.
    return (nowTime - oldTime) < 1000*60*20 ;
  }
}
