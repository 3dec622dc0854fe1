/*
 * A generic yes/no dialog that shows a caller-given message, with optional listeners for each
 * button. Button labels come from two public resource-id fields that default to the common confirm
 * and cancel strings. Each listener runs before the dialog closes itself.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class ConfirmDialog extends BaseDialog {
	private String message;
	/**
	 * Read only when initViews runs, so it must be set before then to take effect.
	 */
	public int confirmText = R.string.common_confirm;
	public int cancelText = R.string.common_cancel;
	public ActionConfirmListener confirmListener;
	
	public CancelListener cancelListener;

	public ConfirmDialog(Context context, String message) {
		super(context, R.style.common_dialog_style);
		// Stores the context again after the base constructor, so the layout code builds with this
		// caller's context.
		this.mContext = context;
		this.message = message;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmListener(ActionConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	protected void initLayouts() {
		LinearLayout actionBar = new LinearLayout(mContext);
		actionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The right padding is zero; the text below is centred horizontally and has extra vertical
		// padding.
		actionBar.setPadding(32, 32, 0, 32);

		TextView dialogText = new TextView(mContext);
		dialogText.setText(message);
		dialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogText.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
		dialogText.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogText.setTextSize(16.0f);  
		dialogText.setPadding(0, 30, 0, 30); 
		actionBar.addView(dialogText);
		setContentView(actionBar);
	}

	@Override
	protected void initViews() {
		hideTitle();
		// Cancel is passed first, so it is the left button and confirm the right one, matching
		// onLeft and onRight below.
		showDouble(cancelText, confirmText);
		setOnDoubleListener(new OnLeftNavListener() {
			public void onLeft() {
				if(cancelListener != null){
					// Runs before cancel(), so the listener sees the dialog still open; a null
					// listener skips straight to closing.
					cancelListener.onCancel();
				}
				cancel();
			}
		}, new OnRightNavListener() {
			public void onRight() {
				if(confirmListener != null){
					// Follows the same order as the cancel path: the listener runs first, then the
					// dialog closes.
					confirmListener.onConfirm();
				}
				cancel();
			}
		});
	}
}
