/*
 * Hosts the password screen: it sets the title and back control, then fills the base title
 * fragment container with a PasswordFragment built from the "phone" extra.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PasswordFragment;

public class SettingPasswordActivity extends BaseTitleFragmentActivity {
	
	/**
	 * Passed as the type argument to PasswordFragment.newInstance.
	 */
	public static final int TYPE = 6;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        showTile(R.string.password_text_title);
        showLeft();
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
    
    private void inits(){
    	// With no "phone" extra this is null, and it is passed on unchanged.
    	String data = getIntent().getStringExtra("phone");
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so only one PasswordFragment sits
        // there; the second argument is an empty string.
        ft.replace(R.id.base_title_fragment, PasswordFragment.newInstance(data,"",TYPE), "PhoneVerifyFragment");
        ft.commit();
    }
    
}
