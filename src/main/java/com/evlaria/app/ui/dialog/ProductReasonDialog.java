/*
 * Shows a goods item's refuse reason under a fixed title with two buttons. The left button only
 * closes the dialog. The right one closes it and loads the seller's product by the item's id, then
 * opens the release-product screen with the loaded model. A waiting dialog on the activity covers
 * the request from onStart until it completes, fails or finds the network unavailable.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class ProductReasonDialog extends BaseDialog
{
	Activity		activity;

	GoodsListItem	goodsItem;

	public ProductReasonDialog(Activity activity, int theme, GoodsListItem goodsItem) {

		super(activity, theme);

		this.activity = activity;
		this.goodsItem = goodsItem;

	}

	/**
	 * A null model opens nothing, so the user stays on the current screen with only the waiting
	 * dialog closed.
	 */
	public void loadSellerProduct(String productId) {
		final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));

		EvlaRiaApplication.mEvlaRiaFuture.getSellerGetProduct(productId, new EvlaRiaFutureListener(activity) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				waitingDialog.cancel();

				SellerGetProduct model = (SellerGetProduct) result.getAttach();

				if (model != null) {

					IntentManager.goReleaseProductActivity(activity, model, 1);

				}

			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);

				waitingDialog.cancel();

			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {

				waitingDialog.cancel();

			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);

				waitingDialog.show();
			}
		});
	}

	@Override
	protected void initLayouts() {
		// Layout is built in code: 32 px padding on the left, top and bottom, none on the right,
		// with the reason text at 16 sp in gray.
		LinearLayout linearLayout =new  LinearLayout(activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setPadding(32, 32, 0, 32);
		
		TextView textView = new TextView(activity);
		textView.setText(goodsItem.getRefuseReason());
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
		textView.setTextSize(16f);
		linearLayout.addView(textView);
		setContentView(linearLayout);
	}

	@Override
	protected void initViews() {
		showTitle("商品未通过审核");

		showDouble("放弃", "立即编辑");

		setOnDoubleListener(new OnLeftNavListener() {
			@Override
			public void onLeft() {
				cancel();
			}
		}, new OnRightNavListener() {
			@Override
			public void onRight() {
				// This dialog closes before loading starts, so the activity's waiting dialog is
				// what stays on screen during the request.
				cancel();

				loadSellerProduct(goodsItem.getId());

			}
		});
	}

}
