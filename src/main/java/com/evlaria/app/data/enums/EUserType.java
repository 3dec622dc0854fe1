package com.evlaria.app.data.enums;

/**
 * User account type, stored as an int on User.
 */
public enum EUserType
{

    EVLARIA(0);

    public int getType()
    {
        return mType;
    }

    private int mType;

    private EUserType(int type)
    {
        this.mType = type;
    }
}
