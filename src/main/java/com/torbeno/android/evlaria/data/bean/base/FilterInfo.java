/*
 * Pairs a display name and a drawable id with a GPUImageFilter instance and a selection flag,
 * forming one entry in a set of image filters.
 */
package com.torbeno.android.evlaria.data.bean.base;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterInfo {
	private String filterName;
	private int filterDrawableId;
	/**
	 * Starts false and is not set by the constructor; only setSelectFlag changes it, and nothing
	 * here clears the flag on other entries.
	 */
	private boolean selectFlag=false;
	private GPUImageFilter filter;
	/**
	 * The filter is stored by reference, so any later change to its parameters is seen by every
	 * holder of the same object.
	 */
	public FilterInfo(String filterName,int filterDrawableId,GPUImageFilter filter) {
		this.filterName=filterName;
		this.filterDrawableId=filterDrawableId;
		this.filter=filter;
	}
	public int getFilterDrawableId() {
		return filterDrawableId;
	}
	public void setFilterDrawableId(int filterDrawableId) {
		this.filterDrawableId = filterDrawableId;
	}
	public GPUImageFilter getFilter() {
		return filter;
	}
	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public boolean isSelectFlag() {
		return selectFlag;
	}
	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

}
