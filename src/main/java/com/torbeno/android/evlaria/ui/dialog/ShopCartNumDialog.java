/*
 * Lets the user change one cart item's quantity with plus and minus icons, and sends the new count
 * to the server when the dialog's confirm action fires. The count is kept in mCartNum and mirrored
 * into mTvCartNum, and the server call reads the text view. Only a 200 response updates the item's
 * amount and notifies the optional UpdateCartNumListener. Any other outcome shows a failure toast.
 * initTip reads the context and item that the three-argument constructor stores.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.data.bean.base.CartItem;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseTipDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class ShopCartNumDialog extends BaseTipDialog {

	private TextView mTvCartNum;
	private Context mContext;
	private int mCartNum = 0;
	private CartItem mCartItem;

	public ShopCartNumDialog(Context context, int flag) {
		super(context, flag);
	}

	public ShopCartNumDialog(Context context, int flag, CartItem cartItem) {
		super(context, flag);
		mContext = context;
		mCartItem = cartItem;
	}

	@Override
	public void initTip() {
		hideTitle();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_shopcart_num, null);
		this.setView(view);
		// The cancel button is relabelled as confirm, so the cancel listener set below acts as the
		// submit step.
		this.setCancelText(mContext.getString(R.string.common_confirm));

		mTvCartNum = (TextView) view.findViewById(R.id.shop_cart_id_num);
		ImageView mTvAddNum = (ImageView) view
				.findViewById(R.id.shop_cart_id_add_num);
		ImageView mTvReduceNum = (ImageView) view
				.findViewById(R.id.shop_cart_id_reduce_num);
		mTvCartNum.setText(mCartItem.getAmount());
		// The amount is stored as a string and must parse as an integer, otherwise Integer.valueOf
		// throws NumberFormatException.
		mCartNum = Integer.valueOf(mCartItem.getAmount());
		mTvAddNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Caps the count at the sku's stock amount. With stock 5 and a count of 4, a tap
				// raises the count to 5; at 5, further taps do nothing.
				if (mCartNum < Integer.valueOf(mCartItem.getSku().getAmount())) {
					mCartNum++;
					mTvCartNum.setText(String.valueOf(mCartNum));
				}
			}
		});

		mTvReduceNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The floor is 1: at a count of 1 the tap is ignored, so this dialog never sets
				// the quantity to zero.
				if (mCartNum != 1) {
					mCartNum--;
					mTvCartNum.setText(String.valueOf(mCartNum));
				}
			}
		});
		this.setCancelListener(new OnCancelListener() {

			@Override
			public void onCancel() {
				// Sends the text currently shown, which the plus and minus handlers keep in step
				// with mCartNum.
				AustriaApplication.mAustriaFuture.updateShopCartNum(
						mCartItem.getSkuId(), mTvCartNum.getText().toString(),
						new AustriaFutureListener(mContext) {
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								BaseResponse resp = (BaseResponse) result
										.getAttach();
								// The local amount changes only after the server answers with code
								// 200. A null response or any other code leaves the item
								// unchanged.
								if (resp != null && resp.getCode() == 200) {
									mCartItem.setAmount(mTvCartNum.getText()
											.toString());
									if (ShopCartNumDialog.this.listener != null) {
										ShopCartNumDialog.this.listener.updateCartNum();
									}
								} else {
									AustriaUtil
											.toast(mContext,
													R.string.shopping_cart_update_cartnum_failure);
								}
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								if (result != null
										&& result.getAttach() instanceof Boolean) {
									// A Boolean attach of true shows the exception's own message.
									// A false attach, or an attach of any other kind, falls back
									// to the generic failure toast.
									if ((Boolean) result.getAttach()) {
										AustriaUtil.toast(mContext, result
												.getException().getMessage());
									} else {
										AustriaUtil
												.toast(mContext,
														R.string.shopping_cart_update_cartnum_failure);
									}
								} else {
									AustriaUtil
											.toast(mContext,
													R.string.shopping_cart_update_cartnum_failure);
								}
							}

						});

				// Closes the dialog right after starting the request. The callbacks therefore run
				// after the dialog is gone and report only through the item, the listener and
				// toasts.
				ShopCartNumDialog.this.cancel();
			}
		});
	}

	public void setUpdateCartNumListener(UpdateCartNumListener l) {
		listener = l;
	}

	/**
	 * Optional; it is checked for null before it is called.
	 */
	private UpdateCartNumListener listener;

	public interface UpdateCartNumListener {
		public void updateCartNum();
	}
}
