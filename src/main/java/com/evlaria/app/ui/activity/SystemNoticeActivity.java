/*
 * Shows the system notice screen: the base title bar gets its title and back control, and the
 * notice list fragment fills the base container. Setting up listeners resets the stored unread
 * count for system notices and sends a delete-message broadcast carrying an empty Message.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.NoticeListFragment;

public class SystemNoticeActivity extends BaseTitleFragmentActivity {

	private void showNoticeFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// Replace swaps out whatever fragment the container already holds, and the tag notice lets
		// it be found later.
		transaction.replace(R.id.base_title_fragment, new NoticeListFragment(), "notice");
		transaction.commit();
	}

	@Override
	protected void initLayout() {
		super.initLayout();

		showTile(R.string.chat_system_notice_name);
		showLeft();
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void initFragment() {
		super.initFragment();

		showNoticeFragment();
	}

	@Override
	protected void initListener() {
		super.initListener();

		EvlaRiaApplication.mPreferences.saveData("SYSTEM_NOTICE_unread", 0);
		IntentManager.sendDelMessageBroadcast(this, new Message());
	}
}
