/*
 * Describes one payment option with its code, two description texts, icon, id, name and agreement
 * id, all read-only. It also has a select flag, the only field that can change. The flag defaults
 * to false, and isSelect and setSelect read and write it.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A way to pay an order.
 */
public class PayWay extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private String descriptionExt;
	private String icon;
	private String id;
	private String name;
	private String payAgreementId;
	private boolean select;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getDescriptionExt() {
		return descriptionExt;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPayAgreementId() {
		return payAgreementId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
