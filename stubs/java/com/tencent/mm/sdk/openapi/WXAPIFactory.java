package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's factory of IWXAPI. The WeChat app (and so its sign-in, share and
 * pay) is absent here: the IWXAPI it makes says the app is not installed, and sendReq hands no
 * request on, so nobody is signed in, nothing is shared and no order is paid.
 * <p>
 * handleIntent reads nothing from the intent: it hands on the response a test set with
 * setRespForTest, once, and otherwise none.
 */
public class WXAPIFactory {

	private static BaseResp sResp;

	private WXAPIFactory() {
	}

	/**
	 * For tests only: WeChat's answer (sign-in, share or pay) that the next handleIntent hands on.
	 * WeChat is absent here, so nothing else answers.
	 */
	public static void setRespForTest(BaseResp resp) {
		sResp = resp;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new AbsentWXAPI(appId);
	}

	/**
	 * The IWXAPI of a device without the WeChat app.
	 */
	private static final class AbsentWXAPI implements IWXAPI {

		private String appId;

		AbsentWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return appId != null && appId.length() > 0;
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// no WeChat app to hand it to
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp = sResp;
			if (resp == null || handler == null) {
				return false;
			}
			sResp = null;
			handler.onResp(resp);
			return true;
		}
	}

}
