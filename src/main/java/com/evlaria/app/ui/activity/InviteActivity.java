/*
 * Shows the signed-in user's invite code and lets them share an invite page, but only after a
 * phone number is bound. initViews starts every screen locked: the code is masked, the share
 * button is grey and the bind-phone link is visible. It then either opens login or, for a user
 * with a bound phone, switches to the unlocked style and calls getInviteCode. Two registered
 * broadcasts repeat the same unlock-and-fetch steps after a bind or a login. The real code, the
 * long-press copy and the share click are all wired only inside the fetch's completion handler.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.InviteCodeData;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class InviteActivity extends BaseTopActivity {

    /**
     * Share button; it has no click listener at all until a fetch completes with data.
     */
    TextView mTVInvite;
    /**
     * Holds a masked placeholder until getInviteCode's completion replaces it with the real code.
     */
    TextView mTVCode;

    private TextView mTVTitle;
    private TextView mTVBindPhone;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_invite);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.invite_title);
    }

    @Override
    protected void initViews() {
        mTVTitle = (TextView) findViewById(R.id.invite_title);
        mTVTitle.setText(R.string.invite_bind_to_get_code);

        mTVCode = (TextView) findViewById(R.id.invite_code);
        mTVCode.setLongClickable(true);
        mTVCode.setText("******");

        mTVBindPhone = (TextView) findViewById(R.id.invite_tv_bind_phone);
        mTVBindPhone.setVisibility(View.VISIBLE);
        mTVBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goBindPhoneActivity(InviteActivity.this, false);
            }
        });

        mTVInvite = (TextView) findViewById(R.id.invite_tv_friends);
        mTVInvite.setBackgroundResource(R.drawable.invite_gary_border);
        mTVInvite.setTextColor(0xffa0a0a0);

        // With no user, open login instead of fetching; the login broadcast below then fetches.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(this);
        } else {
            if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                mTVTitle.setText(R.string.invite_your_code);
                mTVBindPhone.setVisibility(View.GONE);
                mTVInvite.setBackgroundResource(R.drawable.invite_black_border);
                mTVInvite.setTextColor(0xff212121);
                // A user without a bound phone stays locked here; only the bind link's success
                // broadcast (handled in onReceive) unlocks the screen.
                getInviteCode();
            }
        }
        // Registration runs on every path, so the login opened above and a later bind can both
        // reach onReceive.
        registerAction("com.evlaria.app.BROADCAST_ACTION_BIND_PHONE_SUCCESS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }

    private void getInviteCode() {
        // Each call builds its own dialog; onStart shows it and each terminal callback (no
        // network, exception, complete) cancels it.
        final WaitingDialog dialog = new WaitingDialog(InviteActivity.this, R.string.common_loading_tip, R.style.common_dialog_style);
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getInviteCode(new EvlaRiaFutureListener(this) {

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
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ae = (AgnettyException) result.getException();
                    // The failure toast is skipped for codes 200, 700 to 799, 4001 and 999; for
                    // example code 500 shows it and code 750 does not, while a non-Agnetty
                    // exception always shows it.
                    if (ae.getCode() != 200
                            && (ae.getCode() < 700 || ae.getCode() > 799)
                            && ae.getCode() != 4001
                            && ae.getCode() != 999){
                        EvlaRiaUtil.toast(this.mContext, R.string.invite_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(this.mContext, R.string.invite_failure);
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                final InviteCodeData data = (InviteCodeData) result.getAttach();
                // With no attached data nothing changes: the code stays masked and the share
                // button still has no listener.
                if (null != data) {
                    mTVCode.setText(data.getCode());
                    mTVCode.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Copies the text currently shown rather than the data object;
                            // returning false leaves the long press unconsumed for other handlers.
                            EvlaRiaUtil.copy(InviteActivity.this.mTVCode.getText().toString(), InviteActivity.this);
                            EvlaRiaUtil.toast(InviteActivity.this, R.string.invite_copy_msg);
                            return false;
                        }
                    });

                    mTVInvite.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ShareMessage shareMessage = new ShareMessage();
                            shareMessage.setTitle(data.getTitle());
                            shareMessage.setDescription(data.getContent());
                            shareMessage.setTargetUrl(data.getUrl());
                            shareMessage.setShareFrom("app:invite_friends");
                            // Uses the server's image when it is non-blank, otherwise a fixed
                            // default image address, so the share message always carries an image
                            // URL.
                            String imgUrl = null;
                            if (StringUtil.isNotBlank(data.getImgUrl())) {
                                imgUrl = data.getImgUrl();
                                shareMessage.setImgUrl(imgUrl);
                            } else {
                                imgUrl = "http://img.shop.example/Fnh-05pYuvqTyICWvzlqwXRAp51U";
                                shareMessage.setImgUrl(imgUrl);
                            }
                            shareMessage.setShareType(EShareType.WEB);
                            IntentManager.goShareActivity(InviteActivity.this, shareMessage);
                        }
                    });
                }
            }
        }));
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (null != intent && StringUtil.isNotBlank(intent.getAction())) {
            // A bind success unlocks and fetches unconditionally, without re-reading the user's
            // phone.
            if ("com.evlaria.app.BROADCAST_ACTION_BIND_PHONE_SUCCESS_ACTION".equals(intent.getAction())) {
                mTVTitle.setText(R.string.invite_your_code);
                mTVBindPhone.setVisibility(View.GONE);
                mTVInvite.setBackgroundResource(R.drawable.invite_black_border);
                mTVInvite.setTextColor(0xff212121);
                getInviteCode();
            }
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
                // After login the screen unlocks only if that user already has a bound phone;
                // otherwise it stays locked with the bind link shown.
                if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                    mTVTitle.setText(R.string.invite_your_code);
                    mTVBindPhone.setVisibility(View.GONE);
                    mTVInvite.setBackgroundResource(R.drawable.invite_black_border);
                    mTVInvite.setTextColor(0xff212121);
                    getInviteCode();
                }
            }
        }
    }
}
