/*
 * Settings screen that sends taps on its rows to other screens, to dialogs or to an upgrade check.
 * initViews registers this activity as the click listener of five rows, hides the test and
 * device-info rows, and shows the logout row only when the application holds a user. onClick then
 * dispatches on the view id. checkVersion starts an asynchronous upgrade request whose listener
 * drives a waiting dialog and then shows either an update dialog or a toast. Its future is kept so
 * onDestroy can cancel it. Two helpers build share requests for Weixin and QQ.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.data.bean.base.UpdateInfo;
import com.torbeno.android.evlaria.data.enums.EOsType;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.AppUpdateDialog;
import com.torbeno.android.evlaria.ui.dialog.ClearCacheDialog;
import com.torbeno.android.evlaria.ui.dialog.ExitDialog;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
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

public class SettingActivity extends BaseTopActivity
{
    /**
     * Handle to the latest upgrade check. It is null until checkVersion runs, is overwritten by
     * each later check, and is cancelled in onDestroy.
     */
    private AgnettyFuture mUpdateFuture;

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void initTop()
    {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.setting_title);
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews()
    {
        findViewById(R.id.setting_id_suggest).setOnClickListener(this);
        findViewById(R.id.setting_id_about).setOnClickListener(this);
        findViewById(R.id.setting_id_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_id_version_check).setOnClickListener(this);
        findViewById(R.id.setting_id_exit_login).setOnClickListener(this);
        LinearLayout rlTest = (LinearLayout) findViewById(R.id.setting_id_test);
        RelativeLayout dTest = (RelativeLayout) findViewById(R.id.device_info);
        // These two rows are hidden whatever the login state.
        rlTest.setVisibility(View.GONE);
        dTest.setVisibility(View.GONE);
        // A null mUser means no one is logged in. The logout row is visible only for a logged-in
        // user.
        if (AustriaApplication.mUser == null)
        { // 没有登陆
            findViewById(R.id.setting_id_exit_login).setVisibility(View.GONE);
        }
        else
        { // 登陆
            findViewById(R.id.setting_id_exit_login).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_id_exit_login).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // super.onClick runs for every click before the switch. An id not listed in the switch
        // does nothing more here.
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.setting_id_suggest: // 意见反馈
            IntentManager.goSuggestActivity(this);
            break;
        case R.id.setting_id_about: // 关于
            IntentManager.goAboutActivity(this);
            break;
        case R.id.setting_id_test:
            IntentManager .goTestActivity(this);
            break;
        case R.id.setting_id_clear_cache:
            ClearCacheDialog dialog = new ClearCacheDialog(this, R.style.common_dialog_style);
            dialog.show();
            break;
        case R.id.setting_id_version_check:
            checkVersion();
            break;
        case R.id.setting_id_exit_login:
            ExitDialog exitDialog = new ExitDialog(this, R.style.common_dialog_style);
            exitDialog.show();
            break;
        case R.id.device_info:
            IntentManager .goDeviceInfoActivity(this);
            break;
        }
    }

    /**
     * Builds a webpage share for Weixin. The logo is decoded, scaled to a 100x100 thumbnail and
     * turned into bytes, and the request goes out through an IWXAPI registered with the app id.
     * The wechat argument becomes the request's scene unchanged.
     */
    private void sendWeixin(int wechat)
    {
        IWXAPI weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject page = new WXWebpageObject();
        // If building the thumbnail or page fails, the exception is only printed. The message is
        // still sent with the fields set before the failure, plus the title set after the catch.
        try
        {
            msg.description = getString(R.string.setting_weixin_description);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.setting_logo_ic);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            // The full-size source is recycled right after scaling, since only the 100x100 copy is
            // used afterwards.
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            page.webpageUrl = "http://www.shopsite.example";
            msg.mediaObject = page;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        msg.title = getString(R.string.setting_weixin_title);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = wechat;
        weixinApi.sendReq(req);

    }

    /**
     * Shares the site link to QQ using the Weixin title and description strings. The listener
     * toasts on success or on error and does nothing on cancel.
     */
    private void sendQQFriend()
    {
        // 分享到QQ
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", "http://www.shopsite.example");
        params.putString("title", getString(R.string.setting_weixin_title));
        params.putString("summary", getString(R.string.setting_weixin_description));
        params.putString("imageUrl", "http://www.shopsite.example/images/core/share_logo_ic.png");
        params.putString("appName", getString(R.string.common_app_name));
        mTencent.shareToQQ(this, params, new IUiListener()
        {
            @Override
            public void onError(UiError arg0)
            {
                AustriaUtil.toast(SettingActivity.this, R.string.common_share_failure);
            }

            @Override
            public void onComplete(Object arg0)
            {
                AustriaUtil.toast(SettingActivity.this, R.string.common_share_success);
            }

            @Override
            public void onCancel()
            {
                return;
            }
        });

    }

    /**
     * Sends the version code, OS name and channel to the upgrade check. A waiting dialog is shown
     * on start and closed on completion, on an exception or when the network is unavailable.
     */
    private void checkVersion()
    {
        final WaitingDialog dialog = new WaitingDialog(this , getString(R.string.setting_check_version_tip));
        // The returned future is stored so that onDestroy can cancel a check still in flight.
        mUpdateFuture = AustriaApplication.mAustriaFuture.checkUpgrade(AustriaUtil.getVersionCode(this),
                EOsType.ANDROID.toString(), AustriaApplication.mAppInfo.getAppChannel(),
                new AustriaFutureListener(this)
                {
                    @Override
                    public void onStart(AgnettyResult result)
                    {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result)
                    {
                        super.onComplete(result);
                        dialog.cancel();
                        // A null attachment means there is no newer version and leads to the
                        // up-to-date toast. Otherwise an update dialog is built from the
                        // UpdateInfo.
                        UpdateInfo info = (UpdateInfo) result.getAttach();
                        if (info != null)
                        { // 有新版本就显示
                            // This local name shadows the captured waiting dialog for the rest of
                            // the branch. The waiting dialog was already cancelled above.
                            AppUpdateDialog dialog = new AppUpdateDialog(SettingActivity.this, info, R.style.common_dialog_style);
                            dialog.show();
                        }
                        else
                        { // 没有新版本
                            AustriaUtil.toast(SettingActivity.this, R.string.setting_update_top_version);
                        }

                    }

                    @Override
                    public void onException(AgnettyResult result)
                    {
                        super.onException(result);
                        dialog.cancel();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result)
                    {
                        dialog.cancel();
                    }
                });

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The field is null when no check was ever started.
        if (mUpdateFuture != null)
        {
            mUpdateFuture.cancel();
        }
    }

}
