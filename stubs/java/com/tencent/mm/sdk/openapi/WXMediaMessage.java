package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's older name of the shared message (used by the older screens): the
 * same message as com.tencent.mm.sdk.modelmsg.WXMediaMessage, so both forms go to sendReq.
 */
public class WXMediaMessage extends com.tencent.mm.sdk.modelmsg.WXMediaMessage {

}
