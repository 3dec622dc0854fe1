package com.evlaria.app.ui.base;

import android.view.View;

	/**
	 * A retry click goes to the fragment's RetryCallback and does nothing when none is set.
	 */
	class BaseLayoutFragment$1 implements View.OnClickListener {
		BaseLayoutFragment$1(BaseLayoutFragment owner) {
			super();
			this.owner = owner;
		}
		final BaseLayoutFragment owner;

		@Override
		public void onClick(View v) {
			if (owner.listener != null) {
				owner.listener.onRetry();
			}
		}
	}
