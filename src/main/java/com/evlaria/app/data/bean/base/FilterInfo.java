/*
 * Ties a display name and a drawable resource id to a GPUImageFilter instance, plus a selection
 * flag that starts false. The constructor fills the first three fields, and the flag changes only
 * through setSelectFlag.
 */
package com.evlaria.app.data.bean.base;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 滤镜信息
 */
public class FilterInfo {
    private String filterName;// 滤镜名
    private int filterDrawableId;// 滤镜图片资源ID
    private GPUImageFilter filter;// 滤镜
    /**
     * Starts false for every new instance; nothing here clears other entries when one is marked
     * selected.
     */
    private boolean selectFlag = false;// 选择标记

    /**
     * There is no no-argument constructor, so each instance needs a name, a drawable id and a
     * filter; none of them is checked for null.
     */
    public FilterInfo(String filterName, int filterDrawableId, GPUImageFilter filter) {
        this.filterName = filterName;
        this.filterDrawableId = filterDrawableId;
        this.filter = filter;
    }

    /**
     * Returns the same filter object held here, so changing it affects every place that holds this
     * info.
     */
    public GPUImageFilter getFilter() {
        return filter;
    }

    public int getFilterDrawableId() {
        return filterDrawableId;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilterDrawableId(int filterDrawableId) {
        this.filterDrawableId = filterDrawableId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
