/*
 * Integer codes for chat message kinds: text is 1, image is 2, product link is 3.
 */
package com.evlaria.app.system.im;

public class ChatMsgType {
    public static final int TXT   = 1;
    public static final int IMAGE = TXT + 1;
    public static final int PRODUCT_LINK = IMAGE +1;
}
