/*
 * Feedback screen. The top bar's right button submits the trimmed text of an edit field together
 * with a JSON device description, but only for a logged-in user and only when the text is not
 * blank. Submission runs through an asynchronous future whose listener shows a waiting dialog,
 * toasts the outcome and closes the screen on success. initViews focuses the field and opens the
 * soft keyboard after a 500 ms delay. The pending future is cancelled in onDestroy.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import org.json.JSONObject;

public class SettingSuggestActivity extends BaseTopActivity
{
    /**
     * Handle to the last submission. It is replaced on each send and cancelled in onDestroy.
     */
    private AgnettyFuture mSuggestFuture;

    private EditText      mEtSuggestContent;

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
        showTitle(R.string.setting_suggest);
        showRight(R.string.suggest_send_text);
        setOnRightListener(new OnRightListener()
        {
            @Override
            public void onRight()
            {
                // With no logged-in user, the send button opens the login screen instead of
                // submitting.
                if (AustriaApplication.mUser == null)
                { 
                    IntentManager.goLoginActivity(SettingSuggestActivity.this);
                }
                else
                { // 用户已经登录
                    // Trimming first means text made only of whitespace counts as blank and
                    // produces the empty-content toast instead of a request.
                    String content = mEtSuggestContent.getText().toString().trim();
                    if (StringUtil.isBlank(content))
                    {
                        AustriaUtil.toast(SettingSuggestActivity.this, R.string.suggest_null_tips);
                    }
                    else
                    {
                        // getDeviceInfo returns null when building the JSON failed, and that null
                        // is passed to sendSuggest as it is.
                        String deviceInfo = getDeviceInfo();
                        final WaitingDialog dialog = new WaitingDialog(SettingSuggestActivity.this,
                                getString(R.string.suggest_commit_loading), R.style.common_dialog_style);
                        // Each send overwrites mSuggestFuture, so only the latest request is the
                        // one cancelled in onDestroy.
                        mSuggestFuture = AustriaApplication.mAustriaFuture.sendSuggest(
                                AustriaApplication.mUser.getUserId(), content, deviceInfo,
                                new AustriaFutureListener(SettingSuggestActivity.this)
                                {
                                    @Override
                                    public void onStart(AgnettyResult result)
                                    {
                                        // Unlike the other callbacks here, onStart does not call
                                        // super.
                                        dialog.show();
                                    }

                                    @Override
                                    public void onComplete(AgnettyResult result)
                                    {
                                        super.onComplete(result);
                                        dialog.cancel();
                                        // The attachment is unboxed to a boolean. True gives the
                                        // success toast and finishes the activity. False gives the
                                        // failure toast and leaves the typed text in place.
                                        boolean flag = (Boolean) result.getAttach();
                                        if (flag)
                                        {
                                            AustriaUtil.toast(SettingSuggestActivity.this, R.string.suggest_commit_suceess_tips); 
                                            SettingSuggestActivity.this.finish();
                                        }
                                        else
                                        {
                                            AustriaUtil.toast(SettingSuggestActivity.this, R.string.suggest_commit_fail_tips); 
                                        }

                                    }

                                    // Network loss closes the dialog after the base handling,
                                    // without the failure toast that onException shows.
                                    @Override
                                    public void onNetUnavaiable(AgnettyResult result)
                                    {
                                        super.onNetUnavaiable(result);
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void onException(AgnettyResult result)
                                    {
                                        super.onException(result);
                                        dialog.cancel();
                                        AustriaUtil.toast(SettingSuggestActivity.this, R.string.suggest_commit_fail_tips); 
                                    }
                                });
                    }

                }

            }
        });

    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_suggest);
    }

    @Override
    protected void initViews()
    {
        mEtSuggestContent = (EditText) findViewById(R.id.suggest_id_content);
        // 光标移动至编辑末尾
        mEtSuggestContent.setSelection(mEtSuggestContent.getText().toString().length());
        mEtSuggestContent.setFocusable(true);
        mEtSuggestContent.setFocusableInTouchMode(true);
        mEtSuggestContent.requestFocus();
        // The keyboard is not requested immediately. A 500 ms delay runs through the future
        // framework, and its onComplete calls showSoftInput on the focused field.
        AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(this)
        {
            @Override
            public void onComplete(AgnettyResult result)
            {
                super.onComplete(result);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEtSuggestContent, 0);

            }
        });

    }

    /**
     * Builds a JSON string with the screen width and height, OS release, model, a fixed os value,
     * app version and channel. Any exception discards the partial object, and the method returns
     * null.
     */
    private String getDeviceInfo()
    {
        JSONObject object = null;
        try
        {
            object = new JSONObject();
            DeviceUtil.Device device = DeviceUtil.getDevice(this);
            object.put("width", device.getWidth());
            object.put("height", device.getHeight());
            object.put("osVer", android.os.Build.VERSION.RELEASE);
            object.put("model", android.os.Build.MODEL);
            object.put("os", "android");
            object.put("appVer", AustriaApplication.mAppInfo.getVersionName());
            object.put("channel", AustriaApplication.mAppInfo.getAppChannel());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            object = null;
        }

        return object == null ? null : object.toString();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The field is null when nothing was sent. Otherwise the latest submission is cancelled.
        if (mSuggestFuture != null)
        {
            mSuggestFuture.cancel();
        }
    }
}
