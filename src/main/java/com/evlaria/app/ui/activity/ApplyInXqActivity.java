/*
 * Shows a web description page with zoom and an optional custom user agent, plus one button whose
 * label and action depend on the current user's settled flag, bound phone and password state.
 * Settled users go to shop management. Others reach the application form only with both a bound
 * phone and a password; otherwise a dialog is shown for what is missing. The screen closes when
 * the shop-info commit broadcast arrives.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.ApplyInNoPwdDialog;
import com.evlaria.app.ui.dialog.ApplyNoPhonePwdDialog;

public class ApplyInXqActivity extends BaseTopActivity {

    private WebView mWebView;
    private Button  mBtnApply;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_apply_inxq);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.user_data_my_in_evlaria_title);
        showLeft(R.drawable.common_back_arrow);
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) findViewById(R.id.apply_inxq_id_webview);
        mBtnApply = (Button) findViewById(R.id.apply_inxq_id_want);

        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://www.designer-shop.example/designer/description");

        // The stored user agent replaces the WebView default only when it is not blank.
        String ua = EvlaRiaApplication.mUserAgnet.getUA();

        WebSettings ws = mWebView.getSettings();
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        if (StringUtil.isNotBlank(ua)) {
            mWebView.getSettings().setUserAgentString(ua);
        }

        // The label is chosen once here, while the click handler re-reads the user flags at click
        // time.
        if (EvlaRiaApplication.mUser.isSettledXQ()) {
            mBtnApply.setText(R.string.apply_inxq_go_my_shop);
        } else {
            mBtnApply.setText(R.string.apply_inxq_i_want_in);
        }

        mBtnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EvlaRiaApplication.mUser.isSettledXQ()) {
                    IntentManager.goShopManageActivity(ApplyInXqActivity.this, false);
                } else {
                    // A bound phone with havePwd equal to 1 is the only case that opens the form.
                    // A blank phone shows the no-phone dialog whatever the password state, and a
                    // phone without a password shows the no-password dialog, so the three branches
                    // below cover every remaining case.
                    if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())
                        && EvlaRiaApplication.mUser.getHavePwd() == 1) {
                        IntentManager.goApplyInXqInfoActivity(ApplyInXqActivity.this);
                    } else {
                        if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())
                            && EvlaRiaApplication.mUser.getHavePwd() != 1) {
                            new ApplyNoPhonePwdDialog(
                                    ApplyInXqActivity.this,
                                    R.style.common_dialog_style).show();
                        } else if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())
                                   && EvlaRiaApplication.mUser.getHavePwd() != 1) {
                            new ApplyInNoPwdDialog(
                                    ApplyInXqActivity.this,
                                    R.style.common_dialog_style).show();
                        } else if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())
                                   && EvlaRiaApplication.mUser.getHavePwd() == 1) {
                            new ApplyNoPhonePwdDialog(
                                    ApplyInXqActivity.this,
                                    R.style.common_dialog_style).show();
                        }
                    }
                }
            }

        });

        // Registers the same action string that onReceive compares against, so this screen
        // finishes once shop info is committed.
        registerAction("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION");
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Null intents and other actions are ignored and leave the screen open.
        if (null != intent) {
            if ("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION".equals(intent.getAction())) {
                finish();
            }
        }
    }

}
