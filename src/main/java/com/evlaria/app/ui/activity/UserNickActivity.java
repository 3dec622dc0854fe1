/*
 * Lets the user edit their nickname and save it from the title bar's right action. Saving sends a
 * profile update in which only the nickname changes, because the sex, description, birth and
 * personalitys fields are copied from the current user. A waiting dialog covers the request, and
 * the screen closes only when the response code is 200. initViews must run before a save, because
 * it sets mUser. The request's future is kept so that onDestroy can cancel a request still in
 * flight.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.ModifyUserResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class UserNickActivity extends BaseTopActivity {
    /**
     * This holds the most recent save request. It stays null until the first save is attempted.
     */
    private AgnettyFuture mNickFuture;
    EditText mEtNick;
    /**
     * This is set in initViews from the application's current user. It supplies the unchanged
     * profile fields for the update.
     */
    private User mUser;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_nick);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.user_nick_title);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                updateNick();
            }
        });
    }

    final void updateNick() {
        // The input is trimmed, so a value such as " Ann " is compared and sent as "Ann".
        String nick = StringUtil.nullToEmpty(mEtNick.getText().toString().trim());
        // A null current nick counts as empty, so saving empty input when no nick is set is
        // rejected as unchanged. For example, if the nick is "Ann" and the input trims to "Ann",
        // the screen shows a toast and sends no request.
        if (nick.equals(StringUtil.nullToEmpty(EvlaRiaApplication.mUser.getNick()))) {
            EvlaRiaUtil.toast(this, R.string.user_nick_unmodify_error);
            mEtNick.requestFocus();
            return;
        }
        final WaitingDialog dialog = new WaitingDialog(UserNickActivity.this, R.string.user_nick_modifying, R.style.common_dialog_style);
        // Every profile field except the nickname is sent back unchanged from mUser.
        mNickFuture = EvlaRiaApplication.mEvlaRiaFuture.modifyUser(mUser.getUserId(), nick, mUser.getSex(), mUser.getDescription(), mUser.getBirth(), mUser.getPersonalitys(),
                new EvlaRiaFutureListener(UserNickActivity.this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        ModifyUserResp resp = (ModifyUserResp) result.getAttach();
                        // Only code 200 is a success; any other code shows the server's own
                        // message and leaves the screen open.
                        if (resp.getCode() == 200) {
                            EvlaRiaUtil.toast(UserNickActivity.this, R.string.user_nick_success);
                            UserNickActivity.this.finish();
                        } else {
                            EvlaRiaUtil.toast(UserNickActivity.this, resp.getMsg());
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result.getException();
                            // The failure toast is suppressed for codes 200, 700 through 799, 4001
                            // and 999. For example, code 500 shows the toast, but code 750 does
                            // not.
                            if (exception.getCode() != 200 && !(exception.getCode() >= 700 && exception.getCode() <= 799) && exception.getCode() != 4001
                                    && exception.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.user_nick_failure);
                            }
                        } else {
                            // Any exception that is not an AgnettyException always shows the
                            // generic failure toast.
                            EvlaRiaUtil.toast(mContext, R.string.user_nick_failure);
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        mUser = EvlaRiaApplication.mUser;
        mEtNick = (EditText) findViewById(R.id.user_nick_id_name);
        // The field is filled only when a non-blank nick exists, and the cursor is placed after
        // its last character.
        if (mUser != null && StringUtil.isNotBlank(mUser.getNick())) {
            mEtNick.setText(mUser.getNick());
            mEtNick.setSelection(mEtNick.getText().toString().length());
        }
        // The soft keyboard is requested for the nick field after a 500 ms delay run through the
        // shared future, not straight away.
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEtNick, 0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels a save still in flight when the screen is destroyed. The null check covers
        // screens where no save was attempted.
        if (mNickFuture != null) {
            mNickFuture.cancel();
        }
    }

}
