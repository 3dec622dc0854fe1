/*
 * Relative folder names under one hidden app folder; each is DIR_APP plus a subfolder, so changing
 * DIR_APP moves them all.
 */
package com.torbeno.android.sdk.constant;

/**
 * Folders under the storage root (see StorageUtil), one for each kind of file.
 */
public class FileCst {

    /**
     * The leading dot makes the folder hidden on Unix-style file systems.
     */
    public static final String DIR_APP = ".evlaria";

    public static final String DIR_IMAGE = DIR_APP + "/image";
    public static final String DIR_AUDIO = DIR_APP + "/audio";
    public static final String DIR_VIDEO = DIR_APP + "/video";
    public static final String DIR_TXT = DIR_APP + "/txt";
    public static final String DIR_LOG = DIR_APP + "/log";
    public static final String DIR_ZIP = DIR_APP + "/zip";
    public static final String DIR_APK = DIR_APP + "/apk";
    public static final String DIR_DATA = DIR_APP + "/data";
    public static final String DIR_CACHE = DIR_APP + "/cache";
    public static final String DIR_UNKNOWN = DIR_APP + "/unknown";

    /**
     * Holds only constants and is never instantiated.
     */
    private FileCst() {

    }
}
