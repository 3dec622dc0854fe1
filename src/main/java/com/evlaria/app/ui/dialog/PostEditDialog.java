/*
 * Offers three actions on the picture at position in TaShuoEditsActivity: set it as the cover,
 * replace it, or delete it. Each action first cancels this dialog, then either calls the activity
 * or, for replace, opens a PostReplaceDialog for the same position. Touching outside cancels the
 * dialog with no action taken.
 */
package com.evlaria.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.activity.TaShuoEditsActivity;
import com.evlaria.app.ui.base.BaseDialog;

public class PostEditDialog extends BaseDialog
{
	TaShuoEditsActivity	activity;

	/**
	 * Index passed unchanged to each activity call and to PostReplaceDialog.
	 */
	int					position;

	public PostEditDialog(TaShuoEditsActivity activity, int theme, int position) {
		super(activity, theme);
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.layout_post_edit_dialog);
	}

	@Override
	protected void initViews() {

		TextView setCoverView = (TextView) findViewById(R.id.post_edit_id_set_cover);
		TextView replaceView = (TextView) findViewById(R.id.post_edit_id_replace);
		TextView deleteView = (TextView) findViewById(R.id.post_edit_id_delete);

		setCoverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostEditDialog.this.cancel();

				activity.setPicCover(position);
			}
		});

		replaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostEditDialog.this.cancel();
				new PostReplaceDialog(activity, R.style.common_dialog_style, position).show();
			}
		});

		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostEditDialog.this.cancel();
				activity.deleteItem(position);
			}
		});

		setCanceledOnTouchOutside(true);
	}

}
