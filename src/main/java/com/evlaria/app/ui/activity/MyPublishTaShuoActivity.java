package com.evlaria.app.ui.activity;

import com.evlaria.app.R;

/**
 * The signed-in user's own TA说 posts, in the list of MyLikedTaShuoActivity.
 */
public class MyPublishTaShuoActivity extends MyLikedTaShuoActivity {

	@Override
	protected int getListType() {
		return 0;
	}

	@Override
	protected int getTitleRes() {
		return R.string.my_publish_tashuo_title;
	}
}
