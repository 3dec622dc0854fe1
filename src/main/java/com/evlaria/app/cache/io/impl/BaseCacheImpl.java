/*
 * Stores each Cache as one file under a root directory, named by a file-name generator from the
 * cache key. writeCache and getCache share one layout inside a Java object stream: the 16-byte
 * HEAD, an int total, then keyLen, key, tagLen, tag, a long expiry, bodyLen and body. Text is
 * UTF-8 and numbers are in ByteBuffer's big-endian order. getKey returns the same generated name,
 * so callers can key other structures by it.
 */
package com.evlaria.app.cache.io.impl;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.cache.data.Cache;
import com.evlaria.app.cache.io.ICache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 基础的Cache(外部存储) 输入输出的操作
 * 
 */
class BaseCacheImpl implements ICache {

	/** 初级协议,用于标识数据结构化正确 */
	protected static final byte[] HEAD = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F };
	private String root;
	private FileNameGenerator mFileNameGenerator;

	/**
	 * 缓存目录,默认用MD5生成文件名
	 * 
	 * @param root
	 */
	protected BaseCacheImpl(String root) {
		this.root = root;
		// root is assigned before the blank check, and a missing directory is created here so
		// later file paths resolve under it.
		if (StringUtil.isBlank(root)) {
			throw new IllegalArgumentException("root is null,pls check this argument");
		}
		if (!FileUtil.isFolderExist(root)) {
			FileUtil.makeFolders(root);
		}

		mFileNameGenerator = new Md5FileNameGenerator();
	}

	/**
	 * 构建存储目录
	 * 
	 * @param root
	 *            存放Cache的根目录
	 * @param fileNameGenerator
	 *            生成文件名的算法
	 */
	protected BaseCacheImpl(String root, FileNameGenerator fileNameGenerator) {
		this(root);
		// Runs the one-argument constructor first, so the directory checks still apply before the
		// MD5 default is replaced.
		mFileNameGenerator = fileNameGenerator;
	}

	@Override
	public synchronized boolean writeCache(String cacheKey, Cache data) {

		ObjectOutputStream oos = null;
		ByteBuffer buffer = null;

		try {

			String path = getRoot() + File.separator + getFileName(cacheKey);
			// 如果文件不存在就创建此文件
			if (!FileUtil.isFileExist(path)) {
				if (!FileUtil.createFile(path)) {
					throw new IllegalArgumentException(path + " cann't create");
				}
			}

			if (!FileUtil.isFileExist(path)) {
				throw new IllegalArgumentException(path + " isn't exists");
			}

			// false opens in overwrite mode, so each write replaces the whole file.
			oos = new ObjectOutputStream(new FileOutputStream(new File(path), false));

			// Three int length prefixes (4 bytes each), one long expiry (8) and the field bytes;
			// e.g. key 2 bytes, no tag, body 3 bytes gives 2+4+4+0+8+4+3 = 25.
			int writeTotal = data.getKeyLen() + 4 + 4 + data.getTagLen() + 8 + 4 + data.getBodyLen();
			System.out.println("------> writeCache.writeTotal=" + writeTotal);
			// The buffer is exactly writeTotal long, so the stored lengths must equal the UTF-8
			// byte counts put below, or put throws and the method returns false.
			buffer = ByteBuffer.allocate(writeTotal);

			buffer.putInt(data.getKeyLen());
			if (data.getKeyLen() > 0) {
				buffer.put(data.getKey().getBytes(Charset.forName("UTF8")));
			}

			buffer.putInt(data.getTagLen());
			if (data.getTagLen() > 0) {
				buffer.put(data.getTag().getBytes(Charset.forName("UTF8")));
			}
			buffer.putLong(data.getExpireTime());

			buffer.putInt(data.getBodyLen());
			if (data.getBodyLen() > 0) {
				buffer.put(data.getBody().getBytes(Charset.forName("UTF8")));
			}
			oos.write(HEAD);
			oos.writeInt(writeTotal);
			oos.write(buffer.array());
			oos.flush();
			oos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				buffer.clear();
			}
		}

		return false;
	}

	@Override
	public synchronized Cache getCache(String cacheKey) {

		ObjectInputStream ois = null;
		ByteBuffer buffer = null;
		Cache cache = null;
		try {
			String path = getRoot() + File.separator + getFileName(cacheKey);
			if (!FileUtil.isFileExist(path)) {
				System.err.println(path + " isn't exists");
				return cache;
			}

			ois = new ObjectInputStream(new FileInputStream(path));
			cache = new Cache();
			byte[] head = new byte[16];
			ois.read(head);
			// A file whose first 16 bytes do not match HEAD is treated as absent.
			if (!Arrays.equals(HEAD, head)) {
				return null;
			}

			// total says how many bytes follow; readFully throws if the file ends sooner, and the
			// catch turns that into null.
			int total = ois.readInt();
			byte[] bb = new byte[total];
			ois.readFully(bb);
			buffer = ByteBuffer.wrap(bb);

			// Fields are read in the exact order writeCache put them, and a zero length leaves
			// that Cache field null.
			int keyLen = buffer.getInt();
			if (keyLen > 0) {
				byte[] key = new byte[keyLen];
				buffer.get(key);
				String sk = new String(key, Charset.forName("UTF8"));
				cache.setKey(sk);// UTF8编码转回string
			}

			int tagLen = buffer.getInt();
			if (tagLen > 0) {
				byte[] tag = new byte[tagLen];
				buffer.get(tag);
				String st = new String(tag, Charset.forName("UTF8"));
				cache.setTag(st);
			}
			long expiredTime = buffer.getLong();
			cache.setExpireTime(expiredTime);

			int bodyLen = buffer.getInt();
			if (bodyLen > 0) {
				byte[] body = new byte[bodyLen];
				buffer.get(body);
				String sb = new String(body, Charset.forName("UTF8"));
				cache.setBody(sb);
			}
			ois.close();
			return cache;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (buffer != null) {
				buffer.clear();
			}
		}

		return null;
	}

	@Override
	public synchronized boolean removeCache(String cacheKey) {
		String path = getRoot() + File.separator + getFileName(cacheKey);
		if (!FileUtil.isFileExist(path)) {
			// A file that is already absent counts as a successful removal.
			return true;
		} else {
			return FileUtil.deleteFile(path);
		}
	}

	@Override
	public synchronized boolean isExpired(String cacheKey) {
		Cache cache = getCache(cacheKey);
		if (cache == null) {// 如果缓存不存在就表示过期了
			return true;
		}
		long s = cache.getExpireTime();
		// Unlike Cache.isExpired, an expire time of 0 counts as expired here, since 0 is never
		// greater than the current time.
		if (s > System.currentTimeMillis()) { // 没有过期
			return false;
		} else { // 过期
			return true;
		}
	}

	@Override
	public boolean hasCache(String cacheKey) {
		String path = getRoot() + File.separator + getFileName(cacheKey);
		// Checks only that the file exists, not whether its entry has expired or its header
		// matches.
		if (!FileUtil.isFileExist(path)) {
			System.err.println(path + " isn't exists");
			return false;
		} else {
			return true;
		}
	}

	protected String getRoot() {
		return root;
	}

	protected String getFileName(String key) {
		return mFileNameGenerator.generate(key);
	}

	@Override
	public String getCacheDir() {
		return getRoot();
	}

	@Override
	public String getKey(String key) {
		return getFileName(key);
	}

}
