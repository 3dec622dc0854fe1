/*
 * Keeps each Cache entry as its own file under a root directory, naming the file by passing the
 * key through the library's Md5FileNameGenerator. saveCache packs the key, value, expire time and
 * data into one ByteBuffer with int length prefixes. It then writes the 16-byte header, the buffer
 * length and the buffer through an ObjectOutputStream, and loadCache reads that sequence back in
 * the same order. Load, save and remove are synchronized on the instance, and failures are printed
 * and reported as null or false rather than thrown.
 */
package com.evlaria.app.sdk.core.cache.store.file;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.sdk.core.cache.store.CacheStore;
import com.evlaria.app.sdk.core.cache.data.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

class FileCacheStore implements CacheStore{

	
	private String rootDir;
	/**
	 * Maps a key to a file name, and the same key always yields the same name, so save, load and
	 * remove reach the same file.
	 */
	private FileNameGenerator fileNameGenerator;
	
	/**
	 * 校验头部，用来做校验标识
	 */
	protected final static byte[] HEADER_MAGIC = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15 };

	
	/**
	 * Rejects a blank root with IllegalArgumentException before touching the file system, then
	 * creates the folder if it is absent.
	 */
	protected FileCacheStore(String rootDir){
		this.rootDir = rootDir;
		if(StringUtil.isBlank(this.rootDir)){
			throw new IllegalArgumentException("root is null,pls check this argument");
		}
		if(!FileUtil.isFolderExist(this.rootDir)){
			FileUtil.makeFolders(this.rootDir);
		}
		this.fileNameGenerator = new Md5FileNameGenerator();
	}
	
	
	/**
	 * Returns null when the file is missing, when the header differs from HEADER_MAGIC, or when
	 * any read fails, for example when readFully hits an EOFException on a truncated file.
	 */
	public synchronized Cache loadCache(String cacheKey){
		Cache readCache = null;
		ByteBuffer buffer = null;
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
			//2.read byteBuffer length
			int bytesLength = reader.readInt();
			//3.read byteBuffer
			byte[] bytes = new byte[bytesLength];
			reader.readFully(bytes);
			buffer = ByteBuffer.wrap(bytes);
			//4.readCache key
			int keyLength = buffer.getInt();
			// A size of zero or less means the field was not written, so it stays unset on the
			// loaded Cache, and value and data follow the same rule.
			if(keyLength>0){
				byte[] keyBytes = new byte[keyLength];
				buffer.get(keyBytes);
				cache.setKey(new String(keyBytes,Charset.forName("UTF8")));
			}
			
			//5.readCache value
			int valueLength = buffer.getInt();
			if(valueLength>0){
				byte[] valueBytes = new byte[valueLength];
				buffer.get(valueBytes);
				cache.setValue(new String(valueBytes,Charset.forName("UTF8")));
			}
			
			//6.readCache expireTime
			long expireTime = buffer.getLong();
			cache.setExpireTime(expireTime);
			
			
			//7.readCache data
			int dataLength = buffer.getInt();
			if(dataLength>0){
				byte[] dataBytes = new byte[dataLength];
				buffer.get(dataBytes);
				cache.setData(new String(dataBytes,Charset.forName("UTF8")));
			}
			
			reader.close();
			readCache = cache;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(reader!=null){
				try { reader.close(); } catch (Exception ignored) {}
			}
			if(buffer!=null){
				buffer.clear();
			}
		}
		return readCache;
	}
	
	@Override
	public String getRoot() {
		return getRootDir();
	}
	
	/**
	 * 将Key转换成文件全路径 + 封装成 byte[]
	 * 1.对 keysize/key/valuesize/value/expireTime/datasize/data 进行封装成ByteBuffer
	 * 2.将 校验头 长度  字节数组 按照顺序写入到文件之中
	 */
	public synchronized boolean saveCache(String cacheKey, Cache writeCache) {
		boolean result = false;
		ByteBuffer buffer = null;
		ObjectOutputStream writer = null;
		try {
			String filePath = getRootDir()+File.separator+toFileName(cacheKey);
			if(!FileUtil.isFileExist(filePath)){
				// A missing file is created first, and a failure throws, which the catch turns
				// into a false result.
				if(!FileUtil.createFile(filePath)){
					throw new IllegalArgumentException(filePath+" cann't create");
				}
			}
			if(!FileUtil.isFileExist(filePath)){
				throw new IllegalArgumentException(filePath+" isn't exists");
			}
			
			// Opened with append false, so an existing file for this key is replaced rather than
			// extended.
			writer = new ObjectOutputStream(new FileOutputStream(new File(filePath),false));
			// The size is three int prefixes, one long and three payloads, so key size 3, value
			// size 5 and data size 0 give 4+3+4+5+8+4+0 = 28 bytes. The sizes must match the UTF-8
			// byte counts put below, because loadCache reads exactly that many bytes per field.
			int writeTotal = 4+writeCache.getKeySize()+4+writeCache.getValueSize()+8+4+writeCache.getDataSize();
			System.out.println("------> writeCache.writeTotal="+writeTotal);
			buffer = ByteBuffer.allocate(writeTotal);
			//keysize,key,valuesize,value,expiretime
			//1.put key size
			buffer.putInt(writeCache.getKeySize());
			//2.put key
			if(writeCache.getKeySize()>0){
				buffer.put(writeCache.getKey().getBytes(Charset.forName("UTF8")));
			}
			
			//3.put value size
			buffer.putInt(writeCache.getValueSize());
			
			//4.put value
			if(writeCache.getValueSize()>0){
				buffer.put(writeCache.getValue().getBytes(Charset.forName("UTF8")));
			}
			//5.put expireTime
			buffer.putLong(writeCache.getExpireTime());
			//6.put data size
			buffer.putInt(writeCache.getDataSize());
			//7.put data
			if(writeCache.getDataSize()>0){
				buffer.put(writeCache.getData().getBytes(Charset.forName("UTF8")));
			}
			
			//8.flush buffer and write headerMagic/bytesLength/bytes
			writer.write(HEADER_MAGIC);
			// The length lets loadCache allocate and readFully the whole record before unpacking
			// it.
			writer.writeInt(writeTotal);
			writer.write(buffer.array());
			writer.flush();
			writer.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(writer!=null){
				try { writer.close(); } catch (Exception ignored) {}
			}
			if(buffer!=null){
				buffer.clear();
			}
		}
		return result;
	}


	protected String getRootDir() {
		return rootDir;
	}


	@Override
	public synchronized boolean removeCache(String cacheKey) {
		String filePath = getRootDir()+File.separator+toFileName(cacheKey);
		if(!FileUtil.isFileExist(filePath)){
			// A missing file counts as already removed, so removing twice still returns true.
			return true;
		}
		return FileUtil.deleteFile(filePath);
	}


	@Override
	public String getCacheKey(String cacheKey) {
		// Returns only the generated file name, not the full path under the root.
		return toFileName(cacheKey);
	}


	protected String toFileName(String cacheKey){
		return this.fileNameGenerator.generate(cacheKey);
	}
}
