/*
 * Private message list response; its BaseResponse type is Void, so the page number, new-follow
 * count and MessageLetter list sit in this class's own fields with plain getters and setters.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.MessageLetter;

import java.util.List;

/**
 * 私信消息列表
 * 
 */
public class MessageLetterResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 1L;

    private int pageNum;

    private int newMyFollowNum;

    /**
     * Null until set; the getter returns the stored list itself, so changes made through it affect
     * this response.
     */
    private List<MessageLetter> privateMsg;

    public int getNewMyFollowNum() {
        return newMyFollowNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<MessageLetter> getPrivateMsg() {
        return privateMsg;
    }

    public void setNewMyFollowNum(int newMyFollowNum) {
        this.newMyFollowNum = newMyFollowNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPrivateMsg(List<MessageLetter> privateMsg) {
        this.privateMsg = privateMsg;
    }

}
