/*
 * Lets the logged-in user edit their signature, stored as the user's description. initViews
 * pre-fills the field from AustriaApplication.mUser and opens the soft keyboard after a delay. The
 * save button calls updateSign, which skips unchanged input, otherwise sends modifyUser with the
 * new description and the current nick and sex. A waiting dialog shows during the request, a 200
 * response closes the screen, and onDestroy cancels any pending request.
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

public class UserSignActivity extends BaseTopActivity {

    /**
     * Holds the request from the last save so onDestroy can cancel it; null until then.
     */
    private AgnettyFuture mSignFuture;
    private User mUser;
    private EditText mEtSign;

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
        showTitle(R.string.user_sign_title);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                updateSign();
            }
            
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_sign);
    }

    @Override
    protected void initViews() {
        mUser = AustriaApplication.mUser;
        
        mEtSign = (EditText) findViewById(R.id.user_sign_id_name);
        // Prefills only a non-blank description, with the cursor at the end, e.g. position 5 for
        // "hello".
        if(StringUtil.isNotBlank(mUser.getDescription())) {
            mEtSign.setText(mUser.getDescription());
            mEtSign.setSelection(mEtSign.getText().toString().length());
        }
        
        // Asks for the keyboard 500 ms later through the future scheduler rather than at once.
        AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(this){

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputMethodManager.showSoftInput(mEtSign, 0);
            }
            
        });
    }
    
    /**
     * Compares the trimmed input with the stored description, both null-mapped to empty. "hi "
     * against "hi", or an empty field against a null description, counts as unmodified; no request
     * is sent and focus returns to the field.
     */
    private void updateSign() {
        String newSign = StringUtil.nullToEmpty(mEtSign.getText().toString().trim());
        String oldSign = StringUtil.nullToEmpty(AustriaApplication.mUser.getDescription());
        
        if(newSign.equals(oldSign)) {
            AustriaUtil.toast(UserSignActivity.this, R.string.user_sign_unmodify_error);
            mEtSign.requestFocus();
        } else {
            final WaitingDialog dialog = new WaitingDialog(this, R.string.user_sign_modifying, R.style.common_dialog_style);
            // Only the description changes; nick and sex are sent with their current values.
            mSignFuture = AustriaApplication.mAustriaFuture.modifyUser(mUser.getUserId(), mUser.getNick(), mUser.getSex(), newSign, new AustriaFutureListener(this){
    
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
                    // for another attempt.
                    if(resp.getCode() == 200) {
                        AustriaUtil.toast(UserSignActivity.this, R.string.user_sign_success);
                        finish();
                    } else {
                        AustriaUtil.toast(UserSignActivity.this, resp.getMsg());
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
                    
                    AustriaUtil.toast(UserSignActivity.this, R.string.user_sign_failure);
                }
                        
            });
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(mSignFuture != null) {
            mSignFuture.cancel();
        }
    }

}
