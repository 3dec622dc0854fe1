/*
 * Lists analytics events as enum constants, each bound by the private constructor to an id string,
 * a Chinese display name and a category label, which are read back only through the three getters.
 * Ids are either on-prefixed names or p-coded strings such as p1_00011, and the category is set
 * per constant rather than by the section comment above it.
 */
package com.torbeno.android.evlaria.data.enums;

public enum EStatEvent {

    // 一般事件
    STAT_EVENT_ONLAUNCH("onLaunch", "闪屏启动", "普通事件"),
    STAT_EVENT_ONEXITAPP("onExitApp", "退出应用", "普通事件"),
    STAT_EVENT_ONEXITACCOUNT("onExitAccount", "退出帐号", "普通事件"),
    STAT_EVENT_IMAGELODDING("p3_00010", "新图片加载事件", "普通事件"),

    // API 事件
    STAT_EVENT_LIKE("p1_00011", "喜欢事件", "API事件"),
    /**
     * Constants in this section use p-coded ids rather than on-prefixed names; the like pair is
     * numbered 00011/00012 and the follow pair 00061/00062.
     */
    STAT_EVENT_UNLIKE("p1_00012", "取消喜欢事件", "API事件"),
    STAT_EVENT_FOLLOW("p1_00061", "关注事件", "API事件"),
    STAT_EVENT_DEFOLLOW("p1_00062", "取消关注事件", "API事件"),

    // 用户登入
    STAT_EVENT_ONXQLOGIN("onXQLogin", "想去登录", "用户登入"),
    /**
     * The type label comes only from the third argument: in this login section ONXQLOGIN and
     * ONSINAWEIBOLOGIN carry 用户登入, the other social logins carry 普通事件 and EVENT_LOGIN carries
     * API事件.
     */
    STAT_EVENT_ONNEWLOGINUI("onNewLoginUI", "新登陆", "普通事件"),
    STAT_EVENT_ONWXLOGIN("onWXLogin", "微信登陆", "普通事件"),
    STAT_EVENT_ONQQLOGIN("onQQLogin", "QQ登陆", "普通事件"),
    STAT_EVENT_ONRENRENLOGIN("onRenRenLogin", "人人登陆", "普通事件"),
    STAT_EVENT_ONDOUBANLOGIN("onDouBanLogin", "豆瓣登陆", "普通事件"),
    STAT_EVENT_ONSINAWEIBOLOGIN("onSinaWeiboLogin", "新浪微博登录", "用户登入"),
    EVENT_LOGIN("p1_00020", "登录", "API事件"),

    // 分享
    STAT_EVENT_ONSINAWEIBOSHARE("onSinaWeiboShare", "新浪微博分享", "普通事件"),
    STAT_EVENT_ONWXFRIENDSSHARE("onWXFriendsShare", "微信好友分享", "普通事件"),
    STAT_EVENT_ONWXMOMENTSSHARE("onWXMomentsShare", "微信朋友圈分享", "普通事件"),
    STAT_EVENT_ONQQSHARE("onQQShare", "QQ好友分享", "普通事件"),

    // 商品/分类/专题
    STAT_EVENT_ONTOPICLIST("onTopicList", "专题", "普通事件"),
    STAT_EVENT_ONDESIGNER("onDesigner", "设计师", "普通事件"),
    STAT_EVENT_ONPRODUCTLIST("onProductList", "逛商品", "普通事件"),
    STAT_EVENT_ONUSER("onUser", "用户", "普通事件"),
    STAT_EVENT_ONTALKS("onTalks", "话题", "普通事件"),
    STAT_EVENT_ONTOPICDETAIL("onTopicDetail", "专题详情", "普通事件"),
    STAT_EVENT_ONMORETOPICPRODUCT("onMoreTopicProduct", "更多商品列表", "普通事件"),
    STAT_EVENT_ONPRODUCTCATALOG("onProductCatalog", "商品分类", "普通事件"),
    /**
     * These four (catalog item, product search, buy product and add to cart) are the only
     * constants typed 点击事件.
     */
    STAT_EVENT_ONPRODUCTCATALOGITEM("onProductCatalogItem", "查看分类商品列表", "点击事件"),
    STAT_EVENT_ONPRODUCTSEARCH("onProductSearch", "搜索商品", "点击事件"),
    STAT_EVENT_ONPRODUCTDETAIL("onProductDetail", "商品详情", "普通事件"),
    STAT_EVENT_ONACTIVITY("onActivity", "活动商品列表", "普通事件"),
    STAT_EVENT_ONORDERLIST("onOrderList", "订单列表", "普通事件"),
    STAT_EVENT_ONORDERDETAIL("onOrderDetail", "订单详情", "普通事件"),
    STAT_EVENT_ONCART("onCart", "购物车", "普通事件"),
    STAT_EVENT_ONBUYPRODUCT("onBuyProduct", "购买商品", "点击事件"),
    STAT_EVENT_ONBUYCART("onBuyCart", "加入购物车", "点击事件"),
    STAT_EVENT_ONSKU("onSKU", "SKU选择", "普通事件"),
    STAT_EVENT_ONORDERPAY("onOrderPay", "订单支付", "普通事件"),
    STAT_EVENT_ONORDEREVALUATION("onOrderEvaluation", "订单评价", "普通事件"),

    // tab
    STAT_EVENT_ONMYTALKS("onMyTalks", "查看我的话题", "tab事件"),
    STAT_EVENT_ONDISCOVERTALKS("onDiscoverTalks", "查看发现话题", "tab事件"),
    STAT_EVENT_ONCHOICE("onChoice", "查看精选", "tab事件"),
    STAT_EVENT_ONPEOPLELIKE("onPeopleLike", "查看大家喜欢", "tab事件"),
    STAT_EVENT_ONINDIEDESIGNER("onIndieDesigner", "查看独立设计师", "tab事件"),
    STAT_EVENT_ONHANDWORKER("onHandworker", "查看手工匠人", "tab事件"),
    STAT_EVENT_ONCOMPRADOR("onComprador", "查看买手", "tab事件"),

    /**
     * Every constant from here to ONNEWBIGIMAGE sits under no section comment and carries 普通事件.
     */
    STAT_EVENT_ONNORMALUSER("onNormalUser", "普通用户", "普通事件"),
    STAT_EVENT_ONDYNAMIC("onDynamic", "动态", "普通事件"),
    STAT_EVENT_ONTOPICDETAILLIST("onTopicDetailList", "查看话题详情列表", "普通事件"),
    STAT_EVENT_ONPUBLISHTOPIC("onPublishTopic", "发布话题", "普通事件"),
    STAT_EVENT_ONREPORTTOPIC("onReportTopic", "举报话题", "普通事件"),
    STAT_EVENT_ONTOPICITEMDETAIL("onTopicItemDetail", "话题帖子详情", "普通事件"),
    STAT_EVENT_ONUSERLIKELIST("onUserLikeList", "用户喜欢列表", "普通事件"),
    STAT_EVENT_ONUSERSHARE("onUserShare", "用户分享列表", "普通事件"),
    STAT_EVENT_ONBIGIMAGE("onBigImage", "查看图片大图", "普通事件"),
    STAT_EVENT_ONNEWBIGIMAGE("onNewBigImage", "商品查看图片大图", "普通事件"),

    /**
     * The only constant with all three fields empty; it ends the list and holds the terminating
     * semicolon, so a constant added below it needs that semicolon changed to a comma.
     */
    STAT_END("", "", "");

    /**
     * No two constants share an evtId, so an id string matches at most one constant when compared
     * against values().
     */
    private String evtId;
    private String evtName;
    /**
     * Takes one of five non-empty labels (普通事件, API事件, 用户登入, 点击事件 or tab事件), or the empty string
     * for STAT_END.
     */
    private String evtType;

    /**
     * Runs once per constant during class initialization; the fields are not final, yet nothing in
     * this type writes them after this point.
     */
    private EStatEvent(String evtId, String evtName, String evtType) {
        this.evtId = evtId;
        this.evtName = evtName;
        this.evtType = evtType;
    }

    public String getEvtId() {
        return evtId;
    }

    public String getEvtName() {
        return evtName;
    }

    public String getEvtType() {
        return evtType;
    }
}
