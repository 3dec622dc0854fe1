/*
 * Holds the summary of system notices: the latest message text, its time as a long and an unread
 * count. It also defines four public string constants that share the SYSTEM_NOTICE prefix.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;
import com.torbeno.android.sdk.utils.StringUtil;

public class SystemNotice extends BaseBean {

    public static final String KEY = "SYSTEM_NOTICE";
    public static final String LATEST_MSG = "SYSTEM_NOTICE_latest_msg";
    public static final String UNREAD = "SYSTEM_NOTICE_unread";
    public static final String LATEST_TIME = "SYSTEM_NOTICE_latest_time";

    private String latestMessage;
    private long latestMessageTime;
    /**
     * The explicit 0 matches the int default, so a new instance reports no unread notices.
     */
    private int unreadAmount = 0;

    /**
     * Returns a fixed default label instead of the stored text whenever StringUtil.isEmpty reports
     * latestMessage as empty. The field itself keeps whatever the setter stored.
     */
    public String getLatestMessage() {

        return StringUtil.isEmpty(latestMessage) ? "系统消息" : latestMessage;
    }

    /**
     * Returns the stored long as it is; no unit conversion happens here.
     */
    public long getLatestMessagetime() {
        return latestMessageTime;
    }

    public int getUnreadAmount() {
        return unreadAmount;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setLatestMessagetime(long latestMessageTime) {
        this.latestMessageTime = latestMessageTime;
    }

    public void setUnreadAmount(int unreadAmount) {
        this.unreadAmount = unreadAmount;
    }
}
