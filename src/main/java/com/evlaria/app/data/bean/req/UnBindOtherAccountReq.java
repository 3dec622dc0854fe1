/*
 * Request bean with an auth id and an auth site, both passed to add by their setters.
 */
package com.evlaria.app.data.bean.req;

public class UnBindOtherAccountReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String authId;

	private String authSite;

	public String getAuthId() {
		return authId;
	}

	public String getAuthSite() {
		return authSite;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
		// The auth id is passed under the key thirdId, not authId.
		add("thirdId", authId);
	}

	public void setAuthSite(String authSite) {
		this.authSite = authSite;
		add("authSite", authSite);
	}

}
