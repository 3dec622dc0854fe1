/*
 * Lets the logged-in user edit their nickname. initViews pre-fills the field from the shared
 * AustriaApplication.mUser and opens the soft keyboard after a delay. The save button calls
 * updateNick, which skips unchanged input, otherwise sends modifyUser with the new nick plus the
 * user's current sex and description. A waiting dialog shows while the request runs. The screen
 * closes on a 200 response, and onDestroy cancels any request still pending.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.ModifyUserResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class UserNickActivity extends BaseTopActivity {

    private EditText mEtNick;
    private User mUser;
    /**
     * Holds the request started by the last save so onDestroy can cancel it; null until the first
     * save.
     */
    private AgnettyFuture mNickFuture;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.user_nick_title);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                updateNick();
            }
            
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_nick);
    }

    @Override
    protected void initViews() {
        mUser = AustriaApplication.mUser;
        
        mEtNick = (EditText) findViewById(R.id.user_nick_id_name);
        // Prefills only a non-blank nick and places the cursor at the end, e.g. position 3 for
        // "Ann".
        if(StringUtil.isNotBlank(mUser.getNick())) {
            mEtNick.setText(mUser.getNick());
            mEtNick.setSelection(mEtNick.getText().toString().length());
        }
        
        // Asks for the keyboard 500 ms later through the future scheduler rather than at once.
        AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(this){

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputMethodManager.showSoftInput(mEtNick, 0);
            }
            
        });
    }
    
    /**
     * Compares the trimmed input with the stored nick, both null-mapped to empty. "  Ann " against
     * "Ann" counts as unmodified, and so does an empty field against a null nick; in that case no
     * request is sent and focus returns to the field.
     */
    private void updateNick() {
        String newNick = StringUtil.nullToEmpty(mEtNick.getText().toString().trim());
        String oldNick = StringUtil.nullToEmpty(AustriaApplication.mUser.getNick());
        
        if(newNick.equals(oldNick)) {
            AustriaUtil.toast(UserNickActivity.this, R.string.user_nick_unmodify_error);
            mEtNick.requestFocus();
        } else {
            final WaitingDialog dialog = new WaitingDialog(this, R.string.user_nick_modifying, R.style.common_dialog_style);
            // Only the nick changes; sex and description are sent with their current values so
            // they stay as they are.
            mNickFuture = AustriaApplication.mAustriaFuture.modifyUser(mUser.getUserId(), newNick, mUser.getSex(), mUser.getDescription(), new AustriaFutureListener(this){
    
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    
                    dialog.show();
                }
    
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    
                    // The dialog is closed in each outcome handled here: completion, no network
                    // and exception.
                    dialog.cancel();
                    
                    ModifyUserResp resp = (ModifyUserResp) result.getAttach();
                    // Any code other than 200 shows the server's message and keeps the screen open
                    // so the user can try again.
                    if(resp.getCode() == 200) {
                        AustriaUtil.toast(UserNickActivity.this, R.string.user_nick_success);
                        finish();
                    } else {
                        AustriaUtil.toast(UserNickActivity.this, resp.getMsg());
                    }
                }
    
                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    // Only the dialog is closed here; any other handling is left to the base
                    // listener.
                    super.onNetUnavaiable(result);
                    
                    dialog.cancel();
                }
    
                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    
                    dialog.cancel();
                    
                    AustriaUtil.toast(UserNickActivity.this, R.string.user_nick_failure);
                }
                        
            });
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(mNickFuture != null) {
            mNickFuture.cancel();
        }
    }

}
