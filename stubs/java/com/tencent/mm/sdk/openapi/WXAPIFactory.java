package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK's factory of IWXAPI. The WeChat app (and so its sign-in, share and
 * pay) is absent here: the IWXAPI it makes says the app is not installed, and sendReq hands no
 * request on, so nobody is signed in, nothing is shared and no order is paid.
 * <p>
 * handleIntent reads a response from the intent's extras, which only a test puts there:
 * "wxapi_resp_type" (int: 1 sign-in, 2 share, 5 pay), "wxapi_resp_errcode" (int, 0 = success),
 * "wxapi_resp_transaction", "wxapi_resp_code" (sign-in) and "wxapi_resp_extdata" (pay).
 */
public class WXAPIFactory {

	private WXAPIFactory() {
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
			if (intent == null || handler == null || !intent.hasExtra("wxapi_resp_type")) {
				return false;
			}
			BaseResp resp;
			switch (intent.getIntExtra("wxapi_resp_type", 0)) {
				case SendAuth.TYPE:
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra("wxapi_resp_code");
					resp = auth;
					break;
				case SendMessageToWX.TYPE:
					resp = new SendMessageToWX.Resp();
					break;
				case PayReq.TYPE:
					PayResp pay = new PayResp();
					pay.extData = intent.getStringExtra("wxapi_resp_extdata");
					resp = pay;
					break;
				default:
					return false;
			}
			resp.errCode = intent.getIntExtra("wxapi_resp_errcode", BaseResp.ErrCode.ERR_COMM);
			resp.transaction = intent.getStringExtra("wxapi_resp_transaction");
			handler.onResp(resp);
			return true;
		}
	}

}
