/*
 * Serializable value object carrying a package name, an integer id, an integer update value,
 * content text, an md5 string and a stub class name. Each field is read and written through plain
 * accessors with no checks.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

public class AndroidPatchVO implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String packageName;
	private int apkId;
	/**
	 * Held as an int rather than a boolean, and passed through unchanged, so callers decide which
	 * values count as an update.
	 */
	private int needUpdate;
	private String content;
	private String md5;
	private String stubClass;

	public int getApkId() {
		return apkId;
	}

	public String getContent() {
		return content;
	}

	public String getMd5() {
		return md5;
	}

	public int getNeedUpdate() {
		return needUpdate;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getStubClass() {
		return stubClass;
	}

	public void setApkId(int apkId) {
		this.apkId = apkId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setStubClass(String stubClass) {
		this.stubClass = stubClass;
	}

}
