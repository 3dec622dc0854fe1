/*
 * ORMLite entity for the "user" table, extending BaseTable: each persisted field carries a
 * DatabaseField annotation whose columnName starts with an underscore, and each has a getter and
 * setter that only read or assign it. Only sex and type start with non-zero values; every other
 * field starts as null or 0 until a setter or a database load fills it.
 */
package com.torbeno.android.evlaria.data.bean.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.sdk.base.bean.BaseTable;
import com.torbeno.android.evlaria.data.enums.EUserType;

@DatabaseTable(tableName = "user")
public class User extends BaseTable {

    private static final long serialVersionUID = 1L;
    
    @DatabaseField(columnName = "_authSite")
    private String authSite;
    
    /**
     * The userId field is stored in column _uid, so queries built on this table must use that
     * column name rather than the field name.
     */
    @DatabaseField(columnName = "_uid")
    private String userId;
    
    @DatabaseField(columnName = "_nick")
    private String nick;
    
    /**
     * The Java initializer and the column's defaultValue both use 1, so a newly built object and
     * the column default agree on the same sex value.
     */
    @DatabaseField(columnName = "_sex",defaultValue="1")
    private int sex=1;
    
    @DatabaseField(columnName = "_description")
    private String description;
    
    @DatabaseField(columnName = "_avapath")
    private String avaPath;
    
    @DatabaseField(columnName = "_accessToken")
    private String accessToken;
    
    /**
     * The field name auth_user_id differs from both its column _authUserId and its accessors
     * getAuthUserId and setAuthUserId; the column comes from the annotation, so renaming the field
     * does not change it.
     */
    @DatabaseField(columnName = "_authUserId")
    private String auth_user_id;
    
    /**
     * Stored as a long with no unit or range check in this class; whatever the caller sets is
     * written as is.
     */
    @DatabaseField(columnName = "_expiredTime")
    private long expiredTime;
    
    @DatabaseField(columnName = "_orderNum")
    private int orderNum;
    
    @DatabaseField(columnName = "_likedNum")
    private int likedNum;
    
    @DatabaseField(columnName = "_shareNum")
    private int shareNum;
    
    @DatabaseField(columnName = "_followNum")
    private int followNum;
    
    @DatabaseField(columnName = "_fansNum")
    private int fansNum;
    
    /**
     * Stored in column _bindPhone and reached only through getBindPhone and setBindPhone, not
     * through accessors named after the field.
     */
    @DatabaseField(columnName = "_bindPhone")
    private String phone;
    
    /**
     * New users default to EUserType.EVLARIA's type code and are accessed through getUserType and
     * setUserType.
     */
    @DatabaseField(columnName = "_userType")
    private int type=EUserType.EVLARIA.getType();

	public String getAuthSite() {
		return authSite;
	}

	public void setAuthSite(String authSite) {
		this.authSite = authSite;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescritpion(String description) {
		this.description = description;
	}

	public String getAvaPath() {
		return avaPath;
	}

	public void setAvaPath(String avaPath) {
		this.avaPath = avaPath;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAuthUserId() {
		return auth_user_id;
	}

	public void setAuthUserId(String authUserId) {
		this.auth_user_id = authUserId;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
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

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public String getBindPhone() {
		return phone;
	}

	public void setBindPhone(String bindPhone) {
		this.phone = bindPhone;
	}

	public int getUserType() {
		return type;
	}

	public void setUserType(int type) {
		this.type = type;
	}

}
