/*
 * Second registration step. initView reads the type and phone extras from the launching intent,
 * and initFragment then puts an SmsCodeFragment built from them into the base_title_fragment
 * container. inits uses the fields set in initView, so if that has not run they are still null and
 * 0.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.SmsCodeFragment;

public class Register2Activity extends BaseTitleFragmentActivity {

    private int type;
    private String phone;

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if(intent!=null){
            // type defaults to 0 when the extra is missing; phone is null in that case.
            type = intent.getIntExtra("type",0);
            phone = intent.getStringExtra("phone");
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
        showTile(R.string.register_text_register);
        showLeft();
    }

    /**
     * Replaces the container's contents with the SMS code fragment under the "SmsCodeFragment"
     * tag.
     */
    private void inits() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SmsCodeFragment phoneFg = SmsCodeFragment.newInstance(phone,type);
        ft.replace(R.id.base_title_fragment, phoneFg, "SmsCodeFragment");
        ft.commit();
    }

}
