package com.torbeno.android.sdk.future.upload.form;

/**
 * One file of a form upload: the form field it goes under, the file name sent, and the local
 * path it is read from.
 */
public class FormUploadFile {

    private String mField;
    private String mFileName;
    private String mFilePath;

    public FormUploadFile(String field, String fileName, String filePath) {
        mField = field;
        mFileName = fileName;
        mFilePath = filePath;
    }

    public String getField() {
        return mField;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
