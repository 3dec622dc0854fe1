/*
 * Asks the user to confirm deleting a list of products and, on confirm, hands that same list back
 * to the caller's StringListListener; the dialog itself deletes nothing. Cancel only closes the
 * dialog.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

import java.util.List;

public class DeleteProductDialog extends BaseDialog{

	private Activity activity;
	/**
	 * Passed unchanged to the listener. The prompt is the same whatever the list holds, even when
	 * it is empty.
	 */
	List<String> productIds;
	StringListListener listener;
	
	public void setListener(StringListListener listener){
		this.listener = listener;
	}
	
	public DeleteProductDialog(Activity context, int theme, List<String> productIds) {
		super(context, theme);
		this.activity = context;
		this.productIds = productIds;
	}
	
	@Override
	protected void initLayouts(){
		LinearLayout llyt = new LinearLayout(activity);
		llyt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Pixel padding of 32 on the sides and 64 at the top and bottom, with the prompt centred
		// below.
		llyt.setPadding(32, 64, 32, 64);
		
		TextView  tv = new TextView(activity);
		// This is a fixed literal rather than a string resource, so the prompt does not come from
		// the app's resource strings.
		tv.setText("确认将此商品删除？");
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		llyt.addView(tv);
		setContentView(llyt);
		
	}
	
	@Override
	protected void initViews(){
		hideTitle();
		showDouble(R.string.common_cancel, R.string.common_confirm);
		setOnDoubleListener(
				new OnLeftNavListener(){

					@Override
					public void onLeft() {
						cancel();
					}
				}, 

				new OnRightNavListener() {

					@Override
					public void onRight() {
						cancel();
						// Without a listener, confirming only closes the dialog.
						if(listener != null){
							listener.onStringsSelected(productIds);
						}
					}
				});
	}
}
