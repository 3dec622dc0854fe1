/*
 * Names the two relation lists by the strings "follow" and "fans".
 */
package com.evlaria.app.data.enums;

public enum ERelationType
{

    RELATION_TYPE_FOLLOW("follow"),
    RELATION_TYPE_FANS("fans");

    public String getValue()
    {
        return mValue;
    }

    private String mValue;

    private ERelationType(String mValue)
    {
        this.mValue = mValue;
    }

    /**
     * Only an exact "follow" matches; null, "fans" and any other string all map to
     * RELATION_TYPE_FANS.
     */
    public static ERelationType value(String value)
    {
        if ("follow".equals(value))
        {
            return RELATION_TYPE_FOLLOW;
        }

        return RELATION_TYPE_FANS;
    }
}
