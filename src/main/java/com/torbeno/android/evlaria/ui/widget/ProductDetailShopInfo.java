/*
 * Shows the sharer and brand block of a product detail screen and handles its taps.
 * initPrductShopInfo binds views from the activity and registers this object as click listener for
 * the sharer row, the brand row and the "more" label. fillShopInfoData then stores the product and
 * fills the avatar, names, brand icon and brand story. A story wider than two lines is split: a
 * leading part drawn by MyTextView and the rest in a single-line TextView, with "more" shown.
 * Tapping "more" puts the whole story back in the second view across several lines.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

public class ProductDetailShopInfo implements View.OnClickListener {

    private Activity        mAct;

    private LinearLayout    mLlShopUser;
    private LinearLayout    mLlBrand;
    private TextView        mTvProductShopName;
    private RoundImageView  mIvProductShopIcon;

    private TextView        mTvProductBrandName;
    private ImageView       mIvProductBrandIcon;

    /**
     * Holds the leading part of a split brand story, drawn through drawLine1.
     */
    private MyTextView      mMtvProductBrandStory_1;
    private TextView        mTvProductBrandStory_2;
    private TextView        mTvProductBrandStoryMore;

    private ProductDetail   mProductDetail;

    public void initPrductShopInfo(Activity activity) {
        this.mAct = activity;

        mLlShopUser = (LinearLayout) activity.findViewById(R.id.product_detail_id_shop_user_container);
        mLlBrand = (LinearLayout) activity.findViewById(R.id.product_detail_id_brand_container);

        mTvProductShopName = (TextView) activity.findViewById(R.id.product_detail_id_shop_user_name);
        mIvProductShopIcon = (RoundImageView) activity
                .findViewById(R.id.product_detail_id_shop_user_icon);

        mTvProductBrandName = (TextView) activity.findViewById(R.id.product_detail_id_brand_name);
        mIvProductBrandIcon = (ImageView) activity.findViewById(R.id.product_detail_id_brand_icon);
        mMtvProductBrandStory_1 = (MyTextView) activity
                .findViewById(R.id.product_detail_id_brand_story_1);
        mTvProductBrandStory_2 = (TextView) activity
                .findViewById(R.id.product_detail_id_brand_story_2);
        mTvProductBrandStoryMore = (TextView) activity
                .findViewById(R.id.product_detail_id_brand_story_more);

        mLlShopUser.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mTvProductBrandStoryMore.setOnClickListener(this);
    }

    /**
     * 品牌故事中能放进一行的字符数
     */
    private int getMaxWord() {
        // Stays 0 when the whole story fits within the width.
        int maxWord = 0;
        // One line's width: screen width minus 16dp, e.g. 1080 px at density 3 gives 1032 px.
        int twoLineWidth = (int) (DeviceUtil.getDevice(mAct).getWidth() - 16 * DeviceUtil
                .getDevice(mAct).getDensity());
        // Measures growing prefixes with the second story view's paint; the first prefix of i
        // characters that is too wide gives i - 1. For example, if 21 characters are the first too
        // wide, 20 is returned. Needs mProductDetail with a non-null story, which fillShopInfoData
        // ensures before calling.
        for (int i = 0; i < mProductDetail.getBrandStory().length(); i++) {
            if (mTvProductBrandStory_2.getPaint().measureText(mProductDetail.getBrandStory(), 0, i) > twoLineWidth) {
                maxWord = i - 1;
                break;
            }
        }
        return maxWord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_id_shop_user_container:
                HeatMap.getInstance().put("detail_share_user", "default");
                if (mProductDetail != null) {
                    // Opens the sharer's page using the share id, with 1 as the last argument.
                    IntentManager.goNormalUserActivity(mAct, mProductDetail.getShareId(), 1);
                }
                break;
            case R.id.product_detail_id_brand_container:
                HeatMap.getInstance().put("detail_brand", "default");
                // Nothing opens until fillShopInfoData has run with a brand. The brand
                // name is passed trimmed, and fromType 1 maps to 1 while any other value maps to
                // -1.
                if (mProductDetail != null && mProductDetail.getBrand() != null) {
                IntentManager
                        .goTopicMoreActivity(mAct, 0, mProductDetail.getBrand().trim(), mProductDetail
                                .getBrand().trim(), 0,
                                mProductDetail.getFromType() == 1 ? 1
                                        : (-1), null);
                }
                break;
            case R.id.product_detail_id_brand_story_more:
                // Undoes the split: the full story goes back into the second view across several
                // lines, and the first-line view and "more" label are hidden.
                mTvProductBrandStory_2.setText(mProductDetail.getBrandStory());
                mTvProductBrandStory_2.setSingleLine(false);
                mMtvProductBrandStory_1.setVisibility(View.GONE);
                mTvProductBrandStoryMore.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * productDetail is dereferenced at once, so it must be non-null; it is also stored for the
     * click handlers.
     */
    public void fillShopInfoData(final ProductDetail productDetail) {
        this.mProductDetail = productDetail;

        AustriaApplication.mImageLoader.displayImage(productDetail.getAvaPath(), mIvProductShopIcon,
                AustriaApplication.mImageAvatarDefaultOptions);
        mTvProductShopName.setText(mAct.getResources().getString(
                R.string.product_detail_share_user, productDetail.getShareNick()));

        AustriaApplication.mImageLoader.displayImage(productDetail.getBrandIcon(),
                mIvProductBrandIcon, AustriaApplication.mImageDefaultOptions);
        mTvProductBrandName.setText(mAct.getResources().getString(R.string.product_detail_brand,
                productDetail.getBrand()));
        // Twice the one-line width, e.g. (1080 - 48) x 2 = 2064 px at 1080 px and density 3.
        int twoLineWidth = (int) ((DeviceUtil.getDevice(mAct).getWidth() - 16 * DeviceUtil
                .getDevice(mAct).getDensity()) * 2);
        if (StringUtil.isNotBlank(productDetail.getBrandStory())) {
            String str = productDetail.getBrandStory();
            // Only a story whose full measured width is over two lines is split.
            if (mTvProductBrandStory_2.getPaint().measureText(str) > twoLineWidth) {
                mTvProductBrandStoryMore.setVisibility(View.VISIBLE);
                // The first-line view gets a fixed 18dp height.
                mMtvProductBrandStory_1.getLayoutParams().height = AustriaUtil.dip2px(mAct, 18);
                // The first getMaxWord() characters go on the first line, and the second view
                // shows the rest from that same index, so no character is lost or repeated.
                mMtvProductBrandStory_1.drawLine1(str.substring(0, getMaxWord()));
                mTvProductBrandStory_2.setSingleLine(true);
                mTvProductBrandStory_2.setText(mProductDetail.getBrandStory().substring(
                        getMaxWord(), mProductDetail.getBrandStory().length()));
            } else {
                mTvProductBrandStory_2.setText(mProductDetail.getBrandStory());
                mTvProductBrandStory_2.setSingleLine(false);
                mMtvProductBrandStory_1.setVisibility(View.GONE);
                mTvProductBrandStoryMore.setVisibility(View.GONE);
            }
        } else {
            // A blank story hides all three story views.
            mTvProductBrandStory_2.setVisibility(View.GONE);
            mTvProductBrandStoryMore.setVisibility(View.GONE);
            mMtvProductBrandStory_1.setVisibility(View.GONE);
        }
    }

}
