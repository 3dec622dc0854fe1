/*
 * Confirms logging out and, on confirm, sends the exit-login request through the app-wide future
 * while a waiting dialog is shown. When the request completes, it signs out of the third-party
 * login matching the user's auth site (Weibo, WeChat or QQ) and cancels chat notifications for
 * each cached conversation. It then clears the global user, broadcasts the logged-out state and
 * finishes the activity. On an exception or no network, only the waiting dialog is closed and the
 * user stays logged in.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.ui.activity.ChatListActivity;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ExitDialog extends BaseDialog {
	Activity activity;

	public ExitDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	/**
	 * Weibo logout runs only when both the stored access token and the auth user id are non-blank,
	 * and the token also carries the stored expiry time. The response is only logged: a result of
	 * "true" in any letter case logs success, a JSON parse error logs its message, and a Weibo
	 * exception is ignored.
	 */
	final void logoutWeibo() {
		if (!StringUtil.isBlank(EvlaRiaApplication.mUser.getAccessToken())) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken();
			accessToken.setToken(EvlaRiaApplication.mUser.getAccessToken());
			if (!StringUtil.isBlank(EvlaRiaApplication.mUser.getAuthUserId())) {
				accessToken.setUid(EvlaRiaApplication.mUser.getAuthUserId());
				accessToken.setExpiresTime(EvlaRiaApplication.mUser.getExpiredTime());
				new LogoutAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken).logout(new RequestListener() {

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObj = new JSONObject(response);
							if ("true".equalsIgnoreCase(jsonObj.getString("result"))) {
								LogUtil.d("------> weibo logout success");
							}
						} catch (JSONException e) {
							LogUtil.e(e.getMessage());
						}
					}

					@Override
					public void onWeiboException(WeiboException e) {
					}
				});
			}
		}
	}

	@Override
	protected void initLayouts() {
		LinearLayout llyt = new LinearLayout(activity);
		llyt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Pixel padding of 32 on the left, top and bottom, and none on the right.
		llyt.setPadding(32, 32, 0, 32);

		TextView tv = new TextView(activity);
		tv.setText(R.string.setting_exit_tips);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
		tv.setTextSize(16);
		llyt.addView(tv);
		setContentView(llyt);

	}

	@Override
	protected void initViews() {
		showTitle(R.string.setting_exit_title);
		// Here the confirm button is on the left, so onLeft performs the logout and onRight only
		// closes the dialog.
		showDouble(R.string.common_confirm, R.string.common_cancel);
		setOnDoubleListener(new OnLeftNavListener() {

			@Override
			public void onLeft() {

				cancel();

				// Created here but shown only from onStart. It is closed on every end path of the
				// request: complete, exception or no network.
				final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.exiting_tip));
				EvlaRiaFutureListener listener = new EvlaRiaFutureListener(activity) {

					private void closeWaitingDialog() {
						waitingDialog.cancel();
						waitingDialog.dismiss();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						waitingDialog.show();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						// These checks read EvlaRiaApplication.mUser, so they must run before the
						// user is set to null further down. An auth site matching none of the
						// three skips third-party logout.
						if ("WEIBO".equals(EvlaRiaApplication.mUser.getAuthSite())) {
							logoutWeibo();
						} else if ("WEIXIN".equals(EvlaRiaApplication.mUser.getAuthSite())) {
							IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID", false);
							api.unregisterApp();
						} else if ("QQ".equals(EvlaRiaApplication.mUser.getAuthSite())) {
							Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
							mTencent.logout(mContext);

						}
						closeWaitingDialog();
						// The cache key joins CONVERSATION_KEY with the user id, so this lookup
						// also has to happen before the user is cleared.
						List<ChatConversation> chatConversationList = EvlaRiaApplication.mCacheFactory.getConversationsCache().get(
								ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(),
								new TypeToken<List<ChatConversation>>() {
								}.getType());
						NotificationManager notificationManager = (NotificationManager) ExitDialog.this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						if (ListUtil.isNotEmpty(chatConversationList)) {
							for (ChatConversation chatconversation : chatConversationList) {
								if (StringUtil.isNotBlank(chatconversation.getToUserId())) {
									try {
										// Notification ids are the numeric form of each
										// conversation's target user id. A non-numeric id throws
										// NumberFormatException, which is caught and printed so
										// the remaining conversations are still processed.
										notificationManager.cancel(Integer.valueOf(chatconversation.getToUserId()));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						EvlaRiaApplication.mUser = null;
						IntentManager.sendUnloginBroadcast(mContext);
						activity.finish();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						closeWaitingDialog();
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						closeWaitingDialog();
					}
				};

				EvlaRiaApplication.mEvlaRiaFuture.exitLogin(listener);
			}
		}, new OnRightNavListener() {

			@Override
			public void onRight() {

				cancel();
			}
		});

	}

}
