/*
 * Request bean for a message with content, group, order, product and user ids plus a user type.
 * Each setter stores its field and passes the value to the inherited add under a key equal to the
 * field name, and the getters only read the fields. A value set directly on a field never reaches
 * add.
 */
package com.evlaria.app.data.bean.req;

public class SendLeaveMsgReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;

    private String content;
    private String groupId;
    private String orderId;
    private String productId;
    private String userId;
    /**
     * The user type starts at 0 in the field, but it reaches add only when setUserType is called.
     */
    private int userType;

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
        add("groupId", groupId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        add("orderId", orderId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
        add("productId", productId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

    public void setUserType(int userType) {
        this.userType = userType;
        // The int is converted with String.valueOf, so 3 is passed as "3".
        add("userType", String.valueOf(userType));
    }

}
