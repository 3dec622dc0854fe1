package com.evlaria.app.data.bean.req;

import com.google.gson.Gson;
import com.evlaria.app.data.bean.base.BackAddrReq;

/**
 * Form for a brand application. Each setter both keeps the value in its field and adds it as a
 * request parameter. The getters only read the fields, so the fields and the parameters stay in
 * step only while values go through the setters.
 */
public class CommitApplyInfoReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private BackAddrReq addressJson;
	private String brandName;
	private String BrandPlace;
	private String brandStory;
	private String category;
	private String contactEmail;
	private String contactName;
	private String contactPhone;
	private String contactQQ;
	private String contactUrl;
	private String contactWeChat;
	private String identityCard;
	private String isSupportExchange;
	private String servicePhone;

	/**
	 *
	 * @return the addressJson
	 */
	public BackAddrReq getAddressJson() {
		return addressJson;
	}

	/**
	 *
	 * @return the brandName
	 */
	public String getBrandName() {
		return brandName;
	}
	/**
	 *
	 * @return the BrandPlace
	 */
	public String getBrandPlace() {
		return BrandPlace;
	}
	/**
	 *
	 * @return the brandStory
	 */
	public String getBrandStory() {
		return brandStory;
	}
	/**
	 *
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}
	/**
	 *
	 * @return the contactEmail
	 */
	public String getContactEmail() {
		return contactEmail;
	}
	/**
	 *
	 * @return the contactName
	 */
	public String getContactName() {
		return contactName;
	}
	/**
	 *
	 * @return the contactPhone
	 */
	public String getContactPhone() {
		return contactPhone;
	}
	/**
	 *
	 * @return the contactQQ
	 */
	public String getContactQQ() {
		return contactQQ;
	}
	/**
	 *
	 * @return the contactUrl
	 */
	public String getContactUrl() {
		return contactUrl;
	}
	/**
	 *
	 * @return the contactWeChat
	 */
	public String getContactWeChat() {
		return contactWeChat;
	}
	/**
	 *
	 * @return the identityCard
	 */
	public String getIdentityCard() {
		return identityCard;
	}
	/**
	 *
	 * @return the isSupportExchange
	 */
	public String getIsSupportExchange() {
		return isSupportExchange;
	}
	/**
	 *
	 * @return the servicePhone
	 */
	public String getServicePhone() {
		return servicePhone;
	}

	/**
	 *
	 * @param addressJson
	 *            the addressJson to set
	 */
	public void setAddressJson(BackAddrReq addressJson) {
		this.addressJson = addressJson;
		// The address is sent as one JSON string built by Gson from the BackAddrReq, not as
		// separate parameters. Gson turns a null address into the text "null".
		add("addressJson", new Gson().toJson(addressJson));
	}
	/**
	 *
	 * @param brandName
	 *            the brandName to set
	 */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
		add("brandName", brandName);
	}
	/**
	 *
	 * @param brandPlace
	 *            the BrandPlace to set
	 */
	public void setBrandPlace(String brandPlace) {
		// The field is spelled BrandPlace with a capital B, but the parameter key is brandPlace.
		// The key string, not the field name, decides what the server receives.
		BrandPlace = brandPlace;
		add("brandPlace", BrandPlace);
	}
	/**
	 *
	 * @param brandStory
	 *            the brandStory to set
	 */
	public void setBrandStory(String brandStory) {
		this.brandStory = brandStory;
		add("brandStory", brandStory);
	}
	/**
	 *
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
		add("category", category);
	}
	/**
	 *
	 * @param contactEmail
	 *            the contactEmail to set
	 */
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
		add("contactEmail", contactEmail);
	}
	/**
	 *
	 * @param contactName
	 *            the contactName to set
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
		add("contactName", contactName);
	}
	/**
	 *
	 * @param contactPhone
	 *            the contactPhone to set
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
		add("contactPhone", contactPhone);
	}
	/**
	 *
	 * @param contactQQ
	 *            the contactQQ to set
	 */
	public void setContactQQ(String contactQQ) {
		this.contactQQ = contactQQ;
		add("contactQQ", contactQQ);
	}
	/**
	 *
	 * @param contactUrl
	 *            the contactUrl to set
	 */
	public void setContactUrl(String contactUrl) {
		this.contactUrl = contactUrl;
		add("contactUrl", contactUrl);
	}
	/**
	 *
	 * @param contactWeChat
	 *            the contactWeChat to set
	 */
	public void setContactWeChat(String contactWeChat) {
		this.contactWeChat = contactWeChat;
		add("contactWeChat", contactWeChat);
	}
	/**
	 *
	 * @param identityCard
	 *            the identityCard to set
	 */
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
		add("identityCard", identityCard);
	}
	/**
	 *
	 * @param isSupportExchange
	 *            the isSupportExchange to set
	 */
	public void setIsSupportExchange(String isSupportExchange) {
		this.isSupportExchange = isSupportExchange;
		// isSupportExchange is a String, so its value is passed on exactly as given rather than as
		// a boolean.
		add("isSupportExchange", isSupportExchange);
	}
	/**
	 *
	 * @param servicePhone
	 *            the servicePhone to set
	 */
	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
		add("servicePhone", servicePhone);
	}
}
