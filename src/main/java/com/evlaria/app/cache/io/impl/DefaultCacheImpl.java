/*
 * Stores one Cache record per key as a file under the root directory and reads it back. writeCache
 * writes the fields in a fixed order: header bytes, key length and key, tag length and tag, expire
 * time, then body length and body. getCache reads them back in that same order, so a change to the
 * layout in one method needs the matching change in the other. Both methods are synchronized on
 * the instance, so a read and a write through the same object cannot interleave.
 */
package com.evlaria.app.cache.io.impl;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.cache.data.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class DefaultCacheImpl extends BaseCacheImpl {

    public DefaultCacheImpl(String root) {
        super(root);
    }

    /**
     * Returns true only after every field has been written and the stream closed. Any exception,
     * including the file-creation failures thrown below, is printed and turns into false.
     */
    @Override
    public synchronized boolean writeCache(String key, Cache cache) {
        boolean success = false;
        ByteBuffer byteBuffer = null;
        ObjectOutputStream oos = null;
        try {
            // The path is the root, a separator and getFileName(key); getCache builds it the same
            // way, so both methods resolve the same file for a key.
            String filePath = getRoot() + File.separator + getFileName(key);
            LogUtil.d("------> writeCache=" + filePath);
            // A missing file is created first; if creation fails, the IllegalArgumentException is
            // caught below and the method returns false.
            if (!FileUtil.isFileExist(filePath)) {
                boolean isOk = FileUtil.createFile(filePath);
                if (!isOk) {
                    throw new IllegalArgumentException(filePath + " cann't create");
                }
            }
            if (!FileUtil.isFileExist(filePath)) {
                throw new IllegalArgumentException(filePath + " isn't exists");
            }
            File file = new File(filePath);
            // The false flag opens the file in overwrite mode, so bytes from an older, longer
            // record cannot remain after the new one.
            oos = new ObjectOutputStream(new FileOutputStream(file, false));
            // header
            oos.write(HEAD);

            // key
            oos.writeInt(cache.getKeyLen());
            // Each string is written after its length as an int, and only when that length is
            // positive; getCache tests the same int before calling readUTF, so the two stay
            // aligned when a field is absent.
            if(cache.getKeyLen() > 0){
                oos.writeUTF(cache.getKey());
            }

            // tag
            oos.writeInt(cache.getTagLen());
            if(cache.getTagLen() > 0){
                oos.writeUTF(cache.getTag());
            }

            // expiretime
            oos.writeLong(cache.getExpireTime());

            // body
            oos.writeInt(cache.getBodyLen());
            if(cache.getBodyLen() > 0){
                oos.writeUTF(cache.getBody());
            }

            // Flush and close happen before success is set, so an error while writing the last
            // bytes still yields false. The close in the finally block covers the paths that throw
            // earlier.
            oos.flush();
            oos.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (byteBuffer != null) {
                byteBuffer.clear();
                byteBuffer = null;
            }
            if(oos != null){
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Returns null when the file is missing, when its first 16 bytes differ from HEAD, or when any
     * read throws. Otherwise it returns a Cache whose expire time is always set and whose key, tag
     * and body are set only when present and not blank.
     */
    @Override
    public synchronized Cache getCache(String key) {
        ObjectInputStream ois = null;
        Cache cache = null;
        ByteBuffer byteBuffer = null;
        try {
            String filePath = getRoot() + File.separator + getFileName(key);
            if (!FileUtil.isFileExist(filePath)) {
                System.err.println(filePath + " isn't exists");
                return null;
            }
            ois = new ObjectInputStream(new FileInputStream(filePath));
            cache = new Cache();
            // The first 16 bytes are taken as the header and compared with HEAD, so a file in
            // another format is rejected with null.
            byte[] head = new byte[16];
            ois.read(head);
            if(Arrays.equals(HEAD, head)){
                
                // key
                if(ois.readInt() > 0){
                    String strKey = ois.readUTF();
                    // A blank string is read but not stored, so the Cache keeps whatever value its
                    // constructor gives that field.
                    if(StringUtil.isNotBlank(strKey)){
                        cache.setKey(strKey);
                    }
                }
                
                // tag
                if(ois.readInt() > 0){
                    String tag = ois.readUTF();
                    if(StringUtil.isNotBlank(tag)){
                        cache.setTag(tag);
                    }
                }
                
                // expiretime
                long expireTime = ois.readLong();
                cache.setExpireTime(expireTime);
             
                // body
                if(ois.readInt() > 0){
                    String body = ois.readUTF();
                    if(StringUtil.isNotBlank(body)){
                        cache.setBody(body);
                    }
                }
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cache = null;
        } finally {
            if (byteBuffer != null) {
                byteBuffer.clear();
                byteBuffer = null;
            }
            if(ois != null){
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cache;
    }

}
