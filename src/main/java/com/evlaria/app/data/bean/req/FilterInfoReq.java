package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.PromotionTag;

import java.util.List;

/**
 * Unlike GetProductListReq, every string setter here adds its value without a check, and
 * outCategoryId is a String rather than a long.
 */
public class FilterInfoReq extends BaseXQReq {
	
	private String brandId;
	private String keyword;
	private String maxPrice;
	private String minPrice;
	private String outCategoryId;
	private List<PromotionTag> promotionTags;
	private String sort;
	private String tagid;
	/**
	 * @return the brandId
	 */
	public String getBrandId() {
		return brandId;
	}
	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * @return the maxPrice
	 */
	public String getMaxPrice() {
		return maxPrice;
	}
	/**
	 * @return the minPrice
	 */
	public String getMinPrice() {
		return minPrice;
	}
	/**
	 * @return the outCategoryId
	 */
	public String getOutCategoryId() {
		return outCategoryId;
	}
	/**
	 * @return the promotionTags
	 */
	public List<PromotionTag> getPromotionTags() {
		return promotionTags;
	}
	public String getSort() {
		return sort;
	}
	/**
	 * @return the tagid
	 */
	public String getTagid() {
		return tagid;
	}
	/**
	 * @param brandId the brandId to set
	 */
	public void setBrandId(String brandId) {
		this.brandId = brandId;
		add("brandId",brandId);
	}
	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		add("keyword",keyword);
	}
	/**
	 * @param maxPrice the maxPrice to set
	 */
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
		add("maxPrice",maxPrice);
	}
	/**
	 * @param minPrice the minPrice to set
	 */
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
		add("minPrice",minPrice);
	}
	/**
	 * @param outCategoryId the outCategoryId to set
	 */
	public void setOutCategoryId(String outCategoryId) {
		this.outCategoryId = outCategoryId;
		add("outCategoryId",outCategoryId);
	}
	public void setPromotionTags(List<PromotionTag> promotionTags) {
		this.promotionTags = promotionTags;
		// A null or empty list adds nothing. Otherwise each tag becomes an indexed parameter, so
		// two tags add pomotionTags[0] and pomotionTags[1].
		if (ListUtil.isNotEmpty(promotionTags)) {
			for (int i = 0; i < promotionTags.size(); i++) {
				// The key prefix here is pomotionTags and the value comes from getValue().
				// GetProductListReq instead sends promotionTags keys filled from getKey(), so the
				// two lists are not interchangeable.
				add("pomotionTags[" + i + "]", promotionTags.get(i).getValue());
			}
		}
	}
	public void setSort(String sort) {
		this.sort = sort;
		add("sort",sort);
	}
	/**
	 * @param tagid the tagid to set
	 */
	public void setTagid(String tagid) {
		this.tagid = tagid;
		add("tagid",tagid);
	}
	
}
