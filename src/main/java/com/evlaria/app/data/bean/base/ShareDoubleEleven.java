/*
 * Serializable holder for a share card: a code URL, a figure URL and a Bitmap, the seller
 * nickname, a typeFrom tag and a list of ShareProduct_1111 entries. All are read and written
 * through plain getters and setters.
 */
package com.evlaria.app.data.bean.base;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class ShareDoubleEleven implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codeUrl;
	private String figureUrl;
	/**
	 * Transient, so Java serialization skips it. An instance read back from a stream has a null
	 * bitmap until setFigureBitmap is called again, while the other fields survive the round trip.
	 */
	private transient Bitmap figureBitmap;
	private String sellerNick;
	private String typeFrom;
	private List<ShareProduct_1111> productList;

	public ShareDoubleEleven() {

	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public Bitmap getFigureBitmap() {
		return this.figureBitmap;
	}

	public void setFigureBitmap(Bitmap figureBitmap) {
		this.figureBitmap = figureBitmap;
	}

	public String getSellerNick() {
		return sellerNick;
	}

	public void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}

	public String getTypeFrom() {
		return typeFrom;
	}

	public void setTypeFrom(String typeFrom) {
		this.typeFrom = typeFrom;
	}

	public List<ShareProduct_1111> getProductList() {
		return productList;
	}

	public void setProductList(List<ShareProduct_1111> productList) {
		this.productList = productList;
	}
}
