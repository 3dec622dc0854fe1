/*
 * Second step of replacing the picture at position: choosing the album or the camera cancels the
 * dialog and calls the matching replace method on TaShuoEditsActivity with that position.
 */
package com.evlaria.app.ui.dialog;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.ui.activity.TaShuoEditsActivity;
import com.evlaria.app.ui.base.BaseDialog;

public class PostReplaceDialog extends BaseDialog
{
	TaShuoEditsActivity	activity;

	/**
	 * The same index that PostEditDialog was opened with.
	 */
	int					position;

	public PostReplaceDialog(TaShuoEditsActivity act, int theme, int position) {
		super(act, theme);
		this.activity = act;
		this.position = position;
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.layout_post_replace);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.post_edit_id_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostReplaceDialog.this.cancel();
				activity.replacePicByAlbum(position);
			}
		});

		findViewById(R.id.post_edit_id_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostReplaceDialog.this.cancel();
				activity.replacePicByTakePhoto(position);
			}
		});
	}

}
