/*
 * Initialises the app's shared state once, in the main process only, and keeps it in public static
 * fields that other components read directly, as the push receiver does. onCreate sets things up
 * in an order that matters. Preferences and the DAO factory come first so the current user can be
 * loaded. The task manager comes before the cookie migration that uses it. The image folder is
 * made before the disk cache built on it. Last come the image loader and the analytics modules. In
 * any other process of the app every static stays null, so the instance getters and static readers
 * there see nothing.
 */
package com.torbeno.android.evlaria.system.global;

import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.RefererImageDownloader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbeno.android.sdk.constant.FileCst;
import com.torbeno.android.sdk.cookie.ICookie;
import com.torbeno.android.sdk.future.core.AgnettyCookies;
import com.torbeno.android.sdk.future.core.AgnettyManager;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.AppInfo;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.cache.CacheFactory;
import com.torbeno.android.evlaria.data.db.DaoFactory;
import com.torbeno.android.evlaria.data.pref.AustriaPreferences;
import com.torbeno.android.evlaria.future.base.AustriaUserAgnet;
import com.torbeno.android.evlaria.future.impl.AustriaFutureImpl;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.io.File;
import java.util.List;

public class AustriaApplication extends FrontiaApplication {

    /**
     * Assigned only in the main process's onCreate, so getInstance returns null in any other
     * process of the app.
     */
    public static AustriaApplication mInstance = null;
    public static AustriaFutureImpl mAustriaFuture;
    public static AgnettyManager mAgnettyManager;
    public static DaoFactory mDaoFactory;
    public static CacheFactory mCacheFactory;
    public static AustriaPreferences mPreferences;
    public static DisplayImageOptions mImageDefaultOptions;
    public static DisplayImageOptions mImageAvatarDefaultOptions;
    public static DisplayImageOptions mImageSystemDefaultOptions;
    public static ImageLoader mImageLoader;
    public static String mBaiduUserId; //百度账号
    public static String mBaiduChannelId; //百度通道Id

    public static AppInfo mAppInfo;
    public static String mLocale;
    public static String mDeviceID;
    public static AustriaUserAgnet mUserAgnet;
    /**
     * Loaded at startup from the user id kept in preferences; null when nothing matches. Replaced
     * only through setUser.
     */
    public static User mUser;
    public static String page_id;

    public static boolean mIsLoginActivityAlive = false; //判断LoginActivity是否在前台

    public static int mShoppingCartNum = 0; //购物车商品数量

    public static String START_PAGE_SPORT = null;
    public static String CURRENT_PAGE_SPORT = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once for every process the app starts. Only the process named
        // after the package does the setup, and a blank process name skips all of it.
        final String processName = AustriaUtil.getProcessName(this);
        if (StringUtil.isNotBlank(processName)) {
            final boolean defaultProcess = getPackageName().equals(processName);
            if (defaultProcess) {
                mInstance = this;
                mPreferences = new AustriaPreferences(this);
                mDaoFactory = DaoFactory.getInstance(this);
                mCacheFactory = new CacheFactory(this);
                mAgnettyManager = AgnettyManager.getInstance(this);
                mAgnettyManager.setProject("evlaria");
                mAgnettyManager.setDebugEnable(false);
                mAustriaFuture = new AustriaFutureImpl(this);

                mAppInfo = AustriaUtil.getAppInfo(this);
                mUserAgnet = new AustriaUserAgnet(mAppInfo);
                mLocale = AustriaUtil.getLocale();
                // The device id comes from the user agent, built from the app info, so mUserAgnet
                // must exist first.
                mDeviceID = mUserAgnet.getDeviceSN(mAppInfo);
                // Needs mPreferences and mDaoFactory from above. When no stored user matches, the
                // user agent keeps no uid until setUid4UA is called.
                mUser = mDaoFactory.getUserDao().getUser(mPreferences.getUserId());
                if (mUser != null) {
                    mUserAgnet.setUid(mUser.getUserId());
                }
                LogUtil.d("ua:"+mUserAgnet.getUA());

                // Must come after mAgnettyManager is set, since the migration reads both of its
                // cookie stores.
                syncOldCookie();

                IntentManager.startAustriaService(this);

                //创建Cache目录
                String dirPath = getCacheDir().getAbsolutePath()+ File.separator+ "evlaria";
                // The folder sits under the app's internal cache dir. When it already exists, its
                // files are only listed to the debug log.
                boolean isExist = FileUtil.isFolderExist(dirPath);
                if(!isExist) {
                    boolean isSucc = FileUtil.makeFolders(dirPath);
                    if(!isSucc) {
                        LogUtil.d("------> make cache dir failure");
                    }
                }else {
                    File cacheFile = new File(dirPath);
                    File[] cachedFiles = cacheFile.listFiles();
                    for(File file : cachedFiles) {
                        LogUtil.d("------> cached file "+file.getAbsolutePath());
                    }
                }

                //创建图片缓存
                File cacheFile = new File(StorageUtil.getFileDir(this, FileCst.DIR_IMAGE));
                // Created before the configuration below, because UnlimitedDiscCache writes its
                // files into this folder.
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                //创建默认图片options
                mImageDefaultOptions = createDefaultOption(R.drawable.default_img_bg);
                mImageAvatarDefaultOptions = createDefaultOption(R.drawable.user_default_avatar);
                mImageSystemDefaultOptions = createDefaultOption(R.drawable.system_ic);

                // Three low-priority worker threads serve requests first in, first out. The disk
                // cache has no size limit, and its file names come from the hash code of each
                // image URI.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                        .threadPoolSize(3)
                        .threadPriority(4)
                        .tasksProcessingOrder(QueueProcessingType.FIFO)
                        .diskCache(new UnlimitedDiscCache(cacheFile))
                        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .imageDownloader(new RefererImageDownloader(this, "http://api.shopapp.example"))
                        .build();
                // init must run before any ImageLoader use; mImageLoader keeps the same singleton
                // for static callers.
                ImageLoader.getInstance().init(config);
                mImageLoader = ImageLoader.getInstance();

                // The debug and logger flags are set before init so they hold from the start.
                EASM.setDebugEnable(false);
                EASM.setLogerEnable(false);
                EASM.init(this);
                HeatMap.init(this);

            }
        }
    }

    public static AustriaApplication getInstance() {
        return mInstance;
    }

    public AustriaPreferences getPreferences(){
        return mPreferences;
    }

    public DaoFactory getDaoFactory() {
        return mDaoFactory;
    }

    public AgnettyManager getAgnettyManager() {
        return mAgnettyManager;
    }

    public AustriaFutureImpl getAustriaFuture() {
        return mAustriaFuture;
    }

    /**
     * Updates the uid in the user agent, for example after login. It needs onCreate to have run in
     * this process, or mUserAgnet is null.
     */
    public void setUid4UA(String uid) {
        mUserAgnet.setUid(uid);
    }

    public String getUA() {
        return mUserAgnet.getUA();
    }

    public String getLocale() {
        return mLocale;
    }

    public User getUser_2() {
        return mUser;
    }

    /**
     * Only swaps the static field. It neither persists the user nor updates the user agent uid;
     * setUid4UA does that.
     */
    public void setUser(User user) {
        mUser = user;
    }

    /**
     * Caches in memory and on disk and decodes with an integer subsample factor. RGB_565 uses 2
     * bytes per pixel instead of ARGB_8888's 4. Images fade in over 300 ms. The Handler is bound
     * to the calling thread, which is the main thread when called from onCreate.
     */
    private DisplayImageOptions createDefaultOption(int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        		.resetViewBeforeLoading(false)
                .showImageOnFail(resId)
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .handler(new Handler())
                .build();
        return options;
    }

    /**
     * Copies the cookies held by the manager's older cookie store into its ICookie store, adding
     * Domain and Path attributes to each, then empties the older store. Nothing happens when there
     * is no older store or its list is empty.
     */
    private void syncOldCookie() {
        AgnettyCookies oldCookie = mAgnettyManager.getCookies();
        if (oldCookie != null) {
            List<String> cookies = oldCookie.getCookies();
            if (ListUtil.isNotEmpty(cookies)) {
                ICookie iCookie = mAgnettyManager.getSCookieManager()
                        .getICookie();
                final String apiUrl = AustriaCst.EVLARIA_API_URL;
                final String domain = ".shopapp.example";
                final String url = "http://www.shopapp.example";

                if ((iCookie != null) && StringUtil.isNotBlank(domain)) {
                    for (String cookie : cookies) {
                        if (StringUtil.isNotBlank(cookie)) {
                            // For example, "sid=42" is saved as "sid=42;Domain=" plus the domain
                            // plus ";Path=/", under the fixed url.
                            cookie = cookie + ";Domain=" + domain + ";Path=/";
                            LogUtil.d("domain[" + domain + "]=" + cookie);
                            iCookie.save(url, cookie);
                        }
                    }
                }

                // Runs after the loop even when iCookie was null.
                oldCookie.clear();
            }
        }
    }

    /**
     * When the id from startup is blank, a fixed constant string is stored once and returned on
     * every later call.
     */
    public String getDeviceID() {
        if(StringUtil.isBlank(mDeviceID)) {
            mDeviceID = "abcdefghijklmnopqrstuvwxyz0123456789";
        }
        return mDeviceID;
    }
}
