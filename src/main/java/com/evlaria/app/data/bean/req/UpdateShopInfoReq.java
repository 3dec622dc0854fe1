/*
 * Collects edits to a shop profile and turns each non-empty value into a request parameter at the
 * moment its setter runs. A string goes in under its field name only if StringUtil.isNotBlank
 * passes. Image lists are flattened into indexed keys, guarantees contribute only the keys of
 * enabled entries, and the refund address is sent as one JSON string. A setter never removes
 * anything, so setting a field to blank after an earlier value leaves whatever was added before in
 * place.
 */
package com.evlaria.app.data.bean.req;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.BackAddrReq;
import com.evlaria.app.data.bean.base.Guarantee;

import java.util.List;

public class UpdateShopInfoReq extends BaseXQReq {
    // 店铺公告
    private String bulletin;
    private String image;// 头像
    private String name;// 店铺名称
    private String brandName;// 品牌名称
    private String servicePhone;// 客服电话
    private String serviceQQ;// 商家qq
    private String serviceWeChat;// 商家微信
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    private String contactQQ;// 联系qq
    private String contactWeChat;// 联系微信
    private String brandStory;// 品牌故事
    private String brandPlace;// 品牌产地

    private String authentication;// 认证情况
    private String designerType;// 设计师类型
    /**
     * The field keeps the whole list, enabled or not; only enabled entries turn into parameters in
     * setGuarantees.
     */
    private List<Guarantee> guarantees;// 保障说明 List
    /**
     * Stored as an object but sent as a single JSON string, not as separate address keys.
     */
    private BackAddrReq refundAddress;// 退货地址

    // 图片
    private List<String> workRoomImgs;// 工作室照片
    private List<String> licenseImgs;// 执业证书照片
    private List<String> identityCardImgs;// 身份证认证照片
    private List<String> authorityImgs;// 授权资质照片
    private List<String> authenticationImgs;// 认证照片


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


    public List<String> getWorkRoomImgs() {
        return workRoomImgs;
    }


    public void setAuthentication(String authentication) {
        this.authentication = authentication;
        // A null, empty or whitespace-only value is kept in the field but not added, so the
        // request leaves out the key instead of sending it blank; every other string setter here
        // works the same way.
        if (StringUtil.isNotBlank(authentication)) add("authentication", authentication);
    }


    public void setAuthenticationImgs(List<String> authenticationImgs) {
        this.authenticationImgs = authenticationImgs;
        // An empty or null list adds nothing.
        if (ListUtil.isNotEmpty(authenticationImgs)) {
            // Each element gets its own indexed key: two URLs give authenticationImgs[0] and
            // authenticationImgs[1].
            for (int i = 0; i < authenticationImgs.size(); i++) {
                // Elements are not checked, so a blank entry inside a non-empty list is still
                // added at its index.
                add("authenticationImgs[" + i + "]", authenticationImgs.get(i));
            }
        }
    }


    public void setAuthorityImgs(List<String> authorityImgs) {
        this.authorityImgs = authorityImgs;
        if (ListUtil.isNotEmpty(authorityImgs)) {
            for (int i = 0; i < authorityImgs.size(); i++) {
                // This uses the same indexed flattening as authenticationImgs, under the prefix
                // authorityImgs.
                add("authorityImgs[" + i + "]", authorityImgs.get(i));
            }
        }
    }


    public void setBrandName(String brandName) {
        this.brandName = brandName;
        if (StringUtil.isNotBlank(brandName)) add("brandName", brandName);
    }


    public void setBrandPlace(String brandPlace) {
        this.brandPlace = brandPlace;
        if (StringUtil.isNotBlank(brandPlace)) add("brandPlace", brandPlace);
    }


    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
        if (StringUtil.isNotBlank(brandStory)) add("brandStory", brandStory);
    }


    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
        // The bulletin text is sent as given once it has at least one non-whitespace character; no
        // trimming happens here.
        if (StringUtil.isNotBlank(bulletin)) add("bulletin", bulletin);
    }


    public void setContactName(String contactName) {
        this.contactName = contactName;
        if (StringUtil.isNotBlank(contactName)) add("contactName", contactName);
    }


    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
        if (StringUtil.isNotBlank(contactPhone)) add("contactPhone", contactPhone);
    }


    public void setContactQQ(String contactQQ) {
        this.contactQQ = contactQQ;
        if (StringUtil.isNotBlank(contactQQ)) add("contactQQ", contactQQ);
    }


    public void setContactWeChat(String contactWeChat) {
        this.contactWeChat = contactWeChat;
        if (StringUtil.isNotBlank(contactWeChat)) add("contactWeChat", contactWeChat);
    }


    public void setDesignerType(String designerType) {
        this.designerType = designerType;
        if (StringUtil.isNotBlank(designerType)) add("designerType", designerType);
    }


    public void setGuarantees(List<Guarantee> guarantees) {
        this.guarantees = guarantees;
        // ListUtil.isNotEmpty guards the loop, so a null or empty list adds no guarantee keys.
        if (ListUtil.isNotEmpty(guarantees)) {
            // The index comes from the position in the full list, not from a count of enabled
            // entries. With three guarantees where only the second is disabled, the keys are
            // guarantees[0] and guarantees[2], and index 1 is never added.
            for (int i = 0; i < guarantees.size(); i++) {
                // Each element must be non-null, because isEnable is called on it directly.
                if (guarantees.get(i).isEnable()) {
                    // Only the guarantee's key is sent, not the whole object.
                    add("guarantees[" + i + "]", guarantees.get(i).getKey());
                }
            }
        }
    }


    public void setIdentityCardImgs(List<String> identityCardImgs) {
        this.identityCardImgs = identityCardImgs;
        if (ListUtil.isNotEmpty(identityCardImgs)) {
            for (int i = 0; i < identityCardImgs.size(); i++) {
                // Identity card images are flattened the same way, one indexed key per element.
                add("identityCardImgs[" + i + "]", identityCardImgs.get(i));
            }
        }
    }


    public void setImage(String image) {
        this.image = image;
        // The avatar value goes out under the key image, the same spelling as the field.
        if (StringUtil.isNotBlank(image)) add("image", image);
    }


    public void setLicenseImgs(List<String> licenseImgs) {
        this.licenseImgs = licenseImgs;
        if (ListUtil.isNotEmpty(licenseImgs)) {
            for (int i = 0; i < licenseImgs.size(); i++) {
                // Each license image is added under licenseImgs with its list index.
                add("licenseImgs[" + i + "]", licenseImgs.get(i));
            }
        }
    }


    public void setName(String name) {
        this.name = name;
        if (StringUtil.isNotBlank(name)) add("name", name);
    }


    public void setRefundAddress(BackAddrReq refundAddress) {
        this.refundAddress = refundAddress;
        // A new Gson instance turns the whole address into one JSON text under the single key
        // refundAddress; a null address adds nothing.
        if (refundAddress != null) add("refundAddress", new Gson().toJson(refundAddress));
    }


    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
        if (StringUtil.isNotBlank(servicePhone)) add("servicePhone", servicePhone);
    }


    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
        if (StringUtil.isNotBlank(serviceQQ)) add("serviceQQ", serviceQQ);
    }


    public void setServiceWeChat(String serviceWeChat) {
        this.serviceWeChat = serviceWeChat;
        if (StringUtil.isNotBlank(serviceWeChat)) add("serviceWeChat", serviceWeChat);
    }


    public void setWorkRoomImgs(List<String> workRoomImgs) {
        this.workRoomImgs = workRoomImgs;
        if (ListUtil.isNotEmpty(workRoomImgs)) {
            for (int i = 0; i < workRoomImgs.size(); i++) {
                // Workroom photos are flattened into workRoomImgs[0], workRoomImgs[1] and so on;
                // an empty list sends none.
                add("workRoomImgs[" + i + "]", workRoomImgs.get(i));
            }
        }
    }
}
