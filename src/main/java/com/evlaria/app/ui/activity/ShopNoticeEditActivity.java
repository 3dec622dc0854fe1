package com.evlaria.app.ui.activity;

import com.evlaria.app.R;

/**
 * The shop notice being edited ("data"), in the editor of InputBrandStoryActivity.
 */
public class ShopNoticeEditActivity extends InputBrandStoryActivity {

	@Override
	protected String getKey() {
		return "data";
	}

	@Override
	protected int getTitleRes() {
		return R.string.shop_notice_edit_title;
	}

	@Override
	protected int getHintRes() {
		return R.string.shop_notice_edit_hint;
	}
}
