/*
 * Carries profile edits: userId as lower-case "userid", nick and description under their own
 * names, and sex as decimal text. Every setter adds its value unconditionally, but only setters
 * actually called add entries. For example, calling only setNick sends nick but no description.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class ModifyUserReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
   private String userId;
   private String nick;
   private String description;
   private int sex;
   
   public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userid", userId);
    }
    public String getNick() {
        return nick;
    }
    public void setNick(String nick) {
        this.nick = nick;
        add("nick", nick);
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
        add("description", description);
    }
    public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
		add("sex", String.valueOf(sex));
	}
	
}
