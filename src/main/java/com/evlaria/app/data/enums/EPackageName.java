/*
 * Assigns each app screen a fixed integer, read through getValue. The values run from 1 for the
 * splash screen to 20, with no gaps or repeats.
 */
package com.evlaria.app.data.enums;

public enum EPackageName
{

    /**
     * 启动页
     */
    ACTIVITY_SPLASH(1),

    /**
     * 主页
     */
    ACTIVITY_MAIN(2),

    /**
     * 主题详情页
     */
    ACTIVITY_TOPIC_DETAIL(3),

    /**
     * 主题详情更多页
     */
    ACTIVITY_TOPIC_MORE(4),

    /**
     * 产品详情页
     */
    ACTIVITY_PRODUCT_DETAIL(5),
    
    /**
     * 主题列表页
     */
    ACTIVITY_TOPIC_DETAIL_LIST(6),
    
    /**
     * 用户主页
     */
    ACTIVITY_NORMAL_USER(7),
    
    /**
     * 精选列表
     */
    ACTIVITY_PRODUCT_CATALOG(8),
    
    /**
     * 订单详情页
     */
    ACTIVITY_ORDER_DETAIL(9),

    /**
     * 授权web页
     */
    ACTIVITY_AUTHED_WEB(10),
    
    /**
     * web
     */
    ACTIVITY_WEB(11),
    
    /**
     * 产品活动列表页
     */
    ACTIVITY_PRODUCT_ACTIVITES_LIST(12),
    
    /**
     * 登录
     */
    ACTIVITY_LOGIN(13),

    /**
     * weibo登录
     */
    ACTIVITY_WEIBO_LOGIN(14),

    /**
     * 香趣登录
     */
    ACTIVITY_XQLOGIN(15),

    /**
     * 我的消息
     */
    ACTIVITY_MYMESSAGE(16),
    
    /**
     * 发布主题页
     */
    ACTIVITY_NEW_TOPIC(17),
    
    /**
     * 搜索/热门话题页
     */
    ACTIVITY_SEARCH_HOT_TOPIC(18),
    
    ACTIVITY_FOLLOW(19),

    ACTIVITY_FANS(20);



    /**
     * Not final, because setValue can replace it after the constant is created.
     */
    private int value;

    private EPackageName(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Alters the shared constant itself, so every later getValue call anywhere in the process
     * returns the new number.
     */
    public void setValue(int value)
    {
        this.value = value;
    }
}
