/*
 * ORMLite entity of the message table; each field maps to a column whose name begins with an
 * underscore, so changing a columnName changes where saved rows are read from. A row belongs to a
 * user through _uid and holds an int type and status, display text, an image path, a detail url,
 * an insert time and eight free string slots. Getters and setters only copy values. Status,
 * imgPath, insertTime and data4 to data7 have setters but no getters here.
 */
package com.evlaria.app.data.bean.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.sdk.base.bean.BaseTable;

/**
 * A notice kept for a user: its type (EMessageType), read status (EMessageStatus), what it shows
 * and up to eight extra values from the push.
 */
@DatabaseTable(tableName = "message")
public class Message extends BaseTable {

	private static final long serialVersionUID = 1L;

	/**
	 * The column is _uid, not _userId, so queries by user must use this name.
	 */
	@DatabaseField(columnName = "_uid")
	private String userId;

	/**
	 * Kept as a plain int rather than the enum, so rows already saved keep their meaning only
	 * while each type keeps its number.
	 */
	@DatabaseField(columnName = "_type")
	private int type;

	/**
	 * Also a plain int; the values it may take are set by the callers, not checked here.
	 */
	@DatabaseField(columnName = "_status")
	private int status;

	@DatabaseField(columnName = "_title")
	private String title;

	@DatabaseField(columnName = "_desc")
	private String desc;

	@DatabaseField(columnName = "_imgPath")
	private String imgPath;

	@DatabaseField(columnName = "_detailUrl")
	private String detailUrl;

	@DatabaseField(columnName = "_insertTime")
	private long insertTime;

	/**
	 * _data0 to _data7 are untyped string slots; the code here gives them no meaning of their own.
	 */
	@DatabaseField(columnName = "_data0")
	private String data0;

	@DatabaseField(columnName = "_data1")
	private String data1;

	@DatabaseField(columnName = "_data2")
	private String data2;

	@DatabaseField(columnName = "_data3")
	private String data3;

	@DatabaseField(columnName = "_data4")
	private String data4;

	@DatabaseField(columnName = "_data5")
	private String data5;

	@DatabaseField(columnName = "_data6")
	private String data6;

	@DatabaseField(columnName = "_data7")
	private String data7;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getData0() {
		return data0;
	}

	public void setData0(String data0) {
		this.data0 = data0;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getData3() {
		return data3;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public void setData6(String data6) {
		this.data6 = data6;
	}

	public void setData7(String data7) {
		this.data7 = data7;
	}
}
