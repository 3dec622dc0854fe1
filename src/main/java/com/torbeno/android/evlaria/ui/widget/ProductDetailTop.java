/*
 * Runs the top bar of a product detail screen: back, share and cart buttons, with a badge showing
 * the cart item count. initProductTop binds the views, builds the badge over the cart container
 * and registers this object for the three buttons. fillProductDetail stores the product that
 * sharing reads. getShoppingCartNum first shows the count cached in
 * AustriaApplication.mShoppingCartNum, then requests the server count and updates both the cache
 * and the badge, capping the label at "99+". Request futures are collected for getFutures.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailTop implements View.OnClickListener {

    /**
     * Passed to Paint.setTextSize, so it is in pixels, not scaled with density.
     */
    private static final int MIN_FONT_SIZE = 24;

    private Activity         mAct;
    private ImageView        mIvLeft;
    private ImageView        mIvShare;
    private RelativeLayout   mShopCartContainer;
    private ImageView        mIvShopCart;
    private BadgeView        mBvCartNums;
    /**
     * When true, back also opens the home activity with argument 2 before this activity finishes.
     */
    private boolean          mOTT                     = false;
    private ProductDetail    mProductDetail;
    //本控件发起的所有Future
    private List<AgnettyFuture> mFutures              = new ArrayList<AgnettyFuture>();

    private void addFuture(AgnettyFuture future) {
        this.mFutures.add(future);
    }

    public List<AgnettyFuture> getFutures() {
        return mFutures;
    }

    public void initProductTop(Activity activity, boolean ott) {
        this.mAct = activity;
        this.mOTT = ott;

        mIvLeft = (ImageView) activity.findViewById(R.id.product_detail_top_id_left);
        mIvShare = (ImageView) activity.findViewById(R.id.product_detail_top_id_right);
        mIvShopCart = (ImageView) activity.findViewById(R.id.product_detail_top_id_rightII);
        mShopCartContainer = (RelativeLayout) activity.findViewById(R.id.product_detail_top_id_shopcart_container);
        mBvCartNums = new BadgeView(activity, mShopCartContainer);
        // 设置提示消息位置右上角
        mBvCartNums.setBadgePosition(2);
        mBvCartNums.setGravity(Gravity.CENTER);
        mBvCartNums.setBadgeMargin(0, 0); // 位置的左右微调
        // Badge height is 16dp in pixels, e.g. 32 px at density 2.
        int w = (int) (16 * DeviceUtil.getDevice(activity).getDensity());
        mBvCartNums.setHeight(w);
        mBvCartNums.getPaint().setTextSize(MIN_FONT_SIZE);
        mBvCartNums.getPaint().setAntiAlias(true);

        mIvLeft.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvShopCart.setOnClickListener(this);
    }


    /**
     * Until this runs, the share button does nothing.
     */
    public void fillProductDetail(ProductDetail productDetail) {
        this.mProductDetail = productDetail;
    }

    /**
     * 获取购物车数量角标
     */
    public void getShoppingCartNum() {
        // 本地缓存的角标
        if (AustriaApplication.mUser != null) {
            // Reached only with a logged-in user. The cached count shows at once: 42 gives "42",
            // 150 gives "99+", and 0 or less hides the badge.
            if (AustriaApplication.mShoppingCartNum > 0) {
                if (AustriaApplication.mShoppingCartNum > 99) {
                    mBvCartNums.setText("99+");
                } else {
                    mBvCartNums.setText(String.valueOf(AustriaApplication.mShoppingCartNum));
                }
                if (!mBvCartNums.isShown()) {
                    mBvCartNums.show();
                }
            } else if (mBvCartNums.isShown()) {
                mBvCartNums.hide();
            }
            // The server is asked even when the cache already shows a count, so the badge can
            // change when the reply arrives.
            final AgnettyFuture future = AustriaApplication.mAustriaFuture
                    .getShoppingCartNum(new AustriaFutureListener(mAct) {

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            final Integer count = (Integer) result.getAttach();
                            // A positive count updates the cache and the badge; otherwise the
                            // cache is reset to 0, and the badge is hidden and its text cleared.
                            if (count > 0) {
                                AustriaApplication.mShoppingCartNum = count;
                                if (count > 99) {
                                    mBvCartNums.setText("99+");
                                } else {
                                    mBvCartNums.setText(String.valueOf(count));
                                }
                                mBvCartNums.show();
                            } else {
                                if (mBvCartNums.isShown()) {
                                    mBvCartNums.hide();
                                }
                                AustriaApplication.mShoppingCartNum = 0;
                                mBvCartNums.setText("");
                            }
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                        }

                    });
            addFuture(future);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_top_id_left:
                if (mOTT) {
                    IntentManager.goHomeActivity(mAct, 2);
                }
                // The activity finishes on back whether or not the home activity was opened.
                mAct.finish();
                break;
            case R.id.product_detail_top_id_right:
                share();
                break;
            case R.id.product_detail_top_id_rightII:
                HeatMap.getInstance().put("detail_top_shopcart", "default");
                // Without a logged-in user, the cart button opens login instead.
                if (AustriaApplication.mUser != null) {
                    IntentManager.goShoppingCartActivity(mAct);
                } else {
                    IntentManager.goLoginActivity(mAct);
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Without a product from fillProductDetail, sharing does nothing.
        if (mProductDetail != null) {
            String brandStory =  mProductDetail.getBrandStory();
            if (brandStory == null) {
                brandStory = "";
            }
            // The fixed tail of the share text is formatted with the product URL; a null brand
            // story counts as empty.
            String lastStr = mAct.getString(R.string.product_detail_share_sina_content, mProductDetail.getProductURL());

            String content_1 = brandStory + lastStr;
            // 超过137个字符时截断品牌故事
            if(content_1.length() > 137){
                String ellipsis = mAct.getString(R.string.common_ellipsis_end);
                // Room left for the story is 137 minus the tail and the ellipsis, never below 0.
                // For example, a 60-char tail and a 1-char ellipsis leave 76 story chars, for 137
                // in total; a tail alone over 137 drops the story entirely.
                int segStr = Math.max(0, 137 - lastStr.length() - ellipsis.length());
                // Math.min keeps substring inside the story's length.
                content_1 = brandStory.substring(0, Math.min(segStr, brandStory.length())) + ellipsis + lastStr;
            }

            String content_2 = mProductDetail.getDescription();
            String title = mProductDetail.getTitle();
            String url = mProductDetail.getProductURL();
            String imageUrl = mProductDetail.getImage();
            IntentManager.goShareActivity(mAct, mAct.getString(R.string.product_detail_share_title), title,
                    content_1, content_2, null, imageUrl, url, null);
        }
    }

}
