package com.evlaria.app.ui.base;

import android.support.v4.app.FragmentPagerAdapter;

/**
 * Tabbed fragment activity under a top bar: the same screen as BaseIndFragmentActivity, with its
 * pages served by TopFragmentPagerAdapter. Fragments of type BaseTopFragment find their host
 * through this type.
 */
public abstract class BaseTopFragmentActivity extends BaseIndFragmentActivity {

	@Override
	FragmentPagerAdapter createPagerAdapter() {
		return new TopFragmentPagerAdapter(this, getSupportFragmentManager());
	}
}
