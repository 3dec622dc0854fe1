/*
 * Maps message read states to integer codes, and valueOf(int) turns a code back into a constant.
 */
package com.evlaria.app.data.enums;

public enum EMessageStatus
{

    MESSAGE_STATUS_UNKNOWN(0),

    MESSAGE_STATUS_UNREAD(1),

    MESSAGE_STATUS_READ(2);

    public int getValue()
    {
        return mValue;
    }

    private int mValue;

    EMessageStatus(int value)
    {
        mValue = value;
    }

    /**
     * Any value other than 1 or 2, including 0, yields MESSAGE_STATUS_UNKNOWN, so unexpected input
     * never throws.
     */
    public static EMessageStatus valueOf(int value)
    {
        switch (value)
        {
        case 1:
            return EMessageStatus.MESSAGE_STATUS_UNREAD;
        case 2:
            return EMessageStatus.MESSAGE_STATUS_READ;
        default:
            return EMessageStatus.MESSAGE_STATUS_UNKNOWN;
        }
    }
}
