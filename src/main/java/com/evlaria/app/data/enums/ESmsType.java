package com.evlaria.app.data.enums;

/**
 * What a verification sms or picture code is for; callers send name() as the verifyFrom value.
 */
public enum ESmsType
{
    MODIFY_PHONE, SET_NEW_PWD_CODE, ORDER_CONFIRM, ORDER_DELAY_CONFIRM
}
