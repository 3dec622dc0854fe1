package com.torbeno.android.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * True when path names an existing file (not a folder).
     */
    public static boolean isFileExist(String path) {
        return !StringUtil.isBlank(path) && new File(path).isFile();
    }

    public static boolean isFolderExist(String path) {
        return !StringUtil.isBlank(path) && new File(path).isDirectory();
    }

    /**
     * Makes the folder and its missing parents. True when the folder exists afterwards.
     */
    public static boolean makeFolders(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Same as makeFolders.
     */
    public static boolean makeDirs(String path) {
        return makeFolders(path);
    }

    /**
     * Makes an empty file, and its folders, unless it exists. True when the file exists
     * afterwards.
     */
    public static boolean createFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !makeFolders(parent.getAbsolutePath())) {
            return false;
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (Exception e) {
            LogUtil.e("create file failure: " + path, e);
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds. True when nothing is left at path.
     */
    public static boolean deleteFile(String path) {
        if (StringUtil.isBlank(path)) {
            return true;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getAbsolutePath());
                }
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Copies the file at from to the path to, making its folders and replacing what is there.
     */
    public static boolean copyFile(String from, String to) {
        if (!isFileExist(from) || !createFile(to)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1;) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("copy file failure: " + from, e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.e("close failure", e);
            }
        }
    }

}
