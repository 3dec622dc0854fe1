/*
 * Chooses a writable storage root and maps file names to per-type subfolders beneath it. At class
 * load it reads the vold.fstab table into mVolds. getRootDir tries mounted external storage, then
 * those mount points, then the app's private files directory. It probes each storage kind once
 * with a test mkdirs and caches the result in static state. getFileType turns a file extension
 * into a type code, which getFileDir turns into a folder under the root; the create methods also
 * make the folder or file on disk.
 */
package com.torbeno.android.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.torbeno.android.sdk.constant.FileCst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class StorageUtil {

	/**
	 * 存储设备类
	 *
	 */
	static class VoldFstab {
		public String	mLabel;
		public String	mMountPoint;
		public String	mPart;
		public String[]	mSysfs;
	}

	private static final String				DEV_MOUNT						= "dev_mount";
	private static final int				STORAGE_STATE_INIT				= 0;															// 存储卡初始状态
	private static final int				STORAGE_STATE_ENABLED			= 1;															// 存储卡可用
	private static final int				STORAGE_STATE_DISABLED			= 2;															// 存储卡不可用

	/**
	 * Probe results last for the life of the process: once a state is ENABLED or DISABLED,
	 * getRootDir never re-tests that storage kind.
	 */
	private static int						mExternalStroageState			= STORAGE_STATE_INIT;											// 外置存储卡状态
	private static int						mInternalStroageState			= STORAGE_STATE_INIT;											// 内置存储卡状态
	private static ArrayList<VoldFstab>	mVolds							= new ArrayList<VoldFstab>();									// 系统设备描述类

	static {
		BufferedReader in = null;
		try {
			final File fstab = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator
					+ "vold.fstab");
			in = new BufferedReader(new FileReader(fstab));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith(DEV_MOUNT)) {
					// Fields are split on single spaces, so "dev_mount sdcard /mnt/sdcard:auto
					// auto /devices/a:/devices/b" gives mount point /mnt/sdcard and two sysfs
					// paths. A line with fewer than five fields throws, and the catch below ends
					// parsing but keeps the entries already added.
					final String[] lineElements = line.split(" ");
					final VoldFstab elements = new VoldFstab();
					elements.mLabel = lineElements[1];
					elements.mMountPoint = lineElements[2].split(":")[0];
					elements.mPart = lineElements[3];
					elements.mSysfs = lineElements[4].split(":");
					mVolds.add(elements);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 创建存放文件的文件夹
	 * 
	 * @param type
	 * @return
	 */
	public static String createFileDir(final Context context, final int type) {
		// Returns the path only when FileUtil.makeFolders reports success, otherwise null.
		final String dirPath = getFileDir(context, type);
		if (FileUtil.makeFolders(dirPath)) {
			return dirPath;
		}
		return null;
	}

	/**
	 * 创建存放文件的文件夹
	 * 
	 * @param fileName
	 * @return
	 */
	public static String createFileDir(final Context context, final String fileName) {
		return createFileDir(context, getFileType(fileName));
	}

	/**
	 * 创建存放文件的路径,与@createFileDir(String)的一个特例,在文件夹中附加文件名
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String createFilePath(final Context context, final String fileName) {
		String filePath = null;

		String fileDir = createFileDir(context, fileName);

		// A missing folder and a failed file creation both yield null, so a non-null result names
		// a file that createFile reported as created.
		if (!StringUtil.isEmpty(fileDir)) {
			filePath = fileDir + File.separator + fileName;
			if (!FileUtil.createFile(filePath)) {
				filePath = null;
			}
		}

		return filePath;
	}

	/**
	 * 获取类型对应的文件夹
	 * 
	 * @param type
	 * @return
	 */
	public static String getFileDir(final Context context, final int type) {
		// With type 6 and root /sdcard, the result is /sdcard plus a separator plus DIR_IMAGE; the
		// result is null when no root was found.
		String fileDir = null;

		String rootDir = getRootDir(context);
		if (!StringUtil.isEmpty(rootDir)) {
			String endDir = FileCst.DIR_UNKNOWN;

			// 类型值与 getFileType 的返回值一致
			switch (type) {
			case 6:
				endDir = FileCst.DIR_IMAGE;
				break;
			case 2:
				endDir = FileCst.DIR_AUDIO;
				break;
			case 3:
				endDir = FileCst.DIR_VIDEO;
				break;
			case 4:
				endDir = FileCst.DIR_TXT;
				break;
			case 5:
				endDir = FileCst.DIR_LOG;
				break;
			case 9:
				endDir = FileCst.DIR_ZIP;
				break;
			case 8:
				endDir = FileCst.DIR_APK;
				break;
			case 7:
				endDir = FileCst.DIR_DATA;
				break;
			case 10:
				endDir = FileCst.DIR_CACHE;
				break;
			case 0:
				endDir = FileCst.DIR_UNKNOWN;
				break;
			// Type 1, which getFileType returns for a blank name, lands here along with any other
			// unlisted code, so no path is built.
			default:
				endDir = null;
				break;
			}

			if (endDir != null) {
				fileDir = rootDir + File.separator + endDir;
			}
		}

		return fileDir;
	}

	/**
	 * 获取文件夹
	 * @return String 文件夹路径
	 */
	public static String getFileDir(final Context context, final String fileName) {
		return getFileDir(context, getFileType(fileName));
	}

	/**
	 * 获取文件路径,与@getFileDir(String)的一个特例,在文件夹中附加文件名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFilePath(final Context context, final String fileName) {
		// Only computes the path; unlike createFilePath, it creates nothing on disk.
		final String fileDir = getFileDir(context, fileName);
		if (StringUtil.isEmpty(fileDir)) {
			return null;
		}

		return fileDir + File.separator + fileName;
	}

	/**
	 * 获取文件类型
	 * @param fileName
	 * @return
	 */
	public static int getFileType(final String fileName) {
		int fileType = 0;

		if (StringUtil.isBlank(fileName)) {
			fileType = 1;
		} else {
			// Matching runs on the whole lowercased name, so "Photo.JPG" ends in ".jpg" and yields
			// 6, and a name with no listed extension yields 0, the unknown folder.
			final String suffix = fileName.toLowerCase();
			if (suffix.endsWith(".png") ||
					suffix.endsWith(".jpg") ||
					suffix.endsWith(".jpe") ||
					suffix.endsWith(".jpeg") ||
					suffix.endsWith(".bmp") ||
					suffix.endsWith(".gif")) {
				fileType = 6;
			} else if (suffix.endsWith(".mp4") ||
					suffix.endsWith(".3gpp") ||
					suffix.endsWith(".m4a")) {
				fileType = 2;
			} else if (suffix.endsWith(".vid")) {
				fileType = 3;
			} else if (suffix.endsWith(".apk") || suffix.endsWith(".dex")) {
				fileType = 8;
			} else if (suffix.endsWith(".txt")) {
				fileType = 4;
			} else if (suffix.endsWith(".log")) {
				fileType = 5;
			} else if (suffix.endsWith(".rar") || suffix.endsWith(".zip")) {
				fileType = 9;
			} else if (suffix.endsWith(".db")) {
				fileType = 7;
			} else if (suffix.endsWith(".cache")) {
				fileType = 10;
			} else {
				fileType = 0;
			}
		}

		return fileType;
	}

	/**
	 * 获取某个文件夹的剩余空间
	 * @param dir
	 * @return
	 */
	public static long getLeftSpace(final String dir) {
		long leftSpace = 0;
		if (!StringUtil.isBlank(dir)) {
			try {
				final android.os.StatFs statFs = new StatFs(dir);
				// blockSize is a long, so the product is computed in long: 1,000,000 blocks of
				// 4096 bytes gives 4,096,000,000, which is beyond int range. A blank path or a
				// StatFs failure returns 0.
				long blockSize = statFs.getBlockSize();
				leftSpace = statFs.getAvailableBlocks() * blockSize;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return leftSpace;
	}

	/**
	 * 获取系统存储根目录
	 * @param context
	 * @return
	 */
	public static String getRootDir(final Context context) {
		String rootDir = null;
		// External storage is used only when it is mounted and a timestamp-named test folder under
		// DIR_APP can be made; that folder is deleted right after.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (mExternalStroageState == STORAGE_STATE_INIT) {
				StringBuilder testDir = new StringBuilder(rootDir).append(File.separator).append(FileCst.DIR_APP).append(File.separator).append(System.currentTimeMillis());
				File dir = new File(testDir.toString());
				if (dir.mkdirs()) {
					dir.delete();
					mExternalStroageState = STORAGE_STATE_ENABLED;
				} else {
					mExternalStroageState = STORAGE_STATE_DISABLED;
				}
			}
			if (mExternalStroageState == STORAGE_STATE_ENABLED) {
				return rootDir;
			}
		}
		for (final VoldFstab vold : mVolds) {
			final File fileDir = new File(vold.mMountPoint);
			if (fileDir.exists() && fileDir.canRead() && fileDir.canWrite() && fileDir.canExecute()) {
				rootDir = fileDir.getAbsolutePath();
				// A single state serves all vold entries. It is probed on the first mount point
				// that passes the permission checks, then reused for any later one without another
				// test.
				if (mInternalStroageState == STORAGE_STATE_INIT) {
					StringBuilder testDir = new StringBuilder(rootDir).append(File.separator).append(FileCst.DIR_APP).append(File.separator).append(System.currentTimeMillis());
					File dir = new File(testDir.toString());
					if (dir.mkdirs()) {
						dir.delete();
						mInternalStroageState = STORAGE_STATE_ENABLED;
					} else {
						mInternalStroageState = STORAGE_STATE_DISABLED;
					}
				}
				if (mInternalStroageState == STORAGE_STATE_ENABLED) {
					return rootDir;
				}
			}
		}
		// As a last resort the method uses app-private internal storage; with a null context it
		// returns null.
		if (context != null) {
			rootDir = context.getFilesDir().getAbsolutePath();
		} else {
			LogUtil.e("Context is null");
			rootDir = null;
		}
		return rootDir;
	}

	/**
	 * 获取某个文件夹的总空间
	 * @param dir
	 * @return
	 */
	public static long getTotalSpace(final String dir) {
		long totalSpace = 0;
		if (!StringUtil.isBlank(dir)) {
			try {
				final android.os.StatFs statFs = new StatFs(dir);
				long blockSize = statFs.getBlockSize();
				// The total is block count times block size, again in long, and 0 on a blank path
				// or a failure.
				totalSpace = statFs.getBlockCount() * blockSize;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return totalSpace;
	}

}
