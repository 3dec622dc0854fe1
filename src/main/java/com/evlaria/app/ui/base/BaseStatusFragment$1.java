package com.evlaria.app.ui.base;

import android.view.View;

	/**
	 * A retry click goes to the fragment's OnReloadListener and does nothing when none is set.
	 */
	class BaseStatusFragment$1 implements View.OnClickListener {
		BaseStatusFragment$1(BaseStatusFragment owner) {
			super();
			this.owner = owner;
		}
		final BaseStatusFragment owner;

		@Override
		public void onClick(View v) {
			if (owner.listener != null) {
				owner.listener.onReload();
			}
		}
	}
