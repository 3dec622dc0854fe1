/*
 * Request for posting a product comment. Each setter stores its field and records it with add,
 * with ints and booleans turned into text. images is the exception and is kept only in its field.
 */
package com.evlaria.app.data.bean.req;

import java.util.List;

public class ProductEvalutionReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            productId;

    private String            quoteId;

    /**
     * Defaults to 0 in the field only; nothing is recorded until setFromType runs.
     */
    private int               fromType;

    private String            orderId;

    private String            comment;
    
    /**
     * Defaults to false; no shared key is recorded until setShareFlag runs.
     */
    private boolean           shareFlag;

    private String            thirdId;

    /**
     * setImages records nothing with add, so the list is available only through getImages.
     */
    private List<String>      images           = null;

    public String getComment() {
        return comment;
    }

    public int getFromType() {
        return fromType;
    }

    public List<String> getImages() {
        return images;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getQuoteId() {
        return quoteId;
    }
    
    public boolean isShareFlag() {
		return shareFlag;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setComment(String comment) {
        this.comment = comment;
        this.add("comment", comment);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
        // fromType is recorded as decimal text, so 2 becomes "2".
        this.add("fromType", fromType + "");
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        this.add("orderId", orderId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
        this.add("productId", productId);
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
        this.add("quoteId", quoteId);
    }
    
    public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
		// Recorded under the key shared, not shareFlag, as "true" or "false".
		this.add("shared", shareFlag + "");
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
		this.add("thirdId", thirdId);
	}
}
