/*
 * Lets the logged-in user pick male or female. initViews copies the stored sex into mSex, shows
 * the matching tick and wires two rows that change only the local choice. Saving through updateSex
 * sends modifyUser with the new sex and the current nick and description. A waiting dialog shows
 * during the request, the screen finishes on a 200 response, and onDestroy cancels any pending
 * request.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.data.bean.resp.ModifyUserResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class UserSexActivity extends BaseTopActivity {

    /**
     * The request started by the last save, cancelled in onDestroy if set.
     */
    private AgnettyFuture mSexFuture;
    /**
     * Current on-screen choice, 1 or 2, starting from the stored value and sent only on save.
     */
    private int mSex;
    private User mUser;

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
                updateSex();
            }
            
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_sex);
    }

    @Override
    protected void initViews() {
        mUser = AustriaApplication.mUser;
        mSex = mUser.getSex();
        
        final ImageView ivMale = (ImageView) findViewById(R.id.user_sex_id_male_select);
        final ImageView ivFemale = (ImageView) findViewById(R.id.user_sex_id_female_select);
        // 2 = female, 1 = male
        if(mSex == 2) {
            ivMale.setVisibility(View.GONE);
            ivFemale.setVisibility(View.VISIBLE);
        } else {
            ivMale.setVisibility(View.VISIBLE);
            ivFemale.setVisibility(View.GONE);
        }
        
        findViewById(R.id.user_sex_id_male_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps change only the local choice and ticks; nothing is sent until save.
                mSex = 1;
                ivMale.setVisibility(View.VISIBLE);
                ivFemale.setVisibility(View.GONE);
            }
            
        });
        
        findViewById(R.id.user_sex_id_female_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSex = 2;
                ivMale.setVisibility(View.GONE);
                ivFemale.setVisibility(View.VISIBLE);
            }
            
        });
    }

    private void updateSex() {
        // Compares the choice with the stored value. Stored 1, then female and back to male,
        // leaves mSex at 1, which gives the unmodified toast and sends no request.
        if(mSex == mUser.getSex()) {
            AustriaUtil.toast(UserSexActivity.this, R.string.user_sex_unmodify_error);
        } else {
            final WaitingDialog dialog = new WaitingDialog(this, R.string.user_sex_modifying, R.style.common_dialog_style);
            // Only sex changes; nick and description are sent with their current values.
            mSexFuture = AustriaApplication.mAustriaFuture.modifyUser(mUser.getUserId(), mUser.getNick(), mSex, mUser.getDescription(), new AustriaFutureListener(this){
    
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    
                    dialog.show();
                }
    
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    
                    // The dialog is closed in each outcome handled here.
                    dialog.cancel();
                    
                    ModifyUserResp resp = (ModifyUserResp) result.getAttach();
                    // Any code other than 200 shows the server's message and keeps the screen open
                    // for another attempt.
                    if(resp.getCode() == 200) {
                        AustriaUtil.toast(UserSexActivity.this, R.string.user_sex_success);
                        finish();
                    } else {
                        AustriaUtil.toast(UserSexActivity.this, resp.getMsg());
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
                    
                    AustriaUtil.toast(UserSexActivity.this, R.string.user_sex_failure);
                }
                        
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(mSexFuture != null) {
            mSexFuture.cancel();
        }
    }
    
}
