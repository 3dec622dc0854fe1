/*
 * Message kinds, each carrying an int code: getValue turns a kind into its code and valueOf(int)
 * turns a code back into a kind.
 */
package com.torbeno.android.evlaria.data.enums;

public enum EMessageType {

	/** 评论 */
	MESSAGE_TYPE_COMMENT(-100),
	/** 私信 */
	MESSAGE_TYPE_LETTER(-101),
	/** 粉了我 */
	MESSAGE_TYPE_FANSME(-102),
	
	/** 球朋邀请等 */
	MESSAGE_TYPE_LAUNCHER(2),

	/** 商品评论 */
	MESSAGE_TYPE_PRODUCT_COMMENT(300),

	/** 商品被喜欢 */
	MESSAGE_TYPE_PRODUCT_LIKED(400),

	/** 系统通知（商品） */
	MESSAGE_TYPE_SYSTEM_PRODUCT(1002),

	/** 系统通知（订单） */
	MESSAGE_TYPE_SYSTEM_ORDER(2502),

	/** 系统通知（活动） */
	MESSAGE_TYPE_SYSTEM_ACTIVITY(9002),

	/** 新专题 消息 */
	MESSAGE_TYPE_TOPIC(206),

	/** 留言评论 */
	MESSAGE_TYPE_ORDER_LEAEVE(200),

	/** 话题点赞 */
	MESSAGE_TYPE_TOPIC_LIKE(201),

	/** 话题评论 */
	MESSAGE_TYPE_TOPIC_COMMENT(202);

	private int mValue;

	private EMessageType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Each of the 13 constants has its own case, listed in no particular order. A new constant
	 * also needs a case here, or its code will map to MESSAGE_TYPE_COMMENT.
	 */
	public static EMessageType valueOf(int value) {
		switch (value) {
		case 200:
			return MESSAGE_TYPE_ORDER_LEAEVE;
		case 201:
			return MESSAGE_TYPE_TOPIC_LIKE;
		case 202:
			return MESSAGE_TYPE_TOPIC_COMMENT;
		case 1002:
			return MESSAGE_TYPE_SYSTEM_PRODUCT;
		case 2502:
			return MESSAGE_TYPE_SYSTEM_ORDER;
		case 9002:
			return MESSAGE_TYPE_SYSTEM_ACTIVITY;
		case -100:
			return MESSAGE_TYPE_COMMENT;
		case 400:
			return MESSAGE_TYPE_PRODUCT_LIKED;
		case 300:
			return MESSAGE_TYPE_PRODUCT_COMMENT;
		case -101:
			return MESSAGE_TYPE_LETTER;
		case -102:
			return MESSAGE_TYPE_FANSME;
		case 2:
			return MESSAGE_TYPE_LAUNCHER;
		case 206 :
			return MESSAGE_TYPE_TOPIC;
		// An unknown code such as 500 gives MESSAGE_TYPE_COMMENT, the same result as -100, so
		// unknown codes cannot be told apart from comments after mapping.
		default:
			return MESSAGE_TYPE_COMMENT;
		}
	}
}
