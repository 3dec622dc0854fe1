/*
 * Serializable profile record for a designer: name, commission rate, contact and service channels,
 * status, brand details, several lists of image strings, guarantees and a refund address. Every
 * accessor passes its reference straight through with no copy and no check, so a list a caller
 * gets back and edits changes this object too. No serialVersionUID is declared, so the JVM
 * computes one from the class shape, and adding, removing or retyping a field changes it and
 * breaks reading older serialized data.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;
import java.util.List;

public class DesignerInfo implements Serializable {
    
    private String name;
    /**
     * The commission rate is kept as text; any arithmetic on it needs the caller to parse it
     * first.
     */
    private String commissionRate;
    private String contactQQ;
    private String servicePhone;
    /**
     * Status is a free string; no allowed set of values is enforced here.
     */
    private String status;
    
    /**
     * Each of these image lists holds one string per image, may be null, and is kept as the same
     * list object that was set.
     */
    private List<String> identityCardImgs;
    /**
     * Guarantee entries are stored as given; a null list is accepted.
     */
    private List<Guarantee> guarantees;
    private String brandName;
    private String brandPlace;
    private String designerType;
    private String authentication;
    private List<String> authorityImgs;
    private List<String> licenseImgs;
    private List<String> authenticationImgs;
    private List<String> workRoomImgs;
    private String contactPhone;
    private String contactName;
    
    private String serviceQQ;
    private String serviceWeChat;//字符串
    private String contactWeChat;//字符串
    private String bulletin;
    private String image;
    private String brandStory;
    /**
     * Typed as the request class BackAddrReq, whose own setters also add each field to its request
     * parameters; assigning a whole object here through setRefundAddress does not run those
     * setters again.
     */
    private BackAddrReq refundAddress;
    
    public String getAuthentication() {
        return authentication;
    }
    public List<String> getAuthenticationImgs() {
        return authenticationImgs;
    }
    public List<String> getAuthorityImgs() {
        return authorityImgs;
    }
    public String getBrandName() {
        return brandName;
    }
    public String getBrandPlace() {
        return brandPlace;
    }
    public String getBrandStory() {
        return brandStory;
    }
    public String getBulletin() {
        return bulletin;
    }
    public String getCommissionRate() {
        return commissionRate;
    }
    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }
    public String getContactQQ() {
        return contactQQ;
    }
    public String getContactWeChat() {
        return contactWeChat;
    }
    public String getDesignerType() {
        return designerType;
    }
    public List<Guarantee> getGuarantees() {
        return guarantees;
    }
    public List<String> getIdentityCardImgs() {
        return identityCardImgs;
    }
    public String getImage() {
        return image;
    }
    public List<String> getLicenseImgs() {
        return licenseImgs;
    }
    public String getName() {
        return name;
    }
    /**
     * Returns the stored object, or null when no refund address was set.
     */
    public BackAddrReq getRefundAddress() {
        return refundAddress;
    }
    public String getServicePhone() {
        return servicePhone;
    }
    public String getServiceQQ() {
        return serviceQQ;
    }
    public String getServiceWeChat() {
        return serviceWeChat;
    }
    public String getStatus() {
        return status;
    }
    public List<String> getWorkRoomImgs() {
        return workRoomImgs;
    }
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
    public void setAuthenticationImgs(List<String> authenticationImgs) {
        this.authenticationImgs = authenticationImgs;
    }
    public void setAuthorityImgs(List<String> authorityImgs) {
        this.authorityImgs = authorityImgs;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public void setBrandPlace(String brandPlace) {
        this.brandPlace = brandPlace;
    }
    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }
    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }
    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
    public void setContactQQ(String contactQQ) {
        this.contactQQ = contactQQ;
    }
    public void setContactWeChat(String contactWeChat) {
        this.contactWeChat = contactWeChat;
    }
    public void setDesignerType(String designerType) {
        this.designerType = designerType;
    }
    public void setGuarantees(List<Guarantee> guarantees) {
        this.guarantees = guarantees;
    }
    public void setIdentityCardImgs(List<String> identityCardImgs) {
        this.identityCardImgs = identityCardImgs;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setLicenseImgs(List<String> licenseImgs) {
        this.licenseImgs = licenseImgs;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setRefundAddress(BackAddrReq refundAddress) {
        this.refundAddress = refundAddress;
    }
    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }
    public void setServiceWeChat(String serviceWeChat) {
        this.serviceWeChat = serviceWeChat;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setWorkRoomImgs(List<String> workRoomImgs) {
        this.workRoomImgs = workRoomImgs;
    }
}
