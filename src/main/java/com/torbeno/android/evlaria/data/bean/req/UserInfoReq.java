/*
 * Holds a page, a user id, the caller's own id and a flag for a user information request, and
 * forwards each set value to the inherited add.
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 * 用户信息的请求模型
 */
@SuppressWarnings("serial")
public class UserInfoReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private int page ;
	private String userId;
	private String myId;
	private String flag ;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		// The page uses the key "p" and is added as text, so 1 becomes "1".
		super.add("p", page+"");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		// Both ids use lowercase keys: "userid" here and "myid" in setMyId.
		super.add("userid", userId);
	}

	public String getMyId() {
		return myId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
		super.add("myid", myId);
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
		super.add("flag", flag);
	}

}
