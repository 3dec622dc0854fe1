package com.evlaria.app.data.enums;

/**
 * Os Type
 */
public enum EOsType
{
    /**
     * No explicit codes; name() and ordinal() are the only identifiers.
     */
    ANDROID, IOS
}
