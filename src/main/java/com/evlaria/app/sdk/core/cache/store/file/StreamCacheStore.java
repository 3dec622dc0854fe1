/*
 * Stores Cache entries one file per key like FileCacheStore, but streams each field straight to
 * the ObjectOutputStream instead of packing a ByteBuffer. After the 16-byte header it writes each
 * string field as an int size, followed by writeUTF text when that size is positive, with the long
 * expire time between value and data. loadCache reads the fields back in that exact order. No
 * total length is written, so this layout differs from the parent's and the two classes cannot
 * read each other's files.
 */
package com.evlaria.app.sdk.core.cache.store.file;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.sdk.core.cache.data.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class StreamCacheStore extends FileCacheStore{


	public StreamCacheStore(String rootDir) {
		super(rootDir);
	}


	/**
	 * Returns null if the file is missing, if the header differs, or if a read fails, such as an
	 * EOFException on a short file.
	 */
	public synchronized Cache loadCache(String cacheKey){
		Cache readCache = null;
		ObjectInputStream reader = null;
		try {
			String filePath = getRootDir()+File.separator+toFileName(cacheKey);
			if(!FileUtil.isFileExist(filePath)){
				System.err.println(filePath+" isn't exists");
				return readCache;
			}
			reader = new ObjectInputStream(new FileInputStream(filePath));
			Cache cache = new Cache();
			//1.read HEADER
			byte[] header = new byte[16];
			reader.read(header);
			if(!Arrays.equals(HEADER_MAGIC, header)){
				// unknown header: nothing is loaded
				return readCache;
			}
			//2.readCache key
			int keyLength = reader.readInt();
			// The stored size acts only as a presence flag, because writeUTF carries its own
			// two-byte length: key "ab" is written as int 2, then length 2 and two bytes, and
			// readUTF returns "ab".
			if(keyLength>0){
				String key = reader.readUTF();
				// Blank text is not set, so a whitespace-only field loads as unset.
				if(StringUtil.isNotBlank(key)){
					cache.setKey(key);
				}
			}
			
			//3.readCache value
			int valueLength = reader.readInt();
			if(valueLength>0){
				String value = reader.readUTF();
				if(StringUtil.isNotBlank(value)){
					cache.setValue(value);
				}
			}
			
			//4.readCache expireTime
			long expireTime = reader.readLong();
			cache.setExpireTime(expireTime);
			
			
			//5.readCache data
			int dataLength = reader.readInt();
			if(dataLength>0){
				String data = reader.readUTF();
				if(StringUtil.isNotBlank(data)){
					cache.setData(data);
				}
			}
			readCache = cache;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=null){
				((ByteBuffer)null).clear();
			}
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return readCache;
	}
	
	/**
	 * Returns true only once every field has been written and the stream closed, and any exception
	 * is printed and gives false.
	 */
	public synchronized boolean saveCache(String cacheKey, Cache writeCache) {
		boolean result = false;
		ObjectOutputStream writer = null;
		try {
			String filePath = getRootDir()+File.separator+toFileName(cacheKey);
			LogUtil.d("------> writeCache="+filePath);
			if(!FileUtil.isFileExist(filePath)){
				if(!FileUtil.createFile(filePath)){
					throw new IllegalArgumentException(filePath+" cann't create");
				}
			}
			if(!FileUtil.isFileExist(filePath)){
				throw new IllegalArgumentException(filePath+" isn't exists");
			}
			
			// With append false, any earlier content for this key is replaced.
			writer = new ObjectOutputStream(new FileOutputStream(new File(filePath),false));
			//keysize,key,valuesize,value,expiretime
			//1.write header
			writer.write(HEADER_MAGIC);
			
			//2.put key size
			writer.writeInt(writeCache.getKeySize());
			//2.put key
			if(writeCache.getKeySize()>0){
				// writeUTF accepts at most 65535 encoded bytes per string, so longer text throws
				// and the save returns false.
				writer.writeUTF(writeCache.getKey());
			}
			
			//3.put value size
			writer.writeInt(writeCache.getValueSize());
			
			//4.put value
			if(writeCache.getValueSize()>0){
				writer.writeUTF(writeCache.getValue());
			}
			//5.put expireTime
			writer.writeLong(writeCache.getExpireTime());
			//6.put data size
			writer.writeInt(writeCache.getDataSize());
			//7.put data
			if(writeCache.getDataSize()>0){
				writer.writeUTF(writeCache.getData());
			}
			
			//8.flush and close
			writer.flush();
			writer.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null!=null){
				((ByteBuffer)null).clear();
			}
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
