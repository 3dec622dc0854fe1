package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's older name of the web page content (used by the older screens):
 * the same object as com.tencent.mm.sdk.modelmsg.WXWebpageObject.
 */
public class WXWebpageObject extends com.tencent.mm.sdk.modelmsg.WXWebpageObject {

}
