/*
 * Shares a ShareMessage through the clipboard, a browser, email, SMS, QQ, Qzone, Weibo and WeChat
 * (chat or Moments), checking the fields each channel needs before it builds that platform's
 * request. Most channels create a ShareEvent tagged with target, origin and content type, then
 * fire it with share_succeed, share_cancel or share_failed as results arrive. WeChat shares
 * instead store their event in the static shareEventWX and never fire it here. Messages whose
 * share origin is "app:product" take a separate success path through showShareSuceessResult, which
 * fetches reward text from the server, shows it in a custom toast and broadcasts it. Other
 * successful shares that carry a notify URL pass it to the server, or for WeChat web shares embed
 * it in the request's transaction string.
 */
package com.evlaria.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ImageUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareSuccessTxt;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;

import java.util.ArrayList;

public class ShareUtil {

	/**
	 * Filled in by share2Wx and share2WxMoment just before a request is sent. Because it is
	 * static, each new WeChat share replaces the previous event, and nothing in this class fires
	 * it.
	 */
	public static ShareEvent shareEventWX;

	/**
	 * Tags a WeChat request with the prefix followed by the current time in milliseconds, e.g.
	 * "img" at 12345 ms gives "img12345". A null prefix yields the digits alone.
	 */
	static String buildTransaction(final String preTag) {
		return (preTag == null) ? String.valueOf(System.currentTimeMillis())
				: preTag + System.currentTimeMillis();
	}

	/**
	 * Weibo text must be non-blank and at most 140 characters: 140 passes, 141 fails. Each
	 * rejection is logged and returns false.
	 */
	public static boolean checkWeiBoText(String description) {
		boolean flag = false;
		if (StringUtil.isBlank(description)) {
			LogUtil.d("ShareMessage description is null ！！！");
		} else {
			if (description.length() > 140) {
				LogUtil.d("ShareMessage description is too long ！！！ must <=140");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Picks the check by comparing the enum names as strings, so getShareType must be non-null.
	 * Types other than TEXT, IMAGE and WEB always pass.
	 */
	public static boolean checkWeiboArgs(Context context, ShareMessage message) {
		boolean flag = false;
		if (EShareType.TEXT.toString().equals(
				message.getShareType().toString())) {
			flag = checkWeiBoText(message.getDescription());
		} else if (EShareType.IMAGE.toString().equals(
				message.getShareType().toString())) {
			flag = checkWeiboImage(message.getBitmap());
		} else if (EShareType.WEB.toString().equals(
				message.getShareType().toString())) {
			flag = checkWeiBoText(message.getDescription());
			// The && short-circuits, so once one WEB check fails the later ones are skipped and
			// only the first failure is logged.
			flag = flag && checkWeiboImage(message.getBitmap());
			flag = flag && !StringUtil.isBlank(message.getTargetUrl());
		} else {
			// other share types need no check
			flag = true;
		}
		return flag;
	}

	/**
	 * Rejects a null bitmap or one of 5 MiB or more (5*1024*1024 = 5,242,880 bytes). A 1280x1024
	 * ARGB_8888 bitmap is 1280*1024*4 = 5,242,880 bytes and is rejected exactly at the limit.
	 */
	public static boolean checkWeiboImage(Bitmap bitmap) {
		boolean flag = true;
		if (bitmap == null) {
			flag = false;
			LogUtil.d("img bitmap is null !!!");
		} else {
			if (bitmap.getByteCount() >= 5 * 1024 * 1024) {
				flag = false;
				LogUtil.d("img too big !!!");
			}
		}
		return flag;
	}

	/**
	 * Copies the trimmed target URL and reports share_succeed under the same target label as
	 * openByBrowser. A blank URL is only logged: nothing is copied and no event is sent.
	 */
	public static void copy(final Context context, final ShareMessage message) {
		if (StringUtil.isBlank(message.getTargetUrl())) {
			LogUtil.d("targetUrl is null");
		} else {
			// From HONEYCOMB on, the clipboard service is cast to
			// android.content.ClipboardManager; older releases need the android.text variant. Both
			// paths store the same trimmed text.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager cm = ((ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE));
				cm.setText(message.getTargetUrl().trim());
			} else {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(message.getTargetUrl().trim());
			}
			Toast.makeText(context, "已复制 ！！！", Toast.LENGTH_SHORT).show();

			final ShareEvent event = new ShareEvent();
			event.setShareTo("ext:browser or copy url");
			event.setShareFrom(message.getShareFrom());
			EShareType type = message.getShareType();
			if (type != null) {
				event.setContentType(type.toString());
			}
			event.onEvent(context, "share_succeed");

		}

	}

	/**
	 * Reports share_succeed before the browser is launched, so the event is sent even if the
	 * launch does not happen. A null message or null URL does nothing.
	 */
	public static void openByBrowser(Context context, ShareMessage message) {
		if (message != null && message.getTargetUrl() != null) {
			final ShareEvent event = new ShareEvent();
			event.setShareTo("ext:browser or copy url");
			event.setShareFrom(message.getShareFrom());
			EShareType type = message.getShareType();
			if (type != null) {
				event.setContentType(type.toString());
			}
			event.onEvent(context, "share_succeed");

			final Uri uri = Uri.parse(message.getTargetUrl());

			final Intent it = new Intent();
			it.setData(uri);
			it.setAction(Intent.ACTION_VIEW);
			it.addCategory(Intent.CATEGORY_BROWSABLE);
			// EXTRA_APPLICATION_ID passes this app's package name so the browser can group pages
			// opened by this app.
			it.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			context.startActivity(it);
		}

	}

	/**
	 * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. Subject and body
	 * come from the title and description. No ShareEvent is recorded for email.
	 */
	@SuppressLint("NewApi")
	public static void sendEmail(final Activity activity,
			final ShareMessage message) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, message.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, message.getDescription());
		// resolveActivity returns null when no app can handle the intent, so the share is only
		// logged instead of calling startActivity with no handler.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			LogUtil.d("Email is uninstall");
		}
	}

	/**
	 * The SMS body is the description and target URL joined with no separator, e.g. "Hi" and "abc"
	 * give "Hiabc". Java string concatenation turns a null part into the text "null".
	 */
	public static void sendSms(final Activity activity,
			final ShareMessage message) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", message.getDescription()
				+ message.getTargetUrl());
		intent.setType("vnd.android-dir/mms-sms");
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			LogUtil.d("Sms is uninstall");
		}
	}

	/**
	 * A non-blank title is required for every share type, although the IMAGE branch does not send
	 * it. IMAGE and WEB/TEXT are separate ifs rather than else-if, and any exception from creating
	 * the client or sending is caught and only logged.
	 */
	public static void share2QQ(final Activity activity,
			final ShareMessage message) {
		if (StringUtil.isBlank(message.getTitle())) {
			LogUtil.d("title is null");
		} else {
			final ShareEvent event = new ShareEvent();
			event.setShareTo("tencent_qq");
			event.setShareFrom(message.getShareFrom());
			EShareType type = message.getShareType();
			if (type != null) {
				event.setContentType(type.toString());
			}
			try {
				final Tencent instance = Tencent.createInstance("YOUR_QQ_APP_ID",
						activity);
				if (EShareType.IMAGE.toString().equals(
						message.getShareType().toString())) {

					// The image request sends only the local image path, with req_type 5 and cflag
					// 1.
					final Bundle params = new Bundle();
					params.putString("imageLocalUrl",
							message.getImgPath());
					params.putInt("req_type", 5);
					params.putInt("cflag", 1);
					instance.shareToQQ(activity,
							params, new IUiListener() {

								@Override
								public void onCancel() {
									event.onEvent(activity, "share_cancel");
								}

								@Override
								public void onComplete(Object response) {
									Toast.makeText(
											activity,
											R.string.common_share_success,
											Toast.LENGTH_SHORT).show();
									event.onEvent(activity, "share_succeed");
								}

								@Override
								public void onError(UiError error) {
									Toast.makeText(
											activity,
											R.string.common_share_failure,
											Toast.LENGTH_SHORT).show();
									LogUtil.d(error.errorMessage);
									event.onEvent(activity, "share_failed");
								}

							});
				}
				if (EShareType.WEB.toString().equals(
						message.getShareType().toString())
						|| EShareType.TEXT.toString().equals(
								message.getShareType().toString())) {

					// WEB and TEXT both go out as req_type 1, with each optional field added only
					// when it is non-blank.
					final Bundle params = new Bundle();
					params.putInt("req_type", 1);
					if (StringUtil.isNotBlank(message.getTargetUrl())) {
						params.putString("targetUrl",
								message.getTargetUrl());
					}
					if (StringUtil.isNotBlank(message.getTitle())) {
						// Titles of 30 or more characters are cut to their first 29, so a
						// 35-character title becomes 29 characters, while a 29-character title is
						// kept whole.
						if (message.getTitle().length() >= 30) {

							params.putString("title", message
									.getTitle().substring(0, 29));
						} else {
							params.putString("title",
									message.getTitle());
						}
					}
					if (StringUtil.isNotBlank(message.getDescription())) {
						// The summary follows the same rule at 40: descriptions of 40 or more
						// characters are cut to 39.
						if (message.getDescription().length() >= 40) {
							params.putString("summary",
									message.getDescription().substring(0, 39));
						} else {
							params.putString("summary",
									message.getDescription());
						}
					}
					if (StringUtil.isNotBlank(message.getImgPath())) {
						params.putString("imageLocalUrl",
								message.getImgPath());
					}
					if (StringUtil.isNotBlank(message.getImgUrl())) {
						params.putString("imageUrl",
								message.getImgUrl());
					}
					instance.shareToQQ(activity,
							params, new IUiListener() {

								@Override
								public void onCancel() {
									event.onEvent(activity, "share_cancel");
								}

								@Override
								public void onComplete(Object response) {
									// Product shares skip the toast and the share_succeed event
									// here and hand off to showShareSuceessResult. Other shares
									// also pass the notify URL to the server when one is set.
									if("app:product".equals(message.getShareFrom())){
										showShareSuceessResult(activity);
									}else{
										Toast.makeText(
												activity,
												R.string.common_share_success,
												Toast.LENGTH_SHORT).show();
										event.onEvent(activity, "share_succeed");
										
										if(!StringUtil2.isEmpty(message.getNotifiyUrl())){
											EvlaRiaApplication.mEvlaRiaFuture.shareNotifiy(message.getNotifiyUrl(),null);
										}
									}
									
								}

								@Override
								public void onError(UiError error) {
									Toast.makeText(
											activity,
											R.string.common_share_failure,
											Toast.LENGTH_SHORT).show();
									LogUtil.d(error.errorMessage);
									event.onEvent(activity, "share_failed");
								}

							});
				}
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
			}
		}

	}

	/**
	 * Needs both a title and a target URL. Unlike share2QQ it records no ShareEvent, and a cancel
	 * is ignored.
	 */
	public static void share2Qzone(final Activity activity,
			final ShareMessage message) {

		if (StringUtil.isBlank(message.getTitle())) {
			LogUtil.d("title is null");
		} else if (StringUtil.isBlank(message.getTargetUrl())) {
			LogUtil.d("targetUrl is null");
		} else {
			try {
				final Tencent instance = Tencent.createInstance("YOUR_QQ_APP_ID",
						activity);
				final Bundle shareParams = new Bundle();
				shareParams.putInt("req_type", 1);
				if (StringUtil.isNotBlank(message.getTargetUrl())) {
					shareParams.putString("targetUrl",
							message.getTargetUrl());
				}
				if (StringUtil.isNotBlank(message.getTitle())) {
					// Qzone allows longer text than QQ: titles of 200 or more characters are cut
					// to 199, and summaries of 600 or more are cut to 599.
					if (message.getTitle().length() >= 200) {

						shareParams.putString("title", message
								.getTitle().substring(0, 199));
					} else {
						shareParams.putString("title",
								message.getTitle());
					}
				}
				if (StringUtil.isNotBlank(message.getDescription())) {
					if (message.getDescription().length() >= 600) {
						shareParams.putString("summary", message
								.getDescription().substring(0, 599));
					} else {
						shareParams.putString("summary",
								message.getDescription());
					}
				}
				// The list always holds exactly one entry, whatever getImgUrl returns, even when
				// it is blank.
				java.util.ArrayList<String> imgs = new java.util.ArrayList<String>();
				imgs.add(message.getImgUrl());
				shareParams.putStringArrayList("imageUrl", imgs);
				instance.shareToQzone(activity,
						shareParams, new IUiListener() {

							@Override
							public void onCancel() {
							}

							@Override
							public void onComplete(Object response) {
								Toast.makeText(activity,
										R.string.common_share_success,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onError(UiError error) {
								Toast.makeText(activity,
										R.string.common_share_failure,
										Toast.LENGTH_SHORT).show();
								LogUtil.d(error.errorMessage);
							}

						});
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
			}
		}

	}

	/**
	 * Validates the message with checkWeiboArgs, then uploads using the saved token if its session
	 * is still valid. Otherwise it runs SSO authorization first, saves the new token and uploads
	 * from that callback. A failed check sends nothing and reports no event.
	 */
	public static void share2Weibo(final Activity activity,
			final SsoHandler sso, final ShareMessage message) {
		if (checkWeiboArgs(activity, message)) {
			final ShareEvent event = new ShareEvent();
			event.setShareTo("sina_weibo");
			event.setShareFrom(message.getShareFrom());
			EShareType type = message.getShareType();
			if (type != null) {
				event.setContentType(type.toString());
			}
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(activity);
			if (accessToken.isSessionValid()) {
				final StatusesAPI api = new StatusesAPI(activity,
						"YOUR_WEIBO_APP_KEY", accessToken);
				final WaitingDialog dialog = new WaitingDialog(activity,
						activity.getString(R.string.invite_weibo_send_tips));
				dialog.show();
				// The upload carries the description as the post text and the bitmap as its image,
				// both already validated by checkWeiboArgs.
				api.upload(message.getDescription(), message.getBitmap(), null,
						null, new RequestListener() {

							@Override
							public void onComplete(String response) {
								dialog.cancel();
								
								
								// Product shares use the application context, because the activity
								// is finished right after. Only other shares get a toast and the
								// notify-URL call.
								if("app:product".equals(message.getShareFrom())){
									showShareSuceessResult(activity.getApplicationContext());
								}else{
									Toast.makeText(activity,
											R.string.common_share_success,
											Toast.LENGTH_LONG).show();
									
									if(!StringUtil2.isEmpty(message.getNotifiyUrl())){
										EvlaRiaApplication.mEvlaRiaFuture.shareNotifiy(message.getNotifiyUrl(),null);
									}
								}
								// On success the calling activity is closed. On failure it stays
								// open and share_failed is reported.
								activity.finish();
								event.onEvent(activity, "share_succeed");
							}

							@Override
							public void onWeiboException(WeiboException e) {
								dialog.cancel();
								LogUtil.d(e.getMessage());
								Toast.makeText(activity,
										R.string.common_share_failure,
										Toast.LENGTH_LONG).show();
								event.onEvent(activity, "share_failed");
							}
						});
			} else {
				sso.authorize(new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						// If the parsed token is not valid, nothing more happens: no upload, no
						// toast and no event.
						Oauth2AccessToken accessToken = Oauth2AccessToken
								.parseAccessToken(values);
						if (accessToken.isSessionValid()) {
							// The new token is saved first, so the next share can upload directly
							// without authorizing again.
							AccessTokenKeeper
									.writeAccessToken(activity, accessToken);
							final StatusesAPI api = new StatusesAPI(activity,
									"YOUR_WEIBO_APP_KEY", accessToken);
							final WaitingDialog dialog = new WaitingDialog(
									activity, activity
											.getString(R.string.invite_weibo_send_tips));
							dialog.show();
							api.upload(
									message.getDescription(),
									message.getBitmap(),
									null,
									null,
									new RequestListener() {
										@Override
										public void onComplete(String response) {
											dialog.cancel();
											activity.finish();

											if("app:product".equals(message.getShareFrom())){
												showShareSuceessResult(activity.getApplicationContext());
											}else{
												Toast.makeText(
														activity,
														R.string.common_share_success,
														Toast.LENGTH_LONG).show();

												if(!StringUtil2.isEmpty(message.getNotifiyUrl())){
													EvlaRiaApplication.mEvlaRiaFuture.shareNotifiy(message.getNotifiyUrl(),null);
												}
											}
											event.onEvent(activity, "share_succeed");
										}

										@Override
										public void onWeiboException(
												WeiboException e) {
											dialog.cancel();
											LogUtil.d(e.getMessage());
											Toast.makeText(
													activity,
													R.string.common_share_failure,
													Toast.LENGTH_LONG).show();
											event.onEvent(activity, "share_failed");
										}
									});
						}
					}

					@Override
					public void onCancel() {
					}

					// An authorization error shows the failure toast, but unlike upload failures
					// it records no share_failed event.
					@Override
					public void onWeiboException(WeiboException e) {
						LogUtil.d(e.getMessage());
						Toast.makeText(activity,
								R.string.common_share_failure,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}

	}

	/**
	 * Returns after a log line when WeChat is not installed. The app ID is registered before any
	 * sendReq. WXSceneSession sends each request to a chat rather than to Moments.
	 */
	public static void share2Wx(final Context context, final ShareMessage message) {
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID");
		if (!api.isWXAppInstalled()) {
			LogUtil.d("weixin uninstall !!!");
		} else {
			if (message != null) {
				shareEventWX = new ShareEvent();
				shareEventWX.setShareTo("winxin_friends");
				shareEventWX.setShareFrom(message.getShareFrom());
				EShareType type = message.getShareType();
				if (type != null) {
					shareEventWX.setContentType(type.toString());
				}
				api.registerApp("YOUR_WECHAT_APP_ID");

				if (EShareType.TEXT.toString().equals(
						message.getShareType().toString())) {
					WXTextObject txt = new WXTextObject();
					txt.text = message.getDescription();

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = txt;

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("text");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					// checkArgs is the SDK's own check of the object's contents; on failure the
					// request is only logged and not sent.
					if (txt.checkArgs()) {
						api.sendReq(req);
					} else {
						LogUtil.d("textObj checkarg0 failed");
					}
				}
				if (EShareType.IMAGE.toString().equals(
						message.getShareType().toString())) {
					// For IMAGE the bitmap is sent as is, with no size check like the Weibo one.
					WXImageObject img = new WXImageObject(message.getBitmap());

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = img;

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					if (img.checkArgs()) {
						api.sendReq(req);
					} else {
						LogUtil.d("imgObj checkarg0 failed");
					}
				}
				if (EShareType.WEB.toString().equals(
						message.getShareType().toString())) {
					WXWebpageObject web = new WXWebpageObject();
					web.webpageUrl = message.getTargetUrl();

					WXMediaMessage msg = new WXMediaMessage(web);
					msg.title = message.getTitle();
					msg.description = message.getDescription();
					// The thumbnail is forced to 150x150 whatever the source aspect ratio, so a
					// 600x300 bitmap is stretched to a square. createScaledBitmap needs a non-null
					// bitmap, so WEB shares require one even though TEXT shares do not.
					Bitmap thumb = Bitmap.createScaledBitmap(
							message.getBitmap(), 150, 150, true);
					msg.thumbData = ImageUtil.bitmapToByte(thumb);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					// WeChat returns the transaction string in its response, so the notify URL
					// travels with it, e.g. "webpage123_NOTIFIYURL_/n/7".
					final String notifyurl = message.getNotifiyUrl();
					if(!StringUtil2.isEmpty(notifyurl)){
						req.transaction = req.transaction + "_NOTIFIYURL_" + notifyurl;
					}
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					if (web.checkArgs()) {
						api.sendReq(req);
					} else {
						LogUtil.d("webObj checkarg0 failed");
					}

				}
			}

		}

	}

	/**
	 * Mirrors share2Wx but posts to Moments (WXSceneTimeline). Product shares ignore the share
	 * type and always post a server-generated image.
	 */
	public static void share2WxMoment(final Context context,
			final ShareMessage message) {
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID");
		if (!api.isWXAppInstalled()) {
			LogUtil.d("weixin uninstall !!!");
		} else {
			if (message != null) {
				shareEventWX = new ShareEvent();
				shareEventWX.setShareTo("weixin_circle");
				shareEventWX.setShareFrom(message.getShareFrom());
				EShareType type = message.getShareType();
				if (type != null) {
					shareEventWX.setContentType(type.toString());
				}
				api.registerApp("YOUR_WECHAT_APP_ID");
				
				// Product shares first log a statistics event, then fetch the product image
				// asynchronously, so the request goes out only from the callback and only if that
				// fetch completes.
				if("app:product".equals(message.getShareFrom())){
					 EASM.onEvent(
							 context,
	                    EStatEvent.STAT_EVENT_PRODUCT_SHARE
	                            .getEvtId(),
	                    EStatEvent.STAT_EVENT_PRODUCT_SHARE
	                            .getEvtName());
					EvlaRiaApplication.mEvlaRiaFuture.getShareProductImg(message.getProduct(), new EvlaRiaFutureListener(
							context) {
						@Override
						public void onComplete(
								AgnettyResult result) {
							// The super call runs the base listener's own completion handling
							// before the attached result is treated as a Bitmap.
							super.onComplete(result);
							final Bitmap bitmap = (Bitmap) result.getAttach();
							WXImageObject img = new WXImageObject(bitmap);
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = img;
							
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("img");
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
							// The same checkArgs gate as in the other branches applies, so a
							// missing image is logged rather than sent.
							if (img.checkArgs()) {
								api.sendReq(req);
							} else {
								LogUtil.d("imgObj checkarg0 failed");
							}
						}
					});
				}else{
					if (EShareType.TEXT.toString().equals(
							message.getShareType().toString())) {
						WXTextObject txt = new WXTextObject();
						txt.text = message.getDescription();

						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = txt;

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("text");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						if (txt.checkArgs()) {
							api.sendReq(req);
						} else {
							LogUtil.d("textObj checkarg0 failed");
						}
					}
					if (EShareType.IMAGE.toString().equals(
							message.getShareType().toString())) {
						WXImageObject img = new WXImageObject(message.getBitmap());

						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = img;

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("img");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						if (img.checkArgs()) {
							api.sendReq(req);
						} else {
							LogUtil.d("imgObj checkarg0 failed");
						}
					}
					if (EShareType.WEB.toString().equals(
							message.getShareType().toString())) {
						WXWebpageObject web = new WXWebpageObject();
						web.webpageUrl = message.getTargetUrl();

						WXMediaMessage msg = new WXMediaMessage(web);
						msg.title = message.getTitle();
						msg.description = message.getDescription();
						Bitmap thumb = Bitmap.createScaledBitmap(
								message.getBitmap(), 150, 150, true);
						msg.thumbData = ImageUtil.bitmapToByte(thumb);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						// This is the same notify-URL tagging as in share2Wx, so both scenes carry
						// it in the transaction string.
						final String notifyurl = message.getNotifiyUrl();
						if(!StringUtil2.isEmpty(notifyurl)){
							req.transaction = req.transaction + "_NOTIFIYURL_" + notifyurl;
						}
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						if (web.checkArgs()) {
							api.sendReq(req);
						} else {
							LogUtil.d("webObj checkarg0 failed");
						}

					}
				}
				
			}
		}
	}

	public static void shareProduct2Wx(final Context context,final ShareMessage shareMsg){
		IWXAPI api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            LogUtil.d("weixin uninstall !!!");
        }
	}
	
	/**
	 * Runs only when a user is logged in, so for a signed-out user a product share shows no
	 * success feedback at all. It reads the current share product ID from preferences and asks the
	 * server for the matching success text.
	 */
	static void showShareSuceessResult(Context context) {
		if (EvlaRiaApplication.mUser != null) {
			final String id = EvlaRiaApplication.mPreferences
					.getCurrentShareProductId();
			EvlaRiaApplication.mEvlaRiaFuture.shareSuccessTxt(id,
					new EvlaRiaFutureListener(context) {

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							final ShareSuccessTxt share = (ShareSuccessTxt) result
									.getAttach();
							 // mContext is the context held by the listener, the same one passed
							 // in above. The reward text is shown and then broadcast with the
							 // whole ShareSuccessTxt for any interested receivers.
							 showSuccessToast(mContext,share.getUserDiscountTxt());
				    	        IntentManager.sendShareProductSuccessBroadcast(mContext,share);
						}
					});
		}

	}

	/**
	 * Builds a long, centered toast from the toast_share_success layout. Blank text shows nothing.
	 */
	static void showSuccessToast(Context context, String msg) {
		if(!StringUtil.isBlank(msg)){
			final Toast toast = new Toast(context);
			final LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.toast_share_success, null);
			final TextView txt = (TextView) view
					.findViewById(R.id.share_success_id_txt);
			txt.setText(msg);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
		
	}
}
