/*
 * Lists trade or payment types, each carrying a Chinese display label read through getShowStr.
 */
package com.evlaria.app.data.enums;

/**
 * Order Type
 */
public enum EOrderType
{
    DIRECT("即时到帐"), PREORDER("预定交易"), DANBAO("担保交易") , COD("货到付款") ;

    private String showStr;

    private EOrderType(String showStr)
    {
        this.showStr = showStr;
    }

    public String getShowStr()
    {
        return showStr;
    }

    /**
     * Changes the label on the shared constant for every caller in the process.
     */
    public void setShowStr(String showStr)
    {
        this.showStr = showStr;
    }

}
