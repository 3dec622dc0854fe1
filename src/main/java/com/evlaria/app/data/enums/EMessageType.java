package com.evlaria.app.data.enums;

/**
 * Message kinds keyed by integer code. Declaration order does not follow the codes, so ordinal is
 * no guide to the code.
 */
public enum EMessageType
{

    /**
     * Negative codes sit beside positive ones; getValue returns exactly the number given here.
     */
    MESSAGE_TYPE_COMMENT(-100),
    
    MESSAGE_TYPE_FANSME(-102),

    /**
     * 主题 <br>
     * 首页发新话题 system
     */
    MESSAGE_TYPE_LAUNCHER(2),

    /**
     * 订单消息 <br>
     * 订单留言 private
     */
    MESSAGE_TYPE_ORDER_LEAEVE(200),

    /**
     * 主题 <br>
     * 主题被赞 push
     */
    MESSAGE_TYPE_TOPIC_LIKE(201),

    /**
     * 主题 <br>
     * 主题被评论 push
     */
    MESSAGE_TYPE_TOPIC_COMMENT(202),

    /**
     * 主题的私信
     */
    MESSAGE_TYPE_LETTER(205),

    /**
     * 主题 <br>
     * 用户关注的位置发布一个新的主题 private
     */
    MESSAGE_TYPE_TOPIC(206),

    /**
     * 帖子 <br>
     * 帖子被关注的人评论 push
     */
    MESSAGE_TYPE_POST_COMMENT(207),

    /**
     * 帖子 <br>
     * 帖子被关注的人点赞 private
     */
    MESSAGE_TYPE_POST_LIKED(208),

    /**
     * 消息助手----主题 <br>
     * 关注用户 关注位置 有新帖子
     */
    MESSAGE_TYPE_POST_NEW(210),

    /**
     * 产品 <br>
     * 产品被评论 push
     */
    MESSAGE_TYPE_PRODUCT_COMMENT(300),

    /**
     * 产品 <br>
     * 商品被赞 push
     */
    MESSAGE_TYPE_PRODUCT_LIKED(400),

    /**
     * 橱窗相关消息<br>
     * 橱窗审核通过/不通过
     */
    MESSAGE_TYPE_SYSTEM_ORDER(2502),

    /**
     * 荐品相关消息<br>
     * 上下架相关信息
     */
    MESSAGE_TYPE_SYSTEM_PRODUCT(1002),

    /**
     * 邀请好友注册成功<br>
     * 当邀请好友成功，给邀请人发此条消息
     */
    MESSAGE_TYPE_INVITE_CODE(4002),

    /**
     * 系统活动通知
     */
    MESSAGE_TYPE_SYSTEM_ACTIVITY(9002),

    /**
     * 消息助手----订单消息 <br>
     * 告诉商家/买家，买家已提交订单 publish
     */
    MESSAGE_TYPE_KEFU_HELP(211),

    /**
     * 消息助手----订单消息 <br>
     * 买家确认收货 publish
     */
    MESSAGE_TYPE_BUYER_ORDER(212),

    /**
     * 消息助手----订单消息 <br>
     * 商家发货 publish
     */
    MESSAGE_TYPE_SELLER_ORDER(213),

    /**
     * 消息助手----订单消息 <br>
     * 买家提交退款申请 publish
     */
    MESSAGE_TYPE_BUYER_REFUND_PROGRESS(214),

    /**
     * 消息助手----订单消息 <br>
     * 通知商家买家提交退款申请 publish
     */
    MESSAGE_TYPE_SELLER_REFUND_PROGRESS(215),

    /**
     * 系统消息----商品消息 <br>
     * 通知商家产品未通过 push
     */
    MESSAGE_TYPE_PRODUCT_NO_PASS(216);

    public int getValue()
    {
        return mValue;
    }

    private int mValue;

    private EMessageType(int value)
    {
        mValue = value;
    }

    /**
     * Code-to-type lookup, overloading the built-in valueOf(String); it never returns null.
     */
    public static EMessageType valueOf(int value)
    {
        switch (value)
        {
        case 200:
            return EMessageType.MESSAGE_TYPE_ORDER_LEAEVE;
        case 201:
            return EMessageType.MESSAGE_TYPE_TOPIC_LIKE;
        case 202:
            return EMessageType.MESSAGE_TYPE_TOPIC_COMMENT;
        case 2:
            return EMessageType.MESSAGE_TYPE_LAUNCHER;
        case 300:
            return EMessageType.MESSAGE_TYPE_PRODUCT_COMMENT;
        case 1002:
            return EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT;
        case 2502:
            return EMessageType.MESSAGE_TYPE_SYSTEM_ORDER;
        case 4002:
            return EMessageType.MESSAGE_TYPE_INVITE_CODE;
        case 400:
            return EMessageType.MESSAGE_TYPE_PRODUCT_LIKED;
        case 9002:
            return EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY;
        case 211:
            return EMessageType.MESSAGE_TYPE_KEFU_HELP;
        case -100:
            return EMessageType.MESSAGE_TYPE_COMMENT;
        case 206:
            return EMessageType.MESSAGE_TYPE_TOPIC;
        case 205:
            return EMessageType.MESSAGE_TYPE_LETTER;
        case -102:
            return EMessageType.MESSAGE_TYPE_FANSME;
        // Any code without a case, including values declared above that have none, resolves to
        // MESSAGE_TYPE_COMMENT.
        default:
            return EMessageType.MESSAGE_TYPE_COMMENT;
        }
    }
}
