/*
 * Sets up the app's process-wide singletons (preferences, DAO, cache, network manager, user agent,
 * IM, image loader, analytics) and keeps them in static fields for the rest of the app to read.
 * The setup runs only in the main process, so in any other process of the app these statics stay
 * null. The order in onCreate matters: preferences and the DAO must exist before the stored user
 * is loaded, the network manager before the old cookies are synced, and the user agent and device
 * ID before the image downloader is built from them.
 */
package com.evlaria.app.system.global;

import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.WebpFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.WebpImageDecoder;
import com.nostra13.universalimageloader.core.download.RefererImageDownloader;
import com.torbeno.android.sdk.constant.FileCst;
import com.torbeno.android.sdk.cookie.ICookie;
import com.torbeno.android.sdk.future.core.AgnettyCookies;
import com.torbeno.android.sdk.future.core.AgnettyManager;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.AppInfo;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.data.cache.CacheFactory;
import com.evlaria.app.data.db.DaoFactory;
import com.evlaria.app.data.pref.EvlaRiaPreferences;
import com.evlaria.app.future.base.EvlaRiaUserAgnet;
import com.evlaria.app.future.impl.EvlaRiaFutureImpl;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.im.IMManager;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.List;

public class EvlaRiaApplication extends MultiDexApplication {

	public static String mDeviceID;

	public static String mLocale;
	public static String mBaiduChannelId;
	public static String mBaiduUserId;
	public static String page_id;

	public static IMManager mIMManager;
	public static DaoFactory mDaoFactory;
	public static CacheFactory mCacheFactory;
	public static AgnettyManager mAgnettyManager;
	public static EvlaRiaPreferences mPreferences;
	public static EvlaRiaFutureImpl mEvlaRiaFuture;
	public static AppInfo mAppInfo;
	public static EvlaRiaUserAgnet mUserAgnet;
	public static EvlaRiaApplication mInstance = null;
	public static User mUser;
	public static boolean mIsShowLogin = false;
	public static int mShoppingCartNum = 0;
	public static String START_PAGE_SPORT = null;
	public static String CURRENT_PAGE_SPORT = null;
	// page size of the common product lists
	public static final int COMMON_PAGE_NUM = 20;

	//default image loader options
	public static DisplayImageOptions mImageDefaultOptions;
	public static DisplayImageOptions mImageAvatarDefaultOptions;
	public static DisplayImageOptions mImageSystemDefaultOptions;
	public static DisplayImageOptions mImageIconOptions;
	public static DisplayImageOptions mImageTopicOptions;
	public static ImageLoader mImageLoader;

	public static boolean splashed=false;
	/**
	 * 获得当前app运行的Application
	 */
	public static EvlaRiaApplication getInstance() {
		return mInstance;
	}

	public DaoFactory getDaoFactory() {
		return mDaoFactory;
	}

	public AgnettyManager getAgnettyManager() {
		return mAgnettyManager;
	}

	public EvlaRiaFutureImpl getAustriaFuture() {
		return mEvlaRiaFuture;
	}

	public EvlaRiaPreferences getPreferences() {
		return mPreferences;
	}

	public String getUA() {
		return mUserAgnet.getUA();
	}

	public String getLocale() {
		return mLocale;
	}

	/**
	 * Returns the device ID read in onCreate, or a fixed string when it is still blank, such as
	 * before onCreate has run.
	 */
	public String getDeviceID() {
		if(StringUtil.isBlank(mDeviceID)) {
			mDeviceID = "abcdefghijklmnopqrstuvwxyz0123456789";
		}
		return mDeviceID;
	}

	/**
	 * Copies each non-blank cookie from the old cookie store into the newer cookie manager, adding
	 * Domain and Path attributes. For example, "sid=1" is saved as
	 * "sid=1;Domain=.shop.example;Path=/".
	 */
	private void syncOldCookie() {
		AgnettyCookies cookies = mAgnettyManager.getCookies();
		if(cookies != null) {
			List<String> cookieList = cookies.getCookies();
			if(ListUtil.isNotEmpty(cookieList)) {
				ICookie iCookie = mAgnettyManager.getSCookieManager().getICookie();
				String url = EvlaRiaCst.EVLARIA_API_URL;
				if(iCookie != null && StringUtil.isNotBlank(".shop.example")) {
					String domainCookie = null;
					for(String cookie : cookieList) {
						if(StringUtil.isNotBlank(cookie)) {
							domainCookie = cookie + ";Domain=.shop.example;Path=/";
							LogUtil.d("domain[.shop.example] cookie synced");
							iCookie.save("http://www.shop.example", domainCookie);
						}
					}
				}
				// The old store is cleared even when no ICookie exists, so every cookie is copied
				// at most once and is dropped if there was nowhere to copy it.
				cookies.clear();
			}
		}
	}

	/**
	 * The same drawable is shown while loading, on failure and for an empty URI. Results are
	 * cached in memory and on disk, scaled EXACTLY and decoded as ARGB_8888.
	 */
	private DisplayImageOptions createDefaultOption(int resId) {
		return  new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnFail(resId)
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		String processName = EvlaRiaUtil.getProcessName(this);
		// Application.onCreate runs in every process of the app. Only the process whose name
		// equals the package name does the setup, and a blank process name skips it as well.
		if(StringUtil.isNotBlank(processName) && this.getPackageName().equals(processName)) {
			mInstance = this;
			mPreferences = new EvlaRiaPreferences(this);
			mDaoFactory = DaoFactory.getInstance(this);
			mCacheFactory = new CacheFactory(this);
			mAgnettyManager = AgnettyManager.getInstance(this);
			mAgnettyManager.setProject("evlaria");
			mAgnettyManager.setDebugEnable(false);
			mEvlaRiaFuture = new EvlaRiaFutureImpl(this);
			mAppInfo = EvlaRiaUtil.getAppInfo(this);
			mUserAgnet = new EvlaRiaUserAgnet(mAppInfo);
			mLocale = EvlaRiaUtil.getLocale(this);
			mDeviceID = mUserAgnet.getDeviceSN(mAppInfo);
			mIMManager = IMManager.getInstance(this);
			mIMManager.init();

			//init configuring user info
			mUser = mDaoFactory.getUserDao().getUser(mPreferences.getUserId());
			if (null != mUser) {
				mUserAgnet.setUid(mUser.getUserId());
			}
			mUserAgnet.setUaMore(mAppInfo);
			LogUtil.d("ua:"+mUserAgnet.getUA());
			syncOldCookie();
			
			IntentManager.startEvlaRiaService(this);

			// If the folder is missing it is created and a failure is only logged. If it exists,
			// each file in it is logged.
			String imageCacheDir = this.getCacheDir().getAbsolutePath() + File.separator + "evlaria";
			if(!FileUtil.isFolderExist(imageCacheDir)) {
				if(!FileUtil.makeFolders(imageCacheDir)) {
					LogUtil.d("------> make cache dir failure");
				}
			} else {
				File destFile = new File(imageCacheDir);
				for(File f : destFile.listFiles()) {
					LogUtil.d("------> cached file " + f.getAbsolutePath());
				}
			}
			// The return value of mkdirs is not checked, so the disk cache below gets this
			// directory whether or not it could be created.
			File cacheImageDirFile = new File(StorageUtil.getFileDir(this, FileCst.DIR_IMAGE));
			if (!cacheImageDirFile.exists()){
				cacheImageDirFile.mkdirs();
			}

			mImageDefaultOptions = createDefaultOption(R.drawable.default_img_bg);
			mImageAvatarDefaultOptions = createDefaultOption(R.drawable.user_default_avatar);
			mImageSystemDefaultOptions = createDefaultOption(R.drawable.system_ic);
			mImageIconOptions = createDefaultOption(R.drawable.default_img_bg);
			mImageTopicOptions = createDefaultOption(R.drawable.default_topic_bg);

			// Uses 3 loader threads and a 2 MB (2 * 1024 * 1024 = 2,097,152 bytes)
			// frequency-limited memory cache. LIFO order loads the most recently requested images
			// first. The downloader receives the device ID and UA, so mDeviceID and mUserAgnet
			// must already be set at this point.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration
					.Builder(this)
					.threadPoolSize(3)
					.threadPriority(3)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
					.imageDecoder(new WebpImageDecoder(false))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCache(new UnlimitedDiskCache(cacheImageDirFile, null, new WebpFileNameGenerator()))
					.imageDownloader(new RefererImageDownloader(this, "http://api.shop.example", getDeviceID(), getUA()))
					.writeDebugLogs()
					.build();

			// ImageLoader must be initialised with this config before any display call.
			// mImageLoader then holds the same singleton.
			ImageLoader.getInstance().init(config);
			mImageLoader = ImageLoader.getInstance();
			
			EASM.setDebugEnable(false);
			EASM.setLogerEnable(false);
			EASM.init(this);
			//添加xml
			HeatMap.setXmlResId(R.xml.spm);
			HeatMap.init(this);
			// the pages' own hot spots (HeatMap.put) read the same keys
			com.evlaria.app.anlysis.HeatMap.init(this);
		}
	}

	public User getUser_2() {
		return mUser;
	}

	public void setUser(User user) {
		// Assigns the static field through an instance, so the new user is visible through
		// getUser_2 and mUser from anywhere in the process.
		this.mUser = user;
	}
}
