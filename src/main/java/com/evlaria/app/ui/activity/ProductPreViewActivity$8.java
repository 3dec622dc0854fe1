/*
 * Handles the callbacks of the product-detail load and fills the preview page from the result.
 * onStart shows the loading state, and onComplete hides it. onComplete then stores the loaded
 * ProductDetail on the activity and sets the page's buttons, gallery, prices, labels, guarantees,
 * shop, brand and bulletin views from it. onException and onNetUnavaiable show the retry state
 * instead, and onException may also show a toast. All state is shared through the activity's
 * fields, which the callbacks write directly.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

class ProductPreViewActivity$8 extends EvlaRiaFutureListener {
    /**
     * Activity whose mProductDetail and view fields each callback reads and writes.
     */
    final ProductPreViewActivity activity;

    /**
     * The context goes to the superclass, which keeps it as mContext; onException uses it for
     * toasts.
     */
    ProductPreViewActivity$8(ProductPreViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        this.activity.hideLoading();
        // The attachment replaces any earlier detail and may be null; with null, only the cart
        // button is changed (made visible).
        this.activity.mProductDetail = (ProductDetail) result.getAttach();
        // A fromType of 1, or no detail at all, shows the cart; any other fromType hides it here.
        if (this.activity.mProductDetail == null || this.activity.mProductDetail.getFromType() == 1) {
            this.activity.mTvShopCart.setVisibility(View.VISIBLE);
        } else {
            this.activity.mTvShopCart.setVisibility(View.GONE);
        }
        // The state is compared ignoring case, so "onsale" counts as on sale. Any other state,
        // including null, disables both buttons and sets their text to white at alpha 0x33, about
        // 20% opacity.
        if (this.activity.mProductDetail != null && !"ONSALE".equalsIgnoreCase(this.activity.mProductDetail.getProductState())) {
            this.activity.mTvBuy.setEnabled(false);
            this.activity.mTvShopCart.setEnabled(false);
            this.activity.mTvBuy.setTextColor(Color.parseColor("#33FFFFFF"));
            this.activity.mTvShopCart.setTextColor(Color.parseColor("#33FFFFFF"));
        }
        // fromType 0 overrides the visibility set above: it hides the cart and contact-seller
        // views and forces the buy button visible.
        if (this.activity.mProductDetail != null && this.activity.mProductDetail.getFromType() == 0) {
            this.activity.mLlContactSeller.setVisibility(View.GONE);
            this.activity.mTvShopCart.setVisibility(View.GONE);
            this.activity.mTvBuy.setVisibility(View.VISIBLE);
        }
        if (this.activity.mProductDetail != null) {
            if (ListUtil.isNotEmpty(this.activity.mProductDetail.getImgsUrlList())) {
                // The cover image is inserted at the front of the detail's own image list, and
                // that same list is handed to the adapter.
                this.activity.mProductDetail.getImgsUrlList().add(0, this.activity.mProductDetail.getImage());
                this.activity.mProductImageAdapter.setImages(this.activity.mProductDetail.getImgsUrlList());
            } else if (StringUtil.isNotBlank(this.activity.mProductDetail.getImage())) {
                List<String> list = new ArrayList();
                list.add(0, this.activity.mProductDetail.getImage());
                this.activity.mProductImageAdapter.setImages(list);
            }
            // Only a count of exactly one hides the page indicator; any other count leaves it as
            // it is.
            if (ListUtil.getCount(this.activity.mProductImageAdapter.getImages()) == 1) {
                this.activity.mProductImagesIndicator.setVisibility(View.INVISIBLE);
            }
            // This check ignores case, like the button check above. A blank state counts as
            // on sale and hides the label.
            if (StringUtil.isNotBlank(this.activity.mProductDetail.getProductState()) && !"ONSALE".equalsIgnoreCase(this.activity.mProductDetail.getProductState())) {
                this.activity.mTvProductState.setVisibility(View.VISIBLE);
                this.activity.mTvProductState.setText(R.string.product_detail_sold_out);
            } else {
                this.activity.mTvProductState.setVisibility(View.GONE);
            }
            this.activity.mTvLikeNum.setText(new StringBuilder(String.valueOf(this.activity.mProductDetail.getFavNum())).toString());
            this.activity.mTvProductName.setText(this.activity.mProductDetail.getTitle());
            // The price text is placed into the user_order_price string template.
            this.activity.mTvProductPrice.setText(this.activity.getResources().getString(R.string.user_order_price, new StringBuilder(String.valueOf(this.activity.mProductDetail.getPrice())).toString()));
            // The market price is hidden when the original price is 0 or equals the price. For
            // example, price 99 and original 99.0 hides it, while original 129.0 shows the text
            // "129.0".
            if (this.activity.mProductDetail.getOriginalPrice() == 0.0d || ((double) this.activity.mProductDetail.getPrice()) == this.activity.mProductDetail.getOriginalPrice()) {
                this.activity.mTvProductMarketPrice.setVisibility(View.GONE);
            } else {
                this.activity.mTvProductMarketPrice.setVisibility(View.VISIBLE);
                this.activity.mTvProductMarketPrice.setText(new StringBuilder(String.valueOf(this.activity.mProductDetail.getOriginalPrice())).toString());
            }
            this.activity.mTvPostage.setText(this.activity.mProductDetail.getPostage());
            if (this.activity.mProductDetail.isHasFaver()) {
                this.activity.mIvLike.setImageResource(R.drawable.btn_like_big);
            } else {
                this.activity.mIvLike.setImageResource(R.drawable.btn_unlike_big);
            }
            int i;
            if (StringUtil.isNotBlank(this.activity.mProductDetail.getProductDiscountTxt())) {
                this.activity.findViewById(R.id.product_detail_id_dash_line).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.product_detail_id_discount_txt_container).setVisibility(View.VISIBLE);
                ((TextView) this.activity.findViewById(R.id.product_detail_id_discount_txt)).setText(this.activity.mProductDetail.getProductDiscountTxt());
            } else {
                this.activity.findViewById(R.id.product_detail_id_dash_line).setVisibility(View.GONE);
                this.activity.findViewById(R.id.product_detail_id_discount_txt_container).setVisibility(View.GONE);
            }
            // One note view is added per guarantee, in list order, to the services container.
            if (ListUtil.isNotEmpty(this.activity.mProductDetail.getGuarantees())) {
                this.activity.mLlProductServices.setVisibility(View.VISIBLE);
                for (i = 0; i < this.activity.mProductDetail.getGuarantees().size(); i++) {
                    this.activity.mLlProductServices.addView(this.activity.newNoteView(this.activity.mProductDetail.getGuarantees().get(i)));
                }
            } else {
                this.activity.mLlProductServices.setVisibility(View.GONE);
            }
            // The avatar and brand icon load through the shared image loader, each with its own
            // default-image options.
            EvlaRiaApplication.mImageLoader.displayImage(this.activity.mProductDetail.getAvaPath(), this.activity.mIvProductShopIcon, EvlaRiaApplication.mImageAvatarDefaultOptions);
            // The share nick and brand are put into string templates and parsed as HTML, so markup
            // in those templates is rendered.
            this.activity.mTvProductShopName.setText(Html.fromHtml(this.activity.getResources().getString(R.string.product_detail_share_user, new Object[]{this.activity.mProductDetail.getShareNick()})));
            EvlaRiaApplication.mImageLoader.displayImage(this.activity.mProductDetail.getBrandIcon(), this.activity.mIvProductBrandIcon, EvlaRiaApplication.mImageDefaultOptions);
            this.activity.mTvProductBrandName.setText(Html.fromHtml(this.activity.getResources().getString(R.string.product_detail_brand, new Object[]{this.activity.mProductDetail.getBrand()})));
            // Width available for two lines of text
            i = (int) ((DeviceUtil.getDevice(this.activity).getWidth() - (DeviceUtil.getDevice(this.activity).getDensity() * 16.0f)) * 2.0f);
            String brandStory;
            if (StringUtil.isNotBlank(this.activity.mProductDetail.getBrandStory())) {
                brandStory = this.activity.mProductDetail.getBrandStory();
                // Text wider than two lines is split. The first getMaxWord characters go to the
                // custom first-line view at 18dp height, and the rest goes single-line into the
                // second view with the "more" view shown. getMaxWord must not exceed the story
                // length, or substring throws.
                if (this.activity.mTvProductBrandStory_2.getPaint().measureText(brandStory) > ((float) i)) {
                    this.activity.mTvProductBrandStoryMore.setVisibility(View.VISIBLE);
                    this.activity.mMtvProductBrandStory_1.getLayoutParams().height = EvlaRiaUtil.dip2px(this.activity, 18.0f);
                    this.activity.mMtvProductBrandStory_1.drawLine1(brandStory.substring(0, this.activity.getMaxWord()));
                    this.activity.mTvProductBrandStory_2.setSingleLine(true);
                    this.activity.mTvProductBrandStory_2.setText(this.activity.mProductDetail.getBrandStory().substring(this.activity.getMaxWord(), this.activity.mProductDetail.getBrandStory().length()));
                } else {
                    // Short text stays whole and multi-line in the second view, and the first-line
                    // and "more" views are hidden.
                    this.activity.mTvProductBrandStory_2.setText(this.activity.mProductDetail.getBrandStory());
                    this.activity.mTvProductBrandStory_2.setSingleLine(false);
                    this.activity.mMtvProductBrandStory_1.setVisibility(View.GONE);
                    this.activity.mTvProductBrandStoryMore.setVisibility(View.GONE);
                }
            } else {
                // With no brand story, all three story views are hidden.
                this.activity.mTvProductBrandStory_2.setVisibility(View.GONE);
                this.activity.mTvProductBrandStoryMore.setVisibility(View.GONE);
                this.activity.mMtvProductBrandStory_1.setVisibility(View.GONE);
            }
            if (StringUtil.isNotBlank(this.activity.mProductDetail.getBulletin())) {
                this.activity.findViewById(R.id.layout_product_detail_announcement_container).setVisibility(View.VISIBLE);
                // The variable is reused for the bulletin text, which is split the same way,
                // against the same two-line width but with getMaxBulletinWord.
                brandStory = this.activity.mProductDetail.getBulletin();
                if (this.activity.mTvBulletin_2.getPaint().measureText(brandStory) > ((float) i)) {
                    this.activity.mTvBulletinMore.setVisibility(View.VISIBLE);
                    this.activity.mMtvBulletin_1.getLayoutParams().height = EvlaRiaUtil.dip2px(this.activity, 18.0f);
                    this.activity.mMtvBulletin_1.drawLine1(brandStory.substring(0, this.activity.getMaxBulletinWord()));
                    this.activity.mTvBulletin_2.setSingleLine(true);
                    this.activity.mTvBulletin_2.setText(this.activity.mProductDetail.getBulletin().substring(this.activity.getMaxBulletinWord(), this.activity.mProductDetail.getBulletin().length()));
                } else {
                    this.activity.mTvBulletin_2.setText(this.activity.mProductDetail.getBulletin());
                    this.activity.mTvBulletin_2.setSingleLine(false);
                    this.activity.mMtvBulletin_1.setVisibility(View.GONE);
                    this.activity.mTvBulletinMore.setVisibility(View.GONE);
                }
            } else {
                this.activity.findViewById(R.id.layout_product_detail_announcement_container).setVisibility(View.GONE);
            }
            // Likers are requested only once a detail has loaded, after the views are filled.
            this.activity.getProductLikers(this.activity.mProductDetail);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // The retry state is shown first for any exception, whether or not a toast follows.
        this.activity.showRetry();
        if (result.getException() instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) result.getException();
            // Codes 200, 700–799, 4001 and 999 show no toast. For example, 750 stays silent while
            // 500 shows product_detail_failure.
            if (!(e.getCode() == 200 || ((e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001 || e.getCode() == 999))) {
                EvlaRiaUtil.toast(this.mContext, R.string.product_detail_failure);
            }
            return;
        }
        // An exception that is not an AgnettyException always shows the failure toast.
        EvlaRiaUtil.toast(this.mContext, R.string.product_detail_failure);
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        // Having no network shows the retry state without a toast.
        this.activity.showRetry();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        // The loading state shown here is hidden again at the start of onComplete.
        this.activity.showLoading();
    }
}
