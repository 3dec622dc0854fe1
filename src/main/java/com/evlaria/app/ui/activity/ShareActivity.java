/*
 * Shows a sheet of share targets for a ShareMessage taken from the "share" intent extra, and
 * finishes at once if the extra is missing. Setup records the share source in preferences, plus
 * the product id for "app:product" shares, and prepares a ShareEvent. Each target tap clears
 * unShared and hands the message to ShareUtil or IntentManager. For WeChat it may first load or
 * decode an image that the share needs. Cancel, a tap on the empty area, or back logs
 * "share_cancel" only if no target was chosen, then closes.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.QinNiuUtil;
import com.evlaria.app.utils.ShareEvent;
import com.evlaria.app.utils.ShareUtil;

public class ShareActivity extends BaseFullActvity {

    ShareMessage mShareMessage;
    /**
     * Starts true and turns false on the first target tap, and nothing sets it back. So backing
     * out after any tap logs no cancel event.
     */
    private boolean unShared = true;
    private ShareEvent mShareEvent;

    @Override
    protected void initViews() {
        mShareMessage = (ShareMessage) getIntent().getSerializableExtra("share");
        if (mShareMessage == null) {
            finish();
            return;
        }
        mShareEvent = new ShareEvent();
        // No code in this class changes the target afterwards.
        mShareEvent.setShareTo("unknow");
        mShareEvent.setShareFrom(mShareMessage.getShareFrom());
        EShareType shareType = mShareMessage.getShareType();
        // The content type is left unset when the message has no share type.
        if (shareType != null) {
            mShareEvent.setContentType(shareType.toString());
        }
        EvlaRiaApplication.mPreferences.setCurrentShareFrom(mShareMessage.getShareFrom());
        // Product shares also store the product id, so these messages are expected to carry a
        // product.
        if ("app:product".equals(mShareMessage.getShareFrom())) {
            EvlaRiaApplication.mPreferences.setCurrentShareProductId(mShareMessage.getProduct().getProductId());
        }
        // The activity handles every click itself; onClick dispatches by view id.
        findViewById(R.id.share_cancal).setOnClickListener(this);
        findViewById(R.id.share_sina_weibo).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixin_friend).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_copy_url).setOnClickListener(this);
        findViewById(R.id.share_browser_open).setOnClickListener(this);
        findViewById(R.id.share_id_empty).setOnClickListener(this);
    }

    /**
     * Logs the cancel event only when no share target was tapped. It is called from both cancel
     * controls and from back.
     */
    private void chekShared() {
        if (unShared) {
            mShareEvent.onEvent(this, "share_cancel");
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the empty area falls through to cancel, so both log and finish.
            case R.id.share_id_empty:
            case R.id.share_cancal:
                chekShared();
                finish();
                break;
            case R.id.share_qq:
                // Share targets do not finish the activity, so the sheet stays open after the
                // hand-off.
                unShared = false;
                // QQ always gets WEB type, overwriting any type the sender set.
                mShareMessage.setShareType(EShareType.WEB);
                ShareUtil.share2QQ(this, mShareMessage);
                break;
            case R.id.share_browser_open:
                unShared = false;
                ShareUtil.openByBrowser(this, mShareMessage);
                break;
            case R.id.share_weixin_friend:
                unShared = false;
                // For product shares, the Moments image is the product image, fetched at width 722
                // through QinNiuUtil, rather than the message image.
                if ("app:product".equals(mShareMessage.getShareFrom())) {
                    final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
                    // The dialog shows on start and is cancelled in each of the other three
                    // callbacks, so it closes on success, failure or cancel. Only success goes on
                    // to share.
                    EvlaRiaApplication.mImageLoader.loadImage(QinNiuUtil.getQinNiuUrl(mShareMessage.getProduct().getImgUrl(), 722), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            dialog.show();
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            dialog.cancel();
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            dialog.cancel();
                            mShareMessage.setBitmap(bitmap);
                            if (mShareMessage.getProduct() != null) {
                                // The bitmap is set on both the message and its product, so
                                // ShareUtil finds it on either.
                                mShareMessage.getProduct().setBitmap(bitmap);
                            }
                            ShareUtil.share2WxMoment(ShareActivity.this, mShareMessage);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            dialog.cancel();
                        }
                    });
                } else {
                    // A non-empty shareImage holds Base64 image data. It is decoded here with no
                    // network load, and the type switches to IMAGE.
                    if (StringUtil2.isNotEmpty(mShareMessage.getShareImage())) {
                        byte[] bitmapArray = Base64.decode(mShareMessage.getShareImage(), Base64.DEFAULT);
                        // decodeByteArray returns null when the bytes are not a decodable image,
                        // and that null becomes the message bitmap.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                                bitmapArray.length);
                        mShareMessage.setBitmap(bitmap);
                        mShareMessage.setShareType(EShareType.IMAGE);
                        ShareUtil.share2WxMoment(this, mShareMessage);
                    } else {
                        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
                        // Otherwise the message's own image URL is loaded and the share type is
                        // left as the sender set it. The friend-chat path below forces WEB
                        // instead.
                        EvlaRiaApplication.mImageLoader.loadImage(mShareMessage.getImgUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                dialog.show();
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                dialog.cancel();
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                dialog.cancel();
                                mShareMessage.setBitmap(bitmap);
                                ShareUtil.share2WxMoment(ShareActivity.this, mShareMessage);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                dialog.cancel();
                            }
                        });
                    }
                }
                break;
            case R.id.share_weixin:
                unShared = false;
                //有无二维码或者其他图片
                if (StringUtil2.isNotEmpty(mShareMessage.getShareImage())) {
                    // Same decode as the Moments path, but the IMAGE share goes to WeChat chat.
                    byte[] bitmapArray = Base64.decode(mShareMessage.getShareImage(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
                    mShareMessage.setBitmap(bitmap);
                    mShareMessage.setShareType(EShareType.IMAGE);
                    ShareUtil.share2Wx(this, mShareMessage);
                } else {
                    final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
                    // Set before loading, so the message keeps WEB type even if loading fails and
                    // nothing is shared.
                    mShareMessage.setShareType(EShareType.WEB);
                    EvlaRiaApplication.mImageLoader.loadImage(mShareMessage.getImgUrl(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            dialog.show();
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            dialog.cancel();
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            dialog.cancel();
                            mShareMessage.setBitmap(bitmap);
                            if (mShareMessage.getProduct() != null) {
                                mShareMessage.getProduct().setBitmap(bitmap);
                            }
                            ShareUtil.share2Wx(ShareActivity.this, mShareMessage);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            case R.id.share_copy_url:
                unShared = false;
                // Copying uses only the message, with no image load.
                ShareUtil.copy(this, mShareMessage);
                break;
            case R.id.share_sina_weibo:
                unShared = false;
                // Weibo goes through a separate preview screen instead of sharing from here.
                IntentManager.goWeiboSharePreActivity(this, mShareMessage);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, results are passed to the Tencent SDK with a null listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back acts like cancel: it logs the cancel event if nothing was shared, then finishes
        // without calling super.onBackPressed.
        chekShared();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
