/*
 * Designer bean whose counts are stored as strings but read as ints: getFansNum and getProductNum
 * return 0 for a blank value and otherwise parse it. setFansNum turns its int back into text,
 * while setProductNum takes a string unchanged, so a bad product count only fails when it is read.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;
import com.torbeno.android.sdk.utils.StringUtil;

import java.util.List;

public class DesignerAppVO extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private String designerID;// 设计师ID
	private String designerName;// 设计师名字
	private String headPortrait;// 设计师头像
	private String hasAttention;// 是否已关注
	/**
	 * The field is named products, but its accessors are getDesignerProducts and
	 * setDesignerProducts.
	 */
	private List<DesignerProductVO> products;
	private String fansNum;// 粉丝数
	private String productNum;// 商品数
	private String designerLabel;
	private String designerTag;
	private String isRecommend;// 是否推荐
	
	public String getDesignerID() {
		return designerID;
	}
	public String getDesignerLabel() {
		return designerLabel;
	}
	public String getDesignerName() {
		return designerName;
	}
	public List<DesignerProductVO> getDesignerProducts() {
		return products;
	}
	public String getDesignerTag() {
		return designerTag;
	}
	/**
	 * Example: null or blank gives 0, "120" gives 120, while " 12" or "1.2k" makes
	 * Integer.parseInt throw NumberFormatException, as does any value beyond the int range.
	 */
	public int getFansNum() {
		return StringUtil.isBlank(fansNum) ? 0 : Integer.parseInt(fansNum);
	}
	public String getHasAttention() {
		return hasAttention;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public String getIsRecommend() {
		return isRecommend;
	}
	public int getProductNum() {
		return StringUtil.isBlank(productNum) ? 0 : Integer.parseInt(productNum);
	}
	/**
	 * The setter spells the suffix Id while the field and getter use ID, so the accessor names
	 * differ in case.
	 */
	public void setDesignerId(String designerId) {
		this.designerID = designerId;
	}
	public void setDesignerLabel(String designerLabel) {
		this.designerLabel = designerLabel;
	}
	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}
	public void setDesignerProducts(List<DesignerProductVO> designerProducts) {
		this.products = designerProducts;
	}
	public void setDesignerTag(String designerTag) {
		this.designerTag = designerTag;
	}
	public void setFansNum(int fansNum) {
		this.fansNum = String.valueOf(fansNum);
	}
	public void setHasAttention(String hasAttention) {
		this.hasAttention = hasAttention;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	/**
	 * Stores the raw string unchecked; a non-numeric value surfaces only later, as a
	 * NumberFormatException from getProductNum.
	 */
	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}
	
	
}
