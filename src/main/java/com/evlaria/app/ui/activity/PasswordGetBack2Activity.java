/*
 * Second step of password recovery. It reads the type and phone from the launching intent and
 * shows SmsCodeFragment with them under the forget-password title. It finishes on the system view
 * broadcast, but only registers for it when an intent is present.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.SmsCodeFragment;

public class PasswordGetBack2Activity extends BaseTitleFragmentActivity{

	/**
	 * Starts at 2, and initView overwrites it with the "type" extra, which also falls back to 2
	 * when missing.
	 */
	private int type = 2;
	
	private String phone;
	
	private void inits()
	{
		FragmentManager fm =  getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// phone and type are set in initView, so if initFragment ran first the fragment would get
		// a null phone and type 2.
		ft.replace(R.id.base_title_fragment, SmsCodeFragment.newInstance(phone, type), "SmsCodeFragment");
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
		showTile(R.string.password_text_forget);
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
			// Registration sits inside the null check, so without an intent this screen does not
			// close on the broadcast.
			registerAction("com.evlaria.app.BROADCAST_ACTION_SYSTEM_VIEW_ACTION");
		}
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if("com.evlaria.app.BROADCAST_ACTION_SYSTEM_VIEW_ACTION".equals(intent.getAction()))
		{
			finish();
		}
	}
}
