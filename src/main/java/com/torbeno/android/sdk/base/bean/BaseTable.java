package com.torbeno.android.sdk.base.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of every ORMLite table bean: the generated row id.
 */
public abstract class BaseTable extends BaseBean {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
