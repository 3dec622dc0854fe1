/*
 * Hosts PhoneVerifyFragment with type 3 for binding a phone number, under the bind-phone title.
 * The intent extra fromType picks an extra message for the fragment, and is_allow_skip adds a
 * right-side skip button that closes the screen.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.base.OnRightClickListener;
import com.evlaria.app.ui.fragment.PhoneVerifyFragment;

public class BindPhone1Activity extends BaseTitleFragmentActivity {
	public static final int TYPE = 3;
	private boolean isSkip = false;

	/**
	 * Any other value, including the default 0, leaves the fragment message empty.
	 */
	private int from = 0;	//1:表示从订单确认页过来的,2:表示从在线客服点击过来的

	private void inits() {
		String msg = "";
		if (from == 1) {
			msg = getString(R.string.bind_phone_text_from_shop_message);
		}
		if (from == 2) {
			msg = getString(R.string.bind_phone_text_from_im_message);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// msg depends on from, so initView must have read fromType before this runs, or the
		// message stays empty.
		PhoneVerifyFragment fragment = PhoneVerifyFragment.newInstance(TYPE, msg);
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
		showTile(R.string.bind_phone_text_title);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		isSkip = getIntent().getBooleanExtra("is_allow_skip", false);
		from = getIntent().getIntExtra("fromType", 0);
		if(isSkip) {
			// Skipping only finishes the activity; nothing is saved.
			showRight("跳过");
			setOnRightListener(new OnRightClickListener() {
				@Override
				public void onRight() {
					finish();
				}
			});
		}
		showLeft();
	}

}
