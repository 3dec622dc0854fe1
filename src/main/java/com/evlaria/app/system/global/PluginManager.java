/*
 * Loads plugin APKs through DexClassLoader and registers each one, with its loader, stub class and
 * PluginInfo, in StubClassLoader under its package name. getView and startActivity later look the
 * plugin up by that name. initClassLoader uses reflection to swap the app's class loader for a
 * StubClassLoader that wraps the original, and records the original as the default loader. Each
 * DexClassLoader uses that default loader as its parent, so initClassLoader is meant to run first.
 * loadPlugin fetches plugin details from the server, downloads the APK when the local copy is
 * missing or its MD5 differs, and registers it only after the MD5 matches.
 */
package com.evlaria.app.system.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.plugin.bean.PluginInfo;
import com.torbeno.android.sdk.plugin.core.PluginActivity;
import com.torbeno.android.sdk.plugin.core.StubClassLoader;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.RefTool;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.AndroidPatchVO;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.lang.reflect.Constructor;

import dalvik.system.DexClassLoader;

public class PluginManager {
    private Context mContext;
    private static PluginManager mInstance;
    /**
     * Replaced by addLocalClassLoader and by the info request's onComplete, so it reflects
     * whichever of them ran last.
     */
    public PluginInfo info = new PluginInfo();

    private PluginManager(Context context) {
        mContext = context;
    }

    /**
     * The optimised dex output goes to the private "app" directory, while addLocalClassLoader uses
     * "plugin". All three registrations are keyed by the plugin's package name.
     */
    final void addClassLoader(PluginInfo info) {

        DexClassLoader dexClassLoader =
                new DexClassLoader(info.getFilePath(),

                        mContext.getDir("app", Context.MODE_PRIVATE)
                                .getAbsolutePath(),
                        null, StubClassLoader.getDefaultLoader());
        Log.d("plugin", "file:" + info.getFilePath());
        Log.d("plugin", "dir:" + mContext.getDir("app", Context.MODE_PRIVATE)
                .getAbsolutePath());

        StubClassLoader.addClassLoader(info.getPackageName(), dexClassLoader);
        StubClassLoader.setStubInfo(info.getPackageName(), info.getStubClass());
        StubClassLoader.addPluginInfo(info.getPackageName(), info);

    }

    /**
     * The context given on the first call is kept for the life of the process, and contexts passed
     * on later calls are ignored.
     */
    public synchronized static PluginManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PluginManager(context);
        }
        return mInstance;

    }

    /**
     * Registers a fixed APK from the private "apk" directory without any download or MD5 check. It
     * also overwrites info.
     */
    public void addLocalClassLoader() {
        PluginInfo info = new PluginInfo();
        info.setPackageName("com.evlaria.app.plugin.store");
        info.setStubClass("com.evlaria.app.plugin.store.MainActivity");
        info.setDisabled(false);
        info.setFilePath(new File(mContext.getDir("apk", Context.MODE_PRIVATE), "EvlariaStorePlugin-release-unsigned.apk").getPath());
        info.setFileName("EvlariaStorePlugin-release-unsigned.apk");
        this.info = info;
        DexClassLoader dexClassLoader =
                new DexClassLoader(info.getFilePath(),

                        mContext.getDir("plugin", Context.MODE_PRIVATE)
                                .getAbsolutePath(),
                        null, StubClassLoader.getDefaultLoader());
        Log.d("plugin", "file:" + info.getFilePath());
        Log.d("plugin", "dir:" + mContext.getDir("plugin", Context.MODE_PRIVATE)
                .getAbsolutePath());

        StubClassLoader.addClassLoader(info.getPackageName(), dexClassLoader);
        StubClassLoader.setStubInfo(info.getPackageName(), info.getStubClass());
        StubClassLoader.addPluginInfo(info.getPackageName(), info);
    }

    public View getView(String packageName) {
        PluginInfo pluginInfo = StubClassLoader.getPluginInfo(packageName);
        if(pluginInfo!=null){
    
            return getView(packageName,pluginInfo.getStubClass());
        }
        return null;
    }
    /**
     * The class must have a public constructor taking a Context and must be a View. A missing
     * class, a missing constructor or a failed cast is caught and logged, and null is returned. A
     * disabled plugin or a blank class name also gives null.
     */
    public View getView(String packageName, String activityClass) {
        PluginInfo pluginInfo =
                StubClassLoader.getPluginInfo(packageName);
        if (pluginInfo != null && !pluginInfo.isDisabled()
               && StringUtil.isNotBlank(activityClass)) {
            StubClassLoader.setStubInfo( packageName, activityClass);
            try {
                @SuppressWarnings("rawtypes")
                Class v = StubClassLoader.getClassLoader().loadClass(activityClass);
                Constructor c = v.getConstructor( Context.class);
                return  (View) c.newInstance(mContext);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return null;
    }

    public void initClassLoader() {

        try {
            if (StubClassLoader.getDefaultLoader() == null) {

                // Follows the context's mBase, then mPackageInfo, down to mClassLoader. The
                // default-loader check means the swap happens at most once, and any reflection
                // failure is only logged.
                Context mBase = new RefTool<Context>(mContext, "mBase").get();
                Object mPackageInfo =
                        new RefTool<Object>(mBase, "mPackageInfo").get();
                RefTool<ClassLoader> loaderTool =
                        new RefTool<ClassLoader>(mPackageInfo, "mClassLoader");

                ClassLoader mClassLoader = loaderTool.get();
                StubClassLoader.setDefaultLoader(mClassLoader);
                loaderTool.set(new StubClassLoader(mClassLoader));
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }


    public void loadPlugin() {


        // The request runs asynchronously, and its result is handled by
        // PluginInfoListener.onComplete.
        EvlaRiaApplication.mEvlaRiaFuture.getPluginInfo(1234,
                EvlaRiaUtil.getVersionCode(mContext),
                new PluginInfoListener(this, mContext));
    }


    public void startActivity(String packageName) {
        PluginInfo pluginInfo = StubClassLoader.getPluginInfo(packageName);
        if (pluginInfo != null) {
            startActivity(packageName, pluginInfo.getStubClass());
        }
    }


    /**
     * launchIntent is never started itself; it carries the target class to StubClassLoader, and
     * PluginActivity is started in its place. The only flag launchIntent can carry is
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
     * is not an Activity.
     */
    public void startActivity(String packageName, String activityClass) {
        PluginInfo pluginInfo = StubClassLoader.getPluginInfo(packageName);
        if (pluginInfo != null && !pluginInfo.isDisabled()
                && StringUtil.isNotBlank(activityClass)) {
            Intent launchIntent = new Intent();
            launchIntent.setClassName(packageName, activityClass);
            StubClassLoader.setStubInfo(launchIntent);
            if (!(mContext instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            
            Intent intent = new Intent(mContext, PluginActivity.class);
            intent.addFlags(launchIntent.getFlags());
            mContext.startActivity(intent);
        }
    }

	/**
	 * A static nested listener, so the manager reference is passed in explicitly.
	 */
	static class PluginInfoListener extends EvlaRiaFutureListener {
		final PluginManager manager;
		
		PluginInfoListener(PluginManager manager, Context context) {
			super(context);
			this.manager = manager;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
			EvlaRiaUtil.toast(mContext, "onStart");
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
			EvlaRiaUtil.toast(mContext, "onNetUnavaiable");
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
			EvlaRiaUtil.toast(mContext, "onException");
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			EvlaRiaUtil.toast(mContext, "onComplete");
			// The server result's content is used as the APK download URL, and its MD5 is the
			// expected checksum of the file.
			AndroidPatchVO androidPatchVO =
			(AndroidPatchVO) result.getAttach();

			manager.info = new PluginInfo();
			manager.info.setApkUrl(androidPatchVO.getContent());
			manager.info.setMd5(androidPatchVO.getMd5());
			manager.info.setPackageName(androidPatchVO.getPackageName());
			manager.info.setStubClass(androidPatchVO.getStubClass());
			// The file is named after the MD5 of the URL, so the same URL always maps to the same
			// file. A later run reuses a download whose MD5 still matches.
			String filePath = new File(mContext.getDir("apk", Context.MODE_PRIVATE), MD5Util.getStringMD5(androidPatchVO.getContent()) + ".apk").getPath();
			manager.info.setFilePath(filePath);
			File apkFile = new File(filePath);
			// The APK is downloaded when the file is missing or its MD5 differs from the expected
			// one. Otherwise the existing file is registered at once.
			if (!apkFile.exists()
					|| !MD5Util.getFileMD5(filePath).equals(
					manager.info.getMd5())) {
				EvlaRiaApplication.mEvlaRiaFuture.appDownload(manager.info.getApkUrl(), filePath,
						new PluginDownloadListener(this, mContext, filePath, manager.info));

			} else {
				manager.addClassLoader(manager.info);
			}
		}

		/**
		 * filePath and info are captured when the download starts, so verification and
		 * registration do not depend on manager.info if it changes meanwhile.
		 */
		static class PluginDownloadListener extends EvlaRiaFutureListener {
			final PluginInfoListener outer;
			final String filePath;
			final PluginInfo info;


			PluginDownloadListener(PluginInfoListener outer, Context context, String filePath, PluginInfo info) {
				super(context);
				this.outer = outer;
				this.filePath = filePath;
				this.info = info;

			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				EvlaRiaUtil.toast(mContext, "插件下载开始");
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The file is checked again after download. A match registers the plugin, and a
				// mismatch deletes the file, so the next loadPlugin downloads it again.
				if (MD5Util.getFileMD5(filePath).equals(
						info.getMd5())) {
					EvlaRiaUtil.toast(mContext, "插件下载完成");
					outer.manager.addClassLoader(info);
				} else {
					EvlaRiaUtil.toast(mContext, "加载失败");
					FileUtil.deleteFile(filePath);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				EvlaRiaUtil.toast(mContext, "onException");
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
			}
		}
	}
}
