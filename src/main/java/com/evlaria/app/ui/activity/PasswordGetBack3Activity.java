/*
 * Third step of password recovery. It reads type, phone and the SMS code from the launching intent
 * and shows PasswordFragment with them under the reset-password title. Unlike the earlier steps,
 * it registers for no broadcast.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PasswordFragment;

public class PasswordGetBack3Activity extends BaseTitleFragmentActivity{
	
	private int type = 2;
	
	/**
	 * smsCode comes from the "code" extra, not an extra named smsCode.
	 */
	private String phone,smsCode;
	
	private void inits()
	{
		FragmentManager fm =  getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The values come from initView, so they are only filled in if initView has run before
		// initFragment.
		ft.replace(R.id.base_title_fragment, PasswordFragment.newInstance(phone, smsCode,type), "PasswordFragment");
		ft.commit();
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		inits();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		showTile(R.string.password_text_reset);
		showLeft();
	}

	@Override
	protected void initListener() {
		super.initListener();
		
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		if(intent!=null)
		{
			type = intent.getIntExtra("type", 2);
			phone = intent.getStringExtra("phone");
			smsCode = intent.getStringExtra("code");
		}
	}
}
