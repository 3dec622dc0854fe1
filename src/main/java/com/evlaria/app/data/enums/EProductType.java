package com.evlaria.app.data.enums;

/**
 * Product type as the preview detail gives it: a normal product, or one that is given away.
 */
public enum EProductType
{
    NORMAL, GIVEN
}
