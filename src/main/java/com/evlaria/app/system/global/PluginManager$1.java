package com.evlaria.app.system.global;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.plugin.bean.PluginInfo;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.data.bean.base.AndroidPatchVO;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;

class PluginManager$1 extends EvlaRiaFutureListener {
		final PluginManager manager;
		
		PluginManager$1(PluginManager manager, Context context) {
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
			AndroidPatchVO androidPatchVO =
			(AndroidPatchVO) result.getAttach();

			manager.info = new PluginInfo();
			manager.info.setApkUrl(androidPatchVO.getContent());
			manager.info.setMd5(androidPatchVO.getMd5());
			manager.info.setPackageName(androidPatchVO.getPackageName());
			manager.info.setStubClass(androidPatchVO.getStubClass());
			String filePath = StorageUtil.createFilePath(mContext, MD5Util.getStringMD5(androidPatchVO.getContent()) + ".apk");
			manager.info.setFilePath(filePath);
			File apkFile = new File(filePath);
			if (!apkFile.exists()
					|| !MD5Util.getFileMD5(filePath).equals(
					manager.info.getMd5())) {
				PluginInfo info = manager.info;
				EvlaRiaApplication.mEvlaRiaFuture.appDownload(manager.info.getApkUrl(), filePath,
						new PluginManager$1$1(this, mContext, filePath,  info));

			} else {
				manager.addClassLoader(manager.info);
			}
		}
	}
