/*
 * Holds a user's profile summary: avatar path, nick, desinerTag, userId, and fan and favor counts
 * as ints. TaShuoSearchData.users holds entries of this type.
 */
package com.evlaria.app.data.bean.base;

public class User {

    private static final long serialVersionUID = 1L;

    private String avaPath;//用户的头像路径
    /**
     * fansNum and favorNum are ints that default to 0, unlike the string counters in TaShuoItem.
     */
    private int fansNum;    //粉丝数
    /**
     * nick, desinerTag and userId stay null until set, and nothing here checks their contents.
     */
    private String nick;
    private String  desinerTag;
    private int favorNum;
    private String userId;

    public String getAvaPath() {
        return avaPath;
    }

    public String getDesinerTag() {
        return desinerTag;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvaPath(String avaPath) {
        this.avaPath = avaPath;
    }

    public void setDesinerTag(String desinerTag) {
        this.desinerTag = desinerTag;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
