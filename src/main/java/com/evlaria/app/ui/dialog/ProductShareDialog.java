/*
 * Builds a product share sheet and sends one prepared message to Weibo, WeChat, WeChat Moments or
 * QQ. The constructor records the product id and share source in the app-wide preferences, resizes
 * the image URL, and fills a ShareMessage with a nested ShareProduct from the same ShareInfo.
 * onCreate then shows that image and wires the buttons to onClick. Each share button closes the
 * sheet first. The two WeChat paths load the image into a Bitmap and share only once loading
 * completes, while Weibo and QQ hand the message on at once.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareInfo;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.QinNiuUtil;
import com.evlaria.app.utils.ShareUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class ProductShareDialog extends Dialog implements View.OnClickListener {
    private String tipText;
    private ShareInfo shareInfo;

    /**
     * Built once in the constructor and reused by onCreate's preview and by every share button;
     * image callbacks later store a bitmap on it.
     */
    ShareMessage shareMessage;
    Activity activity;

    public ProductShareDialog(Activity context, String productId, ShareInfo shareInfo, String tipText, int theme) {
        super(context, theme);
        this.activity = context;
        this.shareInfo = shareInfo;
        this.tipText = tipText;

        // These go to the shared preferences object, not to this dialog, so they outlast it and
        // are written even if no share happens.
        EvlaRiaApplication.mPreferences.setCurrentShareProductId(productId);
        EvlaRiaApplication.mPreferences.setCurrentShareFrom("app:product");
        // The URL is rewritten for a width of 200 dp in device pixels and stored back into the
        // caller's ShareInfo before the message and product copy it, so all three hold the same
        // resized URL.
        shareInfo.setShareImgURL(QinNiuUtil.getQinNiuUrl(shareInfo.getShareImgURL(), EvlaRiaUtil.dip2px(context, 200.0F)));

        shareMessage = new ShareMessage();
        shareMessage.setShowTitle(activity.getString(R.string.product_detail_share_title));
        shareMessage.setTitle(this.shareInfo.getShareTitle());
        shareMessage.setDescription(this.shareInfo.getShareDesc());
        shareMessage.setImgUrl(this.shareInfo.getShareImgURL());
        shareMessage.setTargetUrl(this.shareInfo.getShareURL());
        shareMessage.setShareType(EShareType.WEB);
        shareMessage.setShareFrom("app:product");

        ShareProduct product = new ShareProduct();
        product.setProductId(productId);
        product.setTitle(this.shareInfo.getShareTitle());
        // The description is stored as the product's brand story.
        product.setBrandStroy(this.shareInfo.getShareDesc());
        product.setTargetUrl(this.shareInfo.getShareURL());
        product.setImgUrl(this.shareInfo.getShareImgURL());
        shareMessage.setProduct(product);
    }

    @Override
    public void onClick(View v) {
        // Every branch cancels this sheet before sharing, so neither the share screen nor the
        // loading dialog sits on top of it; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.product_share_id_weibo://微博
                this.cancel();
                IntentManager.goWeiboSharePreActivity(activity, shareMessage);
                break;
            case R.id.product_share_id_weixin://微信
                this.cancel();
                // Tied to the host activity because this dialog is already cancelled; it shows
                // when loading starts and closes on completion, failure or cancellation.
                final WaitingDialog loadingDialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
                shareMessage.setShareType(EShareType.WEB);
                // Loading is asynchronous, so the actual share happens later inside
                // onLoadingComplete.
                EvlaRiaApplication.mImageLoader.loadImage(shareMessage.getImgUrl(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingDialog.cancel();
                        // The bitmap goes on both the message and its product so the share utility
                        // finds it on either.
                        shareMessage.setBitmap(loadedImage);
                        if (shareMessage.getProduct()!=null) {
                            shareMessage.getProduct().setBitmap(loadedImage);
                        }

                        ShareUtil.share2Wx(activity, shareMessage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load only closes the loading dialog; nothing is shared and no
                        // message is shown.
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loadingDialog.show();
                    }
                });
                break;
            case R.id.product_share_id_weixin_friend://微信朋友圈
                this.cancel();
                final WaitingDialog businessloadingDialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
                // Same flow as the WeChat case, but the URL is read from the product copy, which
                // holds the same resized URL, and the share type is left as already set.
                EvlaRiaApplication.mImageLoader.loadImage(shareMessage.getProduct().getImgUrl(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        businessloadingDialog.cancel();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        businessloadingDialog.cancel();

                        shareMessage.setBitmap(loadedImage);
                        if (shareMessage.getProduct()!=null) {
                            shareMessage.getProduct().setBitmap(loadedImage);
                        }
                        ShareUtil.share2WxMoment(activity, shareMessage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        businessloadingDialog.cancel();
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        businessloadingDialog.show();
                    }
                });
                break;
            case R.id.product_share_id_qq://qq
                this.cancel();
                // QQ gets the message directly, with no bitmap unless an earlier WeChat load
                // already stored one on this shared message.
                ShareUtil.share2QQ(activity, shareMessage);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_product_share);

        ImageView img = (ImageView) findViewById(R.id.product_share_id_img);
        EvlaRiaApplication.mImageLoader.displayImage(shareMessage.getImgUrl(), img, EvlaRiaApplication.mImageDefaultOptions);

        TextView txt = (TextView) findViewById(R.id.product_share_id_txt);
        // A null or blank tip keeps whatever text the layout defines.
        if (StringUtil.isNotBlank(tipText)) {
            txt.setText(tipText);
        }

        final ImageView imageView = (ImageView) findViewById(R.id.product_share_id_show);

        ((TextView) findViewById(R.id.product_share_id_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductShareDialog.this.cancel();
            }
        });

        findViewById(R.id.product_share_id_show_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the app-wide share-product flag and picks the icon from the
                // flag's value before the flip; the icon starts as the layout sets it.
                if (EvlaRiaApplication.mPreferences.getShareProductFlag()) {
                    imageView.setImageResource(R.drawable.btn_check);
                    EvlaRiaApplication.mPreferences.setShareProductFlag(false);
                } else {
                    imageView.setImageResource(R.drawable.btn_uncheck);
                    EvlaRiaApplication.mPreferences.setShareProductFlag(true);
                }
            }
        });

        findViewById(R.id.product_share_id_weibo).setOnClickListener(this);
        findViewById(R.id.product_share_id_weixin).setOnClickListener(this);
        findViewById(R.id.product_share_id_weixin_friend).setOnClickListener(this);
        findViewById(R.id.product_share_id_qq).setOnClickListener(this);
    }

}
