/*
 * Binds BaseResponse to Void and carries its own paging data instead: a boxed Boolean flag, a
 * total held as a String rather than a number, and a List of DesignerAppVO records, each with a
 * plain getter and setter.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.DesignerAppVO;

import java.util.List;

public class GetDesignerDetailResp extends BaseResponse<Void> {
    private static final long serialVersionUID = 1L;
    
    /**
     * Boxed Boolean, so it stays null until set; its accessors are named getLastPage and
     * setLastPage.
     */
    private Boolean isLastPage;
    private String total;
    private List<DesignerAppVO> records;
    
    public Boolean getLastPage() {
        return isLastPage;
    }
    public List<DesignerAppVO> getRecords() {
        return records;
    }
    public String getTotal() {
        return total;
    }
    public void setLastPage(Boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
    public void setRecords(List<DesignerAppVO> records) {
        this.records = records;
    }
    public void setTotal(String total) {
        this.total = total;
    }

    
}
