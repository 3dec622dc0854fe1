/*
 * Shares content to Weibo, WeChat and QQ, first recording a stat event for the target through
 * EASM.onEvent. Weibo sharing only hands the description and image URL to an activity through
 * IntentManager. WeChat sharing builds a web-page message, optionally loading the icon first to
 * attach a thumbnail, and sends it through the WeChat SDK. QQ sharing passes a Bundle to the
 * Tencent SDK and toasts the outcome. The ShareMessage overloads just unpack its fields into the
 * string versions.
 */
package com.torbeno.android.evlaria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ShareMessage;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evlaria.app.R;

/**
 * 分享工具类
 *
 */
public class ShareUtils {

	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static void share2Weibo(Context ctx, int shareType, int contentType, ShareMessage sm) {
		share2Weibo(ctx, shareType, contentType, sm.getDesc(), sm.getImgUrl());
	}

	public static void share2Weibo(Context ctx, int shareType, int contentType, String desc, String imgUrl) {
		EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONSINAWEIBOSHARE.getEvtId(),
				EStatEvent.STAT_EVENT_ONSINAWEIBOSHARE.getEvtName());
		// Both the description and the image URL must be non-blank; otherwise nothing opens and
		// only an error is logged.
		if (StringUtil.isNotBlank(desc) && StringUtil.isNotBlank(imgUrl)) {
			IntentManager.goWeiboInvitectivity(ctx, shareType, imgUrl, contentType, desc);
		} else {
			LogUtil.e("------> 微博分享条件不满足 [content=" + desc + ",imgUrl=" + imgUrl + "]");
		}
	}

	public static String share2Wx(Context ctx, boolean moment, ShareMessage sm) {
		return share2Wx(ctx, moment, sm.getTitle(), sm.getDesc(), sm.getUrl(), sm.getImgUrl());
	}

	/**
	 * Returns a timestamp string once the request is built, or null if anything throws. When an
	 * icon is given, the request is sent later from the image callback, so a non-null result does
	 * not mean it was sent.
	 */
	public static String share2Wx(Context ctx, final boolean moment, final String title, final String description, final String webPage, final String icon) {
		// 分享事件统计
		if (moment) {
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONWXMOMENTSSHARE.getEvtId(),
					EStatEvent.STAT_EVENT_ONWXMOMENTSSHARE.getEvtName());
		} else {
			EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONWXFRIENDSSHARE.getEvtId(),
					EStatEvent.STAT_EVENT_ONWXFRIENDSSHARE.getEvtName());
		}

		LogUtil.d("------> 分享到:" + (moment ? "朋友圈" : "微信好友"));
		LogUtil.d("------> title=" + title + ",description=" + description);
		LogUtil.d("------> 图片:" + icon);
		LogUtil.d("------> webPage:" + webPage);

		String eventId = null;
		// A new API object is created and registered with the app id on each call, then captured
		// by the image callbacks below.
		final IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(ctx, WEIXIN_APP_ID);
		mWeixinAPI.registerApp(WEIXIN_APP_ID);

		try {
			final WXWebpageObject page = new WXWebpageObject();
			final WXMediaMessage msg = new WXMediaMessage();

			if (StringUtil.isNotBlank(webPage)) {
				page.webpageUrl = webPage;
			}

			// With an icon, sending waits for the image loader and a progress dialog shows while
			// it loads. Every end state (success, failure or cancel) closes the dialog and still
			// sends the message; only success adds a thumbnail.
			if (StringUtil.isNotBlank(icon)) {
				final WaitingDialog dialog = new WaitingDialog(ctx, "正在分享到微信");
				AustriaApplication.mImageLoader.loadImage(icon, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						dialog.show();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						dialog.cancel();

						// Blank title or description fields are left unset on the message rather
						// than set to empty text.
						if (StringUtil.isNotBlank(title)) {
							msg.title = title;
						}

						if (StringUtil.isNotBlank(description)) {
							msg.description = description;
						}

						msg.mediaObject = page;
						final SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds serves as the transaction id of the
						// request.
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						// moment true targets WXSceneTimeline, otherwise WXSceneSession.
						req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

						mWeixinAPI.sendReq(req);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						dialog.cancel();
						// The loaded image is scaled to 100 by 100 pixels and converted to bytes
						// with Util.bmpToByteArray before it becomes the message thumbnail.
						msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(loadedImage, 100, 100, true), true);
						if (StringUtil.isNotBlank(title)) {
							msg.title = title;
						}

						if (StringUtil.isNotBlank(description)) {
							msg.description = description;
						}

						msg.mediaObject = page;
						final SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

						mWeixinAPI.sendReq(req);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						dialog.cancel();

						if (StringUtil.isNotBlank(title)) {
							msg.title = title;
						}

						if (StringUtil.isNotBlank(description)) {
							msg.description = description;
						}

						msg.mediaObject = page;
						final SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

						mWeixinAPI.sendReq(req);
					}
				});
			} else {

				// Without an icon the message is sent at once, with no thumbnail.
				if (StringUtil.isNotBlank(title)) {
					msg.title = title;
				}

				if (StringUtil.isNotBlank(description)) {
					msg.description = description;
				}

				msg.mediaObject = page;
				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

				mWeixinAPI.sendReq(req);
			}

			eventId = String.valueOf(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("------> share2weixin[" + moment + "] " + e.getMessage());
		}
		return eventId;
	}

	/**
	 * Unlike the WeChat path, this needs an Activity, which both the SDK call and the result
	 * toasts use.
	 */
	public static void share2QQ(final Activity ctx, String title, String description, String webPage, String icon) {
		// 分享事件统计
		EASM.onEvent(ctx, EStatEvent.STAT_EVENT_ONQQSHARE.getEvtId(), EStatEvent.STAT_EVENT_ONQQSHARE.getEvtName());

		try {
			final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx);// QQ平台注册的应用id
			final Bundle b = new Bundle();
			// Keys and values are passed unchanged to shareToQQ; the app name comes from the
			// common_app_name resource.
			b.putInt("req_type", 1);
			b.putString("targetUrl", webPage);
			b.putString("title", title);
			b.putString("summary", description);
			b.putString("imageUrl", icon);
			b.putString("appName", ctx.getString(R.string.common_app_name));
			// The listener turns each SDK outcome into a toast: failure, success or cancel.
			mTencent.shareToQQ(ctx, b, new IUiListener() {

				@Override
				public void onError(UiError arg0) {
					AustriaUtil.toast(ctx, R.string.common_share_failure);
				}

				@Override
				public void onComplete(Object arg0) {
					AustriaUtil.toast(ctx, R.string.common_share_success);
				}

				@Override
				public void onCancel() {
					AustriaUtil.toast(ctx, R.string.common_share_cancel);
				}
			});
		} catch (Exception e) {
			// An exception while creating the SDK object or starting the share shows the same
			// failure toast as onError.
			AustriaUtil.toast(ctx, R.string.common_share_failure);
		}
	}

}
