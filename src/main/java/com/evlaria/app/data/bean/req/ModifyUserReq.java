/*
 * Request for editing a user's profile. Each setter stores the value and records it with add:
 * numbers go through String.valueOf and the personality list becomes JSON text made by Gson.
 * Fields left unset keep their defaults (sex 0, birth 0, list null) but are not recorded, since
 * only the setters call add.
 */
package com.evlaria.app.data.bean.req;

import com.google.gson.Gson;

import java.util.List;

public class ModifyUserReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            nick;

    private String            userId;

    private String            bgImg;

    /**
     * This default of 0 lives only in the field; nothing is recorded until setSex runs, and birth
     * behaves the same way.
     */
    private int               sex              = 0;

    private String            description;

    private long              birth            = 0;

    private String            email;

    private List<String>      personalitys     = null;

    public String getBgImg() {
        return bgImg;
    }

    public long getBirth() {
        return birth;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getNick() {
        return nick;
    }

    public List<String> getPersonalitys() {
        return personalitys;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
        this.add("bgImg", bgImg);
    }

    public void setBirth(long birth) {
        this.birth = birth;
        // birth is a long turned into decimal text, so 0 is recorded as "0".
        this.add("birth", String.valueOf(birth));
    }

    public void setDescription(String description) {
        this.description = description;
        this.add("description", description);
    }

    public void setEmail(String email) {
        // Here add runs before the field is assigned; both use the same argument, so the order has
        // no effect on the result.
        this.add("email", email);
        this.email = email;
    }

    public void setNick(String nick) {
        this.nick = nick;
        this.add("nick", nick);
    }

    public void setPersonalitys(List<String> personalitys) {
        this.personalitys = personalitys;
        // A new Gson instance serialises the list, so a list of calm and kind is recorded as the
        // JSON array text ["calm","kind"], and a null list is recorded as the text null.
        this.add("personalitys", new Gson().toJson(personalitys));
    }

    public void setSex(int sex) {
        this.sex = sex;
        this.add("sex", String.valueOf(sex));
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Recorded under the lowercase key userid.
        this.add("userid", userId);
    }

}
