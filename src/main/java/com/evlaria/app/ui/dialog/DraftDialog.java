/*
 * Asks whether to keep an unfinished post before leaving the TaShuoEditsActivity editor. Either
 * choice closes the dialog and finishes the activity, after first clearing or saving the draft.
 */
package com.evlaria.app.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.activity.TaShuoEditsActivity;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class DraftDialog extends BaseDialog {
	TaShuoEditsActivity activity;
	private String title;

	public DraftDialog(TaShuoEditsActivity context, int resource, String title) {
		super(context, resource);
		this.activity = context;
		this.title = title;
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.dialog_post_draft);
	}

	@Override
	protected void initViews() {
		// The caller's title text goes into this layout view, separately from the dialog title
		// that onCreate sets from a resource.
		TextView titleText = (TextView) findViewById(R.id.dragft_title);
		titleText.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(R.string.tashuo_edit_draft_title);
		showDouble(R.string.common_no_save, R.string.common_save);
		setOnDoubleListener(new OnLeftNavListener() {

			@Override
			public void onLeft() {
				cancel();
				// Left is the no-save choice, which clears the draft before finishing. The right
				// button saves the draft instead, also before finishing.
				activity.clearDraft();
				activity.finish();
			}
		}, new OnRightNavListener() {

			@Override
			public void onRight() {
				cancel();
				activity.saveToDraft();
				activity.finish();
			}
		});
	}

}
