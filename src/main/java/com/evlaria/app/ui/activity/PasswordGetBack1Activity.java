/*
 * First step of password recovery. It puts the phone-number fragment, created with TYPE, into the
 * base title container under the forget-password title, and finishes itself whenever the system
 * view broadcast arrives.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PhoneFragment;

public class PasswordGetBack1Activity extends BaseTitleFragmentActivity{

	/**
	 * Passed to PhoneFragment; the later recovery screens also use 2 as their default type.
	 */
	public final static int TYPE = 2;
	
	private void inits()
	{
		FragmentManager fm =  getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace, not add, so the container holds one fragment under the "PhoneFragment" tag.
		ft.replace(R.id.base_title_fragment, PhoneFragment.newInstance(TYPE), "PhoneFragment");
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
		registerAction("com.evlaria.app.BROADCAST_ACTION_SYSTEM_VIEW_ACTION");
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// The action is registered in initView, so receiving it closes this screen.
		if("com.evlaria.app.BROADCAST_ACTION_SYSTEM_VIEW_ACTION".equals(intent.getAction()))
		{
			finish();
		}
	}
	
	
}
