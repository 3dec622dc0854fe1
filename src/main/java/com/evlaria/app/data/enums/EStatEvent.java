/*
 * Defines a fixed catalog of statistics events, each pairing an event id string, a Chinese display
 * label and a Chinese category label such as ordinary, API, click or tab event. Each constant
 * passes its three strings to the constructor, which stores them in fields that are read back only
 * through the three getters. Callers pick a constant and read its id, name or type. The enum
 * declares no lookup from an id string back to a constant, so such a mapping has to be built
 * elsewhere, for example by scanning values().
 */
package com.evlaria.app.data.enums;

/**
 * Constants are ordered as declared, and values() and ordinal() follow that order, so inserting an
 * entry in the middle shifts the ordinal of every constant after it.
 */
public enum EStatEvent {

    // 事件id、中文含义、事件类型对照表
    STAT_EVENT_ONLAUNCH("onLaunch", "闪屏启动", "普通事件"),
    STAT_EVENT_ONEXITAPP("onExitApp", "退出应用", "普通事件"),
    STAT_EVENT_ONEXITACCOUNT("onExitAccount", "退出帐号", "普通事件"),
    /**
     * Ids are plain strings in two styles, short p-prefixed codes like this one and camel-case on…
     * or touch… names, so nothing should assume one id pattern when parsing or grouping them.
     */
    STAT_EVENT_IMAGELODDING("p3_00010", "新图片加载事件", "普通事件"),
    /**
     * Like and unlike, and follow and defollow below, come as separate constants with their own
     * ids, all in the API category rather than the ordinary one.
     */
    STAT_EVENT_LIKE("p1_00011", "喜欢事件", "API事件"),
    STAT_EVENT_UNLIKE("p1_00012", "取消喜欢事件", "API事件"),
    STAT_EVENT_FOLLOW("p1_00061", "关注事件", "API事件"),
    STAT_EVENT_DEFOLLOW("p1_00062", "取消关注事件", "API事件"),
    // 想去登录
    STAT_EVENT_ONXQLOGIN("onXQLogin", "想去登录", "用户登入"),
    // 新登陆
    STAT_EVENT_ONNEWLOGINUI("onNewLoginUI", "新登陆", "普通事件"),
    // 微信登陆
    STAT_EVENT_ONWXLOGIN("onWXLogin", "微信登陆", "普通事件"),
    // QQ登陆
    STAT_EVENT_ONQQLOGIN("onQQLogin", "QQ登陆", "普通事件"),
    // 人人登陆
    STAT_EVENT_ONRENRENLOGIN("onRenRenLogin", "人人登陆", "普通事件"),
    // 豆瓣登陆
    STAT_EVENT_ONDOUBANLOGIN("onDouBanLogin", "豆瓣登陆", "普通事件"),
    // 新浪微博登录
    STAT_EVENT_ONSINAWEIBOLOGIN("onSinaWeiboLogin", "新浪微博登录", "用户登入"),

    /**
     * This constant and the next lack the STAT_EVENT_ prefix that most others carry, so any
     * matching on constant names by that prefix would miss them.
     */
    EVENT_LOGIN("p1_00020", "登录", "API事件"),
    /**
     * A single generic share id sits alongside the per-channel share constants that follow, each
     * of which has its own id.
     */
    EVENT_SHARE("share_event", "分享事件", "普通事件"),

    /**
     * One constant per share target, for example Weibo, WeChat friends, WeChat Moments and QQ
     * below, so each channel is counted under a separate id.
     */
    STAT_EVENT_ONSINAWEIBOSHARE("onSinaWeiboShare", "新浪微博分享", "普通事件"),
    STAT_EVENT_ONWXFRIENDSSHARE("onWXFriendsShare", "微信好友分享", "普通事件"),
    STAT_EVENT_ONWXMOMENTSSHARE("onWXMomentsShare", "微信朋友圈分享", "普通事件"),
    // QQ好友分享
    STAT_EVENT_ONQQSHARE("onQQShare", "QQ好友分享", "普通事件"),

    // 专题
    STAT_EVENT_ONTOPICLIST("onTopicList", "专题", "普通事件"),
    // 设计师
    STAT_EVENT_ONDESIGNER("onDesigner", "设计师", "普通事件"),


    // 逛 商品列表
    STAT_EVENT_ONPRODUCTLIST("onProductList", "逛商品", "普通事件"),

    // 用户
    STAT_EVENT_ONUSER("onUser", "用户", "普通事件"),

    // 话题
    STAT_EVENT_ONTALKS("onTalks", "话题", "普通事件"),

    // 专题详情
    STAT_EVENT_ONTOPICDETAIL("onTopicDetail", "专题详情", "普通事件"),

    // 更多商品列表
    STAT_EVENT_ONMORETOPICPRODUCT("onMoreTopicProduct", "更多商品列表", "普通事件"),

    // 商品分类
    STAT_EVENT_ONPRODUCTCATALOG("onProductCatalog", "商品分类", "普通事件"),

    // 查看分类商品列表
    STAT_EVENT_ONPRODUCTCATALOGITEM("onProductCatalogItem", "查看分类商品列表", "点击事件"),

    // 商品详情
    STAT_EVENT_ONPRODUCTDETAIL("onProductDetail", "商品详情", "普通事件"),

    // 活动商品列表
    STAT_EVENT_ONACTIVITY("onActivity", "活动商品列表", "普通事件"),

    // 订单列表
    STAT_EVENT_ONORDERLIST("onOrderList", "订单列表", "普通事件"),

    // 订单详情
    STAT_EVENT_ONORDERDETAIL("onOrderDetail", "订单详情", "普通事件"),

    // 购物车
    STAT_EVENT_ONCART("onCart", "购物车", "普通事件"),

    // 购买商品
    STAT_EVENT_ONBUYPRODUCT("onBuyProduct", "购买商品", "点击事件"),

    // 加入购物车
    STAT_EVENT_ONBUYCART("onBuyCart", "加入购物车", "点击事件"),

    // SKU选择
    STAT_EVENT_ONSKU("onSKU", "SKU选择", "普通事件"),

    // 订单支付
    STAT_EVENT_ONORDERPAY("onOrderPay", "订单支付", "普通事件"),

    // 查看我的话题
    STAT_EVENT_ONMYTALKS("onMyTalks", "查看我的话题", "tab事件"),

    // 查看发现话题
    STAT_EVENT_ONDISCOVERTALKS("onDiscoverTalks", "查看发现话题", "tab事件"),

    // 查看精选
    STAT_EVENT_ONCHOICE("onChoice", "查看精选", "tab事件"),

    // 查看大家喜欢
    STAT_EVENT_ONPEOPLELIKE("onPeopleLike", "查看大家喜欢", "tab事件"),

    // 查看独立设计师
    STAT_EVENT_ONINDIEDESIGNER("onIndieDesigner", "查看独立设计师", "tab事件"),

    // 查看手工匠人
    STAT_EVENT_ONHANDWORKER("onHandworker", "查看手工匠人", "tab事件"),

    // 查看买手
    STAT_EVENT_ONCOMPRADOR("onComprador", "查看买手", "tab事件"),

    // 普通用户
    STAT_EVENT_ONNORMALUSER("onNormalUser", "普通用户", "普通事件"),

    /**
     * An ordinary-category event with no leading comment; its label reads as the dynamic or feed
     * view.
     */
    STAT_EVENT_ONDYNAMIC("onDynamic", "动态", "普通事件"),

    // 查看话题
    STAT_EVENT_ONTOPICDETAILLIST("onTopicDetailList", "查看话题详情列表", "普通事件"),
    // 发布话题
    STAT_EVENT_ONPUBLISHTOPIC("onPublishTopic", "发布话题", "普通事件"),
    // 举报话题
    STAT_EVENT_ONREPORTTOPIC("onReportTopic", "举报话题", "普通事件"),
    // 话题帖子详情
    STAT_EVENT_ONTOPICITEMDETAIL("onTopicItemDetail", "话题帖子详情", "普通事件"),
    // 查看用户喜欢
    STAT_EVENT_ONUSERLIKELIST("onUserLikeList", "用户喜欢列表", "普通事件"),
    // 查看用户分享
    STAT_EVENT_ONUSERSHARE("onUserShare", "用户分享列表", "普通事件"),

    /**
     * These three use touch-prefixed ids and the click category, unlike the on-prefixed names
     * around them.
     */
    STAT_EVENT_TA_SHUO_TOUCH("touchTaShuo", "点击TA说", "点击事件"),
    STAT_EVENT_LIKE_PRODUCT("touchLikedProduct", "点击喜欢的好物", "点击事件"),
    STAT_EVENT_LIKE_TA_SHUO("touchLikedTaShuo", "点击喜欢的帖子", "点击事件"),

    // 添加收货地址页面
    STAT_EVENT_ADD_ADDRESS("addAddress", "添加收货地址", "普通事件"),
    // 选择优惠
    STAT_EVENT_SELECT_PRIVILEGE("selectPrivilege", "选择优惠", "普通事件"),
    // 拨打卖家电话
    STAT_EVENT_CALL_SELLER("callSeller", "拨打卖家电话", "普通事件"),
    // 付款失败
    STAT_EVENT_PAY_FAIL("payFail", "付款失败", "普通事件"),
    // 付款成功
    STAT_EVENT_PAY_SUCEESS("paySucess", "付款成功", "普通事件"),
    // 付款开始
    STAT_EVENT_PAY_START("payStart", "付款开始", "普通事件"),
    // 取消订单
    STAT_EVENT_CANCEL_ORDER("cancelOrder", "取消订单", "普通事件"),
    // 删除订单
    STAT_EVENT_DELETE_ORDER("deleteOrder", "删除订单", "普通事件"),

    // 订单评价
    STAT_EVENT_ONORDEREVALUATION("onOrderEvaluation", "订单评价", "普通事件"),
    // 搜索商品
    STAT_EVENT_ONSEARCHPRODUCT("onSearchProduct", "搜索商品", "点击事件"),
    // 搜索商品 keyWords
    STAT_EVENT_ONSEARCHPRODUCTK("onSearchProductKey", "搜索商品 keyWords", "点击事件"),
    // 一级类目
    STAT_EVENT_ONCATEGORY("onCategory", "一级类目", "点击事件"),
    // 二级类目
    STAT_EVENT_ONCATEGORYS("onCategorys", "二级类目", "点击事件"),
    // 查看图片大图
    STAT_EVENT_ONBIGIMAGE("onBigImage", "查看图片大图", "普通事件"),
    // 商品查看图片大图
    STAT_EVENT_ONNEWBIGIMAGE("onNewBigImage", "商品查看图片大图", "普通事件"),
    // 推送绑定失败
    STAT_EVENT_ONPUSHERROR("onPushError", "推送绑定失败", "普通事件"),

    //商品分享
    STAT_EVENT_PRODUCT_SHARE("onProductShare", "商品分享", "普通事件"),

    // HomeTab点击
    STAT_EVENT_HOME_TAB("onHomeTab", "HomeTab点击", "普通事件"),
    // 推荐设计师点击
    STAT_EVENT_RECOMMOND("onDescommondClick", "推荐设计师点击", "普通事件"),
    // 设计师分类点击
    STAT_EVENT_CATEGORY("onCategoryClick", "设计师分类点击", "普通事件"),
    // 设计师列表点击
    STAT_EVENT_DESIGNER_LIST("onDesignerListClick", "设计师列表点击", "普通事件"),
    // 设计师详情头像点击
    STAT_EVENT_DESIGNER_DETAIL_AVATAR("onDesignerAvatarClick", "设计师详情头像点击", "普通事件"),
    // 设计师作品点击
    STAT_EVENT_DESIGNER_DETAIL_PRODUCT("onDesignerProductClick", "设计师作品点击", "普通事件"),
    // 推荐tab点击
    STAT_EVENT_DESIGNER_TAB("onDesignTabClick", "推荐tab点击", "普通事件"),
    // 逛的banner点击
    STAT_EVENT_GUANG_BANNER("onGuangBannerClick", "逛的banner点击", "普通事件"),
    // 逛的banner查看全部点击
    STAT_EVENT_GUANG_BANNER_MORE("onGuangBannerMoreClick", "逛的banner查看全部点击", "普通事件"),
    // 逛的分类商品点击
    STAT_EVENT_CATEGORY_PRODUCT("onGuangCategoryProductClick", "逛的分类商品点击", "普通事件"),

    // 最后一个，空
    STAT_END("", "", "");

    /**
     * The identifier string for the event; it is set once in the constructor and returned by
     * getEvtId.
     */
    private String evtId;
    /**
     * Human-readable Chinese label for the event, returned by getEvtName.
     */
    private String evtName;
    /**
     * Category label shared by many constants, for example 普通事件 for ordinary events or 点击事件 for
     * clicks, returned by getEvtType.
     */
    private String evtType;

    /**
     * Enum constructors are implicitly private, so only the constant declarations above call this,
     * each with its three strings in id, name, type order.
     */
    EStatEvent(String evtId, String evtName, String evtType) {
        this.evtId = evtId;
        this.evtName = evtName;
        this.evtType = evtType;
    }

    /**
     * Returns the stored id unchanged, with no formatting or prefix added.
     */
    public String getEvtId() {
        return evtId;
    }

    /**
     * Returns the stored Chinese label as given in the declaration.
     */
    public String getEvtName() {
        return evtName;
    }

    /**
     * Returns the category string as given, so comparing types means comparing these exact
     * strings.
     */
    public String getEvtType() {
        return evtType;
    }
}
