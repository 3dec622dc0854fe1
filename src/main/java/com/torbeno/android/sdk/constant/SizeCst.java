/*
 * Byte counts for binary units: 1 KB is 1024 bytes, 1 MB is 1024 KB.
 */
package com.torbeno.android.sdk.constant;

public class SizeCst {

    public static final long KB = 1024;

    public static final long MB = 1024 * 1024;

    public static final long GB = 1024 * 1024 * 1024; 
    
    private SizeCst() {
    	
    }
}
