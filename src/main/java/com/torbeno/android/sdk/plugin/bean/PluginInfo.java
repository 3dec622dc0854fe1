/*
 * Holds, with plain getters and setters, what is known of one plugin apk: its package and stub
 * class, the url and md5 it is fetched with, and where its file lies. Nothing is checked or
 * derived here, and each field stays null or false until set.
 */
package com.torbeno.android.sdk.plugin.bean;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * 插件信息: the package and stub class of a plugin apk, where it is fetched from and where it lies.
 */
public class PluginInfo extends BaseBean {

  private static final long serialVersionUID = 1L;

  private String  packageName;
  private String  stubClass;
  private String  apkUrl;
  /**
   * The checksum is stored as given, and nothing in this bean compares it with the file.
   */
  private String  md5;
  private String  filePath;
  private String  fileName;
  /**
   * False unless set, and the bean itself never acts on it.
   */
  private boolean disabled;

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getStubClass() {
    return stubClass;
  }

  public void setStubClass(String stubClass) {
    this.stubClass = stubClass;
  }

  public String getApkUrl() {
    return apkUrl;
  }

  public void setApkUrl(String apkUrl) {
    this.apkUrl = apkUrl;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public boolean isDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }
}
