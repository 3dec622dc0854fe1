package com.evlaria.app.ui.base;

import android.view.View;

import com.evlaria.app.R;

/**
 * Click handler of the title bar's left and right buttons. Without a listener either button
 * closes the activity.
 */
class HeaderClickListener implements View.OnClickListener {
	final BaseTitleFragmentActivity activity;

	HeaderClickListener(BaseTitleFragmentActivity activity) {
		this.activity = activity;
	}// end constructor HeaderClickListener

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_title_fragment_left_button:
			if (activity.onLeftListener != null) {
				activity.onLeftListener.execute();
			} else {
				activity.finish();
			}
			break;
		case R.id.base_title_fragment_right_button:
			if (activity.onRightListener != null) {
				activity.onRightListener.onRight();
			} else {
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
}
