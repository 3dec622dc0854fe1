/*
 * Keeps a list of DesignerAppVO records in its own fields, together with a String total and a
 * Boolean last-page flag, while its BaseResponse payload type is Void.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.DesignerAppVO;

import java.util.List;

public class GetDesignerDetailResp extends BaseResponse<Void>{ 
	private static final long serialVersionUID = 1L;
	private List<DesignerAppVO> records;
	/**
	 * Total is held as text, so it has to be parsed before numeric use.
	 */
	private String total;
	/**
	 * Boxed Boolean, so getLastPage returns null when the flag was never set, and unboxing that
	 * null in a condition throws.
	 */
	private Boolean isLastPage;
	public List<DesignerAppVO> getRecords() {
		return records;
	} 
	public void setRecords(List<DesignerAppVO> records) {
		this.records = records;
	} 
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public Boolean getLastPage() {
		return isLastPage;
	}
	public void setLastPage(Boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	 
	
}
