package com.evlaria.app.ui.base;

import android.os.Bundle;

import com.evlaria.app.R;

/**
 * Fragment activity without a title bar. Subclasses put their fragments into the container
 * R.id.base_notitle_fragment_content in initContent.
 */
public abstract class BaseNoTitleFragmentActivity extends BaseXQFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_notitle_fragment);
		initContent();
		initListeners();
	}

	protected abstract void initContent();

	protected void initListeners() {
	}
}
