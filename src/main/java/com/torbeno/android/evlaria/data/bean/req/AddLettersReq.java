/*
 * Carries userId, nick, targetId and content. Each setter stores its argument and passes it to add
 * under the field's own name with no check, so a null or blank value is handed on as well.
 * BaseXQReq's constructor has already added the timestamp, key and version.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class AddLettersReq extends BaseXQReq{

    private static final long serialVersionUID = 1L;
    private String userId;
    private String nick;
    private String targetId;
    private String content;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getNick() {
        return nick;
    }
    public void setNick(String nick) {
        this.nick = nick;
        add("nick", nick);
    }
    public String getTargetId() {
        return targetId;
    }
    public void setTargetId(String targetId) {
        this.targetId = targetId;
        add("targetId", targetId);
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }
    
}
