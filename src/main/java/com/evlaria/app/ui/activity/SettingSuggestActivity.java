/*
 * Collects feedback text and submits it together with a JSON description of the device. Tapping
 * the right title action opens login when EvlaRiaApplication.mUser is null and rejects blank text.
 * Otherwise it starts sendSuggest and keeps the returned future so onDestroy can cancel it. A
 * waiting dialog shows from onStart until the request completes, fails or finds no network.
 * Success closes the screen, while failures show a toast only for some error codes.
 */
package com.evlaria.app.ui.activity;

import android.os.Build;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import org.json.JSONObject;

public class SettingSuggestActivity extends BaseTopActivity {

    EditText         mEtSuggestContent;
    /**
     * Holds the last request started; each send overwrites it, and onDestroy reads it.
     */
    AgnettyFuture    mSuggestFuture;

    @Override
    protected void initViews() {
        mEtSuggestContent = (EditText) findViewById(R.id.suggest_id_content);
        // Puts the cursor after any existing text before focus is requested.
        mEtSuggestContent.setSelection(mEtSuggestContent.getText().toString().length());
        mEtSuggestContent.setFocusable(true);
        mEtSuggestContent.setFocusableInTouchMode(true);
        mEtSuggestContent.requestFocus();
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.setting_suggest);
        showRight(R.string.suggest_send_text);

        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                // With no stored user, login opens instead of sending, and the typed text stays in
                // the field.
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(SettingSuggestActivity.this);
                } else {
                    // Trimming makes text of only spaces count as blank, so it gets the
                    // empty-content tip.
                    final String suggest = mEtSuggestContent.getText().toString().trim();
                    if (StringUtil.isBlank(suggest)) {
                        EvlaRiaUtil.toast(SettingSuggestActivity.this, R.string.suggest_null_tips);
                        return;
                    }
                    // May be null if building the JSON failed; that null is sent as is.
                    final String deviceInfo = getDeviceInfo();
                    // A new dialog is made for each tap and is shared by the callbacks below.
                    final WaitingDialog dialog = new WaitingDialog(SettingSuggestActivity.this, getString(R.string.suggest_commit_loading), R.style.common_dialog_style);

                    mSuggestFuture = EvlaRiaApplication.mEvlaRiaFuture.sendSuggest(EvlaRiaApplication.mUser.getUserId(), suggest, deviceInfo,
                            new EvlaRiaFutureListener(SettingSuggestActivity.this) {
                                @Override
                                public void onStart(AgnettyResult result) {
                                    dialog.show();
                                }

                                @Override
                                public void onNetUnavaiable(AgnettyResult result) {
                                    // The base listener runs first, then the dialog closes.
                                    super.onNetUnavaiable(result);
                                    dialog.cancel();
                                }

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    dialog.cancel();
                                    // The attachment is read as a Boolean: true toasts success and
                                    // finishes the activity, false keeps the screen open with the
                                    // text so the user can send again.
                                    if ((Boolean) result.getAttach()) {
                                        EvlaRiaUtil.toast(SettingSuggestActivity.this, R.string.suggest_commit_suceess_tips);
                                        finish();
                                    } else {
                                        EvlaRiaUtil.toast(SettingSuggestActivity.this, R.string.suggest_commit_fail_tips);
                                    }
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);
                                    dialog.cancel();
                                    if (result.getException() instanceof AgnettyException) {
                                        AgnettyException e = (AgnettyException) result.getException();
                                        // Only codes outside this set toast failure. For example,
                                        // 500 toasts, while 200, 701, 4001 and 999 stay silent
                                        // here.
                                        if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
                                            EvlaRiaUtil.toast(mContext, R.string.suggest_commit_fail_tips);
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(mContext, R.string.suggest_commit_fail_tips);
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_suggest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when nothing was sent; otherwise the last started request is cancelled.
        if (mSuggestFuture != null) {
            mSuggestFuture.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a JSON string holding screen width and height, OS release, model, the fixed value
     * "android", app version name and channel. Any exception is printed and null is returned.
     */
    final String getDeviceInfo(){
        JSONObject root = new JSONObject();
        try{
            Device device = DeviceUtil.getDevice(this);
            root.put("width",device.getWidth());
            root.put("height",device.getHeight());
            root.put("osVer", Build.VERSION.RELEASE);
            root.put("model",Build.MODEL);
            root.put("os","android");
            root.put("appVer", EvlaRiaApplication.mAppInfo.getVersionName());
            root.put("channel",EvlaRiaApplication.mAppInfo.getAppChannel());
            return root.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
