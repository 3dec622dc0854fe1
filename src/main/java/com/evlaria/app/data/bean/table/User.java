/*
 * Maps one user record onto the ORMLite table "user", with one annotated field for each column and
 * plain getters and setters. The stored column names come from the annotations, not from the Java
 * field names. The three personality tag columns can also be read and written together as a list
 * through getPersonalitys and setPersonalitys, which pack up to three tags into the slots in
 * order. Some values have two accessors that read or write the same field.
 */
package com.evlaria.app.data.bean.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.sdk.base.bean.BaseTable;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.enums.EUserType;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: User
 * @Description: 用户基本信息
 * 
 */
@DatabaseTable(tableName = "user")
public class User extends BaseTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each columnName is the name stored in the database. Renaming a Java field keeps the column,
	 * but changing columnName points the field at a different column in existing tables.
	 */
	@DatabaseField(columnName = "_uid")
	private String userId;

	@DatabaseField(columnName = "_nick")
	private String nick;

	@DatabaseField(columnName = "_avapath")
	private String avaPath;

	@DatabaseField(columnName = "_description")
	private String description;

	/**
	 * The annotation's defaultValue sets the column default in the table definition, and the
	 * initializer gives 0 to objects built in code, so both start at 0.
	 */
	@DatabaseField(columnName = "_sex", defaultValue = "0")
	private int sex = 0;

	@DatabaseField(columnName = "_birth")
	private long birth;

	@DatabaseField(columnName = "_fansNum")
	private int fansNum;

	@DatabaseField(columnName = "_faverPostNum")
	private int faverPostNum;

	@DatabaseField(columnName = "_likedNum")
	private int likedNum;

	@DatabaseField(columnName = "_postNum")
	private int postNum;

	@DatabaseField(columnName = "_bgImg")
	private String bgImg;

	@DatabaseField(columnName = "_platformTag")
	private String platformTag;

	@DatabaseField(columnName = "_douban")
	private String douban;

	@DatabaseField(columnName = "_weixin")
	private String weixin;

	@DatabaseField(columnName = "_weibo")
	private String weibo;

	/**
	 * The field is named phone but its column is _bindPhone, and it is reached only through
	 * getBindPhone and setBindPhone.
	 */
	@DatabaseField(columnName = "_bindPhone")
	private String phone;

	@DatabaseField(columnName = "_email")
	private String email;

	@DatabaseField(columnName = "_qq")
	private String qq;

	@DatabaseField(columnName = "_personalitys1")
	private String personality1;
	@DatabaseField(columnName = "_personalitys2")
	private String personality2;
	@DatabaseField(columnName = "_personalitys3")
	private String personality3;

	@DatabaseField(columnName = "_accessToken")
	private String accessToken;

	@DatabaseField(columnName = "_expiredTime")
	private long expiredTime;

	@DatabaseField(columnName = "_followNum")
	private int followNum;

	@DatabaseField(columnName = "_authSite")
	private String authSite;

	/**
	 * Its accessors are getAuthUserId and setAuthUserId, and it is stored in column _authUserId
	 * despite the underscore field name.
	 */
	@DatabaseField(columnName = "_authUserId")
	private String auth_user_id;

	/**
	 * Starts as the EVLARIA user type until setUserType replaces it.
	 */
	@DatabaseField(columnName = "_userType")
	private int type = EUserType.EVLARIA.getType();

	/**
	 * Both setIsSettledXQ and setSettledXQ assign this same field, and isSettledXQ() reads it.
	 */
	@DatabaseField(columnName = "_isSettledXQ")
	private boolean isSettledXQ = false;

	/**
	 * @Field: havePwd 0:没有密码 1:有密码
	 */
	@DatabaseField(columnName = "_havePwd")
	private int havePwd;

	@DatabaseField(columnName = "_shareNum")
	private int shareNum;

	@DatabaseField(columnName = "_orderNum")
	private int orderNum;

	@DatabaseField(columnName = "_cartNum")
	private int cartNum;

	/**
	 * Returns the literal 1L rather than reading serialVersionUID, so the two values only match
	 * while both are kept at 1.
	 */
	public static long getSerialVersionUID() {
		return 1L;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAuthSite() {
		return authSite;
	}

	public String getAuthUserId() {
		return auth_user_id;
	}

	public String getAvaPath() {
		return avaPath;
	}

	public String getBgImg() {
		return bgImg;
	}

	/**
	 * @return 绑定的手机号
	 */
	public String getBindPhone() {
		return phone;
	}

	public long getBirth() {
		return birth;
	}

	/**
	 * @return cartNum
	 */
	public int getCartNum() {
		return cartNum;
	}

	public String getDescription() {
		return description;
	}

	public String getDouban() {
		return douban;
	}

	public String getEmail() {
		return email;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getFaverPostNum() {
		return faverPostNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	/**
	 * @return 0:没有密码 1:有密码
	 */
	public int getHavePwd() {
		return havePwd;
	}

	public int getLikedNum() {
		return likedNum;
	}

	public String getNick() {
		return nick;
	}

	/**
	 * @return orderNum
	 */
	/**
	 * The nick, as some screens name it.
	 */
	public String getNickName() {
		// Returns the same nick field as getNick; setNick is the only method that changes what
		// both of them return.
		return nick;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getPersonality1() {
		return personality1;
	}

	public String getPersonality2() {
		return personality2;
	}

	public String getPersonality3() {
		return personality3;
	}

	/**
	 * @return 非空的标签列表
	 */
	public List<String> getPersonalitys() {
		// Builds a new list on every call, adding personality1, 2 and 3 in that order and skipping
		// any slot that StringUtil.isNotEmpty rejects. For example, slots "a", "" and "c" give
		// ["a", "c"], so positions in the result need not match slot numbers.
		List<String> mPersons = new ArrayList<String>();
		if (StringUtil.isNotEmpty(getPersonality1())) {
			mPersons.add(getPersonality1());
		}
		if (StringUtil.isNotEmpty(getPersonality2())) {
			mPersons.add(getPersonality2());
		}
		if (StringUtil.isNotEmpty(getPersonality3())) {
			mPersons.add(getPersonality3());
		}
		return mPersons;
	}

	public String getPlatformTag() {
		return platformTag;
	}

	public int getPostNum() {
		return postNum;
	}

	public String getQq() {
		return qq;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * @return shareNum
	 */
	public int getShareNum() {
		return shareNum;
	}

	public String getUserId() {
		return userId;
	}

	public int getUserType() {
		return type;
	}

	public String getWeibo() {
		return weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public boolean isSettledXQ() {
		return isSettledXQ;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAuthSite(String authSite) {
		this.authSite = authSite;
	}

	public void setAuthUserId(String auth_user_id) {
		this.auth_user_id = auth_user_id;
	}

	public void setAvaPath(String avaPath) {
		this.avaPath = avaPath;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	/**
	 * @param phone
	 *            绑定的手机号
	 */
	public void setBindPhone(String phone) {
		this.phone = phone;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}

	/**
	 * @param cartNum
	 *            要设置的 cartNum
	 */
	public void setCartNum(int cartNum) {
		this.cartNum = cartNum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Assigns the same description field as setDescription.
	 */
	public void setDescritpion(String description) {
		this.description = description;
	}

	public void setDouban(String douban) {
		this.douban = douban;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public void setFaverPostNum(int faverPostNum) {
		this.faverPostNum = faverPostNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	/**
	 * @param havePwd
	 *            0:没有密码 1:有密码
	 */
	public void setHavePwd(int havePwd) {
		this.havePwd = havePwd;
	}

	/**
	 * @param isSettledXQ
	 *            boolean
	 */
	public void setIsSettledXQ(boolean isSettledXQ) {
		this.isSettledXQ = isSettledXQ;
	}

	public void setLikedNum(int likedNum) {
		this.likedNum = likedNum;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * @param orderNum
	 *            orderNum
	 */
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * Resets all three tag slots to the empty string rather than null, so when setPersonalitys
	 * receives a shorter list, no tags from before are left behind.
	 */
	private void clearPersonalitys() {
		setPersonality1("");
		setPersonality2("");
		setPersonality3("");
	}

	public void setPersonality1(String personalitys1) {
		this.personality1 = personalitys1;
	}

	public void setPersonality2(String personalitys2) {
		this.personality2 = personalitys2;
	}

	public void setPersonality3(String personalitys3) {
		this.personality3 = personalitys3;
	}

	/**
	 * @param mTags
	 *            标签列表，最多取前三个
	 */
	public void setPersonalitys(List<String> mTags) {
		// Clears the slots first, then copies list index i into slot i+1. The switch has no case
		// above 2, so any further tags are visited by the loop but ignored. For example,
		// ["a","b","c","d"] stores a, b and c and drops d; ["a"] stores a and leaves slots 2 and 3
		// empty; null leaves all three empty. A null element in the list is stored as null.
		clearPersonalitys();
		if (mTags != null) {
			for (int i = 0; i < mTags.size(); i++) {
				switch (i) {
				case 0:
					setPersonality1(mTags.get(0));
					break;

				case 1:
					setPersonality2(mTags.get(1));
					break;

				case 2:
					setPersonality3(mTags.get(2));
					break;

				}
			}
		}
	}

	public void setPlatformTag(String platformTag) {
		this.platformTag = platformTag;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSettledXQ(boolean isSettledXQ) {
		this.isSettledXQ = isSettledXQ;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * @param shareNum
	 *            shareNum
	 */
	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Stores whatever int is passed; nothing here checks it against the EUserType values.
	 */
	public void setUserType(int type) {
		this.type = type;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

}
