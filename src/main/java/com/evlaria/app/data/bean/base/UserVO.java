/*
 * Holds one user's profile as plain fields with accessors: text such as nickname, avatar path and
 * description, int counters, two lists and an AuthSite. Each getter returns its field as stored
 * and each setter overwrites it with no checks, copying or derived values. The fields from sex
 * through email have getters but no setters in this class.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * Profile counts are ints that read 0 until set. nickName, avaPath, description and actionList
 * read null until set.
 */
public class UserVO extends BaseBean {

	/**
	 * Java serialization checks this value when reading an instance back. Keeping it at 1 lets
	 * data stored before a field was added still load, if BaseBean makes this class Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String nickName;
	private List<ActionList> actionList;
	private String avaPath;
	private int attentionNum;
	private int fansNum;
	private int likedNum;
	private int shareNum;
	private int msgNum;
	private int privateMsgNum;
	private int faverMeNum;
	private String description;
	private int sex;
	private String bgImg;
	private long birthDay;
	private int postNum;
	private int faverPostNum;
	private List<String> personalitys;
	private String platformTag;
	private int havePwd;
	/**
	 * Holds a single AuthSite object, not a collection, despite the plural name.
	 */
	private AuthSite authSites;
	private String phone;
	private String email;
	
	

	/**
	 * No other member reads or changes orderCount, so this returns whatever setOrderCount last
	 * stored.
	 */
	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * Declared after its accessors. With no initializer, where the field sits has no effect on
	 * behavior.
	 */
	private int orderCount;
	
	/**
	 * Independent of UserInfoNew's hasfollow.
	 */
	private boolean hasfollow;
	
	/**
	 * Kept apart from msgNum and the other counters. Nothing here keeps any sum or relation
	 * between them.
	 */
	private int shopCartNum;
	
	
	public int getShopCartNum() {
		return shopCartNum;
	}

	public void setShopCartNum(int shopCartNum) {
		this.shopCartNum = shopCartNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvaPath() {
		return avaPath;
	}

	public void setAvaPath(String avaPath) {
		this.avaPath = avaPath;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getLikedNum() {
		return likedNum;
	}

	public void setLikedNum(int likedNum) {
		this.likedNum = likedNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public int getPrivateMsgNum() {
		return privateMsgNum;
	}

	public void setPrivateMsgNum(int privateMsgNum) {
		this.privateMsgNum = privateMsgNum;
	}

	public int getFaverMeNum() {
		return faverMeNum;
	}

	public void setFaverMeNum(int faverMeNum) {
		this.faverMeNum = faverMeNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isHasfollow() {
		return hasfollow;
	}

	public void setHasfollow(boolean hasfollow) {
		this.hasfollow = hasfollow;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ActionList> getActionList() {
		return actionList;
	}

	/**
	 * Stores the caller's list reference. Later changes the caller makes to that list show through
	 * getActionList.
	 */
	public void setActionList(List<ActionList> actionList) {
		this.actionList = actionList;
	}

	/**
	 * This getter and those below have no matching setter here. Changing one of these values needs
	 * either a new setter or another way of writing the field.
	 */
	public int getSex() {
		return sex;
	}

	public String getBgImg() {
		return bgImg;
	}

	public long getBirthDay() {
		return birthDay;
	}

	public int getPostNum() {
		return postNum;
	}

	public int getFaverPostNum() {
		return faverPostNum;
	}

	/**
	 * Like getActionList, this returns the stored reference, or null if the field was never
	 * written.
	 */
	public List<String> getPersonalitys() {
		return personalitys;
	}

	public String getPlatformTag() {
		return platformTag;
	}

	public int getHavePwd() {
		return havePwd;
	}

	public AuthSite getAuthSites() {
		return authSites;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

}
