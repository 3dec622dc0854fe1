/*
 * Collects the data for a product evaluation: product, comment, quote, order, third-party id,
 * source type, share flag and a list of images. Each setter except setImages stores its value and
 * forwards it to the inherited add, and int and boolean values are turned into text first. Most
 * keys repeat the field name.
 */
package com.torbeno.android.evlaria.data.bean.req;

import java.util.List;

@SuppressWarnings("serial")
public class ProductEvalutionReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String productId ;
	private String comment ;
	private String quoteId ;
	private String orderId ;
	private List<String> images ;
	private String thirdId ;
	private int fromType ;
	private boolean shareFlag;

	public boolean isShareFlag() {
		return shareFlag;
	}

	public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
		// The flag goes out under the key "shared", not "shareFlag", as the text "true" or
		// "false".
		super.add("shared", shareFlag+"");
	}

	public String getProductId() {
		return productId;
	}
	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
		super.add("thirdId", thirdId);
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
		// The int is converted by concatenation, so a fromType of 3 is added as "3".
		super.add("fromType", fromType+"");
	}

	public void setProductId(String productId) {
		this.productId = productId;
		super.add("productId", productId);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
		super.add("comment", comment);
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
		super.add("quoteId", quoteId);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		super.add("orderId", orderId);
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		// This setter only assigns the field and does not call add.
		this.images = images;
	}


}
