/*
 * Pairs a spec name with a selected flag. The only constructor sets both, and setSelect changes
 * the flag in place afterwards.
 */
package com.evlaria.app.data.bean.base;

public class RecoSpec {
	private String specName ;
	private boolean isSelect ;
	public RecoSpec(String specName , boolean isSelect ){
		this.specName = specName;
		this.isSelect = isSelect;
	}
	public String getSpecName() {
		return specName;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setSpecName(String specName) {
		this.specName = specName;
	}

}
