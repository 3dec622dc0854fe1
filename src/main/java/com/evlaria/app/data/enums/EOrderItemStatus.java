package com.evlaria.app.data.enums;

/**
 * No explicit codes: renaming a constant changes name() and reordering changes ordinal().
 */
public enum EOrderItemStatus
{
    NORMAL, // 正常
    REFUNDING, // 退款中
    CLOSED, // 退款成功，交易关闭
    CANCELLED
}
