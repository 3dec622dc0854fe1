/*
 * Asks the user to confirm removing one cart item and, on confirm, asks the server to delete it.
 * initLayouts builds the message view in code, and initViews sets up the cancel and confirm
 * buttons. A successful delete sends a cart-count update broadcast, then reports the item to the
 * optional DeleteCartItemListener.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.data.bean.base.CartItem;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class DeleteCartItemDialog extends BaseDialog {

    private Activity mAct;
    /**
     * Its id is sent when the user confirms; it is set by the three-argument constructor.
     */
    private CartItem mCartItem;
    
    public DeleteCartItemDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mAct = activity;
    }

    public DeleteCartItemDialog(Activity activity, int themeResId, CartItem cartItem) {
        super(activity, themeResId);
        mAct = activity;
        mCartItem = cartItem;
    }

    @Override
    protected void initLayouts() {
        LinearLayout l = new LinearLayout(this.mAct);
        l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Padding is in pixels: 32 on the left, top and bottom, and none on the right.
        l.setPadding(32, 32, 0, 32);

        TextView tv = new TextView(this.mAct);
        tv.setText(R.string.shopping_cart_delete_cartitem);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(mAct.getResources().getColor(R.color.common_normal_gray));
        tv.setTextSize(16);
        
        l.addView(tv);
        
        setContentView(l);
    }

    public interface DeleteCartItemListener{
        void onDeleteCartItem(CartItem cartItem);
    }
    /**
     * May stay null. It is called only after the server answers code 200, and must be set before
     * the confirm tap to hear about it.
     */
    private DeleteCartItemListener listener;
    
    public void setDeleteCartItemListener(DeleteCartItemListener listener){
        this.listener = listener;
    }
    
    @Override
    protected void initViews() {
        hideTitle();
        // The left button cancels and the right button confirms.
        showDouble(R.string.common_cancel, R.string.common_confirm);
        
        setOnDoubleListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                DeleteCartItemDialog.this.cancel();
            }
        }, new OnRightListener() {

            @Override
            public void onRight() {
                // The dialog closes before the request is sent, so the outcome reaches the user
                // only through a toast, the broadcast or the listener.
                DeleteCartItemDialog.this.cancel();
                
                // 删除购物车条目
                AustriaApplication.mAustriaFuture.deleteShopCartItem(mCartItem.getId(),
                        new AustriaFutureListener(mContext) {

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                BaseResponse resp = (BaseResponse) result.getAttach();
                                // Only code 200 counts as success; a null or other response shows
                                // the failure toast.
                                if (resp != null && 200 == resp.getCode()) {
                                    // 更新购物车数量
                                    IntentManager.sendUpdateShopCartNumBroadcast(mAct);
                                    if (listener != null) {
                                        listener.onDeleteCartItem(mCartItem);
                                    }
                                }else{
                                    AustriaUtil.toast(mContext, R.string.shopping_cart_delete_cartitem_failure);  
                                }
                            }
                            
                            
                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                // A Boolean true attachment shows the exception's own message;
                                // false, a null result or any other attachment shows the generic
                                // failure text.
                                if (result!=null && result.getAttach() instanceof Boolean) {
                                    if((Boolean)result.getAttach()) {
                                        AustriaUtil.toast(mContext, result.getException().getMessage()); 
                                    }else{
                                        AustriaUtil.toast(mContext, R.string.shopping_cart_delete_cartitem_failure); 
                                    }
                                }else{
                                    AustriaUtil.toast(mContext, R.string.shopping_cart_delete_cartitem_failure); 
                                }
                            }
                        });
            }
        });
    }
}
