/*
 * Holds a content string and a type string, with plain accessors and no checks.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class EditPicTxtBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * The field and its accessors are spelled tpye; renaming any of them changes the name used by
	 * binding.
	 */
	private String tpye;

	public String getContent() {
		return content;
	}

	public String getTpye() {
		return tpye;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTpye(String tpye) {
		this.tpye = tpye;
	}

}
