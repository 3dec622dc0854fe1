/*
 * Shows PhoneVerifyFragment with type 3 and an empty message under the register title, with a back
 * button but no skip option and no intent extras.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PhoneVerifyFragment;

public class BindPhone2Activity extends BaseTitleFragmentActivity {
	public static final int TYPE = 3;

	private void inits() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Same fragment type as BindPhone1Activity, but with no message, so the fragment gets an
		// empty string.
		PhoneVerifyFragment fragment = PhoneVerifyFragment.newInstance(TYPE, "");
		transaction.replace(R.id.base_title_fragment, fragment, "PhoneVerifyFragment");
		transaction.commit();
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

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initView() {
		super.initView();
	}

}
