package com.evlaria.app.system.global;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.plugin.bean.PluginInfo;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.utils.EvlaRiaUtil;

class PluginManager$1$1 extends EvlaRiaFutureListener {
		final PluginManager$1 outer;
		final String filePath;
		final PluginInfo info;


		PluginManager$1$1(PluginManager$1 outer, Context context, String filePath, PluginInfo info) {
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
