/*
 * Payment success screen. It reads the paid order IDs and the payment origin from the intent, then
 * offers one button to browse products and one to view the order. getH5Image is requested once
 * from initViews; its result supplies an image and, on tap, a web page. The loading indicator
 * shown at request start is hidden on completion, exception and no network alike.
 */
package com.evlaria.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PaidView;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;

import java.util.ArrayList;

/**
 *  支付成功
 *
 */
public class PaySuccessActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * From the "payFrom" extra; only the value "PRODUCT" leads to an order page.
     */
    private String mPayFrom;
    /**
     * From the "order_items" extra; used only to choose between order detail and order list.
     */
    private ArrayList<String> mOrderIds;
    ImageView mImageView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.pay_success_title);
    }

    @Override
    protected void initViews() {
        mOrderIds = getIntent().getStringArrayListExtra("order_items");
        mPayFrom = getIntent().getStringExtra("payFrom");
        findViewById(R.id.pay_success_id_order_detail).setOnClickListener(this);
        // Both buttons route through onClick below, which switches on the view ID.
        findViewById(R.id.pay_success_id_product_list).setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.pay_success_h5_image);
        getH5Image();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_success_id_product_list:
                // Opens the home screen on the stroll tab and, unlike the order button, does not
                // finish this screen.
                IntentManager.goHomeActivity(this, HomeActivity.TAB_STROLL);
                break;
            case R.id.pay_success_id_order_detail:
				/* 直接购买 */
                if ("PRODUCT".equals(mPayFrom)) {
                    if (ListUtil.getCount(mOrderIds) == 1) {
                        IntentManager.goOrderDetailActivity(this, mOrderIds.get(0));
                    } else {
                        IntentManager.goOrderActivity(this); // 订单列表
                    }
                }
                // Runs for every payment origin, so this button always closes the success screen.
                finish();
                break;
        }
    }


    private void getH5Image() {
        EvlaRiaApplication.mEvlaRiaFuture.getH5Image(new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                final PaidView attach = (PaidView) result.getAttach();
                // A null result leaves the image view with no image and no click listener.
                if (null != attach) {
                    // The image loads with the app's shared image loader and default options.
                    EvlaRiaApplication.mImageLoader.displayImage(attach.getImgURL(), mImageView,
                            EvlaRiaApplication.mImageDefaultOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }
                            });
                    // Attached only after a result arrives, capturing attach so the tap opens its
                    // page URL.
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentManager.goWebActivity(PaySuccessActivity.this, attach.getPageURL(), null);
                        }
                    });
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // Each failure path also hides the loading shown in onStart, so the indicator is
                // not left on screen.
                hideLoading();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                hideLoading();
            }
        });
    }
}
