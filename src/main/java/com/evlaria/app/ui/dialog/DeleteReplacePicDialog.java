/*
 * Offers two actions on a product description picture, replace or delete. Each action closes the
 * dialog and then calls the matching method on the ProductDesActivity that opened it, which does
 * the actual work.
 */
package com.evlaria.app.ui.dialog;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.ui.activity.ProductDesActivity;
import com.evlaria.app.ui.base.BaseDialog;

public class DeleteReplacePicDialog extends BaseDialog {
    ProductDesActivity activity;
	public DeleteReplacePicDialog(ProductDesActivity context, int resource) {
		super(context, resource);
		this.activity = context;
	}
	@Override
	protected void initLayouts(){
		setContentView(R.layout.dialog_delete_replace_pic);
	}
	
	@Override
	protected void initViews(){
		findViewById(R.id.delete_replace_pic_id_replace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing first means the activity's replacePic and deletePic run after the dialog
				// is already gone.
				cancel();
				activity.replacePic();
			}
		});
		findViewById(R.id.delete_replace_pic_id_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				activity.deletePic();
			}
		});
	}
	

}
