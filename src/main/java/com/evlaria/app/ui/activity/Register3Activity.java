/*
 * Password step of registration, titled with the password string. initView copies the type, phone
 * and code extras from the launching intent, and initFragment passes all three to a
 * PasswordFragment that replaces the contents of base_title_fragment. The fragment is built from
 * fields that initView fills, so any extra not delivered reaches it as null or 0.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PasswordFragment;

public class Register3Activity extends BaseTitleFragmentActivity {

    private String phone;
    private String smsCode;
    private int type;

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // The "code" extra becomes smsCode; type defaults to 0, and phone and smsCode are null
            // when their extras are missing.
            type = intent.getIntExtra("type", 0);
            phone = intent.getStringExtra("phone");
            smsCode = intent.getStringExtra("code");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        inits();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        showTile(R.string.password_text_title);
        showLeft();
    }

    /**
     * Replaces the container's contents with the password fragment under the "PasswordFragment"
     * tag, passing phone, smsCode and type in that order.
     */
    private void inits() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PasswordFragment phoneFg = PasswordFragment.newInstance(phone, smsCode, type);
        ft.replace(R.id.base_title_fragment, phoneFg, "PasswordFragment");
        ft.commit();
    }

}
