/*
 * Shows the e-mail address of EvlaRiaApplication.mUser in a single text view and offers no way to
 * edit it.
 */
package com.evlaria.app.ui.activity;

import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;

/**
 * The e-mail address of the signed-in account. It is shown only: no call changes it.
 */
public class UserEmailActivity extends BaseTopActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_email);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.user_email_title);
    }

    @Override
    protected void initViews() {
        TextView emailText = (TextView) findViewById(R.id.user_email_id_email);
        // If there is no signed-in user or the e-mail is blank, the view shows the user_email_none
        // resource instead of an empty string.
        if (EvlaRiaApplication.mUser != null && StringUtil.isNotBlank(EvlaRiaApplication.mUser.getEmail())) {
            emailText.setText(EvlaRiaApplication.mUser.getEmail());
        } else {
            emailText.setText(R.string.user_email_none);
        }
    }
}
