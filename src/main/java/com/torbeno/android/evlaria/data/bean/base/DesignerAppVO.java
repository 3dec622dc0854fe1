/*
 * Holds one designer's profile as strings, plus a list of DesignerProductVO items, behind plain
 * getters and setters. Two counts are stored as text but read back as int: each getter parses the
 * stored string on every call, so a value must be set before it is read.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class DesignerAppVO extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private String designerID;
	
	private String designerName;
	
	private String headPortrait;
	
	private String designerLabel;
	
	/**
	 * Stored as text; getProductNum parses it again on each read.
	 */
	private String productNum;
	
	private String fansNum;
	
	private String hasAttention;
	
	private String isRecommend;
	
	private List<DesignerProductVO> products;
	
	private String designerTag;

	public String getDesignerID() {
		return designerID;
	}

	public void setDesignerId(String designerID) {
		this.designerID = designerID;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getDesignerLabel() {
		return designerLabel;
	}

	public void setDesignerLabel(String designerLabel) {
		this.designerLabel = designerLabel;
	}

	/**
	 * Integer.parseInt turns "12" into 12 and throws NumberFormatException when the field is unset
	 * or is not a decimal integer.
	 */
	public int getProductNum() {
		return Integer.parseInt(productNum);
	}

	/**
	 * String.valueOf returns a non-null argument unchanged and turns null into the text "null",
	 * which getProductNum then rejects with NumberFormatException.
	 */
	public void setProductNum(String productNum) {
		this.productNum = String.valueOf(productNum);
	}

	public int getFansNum() {
		return Integer.parseInt(fansNum);
	}

	/**
	 * Takes an int and stores its decimal text, so a value set here always parses back: 120
	 * becomes "120" and getFansNum returns 120.
	 */
	public void setFansNum(int fansNum) {
		this.fansNum = String.valueOf(fansNum);
	}

	public String getDesignerTag() {
		return designerTag;
	}

	public void setDesignerTag(String designerTag) {
		this.designerTag = designerTag;
	}

	public String getHasAttention() {
		return hasAttention;
	}

	public void setHasAttention(String hasAttention) {
		this.hasAttention = hasAttention;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	/**
	 * The products field starts null and is assigned only through setDesignerProducts, which
	 * stores the list reference as passed.
	 */
	public List<DesignerProductVO> getDesignerProducts() {
		return products;
	}

	public void setDesignerProducts(List<DesignerProductVO> mDesignerProducts) {
		this.products = mDesignerProducts;
	}
}
