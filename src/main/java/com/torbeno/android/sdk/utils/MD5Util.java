/*
 * Computes MD5 digests of a file's bytes or a string's UTF-8 bytes as text through
 * BaseUtil.bytesToHexString, and returns an empty string on failure.
 */
package com.torbeno.android.sdk.utils;

import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5值相关计算类
 */
public class MD5Util {

  /**
   * 获取文件md5值
   * @param filePath 文件地址
   * @return 文件md5值
   */
  public static String getFileMD5(String filePath) {
    // Stays empty when the file does not exist or reading fails.
    String strMD5 = "";
    if (FileUtil.isFileExist(filePath)) {
      FileInputStream in = null;
      try {

        MessageDigest digest = null;
        try {
          digest = MessageDigest.getInstance("MD5");
          in = new FileInputStream(filePath);
          // Hashes the file in 8 KB chunks, so it is never loaded whole.
          byte buffer[] = new byte[8192];
          int len = 0;
          while ((len = in.read(buffer)) != -1) {
            digest.update(buffer, 0, len);
          }
          byte[] md5 = digest.digest();
          strMD5 = BaseUtil.bytesToHexString(md5);
        } catch (Exception e) {
        	strMD5 = "";
        }

      } finally {
        // Close errors are ignored, and the digest already computed is still returned.
        try {
          if (in != null) {
            in.close();
          }
        } catch (Exception e) {
        }
      }
    }
    return strMD5;
  }

  /**
   * 获取字符串hash值
   * @param data 字符串
   * @return 字符串md5值
   */
  public static String getStringMD5(String data) {
    String strMD5 = "";
    byte[] byteArray;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // A null data throws here and so yields the empty string.
      byteArray = digest.digest(data.getBytes("UTF-8"));
    } catch (Exception ex) {
    	return strMD5;
    }
    strMD5 = BaseUtil.bytesToHexString(byteArray);
    return strMD5;
  }

}
