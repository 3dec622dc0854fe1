package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.PromotionTag;

import java.util.List;

public class GetProductListReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;
	
	private String keyword;
	private String maxPrice;
	private String minPrice;
	private long outCategoryId;
	private int pageNum;
	
	private List<PromotionTag> promotionTags;
	private String sort;
	private int tagId;
	private String userId;
	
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
	public long getOutCategoryId() {
		return outCategoryId;
	}

	/**
	 * @return the page
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * @return the promotionTags
	 */
	public List<PromotionTag> getPromotionTags() {
		return promotionTags;
	}

	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}

	/**
	 * @return the tagId
	 */
	public int getTagId() {
		return tagId;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		// A blank keyword is left out of the request entirely, though the field still keeps the
		// given value.
		if (!StringUtil.isBlank(keyword)) {
			add("keyword", keyword);
		}
	}

	/**
	 * @param maxPrice the maxPrice to set
	 */
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
		add("maxPrice", maxPrice);
	}

	/**
	 * @param minPrice the minPrice to set
	 */
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
		add("minPrice", minPrice);
	}

	/**
	 * @param outCategoryId the outCategoryId to set
	 */
	public void setOutCategoryId(long outCategoryId) {
		this.outCategoryId = outCategoryId;
		// A negative category id leaves the parameter out. 0 and above are sent, so 12 adds
		// outCategoryId=12.
		if (outCategoryId >= 0) {
			add("outCategoryId", String.valueOf(outCategoryId));
		}
	}

	/**
	 * @param pageNum the pageNum to set
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
		// The page goes under the key page, not pageNum. Negative values are skipped and 0 is
		// sent.
		if (pageNum >= 0) {
			add("page", String.valueOf(pageNum));
		}
	}

	/**
	 * @param promotionTags the promotionTags to set
	 */
	public void setPromotionTags(List<PromotionTag> promotionTags) {
		this.promotionTags = promotionTags;
		if(ListUtil.isNotEmpty(promotionTags)){
			for (int i = 0; i < promotionTags.size() ; i++) {
				// Each tag adds promotionTags[i] filled from its key, so two tags give
				// promotionTags[0] and promotionTags[1]. A null or empty list adds nothing.
				add("promotionTags[" + i + "]", promotionTags.get(i).getKey());
			}
		}
	}

	/**
	 * @param sort the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
		add("sort", sort);
	}

	/**
	 * @param tagId the tagId to set
	 */
	public void setTagId(int tagId) {
		this.tagId = tagId;
		// tagId is always added under the lowercase key tagid, including 0.
		add("tagid", String.valueOf(tagId));
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		// userId goes under the lowercase key userid, and only when it is not blank.
		if (!StringUtil.isBlank(userId)) {
			add("userid", userId);
		}
	}
}
